// STUB: host shim for the stub server (test source root stubs/server), not part of the app.
package stub;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * STUB (host shim): on a device, HttpURLConnection (OkHttp inside Android) sends the characters of
 * a URL that are not ASCII percent-encoded as UTF-8; the JVM's HttpURLConnection sends them raw,
 * and the stub's HTTP server refuses such a request line (HTTP 400). The app puts some values
 * into its URLs as typed (e.g. a new name, MeRequest.updateUserInfo through
 * HttpHelper.concatUrl), so under Robolectric the http URLs are opened the way a device opens
 * them: install() makes "http" URLs percent-encode their non-ASCII characters, then opens them
 * with the JVM's own http handler.
 */
final class DeviceUrls {

    private static boolean installed;

    static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        final URL jvmHttp;
        try {
            jvmHttp = new URL("http://127.0.0.1/"); // made before the factory: holds the JVM's handler
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL(jvmHttp, encodeNonAscii(url.toString())).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // another class loader of this JVM (an earlier Robolectric sandbox) installed it
        }
    }

    static String encodeNonAscii(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            if ((b & 0x80) == 0) {
                out.append((char) b);
            } else {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return out.toString();
    }
}

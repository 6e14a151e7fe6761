/*
 * Adapts an InputStream decoder to File input. decode opens the file through a FileStreamOpener,
 * passes the stream, width and height to the wrapped decoder, and closes the stream afterwards,
 * whether decoding returned or threw.
 */
package file.decode;

import app.recycle.Recyclable;

import coder.Decoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamDecoder<T> implements Decoder<File, T> {
    private static final FileStreamOpener defaultOpener = new FileStreamOpener();
    private final FileStreamOpener opener;
    private Decoder<InputStream, T> decoder;

    public FileStreamDecoder(Decoder<InputStream, T> decoder) {
        this(decoder, defaultOpener);
    }

    /**
     * Package-private constructor that lets another opener replace the shared default.
     */
    FileStreamDecoder(Decoder<InputStream, T> decoder, FileStreamOpener opener) {
        this.decoder = decoder;
        this.opener = opener;
    }

    @Override
    public Recyclable<T> decode(File source, int width, int height) throws IOException {
        InputStream is = null;
        try {
            is = opener.open(source);
            return decoder.decode(is, width, height);
        } finally {
            if (is != null) {
                try {
                    // A failed close is ignored, so it neither replaces the decoded result nor
                    // hides an exception already thrown by decode.
                    is.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
        }
    }

    @Override
    public String getId() {
        return "";
    }

    static class FileStreamOpener  {
        public InputStream open(File file) throws FileNotFoundException {
            return new FileInputStream(file);
        }
    }
}

// STUB: stand-in HTTP server for the app's back end (test source root stubs/server), not part of the app.
package stub;

import com.caldario.epaper.util.AppConfig;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.utils.WorkModePopup;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STUB (stand-in for the app's back end, for the start command and the tests): a small HTTP
 * server on 127.0.0.1 and a free port. Its data live in memory, seeded from stub/seed.json, and
 * each endpoint computes its answer from the request and that store, in the envelope that the
 * app's BaseRequest parses: {"ret":0,"errcode":0,"msg":"...","data":{...}} on success, and
 * {"ret":1,"errcode":N,"msg":"..."} on a refusal (always HTTP 200, as the app reads refusals
 * from the envelope; only unknown paths get HTTP 404).
 *
 * The app is pointed at it through its own host setting: writeHostSetting() writes BASE_HOST and
 * MY_APP_HOST into WorkModePopup.configPath, which HostConfig reads when it is first loaded.
 *
 * Endpoints (under /gateway, as on the real gateway):
 * GET /gateway/oauth/v2/refreshToken?refreshToken=..&publicKey=..&clientId=..&sign=..
 *     (MeRequest.updateToken): a known refresh token is replaced by a new access/refresh token
 *     pair, answered as RfTokenInfo; an unknown one is refused with errcode 27 (the app's
 *     "user information expired, log in again"). An access token issued before stays usable
 *     until it expires (expiresIn after it was issued).
 * GET /files/..: a stored file (an upload, a published release's apk) at the address that it
 *     was stored under, as its bytes.
 */
public class StubServer {

    /** The path under which the gateway's endpoints sit; part of BASE_HOST / MY_APP_HOST. */
    public static final String GATEWAY = "/gateway";

    /** Refusal code for an unknown or used refresh token (the app reads 27 as "log in again"). */
    public static final int ERRCODE_TOKEN_INVALID = 27;

    /** Access token lifetime in seconds, sent as expiresIn. */
    static final int ACCESS_TOKEN_EXPIRES_IN = 7200;

    /** Refresh token lifetime in seconds, sent as refreshTokenExpiresIn. */
    static final int REFRESH_TOKEN_EXPIRES_IN = 30 * 24 * 3600;

    private static final Gson GSON = new Gson();

    /** The first seeded user's account, password and stored refresh token, for tests. */
    public static final String SEED_ACCOUNT;
    public static final String SEED_PASSWORD;
    public static final String SEED_REFRESH_TOKEN;
    public static final String SEED_ACCESS_TOKEN;

    static {
        Seed seed = loadSeed();
        SeedUser first = seed.users.get(0);
        SEED_ACCOUNT = first.mobile;
        SEED_PASSWORD = first.password;
        SEED_REFRESH_TOKEN = first.refreshToken;
        SEED_ACCESS_TOKEN = first.accessToken;
    }

    /** A handler answers one path; it gets the request's parameters and returns the envelope. */
    public interface Endpoint {
        JsonObject answer(StubServer server, Map<String, String> params);

        /** A multipart request's answer: its text parts are params, its file parts come in files. */
        default JsonObject answer(StubServer server, Map<String, String> params, Map<String, Upload> files) {
            return answer(server, params);
        }
    }

    /** A file part of a multipart request: the file name it was sent under, and its bytes. */
    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();

    /** The store: users by id, and which user each live token belongs to. */
    private final Map<Long, SeedUser> users = new LinkedHashMap<Long, SeedUser>();
    private final Map<String, Long> accessTokens = new HashMap<String, Long>();
    /** When each access token expires, in milliseconds since the epoch. */
    private final Map<String, Long> accessTokenExpiries = new HashMap<String, Long>();
    private final Map<String, Long> refreshTokens = new HashMap<String, Long>();
    /** The SMS code issued last for each mobile (ProfileEndpoints), until it is used. */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** The seed's lists that several endpoint files share, by seed key (see table). */
    private final Map<String, JsonArray> tables = new HashMap<String, JsonArray>();
    /** The files uploaded (UploadEndpoints), by the address that the upload answered. */
    final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();

    private StubServer() throws IOException {
        reset();
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool();
        httpServer.setExecutor(executor);
        httpServer.createContext("/", this::handle);
    }

    private static StubServer shared;

    /**
     * The server of this JVM (of this Robolectric sandbox), started on first use on 127.0.0.1 and
     * a free port. It runs until the JVM ends; HostConfig reads its address once, when the app
     * starts (see StubbedApplication).
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            DeviceUrls.install();
            try {
                shared = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
            shared.httpServer.start();
            System.out.println("stub server: " + shared.baseUrl());
        }
        return shared;
    }

    /** Empties the store and fills it again from the seed, with only the seed's endpoints. */
    public synchronized void reset() {
        users.clear();
        accessTokens.clear();
        accessTokenExpiries.clear();
        refreshTokens.clear();
        smsCodes.clear();
        tables.clear();
        uploads.clear();
        endpoints.clear();
        for (SeedUser user : loadSeed().users) {
            users.put(user.userId, user);
            if (user.accessToken != null) {
                keepAccessToken(user);
            }
            if (user.refreshToken != null) {
                refreshTokens.put(user.refreshToken, user.userId);
            }
        }
        endpoints.put(GATEWAY + "/oauth/v2/refreshToken", new Endpoint() {
            @Override
            public JsonObject answer(StubServer server, Map<String, String> params) {
                return server.refreshToken(params.get("refreshToken"));
            }
        });
        AccountEndpoints.register(this);
        BookDeskEndpoints.register(this);
        ClassEndpoints.register(this);
        MessageEndpoints.register(this);
        HelpEndpoints.register(this);
        BookEndpoints.register(this);
        MainScreenEndpoints.register(this);
        PadWidgetEndpoints.register(this);
        HomeworkEndpoints.register(this);
        ProfileEndpoints.register(this);
        UploadEndpoints.register(this);
        ScanEndpoints.register(this);
        ServiceEndpoints.register(this);
        ShopEndpoints.register(this);
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    /** http://127.0.0.1:port, without the gateway path. */
    public String baseUrl() {
        return "http://" + httpServer.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    /**
     * Writes the app's host setting (WorkModePopup.configPath, key=value lines) so that HostConfig
     * sends BASE_HOST and MY_APP_HOST requests here. HostConfig reads it when it is first loaded,
     * at the app's start.
     */
    public void writeHostSetting() {
        File file = new File(WorkModePopup.configPath);
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write("BASE_HOST=" + baseUrl() + GATEWAY + "\n");
            out.write("MY_APP_HOST=" + baseUrl() + GATEWAY + "\n");
            out.write("PAY_HOST=" + baseUrl() + GATEWAY + "\n");
        } catch (IOException e) {
            throw new IllegalStateException("host setting not written: " + file, e);
        }
    }

    /** Adds or replaces the endpoint at a path (e.g. GATEWAY + "/oauth/v3/token"). */
    public synchronized void addEndpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The refresh token that the store holds now for an account, or null. */
    public synchronized String refreshTokenOf(String account) {
        SeedUser user = userByAccount(account);
        return user == null ? null : user.refreshToken;
    }

    /** The access token that the store holds now for an account, or null. */
    public synchronized String accessTokenOf(String account) {
        SeedUser user = userByAccount(account);
        return user == null ? null : user.accessToken;
    }

    /**
     * Stores a token pair in the app the way its log-in does (BaseRequest's verify info, kept
     * under SHARE_KEY_VERITIFY_INFO), so that the guide's token check finds it; e.g.
     * storeTokenInApp(SEED_ACCESS_TOKEN, SEED_REFRESH_TOKEN) before the guide starts.
     */
    public static void storeTokenInApp(String accessToken, String refreshToken) {
        BaseRequest.VerifyInfo verifyInfo = new BaseRequest.VerifyInfo();
        verifyInfo.setAccessToken(accessToken);
        verifyInfo.setRefreshToken(refreshToken);
        verifyInfo.setClientId(AppConfig.CLIENT_ID);
        verifyInfo.setOauthVersion("2.0");
        verifyInfo.setScope("all");
        verifyInfo.setTermType(5);
        verifyInfo.setExpiresIn(String.valueOf(ACCESS_TOKEN_EXPIRES_IN));
        try {
            CWSys.setSharedSerializable("SHARE_KEY_VERITIFY_INFO", verifyInfo);
        } catch (IOException e) {
            throw new IllegalStateException("token not stored", e);
        }
        BaseRequest.setVerifyInfo(verifyInfo);
    }

    /** The users of the store (for the endpoint files; hold the server's lock while using it). */
    synchronized Map<Long, SeedUser> users() {
        return users;
    }

    /**
     * A list of the store that several endpoint files share, under its seed key ("classes",
     * "schools"): read from the seed on first use after a reset, then changed in place by the
     * endpoints' writes (hold the server's lock while using it).
     */
    synchronized JsonArray table(String key) {
        JsonArray table = tables.get(key);
        if (table == null) {
            JsonObject seed = readSeed();
            table = seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
            tables.put(key, table);
        }
        return table;
    }

    /** Whether a work of the store's homework records has the id. */
    synchronized boolean holdsWork(String workId) {
        for (JsonElement record : table("homeworkRecords")) {
            for (JsonElement work : record.getAsJsonObject().getAsJsonArray("workList")) {
                if (work.getAsJsonObject().get("workId").getAsString().equals(workId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The SMS code that the store holds for a mobile (as the user reads it from the SMS), or null. */
    public synchronized String smsCodeOf(String mobile) {
        return smsCodes.get(mobile);
    }

    /**
     * Publishes a newer release of the app (a test's own call): the version endpoint offers it to
     * the app's package and client id as the seed's releases name them, and its apk, these
     * bytes, is served at the release's address.
     */
    public synchronized void publishRelease(String version, String description, byte[] apk) {
        JsonObject release = table("appReleases").get(0).getAsJsonObject().deepCopy();
        String url = baseUrl() + "/files/releases/" + version + "/app.apk";
        release.addProperty("version", version);
        release.addProperty("description", description);
        release.addProperty("url", url);
        table("appReleases").add(release);
        uploads.put(url, new Upload("app.apk", apk));
    }

    /** The files uploaded so far, by the address that each upload answered. */
    public synchronized Map<String, Upload> uploads() {
        return new LinkedHashMap<String, Upload>(uploads);
    }

    /** The user that a live access token belongs to, or null. */
    public synchronized Long userIdOfAccessToken(String accessToken) {
        Long expiry = accessToken == null ? null : accessTokenExpiries.get(accessToken);
        return expiry == null || expiry < System.currentTimeMillis() ? null : accessTokens.get(accessToken);
    }

    // ---- endpoints ----

    /**
     * Replaces the user's token pair: the old refresh token stops working, the old access token
     * works until it expires, and the new pair is answered.
     */
    synchronized JsonObject refreshToken(String refreshToken) {
        Long userId = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (userId == null) {
            return error(ERRCODE_TOKEN_INVALID, "refreshToken无效或已过期，请重新登录");
        }
        SeedUser user = users.get(userId);
        refreshTokens.remove(user.refreshToken);
        issueTokens(user);

        JsonObject data = new JsonObject();
        data.addProperty("accessToken", user.accessToken);
        data.addProperty("refreshToken", user.refreshToken);
        data.addProperty("expiresIn", String.valueOf(ACCESS_TOKEN_EXPIRES_IN));
        data.addProperty("refreshTokenExpiresIn", String.valueOf(REFRESH_TOKEN_EXPIRES_IN));
        return ok(data);
    }

    /** Gives a user a new access/refresh token pair and records it. */
    synchronized void issueTokens(SeedUser user) {
        user.accessToken = newToken();
        user.refreshToken = newToken();
        keepAccessToken(user);
        refreshTokens.put(user.refreshToken, user.userId);
    }

    /** Records the user's access token as live for ACCESS_TOKEN_EXPIRES_IN from now. */
    private void keepAccessToken(SeedUser user) {
        accessTokens.put(user.accessToken, user.userId);
        accessTokenExpiries.put(user.accessToken, System.currentTimeMillis() + ACCESS_TOKEN_EXPIRES_IN * 1000L);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    synchronized SeedUser userByAccount(String account) {
        for (SeedUser user : users.values()) {
            if (account != null && account.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    // ---- envelope ----

    public static JsonObject ok(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("ret", 0);
        envelope.addProperty("errcode", 0);
        envelope.addProperty("msg", "ok");
        if (data != null) {
            envelope.add("data", GSON.toJsonTree(data));
        }
        return envelope;
    }

    public static JsonObject error(int errcode, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("ret", 1);
        envelope.addProperty("errcode", errcode);
        envelope.addProperty("msg", msg);
        return envelope;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, Upload> files = new LinkedHashMap<String, Upload>();
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                if (contentType != null && contentType.contains("json")) {
                    JsonObject json = GSON.fromJson(text, JsonObject.class);
                    for (String key : json.keySet()) {
                        params.put(key, json.get(key).isJsonPrimitive()
                                ? json.get(key).getAsString() : json.get(key).toString());
                    }
                } else {
                    parseForm(text, params);
                }
            }
            Endpoint endpoint;
            synchronized (this) {
                endpoint = endpoints.get(path);
            }
            System.out.println("stub server: " + exchange.getRequestMethod() + " " + path + " "
                    + params.keySet());
            Upload file;
            synchronized (this) {
                file = uploads.get(baseUrl() + path);
            }
            if (endpoint == null && file != null && "GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, file.bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file.bytes);
                }
            } else if (endpoint == null) {
                send(exchange, 404, error(404, "no such endpoint: " + path));
            } else {
                send(exchange, 200, endpoint.answer(this, params, files));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject envelope) throws IOException {
        byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * Splits a multipart/form-data body at its boundary: a part with a filename goes to files,
     * any other to params, each under its name.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, Upload> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = text.substring(headersStart, headersEnd);
            String name = headerField(headers, "name");
            String fileName = headerField(headers, "filename");
            byte[] data = text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, new Upload(fileName, data));
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    /** A field of a part's Content-Disposition header (name="file"; filename="a.mp3"). */
    private static String headerField(String headers, String field) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + field + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- seed ----

    /** The seed file's shape. */
    static class Seed {
        List<SeedUser> users = new ArrayList<SeedUser>();
    }

    /** A user of the store, as seeded; the tokens change when they are refreshed. */
    public static class SeedUser {
        public long userId;
        public String mobile;
        public String password;
        public String realName;
        public String accessToken;
        public String refreshToken;
        /** Profile, school and class of the user (user info, school of the log-in). */
        public String nickName;
        public String avatar;
        public int schoolId;
        public String schoolName;
        public int period;
        public int classId;
        public String className;
    }

    /**
     * Reads stub/seed.json from the test class path, or else from stubs/server/stub/seed.json
     * under the project directory.
     */
    static Seed loadSeed() {
        return GSON.fromJson(readSeed(), Seed.class);
    }

    /** The whole seed file, for the endpoints that keep their own part of the store. */
    static JsonObject readSeed() {
        try (InputStream in = openSeed();
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("stub seed not readable", e);
        }
    }

    /** A request's number parameter, or missing when it is absent or no number. */
    static int intParam(Map<String, String> params, String name, int missing) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            return missing;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return missing;
        }
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stub/seed.json");
        if (in != null) {
            return in;
        }
        return new FileInputStream(new File("stubs/server/stub/seed.json"));
    }
}

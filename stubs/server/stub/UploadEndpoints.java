// STUB: the file upload endpoint of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STUB: the app's file service.
 *
 * POST /gateway/v1/upload/upload_file?accessToken=.. (multipart/form-data; OssUploadManager, by
 *     AsyncUploadLargeFile, for the recordings that UploadeFailService finds unsent, and the
 *     answer packages): each file part is stored, under the address /files/<user>/<n>/<name>,
 *     answered as the data string of the envelope (the stored file's URL); the text part
 *     fileType ("work", "galrorel") is kept in that address's folder name. An unknown access
 *     token is refused with errcode 27, a request without a file with errcode 400.
 */
public class UploadEndpoints {

    public static void register(StubServer server) {
        server.addEndpoint(StubServer.GATEWAY + "/v1/upload/upload_file", new StubServer.Endpoint() {
            @Override
            public JsonObject answer(StubServer s, Map<String, String> params) {
                return store(s, params, new java.util.HashMap<String, StubServer.Upload>());
            }

            @Override
            public JsonObject answer(StubServer s, Map<String, String> params, Map<String, StubServer.Upload> files) {
                return store(s, params, files);
            }
        });
    }

    static JsonObject store(StubServer server, Map<String, String> params, Map<String, StubServer.Upload> files) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "登录信息已过期，请重新登录");
        }
        if (files.isEmpty()) {
            return StubServer.error(400, "没有上传的文件");
        }
        String url = null;
        synchronized (server) {
            for (StubServer.Upload upload : files.values()) {
                url = server.baseUrl() + "/files/" + userId + "/" + params.getOrDefault("fileType", "file")
                        + (server.uploads.size() + 1) + "/" + upload.fileName;
                server.uploads.put(url, upload);
            }
        }
        return StubServer.ok(url);
    }
}

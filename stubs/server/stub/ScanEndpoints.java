// STUB: the scan and answer card endpoints of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STUB: what the scan screens ask for, answered from the seed's "scan" part: its "books" (the
 * books that a book QR code names, with the services of each), "qrResources" (the resources that
 * a page's QR code names) and "paperCodes" (the papers that an answer card's exam code names).
 *
 * GET /gateway/v1/package/package_info?packageId=.. (ScanRequests.requestBookByPackage): the book
 *     as QrBook; an unknown one is refused with errcode 5001.
 * GET /gateway/v5/service/v2/getServiceId?brandId=..&productId=.. (requestServerList): the
 *     services of the book, a list of EpaperInfo.Server (empty for an unknown book).
 * GET /gateway/v2/package/qr_resource_info?url=.. (requestQrInfoByUrl): the page's resources as
 *     EpaperQRInfo, with the download address of its chapter's package (the book's catalogue's,
 *     see BookEndpoints); an unknown url is refused with errcode 5001 (no matching resource).
 * GET /gateway/v1/epaperwork/paper_code_info?codeId=.. (requestPaperCode): the paper as
 *     PaperCodeInfo; an unknown code is refused with errcode 5158.
 * POST /gateway/v5/epaperwork/submitWork?accessToken=..&classId=..&codeId=..&workAnswers=..
 *     (AnswerCardManager.submit): stores the answer card's work for the teacher whose token it
 *     is; refused with 27 for an unknown token and 5158 for an unknown exam code. A work's answer
 *     (AnswerSubmitter's JSON, with its workId) is stored with its work, one of the store's
 *     "homeworkRecords"; refused with 5001 for an unknown work.
 */
public class ScanEndpoints {

    private final JsonObject scan;
    /** The books' catalogues (the seed's "catalogues", as BookEndpoints serves them). */
    private final JsonObject catalogues;
    /** The works submitted, in order; each with the user, class, code or work, and answers. */
    private final List<JsonObject> works = new ArrayList<JsonObject>();

    private ScanEndpoints(JsonObject seed) {
        scan = seed.has("scan") ? seed.getAsJsonObject("scan") : new JsonObject();
        catalogues = seed.has("catalogues") ? seed.getAsJsonObject("catalogues") : new JsonObject();
    }

    private static ScanEndpoints current;

    /** The works that answer cards submitted since the last reset. */
    public static synchronized List<JsonObject> submittedWorks() {
        return new ArrayList<JsonObject>(current.works);
    }

    public static void register(StubServer server) {
        final ScanEndpoints store = new ScanEndpoints(StubServer.readSeed());
        synchronized (ScanEndpoints.class) {
            current = store;
        }
        server.addEndpoint(StubServer.GATEWAY + "/v1/package/package_info", (s, params) ->
                store.packageInfo(params));
        server.addEndpoint(StubServer.GATEWAY + "/v5/service/v2/getServiceId", (s, params) ->
                store.services(params));
        server.addEndpoint(StubServer.GATEWAY + "/v2/package/qr_resource_info", (s, params) ->
                store.qrResourceInfo(s, params));
        server.addEndpoint(StubServer.GATEWAY + "/v1/epaperwork/paper_code_info", (s, params) ->
                store.paperCodeInfo(params));
        server.addEndpoint(StubServer.GATEWAY + "/v5/epaperwork/submitWork", (s, params) ->
                store.submitWork(s, params));
    }

    private JsonObject find(String list, String key, String value) {
        if (value == null || !scan.has(list)) {
            return null;
        }
        for (JsonElement element : scan.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (value.equals(item.get(key).getAsString())) {
                return item;
            }
        }
        return null;
    }

    synchronized JsonObject packageInfo(Map<String, String> params) {
        JsonObject book = find("books", "packageId", params.get("packageId"));
        if (book == null) {
            return StubServer.error(5001, "未找到该书");
        }
        JsonObject answer = book.deepCopy();
        answer.remove("servers");
        return StubServer.ok(answer);
    }

    synchronized JsonObject services(Map<String, String> params) {
        JsonObject book = find("books", "productId", params.get("productId"));
        return StubServer.ok(book == null ? new JsonArray() : book.getAsJsonArray("servers"));
    }

    synchronized JsonObject qrResourceInfo(StubServer server, Map<String, String> params) {
        JsonObject info = find("qrResources", "url", params.get("url"));
        if (info == null) {
            return StubServer.error(5001, "无匹配资源");
        }
        JsonObject answer = info.deepCopy();
        JsonObject chapter = chapter(catalogues.get(answer.get("packageId").getAsString()), answer.get("cId").getAsString());
        if (chapter != null) {
            // the chapter's package, as the book's catalogue offers it (BookEndpoints)
            byte[] zip = BookEndpoints.packageZip(answer.get("packageId").getAsString(), chapter);
            String url = server.baseUrl() + "/packages/" + answer.get("packageId").getAsString() + "/"
                    + answer.get("cId").getAsString() + ".zip";
            synchronized (server) {
                server.uploads.put(url, new StubServer.Upload(answer.get("cId").getAsString() + ".zip", zip));
            }
            answer.addProperty("downLoadUrl", url);
            answer.addProperty("fileSize", String.format(java.util.Locale.ROOT, "%.2f MB", zip.length / 1048576.0));
        }
        return StubServer.ok(answer);
    }

    /** The chapter with the id in a book's catalogue tree, or null. */
    private static JsonObject chapter(JsonElement tree, String id) {
        if (tree == null) {
            return null;
        }
        for (JsonElement element : tree.getAsJsonArray()) {
            JsonObject node = element.getAsJsonObject();
            if (id.equals(node.get("id").getAsString())) {
                return node;
            }
            JsonObject found = chapter(node.get("children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    synchronized JsonObject paperCodeInfo(Map<String, String> params) {
        JsonObject paper = find("paperCodes", "codeId", params.get("codeId"));
        return paper == null ? StubServer.error(5158, "试卷编码不存在") : StubServer.ok(paper);
    }

    synchronized JsonObject submitWork(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
        }
        String kind;
        String[] keys;
        if (params.containsKey("workId")) {
            // a work's answer, kept with the work of the homework records that its workId names
            if (!server.holdsWork(params.get("workId"))) {
                return StubServer.error(5001, "作业不存在");
            }
            kind = "do";
            keys = new String[]{"workId", "classId", "moduleId", "versionId", "resourceName", "actualScore",
                    "workLong", "doWorkPackageUrl", "workAnswers"};
        } else {
            if (find("paperCodes", "codeId", params.get("codeId")) == null) {
                return StubServer.error(5158, "试卷编码不存在");
            }
            kind = "card";
            keys = new String[]{"classId", "codeId", "moduleId", "resourceName", "workAnswers"};
        }
        JsonObject work = new JsonObject();
        work.addProperty("doWorkId", kind + (works.size() + 1));
        work.addProperty("userId", userId);
        for (String key : keys) {
            work.addProperty(key, params.get(key));
        }
        works.add(work);
        return StubServer.ok(work);
    }
}

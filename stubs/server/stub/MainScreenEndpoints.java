// STUB: the main screen's endpoints of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STUB: the endpoints of the main screen's homework tab (homework.fragment.PublishWorkFragment),
 * answered from the store's "classes" (StubServer.table: each class with its students) and
 * "homeworkRecords" (StubServer.table, where HomeworkEndpoints adds what is published: each
 * batch with its teacher, and per class the work with its contents, the students it went to
 * when not the whole class, and how many students submitted).
 *
 * GET /gateway/v1/ts/teacher/getPublishWorkRecords?accessToken=..&brandId=..&workStatus=..
 *     &classId=..&page=..&pageSize=.. (EpaperApi2.getPublishWorkRecords): the batches that the
 *     teacher whom the access token belongs to published, of that brand (and only to that class
 *     when classId is not 0), newest first, one page of them (page counts from 1) as
 *     PublishWorkRecordsPageBean {pageIndex, pageSize, pageCount, totalCount, pageList:
 *     [PublishWorkRecords]}; each work of a batch carries the class as reviceObject
 *     ("className-schoolId"), the class's number of students as studentCount and the submitted
 *     count as totalNum.
 *     workStatus is not looked at. An unknown access token is refused with errcode 27.
 * GET /gateway/v1/ts/teacher/getClassWorkRecords?..&brandId=..&classId=..&page=..&pageSize=..
 *     &state=.. (EpaperApi2.getClassWorkRecords; the attention screen): the same records; state
 *     is not looked at.
 * GET /gateway/v1/app/check_version?appId=..&version=.. (AppUpdater.checkUpdate, at HostConfig's
 *     UPGRADE_URL; the main screen's start and the about screen send the package, the me tab's
 *     系统版本 the client id): the newest of the store's "appReleases" of that app (its appId or
 *     clientId) when it is newer than the version sent, as ApkUpdateInfoNew's
 *     data {version, description, url, updateType}; no data when the app is up to date.
 */
public class MainScreenEndpoints {

    private final JsonArray classes;
    private final JsonArray records;
    private final JsonArray releases;

    private MainScreenEndpoints(StubServer server, JsonObject seed) {
        classes = server.table("classes");
        records = server.table("homeworkRecords");
        releases = server.table("appReleases");
    }

    /** Adds the main screen's endpoints, with a store freshly read from the seed. */
    public static void register(StubServer server) {
        final MainScreenEndpoints store = new MainScreenEndpoints(server, StubServer.readSeed());
        server.addEndpoint(StubServer.GATEWAY + "/v1/ts/teacher/getPublishWorkRecords",
                (s, params) -> {
                    synchronized (s) {
                        return store.publishWorkRecords(s, params);
                    }
                });
        server.addEndpoint(StubServer.GATEWAY + "/v1/ts/teacher/getClassWorkRecords",
                (s, params) -> {
                    synchronized (s) {
                        return store.publishWorkRecords(s, params);
                    }
                });
        server.addEndpoint(StubServer.GATEWAY + "/v1/app/check_version",
                (s, params) -> store.checkVersion(s, params.get("appId"), params.get("version")));
    }

    JsonObject checkVersion(StubServer server, String appId, String version) {
        JsonObject newest = null;
        synchronized (server) {
            for (JsonElement element : releases) {
                JsonObject release = element.getAsJsonObject();
                boolean ofApp = release.get("appId").getAsString().equals(appId)
                        || release.get("clientId").getAsString().equals(appId);
                if (ofApp && (newest == null || compareVersions(release.get("version").getAsString(),
                        newest.get("version").getAsString()) > 0)) {
                    newest = release;
                }
            }
        }
        if (newest == null || compareVersions(newest.get("version").getAsString(), version) <= 0) {
            return StubServer.ok(null);
        }
        JsonObject data = newest.deepCopy();
        data.remove("appId");
        data.remove("clientId");
        return StubServer.ok(data);
    }

    /** Compares dotted version names part by part as numbers ("1.10" after "1.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    synchronized JsonObject publishWorkRecords(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "登录信息已过期，请重新登录");
        }
        int brandId = StubServer.intParam(params, "brandId", 0);
        int classId = StubServer.intParam(params, "classId", 0);
        int page = Math.max(1, StubServer.intParam(params, "page", 1));
        int pageSize = Math.max(1, StubServer.intParam(params, "pageSize", 20));

        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("publishUserId").getAsLong() != userId
                    || (brandId != 0 && record.get("brandId").getAsInt() != brandId)
                    || (classId != 0 && !sentToClass(record, classId))) {
                continue;
            }
            mine.add(record);
        }
        mine.sort((a, b) -> Long.compare(b.get("publishDate").getAsLong(), a.get("publishDate").getAsLong()));

        JsonArray pageList = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(mine.size(), page * pageSize); i++) {
            pageList.add(answerRecord(mine.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageIndex", page);
        data.addProperty("pageSize", pageSize);
        data.addProperty("pageCount", (mine.size() + pageSize - 1) / pageSize);
        data.addProperty("totalCount", mine.size());
        data.add("pageList", pageList);
        return StubServer.ok(data);
    }

    private static boolean sentToClass(JsonObject record, int classId) {
        for (JsonElement work : record.getAsJsonArray("workList")) {
            if (work.getAsJsonObject().get("classId").getAsInt() == classId) {
                return true;
            }
        }
        return false;
    }

    /** A stored batch as PublishWorkRecords: each work gets its class's name and size. */
    private JsonObject answerRecord(JsonObject record) {
        JsonObject answer = record.deepCopy();
        JsonArray workList = new JsonArray();
        for (JsonElement element : record.getAsJsonArray("workList")) {
            JsonObject work = element.getAsJsonObject().deepCopy();
            JsonObject clazz = classById(work.get("classId").getAsInt());
            work.addProperty("reviceObject", clazz == null ? ""
                    : clazz.get("className").getAsString() + "-" + clazz.get("schoolId").getAsInt());
            work.addProperty("studentCount", work.has("studentIds") ? work.getAsJsonArray("studentIds").size()
                    : clazz == null ? 0 : clazz.getAsJsonArray("students").size());
            work.addProperty("totalNum", work.remove("submitted").getAsInt());
            workList.add(work);
        }
        answer.add("workList", workList);
        return answer;
    }

    private JsonObject classById(int classId) {
        for (JsonElement element : classes) {
            if (element.getAsJsonObject().get("classId").getAsInt() == classId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}

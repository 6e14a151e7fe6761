// STUB: the help endpoints of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * STUB: the endpoints of the me side's help screens and of the calls that the H5 pages make through
 * the app's Cordova plug-in, with their own part of the store (read anew at each reset):
 * POST /gateway/v1/brand/issued?accessToken=.. (MeRequest.getIssued, the feedback and report
 *     screens): keeps the text (content) with the token's user, the name and mobile that the
 *     screen sent and the app's name and version; an empty text is refused (1). Answered with the
 *     report's number. Without a live access token it is refused with errcode 27 ("log in again").
 * GET /gateway/v1/service/v2/get_kefu_list?sIds=.. (EpaperApi2.getKefuList, the service contact
 *     screen): the seed's "serviceContacts" of the schools named in sIds (comma-separated), as
 *     a list of KefuBean.
 * GET /gateway/v5/errorbook/get_list?accessToken=..&pIndex=..&psize=.. (CordvaRequest
 *     .selectErrorBook, the plug-in's SelectErrorBook): one page (pIndex from 1) of the token's
 *     user's error book, the seed's "errorBook" questions, newest first, as ErrorBook {pageIndex,
 *     pageSize, totalCount, pageList}.
 * GET /gateway/v5/errorbook/delete_by_Id?accessToken=..&versionId=.. (the plug-in's
 *     DelectErrorBook): removes that question from the user's error book; true, or false when it
 *     holds none of that version.
 * POST /gateway/v1/user/written_off?accessToken=.. (the write-off page, through the plug-in's
 *     SendDelegateRequest): writes the token's user off: the user leaves the store, so its tokens
 *     are refused from then on (27, "log in again"). Answers true.
 * Each of these refuses a request without a live access token with errcode 27.
 */
public class HelpEndpoints {

    public static final int ERRCODE_REFUSED = 1;

    private static HelpEndpoints store;

    private final List<JsonObject> reports = new ArrayList<JsonObject>();
    private final JsonArray errorBook = StubServer.readSeed().getAsJsonArray("errorBook");

    public static void register(StubServer server) {
        store = new HelpEndpoints();
        server.addEndpoint(StubServer.GATEWAY + "/v1/brand/issued", (s, params) -> store.issued(s, params));
        server.addEndpoint(StubServer.GATEWAY + "/v1/service/v2/get_kefu_list", HelpEndpoints::serviceContacts);
        server.addEndpoint(StubServer.GATEWAY + "/v5/errorbook/get_list", (s, params) -> store.errorBookPage(s, params));
        server.addEndpoint(StubServer.GATEWAY + "/v5/errorbook/delete_by_Id", (s, params) -> store.deleteQuestion(s, params));
        server.addEndpoint(StubServer.GATEWAY + "/v1/user/written_off", HelpEndpoints::writeOff);
    }

    /** The reports that the store holds, oldest first (as the back end's staff read them). */
    public static synchronized List<JsonObject> reports() {
        return new ArrayList<JsonObject>(store.reports);
    }

    static JsonObject serviceContacts(StubServer server, Map<String, String> params) {
        List<String> schoolIds = Arrays.asList(String.valueOf(params.get("sIds")).split(","));
        JsonArray contacts = new JsonArray();
        for (JsonElement contact : server.table("serviceContacts")) {
            if (schoolIds.contains(contact.getAsJsonObject().get("schoolId").getAsString())) {
                contacts.add(contact);
            }
        }
        return StubServer.ok(contacts);
    }

    JsonObject issued(StubServer server, Map<String, String> params) {
        StubServer.SeedUser user = AccountEndpoints.userByToken(server, params.get("accessToken"));
        if (user == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "登录信息已过期，请重新登录");
        }
        String content = params.get("content");
        if (content == null || content.trim().isEmpty()) {
            return StubServer.error(ERRCODE_REFUSED, "反馈内容不能为空");
        }
        JsonObject report = new JsonObject();
        synchronized (HelpEndpoints.class) {
            report.addProperty("id", reports.size() + 1);
            report.addProperty("userId", user.userId);
            for (String key : new String[]{"userName", "mobile", "appName", "appVersionId", "content"}) {
                report.addProperty(key, params.get(key));
            }
            reports.add(report);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", report.get("id").getAsInt());
        return StubServer.ok(data);
    }

    synchronized JsonObject errorBookPage(StubServer server, Map<String, String> params) {
        StubServer.SeedUser user = AccountEndpoints.userByToken(server, params.get("accessToken"));
        if (user == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "登录信息已过期，请重新登录");
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement question : errorBook) {
            if (question.getAsJsonObject().get("userId").getAsLong() == user.userId) {
                mine.add(question.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> b.get("createtime").getAsString().compareTo(a.get("createtime").getAsString()));
        int page = Math.max(1, StubServer.intParam(params, "pIndex", 1));
        int size = Math.max(1, StubServer.intParam(params, "psize", 10));
        JsonArray pageList = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject question = mine.get(i).deepCopy();
            question.remove("userId");
            pageList.add(question);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageIndex", page);
        data.addProperty("pageSize", size);
        data.addProperty("totalCount", mine.size());
        data.add("pageList", pageList);
        return StubServer.ok(data);
    }

    synchronized JsonObject deleteQuestion(StubServer server, Map<String, String> params) {
        StubServer.SeedUser user = AccountEndpoints.userByToken(server, params.get("accessToken"));
        if (user == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "登录信息已过期，请重新登录");
        }
        for (int i = 0; i < errorBook.size(); i++) {
            JsonObject question = errorBook.get(i).getAsJsonObject();
            if (question.get("userId").getAsLong() == user.userId
                    && question.get("version_id").getAsString().equals(params.get("versionId"))) {
                errorBook.remove(i);
                return StubServer.ok(true);
            }
        }
        return StubServer.ok(false);
    }

    static JsonObject writeOff(StubServer server, Map<String, String> params) {
        StubServer.SeedUser user = AccountEndpoints.userByToken(server, params.get("accessToken"));
        if (user == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "登录信息已过期，请重新登录");
        }
        synchronized (server) {
            server.users().remove(user.userId);
        }
        return StubServer.ok(true);
    }
}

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
 * STUB: the endpoints of the me side's help screens, with their own part of the store (emptied at
 * each reset):
 * POST /gateway/v1/brand/issued?accessToken=.. (MeRequest.getIssued, the feedback and report
 *     screens): keeps the text (content) with the token's user, the name and mobile that the
 *     screen sent and the app's name and version; an empty text is refused (1). Answered with the
 *     report's number. Without a live access token it is refused with errcode 27 ("log in again").
 * GET /gateway/v1/service/v2/get_kefu_list?sIds=.. (EpaperApi2.getKefuList, the service contact
 *     screen): the seed's "serviceContacts" of the schools named in sIds (comma-separated), as
 *     a list of KefuBean.
 */
public class HelpEndpoints {

    public static final int ERRCODE_REFUSED = 1;

    private static HelpEndpoints store;

    private final List<JsonObject> reports = new ArrayList<JsonObject>();

    public static void register(StubServer server) {
        store = new HelpEndpoints();
        server.addEndpoint(StubServer.GATEWAY + "/v1/brand/issued", (s, params) -> store.issued(s, params));
        server.addEndpoint(StubServer.GATEWAY + "/v1/service/v2/get_kefu_list", HelpEndpoints::serviceContacts);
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
}

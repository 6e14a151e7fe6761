// STUB: the pad widget's endpoint of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STUB: the homework list of the pad's homework widget and the report of the grade widget (app.widget.DataProvider, by
 * EpaperApi2.getMyWorks), from the store's "homeworkRecords".
 *
 * GET /gateway/v1/studentWork/getMyWorks?accessToken=..&brandId=..&page=..&pageSize=..&workType=..
 *     the works that the user whom the access token belongs to published (of that brand when
 *     brandId is not 0), one per class of each batch, newest first, one page of them (page
 *     counts from 1) as BasePaging {page, pageSize, pageCount, totalCount, pageList: [MyWork]}:
 *     each with its book, dates and contents; none is done by the user, so no content has a
 *     doWorkId or a submission. An unknown access token is refused with errcode 27.
 * GET /gateway/v1/studentWork/userDoWorkReport?accessToken=.. (the grade widget,
 *     EpaperApi2.getUserDoWorkReport): the user's entries of the store's "doWorkReports", each a
 *     kind of resource (resourceType) with the number of works done and their time, as a list of
 *     MyGrade {resourceType, workCount, workLong}. An unknown access token is refused with 27.
 */
public class PadWidgetEndpoints {

    public static void register(StubServer server) {
        server.addEndpoint(StubServer.GATEWAY + "/v1/studentWork/getMyWorks", PadWidgetEndpoints::myWorks);
        server.addEndpoint(StubServer.GATEWAY + "/v1/studentWork/userDoWorkReport", PadWidgetEndpoints::doWorkReport);
    }

    static JsonObject myWorks(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "登录信息已过期，请重新登录");
        }
        int brandId = StubServer.intParam(params, "brandId", 0);
        int page = Math.max(1, StubServer.intParam(params, "page", 1));
        int pageSize = Math.max(1, StubServer.intParam(params, "pageSize", 10));

        List<JsonObject> works = new ArrayList<JsonObject>();
        synchronized (server) {
            for (JsonElement element : server.table("homeworkRecords")) {
                JsonObject record = element.getAsJsonObject();
                if (record.get("publishUserId").getAsLong() != userId
                        || (brandId != 0 && record.get("brandId").getAsInt() != brandId)) {
                    continue;
                }
                for (JsonElement work : record.getAsJsonArray("workList")) {
                    works.add(myWork(record, work.getAsJsonObject()));
                }
            }
        }
        works.sort((a, b) -> Long.compare(b.get("sendDate").getAsLong(), a.get("sendDate").getAsLong()));

        JsonArray pageList = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(works.size(), page * pageSize); i++) {
            pageList.add(works.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("pageSize", pageSize);
        data.addProperty("pageCount", (works.size() + pageSize - 1) / pageSize);
        data.addProperty("totalCount", works.size());
        data.add("pageList", pageList);
        return StubServer.ok(data);
    }

    static JsonObject doWorkReport(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "登录信息已过期，请重新登录");
        }
        JsonArray report = new JsonArray();
        synchronized (server) {
            for (JsonElement element : server.table("doWorkReports")) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("userId").getAsLong() == userId) {
                    JsonObject grade = entry.deepCopy();
                    grade.remove("userId");
                    report.add(grade);
                }
            }
        }
        return StubServer.ok(report);
    }

    /** A batch's work for one class, as MyWork. */
    private static JsonObject myWork(JsonObject record, JsonObject work) {
        JsonObject answer = new JsonObject();
        answer.addProperty("workId", work.get("workId").getAsString());
        answer.addProperty("classId", String.valueOf(work.get("classId").getAsInt()));
        answer.addProperty("subjectId", work.get("subjectId").getAsInt());
        for (String key : new String[] {"workName", "bookName", "sendDate", "publishDate", "effectiveDate",
                "publishUserId", "serviceType"}) {
            if (record.has(key)) {
                answer.add(key, record.get(key));
            }
        }
        JsonArray contents = new JsonArray();
        for (JsonElement element : work.getAsJsonArray("workContents")) {
            JsonObject content = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("contentId", content.get("contentId"));
            item.add("moduleId", content.get("moduleId"));
            item.add("resourceName", content.get("resourceName"));
            item.add("resourceType", content.get("resourceType"));
            item.addProperty("submitCount", 0);
            contents.add(item);
        }
        answer.add("workContents", contents);
        return answer;
    }
}

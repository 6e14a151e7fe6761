// STUB: the book shop's search endpoints of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STUB: the shop search (ShopSearchBookActivity), answered from the seed's "hotWords" (each
 * brand's hot search words), "subjects" (each subject's name) and the shop's goods: the books of
 * "bookcase", each sold under its service (serverId), whose buyers "services" counts.
 *
 * GET /gateway/v1/shop/v2/get_search_keywords?brandId=..&schoolId=.. (EpaperApi2.getSearchKeywords):
 *     the brand's hot words, as a list of SearchBookKeyNameBean {keyName}.
 * GET /gateway/v1/shop/v2/get_shop_headsubjects?brandId=..&gradeId=..&.. (EpaperApi2.getSubjects; the
 *     subject strip): the subjects of the brand's books of that grade (0: every grade), as a list
 *     of Subject {subjectId, subjectName}.
 * GET /gateway/v1/shop/v2/search_new_books?brandId=..&gradeId=..&subjectId=..&pIndex=..&psize=..
 *     [&keyWords=..] (EpaperApi2.searchNewBooks): the brand's books of that grade and subject (0:
 *     all) whose names hold the words, one page as BasePaging {pageList: [NewBook], totalCount}.
 */
public class ShopEndpoints {

    /** Adds the shop search's endpoints. */
    public static void register(StubServer server) {
        String shop = StubServer.GATEWAY + "/v1/shop/v2";
        server.addEndpoint(shop + "/get_search_keywords", (s, params) -> {
            JsonArray words = new JsonArray();
            for (JsonElement element : s.table("hotWords")) {
                if (element.getAsJsonObject().get("brandId").getAsInt() == StubServer.intParam(params, "brandId", 0)) {
                    JsonObject word = new JsonObject();
                    word.add("keyName", element.getAsJsonObject().get("keyName"));
                    words.add(word);
                }
            }
            return StubServer.ok(words);
        });
        server.addEndpoint(shop + "/get_shop_headsubjects", ShopEndpoints::subjects);
        server.addEndpoint(shop + "/search_new_books", ShopEndpoints::search);
    }

    /** The brand's books of a grade (0: all) and subject (0: all). */
    private static List<JsonObject> books(StubServer server, Map<String, String> params) {
        int brandId = StubServer.intParam(params, "brandId", 0);
        int gradeId = StubServer.intParam(params, "gradeId", 0);
        int subjectId = StubServer.intParam(params, "subjectId", 0);
        List<JsonObject> books = new ArrayList<JsonObject>();
        for (JsonElement element : server.table("bookcase")) {
            JsonObject book = element.getAsJsonObject();
            if (book.get("brandId").getAsInt() == brandId
                    && (gradeId == 0 || book.get("grade").getAsInt() == gradeId)
                    && (subjectId == 0 || book.get("subjectId").getAsInt() == subjectId)) {
                books.add(book);
            }
        }
        return books;
    }

    static JsonObject subjects(StubServer server, Map<String, String> params) {
        List<JsonObject> books = books(server, params);
        JsonArray subjects = new JsonArray();
        for (JsonElement element : server.table("subjects")) {
            for (JsonObject book : books) {
                if (book.get("subjectId").equals(element.getAsJsonObject().get("subjectId"))) {
                    subjects.add(element);
                    break;
                }
            }
        }
        return StubServer.ok(subjects);
    }

    static JsonObject search(StubServer server, Map<String, String> params) {
        String keyWords = BookDeskEndpoints.keyWords(params);
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonObject book : books(server, params)) {
            if (book.get("productName").getAsString().contains(keyWords)) {
                matching.add(book);
            }
        }
        int pageIndex = Math.max(1, StubServer.intParam(params, "pIndex", 1));
        int pageSize = Math.max(1, StubServer.intParam(params, "psize", 10));
        JsonArray pageList = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < matching.size() && i < pageIndex * pageSize; i++) {
            JsonObject book = matching.get(i);
            JsonObject newBook = new JsonObject();
            newBook.add("serviceId", book.get("serverId"));
            newBook.add("serviceName", book.get("productName"));
            newBook.addProperty("salesType", 1);
            newBook.add("gradeName", book.get("gradeName"));
            newBook.addProperty("period", book.get("period").getAsString());
            newBook.add("logo", book.get("cover"));
            int buyers = 0;
            for (JsonElement service : server.table("services")) {
                if (service.getAsJsonObject().get("id").equals(book.get("serverId"))) {
                    buyers = service.getAsJsonObject().get("buycount").getAsInt();
                }
            }
            newBook.addProperty("buyNum", buyers);
            pageList.add(newBook);
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", pageIndex);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", matching.size());
        data.add("pageList", pageList);
        return StubServer.ok(data);
    }
}

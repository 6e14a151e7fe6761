// STUB: the book desk tab's endpoints of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STUB: the endpoints of the main screen's book desk (home.BookDeskFragment with its
 * home.NewHomeFragment), answered from the seed's "bookmarks" (the categories of each brand) and
 * "books" (each teacher's books by userId, each with its brand, category and grade).
 *
 * GET /gateway/v1/entry/get_home_types?brandId=.. (EpaperApi2.getHomeTypes): the categories of the
 *     brand, as a list of HomeTypeBean {id, name}.
 * GET /gateway/v1/service/v2/get_service_products?accessToken=..&brandId=..[&gradeId=..]
 *     [&bookmarkId=..]&pageIndex=..&pageSize=..&showPwd=.. (EpaperApi2.getProductList): the books
 *     of the teacher whom the access token belongs to, of that brand, narrowed to the grade and
 *     the category when given (password-locked books only with showPwd=1), one page of them as
 *     ServiceProductsBean {pageIndex, pageSize, totalCount, pageList: [BooksPage]}. An unknown
 *     access token is refused with errcode 27 (log in again).
 */
public class BookDeskEndpoints {

    /** Fields of a seeded book that only the store uses; they are not sent as BooksPage fields. */
    private static final String[] STORE_ONLY = {"brandId", "bookmarkId"};

    private final JsonArray bookmarks;
    private final JsonObject booksByUser;

    private BookDeskEndpoints(JsonObject seed) {
        bookmarks = seed.has("bookmarks") ? seed.getAsJsonArray("bookmarks") : new JsonArray();
        booksByUser = seed.has("books") ? seed.getAsJsonObject("books") : new JsonObject();
    }

    /** Adds the book desk's endpoints, with a store freshly read from the seed. */
    public static void register(StubServer server) {
        final BookDeskEndpoints store = new BookDeskEndpoints(StubServer.readSeed());
        server.addEndpoint(StubServer.GATEWAY + "/v1/entry/get_home_types", new StubServer.Endpoint() {
            @Override
            public JsonObject answer(StubServer server, Map<String, String> params) {
                return store.homeTypes(params);
            }
        });
        server.addEndpoint(StubServer.GATEWAY + "/v1/service/v2/get_service_products", new StubServer.Endpoint() {
            @Override
            public JsonObject answer(StubServer server, Map<String, String> params) {
                return store.serviceProducts(server, params);
            }
        });
    }

    synchronized JsonObject homeTypes(Map<String, String> params) {
        int brandId = StubServer.intParam(params, "brandId", 0);
        JsonArray types = new JsonArray();
        for (JsonElement element : bookmarks) {
            JsonObject bookmark = element.getAsJsonObject();
            if (bookmark.get("brandId").getAsInt() == brandId) {
                JsonObject type = new JsonObject();
                type.add("id", bookmark.get("id"));
                type.add("name", bookmark.get("name"));
                types.add(type);
            }
        }
        return StubServer.ok(types);
    }

    synchronized JsonObject serviceProducts(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
        }
        int brandId = StubServer.intParam(params, "brandId", 0);
        Integer gradeId = params.containsKey("gradeId") ? StubServer.intParam(params, "gradeId", 0) : null;
        Integer bookmarkId = params.containsKey("bookmarkId") ? StubServer.intParam(params, "bookmarkId", 0) : null;
        boolean showPwd = "1".equals(params.get("showPwd"));
        int pageIndex = Math.max(1, StubServer.intParam(params, "pageIndex", 1));
        int pageSize = Math.max(1, StubServer.intParam(params, "pageSize", 15));

        List<JsonObject> matching = new ArrayList<JsonObject>();
        JsonArray books = booksByUser.has(String.valueOf(userId))
                ? booksByUser.getAsJsonArray(String.valueOf(userId)) : new JsonArray();
        for (JsonElement element : books) {
            JsonObject book = element.getAsJsonObject();
            if (book.get("brandId").getAsInt() != brandId
                    || (gradeId != null && book.get("grade").getAsInt() != gradeId)
                    || (bookmarkId != null && book.get("bookmarkId").getAsInt() != bookmarkId)
                    || (!showPwd && book.has("isPwd") && book.get("isPwd").getAsInt() == 1)) {
                continue;
            }
            matching.add(book);
        }

        JsonArray pageList = new JsonArray();
        int from = (pageIndex - 1) * pageSize;
        for (int i = from; i < matching.size() && i < from + pageSize; i++) {
            JsonObject page = matching.get(i).deepCopy();
            for (String key : STORE_ONLY) {
                page.remove(key);
            }
            pageList.add(page);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageIndex", pageIndex);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", matching.size());
        data.add("pageList", pageList);
        return StubServer.ok(data);
    }
}

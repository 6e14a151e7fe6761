// STUB: the book desk tab's endpoints of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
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
        String service = StubServer.GATEWAY + "/v1/service/v2";
        server.addEndpoint(service + "/select_epage_user_bookcase", store::bookcase);
        server.addEndpoint(service + "/get_epage_product_info", store::addOrRemove);
        server.addEndpoint(service + "/del_epage_user_bookcase", store::delete);
        server.addEndpoint(service + "/select_epage_user_bookcase_page", store::favorites);
        server.addEndpoint(StubServer.GATEWAY + "/v1/user/v2/set_userbook_top", store::favorite);
        server.addEndpoint(StubServer.GATEWAY + "/v1/user/v2/get_user_epage", store::userEpage);
        server.addEndpoint(StubServer.GATEWAY + "/v1/shop/v2/get_shop_servers", (s, params) -> {
            int brandId = StubServer.intParam(params, "brandId", 0);
            JsonArray servers = new JsonArray();
            for (JsonElement element : s.table("servers")) {
                if (element.getAsJsonObject().get("brandId").getAsInt() == brandId) {
                    servers.add(element);
                }
            }
            return StubServer.ok(servers);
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
        // gradeId 0 (the search's 全部) narrows nothing, as a missing one
        Integer gradeId = StubServer.intParam(params, "gradeId", 0) != 0 ? StubServer.intParam(params, "gradeId", 0) : null;
        // bookmarkId -1 (a book tag screen opened for no category) narrows nothing either
        Integer bookmarkId = StubServer.intParam(params, "bookmarkId", 0) > 0 ? StubServer.intParam(params, "bookmarkId", 0) : null;
        boolean showPwd = "1".equals(params.get("showPwd"));
        String keyWords = keyWords(params);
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
                    || (!showPwd && book.has("isPwd") && book.get("isPwd").getAsInt() == 1)
                    || !book.get("productName").getAsString().contains(keyWords)) {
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

    /** The search words, which the app sends URL-encoded once more; "" for none. */
    static String keyWords(Map<String, String> params) {
        String words = params.get("keyWords");
        try {
            return words == null ? "" : URLDecoder.decode(words, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            return words;
        }
    }

    /** The desk of a user (created empty on first use). */
    private JsonArray desk(long userId) {
        if (!booksByUser.has(String.valueOf(userId))) {
            booksByUser.add(String.valueOf(userId), new JsonArray());
        }
        return booksByUser.getAsJsonArray(String.valueOf(userId));
    }

    /** The desk's book of that product or package id, or null. */
    private static JsonObject onDesk(JsonArray desk, String id) {
        for (JsonElement element : desk) {
            JsonObject book = element.getAsJsonObject();
            if (book.get("productId").getAsString().equals(id) || book.get("packageId").getAsString().equals(id)) {
                return book;
            }
        }
        return null;
    }

    /**
     * GET /gateway/v1/service/v2/select_epage_user_bookcase?accessToken=..&brandId=..&grade=..
     * &serviceId=..&keyWords=..&pageIndex=..&pageSize=.. (EpaperApi2.searchBookCase; the add-book
     * screen): the bookcase's books of the brand that the teacher can add, narrowed to the grade
     * ("0": all; "333333": none of grades 1101..1109) and the service ("0": all) and to names
     * with the words, one page as BookCaseBean {pageCount (all matches), product: [EpaperInfo]};
     * a book already on the teacher's desk has isBookCase 1.
     */
    synchronized JsonObject bookcase(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
        }
        int brandId = StubServer.intParam(params, "brandId", 0);
        int grade = StubServer.intParam(params, "grade", 0);
        int serviceId = StubServer.intParam(params, "serviceId", 0);
        String keyWords = keyWords(params);
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonElement element : server.table("bookcase")) {
            JsonObject book = element.getAsJsonObject();
            int bookGrade = book.get("grade").getAsInt();
            if (book.get("brandId").getAsInt() == brandId
                    && (grade == 0 || bookGrade == grade || (grade == 333333 && (bookGrade < 1101 || bookGrade > 1109)))
                    && (serviceId == 0 || book.get("serverId").getAsInt() == serviceId)
                    && book.get("productName").getAsString().contains(keyWords)) {
                matching.add(book);
            }
        }
        int pageIndex = Math.max(1, StubServer.intParam(params, "pageIndex", 1));
        int pageSize = Math.max(1, StubServer.intParam(params, "pageSize", 30));
        JsonArray product = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < matching.size() && i < pageIndex * pageSize; i++) {
            JsonObject book = matching.get(i).deepCopy();
            JsonObject server2 = new JsonObject();
            server2.add("id", book.get("serverId"));
            server2.add("name", book.get("serverName"));
            book.add("server", server2);
            book.addProperty("isBookCase", onDesk(desk(userId), book.get("productId").getAsString()) != null ? 1 : 0);
            product.add(book);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageCount", matching.size());
        data.add("product", product);
        return StubServer.ok(data);
    }

    /**
     * GET /gateway/v1/service/v2/get_epage_product_info?accessToken=..&productId=..&serviceId=..
     * &userId=..&action=.. (EpaperApi2.getEpaperProductInfo; a book's 添加到书桌 / 从书桌移除): with
     * action 0 the bookcase's book of that package (or product) id goes onto the desk of the
     * teacher whom the token belongs to, with action 1 it leaves it; answers the book as
     * EpaperInfo. An unknown book is refused with errcode 404.
     */
    synchronized JsonObject addOrRemove(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
        }
        String id = params.get("productId");
        JsonObject book = null;
        for (JsonElement element : server.table("bookcase")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("productId").getAsString().equals(id) || candidate.get("packageId").getAsString().equals(id)) {
                book = candidate;
            }
        }
        if (book == null) {
            return StubServer.error(404, "书籍不存在");
        }
        JsonArray desk = desk(userId);
        JsonObject present = onDesk(desk, book.get("productId").getAsString());
        if ("1".equals(params.get("action"))) {
            desk.remove(present);
        } else if (present == null) {
            desk.add(deskBook(book, desk.size() + 1));
        }
        return StubServer.ok(book);
    }

    /** A bookcase's book as the desk keeps it (BooksPage's fields and the store's own). */
    private static JsonObject deskBook(JsonObject book, int sort) {
        JsonObject page = new JsonObject();
        page.add("brandId", book.get("brandId"));
        page.add("bookmarkId", book.get("bookmarkId"));
        page.addProperty("productId", book.get("productId").getAsInt());
        page.add("productName", book.get("productName"));
        page.addProperty("bookType", 1);
        page.add("grade", book.get("grade"));
        page.add("gradeName", book.get("gradeName"));
        page.add("appId", book.get("brandId"));
        page.add("period", book.get("period"));
        page.add("cover", book.get("cover"));
        page.addProperty("serviceId", book.get("serverId").getAsString());
        page.add("serviceName", book.get("serverName"));
        page.addProperty("teamId", 0);
        page.addProperty("teamName", "");
        page.add("subject", book.get("subjectId"));
        page.addProperty("sort", sort);
        page.add("packageId", book.get("packageId"));
        page.addProperty("packageType", 1);
        page.add("isFree", book.get("isFree"));
        page.addProperty("bookIntro", "");
        page.addProperty("istop", 0);
        page.addProperty("required", 0);
        page.addProperty("isPwd", 0);
        return page;
    }

    /**
     * GET /gateway/v1/user/v2/get_user_epage?accessToken=..&brandId=.. (EpaperApi2.getUserEpage;
     * 管理书籍): the books of the teacher's desk of that brand as UserEpage {brandId, userId,
     * totalCount, product: [EpaperInfo with its server]}.
     */
    synchronized JsonObject userEpage(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
        }
        int brandId = StubServer.intParam(params, "brandId", 0);
        JsonArray product = new JsonArray();
        for (JsonElement element : desk(userId)) {
            JsonObject book = element.getAsJsonObject();
            if (book.get("brandId").getAsInt() != brandId) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("productId", book.get("productId").getAsString());
            for (String key : new String[]{"packageId", "productName", "cover", "grade", "gradeName", "isFree", "required", "period"}) {
                info.add(key, book.get(key));
            }
            JsonObject server2 = new JsonObject();
            server2.addProperty("id", book.get("serviceId").getAsInt());
            server2.add("name", book.get("serviceName"));
            info.add("server", server2);
            info.add("serverId", server2.get("id"));
            info.add("serverName", book.get("serviceName"));
            product.add(info);
        }
        JsonObject data = new JsonObject();
        data.addProperty("brandId", brandId);
        data.addProperty("userId", String.valueOf(userId));
        data.addProperty("totalCount", product.size());
        data.add("product", product);
        return StubServer.ok(data);
    }

    /**
     * GET /gateway/v1/service/v2/del_epage_user_bookcase?accessToken=..&brandId=..&productId=..
     * &serviceId=.. (EpaperApi2.deleteProduct; 管理书籍's delete): the book of that product id
     * leaves the teacher's desk; a book not on it is refused with errcode 404.
     */
    synchronized JsonObject delete(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
        }
        JsonObject book = onDesk(desk(userId), String.valueOf(params.get("productId")));
        if (book == null) {
            return StubServer.error(404, "书桌上没有这本书");
        }
        desk(userId).remove(book);
        return StubServer.ok(null);
    }

    /**
     * GET /gateway/v1/user/v2/set_userbook_top?accessToken=..&istop=..&productid=..&serviceid=..
     * (EpaperApi2.setProductTop; 收藏 and 取消收藏 of a book): the desk's book of that product becomes
     * a favorite (istop 1) or no longer one (0); a book not on the desk is refused with errcode 404.
     */
    synchronized JsonObject favorite(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
        }
        JsonObject book = onDesk(desk(userId), String.valueOf(params.get("productid")));
        if (book == null) {
            return StubServer.error(404, "书桌上没有这本书");
        }
        book.addProperty("istop", StubServer.intParam(params, "istop", 0) == 1 ? 1 : 0);
        return StubServer.ok("");
    }

    /**
     * GET /gateway/v1/service/v2/select_epage_user_bookcase_page?accessToken=..&brandId=..
     * &pageIndex=..&pageSize=.. (EpaperApi2.getFavoriteBooks; the favorite books): the favorites
     * of the teacher's desk of that brand, one page as FavoritesBookPageBean {pageIndex, pageSize,
     * totalCount, pageList: [FavoritesBook]}.
     */
    synchronized JsonObject favorites(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
        }
        int brandId = StubServer.intParam(params, "brandId", 0);
        List<JsonObject> favorites = new ArrayList<JsonObject>();
        for (JsonElement element : desk(userId)) {
            JsonObject book = element.getAsJsonObject();
            if (book.get("brandId").getAsInt() == brandId && book.get("istop").getAsInt() == 1) {
                favorites.add(book);
            }
        }
        int pageIndex = Math.max(1, StubServer.intParam(params, "pageIndex", 1));
        int pageSize = Math.max(1, StubServer.intParam(params, "pageSize", 15));
        JsonArray pageList = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < favorites.size() && i < pageIndex * pageSize; i++) {
            JsonObject page = favorites.get(i).deepCopy();
            for (String key : STORE_ONLY) {
                page.remove(key);
            }
            pageList.add(page);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageIndex", pageIndex);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", favorites.size());
        data.add("pageList", pageList);
        return StubServer.ok(data);
    }
}

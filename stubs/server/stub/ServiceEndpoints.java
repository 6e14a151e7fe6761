// STUB: the services and pay endpoints of the stand-in back end (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STUB: the endpoints of the services, their prices and their orders, answered from the seed's
 * "services" (each service of a brand with its prices and promotion), "userServices" (each
 * teacher's services by userId: the service, whether bought or on trial, and the days left, less
 * than 0 when it has ended) and "payMerchant" (the pay gateway's merchant ids and signing key),
 * and from the orders that the store takes. No payment is ever made here: an order stays unpaid
 * unless a test's own call (markPaid) pays it, and only then does the teacher's service get its
 * months.
 *
 * GET /gateway/v1/service/v2/get_epage_service (brandId, serviceId) (MeRequest.getServices): the
 *     brand's services, or only the one with that id when it is not 0, as a list of Service.
 * GET /gateway/v1/user/v2/get_service_state (uIds, brandId) (MeRequest.serviceState): the user's
 *     services as [ServiceInfo {userId, service: [ServiceDetail]}], each with its name, logo,
 *     sign, end date (ExpireTime), IsBuy and bExpired (the end date has passed).
 * GET /gateway/v1/service/v2/get_epage_list (serviceId, pageIndex, pageSize) (EpaperApi2
 *     .getEpaperList): the books that belong to the service (the seed's "books" of every teacher,
 *     once each), one page as BasePaging {pageList, totalCount, ...}.
 * GET /gateway/v1/wechat/senBuyService?accessToken=.. (serviceId, serviceName, price, unit)
 *     (MeRequest.sendBuyService, 通知家长购买): keeps an order for the parents of the token's
 *     teacher, unpaid, answered as WxOrder.
 * POST PAY_HOST/v6/pay/epapepay/bealone?accessToken=.. (serviceId, goods_num, total_fee,
 *     rechargeType, ...) (MPAction.GET_UNIFIED_ORDER, EMainActivity): takes an unpaid order of
 *     goods_num months of the service when total_fee is that price of the service (else errcode
 *     1), answered as OrderInfo {rechargeNo, partner, selleremail, appid, partnerid, prepayid,
 *     noncestr, timestamp, sign, code_url}.
 * POST PAY_HOST/v6/pay/epapepay/getrechargeinfo?accessToken=.. (rechargeNo)
 *     (MPAction.GET_GET_RECHARGE_INFO): the token's teacher's order as Recharge {RechargeNo,
 *     Status (1 paid, 0 not), RechargeType, RechargeAmount, UserId, RechargeDate}.
 * GET /gateway/v1/integral/getnewintegral (userId) (MeRequest.getPoint): the points and medals
 *     that the user earned and was not told of yet (the seed's "newIntegrals"), as
 *     UserPointMedalsBean {integrals, medals}; told once, they are not answered again.
 * An unknown access token is refused with errcode 27 (log in again).
 */
public class ServiceEndpoints {

    private static final long DAY = 24L * 3600 * 1000;

    private static ServiceEndpoints current;

    private final JsonArray services;
    private final JsonObject userServices;
    private final JsonObject books;
    private final JsonObject merchant;
    private final JsonObject newIntegrals;
    private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    private final List<JsonObject> parentOrders = new ArrayList<JsonObject>();
    private final long seededAt = System.currentTimeMillis();

    private ServiceEndpoints(JsonObject seed) {
        services = seed.getAsJsonArray("services");
        userServices = seed.getAsJsonObject("userServices");
        books = seed.getAsJsonObject("books");
        merchant = seed.getAsJsonObject("payMerchant");
        newIntegrals = seed.getAsJsonObject("newIntegrals");
    }

    /** Adds the services and pay endpoints, with a store freshly read from the seed. */
    public static void register(StubServer server) {
        final ServiceEndpoints store = new ServiceEndpoints(StubServer.readSeed());
        current = store;
        server.addEndpoint(StubServer.GATEWAY + "/v1/service/v2/get_epage_service", (s, p) -> store.services(p));
        server.addEndpoint(StubServer.GATEWAY + "/v1/user/v2/get_service_state", (s, p) -> store.serviceState(p));
        server.addEndpoint(StubServer.GATEWAY + "/v1/service/v2/get_epage_list", (s, p) -> store.serviceBooks(p));
        server.addEndpoint(StubServer.GATEWAY + "/v1/wechat/senBuyService", store::sendToParents);
        server.addEndpoint(StubServer.GATEWAY + "/v6/pay/epapepay/bealone", store::placeOrder);
        server.addEndpoint(StubServer.GATEWAY + "/v6/pay/epapepay/getrechargeinfo", store::rechargeInfo);
        server.addEndpoint(StubServer.GATEWAY + "/v1/integral/getnewintegral", (s, p) -> store.newIntegrals(p));
    }

    /** The store of the running server, for a test's own calls. */
    public static ServiceEndpoints current() {
        return current;
    }

    /** The orders taken, oldest first (each with rechargeNo, userId, serviceId, months, fee, paid). */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<JsonObject>(orders.values());
    }

    /** The orders pushed to the teachers' parents (通知家长购买), oldest first. */
    public synchronized List<JsonObject> parentOrders() {
        return new ArrayList<JsonObject>(parentOrders);
    }

    /**
     * A test's own call, as the pay gateway's notice that an order was paid: the order becomes
     * paid and the teacher's service bought, its months added from its end date or from now.
     */
    public synchronized void markPaid(String rechargeNo) {
        JsonObject order = orders.get(rechargeNo);
        if (order.get("paid").getAsBoolean()) {
            return;
        }
        order.addProperty("paid", true);
        String userId = order.get("userId").getAsString();
        if (!userServices.has(userId)) {
            userServices.add(userId, new JsonArray());
        }
        JsonObject owned = null;
        for (JsonElement element : userServices.getAsJsonArray(userId)) {
            if (element.getAsJsonObject().get("serviceId").getAsInt() == order.get("serviceId").getAsInt()) {
                owned = element.getAsJsonObject();
            }
        }
        if (owned == null) {
            owned = new JsonObject();
            owned.addProperty("serviceId", order.get("serviceId").getAsInt());
            owned.addProperty("daysLeft", 0);
            userServices.getAsJsonArray(userId).add(owned);
        }
        long end = Math.max(endOf(owned), System.currentTimeMillis());
        long newEnd = end + order.get("months").getAsInt() * 30L * DAY;
        owned.addProperty("bought", true);
        owned.addProperty("daysLeft", (newEnd - seededAt) / DAY);
    }

    synchronized JsonObject services(Map<String, String> params) {
        int brandId = StubServer.intParam(params, "brandId", 0);
        int serviceId = StubServer.intParam(params, "serviceId", 0);
        JsonArray answer = new JsonArray();
        for (JsonElement element : services) {
            JsonObject service = element.getAsJsonObject();
            if (service.get("brandId").getAsInt() == brandId
                    && (serviceId == 0 || service.get("id").getAsInt() == serviceId)) {
                answer.add(service);
            }
        }
        return StubServer.ok(answer);
    }

    synchronized JsonObject serviceState(Map<String, String> params) {
        String userId = params.get("uIds");
        JsonArray details = new JsonArray();
        JsonArray owned = userServices.has(userId) ? userServices.getAsJsonArray(userId) : new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement element : owned) {
            JsonObject mine = element.getAsJsonObject();
            JsonObject service = serviceById(mine.get("serviceId").getAsInt());
            JsonObject detail = new JsonObject();
            detail.addProperty("ServiceType", service.get("id").getAsInt());
            detail.addProperty("ServiceTypeName", service.get("name").getAsString());
            detail.addProperty("logoUrl", service.get("logo").getAsString());
            detail.addProperty("period", service.get("period").getAsString());
            detail.addProperty("sign", service.get("sign").getAsInt());
            detail.addProperty("salesType", service.get("salesType").getAsInt());
            detail.addProperty("IsFree", 0);
            detail.addProperty("IsShow", 1);
            detail.addProperty("IsBuy", mine.get("bought").getAsBoolean());
            detail.addProperty("ExpireTime", format.format(new Date(endOf(mine))));
            detail.addProperty("bExpired", endOf(mine) < System.currentTimeMillis());
            details.add(detail);
        }
        JsonObject info = new JsonObject();
        info.addProperty("userId", Long.parseLong(userId));
        info.add("service", details);
        JsonArray answer = new JsonArray();
        answer.add(info);
        return StubServer.ok(answer);
    }

    synchronized JsonObject serviceBooks(Map<String, String> params) {
        String serviceId = params.get("serviceId");
        int pageIndex = Math.max(1, StubServer.intParam(params, "pageIndex", 1));
        int pageSize = Math.max(1, StubServer.intParam(params, "pageSize", 12));
        Map<Integer, JsonObject> found = new LinkedHashMap<Integer, JsonObject>();
        for (String user : books.keySet()) {
            for (JsonElement element : books.getAsJsonArray(user)) {
                JsonObject book = element.getAsJsonObject();
                if (book.get("serviceId").getAsString().equals(serviceId)) {
                    found.putIfAbsent(book.get("productId").getAsInt(), book);
                }
            }
        }
        List<JsonObject> all = new ArrayList<JsonObject>(found.values());
        JsonArray pageList = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) {
            pageList.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("page", pageIndex);
        page.addProperty("pageSize", pageSize);
        page.addProperty("pageCount", (all.size() + pageSize - 1) / pageSize);
        page.addProperty("totalCount", all.size());
        page.add("pageList", pageList);
        return StubServer.ok(page);
    }

    synchronized JsonObject sendToParents(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
        }
        JsonObject order = new JsonObject();
        order.addProperty("uid", userId);
        order.addProperty("serviceId", params.get("serviceId"));
        order.addProperty("serviceName", params.get("serviceName"));
        order.addProperty("price", params.get("price"));
        order.addProperty("unit", params.get("unit"));
        order.addProperty("state", 0);
        order.addProperty("startDate", System.currentTimeMillis());
        order.addProperty("openid", "");
        parentOrders.add(order);
        return StubServer.ok(order);
    }

    synchronized JsonObject placeOrder(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
        }
        JsonObject service = serviceById(StubServer.intParam(params, "serviceId", 0));
        int months = StubServer.intParam(params, "goods_num", 0);
        BigDecimal fee = params.get("total_fee") == null ? null : new BigDecimal(params.get("total_fee"));
        boolean priced = false;
        for (JsonElement element : service == null ? new JsonArray() : service.getAsJsonArray("price")) {
            JsonObject price = element.getAsJsonObject();
            priced |= price.get("unit").getAsInt() == months && fee != null
                    && price.get("price").getAsBigDecimal().compareTo(fee) == 0;
        }
        if (!priced) {
            return StubServer.error(1, "订单金额与服务价格不符");
        }
        String rechargeNo = "CW" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (100001 + orders.size());
        JsonObject order = new JsonObject();
        order.addProperty("rechargeNo", rechargeNo);
        order.addProperty("userId", userId);
        order.addProperty("serviceId", service.get("id").getAsInt());
        order.addProperty("months", months);
        order.addProperty("fee", fee);
        order.addProperty("rechargeType", StubServer.intParam(params, "rechargeType", 0));
        order.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("paid", false);
        orders.put(rechargeNo, order);

        JsonObject info = new JsonObject();
        info.addProperty("rechargeNo", rechargeNo);
        info.addProperty("partner", merchant.get("partner").getAsString());
        info.addProperty("selleremail", merchant.get("selleremail").getAsString());
        info.addProperty("appid", merchant.get("appid").getAsString());
        info.addProperty("partnerid", merchant.get("partnerid").getAsString());
        info.addProperty("prepayid", "wx" + rechargeNo);
        info.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        info.addProperty("sign", md5(rechargeNo + fee.toPlainString() + merchant.get("signKey").getAsString()));
        info.addProperty("code_url", "weixin://wxpay/bizpayurl?pr=" + rechargeNo);
        return StubServer.ok(info);
    }

    synchronized JsonObject rechargeInfo(StubServer server, Map<String, String> params) {
        Long userId = server.userIdOfAccessToken(params.get("accessToken"));
        if (userId == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
        }
        JsonObject order = orders.get(params.get("rechargeNo"));
        if (order == null || order.get("userId").getAsLong() != userId) {
            return StubServer.error(1, "订单不存在");
        }
        JsonObject recharge = new JsonObject();
        recharge.addProperty("RechargeNo", order.get("rechargeNo").getAsString());
        recharge.addProperty("UserId", userId);
        recharge.addProperty("RechargeType", order.get("rechargeType").getAsInt());
        recharge.addProperty("RechargeAmount", order.get("fee").getAsDouble());
        recharge.addProperty("RechargeDate", order.get("date").getAsString());
        recharge.addProperty("Status", order.get("paid").getAsBoolean() ? 1 : 0);
        return StubServer.ok(recharge);
    }

    synchronized JsonObject newIntegrals(Map<String, String> params) {
        JsonElement told = newIntegrals.remove(String.valueOf(params.get("userId")));
        JsonObject answer = told == null ? new JsonObject() : told.getAsJsonObject();
        for (String list : new String[]{"integrals", "medals"}) {
            if (!answer.has(list)) {
                answer.add(list, new JsonArray());
            }
        }
        return StubServer.ok(answer);
    }

    private JsonObject serviceById(int id) {
        for (JsonElement element : services) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** When the teacher's service ends: daysLeft days after the store was seeded. */
    private long endOf(JsonObject owned) {
        return seededAt + owned.get("daysLeft").getAsLong() * DAY;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

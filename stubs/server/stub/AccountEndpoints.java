// STUB: stand-in for the back end's account endpoints (test source root stubs/server), not part of the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STUB: the account endpoints of the back end's stand-in, computed from the request and the
 * store's users (seed.json "users"):
 * GET /gateway/oauth/v3/token?userName=..&passWord=..&clientId=.. (MeRequest.getUserToken):
 *     userName is the user's mobile or user id; a right password gives the user a new token pair,
 *     answered as LoginInfo (mobile empty where no phone is bound); an unknown account or a wrong
 *     password is refused with the message that the log-in screen shows.
 * GET /gateway/v1/relation/school/get_my_one_school?accessToken=.. (MeRequest.getSchoolInfo):
 *     the token's user's schools as a list of SchoolDetail: its own school first, then the
 *     schools of the classes that it teaches (ClassEndpoints; empty where it has none).
 * GET /gateway/v1/user/info?accessToken=.. (MeRequest.getDetailUserInfo): the token's user as
 *     DetailUserInfo (profile, school and class).
 * A request without a live access token is refused with errcode 27 ("log in again").
 */
public class AccountEndpoints {

    /** Refusal code for an account that the store does not know. */
    public static final int ERRCODE_NO_ACCOUNT = 20;

    /** Refusal code for a wrong password. */
    public static final int ERRCODE_WRONG_PASSWORD = 21;

    public static void register(StubServer server) {
        server.addEndpoint(StubServer.GATEWAY + "/oauth/v3/token",
                (s, params) -> token(s, params.get("userName"), params.get("passWord")));
        server.addEndpoint(StubServer.GATEWAY + "/v1/relation/school/get_my_one_school",
                (s, params) -> oneSchool(s, params.get("accessToken")));
        server.addEndpoint(StubServer.GATEWAY + "/v1/user/info",
                (s, params) -> userInfo(s, params.get("accessToken")));
    }

    /** The user whose mobile or user id is the account, or null. */
    static StubServer.SeedUser userByLogin(StubServer server, String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        synchronized (server) {
            for (StubServer.SeedUser user : server.users().values()) {
                if (account.equals(user.mobile) || account.equals(String.valueOf(user.userId))) {
                    return user;
                }
            }
        }
        return null;
    }

    static StubServer.SeedUser userByToken(StubServer server, String accessToken) {
        Long userId = server.userIdOfAccessToken(accessToken);
        synchronized (server) {
            return userId == null ? null : server.users().get(userId);
        }
    }

    static JsonObject token(StubServer server, String account, String password) {
        StubServer.SeedUser user = userByLogin(server, account);
        if (user == null) {
            return StubServer.error(ERRCODE_NO_ACCOUNT, "账号不存在");
        }
        if (password == null || !password.equals(user.password)) {
            return StubServer.error(ERRCODE_WRONG_PASSWORD, "账号或密码错误");
        }
        synchronized (server) {
            server.issueTokens(user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", user.accessToken);
        data.addProperty("refreshToken", user.refreshToken);
        data.addProperty("expiresIn", String.valueOf(StubServer.ACCESS_TOKEN_EXPIRES_IN));
        data.addProperty("refreshTokenExpiresIn", String.valueOf(StubServer.REFRESH_TOKEN_EXPIRES_IN));
        data.addProperty("userId", String.valueOf(user.userId));
        data.addProperty("mobile", user.mobile == null ? "" : user.mobile);
        data.addProperty("realName", user.realName);
        data.addProperty("nickName", user.nickName);
        data.addProperty("avatar", user.avatar);
        return StubServer.ok(data);
    }

    static JsonObject oneSchool(StubServer server, String accessToken) {
        StubServer.SeedUser user = userByToken(server, accessToken);
        if (user == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "登录信息已过期，请重新登录");
        }
        JsonArray schools = new JsonArray();
        if (user.schoolId != 0) {
            JsonObject school = new JsonObject();
            school.addProperty("schoolId", user.schoolId);
            school.addProperty("schoolName", user.schoolName);
            school.addProperty("period", user.period);
            schools.add(school);
        }
        synchronized (server) {
            for (JsonElement element : server.table("classes")) {
                JsonObject school = ClassEndpoints.school(server, element.getAsJsonObject().get("schoolId").getAsInt());
                if (ClassEndpoints.teaches(element.getAsJsonObject(), user.userId) && !schools.contains(school)) {
                    schools.add(school);
                }
            }
        }
        return StubServer.ok(schools);
    }

    static JsonObject userInfo(StubServer server, String accessToken) {
        StubServer.SeedUser user = userByToken(server, accessToken);
        if (user == null) {
            return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "登录信息已过期，请重新登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.userId);
        data.addProperty("realName", user.realName);
        data.addProperty("nickName", user.nickName);
        data.addProperty("avatar", user.avatar);
        data.addProperty("mobile", user.mobile == null ? "" : user.mobile);
        data.addProperty("schoolId", user.schoolId);
        data.addProperty("schoolName", user.schoolName);
        data.addProperty("classId", user.classId);
        data.addProperty("className", user.className);
        data.addProperty("userRole", 2);
        return StubServer.ok(data);
    }
}

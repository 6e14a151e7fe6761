// STUB: stand-in for the back end's profile endpoints (test source root stubs/server), not part of the app.
package stub;

import com.caldario.epaper.util.AesCryptoUtil;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * STUB: the profile endpoints of the back end's stand-in (SMS codes, register, passwords, phone,
 * name), computed from the request and the store's users. SMS codes are issued per mobile and kept
 * in the store (StubServer.smsCodeOf) until the step that uses them (bind, register, reset).
 * Passwords and codes that the app sends encoded with AesCryptoUtil ("hex") are decoded with it;
 * a value that does not decode is taken as sent (the pad screens send them plain).
 * GET /gateway/v1/user/sendVerifyCode (business_id, mobile, template_id): issues a code for the
 *     mobile and answers true. template_id 1 (bind / change the phone) refuses a mobile that the
 *     caller has already (8001) or another user has (60001); 2 (register) refuses a registered
 *     mobile (60003); 3 (forgotten password) refuses a mobile that no user has (60002).
 * GET /gateway/v1/user/checkVerifyCode (business_id, mobile, verify_code): true when the code is
 *     the one issued for the mobile, else 80002.
 * GET /gateway/v1/user/bindMobile (userId, business_id, mobile, verify_code): binds the mobile to
 *     the user, answered as BindPhoneInfo.
 * GET /gateway/v1/user/v2/register (business_id, mobile, verify_code, realName, sex, password):
 *     adds a user, answered as NewRegistUser.
 * GET /gateway/v1/user/v2/setPassword (business_id, mobile, verify_code, password,
 *     confirmPassword): sets the password of the mobile's user, answered true.
 * GET /gateway/v1/user/new/v2/updatePwd?accessToken=.. (oldPwd, newPwd): checks the old password
 *     of the token's user (100 when wrong) and sets the new one.
 * GET /gateway/v1/user/update_avatar?accessToken=.. (avatar): the app's name screen
 *     (UpdateUserNameActivity through MeRequest.updateUserInfo) sends the new name here under
 *     "avatar"; it becomes the token's user's name.
 */
public class ProfileEndpoints {

    public static final int ERRCODE_SAME_PHONE = 8001;
    public static final int ERRCODE_PHONE_BOUND = 60001;
    public static final int ERRCODE_PHONE_NOT_BOUND = 60002;
    public static final int ERRCODE_PHONE_REGISTERED = 60003;
    public static final int ERRCODE_WRONG_CODE = 80002;
    public static final int ERRCODE_WRONG_PASSWORD = 100;
    public static final int ERRCODE_REFUSED = 1;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StubServer server) {
        String user = StubServer.GATEWAY + "/v1/user";
        server.addEndpoint(user + "/sendVerifyCode", ProfileEndpoints::sendCode);
        server.addEndpoint(user + "/checkVerifyCode", ProfileEndpoints::checkCode);
        server.addEndpoint(user + "/bindMobile", ProfileEndpoints::bindMobile);
        server.addEndpoint(user + "/v2/register", ProfileEndpoints::registerUser);
        server.addEndpoint(user + "/v2/setPassword", ProfileEndpoints::setPassword);
        server.addEndpoint(user + "/new/v2/updatePwd", ProfileEndpoints::updatePassword);
        server.addEndpoint(user + "/update_avatar", ProfileEndpoints::updateName);
    }

    static JsonObject sendCode(StubServer server, Map<String, String> params) {
        String mobile = params.get("mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            return StubServer.error(ERRCODE_REFUSED, "请输入正确的手机号");
        }
        synchronized (server) {
            StubServer.SeedUser owner = userByMobile(server, mobile);
            String type = params.get("template_id");
            if ("1".equals(type) && owner != null) {
                StubServer.SeedUser caller = AccountEndpoints.userByToken(server, params.get("accessToken"));
                return owner == caller
                        ? StubServer.error(ERRCODE_SAME_PHONE, "更换的手机号不能与已绑定的手机号相同")
                        : StubServer.error(ERRCODE_PHONE_BOUND, "该手机号已绑定其他账号");
            }
            if ("2".equals(type) && owner != null) {
                return StubServer.error(ERRCODE_PHONE_REGISTERED, "该手机号已注册，请直接登录");
            }
            if ("3".equals(type) && owner == null) {
                return StubServer.error(ERRCODE_PHONE_NOT_BOUND, "该手机号没有绑定账号");
            }
            server.smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        }
        return StubServer.ok(true);
    }

    static JsonObject checkCode(StubServer server, Map<String, String> params) {
        JsonObject refusal = wrongCode(server, params.get("mobile"), decoded(params.get("verify_code")));
        return refusal != null ? refusal : StubServer.ok(true);
    }

    static JsonObject bindMobile(StubServer server, Map<String, String> params) {
        String mobile = params.get("mobile");
        synchronized (server) {
            JsonObject refusal = wrongCode(server, mobile, decoded(params.get("verify_code")));
            if (refusal != null) {
                return refusal;
            }
            StubServer.SeedUser user = server.users().get(parseLong(params.get("userId")));
            if (user == null) {
                return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
            }
            StubServer.SeedUser owner = userByMobile(server, mobile);
            if (owner != null && owner != user) {
                return StubServer.error(ERRCODE_PHONE_BOUND, "该手机号已绑定其他账号");
            }
            user.mobile = mobile;
            server.smsCodes.remove(mobile);

            JsonObject data = new JsonObject();
            data.addProperty("user_id", user.userId);
            data.addProperty("mobile", mobile);
            data.addProperty("business_id", parseLong(params.get("business_id")));
            data.addProperty("createdAt", now());
            return StubServer.ok(data);
        }
    }

    static JsonObject registerUser(StubServer server, Map<String, String> params) {
        String mobile = params.get("mobile");
        String password = params.get("password");
        String realName = urlDecoded(params.get("realName"));
        synchronized (server) {
            if (userByMobile(server, mobile) != null) {
                return StubServer.error(ERRCODE_PHONE_REGISTERED, "该手机号已注册，请直接登录");
            }
            JsonObject refusal = wrongCode(server, mobile, decoded(params.get("verify_code")));
            if (refusal != null) {
                return refusal;
            }
            if (realName == null || realName.isEmpty() || password == null || password.isEmpty()) {
                return StubServer.error(ERRCODE_REFUSED, "姓名和密码不能为空");
            }
            long userId = 0;
            for (Long id : server.users().keySet()) {
                userId = Math.max(userId, id);
            }
            StubServer.SeedUser user = new StubServer.SeedUser();
            user.userId = userId + 1;
            user.mobile = mobile;
            user.password = password;
            user.realName = realName;
            user.nickName = realName;
            user.avatar = "";
            server.users().put(user.userId, user);
            server.smsCodes.remove(mobile);

            JsonObject data = new JsonObject();
            data.addProperty("mobile", mobile);
            data.addProperty("user_id", user.userId);
            data.addProperty("createdAt", now());
            data.addProperty("business_id", parseLong(params.get("business_id")));
            return StubServer.ok(data);
        }
    }

    static JsonObject setPassword(StubServer server, Map<String, String> params) {
        String mobile = params.get("mobile");
        String password = decoded(params.get("password"));
        synchronized (server) {
            StubServer.SeedUser user = userByMobile(server, mobile);
            if (user == null) {
                return StubServer.error(ERRCODE_PHONE_NOT_BOUND, "该手机号没有绑定账号");
            }
            JsonObject refusal = wrongCode(server, mobile, decoded(params.get("verify_code")));
            if (refusal != null) {
                return refusal;
            }
            if (password == null || password.isEmpty()
                    || !password.equals(decoded(params.get("confirmPassword")))) {
                return StubServer.error(ERRCODE_REFUSED, "两次输入的密码不一致");
            }
            user.password = password;
            server.smsCodes.remove(mobile);
        }
        return StubServer.ok(true);
    }

    static JsonObject updatePassword(StubServer server, Map<String, String> params) {
        synchronized (server) {
            StubServer.SeedUser user = AccountEndpoints.userByToken(server, params.get("accessToken"));
            if (user == null) {
                return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
            }
            if (!user.password.equals(decoded(params.get("oldPwd")))) {
                return StubServer.error(ERRCODE_WRONG_PASSWORD, "当前密码不正确");
            }
            String newPassword = decoded(params.get("newPwd"));
            if (newPassword == null || newPassword.isEmpty()) {
                return StubServer.error(ERRCODE_REFUSED, "新密码不能为空");
            }
            user.password = newPassword;
        }
        return StubServer.ok(null);
    }

    static JsonObject updateName(StubServer server, Map<String, String> params) {
        String name = params.get("avatar");
        synchronized (server) {
            StubServer.SeedUser user = AccountEndpoints.userByToken(server, params.get("accessToken"));
            if (user == null) {
                return StubServer.error(StubServer.ERRCODE_TOKEN_INVALID, "用户信息已过期，请重新登录");
            }
            if (name == null || name.isEmpty()) {
                return StubServer.error(ERRCODE_REFUSED, "姓名不能为空");
            }
            user.realName = name;
        }
        return StubServer.ok(null);
    }

    // ---- helpers ----

    /** The refusal for a code that is not the one issued for the mobile, or null when it is. */
    private static JsonObject wrongCode(StubServer server, String mobile, String code) {
        synchronized (server) {
            String issued = mobile == null ? null : server.smsCodes.get(mobile);
            if (issued == null || !issued.equals(code)) {
                return StubServer.error(ERRCODE_WRONG_CODE, "验证码不正确，请重新输入");
            }
        }
        return null;
    }

    static StubServer.SeedUser userByMobile(StubServer server, String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        synchronized (server) {
            for (StubServer.SeedUser user : server.users().values()) {
                if (mobile.equals(user.mobile)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** A value sent encoded with AesCryptoUtil ("hex"), decoded; a value that does not decode as sent. */
    static String decoded(String value) {
        String plain = AesCryptoUtil.decrypt(value, "hex");
        return plain != null ? plain : value;
    }

    /** realName comes URL-encoded inside the form (MeRequest.registerUser encodes it first). */
    private static String urlDecoded(String value) {
        try {
            return value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

package user;

import android.content.Context;

import com.caldario.libs.utils.CWSys;

/**
 * Binds the signed-in user's id as the current user, the key suffix of the per-user caches
 * (UserCacheManager.getUserSuffix).
 */
public class UserIdBinder {

    public static void bind(Context context, long userId) {
        CWSys.setSharedLong("SHARE_PRE_CURR_LOGIN_USER", userId);
    }
}

/*
 * Keeps per-user values in shared storage through CWSys, adding to each key a suffix built from
 * the stored current user id. Serializable values are read and written on a small background pool,
 * locked on the single instance so that reads and writes through it do not overlap. Read results
 * are posted back to the main thread, while the phone and first-login lookups read synchronously.
 */
package com.caldario.epaper.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.ThreadPoolManager;

import java.io.IOException;
import java.io.Serializable;

public class UserCacheManager {
    private static UserCacheManager instance;
    /**
     * Bound to the main looper, so every posted callback from a background read runs on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private UserCacheManager() {
    }

    public static UserCacheManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new UserCacheManager();
        }
    }

    public void getSerializable(final String key, final RequestCallback cb) {
        loadSerializable(key, cb, true);
    }

    public void loadSerializable(final String key, final RequestCallback cb, final boolean needUserSuffix) {
        if (!TextUtils.isEmpty(key)) {
            // The suffix is computed when the task runs, not when this method is called, so a user
            // change in between reads the new user's entry.
            ThreadPoolManager.getInstance().executeSmall(new Runnable() {
                @Override
                public void run() {
                    try {
                        Object shared;
                        synchronized (UserCacheManager.this) {
                            shared = CWSys.getSharedSerializable(key + getUserSuffix(needUserSuffix));
                        }
                        if (cb != null) {
                            final Object finalShared = shared;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cb.success(finalShared);

                                }
                            });
                        }
                    } catch (final IOException e) {
                        // Failures map to codes, -6 for an I/O error and -5 for a class that
                        // cannot be found while deserialising; both are posted to the main thread.
                        e.printStackTrace();
                        if (cb != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cb.failed(-6, e.getMessage());
                                }
                            });

                        }
                    } catch (final ClassNotFoundException e) {
                        e.printStackTrace();
                        if (cb != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cb.failed(-5, e.getMessage());
                                }
                            });
                        }
                    }
                }
            }, 10);
        } else if (cb != null) {
            // An empty or null key fails at once, on the caller's thread, with -7, unlike the
            // posted results above.
            cb.failed(-7, "Key is null！");
        }
    }

    public boolean isFirstLogin(boolean needUserSuffix) {
        // Without the suffix no lookup is made and true is returned; with it, a missing flag also
        // reads as true.
        if (!needUserSuffix) {
            return true;
        }
        return CWSys.getSharedBoolean("SHARE_KEY_IS_FIRST_LOGIN" + getUserSuffix(true), true);
    }

    public String getUserSuffix(boolean needUserSuffix) {
        if (needUserSuffix) {
            // A user id of 42 gives ",42"; with no stored id, the default 0 gives ",0".
            return "," + CWSys.getSharedLong("SHARE_PRE_CURR_LOGIN_USER", 0L);
        } else {
            return "";
        }
    }

    public String getUserPhone(boolean needUserSuffix) {
        if (needUserSuffix) {
            // Returns null when no phone is stored for the current user, as well as when the
            // suffix is not wanted.
            return CWSys.getSharedString("SHARE_PRE_CURR_LOGIN_USER_PHONE" + getUserSuffix(true), null);
        } else {
            return null;
        }
    }

    public void putSerializable(String key, Serializable value) {
        saveSerializable(key, value, true);
    }

    public void saveSerializable(final String key, final Serializable value, final boolean needUserSuffix) {
        // An empty key is silently ignored. Since no callback is taken, callers cannot learn when
        // or whether the write finished; errors are only logged.
        if (!TextUtils.isEmpty(key)) {
            ThreadPoolManager.getInstance().executeSmall(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (UserCacheManager.this) {
                            CWSys.setSharedSerializable(key + getUserSuffix(needUserSuffix), value);
                        }
                    } catch (Exception e) {
                        Log.d("retryscore2", "########序列化异常##########" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }, 10);
        }
    }
}

/*
 * Reads the stored phone number of the signed-in user, writes it to the error log under tag TAG,
 * and returns true.
 */
package com.caldario.epaper.util;

import android.util.Log;

public class LoginStateChecker {
    public static boolean checkUserPhone() {
        String phone = UserCacheManager.getInstance().getUserPhone(true);
        Log.e("TAG", "  userPhone: " + phone);
        if (phone != null) {
            phone.equals("");
        }
        return true;
    }
}

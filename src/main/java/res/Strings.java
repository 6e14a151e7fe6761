/*
 * Gathers string resource ids under one class. Each value is an int id, not text, so callers still
 * resolve it through getString or a view's setText.
 */
package res;

import com.caldario.epaper.R;

/**
 * String ids, each the generated R's id of the string of the same name.
 */
public final class Strings {
    /**
     * The R field is spelled calcel here while its three siblings use cancel; each right-hand name
     * must match its resource exactly.
     */
    public static final int agreement_calcel_dialog_message = R.string.agreement_calcel_dialog_message;
    public static final int agreement_cancel_dialog_agree = R.string.agreement_cancel_dialog_agree;
    public static final int agreement_cancel_dialog_cancel = R.string.agreement_cancel_dialog_cancel;
    public static final int agreement_cancel_dialog_title = R.string.agreement_cancel_dialog_title;
    public static final int about_desc = R.string.about_desc;
    public static final int about_us = R.string.about_us;
    /**
     * These two hold resource ids of the agreement addresses, not the addresses themselves. Pass
     * them to getString before loading or opening them.
     */
    public static final int agreement_secret_url = R.string.agreement_secret_url;
    public static final int agreement_use_url = R.string.agreement_use_url;
    public static final int alreadylatest = R.string.alreadylatest;
    public static final int app_name = R.string.app_name;
    public static final int download_apk_failed = R.string.download_apk_failed;
    public static final int cancel_favorite_faild_try_later = R.string.cancel_favorite_faild_try_later;
    public static final int favorite_faild_try_later = R.string.favorite_faild_try_later;
    /**
     * Same value as StringIds.go_back, since both read R.string.go_back, so either constant gives
     * the same text.
     */
    public static final int go_back = R.string.go_back;
    /**
     * The three load_failed variants are distinct strings, so callers pick one per failure: a
     * general one, a full SD card and a failed unzip.
     */
    public static final int load_failed_and_retry = R.string.load_failed_and_retry;
    public static final int load_failed_sdfull_and_retry = R.string.load_failed_sdfull_and_retry;
    public static final int load_failed_unzip_and_retry = R.string.load_failed_unzip_and_retry;
}

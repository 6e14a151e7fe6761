package res;

import com.caldario.epaper.R;

/**
 * String ids, each the generated R's id of the string of the same name.
 */
public final class Strings {
    public static final int cancel_favorite_faild_try_later = R.string.cancel_favorite_faild_try_later;
    public static final int favorite_faild_try_later = R.string.favorite_faild_try_later;
    public static final int go_back = R.string.go_back;
    public static final int load_failed_and_retry = R.string.load_failed_and_retry;
    public static final int load_failed_sdfull_and_retry = R.string.load_failed_sdfull_and_retry;
    public static final int load_failed_unzip_and_retry = R.string.load_failed_unzip_and_retry;
}

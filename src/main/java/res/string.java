package res;

import com.caldario.epaper.R;

/**
 * String ids, each the generated R's id of the string of the same name.
 */
public final class string {
    public static final int get_permiss_no = R.string.get_permiss_no;
    public static final int get_permiss_ok = R.string.get_permiss_ok;
    public static final int get_permiss_title = R.string.get_permiss_title;
    public static final int get_sdcard_permiss_content_audio = R.string.get_sdcard_permiss_content_audio;
    public static final int load_faild_check_net_work = R.string.load_faild_check_net_work;
    public static final int load_faild_try_later = R.string.load_faild_try_later;
    public static final int read_and_write_local_storage_permissions = R.string.read_and_write_local_storage_permissions;
    public static final int play_audio_faild = R.string.play_audio_faild;
}

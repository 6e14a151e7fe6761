package res;

import com.caldario.epaper.R;

/**
 * Image ids, each the generated R's id of the mipmap of the same name.
 */
public final class mipmap {
    public static final int dk_icon_sound_3 = R.mipmap.dk_icon_sound_3;
}

package res;

import com.caldario.epaper.R;

/**
 * Image ids, each the generated R's id of the mipmap image of the same name.
 */
public final class Drawables {
    public static final int ic_new_version = R.mipmap.ic_new_version;
    public static final int sort_def = R.mipmap.sort_def;
    public static final int sort_rev = R.mipmap.sort_rev;
}

package resources;

import com.caldario.epaper.R;

/**
 * The drawing journal's view ids, each the generated R's id of the same name.
 */
public final class IdRes {
    public static final int mainContainer = R.id.mainContainer;
    public static final int rb_paintStyle = R.id.rb_paintStyle;
    public static final int rb_eraser = R.id.rb_eraser;
    public static final int tv_finish = R.id.tv_finish;
    public static final int tv_save = R.id.tv_save;
    public static final int iv_exit = R.id.iv_exit;
    public static final int pallete = R.id.pallete;
    public static final int panel = R.id.panel;
    public static final int up = R.id.up;
    public static final int down = R.id.down;
}

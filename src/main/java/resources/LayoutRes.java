package resources;

import com.caldario.epaper.R;

/**
 * The drawing journal's layouts, each the generated R's layout of the same name.
 */
public final class LayoutRes {
    public static final int main = R.layout.main;
    public static final int toast = R.layout.toast;
}

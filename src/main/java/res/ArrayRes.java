package res;

import com.caldario.epaper.R;

/**
 * Array ids, each the generated R's id of the string array of the same name.
 */
public final class ArrayRes {
    public static final int read_style = R.array.read_style;
    public static final int read_times = R.array.read_times;
}

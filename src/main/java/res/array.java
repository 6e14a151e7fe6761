package res;

import com.caldario.epaper.R;

/**
 * Array ids, each the generated R's id of the string array of the same name.
 */
public final class array {
    public static final int read_times = R.array.read_times;
    public static final int sentence_read_style = R.array.sentence_read_style;
}

package res;

import com.caldario.epaper.R;

/**
 * Layout ids, each the generated R's id of the layout of the same name.
 */
public final class layout {
    public static final int activity_sentence_read = R.layout.activity_sentence_read;
}

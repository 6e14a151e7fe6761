package res;

import com.caldario.epaper.R;

/**
 * String ids, each the generated R's id of the string of the same name.
 */
public final class RString {
    public static final int choose_word_count = R.string.choose_word_count;
    public static final int expected_minutes = R.string.expected_minutes;
    public static final int follow_read_time = R.string.follow_read_time;
    public static final int choose_sentence_count = R.string.choose_sentence_count;
    public static final int choose_big_question_count = R.string.choose_big_question_count;
}

package res;

import com.caldario.epaper.R;

/**
 * Layout ids, each the generated R's id of the layout of the same name.
 */
public final class layout {
    public static final int activity_sentence_read = R.layout.activity_sentence_read;
    public static final int item_choose_service = R.layout.item_choose_service;
    public static final int activity_choose_word_ex_list_child = R.layout.activity_choose_word_ex_list_child;
    public static final int activity_choose_word_ex_list_parent = R.layout.activity_choose_word_ex_list_parent;
    public static final int activity_choose_sentence_list_item = R.layout.activity_choose_sentence_list_item;
}

package res;

import com.caldario.epaper.R;

/**
 * View ids, each the generated R's id of the same name.
 */
public final class id {
    public static final int choose_read_sentence_style = R.id.choose_read_sentence_style;
    public static final int choose_read_sentence_times = R.id.choose_read_sentence_times;
    public static final int choose_sentence_detail_text = R.id.choose_sentence_detail_text;
    public static final int choose_sentence_finish = R.id.choose_sentence_finish;
    public static final int choose_sentence_work_long_text = R.id.choose_sentence_work_long_text;
    public static final int choose_work_sentence = R.id.choose_work_sentence;
    public static final int sentence_work_list_view = R.id.sentence_work_list_view;
    public static final int work_sentence_go_back = R.id.work_sentence_go_back;
    public static final int choose_word = R.id.choose_word;
    public static final int choose_word_grid = R.id.choose_word_grid;
    public static final int choose_word_text = R.id.choose_word_text;
    public static final int iv_icon = R.id.iv_icon;
    public static final int rl_all = R.id.rl_all;
    public static final int tv_service_name = R.id.tv_service_name;
    public static final int choose_sentence_work_content = R.id.choose_sentence_work_content;
    public static final int choose_senten_name_text = R.id.choose_senten_name_text;
    public static final int word_audios_img = R.id.word_audios_img;
}

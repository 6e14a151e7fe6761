/*
 * Maps colour names to the generated R.color ids for this package. Each value equals R's field of
 * the same name, so the same colour named here and in another mapping class holds one id.
 */
package app.res2;

import com.caldario.epaper.R;

/**
 * Colour ids, each the generated R's id of the colour of the same name.
 */
public final class ColorRes {
    public static final int book_desk_grade_name = R.color.book_desk_grade_name;
    public static final int score_red = R.color.score_red;
    public static final int color_btn_disable = R.color.color_btn_disable;
    /**
     * Also present in app.res.ColorRes; both fields hold R.color.color_light_green.
     */
    public static final int color_light_green = R.color.color_light_green;
    public static final int black = R.color.black;
    public static final int bookcase_dialog_bg = R.color.bookcase_dialog_bg;
    public static final int cataloginfo_context = R.color.cataloginfo_context;
    public static final int gray = R.color.gray;
    /**
     * Three grey shades that differ only in their numbered suffix; their values come from the
     * colour resources.
     */
    public static final int light_gray15 = R.color.light_gray15;
    public static final int light_gray16 = R.color.light_gray16;
    public static final int light_gray17 = R.color.light_gray17;
    public static final int white = R.color.white;
    public static final int tea_work_eff_time = R.color.tea_work_eff_time;
    public static final int red = R.color.red;
    public static final int default_text_color = R.color.default_text_color;
    public static final int select_question_gray = R.color.select_question_gray;
    public static final int word_price_checked = R.color.word_price_checked;
    public static final int def_line_color = R.color.def_line_color;
    /**
     * A separate resource from white, even though the names look alike.
     */
    public static final int color_ffffff = R.color.color_ffffff;
    public static final int light_gray6 = R.color.light_gray6;
}

/*
 * Re-exports styleable arrays and their indexes. Each int[] is the attribute set passed to
 * obtainStyledAttributes, and each int named after it is the position of one attribute in that
 * set. That position is the index to use with the returned TypedArray.
 */
package app.res;

import com.caldario.epaper.R;

/**
 * Styleable attribute arrays and their indexes for the lib's custom views, each the generated R's
 * styleable of the same name.
 */
public final class ResourceIds2 {
    /**
     * The microphone view's attribute set, followed by its indexes.
     */
    public static final int[] microphone = R.styleable.microphone;
    public static final int microphone_microphone_color = R.styleable.microphone_microphone_color;
    public static final int microphone_microphone_image = R.styleable.microphone_microphone_image;
    public static final int microphone_microphone_stroke = R.styleable.microphone_microphone_stroke;
    /**
     * The progress_button view's attribute set, followed by its indexes.
     */
    public static final int[] progress_button = R.styleable.progress_button;
    public static final int progress_button_buffering_image = R.styleable.progress_button_buffering_image;
    public static final int progress_button_progress_color = R.styleable.progress_button_progress_color;
    public static final int progress_button_sound_play = R.styleable.progress_button_sound_play;
    public static final int progress_button_sound_stop = R.styleable.progress_button_sound_stop;
    public static final int progress_button_stroke = R.styleable.progress_button_stroke;
    /**
     * The relation_menu2 attribute set, followed by its indexes.
     */
    public static final int[] relation_menu2 = R.styleable.relation_menu2;
    public static final int relation_menu2_menus = R.styleable.relation_menu2_menus;
    public static final int relation_menu2_selector_background = R.styleable.relation_menu2_selector_background;
}

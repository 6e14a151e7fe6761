/*
 * Mutable settings for a wheel-based picker: host views, button texts, date range, per-column
 * labels and offsets, and styling defaults. The constructor only chooses the layout, using the
 * options layout for type 1 and the time layout for any other value. All fields are public and are
 * read or written directly.
 */
package picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;

import java.util.Calendar;

import listener.OnSelectListener;
import pickerres.LayoutIds;

public class PickerConfig {
    public ViewGroup decorView;
    public Context context;
    public String submitText, cancelText, titleText;
    public boolean isDialog;
    public OnSelectListener callback;
    public View.OnClickListener clickListener;

    public Calendar selectedDate;
    public Calendar startDate;
    public Calendar endDate;
    public int startYear, endYear;

    public String labelYear, labelMonth, labelDay, labelHour, labelMinute, labelSecond;
    public int yearOffset, monthOffset, dayOffset, hourOffset, minuteOffset, secondOffset;

    public boolean cyclic = false;
    public boolean isCenterLabel = false;
    public boolean isTimeVisible = false;
    public boolean isAnimated = false;
    /**
     * Six flags, one per column; by default the first three are on and the last three off.
     */
    public boolean[] typeFlags = new boolean[]{true, true, true, false, false, false};
    public boolean showYear = false;
    public boolean showMonth = false;

    /**
     * Colors are packed ARGB ints and sizes are plain numbers. All of these are defaults that
     * callers may overwrite before the picker is built.
     */
    public int gravity = 17;
    public int textColorSubmit = -16417281;
    public int textColorCancel = -16417281;
    public int textColorTitle = -16777216;
    public int bgColor = -1;
    public int titleBgColor = -657931;
    public int buttonTextSize = 17;
    public int titleTextSize = 18;
    public int textSize = 18;
    public int textColorOut = -5723992;
    public int textColorCenter = -14013910;
    public int dividerColor = -2763307;
    public int outsideColor = -1;
    public float lineSpacingMultiplier = 1.6F;
    public boolean cancelable = true;
    public boolean isCenterLabelVisible = false;
    public Typeface typeface = Typeface.MONOSPACE;
    /**
     * Uses the divider style enum from the wheel view library, defaulting to FILL.
     */
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int itemsVisible = 9;
    public boolean showMinute = false;

    public int layoutResId;

    // type 为 1 时使用选项布局，否则使用时间布局
    public PickerConfig(int type) {
        if (type == 1) {
            this.layoutResId = LayoutIds.pickerview_options;
        } else {
            this.layoutResId = LayoutIds.pickerview_time;
        }
    }
}

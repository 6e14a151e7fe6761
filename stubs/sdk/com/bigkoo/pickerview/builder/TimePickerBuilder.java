package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no package
 * registry serves. Only the members the app calls: collects the options of a date-and-time
 * picker and builds it.
 */
public class TimePickerBuilder {

    final Context context;
    final OnTimeSelectListener listener;
    boolean[] shownFields = new boolean[]{true, true, true, false, false, false};
    String[] labels;
    boolean cyclic;
    int textSize = 18;
    Calendar selectedDate;
    Calendar startDate;
    Calendar endDate;
    ViewGroup container;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which of year, month, day, hour, minute and second are picked. */
    public TimePickerBuilder setShownFields(boolean[] shownFields) {
        this.shownFields = shownFields;
        return this;
    }

    public TimePickerBuilder setLabels(String year, String month, String day, String hours, String mins,
                                       String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TimePickerBuilder setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
        return this;
    }

    public TimePickerBuilder setRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** The view the picker is shown in; null shows it as a dialog over the screen. */
    public TimePickerBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, shownFields, selectedDate, startDate, endDate);
    }
}

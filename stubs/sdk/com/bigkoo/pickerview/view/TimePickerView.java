/*
 * Unlike Android-PickerView, which shows its own wheel picker, this stub ignores the builder's
 * labels, text size, cyclic setting and container. It asks with the platform's date dialog and
 * then, when hours or minutes are shown, a 24-hour time dialog, and always sets seconds to zero.
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no package
 * registry serves. Only the members the app calls. show() lets the user pick a date and then,
 * when hours or minutes are shown, a time, with the platform's dialogs, keeps the pick inside the
 * range and tells the listener.
 */
public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] shownFields;
    private final Calendar selected;
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] shownFields,
                          Calendar selectedDate, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.shownFields = shownFields;
        this.selected = selectedDate != null ? (Calendar) selectedDate.clone() : Calendar.getInstance();
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void show() {
        DatePickerDialog dateDialog = new DatePickerDialog(context, (view, year, month, day) -> {
            selected.set(year, month, day);
            boolean withTime = shownFields != null && shownFields.length > 4 && (shownFields[3] || shownFields[4]);
            if (withTime) {
                new TimePickerDialog(context, (timeView, hour, minute) -> {
                    selected.set(Calendar.HOUR_OF_DAY, hour);
                    selected.set(Calendar.MINUTE, minute);
                    deliver();
                }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
            } else {
                deliver();
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            dateDialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            dateDialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        dateDialog.show();
    }

    private void deliver() {
        selected.set(Calendar.SECOND, 0);
        if (startDate != null && selected.before(startDate)) {
            selected.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && selected.after(endDate)) {
            selected.setTimeInMillis(endDate.getTimeInMillis());
        }
        if (listener != null) {
            listener.onTimeSelect(selected.getTime(), null);
        }
    }
}

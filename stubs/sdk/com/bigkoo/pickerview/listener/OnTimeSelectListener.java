package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no package
 * registry serves. Told the date and time the user picked.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}

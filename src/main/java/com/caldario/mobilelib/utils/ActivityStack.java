/*
 * Process-wide registry of activities kept as records keyed by class name plus tag, with the last
 * record counted as the top. push and remove keep records and the parallel classNames list in
 * step, and containsClass answers from classNames. finishAll finishes every live activity it
 * holds. currentActivity is independent of the records and changes only through
 * setCurrentActivity.
 */
package com.caldario.mobilelib.utils;

import android.app.Activity;

import com.caldario.mobilelib.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityStack {

    /**
     * Being copy-on-write, the list lets finishAll iterate over a snapshot, so records removed
     * while activities finish do not disturb the loop.
     */
    private CopyOnWriteArrayList<ActivityRecord> records = new CopyOnWriteArrayList<ActivityRecord>();
    private ArrayList<String> classNames = new ArrayList<String>();
    private Activity currentActivity;
    private static ActivityStack instance;
    private List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {

    }

    /**
     * The single instance is created on the first call and returned on every later call.
     */
    public static ActivityStack getInstance() {
        if (null == instance) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Pushing an equal record, with the same class name and tag, moves it to the top. classNames
     * gets one occurrence of the name per record held, so it can hold repeats; remove drops one
     * occurrence.
     */
    public void push(ActivityRecord record) {
        if (records.contains(record)) {
            records.remove(record);
            classNames.remove(record.className);
        }
        records.add(record);
        classNames.add(record.className);
    }


    public ActivityRecord find(String name, String tag) {
        // Probes with a record that has no activity, since equality compares only className plus
        // tag. For example, find("a.B", "x") returns the record pushed for class a.B with tag "x",
        // or null.
        int index = records.indexOf(new ActivityRecord(name, tag));
        return (index < 0 || index >= records.size()) ? null : records.get(index);
    }

    /**
     * 获取当前栈内正显示第一个activity
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 获取栈顶activity的class Name
     */
    public String getTopClassName() {
        // An empty stack gives "" rather than null.
        if (null == records || records.size() <= 0) {
            return "";
        }
        ActivityRecord record = records.get(records.size() - 1);
        return record.className;
    }

    /**
     * 判断栈中是否存在该类的activity
     */
    public boolean containsClass(Class<?> clazz) {
        // Matches by the class's full name regardless of tag, so any record of that class counts.
        return (null != classNames && null != clazz && classNames.contains(clazz.getName()));
    }

    /**
     * finish所有activity
     */
    public void finishAll() {
        if (null == records) {
            return;
        }

        for (ActivityRecord record : records) {
            if (null == record) {
                continue;
            }
            Activity ac = record.getActivity();
            // Skips records without an activity and activities that are already finishing, so
            // finish is not called twice.
            if (null == ac || ac.isFinishing()) {
                continue;
            }
            ac.finish();
        }
    }

    public void remove(ActivityRecord record) {
        // Drops one occurrence of the name from classNames, matching the one occurrence push added
        // for this record.
        classNames.remove(record.className);
        records.remove(record);
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public static class ActivityRecord {

        private Activity activity;

        private String tag;

        private boolean hidden;

        private String className;


        public ActivityRecord(BaseActivity ac, String tag) {
            this.activity = ac;
            this.tag = tag;
            // The key uses the runtime class name, so a subclass registers under its own name.
            this.className = ac.getClass().getName();
        }

        private ActivityRecord(String className, String tag) {
            this.className = className;
            this.tag = tag;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        @Override
        public boolean equals(Object o) {
            // Two records are equal when their className + tag strings match; for example, class
            // a.B with tag "x" gives "a.Bx" on both sides.
            return o instanceof ActivityRecord && toString().equals(o.toString());
        }

        @Override
        public String toString() {
            return className + tag;
        }

    }

}

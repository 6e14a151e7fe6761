/*
 * Shows a teacher's comment in a dialog with no title bar. The text given to the constructor is
 * put into the view when the dialog is first created.
 */
package com.caldario.epaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.libs.utils.CWLog;

/**
 * 老师评语的窗口
 */
public class TeacherCommentDialog extends Dialog {
    private Context context;
    private TextView teacherCommentView;
    /**
     * Kept until onCreate, because the text view does not exist yet in the constructor.
     */
    private String comment;

    public TeacherCommentDialog(Context context, String comment) {
        super(context, R.style.dialog_teacher_comment);
        CWLog.d("dialog","######TeacherCommentDialog##########");
        this.comment = comment;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_teacher_comment);
        CWLog.d("dialog","######onCreate##########");
        teacherCommentView = (TextView) findViewById(R.id.tv_teacher_comment);
        teacherCommentView.setText(comment);
    }

}

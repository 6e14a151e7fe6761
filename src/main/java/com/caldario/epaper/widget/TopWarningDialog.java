/*
 * Shows a warning message in a dialog with no title bar, using the teacher comment dialog style.
 * The text passed to the constructor is put into the view in onCreate.
 */
package com.caldario.epaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.caldario.epaper.R;

public class TopWarningDialog extends Dialog {
    private Context context;
    private TextView warningTextView;
    private String warningText;

    public TopWarningDialog(Context context, String warningText) {
        super(context, R.style.dialog_teacher_comment);
        this.warningText = warningText;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_top_warning_msg);
        warningTextView = (TextView) findViewById(R.id.tv_warning_text);
        warningTextView.setText(warningText);
    }

}

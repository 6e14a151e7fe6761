/*
 * Shows a cancelable ProgressDialog with the same custom progress layout and a message line. The
 * view is inflated in the constructor and installed only after super.show, because ProgressDialog
 * sets up its own layout during show.
 */
package com.caldario.mobilelib.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.Style;

public class LoadingDialog extends ProgressDialog {
    private final Context context;
    private final TextView messageText;
    private final View contentView;
    
    public LoadingDialog(Context context) {
        super(context, Style.my_progress_dialog);
        this.context = context;
        setCancelable(true);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(LayoutRes.layout_dowload_progressbar, null);
        
        messageText = (TextView) contentView.findViewById(IdRes.tv_msg);

    }

    @Override
    public void setMessage(CharSequence message) {
        // Can be called before show, since the text view already exists.
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }


    @Override
    public void show() {
        super.show();
        setContentView(contentView);
    }
}

/*
 * Shows a ProgressDialog whose standard layout is replaced by a custom view with a message line
 * and a cancel button. The view is inflated in the constructor but installed only in show, after
 * super.show. The cancel button dismisses the dialog, and every dismissal, whatever its cause,
 * first runs the onDismissed hook and then notifies any DismissListener with this dialog.
 */
package com.caldario.mobilelib.widget;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.Style;

public class DownloadProgressDialog extends ProgressDialog {
    private Context context;
    private TextView messageText;
    private View contentView;
    private Button cancelButton;
    private DismissListener dismissListener;

    public DownloadProgressDialog(Context context) {
        super(context, Style.my_progress_dialog);
        this.context = context;
        initViews();
        // Evaluated once, from whether the inflated cancel button is visible; later visibility
        // changes do not update cancelability.
        setCancelable(isCancelable());
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);

        this.contentView = inflater.inflate(LayoutRes.layout_dowload_progressbar, null);

        messageText = (TextView) this.contentView.findViewById(IdRes.tv_msg);

        cancelButton = (Button) contentView.findViewById(IdRes.btn_cancel);
        cancelButton.setOnClickListener(DownloadProgressDialog.this::onCancelClicked);

        setOnDismissListener(DownloadProgressDialog.this::handleDismiss);
        getWindow().setDimAmount(0.8F);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void handleDismiss(DialogInterface dialog) {
        onDismissed();
        if (dismissListener != null) {
            dismissListener.onDialogDismissed(DownloadProgressDialog.this);
        }
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    /**
     * Empty hook for subclasses; it runs before the DismissListener on every dismissal.
     */
    public void onDismissed() {

    }

    public boolean isCancelable() {
        return cancelButton != null && cancelButton.getVisibility() == View.VISIBLE;
    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setProgressValue(int value) {
    }

    /**
     * Writes to the custom text view instead of ProgressDialog's own message, and works before
     * show because the view exists from the constructor.
     */
    @Override
    public void setMessage(CharSequence message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        // ProgressDialog builds its own layout during its first show, so the custom view is set
        // afterwards to replace it.
        super.show();
        setContentView(contentView);
    }

    public interface DismissListener {
        void onDialogDismissed(DownloadProgressDialog dialog);
    }


}

package com.caldario.mobilelib.widget;

import android.content.Context;

/**
 * The app's dialog (CustomDialog) as a question to confirm, whose message is given by its text id.
 */
public class ConfirmDialog extends CustomDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public CustomDialog setMessage(int messageRes) {
        return setMessageRes(messageRes);
    }
}

/*
 * Shows a dialog with a single line of network tips text. The text is kept from the constructor
 * and placed into the layout in onCreate, which runs when the dialog is first shown.
 */
package com.caldario.mobilelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.Style;

public class NetworkTipsDialog extends Dialog{

    private TextView tipsView;
    private String tips;

    public NetworkTipsDialog(Context context,String tips) {
        super(context, Style.dialog_network_tips);
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutRes.toast_dialog_tips);

        tipsView = (TextView) findViewById(IdRes.tx_tips);
        tipsView.setText(tips);
    }

}

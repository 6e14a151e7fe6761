/*
 * Shows a payment QR code: onCreate inflates the layout, binds the title bar and image view, wires
 * the back action, then reads the code_url extra and draws it as a 228 dp square bitmap through
 * PayUtil.createQRcodeBitmap. initView must run first, because initListener and initData both use
 * the views it looks up.
 */
package com.caldario.mobilepay.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.widget.TitleBar;
import com.caldario.mobilepay.util.PayUtil;

import app.res.IdRes;
import app.res.LayoutRes;

public class QRCodePayActivity extends Activity {

    TitleBar title_bar;
    ImageView iv_pay_qr;
    RequestQueue requestQueue;
    String code_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_qrcode);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // Null when the launching intent has no code_url extra; loadPayQR then gets a null bitmap
        // and the image view shows nothing.
        code_url = getIntent().getStringExtra("code_url");
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        loadPayQR();

    }

    private void initListener() {
        title_bar.setTitle("支付详情");

        // The back listener is set a second time here, after initView set one; both paths end in
        // finish().
        title_bar.setBackListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                QRCodePayActivity.this.onBackPressed();
            }
        });

    }

    private void initView() {
        title_bar = (TitleBar) findViewById(IdRes.title_bar);
        title_bar.setBackListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View view) {
                finish();
            }
        });
        iv_pay_qr = (ImageView) findViewById(IdRes.iv_pay_qr);
    }

    /*****************************************
     * 加载支付二维码
     **************************************/
    private void loadPayQR() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 228 dp to pixels for the screen density and truncates the result; at density
        // 2.0 this gives 456 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 228, dm);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 228, dm);

        //生成二维码图片
        Bitmap bitmap = PayUtil.createQRcodeBitmap(code_url, width, height);
        iv_pay_qr.setImageBitmap(bitmap);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

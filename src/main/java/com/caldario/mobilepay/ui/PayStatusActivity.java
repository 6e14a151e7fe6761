/*
 * Shows the outcome of a purchase, taken from the pay_result int and the PAY_DETAIL object in its
 * launching Intent, and hands that result code back to its caller. preCreate reads the extras, and
 * init sets up the TitleBar and fills in the texts. The system back key, the title bar's back
 * action and PayResultActivity's button all call setResult(), which attaches pay_result under
 * RESULT_OK and finishes.
 */
package com.caldario.mobilepay.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.TitleBar;
import com.caldario.mobilepay.bean.PayDetail;

import app.res.IdRes;
import app.res.LayoutRes;

public class PayStatusActivity extends BaseActivity {

    private PayDetail mPayDetail;
    private int result;
    private LocalActivityManager manager;
    private ViewGroup payAdvertisement;
    private TextView payResultCommodityName;
    private TextView payResultCommodityNumber;
    private TextView payResult;
    private TitleBar pay_status_title;
    @Override
    public void onBackPressed() {
        CWLog.i("debug", "onBackPressed");
        // super.onBackPressed is not called, so the back key never finishes the activity directly;
        // setResult() does the finishing after it attaches the result.
        setResult();
    }

    @Override
    protected void findViews() {
        payResult = (TextView) findViewById(IdRes.tx_pay_statues);
        payResultCommodityName = (TextView) findViewById(IdRes.tx_service_name);
        payResultCommodityNumber = (TextView) findViewById(IdRes.tx_book_number);
        pay_status_title = (TitleBar) findViewById(IdRes.pay_status_title);
    }

    public PayDetail getPayDetail() {
        return mPayDetail;
    }

    public int getResult() {
        return result;
    }

    @Override
    protected void init() {
        // The base title bar is hidden, and the layout's own TitleBar, pay_status_title, is used
        // in its place.
        hideTitleBar();
        pay_status_title.setTitle("购买结果");
        pay_status_title.setBackListener(new SafeClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                setResult();
            }
        });
        if (mPayDetail != null) {
            payResultCommodityName.setText(String.format("商品名称:%s", mPayDetail.getName()));
            payResultCommodityNumber.setText(String.format("商品数量:%s", mPayDetail.getNumber()));
        }
        if (result == 0) {
            payResult.setText("恭喜你!购买成功");

        } else {
            payResult.setText("Sorry!购买失败");
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int setView() {
        return LayoutRes.activity_pay_status;
    }

    @Override
    public void preCreate() {
        super.preCreate();
        // A missing extra defaults to 2, which this class and PayResultActivity treat as failure
        // because only 0 means success.
        result = getIntent().getIntExtra("pay_result", 2);
        mPayDetail = (PayDetail) getIntent().getSerializableExtra("PAY_DETAIL");
    }

    /**
     * The result code is always RESULT_OK, and the real outcome travels in the pay_result extra; a
     * launch with pay_result 1, for example, returns RESULT_OK with pay_result 1.
     */
    public void setResult() {
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}

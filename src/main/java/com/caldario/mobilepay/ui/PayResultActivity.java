/*
 * Result screen that has to run inside a PayStatusActivity. In preCreate it switches off the base
 * title bar and copies the result code and the PayDetail from its parent. init then shows the item
 * name and count and a success or failure message. The complete button hands control back to the
 * parent's setResult.
 */
package com.caldario.mobilepay.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.mobilepay.bean.PayDetail;
import com.caldario.mobilepay.view.PayResult;

import app.res.DrawableRes;

import androidx.core.content.res.ResourcesCompat;

public class PayResultActivity extends MPBaseActivity{

	private int result;
	private PayDetail mPayDetail;
	private TextView payResultCommodityName;
	private TextView payResultCommodityNumber;
	private TextView payResult;
	private Button payResultComplete;
	@Override
	protected void findViews() {
		payResult = (TextView) findViewById(497);
        payResultCommodityName = (TextView) findViewById(498);
        payResultCommodityNumber = (TextView) findViewById(499);
        payResultComplete = (Button) findViewById(500);
	}

	@Override
	protected void initEvent() {
		payResultComplete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The call goes to the parent, so the result is returned and finished from the
				// outer activity.
				PayStatusActivity activity = (PayStatusActivity)getParent();
				activity.setResult();
			}
		});
	}

	@Override
	protected void init() {
		if (mPayDetail != null) {
            payResultCommodityName.setText(String.format("商品名称:%s", mPayDetail.getName()));
            payResultCommodityNumber.setText(String.format("商品数量:%s", mPayDetail.getNumber()));
		}
		// Only 0 counts as success. Any other code, including the parent's default of 2 when no
		// pay_result extra was given, shows the failure text and the "重新购买" label.
		if (result == 0) {
			payResult.setText("恭喜你!购买成功");
			Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableRes.celebrate_success, null);
			payResult.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			payResultComplete.setText("完成");
		} else {
			payResult.setText("Sorry!购买失败");
			Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableRes.celebrate_success, null);
			payResultComplete.setText("重新购买");
			payResult.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}

	@Override
	protected void loadData() {
	}
	@Override
    public void preCreate() {
        super.preCreate();
        setForbiddenTitleBar(true);
        // getParent() must be a PayStatusActivity. If this activity is launched on its own,
        // getParent() returns null and this cast-and-call throws.
        result = ((PayStatusActivity)getParent()).getResult();
        mPayDetail = ((PayStatusActivity)getParent()).getPayDetail();
    }
	@Override
	protected View setView() {
		return new PayResult(this);
	}

}

/*
 * The screen works in one order. init builds the two pay choices. The pay button disables itself
 * and calls placeOrder, which keeps the gateway's answer in orderInfo and hands it to Alipay,
 * WeChat or the QR screen. Every outcome then comes back to checkOrder, whether it arrives as an
 * SDK callback, through onResume, or from the QR screen via onActivityResult. This includes
 * failure and cancel. checkOrder asks the gateway and opens the status screen. The pay button is
 * enabled again only when ordering fails or a network error occurs.
 */
package com.caldario.mobilepay.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.utils.RequestManager;
import com.caldario.mobilepay.adapter.PayMethodAdapter;
import com.caldario.mobilepay.alipay.AlipayHelper;
import com.caldario.mobilepay.alipay.AlipayListener;
import com.caldario.mobilepay.bean.OrderInfo;
import com.caldario.mobilepay.bean.PayDetail;
import com.caldario.mobilepay.bean.PayMethod;
import com.caldario.mobilepay.bean.Recharge;
import com.caldario.mobilepay.bean.SignParms;
import com.caldario.mobilepay.util.MPAction;
import com.caldario.mobilepay.util.PayUtil;
import com.caldario.mobilepay.view.EPayMain;
import com.caldario.mobilepay.view.EPayMethodContainer;
import com.caldario.mobilepay.view.PayDetailContainer;
import com.caldario.mobilepay.weixin.WxPayHelper;
import com.caldario.mobilepay.weixin.WxPayListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.res.DrawableRes;

import androidx.core.content.res.ResourcesCompat;

/**
 * The pay screen, opened with a PayDetail (extra PAY_DETAIL) by PayUtil.startPay and the service
 * screen: the goods, the ways to pay (WeChat, Alipay) and the pay button (EPayMain). Paying asks
 * the pay gateway for an order of the goods (MPAction.GET_UNIFIED_ORDER) and hands it to the way
 * chosen: Alipay's SDK, or WeChat, which shows the order's QR code (QRCodePayActivity) where WeChat
 * is not installed. Whether the order is paid is then read from the gateway
 * (MPAction.GET_GET_RECHARGE_INFO) and shown by PayStatusActivity, whose pay_result (0: paid) goes
 * back to the opener.
 */
public class EMainActivity extends MPBaseActivity implements AlipayListener, WxPayListener {

	/**
	 * Request codes onActivityResult uses to tell the QR screen's return from the status screen's.
	 */
	private static final int REQUEST_QR_PAY = 1;
	private static final int REQUEST_PAY_STATUS = 2;

	/**
	 * Read from the intent in preCreate; init and placeOrder use it without a null check, so the
	 * opener must supply it.
	 */
	private PayDetail payDetail;
	private ListView payMethodList;
	private PayMethodAdapter payMethodAdapter;
	private Button payButton;
	/**
	 * Set when an order succeeds; checkOrder reads its recharge number, so each path into
	 * checkOrder follows a successful placeOrder.
	 */
	private OrderInfo orderInfo;

	@Override
	public void preCreate() {
		payDetail = (PayDetail) getIntent().getSerializableExtra("PAY_DETAIL");
	}

	@Override
	protected View setView() {
		return new EPayMain(this, 2);
	}

	@Override
	protected void findViews() {
		payMethodList = (ListView) findViewById(EPayMethodContainer.payMethodLV);
		payButton = (Button) findViewById(EPayMain.payOk);
	}

	@Override
	protected void initEvent() {
		payMethodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				payMethodAdapter.setChecked((ImageView) view.findViewById(PayMethodAdapter.PayMethodItem.payMethodBoxIv), position);
				// The button is enabled only for a real pay way; a row of type PAY_TYPE_DETAIL
				// disables it.
				payButton.setEnabled(payMethodAdapter.getPayMethod().getPayType() != PayMethod.PayType.PAY_TYPE_DETAIL);
			}
		});
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled while the order request runs so a second tap cannot place a second
				// order; the error paths in placeOrder and send enable it again.
				payButton.setEnabled(false);
				placeOrder(payMethodAdapter.getPayMethod().getPayType());
			}
		});
	}

	@Override
	protected void init() {
		setTitleBarText("确认支付");
		String price = "￥" + PayUtil.radixPoint(payDetail.getPrice(), 2);
		((TextView) findViewById(PayDetailContainer.payDetailName)).setText(payDetail.getName());
		((TextView) findViewById(PayDetailContainer.payDetailPrice)).setText(price);
		((TextView) findViewById(PayDetailContainer.payDetailNumber)).setText("数量：" + payDetail.getNumber());
		((TextView) findViewById(PayDetailContainer.payDetailTotal)).setText("合计：" + price);
		if (!TextUtils.isEmpty(payDetail.getIcon())) {
			ImageLoader.getInstance().displayImage(payDetail.getIcon(), (ImageView) findViewById(PayDetailContainer.payDetailIcon));
		}

		List<PayMethod> payMethods = new ArrayList<PayMethod>();
		payMethods.add(payMethod("微信支付", "使用微信扫码或微信客户端支付", PayMethod.PayType.PAY_TYPE_WEI_XIN, DrawableRes.weixin_icon));
		payMethods.add(payMethod("支付宝支付", "使用支付宝客户端支付", PayMethod.PayType.PAY_TYPE_ALIPAY, DrawableRes.alipay_icon));
		payMethodAdapter = new PayMethodAdapter(this, payMethods);
		payMethodList.setAdapter(payMethodAdapter);
		// The list marks its first way as chosen when it shows it.
		payButton.setEnabled(true);
	}

	private PayMethod payMethod(String name, String hint, int payType, int icon) {
		PayMethod payMethod = new PayMethod();
		payMethod.setName(name);
		payMethod.setHint(hint);
		payMethod.setPayType(payType);
		payMethod.setIcon(ResourcesCompat.getDrawable(getResources(), icon, null));
		return payMethod;
	}

	@Override
	protected void loadData() {
	}

	/**
	 * Asks the pay gateway for an order of the goods, to be paid the given way.
	 */
	private void placeOrder(final int payType) {
		SignParms signParms = payDetail.getSingParms();
		Map<String, String> params = new HashMap<String, String>();
		// These two entries name the gateway module and action that serve the request; the rest
		// are the order's fields.
		params.put("REQUEST_MODULES", MPAction.class.getName());
		params.put("REQUEST_ACTION", MPAction.GET_UNIFIED_ORDER);
		params.put("userId", String.valueOf(signParms.getUserId()));
		params.put("userName", signParms.getUserName());
		params.put("brandId", String.valueOf(signParms.getBrandId()));
		params.put("serviceId", signParms.getServiceId());
		params.put("goods_num", String.valueOf(signParms.getGoods_num()));
		params.put("total_fee", PayUtil.radixPoint(signParms.getTotal_fee(), 2));
		params.put("rechargeType", String.valueOf(payType));
		params.put("typeId", String.valueOf(payDetail.getTypeId()));
		send(params, OrderInfo.class, new BaseRequest.ResponseCallback() {
			@Override
			public void success(Object result, int ret, int errcode, String msg) {
				orderInfo = (OrderInfo) result;
				// Any type other than Alipay takes the WeChat path.
				if (payType == PayMethod.PayType.PAY_TYPE_ALIPAY) {
					AlipayHelper alipayHelper = new AlipayHelper(EMainActivity.this, EMainActivity.this);
					alipayHelper.payAction(alipayHelper.getOrderInfo(orderInfo, payDetail,
							PayUtil.radixPoint(payDetail.getPrice(), 2)), orderInfo.getSign());
				} else {
					WxPayHelper wxPayHelper = WxPayHelper.getInstance();
					wxPayHelper.initPay(EMainActivity.this, EMainActivity.this, orderInfo.getAppid());
					// With the app installed, WeChat's answer comes back later through onResume
					// into the onWXPay callbacks. Without it, the QR screen opens, and its return
					// starts the check.
					if (wxPayHelper.isWXAppInstalled()) {
						wxPayHelper.sendReq(orderInfo);
					} else {
						Intent intent = new Intent(EMainActivity.this, QRCodePayActivity.class);
						intent.putExtra("code_url", orderInfo.code_url);
						startActivityForResult(intent, REQUEST_QR_PAY);
					}
				}
			}

			@Override
			public void error(int errcode, String msg) {
				showError(msg);
				payButton.setEnabled(true);
			}
		});
	}

	/**
	 * Reads from the pay gateway whether the order was paid, and shows the result.
	 */
	private void checkOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MPAction.class.getName());
		params.put("REQUEST_ACTION", MPAction.GET_GET_RECHARGE_INFO);
		params.put("rechargeNo", orderInfo.getRechargeNo());
		send(params, Recharge.class, new BaseRequest.ResponseCallback() {
			@Override
			public void success(Object result, int ret, int errcode, String msg) {
				// Maps the gateway's status to the status screen's code: status 1 gives 0 (paid),
				// and any other status gives 1.
				showPayStatus(((Recharge) result).getStatus() == 1 ? 0 : 1);
			}

			@Override
			public void error(int errcode, String msg) {
				showError(msg);
				// A failed check still opens the status screen, as not paid.
				showPayStatus(1);
			}
		});
	}

	private void send(Map<String, String> params, Class<?> responseClass, BaseRequest.ResponseCallback callback) {
		// Network-level failures of either request show a message and enable the button again; in
		// that case no status screen is opened.
		BaseRequest request = new HttpRequest(Request.Method.POST, params, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showError("网络连接出错，请稍后重试");
				payButton.setEnabled(true);
			}
		}, callback);
		request.setResponseDataType(2);
		// The callbacks cast their result object to this class, so it must match the response each
		// caller expects.
		request.setResponseClazz(responseClass);
		RequestManager.getInstance().addRequest(request);
	}

	private void showPayStatus(int payResult) {
		Intent intent = new Intent(this, PayStatusActivity.class);
		intent.putExtra("pay_result", payResult);
		intent.putExtra("PAY_DETAIL", payDetail);
		startActivityForResult(intent, REQUEST_PAY_STATUS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks whatever result code the QR screen returns, since the order may have been paid by
		// scanning either way.
		if (requestCode == REQUEST_QR_PAY) {
			checkOrder();
		} else if (requestCode == REQUEST_PAY_STATUS && resultCode == RESULT_OK) {
			// Only an OK result is passed on, with the status screen's data carrying pay_result;
			// any other result keeps this screen open.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hands on WeChat's answer, which WXPayEntryActivity left with the helper.
		WxPayHelper.getInstance().onResumeResultData();
	}

	@Override
	protected void onDestroy() {
		// Released before super, while the activity is still whole, so WeChat's helper keeps no
		// hold on this screen.
		WxPayHelper.getInstance().release();
		super.onDestroy();
	}

	@Override
	public void onAliPaySucc(String result) {
		// Each Alipay outcome, success or not, ends in a gateway check, so the gateway's record
		// decides the status shown.
		checkOrder();
	}

	@Override
	public void onAliPaying(String msg) {
		checkOrder();
	}

	@Override
	public void onAliPayFailure(String msg) {
		showError(msg);
		checkOrder();
	}

	@Override
	public void onAliPayErr(int errCode, String msg) {
		showError(msg);
		checkOrder();
	}

	@Override
	public void onWXPaySucc(String msg) {
		checkOrder();
	}

	@Override
	public void onWXPayFailure(int errCode, String msg) {
		// The error is shown first, then the order is still checked, as for cancel below.
		showError(msg);
		checkOrder();
	}

	@Override
	public void onWXPayCencel() {
		checkOrder();
	}
}

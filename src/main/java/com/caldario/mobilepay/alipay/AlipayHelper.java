/*
 * Wraps the Alipay SDK PayTask to start a payment and to check whether an account exists, and
 * reports the outcomes to an AlipayListener. getOrderInfo builds the quoted key=value order
 * string, and the caller signs it. payAction then appends the signature and sign type and runs
 * PayTask.pay on an AsyncTask, and the result status is mapped to one listener callback on the
 * main thread. checkAction runs the account check on a plain thread and posts the boolean back to
 * this Handler, which shows it in a Toast. With a null listener, neither result is reported.
 */
package com.caldario.mobilepay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilepay.bean.OrderInfo;
import com.caldario.mobilepay.bean.PayDetail;

/**
 * The no-argument Handler constructor binds to the creating thread's Looper, so this helper must
 * be created on a thread that has one, such as the main thread.
 */
public class AlipayHelper extends Handler {
	
	private Activity mActivity;
	private AlipayListener mListener;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	public AlipayHelper(Activity activity, AlipayListener Listener) {
		mActivity = activity;
		mListener = Listener;
	}
	
	/**
	 * orderInfo is sent unchanged, so it must be exactly the string that was signed. The result is
	 * orderInfo&sign="<sign>"&sign_type="RSA".
	 */
	public void payAction(String orderInfo, String sign) {
		/**
		 * 签名后的支付参数
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();
		CWLog.d("PayRequest", "最终请求支付宝参数:" + payInfo);
		// Each call creates a new AsyncTask because a task instance can be executed only once.
		new AlipayTask().execute(payInfo);
	}
	
	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * 拼接支付宝支付的订单信息
	 */
	public String getOrderInfo(OrderInfo orderInfo, PayDetail paydetail, String price) {
		// 签约合作者身份ID
		StringBuffer sb = new StringBuffer();
		// Every value is wrapped in double quotes, the same format payAction uses for the
		// signature, and fields are appended in a fixed order.
		sb.append("partner=\"");
		sb.append(orderInfo.getPartner());
		sb.append("\"");

		// 签约卖家支付宝账号
		sb.append("&seller_id=\"");
		sb.append(orderInfo.getSelleremail());
		sb.append("\"");

		// 商户网站唯一订单号
		sb.append("&out_trade_no=\"");
		sb.append(orderInfo.getRechargeNo());
		sb.append("\"");

		// 商品名称
		sb.append("&subject=\"");
		sb.append(paydetail.getName());
		sb.append("\"");

		// 商品详情
		sb.append("&body=\"");
		sb.append(paydetail.getName());
		sb.append("\"");
		
		Context context = BaseApplication.getInstance();
		// For the package com.caldario.listenspeak, typeId is always 3. Without an application
		// context, the PayDetail value is used.
		if ("com.caldario.listenspeak".equals(context != null ? context
				.getPackageName() : "")) {
			sb.append("&typeId=\"");
			sb.append(3);
			sb.append("\"");
		} else {
			sb.append("&typeId=\"");
			sb.append(paydetail.getTypeId());
			sb.append("\"");
		}

		// 商品金额
		sb.append("&total_fee=\"");
		// price is inserted as given, so the caller must pass it already formatted as the amount
		// to charge.
		sb.append(price);
		sb.append("\"");

		// 服务器异步通知页面路径
		sb.append("&notify_url=\"");
		sb.append("https://api.payment.example/gateway/v6/pay/alicallback/alipaynotify");
		sb.append("\"");
		// 接口名称， 固定值
		sb.append("&service=\"mobile.securitypay.pay");
		sb.append("\"");

		// 支付类型， 固定值
		sb.append("&payment_type=\"1");
		sb.append("\"");

		// 参数编码， 固定值
		sb.append("&_input_charset=\"utf-8");
		sb.append("\"");

		// 设置未付款交易的超时时间
		sb.append("&it_b_pay=\"30m");
		sb.append("\"");

		CWLog.e("debug", sb.toString());
		return sb.toString();
	}
	
	/**
	 * 检查支付宝账户是否存在
	 * 
	 */
	public void checkAction() {
		// The check runs off the calling thread, and its result comes back through handleMessage.
		Runnable checkRunnable = new AlipayCheckTask();
		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}
	
	private class AlipayTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... args) {
			// pay returns the raw result string, which PayResult parses in onPostExecute.
			final String payInfo = args[0];
			// 构造PayTask 对象
			PayTask alipay = new PayTask(mActivity);
			// 调用支付接口，获取支付结果
			String result = alipay.pay(payInfo);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			CWLog.d("PayRequest", "支付宝响应结果:" + result);
			// onPostExecute runs on the main thread, so listener callbacks can update the UI
			// directly.
			if(mListener == null) {
				return;
			}
			
			PayResult payResult = new PayResult(result);
			String resultInfo = payResult.getResult();
			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, AliPayErrCode.ALIPAY_SUCC)) {
				mListener.onAliPaySucc(resultInfo);
			} else if (TextUtils.equals(resultStatus, AliPayErrCode.ALIPAY_ING)) {//处理中
				mListener.onAliPaying("正在处理中..." + resultInfo);
			} else if (TextUtils.equals(resultStatus, AliPayErrCode.ALIPAY_FAILURE)) {//订单支付失败
				mListener.onAliPayFailure("订单支付失败!" + resultInfo);
			} else if (TextUtils.equals(resultStatus, AliPayErrCode.ALIPAY_CENCEL)) {//用户中途取消
				mListener.onAliPayFailure("您取消了支付!" + resultInfo);
			} else if (TextUtils.equals(resultStatus, AliPayErrCode.ALIPAY_NET_ERR)) {//网络连接错误
				// Only the network-error branch passes a numeric code, which is parsed from the
				// constant; every other failure goes to onAliPayFailure with a message.
				mListener.onAliPayErr(Integer.parseInt(AliPayErrCode.ALIPAY_NET_ERR), "网络连接出错!" + resultInfo);
			} else {
				// An unknown or null status ends up here, and resultInfo is not included.
				mListener.onAliPayFailure("其它出错原因!");//其他原因
			}
		}
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(mListener == null) {
			return;
		}
		switch (msg.what) {
			case SDK_CHECK_FLAG: {
				// msg.obj is a boxed Boolean, so the toast shows true or false.
				Toast.makeText(mActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
		}
	}
	
	private class AlipayCheckTask implements Runnable {

		@Override
		public void run() {
			// 构造PayTask 对象
			PayTask payTask = new PayTask(mActivity);
			// 调用查询接口，获取查询结果
			boolean isExist = payTask.checkAccountIfExist();
			Message msg = new Message();
			msg.what = SDK_CHECK_FLAG;
			msg.obj = isExist;
			// sendMessage queues the message on this Handler's Looper, so handleMessage runs on
			// the thread that created the helper, not on this worker thread.
			sendMessage(msg);
		}
	}
	
	/**
	 * 支付宝返回的状态码
	 */
	public static class AliPayErrCode {
		public static final String ALIPAY_SUCC = "9000";//支付成功
		public static final String ALIPAY_FAILURE = "4000";//订单支付失败	
		public static final String ALIPAY_CENCEL = "6001";//用户中途取消	
		public static final String ALIPAY_NET_ERR = "6002";//网络连接出错	
		public static final String ALIPAY_ING = "8000";//正在处理中	
		
	}
}

/*
 * A clickable summary card for one service that shows its name, logo and promotion details. update
 * stores the service and fills the views. When the service has a promotion, the card shows the
 * first price tier's original price struck through, its discounted price and a discount in tenths.
 * It also shows the days left until the promotion ends. Tapping the card opens a page for the
 * stored service id through PageNavigator. The view must be created with an Activity as its
 * context.
 */
package com.caldario.epaper.modules.me.ui.mall;

import app.util.PageNavigator;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.modules.me.bean.ProPrice;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.DateUtils;
import com.caldario.libs.utils.CWLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.text.DecimalFormat;
import java.util.Date;

public class ItemServiceBrief extends LinearLayout {

	/**
	 * Set by update and read by the click listener. A tap before any update does nothing.
	 */
	private Service mService;
	private ImageView iv_service_logo;
	private TextView tv_service_name;
	private TextView tv_on_sale_remain_time;
	private TextView money_singn1_sale;
	private TextView tv_discoint_sale;
	private TextView price_now_sale;

	public ItemServiceBrief(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(
				LayoutRes.item_service_brief, this);
		initView();
	}

	public ItemServiceBrief(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(
				LayoutRes.item_service_brief, this);
		initView();
	}

	public ItemServiceBrief(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(
				LayoutRes.item_service_brief, this);
		initView();
	}

	private SpannableString msp = null;
	
	private void initView() {
		iv_service_logo = (ImageView) findViewById(ResourceIds.iv_service_logo);
		tv_service_name = (TextView) findViewById(ResourceIds.tv_service_name);
		tv_on_sale_remain_time = (TextView) findViewById(ResourceIds.tv_on_sale_remain_time);
		
		tv_discoint_sale = (TextView) findViewById(ResourceIds.tv_discoint_sale);
		money_singn1_sale = (TextView) findViewById(ResourceIds.money_singn1_sale);
		price_now_sale = (TextView) findViewById(ResourceIds.price_now_sale);
		
		// The cast to Activity throws if the view was built with a context that is not an
		// Activity.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mService != null){
					PageNavigator.open((Activity)getContext(), StringIds.go_back, mService.getId(), -1, 1004 ,"");
				}
			}
		});
	}

	
	/**
	 * A null service leaves every view and the stored service unchanged. When a service has no
	 * promotion, the price, discount and time views keep whatever an earlier update put in them.
	 */
	public void update(Service service) {
		if (service != null) {
			
			mService = service; 
			
			tv_service_name.setText(service.getName());
			
			if(service.getPromotion() != null){
				// Only tier 0 of the promotion is shown, so this needs a non-empty price list. The
				// span covers the whole string, currency sign included.
				String priceContent = "￥"+service.getPromotion().getPrice().get(0).getOprice();
				msp = new SpannableString(priceContent);
				msp.setSpan(new StrikethroughSpan(), 0, priceContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				money_singn1_sale.setText(msp);
			}
			
			String url_logo = service.getLogo();
			if (TextUtils.isEmpty(url_logo)) {
				url_logo = "drawable://" + DrawableIds2.default_img_bg_small;
			}
			ImageLoader.getInstance().displayImage(url_logo, iv_service_logo,
					AppConfig.getDisplayImageOptions());

			if(service.getPromotion() != null){
				price_now_sale.setText(service.getPromotion().getPrice().get(0).getDprice()+"");
				
				// Worked example: dprice 30 and oprice 50 give 10 × 0.6 = 6.0, shown as "6.0折". A
				// dprice of zero or less takes the 0 branch, which "#.0" formats as ".0".
				Double discount = (new Double(service.getPromotion().getPrice().get(0).getDprice()) > 0) ? 10*(Double.valueOf(service.getPromotion().getPrice().get(0).getDprice())/
						Double.valueOf(service.getPromotion().getPrice().get(0).getOprice()))
					  : 0;
				tv_discoint_sale.setText(new DecimalFormat("#.0") .format(discount)+"折");	
				
				Date serviceEndTime = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", service.getPromotion().getEndTime());
				
				Date currentTime = new Date(); 
				
				CWLog.d("caldario","#########service.getPromotion().getEndTime()########"+service.getPromotion().getEndTime());
				
				long remainTime = serviceEndTime.getTime() - currentTime.getTime();
				
				// Worked example: 90,061,000 ms left gives 1 day, shown as "01天". Hours, minutes
				// and seconds are computed only for the debug logs below, and the view shows days
				// alone.
				String remainDay = String.format("%02d", remainTime / (24 * 60 * 60 * 1000));
				String remainHours = String.format("%02d", remainTime % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)); 
				String remainMin = String.format("%02d", remainTime % (60 * 60 * 1000) / (60 * 1000));
				String remainSecond = String.format("%02d", remainTime % (60 * 1000) / (1000));
				
				
				CWLog.d("caldario","#########remainDay########"+remainDay);
				CWLog.d("caldario","#########remainHours########"+remainHours);
				CWLog.d("caldario","#########remainMin########"+remainMin);
				CWLog.d("caldario","#########remainSecond########"+remainSecond);
				
				tv_on_sale_remain_time.setText(remainDay+"天");
				
			}
			
		}
	}
}

/*
 * A countdown strip that shows how long a promotion has left, as hours, minutes and seconds.
 * update reads the end time, computes the milliseconds left from now and draws them once. It then
 * starts a Handler tick that takes one second off the stored value each second and redraws. A
 * service with no promotion hides the whole strip. The owner must call onDestroy when the view
 * goes away so that the tick stops re-posting itself.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.util.DateUtils;
import com.caldario.libs.utils.CWLog;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.util.Date;

public class ItemRemainTime  extends LinearLayout{
	
	/**
	 * Hours go into hour2 as one unpadded number and hour1 is blanked. Minutes and seconds are
	 * split into one digit per view.
	 */
	private TextView tv_remain_hour1,tv_remain_hour2,tv_remain_min1,tv_remain_min2,tv_remain_second1,tv_remain_second2;
	
	private View handle_count_down;
	
	
	public ItemRemainTime(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(LayoutRes.item_remain_time, this);
		initView();
	}

	private void initView(){
		
		tv_remain_hour1 = (TextView) findViewById(ResourceIds.tv_remain_hour1);
		tv_remain_hour2 = (TextView) findViewById(ResourceIds.tv_remain_hour2);
		tv_remain_min1 = (TextView) findViewById(ResourceIds.tv_remain_min1);
		tv_remain_min2 = (TextView) findViewById(ResourceIds.tv_remain_min2);
		tv_remain_second1 = (TextView) findViewById(ResourceIds.tv_remain_second1);
		tv_remain_second2 = (TextView) findViewById(ResourceIds.tv_remain_second2);
		
		
		handle_count_down = findViewById(ResourceIds.handle_count_down);
	}

	/**
	 * The milliseconds left, shared by update and the runnable. update sets it and each tick
	 * lowers it.
	 */
	private long mRemainTime;
	
	
	private void refreshTimeDis(long remainTime){
		// Worked example: 90,061,000 ms gives 1 day. Hours are 3,600,000 / 3,600,000 = 1, plus 24,
		// so "25". Minutes are 61,000 / 60,000 = 1, so "01", and seconds are 1,000 / 1,000 = 1, so
		// "01".
		long remainDay = remainTime / (24 * 60 * 60 * 1000);
		 
		// total hours including whole days, shown unpadded
		long remainHours = remainTime % (24 * 60 * 60 * 1000) / (60 * 60 * 1000) + remainDay * 24;
		// "%02d" pads to two digits so that charAt(0) and charAt(1) below always exist for
		// non-negative values under 60.
		String remainMin = String.format("%02d", remainTime % (60 * 60 * 1000) / (60 * 1000));
		String remainSecond = String.format("%02d", remainTime % (60 * 1000) / (1000));
		
		handle_count_down.setVisibility(View.VISIBLE);
		
		tv_remain_hour1.setText(""); 
		tv_remain_hour2.setText(remainHours + "");
		
		tv_remain_min1.setText(remainMin.charAt(0) + "");
		tv_remain_min2.setText(remainMin.charAt(1) + "");
		
		tv_remain_second1.setText(remainSecond.charAt(0) + "");
		tv_remain_second2.setText(remainSecond.charAt(1) + "");
	}
	

	/**
	 * Created on the thread that builds the view, so the runnable's view updates run on that
	 * thread's looper.
	 */
	Handler handler = new Handler();
	
	/**
	 * Counts ticks only for the debug log and is never reset.
	 */
	private int secondsReduce =0;
	
	
	/**
	 * Each tick subtracts a second from the stored value instead of re-reading the clock. It then
	 * re-posts itself until the time reaches zero or onDestroy removes it.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			secondsReduce++;

			
			Log.d("caldario", "#########secondsReduce##########" + secondsReduce);

			mRemainTime = mRemainTime - 1000;
			// Clamping to zero makes the last redraw show zeros. It also ends the chain, because
			// the re-post below needs a value above zero.
			if (mRemainTime < 0) mRemainTime = 0;
			
			refreshTimeDis(mRemainTime); 

			if (mRemainTime > 0) handler.postDelayed(this, 1000);

		}

	};

	public void onDestroy(){
		handler.removeCallbacks(runnable); 
	}



   /**
    * A null service, or a service that is not on promotion, hides the view. Nothing is drawn or
    * scheduled in that case.
    */
   public void update(Service service){
		
		
		if(service != null && service.ispromo()){
			
			this.setVisibility(View.VISIBLE);
			
			Date serviceEndTime = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", service.getPromotion().getEndTime());
			
			Date currentTime = new Date(); 
			
			CWLog.d("caldario","#########service.getPromotion().getEndTime()########"+service.getPromotion().getEndTime());
			
			// The difference is not clamped here. An end time already in the past shows its
			// negative value until the first tick clamps it to zero and stops.
			long remainTime = serviceEndTime.getTime() - currentTime.getTime();
			
			this.mRemainTime = remainTime;
			
			refreshTimeDis(remainTime);
			
			
			// Removing any pending tick first keeps one chain running. If repeated update calls
			// each added a chain, the stored time would drop by more than a second each second.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
			
		}else{
			this.setVisibility(View.GONE);
		}
		
	}


	public ItemRemainTime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(LayoutRes.item_remain_time, this);
		initView();
	}
	
	
	public ItemRemainTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(LayoutRes.item_remain_time, this);
		initView();
	}
	

}

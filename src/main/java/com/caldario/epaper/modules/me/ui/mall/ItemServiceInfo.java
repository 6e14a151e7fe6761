/*
 * A service detail block that shows the buy count and a list of price tiers the user picks one
 * from. update sets the count text and passes the service to PriceAdapter. The adapter builds one
 * selection flag per tier, with the first tier preselected, and then rebinds. Each bind of the
 * selected or single tier, and each tap on a tier, reports that tier's prices and months to the
 * PriceBinder. Sign 1 always shows one fixed tier, and a promoted service reads its tiers from the
 * promotion instead of the plain price list.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.me.bean.Price;
import com.caldario.epaper.modules.me.bean.ProPrice;
import com.caldario.epaper.modules.me.bean.Service;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ItemServiceInfo extends LinearLayout {

	private TextView tv_service_name;
	private TextView tv_on_sale_remain_time;
	private TextView money_singn1_sale;
	private TextView tv_discoint_sale;
	private TextView price_now_sale;
	private ImageView iv_service_logo;
	private TextView tv_buy_count;
	private RecyclerView recyclerView;
	
	/**
	 * Kept so that initView can build the layout manager. Each constructor assigns it before
	 * inflating for that reason.
	 */
	private Context mContext;

	public ItemServiceInfo(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(getContext()).inflate(LayoutRes.item_service_info,
				this);
		initView();
	}

	public ItemServiceInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(getContext()).inflate(LayoutRes.item_service_info,
				this);
		initView();
	}

	public ItemServiceInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(getContext()).inflate(LayoutRes.item_service_info,
				this);
		initView();
	}

	private SpannableString msp = null;
	
	private void initView() {
		tv_buy_count = (TextView) findViewById(ResourceIds.tv_buy_count);
		
		recyclerView = (RecyclerView) findViewById(ResourceIds.price_recycerview);
		
		itemPriceAdapter = new PriceAdapter();
		
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		
		// The adapter starts with no service, so the list is empty until update is called.
		recyclerView.setAdapter(itemPriceAdapter);
	}
	

	/**
	 * The callback gets the price to pay, the original price and the number of months. For a
	 * service without a promotion, the first two arguments are the same plain price and the months
	 * come from the tier's unit.
	 */
	public static interface PriceBinder{
		public void onPriceSelected(float price,float dPrice,int month);
	}
	
	
	/**
	 * This must be set before the list binds, because binding and clicks call the binder without a
	 * null check.
	 */
	public void setPriceBinder(PriceBinder priceBinder){
		this.priceBinder = priceBinder;
	}
	
	private PriceBinder priceBinder;
	

	private PriceAdapter itemPriceAdapter;

	
	/**
	 * Sign 3 uses a different buy-count suffix from all other signs. Any exception while filling
	 * from the service is caught and logged here.
	 */
	public void update(Service service) {
		if (service != null) {
			
			try {
				
				if(service.getSign() == 3){
					tv_buy_count.setText(service.getBuycount()+"人已获取");
				}else{
					tv_buy_count.setText(service.getBuycount()+"人已购买");
				}
				// The catch covers only exceptions thrown during this call. Binding runs later
				// during layout, so an exception there is not caught here.
				itemPriceAdapter.updateService(service);
				
			} catch (Exception e) {
				Log.e("ItemServiceInfo", "update failed", e);
			}
		}
	}
	
	/**
	 * Holds one price row. strikePriceText is filled only for promoted tiers.
	 */
	public class PriceViewHolder extends RecyclerView.ViewHolder{
		
		public CheckBox selectBox;
		public TextView priceText;
		public TextView discountText;
		public TextView strikePriceText;
		public View itemContainer;

		public PriceViewHolder(View itemView) {
			super(itemView);
			
			selectBox = (CheckBox) itemView.findViewById(ResourceIds.select_button);
			priceText = (TextView) itemView.findViewById(ResourceIds.money_singn_sale);
			discountText = (TextView) itemView.findViewById(ResourceIds.tv_discoint_sale);
			itemContainer = itemView.findViewById(ResourceIds.item_service); 
			strikePriceText = (TextView) itemView.findViewById(ResourceIds.pars_money);
		}
		
	}
	
	public class PriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		
		private Service service;
		
		/**
		 * One flag per shown tier. updateService sets exactly the first flag, and each click sets
		 * exactly the clicked one.
		 */
		private Boolean[] selected;
		
		public void updateService(Service service){
			if(service != null){
				
				// For any sign other than 1, the array is sized to the tier list the rows will
				// read from: the promotion list when the service is promoted, the plain list
				// otherwise. An empty list gives an empty array and no rows.
				if(service.getSign() != 1){
					if(service.ispromo()){
						selected = new Boolean[service.getPromotion().getPrice().size()];
						
						for(int i=0;i<service.getPromotion().getPrice().size();i++){
							selected[i] = false;
							if(i == 0){
								selected[0] = true;
							}
						}
						
					}else{
						selected = new Boolean[service.getPrice().size()];
						
						for(int i=0;i<service.getPrice().size();i++){
							selected[i] = false;
							if(i == 0){
								selected[0] = true;
							}
						}
					}
				}else{
					// Sign 1 always shows one row, so both branches build a single flag that is
					// already set.
					if(service.ispromo()){
						selected = new Boolean[1];
						selected[0] = true;
					}else{
						selected = new Boolean[1];
						selected[0] = true;
					}
				}
				
				// The service is stored only after the flags match it, so a bind never sees a new
				// service with old flags.
				this.service = service;
				
				notifyDataSetChanged();
				
			}
		}

		@Override
		public int getItemCount() {
			int size = 0;
			if(service != null){
				if (service.ispromo()) {
					if(service.getSign() == 1){
						size = 1;
					}else{
						size = service.getPromotion().getPrice().size();
					}
				} else{
					
					if(service.getSign() == 1){
						size = 1;
					}else{
						size = service.getPrice().size();
					}
				}
			}
			
			
			return size;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			
			// "#0.00" always shows two decimals, for example 30 → "30.00".
			NumberFormat nf = new DecimalFormat("#0.00");
			
			if(service != null){
				PriceViewHolder vh = (PriceViewHolder)holder;
				
				// Sign 1, and sign 3 with a single tier, show an always-checked tier with no click
				// handling. It is reported to the binder on every bind.
				if (service.getSign() == 1 || (service.getSign() == 3 && getItemCount() == 1)) {
					
					if (service.ispromo()) {
						vh.selectBox.setChecked(true);
						// This branch reads the tier at the row's own position, which is 0 for
						// sign 1's single row. The original price is wrapped in parentheses and
						// struck through.
						String priceContent ="￥"+ nf.format(service.getPromotion().getPrice().get(position).getOprice());

						SpannableString msp = new SpannableString("(" + priceContent + ")");
						msp.setSpan(new StrikethroughSpan(), 0, msp.length(),
								Spanned.SPAN_INCLUSIVE_INCLUSIVE);

						String priceNow = nf.format(service.getPromotion().getPrice().get(position).getDprice()) + "元";
						vh.priceText.setText(priceNow);
						vh.strikePriceText.setText(msp);

						// Worked example: dprice 45 and oprice 50 give 0.9 × 10 = 9.0, shown as
						// "9.0折". A dprice of zero or less gives "0.0折".
						Double discount = (new Double(service.getPromotion().getPrice().get(position).getDprice()) > 0) ? Double
								.valueOf(service.getPromotion().getPrice()
										.get(position).getDprice())
								/ Double.valueOf(service.getPromotion().getPrice()
										.get(position).getOprice())
								* 10 
								: 0;
						vh.discountText.setText(new DecimalFormat("#0.0")
								.format(discount) + "折");
						
						// The single row reports its tier on every bind, including each
						// notifyDataSetChanged.
						priceBinder.onPriceSelected(service.getPromotion()
								.getPrice().get(position).getDprice(), service
										.getPromotion().getPrice().get(position)
										.getOprice(), service.getPromotion()
										.getPrice().get(position).getMonth());

					}else{
						vh.selectBox.setChecked(true);
						String priceNow = nf.format(service.getPrice().get(position).getPrice())+"";
						vh.priceText.setText(priceNow+"元");
						vh.discountText.setText("");
						// The plain price is passed as both the pay price and the original price.
						priceBinder.onPriceSelected(service.getPrice().get(position).getPrice(), service.getPrice().get(position).getPrice(), service
								.getPrice().get(position).getUnit());
					}
					
				}else{
					
					if (service.ispromo()) {
						
						String priceContent ="￥"+ nf.format(service.getPromotion().getPrice().get(position).getOprice());

						SpannableString msp = new SpannableString("(" + priceContent + ")");
						msp.setSpan(new StrikethroughSpan(), 0, msp.length(),
								Spanned.SPAN_INCLUSIVE_INCLUSIVE);

						// Worked example: 3 months at 30 gives "3个月/30.00元".
						String monthAndPrice = service.getPromotion().getPrice().get(position).getMonth() +"个月/"+ 
						nf.format(service.getPromotion().getPrice().get(position).getDprice())+"元";
						
						vh.priceText.setText(monthAndPrice);
						vh.strikePriceText.setText(msp);

						Double discount = (new Double(service.getPromotion().getPrice().get(position).getDprice()) > 0) ? Double
								.valueOf(service.getPromotion().getPrice()
										.get(position).getDprice())
								/ Double.valueOf(service.getPromotion().getPrice()
										.get(position).getOprice())
								* 10 
								: 0;
						vh.discountText.setText(new DecimalFormat("#0.0")
								.format(discount) + "折");
						
						// When the selected row binds, it reports its tier, so each full rebind
						// reports the current choice again.
						if(selected != null && selected[position]){
							vh.selectBox.setChecked(true);
							 
							priceBinder.onPriceSelected(service.getPromotion()
									.getPrice().get(position).getDprice(), service
											.getPromotion().getPrice().get(position)
											.getOprice(), service.getPromotion()
											.getPrice().get(position).getMonth());
						}else{
							vh.selectBox.setChecked(false);
						}
						
						// A tap clears every flag, sets the tapped one and rebinds every row. The
						// binder is then called once here and again when the selected row rebinds.
						vh.itemContainer.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								for(int i=0;i<selected.length;i++){
									selected[i] = false;

									if(i == position){
										selected[i] = true;
									}
									
								}
								notifyDataSetChanged();
								priceBinder.onPriceSelected(service.getPromotion()
										.getPrice().get(position).getDprice(), service
												.getPromotion().getPrice().get(position)
												.getOprice(), service.getPromotion()
												.getPrice().get(position).getMonth());
							}
						});
						
						// 选中框的点击监听
						vh.selectBox .setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												
												for(int i=0;i<selected.length;i++){
													selected[i] = false;

													if(i == position){
														selected[i] = true;
													}
													
												}
												notifyDataSetChanged();
												
												priceBinder.onPriceSelected(service.getPromotion()
														.getPrice().get(position).getDprice(), service
																.getPromotion().getPrice().get(position)
																.getOprice(), service.getPromotion()
																.getPrice().get(position).getMonth());
												
											}
										});		
					}else{
						// The tier's unit is shown as its month count. The strike-price view is
						// not set in this branch.
						String priceNow = nf.format(service.getPrice().get(position).getPrice())+"";
						String monthAndPrice = service.getPrice().get(position).getUnit() +"个月/"+ 
								priceNow+"元";
						
						vh.priceText.setText(monthAndPrice);
						vh.discountText.setText("");
						
						if(selected != null && selected[position]){
							vh.selectBox.setChecked(true);
							priceBinder.onPriceSelected(service.getPrice().get(position).getPrice(), service.getPrice().get(position).getPrice(), service
									.getPrice().get(position).getUnit());
						}else{
							vh.selectBox.setChecked(false);
						}
						
						vh.itemContainer.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								for(int i=0;i<selected.length;i++){
									selected[i] = false;

									if(i == position){
										selected[i] = true;
									}
									
								}
								notifyDataSetChanged();
								priceBinder.onPriceSelected(service.getPrice().get(position).getPrice(), service.getPrice().get(position).getPrice(), service
										.getPrice().get(position).getUnit());
							}
						});
				
						// 选中框的点击监听
						vh.selectBox .setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												
												for(int i=0;i<selected.length;i++){
													selected[i] = false;

													if(i == position){
														selected[i] = true;
													}
													
												}
												notifyDataSetChanged();
												
												priceBinder.onPriceSelected(service.getPrice().get(position).getPrice(), service.getPrice().get(position).getPrice(), service
														.getPrice().get(position).getUnit());
												
											}
										});		
					
					}
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating with a null parent ignores the root layout parameters of the row layout.
			View view = View.inflate(parent.getContext(), LayoutRes.item_price, null);
			return new PriceViewHolder(view);
		}
		
	}
	
}

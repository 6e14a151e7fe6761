/*
 * Builds the order-summary card as a horizontal row: a 60dp icon, then a vertical column with the
 * name and price on one line, followed by a number line and a total line. It starts empty and sets
 * no images or values. Code fills it by looking up the id constants declared here, so those ids
 * must stay unique within the screen.
 */
package com.caldario.mobilepay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayDetailContainer  extends LinearLayout{
	
	public static final int payDetailIcon=0x00FF0F01;
	
	public static final int payDetailName=0x00FF0F02;
	
	/**
	 * Ids after payDetailName are derived in sequence: price is +1, number is +2 and total is
	 * number+1, which is +3.
	 */
	public static final int payDetailPrice=payDetailName+1;

	public static final int payDetailNumber=payDetailName+2;
	
	public static final int payDetailTotal=payDetailNumber+1;
	

	public PayDetailContainer(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		this.setBackgroundColor(0xFFFFFFFF);
		// Uses LinearLayout's default horizontal orientation, with CENTER_VERTICAL lining the icon
		// up with the text column.
		this.setGravity(Gravity.CENTER_VERTICAL);
		DisplayMetrics dr=getResources().getDisplayMetrics();
		int padding=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dr);
		this.setPadding(padding, padding, padding, padding);
		this.setLayoutParams(params);
		
		ImageView imageview=new ImageView(getContext());
		imageview.setId(payDetailIcon);
		// The icon is a 60dp square with 15dp to its right: at density 2.0 that is 120px plus a
		// 30px gap.
		LinearLayout.LayoutParams imViewParams=new LinearLayout. LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dr), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dr));
		{
			imViewParams.rightMargin=(int)TypedValue.applyDimension(TypedValue. COMPLEX_UNIT_DIP, 15, dr);
		}
		this.addView(imageview);
		imageview.setLayoutParams(imViewParams);
		
		LinearLayout payDetailContainer=new LinearLayout(getContext());
		payDetailContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		payDetailContainer.setBackgroundColor(0xFFFFFFFF);
		payDetailContainer.setOrientation(LinearLayout.VERTICAL);
		this.addView(payDetailContainer);
		
		
		LinearLayout line_packageName=new LinearLayout(getContext());
		line_packageName.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		payDetailContainer.addView(line_packageName);
		
		TextView packageName=new TextView(getContext());
		packageName.setId(payDetailName);
		// Width 0 with weight 3, while price wraps its content and has no weight. The name
		// therefore gets all leftover width and is cut with an ellipsis, so a long name never
		// pushes the price off the line.
		LinearLayout.LayoutParams packageNameParams=new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3);
		packageNameParams.rightMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,dr);
		packageName.setEllipsize(TextUtils.TruncateAt.END);
		packageName.setSingleLine(true);
		packageName.setTextColor(Color.BLACK);
		packageName.setTextSize(TypedValue.COMPLEX_UNIT_SP,18 );
		// Draws the text bold through the paint, without changing the typeface.
		packageName.getPaint().setFakeBoldText(true);
		line_packageName.addView(packageName);
		packageName.setLayoutParams(packageNameParams);
		
		
		TextView price=new TextView(getContext());
		price.setId(payDetailPrice);
		// Right gravity keeps the price text at the end of its own box.
		price.setGravity(Gravity.RIGHT);
		price.setLayoutParams(new  LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		price.setTextColor(0xFF747474);
		line_packageName.addView(price);
		price.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		
		TextView number=new TextView(getContext());
		number.setId(payDetailNumber);
		LinearLayout.LayoutParams numberParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		number.setTextColor(0xFF747474);
		payDetailContainer.addView(number);
		number.setLayoutParams(numberParams);
		number.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		
		TextView total=new TextView(getContext());
		total.setId(payDetailTotal);
		// Reuses the same LayoutParams object as number, so a later change to numberParams affects
		// both lines.
		total.setLayoutParams(numberParams);
		total.setTextColor(0xFF747474);
		payDetailContainer.addView(total);
		total.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		
		
	}

}

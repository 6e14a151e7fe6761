/*
 * Button that centres a left compound drawable and its text as one block, instead of leaving the
 * drawable at the left edge.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class DrawableButton extends Button {

	public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public DrawableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DrawableButton(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			// Only the left drawable is handled; the other compound drawables are left where the
			// superclass places them.
			Drawable drawableLeft = drawables[0];
			 if (drawableLeft != null) {  
	             float textWidth = getPaint().measureText(getText().toString());  
	
	                 int drawablePadding = getCompoundDrawablePadding();  
	                 int drawableWidth = 0;  
	                 drawableWidth = drawableLeft.getIntrinsicWidth();  
	                 float bodyWidth = textWidth +drawableWidth + drawablePadding;  
	                
	                 // Example: width 300, text 100, drawable 40 and gap 10 give a body of 150. A
	                 // right padding of 150 shrinks the content area to that block, and
	                 // translating by 75 moves the block to the middle.
	                 setPadding(0, 0, (int)(getWidth() - bodyWidth), 0);  
	                 canvas.translate((getWidth() - bodyWidth)/2, 0);  
			 }
		}
		super.onDraw(canvas);
	}
}

/*
 * Layout that draws ruled lines behind its children when pager is 1, starting below the first
 * child. generateJournal returns a same-size ARGB_8888 copy of a given bitmap.
 */
package com.caldario.ciwongwrite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CWPanel extends LinearLayout
{

	private int pager;
	/**
	 * Gap above each ruled line; together with PAPER_LINE_WIDTH, each line moves the offset down
	 * by 61 px.
	 */
	private static final int PAPER_LINE_HIGHT = 60;
	private static final int HOLE_MARGIN_LEFT = 20;
	private static final int HOLE_MARGIN = 48;
	private static final int PAPER_LINE_WIDTH = 1;
	private Paint linePaint;
	
	public CWPanel(Context context)
	{
		super(context);

		init(context);
	}

	private void init(Context context)
	{	
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setDither(true);
		linePaint.setColor(0xffded9cb);
	}
	public CWPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	public CWPanel(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		invalidate();
	}
	
	/**
	 * Returns a new bitmap the size of firstScreen with firstScreen drawn at its origin; the input
	 * bitmap is not changed.
	 */
	public  Bitmap generateJournal(Bitmap firstScreen)
	{
		int firstHeight = firstScreen.getHeight();
		int height = firstHeight - HOLE_MARGIN_LEFT - HOLE_MARGIN_LEFT;
		int paperLineCount = height / (HOLE_MARGIN + HOLE_MARGIN);
		
		Bitmap bmp = Bitmap.createBitmap(firstScreen.getWidth(), firstScreen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawBitmap(firstScreen, 0, 0, null);
		
		return bmp;
	}
	
	/**
	 * Repaints at once so that the ruling appears or disappears.
	 */
	public void setPager(int pager)
	{
		this.pager = pager;
		invalidate();
	}
	public int getPager()
	{
		return this.pager;
	}
	/**
	 * Starts below the first child: with a 100 px child, lines sit at y = 160, 221, 282 and so on,
	 * and run from x 25 to width minus 8.
	 */
	private void drawMathLine(int paperLineCount, Canvas canvas)
	{
		View bv = getChildAt(0);
		int maxWidth = getMeasuredWidth();
		int offset = bv.getMeasuredHeight();
		for(int lineNum = 0 ; lineNum < paperLineCount; lineNum ++)
		{
			offset += PAPER_LINE_HIGHT;
			canvas.drawLine(25, offset, maxWidth - 8, offset + PAPER_LINE_WIDTH, linePaint);
			offset += PAPER_LINE_WIDTH;
		}
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		int height = getMeasuredHeight();
		// Needs at least one child, since getChildAt(0) is dereferenced.
		View bv = getChildAt(0);
		int firstOffsetHeight = bv.getMeasuredHeight();		
		
		int paperLineCount = height - firstOffsetHeight / (PAPER_LINE_HIGHT + PAPER_LINE_WIDTH);
		
		if(1 == pager)
		{
			drawMathLine(paperLineCount, canvas);
		}
	}
}

/*
 * Self-animating countdown badge that shows the bitmaps 3, 2 and 1 in turn over concentric
 * coloured circles. The constructor decodes the bitmaps and starts a Handler loop that ticks once
 * per second. Each tick moves index to the next bitmap, sets the arc counters and invalidates.
 * onDraw then paints the rings and advances the arc sweeps by 5 degrees per frame, calling
 * invalidate again until they reach their limits. destroy stops drawing and releases the bitmaps.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.caldario.epaper.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CountDownView extends View {

    private Paint paint;
    private Context context;
    /**
     * Position in listBit of the bitmap being drawn, advanced once per tick after the first.
     */
    private int index;

    /**
     * Filled in the order 3, 2, 1, so index 0 shows 3 and the last index shows 1.
     */
    private List<Bitmap> listBit = new ArrayList<>();
	
	/**
     * 总时间(毫秒),默认3000
     */
    private int timeCount = 3000;
    /**
     * 扇形大小
     */
    private int countX = -1;

    /**
     * Sweep in degrees of the half-turn arc drawn while the last bitmap is shown; it grows from 0
     * to 180.
     */
    private int countSec = 0;

    /**
     * Set to false by destroy so onDraw stops before touching the recycled bitmaps.
     */
    private boolean isPlay = true;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();


        listBit.add(BitmapFactory.decodeResource(context.getResources(), app.res2.DrawableIds2.count_3));
        listBit.add(BitmapFactory.decodeResource(context.getResources(), app.res2.DrawableIds2.count_2));
        listBit.add(BitmapFactory.decodeResource(context.getResources(), app.res2.DrawableIds2.count_1));
        timeOut();
    }

    Handler handler = new Handler();

    /**
     * With the default 3000: the first call only schedules; at 2000 index becomes 1 and countX
     * restarts at 5; at 1000 index becomes 2 and countX is left as it is; at 0 the loop stops.
     * Because the checks compare against the literals 3000 and 1000, other totals take different
     * branches.
     */
    private void timeOut() {
        if(timeCount>0){
            if (timeCount!=3000){
                index++;
                if (timeCount!=1000){
                    countX = 5;
                }
                invalidate();
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The value is read when the tick runs, so setTimeCount called after
                    // construction still changes the remaining ticks.
                    timeCount = timeCount-1000;
                    timeOut();
                }
            }, 1000);
        }
    }

    public void destroy(){
        isPlay = false;
        for(int i=0;i<listBit.size();i++){
            listBit.get(i).recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // destroy recycles the bitmaps, so drawing must stop here before drawBitmap is reached.
        if (!isPlay){
            return;
        }

        int x = getWidth() / 2;
        int y = getHeight() / 2;
        float radius = getWidth() / 2;
        paint.setAntiAlias(true); //设置画笔无锯齿
        paint.setColor(context.getResources().getColor(app.res2.ColorRes.white));
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.parseColor("#ffff9d"));
        radius = radius - DensityUtil.dip2px(context, 6);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.parseColor("#beeb9f"));
        radius = radius - DensityUtil.dip2px(context, 10);
        canvas.drawCircle(x, y, radius, paint);
        // 6 dp plus 10 dp is the total inset of the two inner circles, so this oval lines up with
        // the innermost circle.
        float space = DensityUtil.dip2px(context, 6)+DensityUtil.dip2px(context, 10);
        RectF f = new RectF(space, space, this.getWidth()-space, this.getHeight()-space);
        paint.setColor(Color.parseColor("#00a388"));
        // Each frame adds 5 to countX and redraws while it is between 1 and 89, so starting from 5
        // the sweep takes 17 frames to reach 90. countX is -1 before the first tick, so the first
        // draws go through the else branch.
        if (countX > 0 && countX < 90) {
            canvas.drawArc(f, 0, 90, true, paint);
            paint.setColor(Color.parseColor("#beeb9f"));
            canvas.drawArc(f, 0, 0+countX, true, paint);
            paint.setColor(Color.parseColor("#79bd8f"));
            canvas.drawArc(f, 90, 90+countX, true, paint);
            countX+=5;
            invalidate();
        }else{
            int old = 90-countX;
            canvas.drawArc(f, 0, old, true, paint);
            paint.setColor(Color.parseColor("#79bd8f"));
            canvas.drawArc(f, 90, 90+countX, true, paint);
        }
        // This only runs while the last bitmap in the list is shown: countSec grows by 5 per frame
        // up to 180, and that value is then held.
        if (index == listBit.size()-1){
            if (countSec<180){
                paint.setColor(Color.parseColor("#beeb9f"));
                canvas.drawArc(f, 90, 0+countSec, true, paint);
                countSec+=5;
                invalidate();
            }else{
                paint.setColor(Color.parseColor("#beeb9f"));
                canvas.drawArc(f, 90, 0+countSec, true, paint);
            }
        }

        // This guard keeps drawBitmap in range if a longer timeCount moves index past the last
        // bitmap.
        if (index<listBit.size()){
            canvas.drawBitmap(listBit.get(index), x-listBit.get(index).getWidth()/2,
                    y-listBit.get(index).getHeight()/2, paint);
        }
    }

    public void setTimeCount(int time){
        this.timeCount = time;
    }

}

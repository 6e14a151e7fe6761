/*
 * Builds the grade widget's views for every placed instance of the grade provider and sends them
 * through AppWidgetManager. The constructor inflates the layout and caches the manager and the
 * widget ids. updateGrades then switches between the counters and the no-data image and swaps the
 * book and resource images. It also rebinds each clickable view to a broadcast back to
 * MyGradeWidgetProvider, with an action chosen by login state. Nothing reaches the screen until
 * updateWidget or showLoading sends the views, so updateGrades must be followed by updateWidget.
 */
package com.caldario.epaper.modules.pad.homeworkwidget.widget.remoteviews;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.caldario.epaper.modules.epaper.bean.MyGrade;
import com.caldario.epaper.modules.pad.contentprovider.MyGradeWidgetProvider;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.util.ArrayList;

public class GradeRemoteViews extends RemoteViews{
	/**
	 * Filled once in init, so widgets placed after this object is built are not reached by its
	 * updates.
	 */
	private int[] appWidgetIds;
	private AppWidgetManager appWidgetManager;
	private Context mContext;

	public GradeRemoteViews(Context context) {
		super(context.getPackageName(), LayoutRes.mygradewidgetlayout);
		init(context);
	}

	/**
	 * When logged in, the resource image sends the jump-to-resource action; otherwise it sends the
	 * login action. Every PendingIntent here uses request code 0, flags 0 and the same target, so
	 * they are told apart only by their action strings.
	 */
	@SuppressLint("NewApi")
	private void bindResourceClick(boolean islogin) {
		Intent intent = createProviderIntent();
		if(islogin){
			intent.setAction("WIDGETRESOUCE_JUMP_RESOUCE");
			PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			this.setOnClickPendingIntent(ResourceIds.res_widget_img, pendIntent);
		}else {
			intent.setAction("WIDGETGRADE_WIDGET_LOGIN");
			PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			this.setOnClickPendingIntent(ResourceIds.res_widget_img, pendIntent);
		}
	}

	/**
	 * Called only from the logged-out branch of updateGrades, so the grade book area always leads
	 * to the login action.
	 */
	@SuppressLint("NewApi")
	private void bindGradeBookClick(boolean islogin) {
		Intent intent = createProviderIntent();
		intent.setAction("WIDGETGRADE_WIDGET_LOGIN");
		PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
		this.setOnClickPendingIntent(ResourceIds.my_grade_book_res_lay,pendIntent);
	}

	@SuppressLint("NewApi")
	private void bindRefreshClick(boolean islogin) {
		Intent intent = createProviderIntent();
		if(islogin){
			intent.setAction("WIDGETGRADE_REFRESH_CLICK");
			PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			this.setOnClickPendingIntent(ResourceIds.refresh_img, pendIntent);
		}else {
			intent.setAction("WIDGETGRADE_WIDGET_LOGIN");
			PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			this.setOnClickPendingIntent(ResourceIds.refresh_img, pendIntent);
		}
	}
	
	private Class<? extends AppWidgetProvider> getProviderClass() {
        return MyGradeWidgetProvider.class;
    }

    /**
     * Explicit component target, so each broadcast reaches MyGradeWidgetProvider whatever its
     * action string is.
     */
    private Intent createProviderIntent() {
        ComponentName cmpName = new ComponentName(mContext, MyGradeWidgetProvider.class);
        Intent intent = new Intent();
        intent.setComponent(cmpName);
        return intent;
    }
	
	/**
	 * mContext and appWidgetManager must be set before getWidgetIds runs, because it reads both.
	 */
	private void init(Context context){
		this.mContext  = context;
		appWidgetManager = AppWidgetManager.getInstance(mContext);
		appWidgetIds = getWidgetIds();
	}

	@SuppressLint("NewApi")
	private void bindBookClick(boolean islogin) {
		Intent intent = createProviderIntent();
		if(islogin){
			intent.setAction("WIDGETBOOK_JUMP_BOOK");
			PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			this.setOnClickPendingIntent(ResourceIds.book_widet_img, pendIntent);
		}else {
			intent.setAction("WIDGETGRADE_WIDGET_LOGIN");
			PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			this.setOnClickPendingIntent(ResourceIds.book_widet_img, pendIntent);
		}
	}

	@SuppressLint("NewApi")
	private void bindGradeClick(boolean isLogin) {
		Intent intent = createProviderIntent();
		if(isLogin){
			intent.setAction("WIDGETGRADE_JUMP_GRADE");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			this.setOnClickPendingIntent(ResourceIds.my_grade_lay, pendingIntent);
		}else {
			intent.setAction("WIDGETGRADE_WIDGET_LOGIN");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			this.setOnClickPendingIntent(ResourceIds.my_grade_lay, pendingIntent);
		}
	}

    public void updateWidget(){
    	appWidgetManager.updateAppWidget(appWidgetIds, this);
    }
    
    /**
     * The counters show only when isLogin and isRegisterClass are both true; any other combination
     * shows the no-data image and the not-logged-in images. Changes stay in this object until
     * updateWidget sends them.
     */
    public void updateGrades(boolean isLogin,boolean isRegisterClass, ArrayList<MyGrade> myGrades) {
		if(isLogin && isRegisterClass){
			this.setViewVisibility(ResourceIds.my_grade_lay, View.VISIBLE);
			this.setViewVisibility(ResourceIds.grade_widet_img_nodata, View.GONE);
			
			setImageViewResource(ResourceIds.book_widet_img, DrawableIds2.book_widget_bg);
			setImageViewResource(ResourceIds.res_widget_img, DrawableIds2.reswidget_bg);
			// All four counters are reset to "0" first, so a type missing from myGrades shows
			// zero. For example, a list with one matching entry whose workCount is 7 ends with
			// that counter at "7" and the other three at "0".
			setTextViewText(ResourceIds.wordgrade_num, "0");
			setTextViewText(ResourceIds.sentgrade_num, "0");
			setTextViewText(ResourceIds.listengrade_num, "0");
			setTextViewText(ResourceIds.onlinegrade_num, "0");
			try {
				if(myGrades != null && myGrades.size()> 0){
					for (MyGrade myGrade : myGrades) {
						// Each of four fixed resource-type ids maps to one counter. Entries with
						// other types are ignored, and a later entry of the same type overwrites
						// an earlier one.
						if(myGrade.getResourceType().equals("a7527f97-14e6-44ef-bf73-3039033f128e")){
							setTextViewText(ResourceIds.wordgrade_num, myGrade.getWorkCount()+"");
						}else if(myGrade.getResourceType().equals("992a5055-e9d0-453f-ab40-666b4d7030bb")){
							setTextViewText(ResourceIds.sentgrade_num, myGrade.getWorkCount()+"");
						}else if(myGrade.getResourceType().equals("fcfd6131-cdb6-4eb8-9cb9-031f710a8f15")){
							setTextViewText(ResourceIds.listengrade_num, myGrade.getWorkCount()+"");
						}else if(myGrade.getResourceType().equals("c458a8d4-e3ca-403c-b6b2-ae166e955590")){
							setTextViewText(ResourceIds.onlinegrade_num, myGrade.getWorkCount()+"");
						}
					}	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			this.setViewVisibility(ResourceIds.my_grade_lay, View.GONE);
			this.setViewVisibility(ResourceIds.grade_widet_img_nodata, View.VISIBLE);
			
			setImageViewResource(ResourceIds.book_widet_img,
					DrawableIds2.book_widget_no_login);
			setImageViewResource(ResourceIds.res_widget_img,
					DrawableIds2.resource_widget_no_login);
			// The grade book area is bound only here; in the logged-in branch this object sets no
			// click on it.
			bindGradeBookClick(isLogin);
		}
		
		// These bindings run on both branches, so each clickable view's action follows the current
		// login state.
		bindGradeClick(isLogin);
		bindBookClick(isLogin);
		bindResourceClick(isLogin);
		bindRefreshClick(isLogin);
	}
    
    public int[] getWidgetIds() {
		ComponentName gradeWidget = new ComponentName(mContext, getProviderClass());
		return appWidgetManager.getAppWidgetIds(gradeWidget);
	}
    
    /**
     * Only changes this object's views and reaches the screen on the next updateWidget, unlike
     * showLoading, which sends right away.
     */
    public void showRefresh(){
    	this.setViewVisibility(ResourceIds.refresh_img, View.VISIBLE);
    	this.setViewVisibility(ResourceIds.iv_widget_loading, View.GONE);
    }
    
    public void showLoading() {
    	this.setViewVisibility(ResourceIds.iv_widget_loading, View.VISIBLE);
    	this.setViewVisibility(ResourceIds.refresh_img, View.GONE);
		appWidgetManager.updateAppWidget(appWidgetIds, this);
	}

}

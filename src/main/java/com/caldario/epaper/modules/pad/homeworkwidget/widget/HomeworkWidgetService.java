/*
 * Supplies the widget list's adapter: each onGetViewFactory call returns a new
 * HomeworkListRemoteViewsFactory built with the application context.
 */
package com.caldario.epaper.modules.pad.homeworkwidget.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.RemoteViewsService;

@SuppressLint("NewApi")
public class HomeworkWidgetService extends RemoteViewsService {

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new HomeworkListRemoteViewsFactory(getApplicationContext(), intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

}

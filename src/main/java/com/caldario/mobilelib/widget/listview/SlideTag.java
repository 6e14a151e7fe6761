/*
 * Holds one flag, which SlideView sets through its view tag when a collapse finishes.
 */
package com.caldario.mobilelib.widget.listview;

public class SlideTag {

	// 收缩是否已完成
	protected boolean finished;

	public boolean getFinished() {
		return finished;
	}
	
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}

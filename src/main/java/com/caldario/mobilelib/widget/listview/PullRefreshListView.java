/*
 * A ListView that turns vertical drags into pull-down refresh and pull-up load-more, keeping its
 * state in a PullRefreshController. The header is added at construction. The footer is added in
 * setAdapter only if load-more is already enabled, so setPullLoadEnable must come first. Near the
 * top, a drag grows the header by a third of the finger travel; at the bottom it scrolls the list
 * itself past its end. On release the list starts a refresh or load and animates back through the
 * controller's Scroller, which computeScroll applies each frame.
 */
package com.caldario.mobilelib.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldario.mobilelib.widget.listview.PullRefreshController.CWListViewFooter;
import com.caldario.mobilelib.widget.listview.PullRefreshController.CWListViewHeader;
import com.caldario.mobilelib.widget.listview.PullRefreshController.PullRefreshListener;

public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
	protected OnScrollListener mScrollListener;
	protected PullRefreshController pullRefreshController;
	
	public PullRefreshListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		pullRefreshController = new PullRefreshController(PullRefreshListView.this);
		// Registers through super because this class's setOnScrollListener only stores the
		// caller's listener, which onScroll and onScrollStateChanged forward to.
		super.setOnScrollListener(this);
		setOverScrollMode(OVER_SCROLL_NEVER);
		addHeaderView(pullRefreshController.getHeader());
		// Runs after the first layout, when heights are known, shows the header if showHeader was
		// requested, then unregisters itself.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if(pullRefreshController.isHeaderShowRequested()){
					showHeader();
				}
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}
	
	/**
	 * When scrolled past the bottom, it sets pull state READY so computeScroll scrolls the list
	 * back to 0 over 500 ms. It returns whether that bounce started.
	 */
	private boolean resetFooterHeight() {
		if(getScrollY() > 0){
			pullRefreshController.setLastTouchY(0f);
			pullRefreshController.setPullState(CWListViewHeader.STATE_READY);
			pullRefreshController.getScroller().startScroll(0, getScrollY(), 0, -getScrollY(),500);
			invalidate();
			return true;
		}else{
			return false;
		}
	}
	
	private void updateFooterHeight(float delta) {
		int scrollY = Math.abs(getScrollY());
		float overScroll = pullRefreshController.adjustFooterOverScroll(scrollY, delta);
		scrollBy(0, (int) overScroll);
	}
	
	private void updateHeaderHeight(float delta) {
		pullRefreshController.onHeaderPulled(delta);
		// Selecting position 0 keeps the growing header at the top of the list.
		setSelection(0);
	}
	
	@Override
	public void computeScroll() {
		// Each frame while the Scroller runs, STATE_NORMAL resizes the header and any other state
		// scrolls the list; postInvalidate requests the next frame.
		if (pullRefreshController.getScroller().computeScrollOffset()) {
			if (pullRefreshController.getPullState() == CWListViewHeader.STATE_NORMAL) {
				pullRefreshController.setHeaderVisibleHeight(pullRefreshController.getScroller().getCurrY());
			} else {
				scrollTo(0, pullRefreshController.getScroller().getCurrY());
			}
			postInvalidate();
		}
	}
	
	public void failLoadMore(){
		pullRefreshController.failLoadMore();
	}
	
	public void freezeLoadMore() {
		pullRefreshController.freezeLoadMore();
	}
	
	public void freezeRefresh() {
		pullRefreshController.freezeRefresh();
	}

	public void freezeRefreshAndLoadMore() {
		pullRefreshController.freezeRefreshAndLoadMore();
	}

	public void hideFooter() {
		pullRefreshController.hideFooter();
	}
	
	public boolean isRefreshing() {
		return pullRefreshController.isRefreshing();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		pullRefreshController.setTotalItemCount(totalItemCount);
		if(mScrollListener != null){
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);			
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(mScrollListener != null){
			mScrollListener.onScrollStateChanged(view, scrollState);			
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Multi-touch events are consumed and ignored.
		if(ev.getPointerCount() > 1){
			return true;
		}
		if(pullRefreshController.getLastTouchY() == -1){
			pullRefreshController.setLastTouchY(ev.getRawY());
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pullRefreshController.setLastTouchY(ev.getRawY());
			if (!pullRefreshController.getScroller().isFinished()) {
				pullRefreshController.getScroller().abortAnimation();
			}
			// When the last item is visible at touch-down, the event is passed to ListView and
			// still consumed.
			if(getLastVisiblePosition() == pullRefreshController.getTotalItemCount() - 1){
				super.onTouchEvent(ev);
				return true;
			}
			break;
		// Falls through, so up, cancel and other actions share the release handling below.
		case MotionEvent.ACTION_UP:
			pullRefreshController.setHeaderPulled(false);
		default:
			pullRefreshController.setLastTouchY(-1);
			if (pullRefreshController.getPullState() == CWListViewHeader.STATE_NORMAL) {
				// A header pulled past its content height starts a refresh, then collapses or
				// settles at content height.
				if (pullRefreshController.isPullRefreshEnabled() && pullRefreshController.getHeaderVisibleHeight() > pullRefreshController.getContentHeight()) {
					startRefresh();
				}
				resetHeaderHeight();
			} else if(pullRefreshController.getPullState() == CWListViewFooter.STATE_READY){
				// The 3 px threshold matches the one in adjustFooterOverScroll.
				if(pullRefreshController.isPullLoadEnabled() && getScrollY() > 3){
					pullRefreshController.startLoadMore();
				}
				if(resetFooterHeight()){
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - pullRefreshController.getLastTouchY();
			pullRefreshController.setLastTouchY(ev.getRawY());
			if (getFirstVisiblePosition() == 0
					&& (pullRefreshController.getHeaderVisibleHeight() > 0 || deltaY > 0)
					&& getScrollY() == 0) {
				// The third is the pull resistance: 90 px of finger travel grows the header by 30
				// px.
				updateHeaderHeight(deltaY / 3);
				if (!pullRefreshController.isHeaderPulled()) {
					setRefreshTime();
					pullRefreshController.setHeaderPulled(true);
				}
				pullRefreshController.setPullState(CWListViewHeader.STATE_NORMAL);
			}else if (getLastVisiblePosition() == pullRefreshController.getTotalItemCount() - 1) {
				View lastView = getChildAt(getChildCount() - 1);
				if(lastView != null && (deltaY < 0 || pullRefreshController.getFooterState() == CWListViewFooter.STATE_READY) && pullRefreshController.isFooterVisible()){
					// True when the last child's bottom is the same as at the previous move,
					// meaning the list itself no longer moved it.
					boolean isLayoutChanged = lastView.getBottom() == pullRefreshController.getLastItemBottom();
					pullRefreshController.setLastItemBottom(lastView.getBottom());
					if(isLayoutChanged){
						if(getScrollY() >=0){
							updateFooterHeight(-deltaY / 3);
						}else{
							// A negative scroll at the bottom is snapped back to 0.
							scrollTo(0, 0);
						}
					}
				}
			}else{
				// STATE_LOADING marks a drag away from both edges, so a release then starts
				// nothing.
				pullRefreshController.setPullState(CWListViewFooter.STATE_LOADING);
			}
			// While overscrolled past the bottom, moves are consumed so ListView does not scroll
			// its items as well.
			if(getScrollY() > 0){
				pullRefreshController.setPullState(CWListViewFooter.STATE_READY);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	public void resetHeaderHeight() {
		pullRefreshController.resetHeaderHeight();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}
	
	public void setPullLoadEnable(boolean enable) {
		pullRefreshController.setPullLoadEnabled(enable);
	}
	
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshController.setPullRefreshEnabled(enable);
	}

	public void setPullRefreshListener(PullRefreshListener l) {
		pullRefreshController.setRefreshListener(l);
	}
	public void setRefreshTime(String headerHint) {
		pullRefreshController.setHeaderHint(headerHint);
	}
	
	public void showFooter() {
		pullRefreshController.showFooter();
	}

	public void showHeader(){
		setRefreshTime();
		pullRefreshController.setHeaderShowRequested(true);
		// Setting the height to its own value re-applies the header's layout params before the
		// reset animates it.
		pullRefreshController.setHeaderVisibleHeight(pullRefreshController.getHeaderVisibleHeight());
		resetHeaderHeight();
	}
	
	public void showHeaderSpliteLine(boolean need){
		pullRefreshController.showHeaderSplitLine(need);
	}
	
	public void startRefresh(){
		pullRefreshController.startRefresh();
	}
	
	public void stopLoadMore() {
		pullRefreshController.stopLoadMore();
	}
	
	public void stopRefresh() {
		pullRefreshController.stopRefresh();
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added at most once, and only if load-more is enabled when the adapter is
		// set.
		if (!pullRefreshController.isFooterAdded() && pullRefreshController.isPullLoadEnabled()) {
			pullRefreshController.setFooterAdded(true);
			addFooterView(pullRefreshController.getFooter(), null, true);
		}
		super.setAdapter(adapter);
	}
	
	public void setRefreshTime(){
		pullRefreshController.showLastRefreshTime();
	}
	/**
	 * false hides the footer after stopping; true shows it.
	 */
	public void stopLoadMore(boolean nextEnable){
		pullRefreshController.stopLoadMoreWithFooter(nextEnable);
	}
	
	public void stopRefresh(boolean nextEnable) {
		pullRefreshController.stopRefreshWithFooter(nextEnable);
	}
}

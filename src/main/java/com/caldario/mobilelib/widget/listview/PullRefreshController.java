/*
 * Tracks pull-to-refresh and load-more state for a ListView and owns the header and footer views
 * that display it. The list view feeds in touch-derived values such as the last touch Y, the pull
 * state, the total item count and the last item's bottom, and reads back the header height, footer
 * state and the shared Scroller. The controller chooses the header and footer states and calls
 * PullRefreshListener.onRefresh or onLoadMore. startRefresh and startLoadMore set busy flags that
 * block repeat callbacks until stopRefresh, stopLoadMore or failLoadMore clear them. The last
 * refresh time is kept in memory and in CWSys shared storage under a key taken from the list's id,
 * and the header hint shows it.
 */
package com.caldario.mobilelib.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWResource;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DateFormat;

public class PullRefreshController {
	private ListView listView;
	private String lastTimeKey;
	/**
	 * -1 means no time is known yet, and it is the only value for which showLastRefreshTime
	 * consults shared storage.
	 */
	private long lastRefreshTime;
	private Context context;
	
	private CWListViewHeader header;
	private CWListViewFooter footer;
	private RelativeLayout headerContent;
	private TextView headerTimeView;
	private Scroller scroller;
	
	private PullRefreshListener refreshListener;
	
	/**
	 * Holds a header or footer state constant set by the list view: 0 (header STATE_NORMAL) means
	 * the header is being pulled, 1 (footer STATE_READY) means the list is scrolled past its
	 * bottom, and 2 means neither edge. computeScroll and touch release branch on it.
	 */
	private int pullState ;
	/**
	 * Guards onRefresh so a second startRefresh while busy only re-sets the header state and does
	 * not call the listener again.
	 */
	private boolean refreshing = false;
	private boolean refreshEnabled = true;
	/**
	 * The flag checked by touches and footer clicks; startRefresh restores it from
	 * loadMoreAllowed, which keeps the value last passed to setPullLoadEnabled.
	 */
	private boolean loadMoreEnabled;
	private boolean loadMoreAllowed;
	
	private boolean loadingMore;
	private boolean footerAdded = false;
	private int totalItemCount;
	private boolean headerPulled ;
	/**
	 * -1 means no gesture is tracked; onTouchEvent seeds it from the raw Y of the next event it
	 * sees.
	 */
	private float lastTouchY = -1f;
	/**
	 * Bottom of the last visible child at the previous move; footer overscroll is applied only
	 * when this does not change between moves.
	 */
	private int lastItemBottom;
	/**
	 * Set by showHeader and read once after the list's first layout.
	 */
	private boolean headerShowRequested;
	
	public PullRefreshController(ListView listView){
		this.listView = listView;
		// The key is the view id, so a controller for the same list finds the stored time again.
		// For example, id 5 gives "5".
		lastTimeKey = ""+listView.getId();
		context = listView.getContext();
		// The same Scroller animates both header collapse and footer bounce-back; the list view
		// applies its values in computeScroll.
		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		header = new CWListViewHeader(context);
		// headerContent's height is the pull distance the header must pass before release starts a
		// refresh.
		headerContent = (RelativeLayout) header.findViewById(CWResource.getId("libs_listview_header_content"));
		headerTimeView = (TextView) header.findViewById(CWResource.getId("libs_listview_header_time"));
		footer = new CWListViewFooter(context);
		lastRefreshTime = -1;
	}
	
	public void setFooterState(int mState) {
		footer.setState(mState);
	}
	
	public void showFooter() {
		if(footer != null){
			footer.show();
			listView.setFooterDividersEnabled(true);
		}
	}
	
	public void hideFooter() {
		if(footer != null){
			footer.hide();
			listView.setFooterDividersEnabled(false);
		}
	}
	
	public void setHeaderPulled(boolean headerPulled) {
		this.headerPulled = headerPulled;
	}
	
	public void setHeaderState(int mState) {
		header.setState(mState);
	}
	
	public void setHeaderVisibleHeight(int height) {
		header.setVisiableHeight(height);
	}
	
	public void setLastItemBottom(int lastItemBottom) {
		this.lastItemBottom = lastItemBottom;
	}
	
	public void setLastTouchY(float lastTouchY) {
		this.lastTouchY = lastTouchY;
	}
	
	/**
	 * Disabling only collapses the footer to zero height and leaves it in the list; enabling also
	 * clears loadingMore, resets the footer text and makes a footer tap start loading.
	 */
	public void setPullLoadEnabled(boolean loadMoreEnabled) {
		this.loadMoreAllowed = loadMoreEnabled;
		this.loadMoreEnabled = loadMoreEnabled;
		if (!loadMoreEnabled) {
			footer.hide();
		} else {
			loadingMore = false;
			footer.show();
			footer.setState(CWListViewFooter.STATE_NORMAL);
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read at click time, so disabling load-more later makes taps do nothing
					// without removing the listener.
					if (PullRefreshController.this.loadMoreEnabled) {
						startLoadMore();
					}
				}
			});
		}
	}
	
	public void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}
	
	public void setPullRefreshEnabled(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
		if (!refreshEnabled) {
			// INVISIBLE keeps the content's layout space, so getContentHeight and the refresh
			// threshold stay the same.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRefreshListener(PullRefreshListener listener){
		refreshListener = listener;
	}
	
	public void showLastRefreshTime(){
		// Shared storage is read only while the in-memory time is unknown. If it is also -1 there,
		// the "none" text is shown and lastRefreshTime becomes now, so later calls format that
		// moment instead.
		if(lastTimeKey != null && !"".equals(lastTimeKey) && lastRefreshTime == -1){
			lastRefreshTime = CWSys.getSharedLong(lastTimeKey,-1);
		}
		String refreshTimeText = null;
		if(lastRefreshTime == -1){
			refreshTimeText = context.getString(CWResource.getStringId("libs_listview_header_last_time_none"));
			lastRefreshTime = System.currentTimeMillis();
		}else{
			refreshTimeText = DateFormat.getDateString(lastRefreshTime);
		}
		// The resolved text, either the "none" string or a formatted date, fills the format
		// argument of the last-time string.
		setHeaderHint(context.getString(CWResource.getStringId("libs_listview_header_last_time"), refreshTimeText));
	}
	
	public void setHeaderHint(String headerHint) {
		headerTimeView.setHint(headerHint);
	}
	
	public void setPullState(int pullState) {
		this.pullState = pullState;
	}
	
	public void setHeaderShowRequested(boolean headerShowRequested) {
		this.headerShowRequested = headerShowRequested;
	}
	
	public void setTotalItemCount(int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}
	
	public void showHeaderSplitLine(boolean show) {
		header.needShowSpliteLine(show);
	}
	
	/**
	 * The footer shows loading on every call, but onLoadMore runs only when a listener is set and
	 * no load is already in progress.
	 */
	public void startLoadMore(){
		footer.setState(CWListViewFooter.STATE_LOADING);
		if (refreshListener != null) {
			if (!loadingMore) {
				loadingMore = true;
				refreshListener.onLoadMore();
			}
		}
	}
	
	public void startRefresh(){
		header.setState(CWListViewHeader.STATE_REFRESHING);
		if (refreshListener != null) {
			if (!refreshing) {
				refreshing = true;
				refreshListener.onRefresh();
			}
		}
		// A refresh resets the footer hint and restores load-more to the value last allowed by
		// setPullLoadEnabled.
		if(footer != null){
			footer.mHintView.setHint(CWResource.getStringId("libs_listview_footer_hint_normal"));
			loadMoreEnabled = loadMoreAllowed;
		}
	}
	
	public void stopLoadMore(){
		if(isLoadingMore()){
			setLoadingMore(false);
			setFooterState(CWListViewFooter.STATE_NORMAL);
		}
	}
	
	public void stopLoadMoreWithFooter(boolean existNext){
		stopLoadMore();
		if(!existNext){
			hideFooter();
		}else{
			showFooter();
		}
	}
	
	/**
	 * The header animates back only if a refresh was running, but the current time is stamped and
	 * stored on every call.
	 */
	public void stopRefresh(){
		if (refreshing == true) {
			refreshing = false;
			resetHeaderHeight();
		}
		lastRefreshTime = System.currentTimeMillis();
		if(lastTimeKey != null && !"".equals(lastTimeKey)){
			CWSys.setSharedLong(lastTimeKey, lastRefreshTime);			
		}
	}
	
	public void stopRefreshWithFooter(boolean existNext) {
		stopRefresh();
		if(!existNext){
			hideFooter();
		}else{
			showFooter();
		}
	}
	
	/**
	 * scrollY is the absolute vertical scroll of the list. Past 3 px the footer becomes READY;
	 * otherwise it is set to NORMAL, which the footer stores as READY_NORMAL when it was READY. In
	 * that case the list is nudged up 1 px instead of following the finger. Example: READY, then
	 * scrollY 2 gives READY_NORMAL and returns -1, so the list calls scrollBy(0, -1). In every
	 * other case deltaY is returned unchanged.
	 */
	public float adjustFooterOverScroll(int scrollY , float deltaY) {
		if (isPullLoadEnabled() && !loadingMore) {
			if (scrollY > 3) {
				setFooterState(CWListViewFooter.STATE_READY);
			} else {
				setFooterState(CWListViewFooter.STATE_NORMAL);
				if (getFooterState() == CWListViewFooter.STATE_READY_NORMAL) {
					deltaY = -1;
				}
			}
		}
		return deltaY;
	}
	
	public void onHeaderPulled(float deltaY) {
		// The cast truncates toward zero, and the header clamps negative totals to 0.
		setHeaderVisibleHeight((int) deltaY + getHeaderVisibleHeight());
		if (refreshEnabled && !refreshing) {
			// Example: content 60 px, visible 50 px, delta 15 gives 65 > 60, so the header shows
			// READY and a release would refresh.
			if (getHeaderVisibleHeight() > getContentHeight()) {
				setHeaderState(CWListViewHeader.STATE_READY);
			} else {
				setHeaderState(CWListViewHeader.STATE_NORMAL);
			}
		}
	}
	
	public void failLoadMore(){
		if (loadingMore) {
			loadingMore = false;
			setFooterState(CWListViewFooter.STATE_FAIL);
		 }
	}
	
	/**
	 * Only removes the footer view; the load-more flags keep their values.
	 */
	public void freezeLoadMore() {
		if(listView != null && footer != null){
			listView.removeFooterView(footer);
		}
	}
	
	public void freezeRefresh() {
		// Header removal is attempted only when the list reports a header, and any exception is
		// logged rather than thrown.
		if(listView != null && header != null && listView.getHeaderViewsCount() > 0){
			try {
				listView.removeHeaderView(header);
			} catch (Exception e) {
				CWLog.e("ljp", "removeHeaderView Exception");
			}
		}
	}
	
	public void freezeRefreshAndLoadMore() {
		listView.removeHeaderView(header);
		listView.removeFooterView(footer);
		// setPullLoadEnabled(false) also collapses the footer and setPullRefreshEnabled(false)
		// hides the header content.
		setPullLoadEnabled(false);
		setPullRefreshEnabled(false);
	}
	
	public int getFooterState() {
		return footer.getState();
	}
	
	public CWListViewFooter getFooter() {
		return footer;
	}

	public CWListViewHeader getHeader() {
		return header;
	}
	
	public int getContentHeight() {
		return headerContent.getHeight();
	}
	
	public int getHeaderVisibleHeight() {
		return header.getVisiableHeight();
	}
	
	public int getLastItemBottom() {
		return lastItemBottom;
	}
	
	public float getLastTouchY() {
		return lastTouchY;
	}
	
	public int getPullState() {
		return pullState;
	}
	
	public Scroller getScroller() {
		return scroller;
	}
	
	public int getTotalItemCount() {
		return totalItemCount;
	}
	
	public boolean isPullLoadEnabled() {
		return loadMoreEnabled;
	}
	
	public boolean isPullRefreshEnabled() {
		return refreshEnabled;
	}
	
	public boolean isFooterAdded() {
		return footerAdded;
	}
	
	public boolean isFooterVisible() {
		return footer.visible;
	}
	
	public boolean isHeaderPulled() {
		return headerPulled;
	}
	
	public boolean isLoadingMore() {
		return loadingMore;
	}
	
	public boolean isRefreshing() {
		return refreshing;
	}
	
	public boolean isHeaderShowRequested() {
		return headerShowRequested;
	}
	
	/**
	 * Collapses the header to 0, or to the content height while refreshing so the progress row
	 * stays shown. Nothing is animated when the header is already closed, or when a refresh is
	 * running and it is at or below the content height. Example: refreshing, content 60, height 90
	 * scrolls from 90 by -30 over 500 ms.
	 */
	public void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		headerContent.getBottom();
		if (height == 0) {
			return;
		}
		if (refreshing && height <= getContentHeight()) {
			return;
		}
		int finalHeight = 0;
		if (refreshing && height > getContentHeight()) {
			finalHeight = getContentHeight();
		}
		// STATE_NORMAL makes computeScroll apply the Scroller's Y as header height instead of
		// scrolling the list.
		pullState = CWListViewHeader.STATE_NORMAL;
		scroller.startScroll(0, height, 0, finalHeight - height,
				500);
		listView.invalidate();
	}
	
	public void setFooterAdded(boolean footerAdded) {
		this.footerAdded = footerAdded;
	}
	
	public static interface PullRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}
	/**
	 * Wraps an inflated container whose layout height is the visible pull height, starting at 0;
	 * bottom gravity keeps the content pinned to the bottom edge as it grows.
	 */
	public static class CWListViewHeader extends LinearLayout {

		private LinearLayout mContainer;
		
		private ImageView mArrowImageView;

		private TextView mHintTextView;

		private View spliteLine;
		
		private int mState = STATE_NORMAL;

		private Animation mRotateUpAnim;

		private Animation mRotateDownAnim;

		private final int rotateAnimDuration = 180;

		public final static int STATE_NORMAL = 0;

		public final static int STATE_READY = 1;

		public final static int STATE_REFRESHING = 2;

		private ProgressBar mProgressBar;

		public CWListViewHeader(Context context) {
			super(context);
			initView(context);
		}

		public CWListViewHeader(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}
		
		private int getVisiableHeight() {
			return mContainer.getLayoutParams().height;
		}
		
		private void initView(Context context) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			mContainer = (LinearLayout) LayoutInflater.from(context).inflate(CWResource.getLayout("libs_listview_header"), null);
			addView(mContainer, lp);
			setGravity(Gravity.BOTTOM);
			spliteLine = findViewById(CWResource.getId("libs_listview_header_splite"));
			mArrowImageView = (ImageView) findViewById(CWResource.getId("libs_listview_header_arrow"));
			mHintTextView = (TextView) findViewById(CWResource.getId("libs_listview_header_hint_textview"));
			mProgressBar = (ProgressBar) findViewById(CWResource.getId("libs_listview_header_progressbar"));
			// Rotates the arrow from 0 to -180 degrees about its center; fill-after keeps it
			// flipped until the down animation turns it back.
			mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateUpAnim.setDuration(rotateAnimDuration);
			mRotateUpAnim.setFillAfter(true);
			mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateDownAnim.setDuration(rotateAnimDuration);
			mRotateDownAnim.setFillAfter(true);
		}
		
		/**
		 * Repeated states are ignored. REFRESHING swaps the arrow for the progress bar, and the
		 * other states swap it back.
		 */
		private void setState(int state) {
			if (state == mState)
				return;

			if (state == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
			}

			switch (state) {
			case STATE_NORMAL:
				// The arrow rotates back only when leaving READY; coming from REFRESHING it is
				// cleared.
				if (mState == STATE_READY) {
					mArrowImageView.startAnimation(mRotateDownAnim);
				}
				if (mState == STATE_REFRESHING) {
					mArrowImageView.clearAnimation();
				}
				mHintTextView.setText(CWResource.getStringId("libs_listview_header_hint_normal"));
				break;
			case STATE_READY:
				if (mState != STATE_READY) {
					mArrowImageView.clearAnimation();
					mArrowImageView.startAnimation(mRotateUpAnim);
					mHintTextView.setText(CWResource.getStringId("libs_listview_header_hint_ready"));
				}
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(CWResource.getStringId("libs_listview_header_hint_loading"));
				break;
			default:
			}
			mState = state;
		}
		
		private void setVisiableHeight(int height) {
			// Negative heights, for example from an upward drag, are clamped to 0.
			if (height < 0)
				height = 0;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
					.getLayoutParams();
			lp.height = height;
			mContainer.setLayoutParams(lp);
		}
		
		/**
		 * Returning true consumes every touch here without passing it to children.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			return true;
		}
		
		public void needShowSpliteLine(boolean need){
			spliteLine.setVisibility(need ? View.VISIBLE : View.GONE);
		}
	}
	/**
	 * Hosts an inflated frame whose content view is sized to a default dimension; hide sets that
	 * height to 0 and show restores it.
	 */
	public static class CWListViewFooter extends LinearLayout {

		private View mContentView;

		private View mProgressBar;

		private TextView mHintView;
		
		public static final int STATE_NORMAL = 0;
		
		public static final int STATE_READY = 1;

		public static final int STATE_LOADING = 2;
		
		public static final int STATE_FAIL = 3;
		
		public static final int STATE_READY_NORMAL = 4;

		private int state;
		
		private Context mContext;
		
		private int height;
		
		/**
		 * The list view overscrolls the footer only while this is true.
		 */
		private boolean visible;

		private CWListViewFooter(Context context) {
			super(context);
			initView(context);
		}

		private CWListViewFooter(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		private void failure() {
			mHintView.setText(CWResource.getStringId("libs_listview_footer_hint_fail"));
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		
		private int getState() {
			return state;
		}
		
		private void hide() {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
			lp.height = 0;
			mContentView.setLayoutParams(lp);
			visible = false;
		}
		
		private void initView(Context context) {
			mContext = context;
			FrameLayout moreView = (FrameLayout)LayoutInflater.from(mContext)
					.inflate(CWResource.getLayout("libs_listview_footer"), null);
			height = (int) getContext().getResources().getDimension(CWResource.getDimensionId("libs_listview_def_footer_height"));
			addView(moreView);
			moreView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mContentView = moreView.findViewById(CWResource.getId("libs_listview_footer_content"));
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
			lp.height = height;
			mContentView.setLayoutParams(lp);
			mProgressBar = moreView.findViewById(CWResource.getId("libs_listview_footer_progressbar"));
			mHintView = (TextView) moreView.findViewById(CWResource.getId("libs_listview_footer_hint_textview"));
		}

		private void loading() {
			mHintView.setText(CWResource.getStringId("libs_listview_header_hint_loading"));
			mProgressBar.setVisibility(View.VISIBLE);
		}

		private void normal() {
			mHintView.setText(CWResource.getStringId("libs_listview_footer_hint_normal"));
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		private void ready() {
			mHintView.setText(CWResource.getStringId("libs_listview_footer_hint_ready"));
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		
		private void setHeight(int height) {
			this.height = height;
			show();
		}
		
		/**
		 * Any state other than READY, LOADING or FAIL shows the normal text. A NORMAL request
		 * right after READY is stored as READY_NORMAL (4). A second NORMAL then stores 0, because
		 * the previous state is 4 and not READY.
		 */
		private void setState(int state) {
			if (state == STATE_READY) {
				ready();
			} else if (state == STATE_LOADING) {
				loading();
			} else if (state == STATE_FAIL) {
				failure();
			} else {
				if (this.state == STATE_READY) {
					state = STATE_READY_NORMAL;
				}
				normal();
			}
			this.state = state;
		}
		
		private void show() {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
			// A stored height of 0 falls back to WRAP_CONTENT.
			lp.height = (height == 0 ? LayoutParams.WRAP_CONTENT : height);
			mContentView.setLayoutParams(lp);
			visible = true;
		}
	}
}

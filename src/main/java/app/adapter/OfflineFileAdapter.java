/*
 * Lists download entries (DownLoadInfo) in a SlideListView. Each row is wrapped in a SlideView
 * that can slide open to reveal a delete action. Outside edit mode a row can slide, and delete
 * removes the entry from the list and hands it to DownLoadManager for deletion. In edit mode
 * sliding is turned off and each row shows a checkbox that mirrors the entry's isCheck flag. Taps
 * on a row go to the OfflineCatalogActivity that must be the context.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caldario.epaper.modules.me.ui.OfflineCatalogActivity;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.widget.listview.SlideListView;
import com.caldario.mobilelib.widget.listview.SlideTag;
import com.caldario.mobilelib.widget.listview.SlideView;

import java.util.ArrayList;
import java.util.List;

public class OfflineFileAdapter extends BaseAdapter implements SlideView.SlideClickListener, SlideView.SlideStateListener ,SlideView.SlideSwitchListener
{
	
	/**
	 * The caller's list. onDeleteClick removes entries from it directly, so the caller sees those
	 * removals.
	 */
	private List<DownLoadInfo> downloads;
	private Context context;
	private SlideListView slideListView;
	/**
	 * Read on each getView and canSlide call, so changing it takes a notifyDataSetChanged before
	 * the checkboxes show or hide.
	 */
	private boolean editMode;

	public OfflineFileAdapter(Context context,List<DownLoadInfo> downloads,SlideListView slideListView){
		this.context = context;
		this.slideListView = slideListView;
		this.downloads = downloads;
	}

	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return downloads != null && !downloads.isEmpty() ? downloads.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return downloads != null && !downloads.isEmpty() ? downloads.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled row views are always SlideViews made below, so the cast matches what this
        // adapter creates.
        SlideView slideView = (SlideView) convertView;
		FileViewHolder holder;
        // A new row wraps the inflated layout in a SlideView, hides its first view, and stores a
        // holder as its tag. The holder starts unfinished, so it can be reused.
        if (slideView == null)
		{
			 View hintView = View.inflate(context, app.res2.LayoutRes.adapter_offline_file_item, null);
		     slideView = new SlideView(context);
		     slideView.setContentView(hintView);
             slideView.hideFirstView();
		     holder = new FileViewHolder(slideView);
		     holder.setFinished(false);
		     holder.slideView = slideView;
		     slideView.setTag(holder);
		}else {

			// A recycled row whose holder is marked finished is not reused; a fresh SlideView is
			// built exactly as for a new row.
			if(((FileViewHolder) convertView.getTag()).getFinished()){
				 View hintView = View.inflate(context, app.res2.LayoutRes.adapter_offline_file_item, null);
			     slideView = new SlideView(context);
			     slideView.setContentView(hintView);
	             slideView.hideFirstView();
			     holder = new FileViewHolder(slideView);
			     holder.setFinished(false);
			     holder.slideView = slideView;
			     slideView.setTag(holder);
			}else {
				 holder = (FileViewHolder) slideView.getTag();				
			}

			
		}
		// Listeners and the parent list are attached again on every call, and shrink closes the
		// row in case the recycled view was left slid open.
		slideView.setSlideSwitch(this);
	    slideView.setISlideListView(slideListView);
	    slideView.shrink();
	    slideView.setOnSlideClickListener(this);
	    slideView.setSlideItemOnClickListener(new SlideView.ItemClickListener()
		{
			
			@Override
			public void onItemClick(SlideView view, int position)
			{
	    		CWLog.i("onClick-position", position+"");
                // The context must be an OfflineCatalogActivity; any other context makes this cast
                // throw on the first tap.
                OfflineCatalogActivity offlineCatalogActivity = (OfflineCatalogActivity) context;
                offlineCatalogActivity.toggleItem(position);
			}
		});
		DownLoadInfo downloadInfo = null;
		// A position past the end of the list is caught here. The adapter asks for a refresh and
		// returns the recycled view unchanged.
		try
		{
			downloadInfo = downloads.get(position);
		} catch (Exception e)
		{
			e.printStackTrace();
			notifyDataSetChanged();
			return convertView;
		}
		holder.titleView.setText(downloadInfo.getChapterName());
		// The checkbox shows only in edit mode, but its checked state is always copied from the
		// entry so it is right when edit mode turns on.
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.checkBox.setChecked(downloads.get(position).isCheck());
		return slideView;
	}

	/**
	 * Used as the SlideView tag; getSlideView lets the slide framework reach the row that owns
	 * this holder.
	 */
	private class FileViewHolder extends SlideTag implements SlideView.SlideViewProvider
	{
		TextView titleView;
		CheckBox checkBox;
		private SlideView slideView;

		@Override
		public SlideView getSlideView()
		{
		     return slideView;
		}

		FileViewHolder(View view){
			titleView = (TextView) view.findViewById(app.res2.ResourceIds.offline_file_item_title_tv);
			checkBox  = (CheckBox) view.findViewById(app.res2.ResourceIds.offline_file_item_cb);
		}
	}

	@Override
	public void onSlideStateChanged(SlideView slideView, int oldState, int newState) {
		
		
	}

	@Override
	public boolean canSlide(SlideView slideView, int position, long itemId)
	{
		// Sliding, and with it the delete action, is off while edit mode is on.
		return !editMode;
	}

	@Override
	public void onDeleteClick(int position, View view)
	{
		// The entry is captured before removal, the list redraws, and then the single-entry list
		// goes to DownLoadManager.deleteTasks.
		final DownLoadInfo downLoadInfo = downloads.get(position);
		downloads.remove(position);
		notifyDataSetChanged();
		List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
		list.add(downLoadInfo);
        DownLoadManager.getInstance().deleteTasks(list);
	}

	@Override
	public void onSlideAction(int position, View view, boolean isLeft)
	{
	}	
}

/*
 * Shows DownLoadInfo items in a list with a title, a size, a horizontal progress bar, a
 * ProgressCircle and a speed label, choosing the display from each item's numeric status and the
 * list type passed in. getView binds the fixed texts and hands the widgets to updateStatus.
 * updateStatus can also change the data: for list type 2 it removes items whose catalogue folder
 * exists and notifies a LoadingFileActivity host. Speed comes from the device-wide received-byte
 * counter, sampled between calls.
 */
package epaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.caldario.epaper.modules.me.ui.LoadingFileActivity;
import com.caldario.epaper.util.StoragePaths;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.DownLoadManager;
import com.caldario.epaper.util.download.ProgressCircle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<DownLoadInfo> items;
	private boolean editMode = false;
	private int type;
	private Handler handler = new Handler();
	/**
	 * Baseline for getSpeed, taken when the adapter is built; each getSpeed call moves it forward.
	 */
	private long lastRxBytes = TrafficStats.getTotalRxBytes();
	private Context context;

	public DownloadListAdapter(Context context, List<DownLoadInfo> list,
			boolean _editMode, int type) {
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so items is never null afterwards; a given list is
		// used directly, and updateStatus may shrink it.
		this.items = list == null ? new ArrayList<DownLoadInfo>() : list;
		this.editMode = _editMode;
		this.type = type;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items != null && !items.isEmpty() ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && !items.isEmpty() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(LayoutRes.adapter_directory_item, null);

			viewHolder = new DownloadViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(ResourceIds.directory_item_title_tv);
			viewHolder.progressCircle = (ProgressCircle) convertView.findViewById(ResourceIds.directory_item_min_pb);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(ResourceIds.directory_item_hor_pb);
			viewHolder.sizeText = (TextView) convertView.findViewById(ResourceIds.size_tv);
			viewHolder.speedText = (TextView) convertView.findViewById(ResourceIds.down_speed__tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (DownloadViewHolder) convertView.getTag();
		}

		DownLoadInfo item = null;
		// Covers a list that has shrunk, for example through a removal in updateStatus, before
		// this position is asked for: the row is returned unbound and a refresh is requested.
		try{
			item = items.get(position);
		}catch(Exception e){
			e.printStackTrace();
			notifyDataSetChanged();
			return convertView;
		}
		viewHolder.title.setText(item.getChapterName());
		viewHolder.sizeText.setText(item.getSize() + " MB");
		updateStatus(item, viewHolder.progressBar, viewHolder.progressCircle, viewHolder.speedText);
		// Edit mode also makes updateStatus hide the circle and the speed text.
		if(editMode){
			convertView.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}

	private class DownloadViewHolder {
		TextView title;
		ProgressBar progressBar;
		ProgressCircle progressCircle;
		TextView sizeText;
		TextView speedText;
	}

	private void updateStatus(DownLoadInfo item, ProgressBar progressBar,
			ProgressCircle progressCircle, TextView textView) {

		// In edit mode, or for list type 3 with status 3, the circle and speed text are hidden and
		// no status handling runs; the horizontal bar keeps its last visibility and progress.
		if(editMode || (type==3&&item.getStatus()== 3)){
			progressCircle.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			return;
		}

		progressCircle.setIsError(false);
		progressCircle.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		Log.i("lqi", "---LoadingFileActivity Item  info Status: ---" + item.getStatus());
		switch (item.getStatus()) {
		// The catalogue folder for the book and chapter decides the outcome. Type 1 shows
		// completed when the folder exists, and otherwise only resets the stored progress. Type 2
		// removes the item and refreshes when it exists, and otherwise pauses the task.
		case 3:
			if (type==1) {
				String storagePath = StoragePaths.getCatalogueDir(item.getBookId(), item.getChapterId());
				Log.i("se7en", "LIST_ALL" +storagePath);
				if (new File(storagePath).exists()) {
					progressBar.setProgress(0);
					progressCircle.initToCompleted();
				} else {
					item.setProgress(0);
				}
				textView.setVisibility(View.GONE);
			} else if (type==2) {
				String storagePath = StoragePaths.getCatalogueDir(item.getBookId(), item.getChapterId());
				Log.i("se7en", "LIST_DOWNLOADING" +storagePath);
				if (new File(storagePath).exists()) {
					items.remove(item);
					if(context instanceof LoadingFileActivity){
						((LoadingFileActivity) context).updateEmptyView();
					}
					// The refresh is posted 10 ms later instead of being called inside getView, so
					// the list is not notified while it is still binding rows.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					}, 10);
				} else {
					DownLoadManager.getInstance().pauseTask(item);
				}
				textView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
			break;
		// Statuses 5, 25 and 26 share one display, logged as failed.
		case 5:
		case 25:
		case 26:
			progressBar.setProgress(0);
			Log.i("se7en", getClass().getName() +  "DownloadStatus.STATU_FAILED");
			progressCircle.initToFAILED();
			break;
		case 0:
		case 23:
			progressBar.setProgress(0);
			progressCircle.updateDownloadProgress(0);
			// An item with no URL gets the circle's error flag.
			progressCircle.setIsError(TextUtils.isEmpty(item.getUrl()));
			progressCircle.initToNormal();
			break;
		case 4:
			progressBar.setProgress(item.getProgress());
			progressCircle.initToPause();
			break;
		case 1:
			progressBar.setProgress(0);
			progressCircle.initToLoading();
			break;
		case 2:
			// Progress is copied from the manager's live task when it has one, and otherwise the
			// stored value is shown. It runs 0 to 100: 45 gives the bar 45 and the circle 0.45f.
			DownLoadInfo downLoadInfo = DownLoadManager.getInstance().findTask(
					item);
			if (downLoadInfo != null) {
				item.setProgress(downLoadInfo.getProgress());
			}
			// Bytes since the last getSpeed call, divided by 1024; when several rows are bound in
			// this status, each call resets the baseline for the next.
			textView.setText(getSpeed() / 1024 + " kb/s");
			progressBar.setProgress(item.getProgress());
            progressCircle.updateDownloadProgress(item.getProgress()/100.0f);
			break;
        case 22:
            progressBar.setProgress(100);
            progressCircle.initToLoading();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the bytes received by the whole device since the previous call, or since
	 * construction, not the bytes of one download.
	 */
	private long getSpeed() {
		long nowTotalRxBytes = TrafficStats.getTotalRxBytes();
		long speed = nowTotalRxBytes - lastRxBytes;
		lastRxBytes = TrafficStats.getTotalRxBytes();
		return speed;
	}
}

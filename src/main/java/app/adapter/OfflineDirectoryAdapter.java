/*
 * Fills a ListView with downloadable EpaperInfo entries. Each row shows the title, cover image,
 * formatted file size, issue count, and two flags shown or hidden by value. Covers load through
 * Universal Image Loader with one set of options shared by every row. When the host context is an
 * OfflineBookActivity, notifyDataSetChanged also switches that screen's empty view before the list
 * refreshes.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.me.ui.OfflineBookActivity;
import com.caldario.epaper.util.FileUtils2;
import com.caldario.mobilelib.utils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class OfflineDirectoryAdapter extends BaseAdapter {

    /**
     * The inflation context, and possibly an OfflineBookActivity whose empty view this adapter
     * toggles.
     */
    private Context context;
    /**
     * The caller's list, used as it is with no copy; changes to it appear after
     * notifyDataSetChanged.
     */
    private List<EpaperInfo> epapers;
    private DisplayImageOptions options;

	public OfflineDirectoryAdapter(Context context, List<EpaperInfo> epapers){
		this.context = context;
		this.epapers = epapers;
        // The same icon is shown while a cover loads and when it fails. Covers are cached in
        // memory and on disk.
        int loadIconId = app.res2.DrawableIds2.item_load_icon;
        options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(loadIconId)
                .showImageOnFail(loadIconId)
                .build();
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero rows.
		return epapers != null && !epapers.isEmpty() ? epapers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return epapers != null && !epapers.isEmpty() ? epapers.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as it is; every child view is looked up and set again
        // below, so no value from the previous entry stays.
        if (convertView == null){
            convertView = View.inflate(context, app.res2.LayoutRes.adapter_offline_directory_item, null);
        }
        TextView titleTv = (TextView) ViewUtils.findView(convertView, res
                .ResourceIds.item_offline_title_tv);
        ImageView coverIv = (ImageView) ViewUtils.findView(convertView,res
                .ResourceIds.item_offline_iv);
        TextView sizeTv = (TextView) ViewUtils.findView(convertView,res
                .ResourceIds.item_offline_size_tv);
        TextView stageTv = (TextView) ViewUtils.findView(convertView,res
                .ResourceIds.item_offline_stage_tv);
        View freeView = ViewUtils.findView(convertView, app.res2.ResourceIds.offline_item_free);
        View hotView = ViewUtils.findView(convertView, app.res2.ResourceIds.kao_shi);
        EpaperInfo epaperInfo = (EpaperInfo) getItem(position);
        // A flag value of 1 shows the free marker; any other value hides it.
        freeView.setVisibility(epaperInfo.getIsFree() == 1 ? View.VISIBLE : View.GONE);
        titleTv.setText(epaperInfo.getProductName());
        // getLength is a byte count turned into readable text by FileUtils2.
        sizeTv.setText(FileUtils2.formatFileSize(epaperInfo.getLength()));
        // The text reads as the issue count followed by a fixed suffix, for example "12期资源".
        stageTv.setText(epaperInfo.getSize() + "期资源");
        // Same rule as the free marker: only getRequired() == 1 shows this view.
        hotView.setVisibility(epaperInfo.getRequired() == 1 ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(epaperInfo.getCover(),new ImageViewAware(coverIv),
				options);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The empty view is shown only for a non-null empty list. A null list hides it, even
		// though the list shows no rows.
		if(context instanceof OfflineBookActivity){
			if(epapers != null && epapers.size() == 0){
				((OfflineBookActivity) context).showEmptyView();
			}else {
				((OfflineBookActivity) context).hideEmptyView();
			}
		}
		// Called after the empty-view switch so the list redraws under the updated screen.
		super.notifyDataSetChanged();
	}
}

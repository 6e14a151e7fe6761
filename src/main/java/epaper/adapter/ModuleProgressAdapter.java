/*
 * Binds the same row content as ModuleListAdapter into a layout that also holds a progress circle
 * and a second icon, except that the module for row n is read from map key n + 1. updateData swaps
 * in a new contents list and map together and redraws, so the two must be changed as a pair. The
 * module id picks the type icon.
 */
package epaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.util.download.ProgressCircle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModuleProgressAdapter extends BaseAdapter {
	private List<ModuleContent> contents = new ArrayList<ModuleContent>();
	private LayoutInflater inflater;

	/**
	 * Keyed from 1: row 0 uses key 1, row 3 uses key 4.
	 */
	private Map<Integer, Module> map;

	public ModuleProgressAdapter(Context context, List<ModuleContent> contents,
			Map<Integer, Module> map) {
		this.contents = contents;
		this.inflater = LayoutInflater.from(context);
		this.map = map;
	}

	/**
	 * Stores the given references directly, so later edits by the caller to that list or map
	 * appear on the next redraw.
	 */
	public void updateData(List<ModuleContent> contents,
			Map<Integer, Module> map, List<DownLoadInfo> downLoadInfos) {
		this.contents = contents;
		this.map = map;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Inflated with no parent, so the item root's own layout parameters are not applied.
			convertView = inflater
					.inflate(LayoutRes.adapter_content_list_item2, null);
		}

		TextView tv_resource_name = (TextView) convertView
				.findViewById(ResourceIds.resource_name);
		TextView tx_module_name = (TextView) convertView
				.findViewById(ResourceIds.tx_module_name);
		ImageView img_module_type = (ImageView) convertView
				.findViewById(ResourceIds.img_module_type);
		ProgressCircle progressCircle = (ProgressCircle) convertView
				.findViewById(ResourceIds.directory_item_min_pb);
		ImageView item_iocn = (ImageView) convertView
				.findViewById(ResourceIds.item_iocn);

		// Always true for rows the list requests, since getCount is the contents size.
		if (position < contents.size()) {
			// With three contents the map needs keys 1, 2 and 3; a missing key leaves module null
			// and the next call fails.
			Module module = map.get(position + 1);
			tv_resource_name.setText(contents.get(position).getResourceName());
			tx_module_name.setText(module.getModuleInfo().getModuleName());
			// Module id picks the type icon; 126 and 123 share the video icon. Ids not listed show
			// no type icon.
			switch (module.getModuleInfo().getModuleId()) {
			case 5:
				img_module_type
						.setImageResource(DrawableIds2.module_type_test);
				break;
			case 126:
				img_module_type
						.setImageResource(DrawableIds2.module_type_video);
				break;
			case 66:
				img_module_type
						.setImageResource(DrawableIds2.module_type_interactive_tutorial);
				break;
			case 30:
				img_module_type
						.setImageResource(DrawableIds2.module_type_dictation);
				break;
			case 18:
				img_module_type
						.setImageResource(DrawableIds2.module_type_micro_skills);
				break;
			case 10:
				img_module_type
						.setImageResource(DrawableIds2.module_type_repeat);
				break;
			case 7:
				img_module_type
						.setImageResource(DrawableIds2.module_type_essay);
				break;
			case 15:
				img_module_type
						.setImageResource(DrawableIds2.module_type_listen_speak_exam);
				break;
			case 9:
				img_module_type
						.setImageResource(DrawableIds2.module_type_train);
				break;
			case 124:
				img_module_type
						.setImageResource(DrawableIds2.module_type_online_answer);
				break;
			case 123:
				img_module_type
						.setImageResource(DrawableIds2.module_type_video);
				break;
			// Needed because a recycled row keeps the last image it was given.
			default:
				img_module_type.setImageDrawable(null);
				break;
			}
		}
		return convertView;
	}
}

/*
 * Shows each module content as a row with its resource name, its module's name and a module-type
 * icon. Names come from the contents list while the module for a row is looked up in the map under
 * the same zero-based position, so the two must line up entry for entry.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModuleListAdapter extends BaseAdapter {

	private List<ModuleContent> contents = new ArrayList<ModuleContent>();
	private LayoutInflater inflater;

	/**
	 * Keyed by row position from 0, whereas ModuleProgressAdapter reads its map from key 1.
	 */
	private Map<Integer, Module> map;

	public ModuleListAdapter(Context context, List<ModuleContent> contents,
			Map<Integer, Module> map) {
		this.contents = contents;
		this.inflater = LayoutInflater.from(context);
		this.map = map;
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
			convertView = inflater.inflate(LayoutRes.adapter_content_list_item,
					null);
		}

		TextView tv_resource_name = (TextView) convertView
				.findViewById(ResourceIds.resource_name);
		TextView tx_module_name = (TextView) convertView
				.findViewById(ResourceIds.tx_module_name);
		ImageView img_module_type = (ImageView) convertView
				.findViewById(ResourceIds.img_module_type);
		// Always true for rows the list requests, since getCount is the contents size.
		if (position < contents.size()) {
			// A position with no map entry gives null here, and the next lines then fail.
			Module module = map.get(position);
			tv_resource_name.setText(contents.get(position).getResourceName());
			tx_module_name.setText(module.getModuleInfo().getModuleName());
			// Same id-to-icon table as ModuleProgressAdapter. Unlisted ids show no
			// icon.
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
				img_module_type.setImageResource(DrawableIds2.module_type_train);
				break;
			case 124:
				img_module_type
						.setImageResource(DrawableIds2.module_type_online_answer);
				break;
			case 123:
				img_module_type.setImageResource(DrawableIds2.module_type_video);
				break;
			// Clearing is needed because a recycled row would otherwise keep the icon of the item
			// it showed before.
			default:
				img_module_type.setImageDrawable(null);
				break;
			}
		}
		return convertView;
	}
}

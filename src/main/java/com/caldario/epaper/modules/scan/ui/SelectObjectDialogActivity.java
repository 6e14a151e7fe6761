/*
 * Pinned to the bottom of the screen at full width, it lists SelectObject items and returns one to
 * the caller under INTENT_FLAG_OBJ with RESULT_OK. preCreate reads the list and a preselected
 * object from the intent, and init builds the adapter from those fields, so they must be set
 * first. Tapping a row returns that row's object at once; confirm returns the preselected object,
 * which the shown code never changes; cancel finishes with no result.
 */
package com.caldario.epaper.modules.scan.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.bean.SelectObject;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ViewUtils;

import app.res2.AnimRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.util.List;

/**
 * 选择对象 Activity
 *
 */
public class SelectObjectDialogActivity extends BaseActivity {
	
	private List<SelectObject> objects;
	private SelectObjectAdapter adapter;	
	private ListView listView;
	private View cancelButton;
	private View confirmButton;
	/**
	 * Only assigned from the intent; row taps do not update it, so confirm always returns what was
	 * passed in.
	 */
	private SelectObject selectedObject;

	@Override
	protected int setView() {
		return LayoutRes.activity_select_object_dialog;
	}

	@Override
	protected void findViews() {
		cancelButton = findViewById(ResourceIds.select_object_cancel);
		confirmButton = findViewById(ResourceIds.select_object_confirm);
		listView = (ListView) findViewById(ResourceIds.select_object_lv);
	}

	@Override
	protected void init() {

		// Bottom gravity plus full width and wrapped height give the sheet-like layout.
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		hideTitleBar();
		// A null objects list gives zero rows, as getCount returns 0.
		adapter = new SelectObjectAdapter(SelectObjectDialogActivity.this, objects, selectedObject);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The exit animation is applied after finish so the dialog slides out downward.
				overridePendingTransition(AnimRes.down_bottom_out, 0);
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 未选中对象时不返回结果
				if (selectedObject == null) {
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("INTENT_FLAG_OBJ", selectedObject);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(AnimRes.down_bottom_out, 0);
			}
		});
	}

	@Override
	protected void loadData() {
		
	}

	/**
	 * 获取intent传过来的参数
	 *
	 */
    @Override
    protected void preCreate() {
        // init builds the adapter from the fields set here, so they must be filled before init
        // runs.
        super.preCreate();
        Intent intent = this.getIntent();
		if (intent != null) {
			objects = (List<SelectObject>) intent
					.getSerializableExtra("INTENT_FLAG_OBJ_LIST");
			selectedObject = (SelectObject) intent.getSerializableExtra("INTENT_FLAG_OBJ");
		}
    }
    
    class SelectObjectAdapter extends BaseAdapter {
    	private Context context;
    	private List<SelectObject> items;
    	private SelectObject selected;
    	
    	public SelectObjectAdapter(Context context, List<SelectObject> items, SelectObject selected) {
    		this.context = context;
			this.items = items;
			this.selected = selected;
		}
    	
    	@Override
    	public int getCount() {
    		return items != null ? items.size() : 0;
    	}
    	
    	@Override
    	public Object getItem(int position) {
    		// Returns null only for a null or empty list, where getCount is 0 and no row is
    		// requested.
    		return items != null && !items.isEmpty() ? items.get(position) : null;
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				// Reuses the recycled row if given; the item_class layout is shared with other
				// screens, so its join button is hidden below.
				v = View.inflate(context, LayoutRes.item_class, null);
			}
			TextView nameTextView = (TextView) ViewUtils.findView(v, ResourceIds.tv_item_class);
			TextView tvUserName = (TextView) ViewUtils.findView(v, ResourceIds.tv_teacher_name);

            View b1 = ViewUtils.findView(v, ResourceIds.btn_join_class);
            b1.setVisibility(View.GONE);
			final SelectObject object = (SelectObject) getItem(position);
			nameTextView.setText(object.getName());
			// Each row returns its own object straight away, bypassing the confirm button and the
			// null check there.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
	                intent.putExtra("INTENT_FLAG_OBJ", object);
	                setResult(RESULT_OK, intent);
	                SelectObjectDialogActivity.this.finish();
	                overridePendingTransition(AnimRes.down_bottom_out, 0);
				}
			});
			return v;
		}

    }
}

/*
 * Base for list adapters using the holder pattern: subclasses give the layout, find the row's
 * views once, and fill them on every bind. A recycled row reuses the holder stored in its tag, so
 * finding views happens once per inflated row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list: each row is inflated from getItemLayoutId, its views are found
 * once by createViewHolder (kept as the row's tag) and filled by bindViewHolder.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    /**
     * May be null, which counts as zero rows; getItem is then never reached.
     */
    protected List<?> list;

    public BaseListAdapter(List<?> list) {
        this.list = list;
    }

    public abstract int getItemLayoutId(int position);

    public abstract Object createViewHolder(View convertView, int position);

    public abstract void bindViewHolder(Object item, Object holder, int position);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        // Only a new row gets a holder; getViewTypeCount is not overridden, so any recycled row
        // may come back for any position and its holder must suit that position.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(getItemLayoutId(position), parent, false);
            holder = createViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        // Runs on every call, new or recycled, so it must set every view it touches.
        bindViewHolder(getItem(position), holder, position);
        return convertView;
    }
}

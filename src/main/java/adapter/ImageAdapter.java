package adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list of prebuilt items (the scan screen's tab views); the subclass gives the
 * view of each.
 */
public abstract class ImageAdapter<T> extends BaseAdapter {

    private final List<T> items;

    public ImageAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

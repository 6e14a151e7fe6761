/*
 * Base for RecyclerView adapters whose rows may each hold spanCount items, plus a subclass-defined
 * number of extra rows.
 */
package epaper.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public abstract class EpaperRecyclerAdapter<VH extends RecyclerView.ViewHolder, V extends View, T extends BaseBean> extends RecyclerView.Adapter<VH> {

    protected List<T> items = new ArrayList<>();

    protected int spanCount = 1;

    private final String TAG = "EpaperFragment";


    public void addItems(List<T> items) {
        if (this.items != null && items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Swaps in the given list reference rather than a copy; a null argument is ignored and no
     * refresh happens.
     */
    public void setItems(List<T> items) {
        if (this.items != null && items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    protected abstract int getExtraCount();

    @Override
    public int getItemCount() {
        // Items are rounded up to whole rows and the extras are added. For example, 7 items with
        // spanCount 3 give 2 + 1 = 3 rows; spanCount must not be 0.
        if (items.size() % spanCount == 0) return (items.size() / spanCount + getExtraCount());
        else return (items.size() / spanCount + 1 + getExtraCount());
    }

}

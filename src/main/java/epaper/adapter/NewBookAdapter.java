/*
 * Lists NewBook items, each drawn by an ItemBookOrService view that is created once per holder and
 * refilled through update on every bind. With no extra rows, the count comes from the base class's
 * span rounding, which equals the item count at the default spanCount of 1.
 */
package epaper.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.epaper.bean.NewBook;
import com.caldario.epaper.modules.epaper.util.ItemBookOrService;

public class NewBookAdapter extends EpaperRecyclerAdapter<RecyclerView.ViewHolder, ItemBookOrService, NewBook> {

    @Override
    protected int getExtraCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows at or past the item count are left unbound; with spanCount above 1 the rounded
        // count can be smaller than the list, so every row index here is below the item count.
        if(position < getItems().size()) {
            NewBookViewHolder newBookViewHolder = (NewBookViewHolder) holder;

            newBookViewHolder.item.update(getItems().get(position));

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBookOrService snapshot = new ItemBookOrService(parent.getContext());


        RecyclerView.ViewHolder viewHolder = new NewBookViewHolder(snapshot);
        return viewHolder;
    }


    static class NewBookViewHolder extends RecyclerView.ViewHolder{


        ItemBookOrService item;

        public NewBookViewHolder(ItemBookOrService itemView) {
            super(itemView);
            this.item = itemView;
        }
    }
}

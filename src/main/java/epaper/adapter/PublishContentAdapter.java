/*
 * Lists the names of publish-work content items in a RecyclerView, one text row per entry. Rows
 * are inflated from a layout resource, and each bind sets only the item's resource name. The list
 * stays as given to the constructor, and a null list shows no rows.
 */
package epaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;

import java.util.List;

public class PublishContentAdapter extends RecyclerView.Adapter<PublishContentAdapter.ContentViewHolder> {
    private final List<PublishWorkContent> contents;
    private final Context context;

    public PublishContentAdapter(List<PublishWorkContent> contents, Context context) {
        this.contents = contents;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        final ContentViewHolder mHolder = holder;
        mHolder.nameText.setText(contents.get(position).getResourceName());
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(LayoutRes.activity_publish_work_content_item, parent, false);
        return new ContentViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    /**
     * Holds the single name view, looked up once per inflated row.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;


        public ContentViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(ResourceIds.publish_work_name);
        }

    }

}

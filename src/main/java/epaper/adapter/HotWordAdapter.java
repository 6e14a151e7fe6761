/*
 * Shows each hot search keyword as one text row through BaseListAdapter's hooks: createViewHolder
 * finds the TextView once per inflated view and bindViewHolder writes the bean's keyName into it.
 */
package epaper.adapter;

import android.view.View;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.caldario.epaper.modules.epaper.bean.SearchBookKeyNameBean;

import java.util.List;

public class HotWordAdapter extends BaseListAdapter {

    public HotWordAdapter(List<SearchBookKeyNameBean> listData) {
        super(listData);
    }

    @Override
    public int getItemLayoutId(int position) {
        return LayoutRes.item_hot_word;
    }

    @Override
    public Object createViewHolder(View contentView, int position) {
        HotWordHolder holder = new HotWordHolder();
        holder.hotWordText = (TextView) contentView.findViewById(ResourceIds.tv_hot_word);
        return holder;
    }

    @Override
    public void bindViewHolder(Object data, Object holder, int position) {
        HotWordHolder hotWordHolder = (HotWordHolder) holder;
        SearchBookKeyNameBean bean = (SearchBookKeyNameBean) data;
        // Items must be SearchBookKeyNameBean; any other type fails this cast.
        hotWordHolder.hotWordText.setText(bean.keyName);
    }

    private class HotWordHolder {
        public  TextView hotWordText;
    }
}

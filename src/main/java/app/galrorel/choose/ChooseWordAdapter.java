/*
 * Shows word groups from GalroRelWordDetailBeans in an expandable list, each group with a header
 * checkbox and exactly one child holding a grid of that group's words. Selection is counted on two
 * levels: each group bean's checkCount for its checked words and wordBeans' checkGroupCount for
 * groups. The header checkbox marks or clears every word in its group and moves both counts.
 * WordGridAdapter reports word-level changes back through updateCheckGroupCount. After each
 * change, ChooseWordActivity is told to refresh and notifyDataSetChanged redraws headers and
 * grids.
 */
package app.galrorel.choose;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetailBean;
import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetails;
import com.caldario.epaper.modules.epaper.ui.ChooseWordActivity;
import com.caldario.epaper.modules.me.bean.GalroRelWordDetailBeans;
import com.caldario.mobilelib.widget.NoScrollGridView;

import java.util.List;

public class ChooseWordAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Handed to every WordGridAdapter this adapter creates.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holds only the grid adapter created by the latest getChildView call.
     */
    private WordGridAdapter wordGridAdapter;
    private GalroRelWordDetailBeans wordBeans;

    public void onRefresh() {
    }

    private static class ChooseWordGroupViewHolder {
        private CheckBox checkBox;
        private TextView titleText;

        private ChooseWordGroupViewHolder() {
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public ChooseWordAdapter(GalroRelWordDetailBeans galroRelWordDetailBeans, Context context, MediaPlayer mediaPlayer) {
        this.wordBeans = galroRelWordDetailBeans;
        this.context = context;
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Moves the group count by one, with no bounds check, then refreshes the activity's select-all
     * box and redraws the list. WordGridAdapter calls it when a group's word count reaches certain
     * values.
     */
    public void updateCheckGroupCount(Boolean checked) {
        int checkGroupCount = this.wordBeans.getCheckGroupCount();
        if (checked.booleanValue()) {
            this.wordBeans.setCheckGroupCount(checkGroupCount + 1);
        } else {
            this.wordBeans.setCheckGroupCount(checkGroupCount - 1);
        }
        if (this.context instanceof ChooseWordActivity) {
            ((ChooseWordActivity) this.context).updateSelectAllCheck();
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildrenCount gives each group one child, so the list asks only for childPosition 0,
        // which returns the group's first word.
        return this.wordBeans.getGalroRelWordDetailBeanList().size() == 0 ? null : this.wordBeans.getGalroRelWordDetailBeanList().get(groupPosition).getGalroRelWordDetailsList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A new WordGridAdapter is built on every bind, so the grid always reads the current flags and
     * counts from the group bean; a recycled view is reused only for its layout.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.activity_choose_word_ex_list_child, parent, false);
        } else {
            view = convertView;
        }
        NoScrollGridView noScrollGridView = (NoScrollGridView) view.findViewById(R.id.choose_word_grid);
        WordGridAdapter wordGridAdapter = new WordGridAdapter(this.wordBeans.getGalroRelWordDetailBeanList().get(groupPosition), this.context, this.mediaPlayer, this);
        this.wordGridAdapter = wordGridAdapter;
        noScrollGridView.setAdapter(wordGridAdapter);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The single child is the whole word grid of the group.
        if (this.wordBeans.getGalroRelWordDetailBeanList().size() != 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.wordBeans.getGalroRelWordDetailBeanList().size() == 0 ? null : this.wordBeans.getGalroRelWordDetailBeanList().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Returns the list size in both branches.
        return this.wordBeans.getGalroRelWordDetailBeanList().size() == 0 ? 0 : this.wordBeans.getGalroRelWordDetailBeanList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChooseWordGroupViewHolder chooseWordGroupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_choose_word_ex_list_parent, parent, false);
            chooseWordGroupViewHolder = new ChooseWordGroupViewHolder();
            chooseWordGroupViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.choose_word);
            chooseWordGroupViewHolder.titleText = (TextView) convertView.findViewById(R.id.choose_word_text);
            convertView.setTag(chooseWordGroupViewHolder);
        } else {
            chooseWordGroupViewHolder = (ChooseWordGroupViewHolder) convertView.getTag();
        }
        if (groupPosition == 0) {
            chooseWordGroupViewHolder.titleText.setText("第1-10个单词");
        }
        chooseWordGroupViewHolder.titleText.setText("第" + ((groupPosition * 10) + 1) + "-" + ((groupPosition + 1) * 10) + "个单词");
        // The group count is read once at bind time, and the listener below writes this value plus
        // or minus one, not the count current at click time.
        final int checkGroupCount = this.wordBeans.getCheckGroupCount();
        final GalroRelWordDetailBean galroRelWordDetailBean = this.wordBeans.getGalroRelWordDetailBeanList().get(groupPosition);
        // All words checked gives checked and selected; none gives unchecked and selected; a
        // partial selection gives checked but not selected.
        if (galroRelWordDetailBean.getGalroRelWordDetailsList().size() == galroRelWordDetailBean.getCheckCount().intValue()) {
            chooseWordGroupViewHolder.checkBox.setChecked(true);
            chooseWordGroupViewHolder.checkBox.setSelected(true);
        } else if (galroRelWordDetailBean.getCheckCount().intValue() == 0) {
            chooseWordGroupViewHolder.checkBox.setChecked(false);
            chooseWordGroupViewHolder.checkBox.setSelected(true);
        } else {
            chooseWordGroupViewHolder.checkBox.setChecked(true);
            chooseWordGroupViewHolder.checkBox.setSelected(false);
        }
        // Final copy so the anonymous listener can reach the holder.
        final ChooseWordGroupViewHolder holder = chooseWordGroupViewHolder;
        chooseWordGroupViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Binding calls setChecked, which also fires this listener; only a change the user
                // pressed may touch the data.
                if (!compoundButton.isPressed()) {
                    return;
                }
                // Checking the header marks every word in the group, so the group's checkCount
                // becomes the list size.
                if (isChecked) {
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setSelected(true);
                    ChooseWordAdapter.this.wordBeans.setCheckGroupCount(checkGroupCount + 1);
                    List<GalroRelWordDetails> galroRelWordDetailsList = galroRelWordDetailBean.getGalroRelWordDetailsList();
                    for (int i = 0; i < galroRelWordDetailsList.size(); i++) {
                        galroRelWordDetailsList.get(i).setIsChecked(true);
                    }
                    galroRelWordDetailBean.setCheckCount(galroRelWordDetailBean.getGalroRelWordDetailsList().size());
                    if (ChooseWordAdapter.this.context instanceof ChooseWordActivity) {
                        ((ChooseWordActivity) ChooseWordAdapter.this.context).updateSelectAllCheck();
                    }
                    if (ChooseWordAdapter.this.context instanceof ChooseWordActivity) {
                        ((ChooseWordActivity) ChooseWordAdapter.this.context).updateSelectionText();
                    }
                    // Redraws headers and grids so the new word flags show at once.
                    ChooseWordAdapter.this.notifyDataSetChanged();
                    return;
                }
                // Unchecking the header clears every word's flag and sets the group's checkCount
                // to 0.
                holder.checkBox.setChecked(false);
                holder.checkBox.setSelected(true);
                ChooseWordAdapter.this.wordBeans.setCheckGroupCount(checkGroupCount - 1);
                List<GalroRelWordDetails> galroRelWordDetailsList = galroRelWordDetailBean.getGalroRelWordDetailsList();
                for (int i = 0; i < galroRelWordDetailsList.size(); i++) {
                    galroRelWordDetailsList.get(i).setIsChecked(false);
                }
                galroRelWordDetailBean.setCheckCount(0);
                if (ChooseWordAdapter.this.context instanceof ChooseWordActivity) {
                    ((ChooseWordActivity) ChooseWordAdapter.this.context).updateSelectAllCheck();
                    ((ChooseWordActivity) ChooseWordAdapter.this.context).updateSelectionText();
                }
                ChooseWordAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
}

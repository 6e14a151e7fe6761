/*
 * Builds the group headers from detailBeans' group list and puts a GalroRelWordAdapter grid in
 * each group's one child row. Two counts are kept: the checked-group count on detailBeans and a
 * checked-word count on each group. A header press sets or clears every word flag in its group and
 * sets that group's count to match. It also moves the group count by one, asks ChooseWordActivity
 * to refresh and redraws the list. The grid adapter receives this adapter, and onGroupChecked
 * adjusts the group count by one and refreshes in the same way.
 */
package epaper.adapter;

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

/**
 * Expandable list of word groups. Each non-empty group has a single child row holding a grid of
 * that group's words, and the grid is built by GalroRelWordAdapter.
 */
public class WordGroupAdapter extends BaseExpandableListAdapter {

    /**
     * Only handed on to each grid adapter; this class does not play anything itself.
     */
    private MediaPlayer mediaPlayer;
    private GalroRelWordDetailBeans detailBeans;
    /**
     * Replaced on every getChildView call, so it holds the adapter of the grid built most
     * recently.
     */
    private GalroRelWordAdapter childAdapter;
    private Context context;


    public WordGroupAdapter(GalroRelWordDetailBeans details, Context context,
                            MediaPlayer mediaPlayer) {
        this.detailBeans = details;
        this.context = context;
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * true adds one to the checked-group count and false subtracts one; afterwards the activity's
     * select-all state and every header are refreshed.
     */
    public void onGroupChecked(Boolean isChecked) {
        int groupCount = detailBeans.getCheckGroupCount();
        if (isChecked) {
            detailBeans.setCheckGroupCount(groupCount + 1);
        } else {
            detailBeans.setCheckGroupCount(groupCount - 1);
        }
        if (context instanceof ChooseWordActivity) {
            ((ChooseWordActivity) context).updateSelectAllCheck();
        }
        notifyDataSetChanged();
    }

    public void notifyChanged() {
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each group has one child, so the list view asks only for childPosition 0, which gives
        // the group's first word rather than the whole grid.
        if (detailBeans.getGalroRelWordDetailBeanList().size() == 0) {
            return null;
        } else {
            return detailBeans.getGalroRelWordDetailBeanList().get(groupPosition)
                    .getGalroRelWordDetailsList().get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .activity_choose_word_ex_list_child, parent, false);
        }
        NoScrollGridView choosenWordGridView = (NoScrollGridView) convertView.
                findViewById(R.id.choose_word_grid);
        // A new grid adapter is made on every bind, so a recycled child view always shows the
        // group at groupPosition.
        childAdapter =
                new GalroRelWordAdapter(detailBeans.getGalroRelWordDetailBeanList()
                        .get(groupPosition), context, mediaPlayer, this);
        choosenWordGridView.setAdapter(childAdapter);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any group list that is not empty gives each group exactly one child, the grid row.
        if (detailBeans.getGalroRelWordDetailBeanList().size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (detailBeans.getGalroRelWordDetailBeanList().size() == 0) {
            return null;
        } else {
            return detailBeans.getGalroRelWordDetailBeanList().get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        if (detailBeans.getGalroRelWordDetailBeanList().size() == 0) {
            return 0;
        } else {
            return detailBeans.getGalroRelWordDetailBeanList().size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .activity_choose_word_ex_list_parent, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.checkBox
                    = (CheckBox) convertView.findViewById(R.id.choose_word);
            viewHolder.titleText
                    = (TextView) convertView.findViewById(R.id.choose_word_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        if (groupPosition == 0) {
            viewHolder.titleText.setText("第1-10个单词");
        }
        // Groups cover ten words each: group n is titled with words 10n+1 to 10(n+1), so group 2
        // gets "第21-30个单词".
        viewHolder.titleText.setText("第" + ((groupPosition * 10) + 1) + "-"
                + (10 * (groupPosition + 1)) + "个单词");
        // checkedGroups is read when the header is bound, and the listener builds the new count
        // from this value. Example: bound when 3 groups were checked, a press to check stores 4.
        final int checkedGroups = detailBeans.getCheckGroupCount();
        final int listCount = detailBeans.getGalroRelWordDetailBeanList().size();
        final GalroRelWordDetailBean wordDetailBeans
                = detailBeans.getGalroRelWordDetailBeanList().get(groupPosition);
        // Fully checked and empty groups are "selected"; a partly checked group shows checked but unselected
        if (wordDetailBeans.getGalroRelWordDetailsList().size() == wordDetailBeans.getCheckCount()) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setSelected(true);
        } else if (wordDetailBeans.getCheckCount() == 0) {
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setSelected(true);
        } else {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setSelected(false);
        }

        // The listener is replaced on every bind. The isPressed guard ignores the setChecked calls
        // above, which on a recycled view would reach the previous group's listener.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    viewHolder.checkBox.setChecked(true);
                    viewHolder.checkBox.setSelected(true);
                    detailBeans.setCheckGroupCount(checkedGroups + 1);
                    List<GalroRelWordDetailBean> all = detailBeans.getGalroRelWordDetailBeanList();
                    List<GalroRelWordDetails> listSum = wordDetailBeans.
                            getGalroRelWordDetailsList();
                    // Every word in the group gets its flag set, and the group's count is set to
                    // the list size, so the next bind shows the box as checked and selected.
                    for (int check = 0; check < listSum.size(); check++) {
                        listSum.get(check).setIsChecked(true);
                    }
                    wordDetailBeans.setCheckCount(wordDetailBeans.getGalroRelWordDetailsList().size());
                    if (context instanceof ChooseWordActivity) {
                        ((ChooseWordActivity) context).updateSelectAllCheck();
                    }
                    if (context instanceof ChooseWordActivity) {
                        ((ChooseWordActivity) context).updateSelectionText();
                    }
                    // The redraw rebinds the headers and rebuilds the grids, so the word cells
                    // show the new flags.
                    notifyDataSetChanged();
                } else {
                    viewHolder.checkBox.setChecked(false);
                    viewHolder.checkBox.setSelected(true);
                    // Unchecking clears every word flag and sets the group's count to 0, which the
                    // next bind shows as unchecked and selected.
                    detailBeans.setCheckGroupCount(checkedGroups - 1);
                    List<GalroRelWordDetails> listSum = wordDetailBeans.
                            getGalroRelWordDetailsList();
                    for (int check = 0; check < listSum.size(); check++) {
                        listSum.get(check).setIsChecked(false);
                    }
                    wordDetailBeans.setCheckCount(0);
                    if (context instanceof ChooseWordActivity) {
                        ((ChooseWordActivity) context).updateSelectAllCheck();
                        ((ChooseWordActivity) context).updateSelectionText();
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are plain positions, so they do not survive changes to the data.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupViewHolder {
        private CheckBox checkBox;
        private TextView titleText;
    }

}

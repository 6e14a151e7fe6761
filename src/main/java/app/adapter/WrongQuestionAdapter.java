/*
 * Fills a grid with wrong-question numbers from a WrongQuestion list, marking the row at
 * selectedIndex as selected. WrongQuestionPagerAdapter builds one of these per page over a slice
 * of its full question list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.modules.me.bean.WrongQuestion;
import com.caldario.mobilelib.utils.ViewUtils;

import java.util.List;

public class WrongQuestionAdapter extends BaseAdapter {

    private List<WrongQuestion> questions;
    private Context context;

    public WrongQuestionAdapter(Context context, List<WrongQuestion> questions) {
        this.context = context;
        this.questions = questions;
    }

    /**
     * Index within this adapter's own list; -1 selects nothing. The view changes only after
     * notifyDataSetChanged.
     */
    private int selectedIndex = -1;

    public void setSelectedIndex(int pos){
        this.selectedIndex = pos;
    }

    @Override
    public int getCount() {
        // Counts an empty list as zero without reading it.
        return questions != null ? questions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return questions != null && !questions.isEmpty() ? questions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, app.res2.LayoutRes.item_wrong_question, null);
        }
        TextView numTv = (TextView) ViewUtils.findView(convertView, app.res2.ResourceIds.item_ques_no_tv);
        WrongQuestion question = (WrongQuestion) getItem(position);
        // A missing entry shows empty text instead of a number.
        numTv.setText(question == null ? "" : question.getShowId());
        // Selected state is set for every row, so recycled views lose an old highlight.
        numTv.setSelected(selectedIndex == position);
        return convertView;
    }
}

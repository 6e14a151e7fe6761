/*
 * Lists the questions to switch between, where each entry is either a submit button row or a
 * numbered question row. Completed questions are greyed and lose their arrow and selector
 * background. Open questions keep the arrow and the selector.
 */
package epaper.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res2.ColorRes;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import com.caldario.epaper.modules.epaper.bean.SwitchQuestionBean;

import java.util.List;

public class SwitchQuestionAdapter extends BaseAdapter {

    private Activity activity;
    private List<SwitchQuestionBean> questions;
    public SwitchQuestionAdapter(Activity activity, List<SwitchQuestionBean> epaperTopics) {
        this.activity = activity;
        this.questions = epaperTopics;
    }

    @Override
    public int getCount() {
        return questions != null ? questions.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the question bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwitchQuestionViewHolder switchQuestionViewHolder;
        if (convertView == null){
            switchQuestionViewHolder = new SwitchQuestionViewHolder();
            convertView = View.inflate(activity, LayoutRes.item_select_question, null);

            switchQuestionViewHolder.title = (TextView) convertView.findViewById(ResourceIds.item_question_title);
            switchQuestionViewHolder.arrow = convertView.findViewById(ResourceIds.item_arrow);
            switchQuestionViewHolder.submitButton = (Button) convertView.findViewById(ResourceIds.submit_btn_look_result);
            switchQuestionViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(ResourceIds.rl_item);
            convertView.setTag(switchQuestionViewHolder);

        }else{
            switchQuestionViewHolder = (SwitchQuestionViewHolder) convertView.getTag();
        }

        boolean isButton =  questions.get(position).isButton();
        // Each branch sets both the button and the row layout, because a recycled view may have
        // shown the other kind of entry.
        if (isButton){
            switchQuestionViewHolder.submitButton.setVisibility(View.VISIBLE);
            switchQuestionViewHolder.itemLayout.setVisibility(View.GONE);
        }else{
            switchQuestionViewHolder.itemLayout.setVisibility(View.VISIBLE);
            switchQuestionViewHolder.submitButton.setVisibility(View.GONE);
            boolean isComplected = questions.get(position).isComplected();

            // The number is position + 1, so position 0 reads as question 1; button entries also
            // occupy positions and count toward this number.
            switchQuestionViewHolder.title.setText(activity.getString(StringIds.big_question_title,(position + 1) + ""));
            switchQuestionViewHolder.title.setTextColor(activity.getResources().getColor(isComplected?ColorRes.select_question_gray : ColorRes.default_text_color));
            switchQuestionViewHolder.arrow.setVisibility(isComplected?View.GONE : View.VISIBLE);
            // Resource 0 removes the background, so completed rows show no pressed state.
            convertView.setBackgroundResource(isComplected?0 :DrawableIds.list_item_bg_selector);
        }
        return convertView;
    }

    private static class SwitchQuestionViewHolder{
        TextView title;
        View arrow;
        Button submitButton;
        RelativeLayout  itemLayout;
    }
}

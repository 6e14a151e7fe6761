/*
 * Splits a WrongQuestion list into ViewPager pages of ten, each page being a grid that
 * WrongQuestionAdapter backs for that slice. selectedPosition holds the selected question's index
 * in the full list. When a page is built, that index is mapped into the page's slice; a tap clears
 * the old page's highlight, marks the tapped cell, and asks MyWrongQuesActivity to show that
 * question.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldario.epaper.modules.me.bean.WrongQuestion;
import com.caldario.epaper.modules.me.ui.MyWrongQuesActivity;
import com.caldario.mobilelib.widget.NoScrollGridView;

import java.util.List;

public class WrongQuestionPagerAdapter extends PagerAdapter {

    private List<WrongQuestion> questions;
    private Context context;


    public WrongQuestionPagerAdapter(Context context, List<WrongQuestion> questions) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        if (questions == null || questions.isEmpty()){
            return 0;
        }
        int size = questions.size();

        // Ceiling of size / 10. For example, 23 questions give 2 full pages plus 1 for the
        // remaining 3, so 3 pages.
        int pageCount = size / 10;
        if(size % 10 != 0){
            pageCount++;
        }
        return pageCount;
    }


    /**
     * The grid adapter that holds the current highlight; null until its page is created or tapped.
     */
    private WrongQuestionAdapter currentAdapter;

    /**
     * Index in the full list, not in a page. It starts at 0, so the first question is highlighted
     * before any tap.
     */
    private int selectedPosition;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        int count = getCount();
        View page = null;
        // Each call inflates the grid for the requested page only, adds it to the container and
        // returns it.
        for (int index = position; index < count && index <= position; index++) {
            NoScrollGridView gv_wrong = (NoScrollGridView) View.inflate(context, app.res2.LayoutRes.item_wrong_ques_gv, null);
            // Page index 2 covers questions 20 to 29. end is clipped so the last page holds only
            // what remains, for example 20 to 23 when there are 23 questions.
            final int start = index * 10;
            int end = start + 10;
            if (end > questions.size()) {
                end = questions.size();
            }
            List<WrongQuestion> subQuestions = questions.subList(start, end);
            final WrongQuestionAdapter subAdapter = new WrongQuestionAdapter(context, subQuestions);
            // The selection is shown only on the page whose range holds it. For example,
            // selectedPosition 13 on page 1 (start 10) becomes local index 3.
            boolean hasSelection = selectedPosition >= start && selectedPosition < end;
            subAdapter.setSelectedIndex(hasSelection ? selectedPosition - start : -1);
            if (hasSelection) {
                currentAdapter = subAdapter;
            }
            gv_wrong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // The grid index is local to the page, so adding start gives the position in
                    // the full list.
                    int actualPosition = start + index;
                    // A tap on the question already selected does nothing.
                    if(selectedPosition != actualPosition) {
                        if(currentAdapter != null) {
                            currentAdapter.setSelectedIndex(-1);
                            currentAdapter.notifyDataSetChanged();
                        }
                        subAdapter.setSelectedIndex(index);
                        subAdapter.notifyDataSetChanged();
                        currentAdapter = subAdapter;
                        // selectedPosition is updated only when the host is MyWrongQuesActivity;
                        // with any other host the highlight moves, but a later tap on the same
                        // cell runs again.
                        if (context instanceof MyWrongQuesActivity) {
                            ((MyWrongQuesActivity) context).showQuestion(actualPosition);
                            selectedPosition = actualPosition;
                        }
                    }
                }
            });
            gv_wrong.setAdapter(subAdapter);
            ((ViewPager) container).addView(gv_wrong);
            page = gv_wrong;
        }
        return page;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the grid view itself, so the page object and its view are the
        // same instance.
        return arg0 == arg1;
    }
}

/*
 * Builds a list item that shows a fixed Chinese composition prompt as the title and a fixed
 * English sample answer, underlined and colored red. createView inflates the layout, finds the two
 * text views and sets the prompt. It then calls applyAnswerStyle, which needs answerView to be
 * found first. The data and isEnableEvent arguments are never read.
 */
package exam.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.caldario.libs.utils.CWLog;
import itemview.ViewCreator;

public class CompositionWritingHolder implements ViewCreator {


    /**
     * Rebuilt from the hard-coded text on each applyAnswerStyle call, and kept only as the text
     * last given to answerView.
     */
    private SpannableString answerText = null;
    private TextView titleView;
    private TextView answerView;

    private void applyAnswerStyle() {
        String fullContent =
                "   Thank you for taking your time to read my letter. As the coming of the International Trade Exposition, I’d like very much to be a volunteer。\n" +
                        "All our citizens are hosts for this special event. Above all, I promise I should endeavor to serve with enthusiasm our distinguished guests from all over the world. Besides, I have a rich knowledge about Chinese history, so I will be not only a servant but also a carrier for our splendid culture. What’s more, as we all know, English as an international language, will play an important role in communication during the Exposition, and I am good at it. I can express myself fluently and clearly in English。";

        answerText = new SpannableString(fullContent);
        // Both spans run from index 0 to the fixed end 651. setSpan throws
        // IndexOutOfBoundsException if that end passes the text length, so any edit that shortens
        // fullContent needs this end changed with it.
        answerText.setSpan(new UnderlineSpan(), 0, 651, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        answerText.setSpan(new ForegroundColorSpan(Color.RED), 0, 651, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        answerView.setText(answerText);
        CWLog.d("caldario", "#####tv_composition_answer.getLineCount()#######" + answerView.getLineCount());
        CWLog.d("caldario", "#####tv_composition_answer.getHeight()#######" + answerView.getHeight());
    }
    @Override
    public View createView(Object data, Context context, Boolean isEnableEvent) {
        // Inflated with a null parent, so the root's XML layout parameters are dropped and the
        // view is not attached to anything here.
        View item_composition_mult = LayoutInflater.from(context).inflate(LayoutRes.item_composition_writing, null);

        titleView = (TextView) item_composition_mult.findViewById(ResourceIds.tv_composition_title);
        answerView = (TextView) item_composition_mult.findViewById(ResourceIds.tv_composition_answer);

        titleView.setText("你所在的城市即将举办国际贸易博览会。有关部门现向全社会招聘志愿者。要求：\n" +
                "(1)具有为国际友人服务的热情；\n" +
                "(2)掌握丰富的文化知识，既是服务人员，也是文化的使者；\n" +
                "(3)具有流利的英语表达能力，能做好沟通工作。\n" +
                "假如你叫李华，请根据以上要求，写一封想作博览会志愿者的申请信。\n" +
                "要求：字迹工整，100词左右。开头已写好，不计入总词数。\n" +
                "生词：国际贸易博览会 the International Trade Exposition");

        // Must come after the findViewById calls above, since applyAnswerStyle writes into
        // answerView.
        applyAnswerStyle();
        return item_composition_mult;
    }


}

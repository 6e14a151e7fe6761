/*
 * Builds a cloze passage view from ten text fragments, placing a blank after each one. Each blank
 * is spaces around the blank's index digit, underlined and shown in light gray. createView
 * inflates the layout, loadContent fills the passages and words arrays, and applySpans joins and
 * styles the text. The two arrays pair by index, and a word's length sets only the width of its
 * blank; the word text itself is never shown. joinWithMarkers and applySpans each compute that
 * width, and the two must stay in step.
 */
package exam.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import itemview.ViewCreator;

public class GrayClozeHolder implements ViewCreator {

    private SpannableString spannable = null;
    private TextView passageView;
    // 每个单词替代字符位置
    private String[] words;
    /**
     * Text that comes before each blank, aligned by index with words; it must have no more entries
     * than words.
     */
    private String[] passages;
    /**
     * Running character position that applySpans moves through the passage and blank regions in
     * order.
     */
    private int offset = 0;

    private String[] buildWords(){
        // Fixed at ten entries to match buildPassages, since applySpans reads words[i] for every
        // passage index.
        String[] words = new String[10];
        for (int i = 0; i < words.length; i++) {
            switch (i) {
                case 0:
                    words[i] = "for";
                    break;
                case 1:
                    words[i] = "would put";
                    break;
                case 2:
                    words[i] = "going";
                    break;
                case 3:
                    words[i] = "after";
                    break;
                case 4:
                    words[i] = "Without";
                    break;
                case 5:
                    words[i] = "few";
                    break;
                case 6:
                    words[i] = "everything";
                    break;
                case 7:
                    words[i] = "what’s the date";
                    break;
                case 8:
                    words[i] = "laughed";
                    break;
                case 9:
                    words[i] = "date";
                    break;
            }
        }
        return  words;
    }

    private String[] buildPassages(){
        String[] passages = new String[10];
        for (int i = 0; i < passages.length; i++) {
            switch (i) {
                case 0:
                    passages[i] = "  It was the afternoon of April 1. The bell rang";
                    break;
                case 1:
                    passages[i] = "the end of school. The students ";
                    break;
                case 2:
                    passages[i] = "their books into their bags. They were ready";
                    break;
                case 3:
                    passages[i] = "home Just at the moment, their English teacher came into the classroom and said to them, “Hello, boys and girls. Now go over the English lessons, and we'll have a test ";
                    break;
                case 4:
                    passages[i] = "half an hour.";
                    break;
                case 5:
                    passages[i] = "these words, she left.";
                    break;
                case 6:
                    passages[i] = "The students looked at each other in surprise. How sudden! The teacher had never told them they would have a test, yet they took out their English books and began to work hard.\nThey studied and studied. It was getting dark,";
                    break;
                case 7:
                    passages[i] = "the teacher hadn’t come yet! The monitor went out to the teachers’ office";
                    break;
                case 8:
                    passages[i] = "minutes later, the English teacher came in with a smile. But she had ";
                    break;
                case 9:
                    passages[i] = "in her hand!";
                    break;
            }
        }
        return passages;
    }

    private void loadContent(){
        passages = buildPassages();
        words = buildWords();
    }

    private String joinWithMarkers(String[] strs, String[] substitutes) {
        StringBuilder sb = new StringBuilder();
        // Returns an empty string when either array is null or empty; otherwise substitutes must
        // be at least as long as strs, or substitutes[i] throws.
        if (strs != null && strs.length > 0 && substitutes != null && substitutes.length > 0) {
            for (int i = 0; i < strs.length; i++) {
                sb.append(strs[i]);
                // Spaces on each side of the index digit: half the word length, rounded down, plus
                // three. For "for" (3 chars) that is 4, giving 4 spaces, "0" and 4 spaces, 9 chars
                // in all.
                int startP = substitutes[i].length()/2+3;
                for (int j = 0; j < startP; j++) {
                    sb.append(" ");
                }
                // For indexes 0 to 9 this is a single char, which the width formula in applySpans
                // relies on.
                sb.append(String.valueOf(i));
                for (int j = 0; j < startP; j++) {
                    sb.append(" ");
                }
                if (substitutes[i].length() % 2 == 0) {
                }
            }
        }
        Log.d("stringcom", "sb.toString()" + sb.toString());
        return sb.toString();
    }
    private void applySpans() {

        String passage = joinWithMarkers(passages, words);

        spannable = new SpannableString(passage);

        // Reset so that repeated calls start from the beginning of the newly built text.
        offset = 0;

        for (int i=0;i<passages.length;i++) {
            // Skips the passage text, so offset now points at the first space of blank i.
            offset += passages[i].length();
            // Same width as joinWithMarkers wrote: 2*(len/2+3)+1 = len/2*2+7. For "would put" (9
            // chars) both give 15, and for "date" (4 chars) both give 11.
            int length = words[i].length()/2*2+7;
            spannable.setSpan(new UnderlineSpan(), offset, offset+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.LTGRAY), offset, offset+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Moves past the blank so that the next passage starts at offset.
            offset += length;
        }
        passageView.setText(spannable);
        //设置可滑动
        passageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View createView(Object data, Context context, Boolean isEnableEvent) {


        View ll_grasp_state_bar = LayoutInflater.from(context).inflate(LayoutRes.item_close_blank, null);

        passageView = (TextView) ll_grasp_state_bar.findViewById(ResourceIds.tv_close_blank_content);

        // The arrays must be filled before applySpans reads them.
        loadContent();
        applySpans();

        return ll_grasp_state_bar;
    }
}

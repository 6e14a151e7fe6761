package answercard;

import android.app.Activity;
import android.content.Intent;

import com.caldario.epaper.modules.me.bean.Clazz;

import app.util.PageNavigator;

import java.io.Serializable;
import java.util.List;

/**
 * Opens the answer card's screens by their class names.
 */
public class AnswerCardRouter {

    private static final String ANSWER_CARD = "com.caldario.epaper.modules.scan.ui.AnswerCardActivity";
    private static final String SELECT_OBJECT = "com.caldario.epaper.modules.scan.ui.SelectObjectDialogActivity";

    /**
     * The card's two pages as read (AnswerCardManager's pages and their folder), to check and
     * submit; fromAction: the scan was started for a given answer.
     */
    public static void openAnswerCard(Activity activity, long paperId, int paperType, boolean fromAction) {
        AnswerCardManager manager = AnswerCardManager.getInstance();
        Intent intent = PageNavigator.createIntent(0, activity, ANSWER_CARD);
        intent.putExtra("INTENT_FLAG_PATH", manager.getCardFolder());
        intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) manager.getCards().clone());
        intent.putExtra("INTENT_FLAG_ACTION", fromAction);
        intent.putExtra("INTENT_FLAG_ID", paperId);
        intent.putExtra("INTENT_FLAG_TYPE", paperType);
        activity.startActivityForResult(intent, 0);
    }

    /** The class chooser; the class chosen comes back under requestCode as INTENT_FLAG_OBJ. */
    public static void selectClass(int goBackId, Activity activity, int requestCode, List<Clazz> classes,
                                   Clazz selected) {
        Intent intent = PageNavigator.createIntent(goBackId, activity, SELECT_OBJECT);
        intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) classes);
        intent.putExtra("INTENT_FLAG_OBJ", selected);
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Tests the answer card flow and the class chooser, with native graphics so that the bitmaps
 * ScanInput draws hold real pixels for QR decoding. Before each test the stub is reset, the seed
 * account logs in, the image loader is set up, and a plain Activity is built as the launching
 * screen, from which the started intents are read. The first test decodes two card pages into the
 * shared AnswerCardManager, opens the card, commits it, goes through the add-class dialog and the
 * join-class result, and checks what the stub received. The second test taps the second class in
 * the chooser and checks that it comes back in the result.
 */
package com.caldario.epaper.modules.scan.ui;

import static com.caldario.epaper.ui.TestLogin.idle;
import static com.caldario.epaper.ui.TestLogin.login;
import static com.caldario.epaper.ui.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.utils.ImageLoaderHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import answercard.AnswerCardManager;
import answercard.AnswerCardRouter;
import app.res2.ResourceIds;
import stub.ScanEndpoints;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerCardActivityTest {

    private Activity scanScreen;
    private Clazz clazz;

    @Before
    public void logIn() {
        StubServer.shared().reset();
        BaseRequest.setVerifyInfo(null);
        login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        // the image loader, as the main screen sets it up
        ImageLoaderHelper.getInstance().init(RuntimeEnvironment.getApplication());
        scanScreen = Robolectric.buildActivity(Activity.class).setup().get();
        clazz = new Clazz();
        // Class id 5001 is the value later expected as the submitted classId.
        clazz.setClassId(5001);
        clazz.setClassName("三年级一班");
    }

    @Test
    public void cardPagesReadFromPicturesAreSubmittedAfterJoiningAClass() throws Exception {
        AnswerCardManager cards = AnswerCardManager.getInstance();
        // The manager is a shared instance, so reset drops pages left by an earlier test before
        // the code id and class are set.
        cards.reset();
        cards.getCardInfo().setCodeId(123456789);
        cards.getCardInfo().setClazz(clazz);
        // decodeCard returns true once the page's QR code is read; pages A and B then appear in
        // this order in workAnswers below.
        assertTrue(cards.decodeCard(ScanInput.page("123456789-A"), null));
        assertTrue(cards.decodeCard(ScanInput.page("123456789-B"), null));
        AnswerCardRouter.openAnswerCard(scanScreen, cards.getPaperId(), cards.getPaperType(), false);
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class,
                shadowOf(scanScreen).getNextStartedActivity()).setup().get();

        // The commit button is enabled only after the card has loaded in the background, so the
        // test waits for it.
        waitFor(() -> card.findViewById(ResourceIds.answer_card_commit_work).isEnabled());
        card.findViewById(ResourceIds.answer_card_commit_work).performClick();
        // Committing opens a dialog about adding a class; its OK button starts JoinClassActivity.
        Dialog addClass = ShadowDialog.getLatestDialog();
        addClass.findViewById(ResourceIds.cw_dialog_button_ok).performClick();
        Intent join = shadowOf(card).getNextStartedActivity();
        assertEquals("com.caldario.epaper.modules.me.ui.JoinClassActivity", join.getComponent().getClassName());
        // A RESULT_OK from the join-class screen lets the card go on and submit the work.
        shadowOf(card).receiveResult(join, Activity.RESULT_OK, new Intent());

        waitFor(card::isFinishing);
        assertTrue(shadowOf(card).getResultIntent().getBooleanExtra("INTENT_FLAG_ACTION", false));
        List<JsonObject> works = ScanEndpoints.submittedWorks();
        assertEquals(1, works.size());
        assertEquals("5001", works.get(0).get("classId").getAsString());
        // workAnswers is a JSON array in string form, holding each decoded page text.
        assertEquals("[\"123456789-A\",\"123456789-B\"]", works.get(0).get("workAnswers").getAsString());
    }

    @Test
    public void classChosenInTheChooserIsHandedBack() {
        Clazz other = new Clazz();
        other.setClassId(5003);
        other.setClassName("三年级三班");
        AnswerCardRouter.selectClass(0, scanScreen, 7, Arrays.asList(clazz, other), clazz);
        SelectObjectDialogActivity chooser = Robolectric.buildActivity(SelectObjectDialogActivity.class,
                shadowOf(scanScreen).getNextStartedActivity()).setup().get();
        ListView list = chooser.findViewById(ResourceIds.select_object_lv);
        // Measuring and laying out the list at 360 by 600 makes it create its row views; without
        // this, getChildAt has no rows to return.
        list.measure(0, 0);
        list.layout(0, 0, 360, 600);
        idle();
        // Row 1 is the second class in the list passed in, id 5003.
        list.getChildAt(1).performClick();

        assertTrue(chooser.isFinishing());
        assertEquals(5003, ((Clazz) shadowOf(chooser).getResultIntent().getSerializableExtra("INTENT_FLAG_OBJ")).getClassId());
    }
}

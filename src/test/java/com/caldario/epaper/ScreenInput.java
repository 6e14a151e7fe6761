package com.caldario.epaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldario.ciwongwrite.JournalActivity;
import com.caldario.ciwongwrite.JournalActivityTest;
import com.caldario.epaper.modules.cordva.VideoExplainOnlineAnswerResultActivity;
import com.caldario.epaper.modules.cordva.VideoExplainOnlineAnswerResultActivityTest;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.ui.MyWrongQuesActivity;
import com.caldario.epaper.modules.me.ui.MyWrongQuesActivityTest;
import com.caldario.epaper.modules.me.ui.DubVideoDetailActivityTest;
import com.caldario.epaper.modules.epaper.ui.BookSteps;
import com.caldario.epaper.modules.epaper.ui.HomeworkInput;
import com.caldario.epaper.modules.scan.ui.CaptureActivity;
import com.caldario.epaper.modules.scan.ui.ScanInput;
import com.caldario.epaper.util.download.DownLoadInfo;
import com.caldario.epaper.ui.PicturePenActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.libs.media.DeviceSurface;
import com.caldario.mobilelib.ui.PicturePenTest;
import com.caldario.mobilelib.ui.CropImgActivity;
import com.caldario.mobilelib.ui.DeviceImages;
import com.caldario.mobilelib.utils.IntentLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import java.util.Arrays;

import answercard.AnswerCardManager;
import answercard.AnswerCardRouter;
import app.res.IdRes;
import app.res.StringRes;
import app.res2.ResourceIds;

/**
 * The start's user input for the screens that work on it: how the code opens a screen that
 * needs more than extras, and what the user (or the device, for a camera) gives the screen that
 * ./start opens.
 */
public class ScreenInput {

    /** The intent by which the code opens the screen from the main screen, or null. */
    public static Intent openedBy(Activity main, String screen) throws Exception {
        switch (screen.substring(screen.lastIndexOf('.') + 1)) {
            case "AnswerCardActivity":
                // the scan screen's state after the teacher typed the exam code, chose a class
                // and photographed the card's two pages
                AnswerCardManager cards = AnswerCardManager.getInstance();
                cards.reset();
                cards.getCardInfo().setClazz(clazz(5001, "三年级一班"));
                cards.getCardInfo().setCodeId(123456789);
                cards.decodeCard(ScanInput.page("123456789-A"), null);
                cards.decodeCard(ScanInput.page("123456789-B"), null);
                AnswerCardRouter.openAnswerCard(main, cards.getPaperId(), cards.getPaperType(), false);
                return shadowOf(main).getNextStartedActivity();
            case "SelectObjectDialogActivity":
                // the exam code dialog's class field, tapped: the teacher's classes
                Clazz current = clazz(5001, "三年级一班");
                AnswerCardRouter.selectClass(0, main, 0, Arrays.asList(current, clazz(5003, "三年级三班")), current);
                return shadowOf(main).getNextStartedActivity();
            case "CameraActivity":
                // the camera, with a picture in the device's images
                DeviceImages.add("photo.png");
                IntentLauncher.startCamera(main, StringRes.go_back, 1);
                return shadowOf(main).getNextStartedActivity();
            case "CropImgActivity":
                return new Intent(main, CropImgActivity.class).putExtra("INTENT_FLAG_TYPE", 1)
                        .putExtra("imagePath", pathOf(DeviceImages.add("photo.png")));
            case "ScanImageActivity":
                IntentLauncher.showImage(main, StringRes.go_back, "file://" + pathOf(DeviceImages.add("photo.png")));
                return shadowOf(main).getNextStartedActivity();
            case "JournalActivity":
                return new Intent(main, JournalActivity.class).putExtra("PHOTOPATH",
                        new File(main.getFilesDir(), "journal.png").getPath());
            case "EpaperQRInfoActivity":
                // the scan screen reads a page's QR code
                Activity scan = Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup().get();
                ScanInput.createSurface(scan);
                ScanInput.showToCamera(scan, "http://ew.publisher.example/qr/201010/20101021");
                return TestLogin.waitFor(() -> shadowOf(scan).getNextStartedActivity());
            case "DubVideoDetailActivity":
                // storage allowed; the edit mark of the dubbing resource of the first book's "Section B"
                shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return DubVideoDetailActivityTest.editMarkOpens();
            case "PicturePenActivity":
                // a picture in the device's images, for the pen's camera screen to return
                DeviceImages.add("photo.png");
                return new Intent(main, PicturePenActivity.class);
            case "MyWrongQuesActivity":
                // the answer of a done work with wrong questions
                return new Intent(main, MyWrongQuesActivity.class).putExtra("INTENT_FLAG_OBJ", MyWrongQuesActivityTest.doneWork());
            case "VideoExplainOnlineAnswerResultActivity":
                // the answer of a work done in 三年级一班, with its package's file
                return VideoExplainOnlineAnswerResultActivityTest.answered("w7000101")
                        .setClass(main, VideoExplainOnlineAnswerResultActivity.class);
            case "BannerAdActivity":
                // the desk's message icon, the system messages' group, its message with a link
                Thread.sleep(600);
                main.findViewById(ResourceIds.iv_msg).performClick();
                Activity groups = BookSteps.open(BookSteps.nextStarted(main));
                BookSteps.tap(groups, "新学期作业功能已上线");
                Activity messages = BookSteps.open(BookSteps.nextStarted(groups));
                BookSteps.tap(messages, "新学期作业功能已上线，快去给班级布置作业吧！");
                return shadowOf(messages).getNextStartedActivity();
            default:
                return null;
        }
    }

    /** The file of a picture in the device's images. */
    private static String pathOf(Uri picture) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(picture, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private static Clazz clazz(long id, String name) {
        Clazz clazz = new Clazz();
        clazz.setClassId(id);
        clazz.setClassName(name);
        return clazz;
    }

    /** Gives the screen its input; true when the screen then opens another. */
    public static boolean give(Activity screen) throws Exception {
        switch (screen.getClass().getSimpleName()) {
            case "CaptureActivity":
                // a book's QR code held before the camera
                ScanInput.createSurface(screen);
                ScanInput.showToCamera(screen, "http://ew.publisher.example/qr/book/201010");
                return true;
            case "VideoExplainOnlineAnswerResultActivity":
                // the student hands the answer in
                screen.findViewById(ResourceIds.submit_btn).performClick();
                TestLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                return false;
            case "AnswerCardActivity":
                // the pages' codes are read
                TestLogin.waitFor(() -> screen.findViewById(ResourceIds.answer_card_commit_work).isEnabled());
                return false;
            case "CameraActivity":
                // the latest picture shows; the user picks it from the album
                ImageView thumbnail = screen.findViewById(IdRes.camera_source);
                TestLogin.waitFor(thumbnail::getDrawable);
                thumbnail.performClick();
                Intent pick = shadowOf(screen).getNextStartedActivity();
                Uri picture = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
                shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
                return false;
            case "CropImgActivity":
            case "ScanImageActivity":
                // the picture is loaded
                for (int i = 0; i < 30; i++) {
                    shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                }
                return false;
            case "JournalActivity":
                // the teacher writes two strokes and saves the page
                JournalActivityTest.stroke((JournalActivity) screen, 60, 80, 420, 160);
                JournalActivityTest.stroke((JournalActivity) screen, 80, 300, 400, 220);
                screen.findViewById(resources.IdRes.tv_save).performClick();
                return false;
            case "ShopSearchBookActivity":
                // the teacher taps a hot word, then picks a grade
                BookSteps.tap(screen, "听说");
                BookSteps.tap(screen, "全部年级");
                BookSteps.tapInDialog("九年级");
                BookSteps.tapInDialog("确定");
                TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(screen), "英语 中考听说模拟"));
                return false;
            case "MainActivity":
            case "TeaCatalogActivity":
            case "TeaWorkContentActivity":
            case "TeaPublishWorkActivity":
            case "ChooseWordActivity":
            case "ChooseSentenceActivity":
                // a teacher choosing work from a book and publishing it (HomeworkInput)
                return HomeworkInput.give(screen);
            case "EpaperQRInfoActivity":
                // the teacher taps the chapter, which downloads (past the off-Wi-Fi question)
                ListView list = screen.findViewById(ResourceIds.loading_files_lv);
                list.performItemClick(null, 0, 0);
                Dialog offWifi = ShadowDialog.getLatestDialog();
                if (offWifi != null && offWifi.isShowing()) {
                    offWifi.findViewById(ResourceIds.cw_dialog_button_ok).performClick();
                }
                DownLoadInfo chapter = (DownLoadInfo) list.getAdapter().getItem(0);
                TestLogin.waitFor(() -> chapter.getStatus() == 3);
                return false;
            case "DubVideoDetailActivity":
                // the device shows the video, which plays to its end (its cover then shows again)
                cn.jzvd.Jzvd player = DubVideoDetailActivityTest.play((com.caldario.epaper.modules.me.ui.DubVideoDetailActivity) screen);
                TestLogin.waitFor(() -> player.state == cn.jzvd.Jzvd.STATE_AUTO_COMPLETE);
                return false;
            case "PicturePenActivity":
                // the pen asks the camera screen for a photo, which returns the device's picture;
                // the teacher draws on it
                shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(500));
                Intent camera = shadowOf(screen).getNextStartedActivity();
                Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
                shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                        new Intent().putExtra("PAHT_FLAG_PATH", pathOf(photo)));
                View surface = ((ViewGroup) screen.findViewById(IdRes.p1p_pallete)).getChildAt(0);
                DeviceSurface.create((SurfaceView) surface);
                for (int i = 0; i < 20; i++) {
                    TestLogin.idle();
                    Thread.sleep(100);
                }
                PicturePenTest.draw(screen, surface);
                return false;
            default:
                return false;
        }
    }
}

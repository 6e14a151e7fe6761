package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;

import com.caldario.epaper.modules.epaper.ui.BookSteps;
import com.caldario.epaper.modules.epaper.ui.HomeworkSteps;
import com.caldario.epaper.modules.epaper.ui.TeaWorkContentActivity;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.epaper.util.KHBVideo.KHBVideoPlayerStandard;
import com.caldario.epaper.util.StoragePaths;
import com.caldario.libs.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DubVideoDetailActivityTest {

    @Before
    public void logIn() {
        StubServer.shared().reset();
        TestLogin.login(StubServer.SEED_ACCOUNT, StubServer.SEED_PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A dubbing resource's edit mark opens its video, which plays and is kept, with its background sound, from the stub. */
    @Test
    public void dubbingResourceOpensItsVideoThatPlaysAndIsKept() throws Exception {
        DubVideoDetailActivity dub = BookSteps.open(editMarkOpens());
        assertEquals("Unit 1 Section B 配音", BookSteps.text(dub.getWindow().getDecorView(), ResourceIds.tv_dub_video_name));
        assertEquals("看视频，为 Tom 和 Linda 的对话配音。", BookSteps.text(dub.getWindow().getDecorView(), ResourceIds.tv_dub_video_detail));
        KHBVideoPlayerStandard player = play(dub);
        String url = player.jzDataSource.getCurrentUrl().toString();
        File video = new File(StoragePaths.getVideoDir(), StringUtils.md5(url));
        TestLogin.waitFor(video::exists);
        assertArrayEquals(StubServer.shared().uploads().get(url).bytes, Files.readAllBytes(video.toPath()));
        String sound = StubServer.shared().baseUrl() + "/files/media/dub-background.mp3";
        TestLogin.waitFor(() -> new File(StoragePaths.getVideoDir(), StringUtils.md5(sound) + ".mp3").exists());
    }

    /**
     * Opened with the resource's version id and no content, the screen fetches the content and shows it.
     * It then asks for storage; refused after the screen was turned, the refusal is still told.
     */
    @Test
    public void openedWithoutContentFetchesItByItsVersionId() {
        // storage not allowed yet, so the screen asks before it plays or keeps anything
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.jumpToPlayContent(1012, StringIds.go_back, caller, "v201010123", null, "0", 0);
        ActivityController<DubVideoDetailActivity> screen = Robolectric.buildActivity(DubVideoDetailActivity.class,
                BookSteps.nextStarted(caller)).setup();
        TestLogin.waitFor(() -> BookSteps.withText(BookSteps.laidOut(screen.get()), "看视频，为 Tom 和 Linda 的对话配音。"));
        BookSteps.tapInDialog("去开启");
        screen.recreate();
        screen.get().getFragmentManager().findFragmentByTag("PermissionUtils.request").onRequestPermissionsResult(0,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("未获得需要读写本地存储权限，请在设置中开启", TestLogin.toastText());
    }

    /** What the edit mark of the dubbing resource of the desk's first book's "Section B" opens, once chosen. */
    public static Intent editMarkOpens() {
        TeaWorkContentActivity content = HomeworkSteps.openContent("Section B", "Unit 1 Section B 配音");
        BookSteps.tap(content, "Unit 1 Section B 配音");
        return HomeworkSteps.openEditMark(content, "已选择 1 个句子");
    }

    /**
     * Once the screen is drawn and its cover shows, the device shows the player's video surface
     * and, when the video is prepared, its first picture on it (Robolectric's player reports
     * neither); the video then plays.
     */
    public static KHBVideoPlayerStandard play(DubVideoDetailActivity dub) {
        KHBVideoPlayerStandard player = dub.findViewById(ResourceIds.khb_content_video);
        View screen = BookSteps.laidOut(dub);
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        TestLogin.waitFor(() -> player.thumbImageView.getHierarchy().hasImage());
        TestLogin.waitFor(() -> player.textureView);
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 16, 16);
        TestLogin.waitFor(() -> player.state == Jzvd.STATE_PREPARED);
        shadowOf(((JZMediaSystem) player.mediaInterface).mediaPlayer)
                .invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        TestLogin.waitFor(() -> player.state == Jzvd.STATE_PLAYING);
        return player;
    }
}

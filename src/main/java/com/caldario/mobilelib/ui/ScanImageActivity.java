/*
 * Full-screen image viewer that pages through a list of image paths and hands a chosen one back to
 * its caller. init reads the launch extras, then either shows the position tip for the given list
 * or starts the gallery or camera. onActivityResult appends the picked or captured path to that
 * same list and refreshes the pager adapter. The adapter's current position, which the page
 * listener updates, decides which path the send and graff buttons return. init writes to views
 * bound in findViews, so findViews has to run first; setupAdapter runs last in init so it sees the
 * final list and index.
 */
package com.caldario.mobilelib.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.FileUtils;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.utils.ImageLoaderHelper;
import com.caldario.mobilelib.utils.IntentLauncher;
import com.caldario.mobilelib.widget.ScanImageBottom;
import com.caldario.mobilelib.widget.ScanImageTitle;

import app.gallery.ScanImagePagerAdapter;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描查看图片
 */
public class ScanImageActivity extends BaseActivity {

    /**
     * Read from the IS_SHOWRIGHT extra, default false; when true, init sets the delete icon as the
     * right button background.
     */
    public boolean showRightButton;
    private ViewPager viewPager;
    private ScanImageTitle titleBar;
    private ScanImageBottom bottomBar;
    /**
     * Built in setupAdapter; its current position is what onActionClick uses to pick the returned
     * path.
     */
    public ScanImagePagerAdapter adapter;
    private TextView tipText;

    /**
     * 当前页面
     */
    private int currentIndex = 0;

    /**
     * Taken from the IMAGE_URLS extra and replaced by an empty list in setupAdapter when absent.
     * Camera and gallery results are appended to it.
     */
    public List<String> imageUrls;

    /**
     * Cleared for flag type 2, after which a tap on the photo can hide the title but never show it
     * again.
     */
    private boolean titleShowEnabled = true;
    /**
     * Cleared for flag types 1 and 3, together with hiding the bottom bar.
     */
    private boolean bottomShowEnabled = true;

    /**
     * 图片路径
     */
    public String currentUrl;
    /**
     * Layout flag from INTENT_FLAG_TYPE, default 1, so an intent without it hides the bottom bar.
     */
    private int flagType;
    private int flagAction;
    /**
     * From JUMP_CODE, default 3: 3 views the given list, 2 opens the gallery, 1 opens the camera.
     */
    private int jumpCode;

    /**
     * Routes clicks on the send, graff and p1p views to onActionClick through SafeClickListener's
     * avertRepeatOnClick callback.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            onActionClick(v);
        }
    };

    SafeClickListener emptyClickListener = new SafeClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
        }
    };


    /**
     * Graff returns type 2 and send returns type 1, each with the path at the adapter's current
     * position under IMAGE_URLS (here a single string, not a list), then closes. For example, with
     * three paths and page 1 showing, send returns imageUrls.get(1) with type 1. p1p matches
     * neither id, so it does nothing.
     */
    private void onActionClick(View v) {
        int id = v.getId();
        if (id == IdRes.scan_img_graff) {
            Intent intent = new Intent();
            intent.putExtra("IMAGE_URLS", imageUrls.get(adapter.getCurrentPosition()));
            intent.putExtra("type", 2);
            setResult(RESULT_OK, intent);
            closeActivity();
        } else if (id == IdRes.scan_img_send) {
            Intent intent = new Intent();
            intent.putExtra("IMAGE_URLS", imageUrls.get(adapter.getCurrentPosition()));
            intent.putExtra("type", 1);
            setResult(RESULT_OK, intent);
            closeActivity();
        }
    }

    /**
     * 根据不同的标志，设置显示不同的布局
     */
    private void applyFlagVisibility() {
        // Type 0 keeps both bars, 1 hides the bottom bar, 2 hides the title, and 3 hides the
        // bottom bar and the position tip; any other value changes nothing.
        if (flagType == 1) {
            bottomBar.initHide();
            bottomBar.setVisibility(View.GONE);
            bottomShowEnabled = false;
        } else if (flagType == 2) {
            CWLog.e("", "");
            titleBar.initHide();
            titleBar.setVisibility(View.GONE);
            titleShowEnabled = false;
        } else if (flagType == 0) {
            CWLog.e("", "");
        } else if (flagType == 3) {
            bottomBar.initHide();
            bottomBar.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            bottomShowEnabled = false;
        }
    }

    /**
     * 初始化图片列表适配器
     */
    private void setupAdapter() {
        // When the intent carries no IMAGE_URLS, this empty list is the one onActivityResult later
        // appends camera and gallery paths to.
        if (imageUrls == null) imageUrls = new ArrayList<>();
        adapter = new ScanImagePagerAdapter(this, imageUrls);
        // Keeps up to three pages on each side of the current one alive in the ViewPager.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setAdapter(adapter);

        // An out-of-range index is ignored: with 2 paths and CURRENT_INDEX 5, the pager stays on
        // page 0 and the adapter position is left as it was.
        if (imageUrls.size() > currentIndex) {
            viewPager.setCurrentItem(currentIndex);
            adapter.setCurrentPosition(currentIndex);
        }

    }

    private void closeActivity() {
        finish();
    }

    /**
     * Wires one page's PhotoViewAttacher: a tap toggles the title bar, and zooming out below half
     * size closes the viewer.
     */
    public void attachPhotoListeners(final PhotoViewAttacher photoView) {
        // 点击
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                CWLog.i("-------", "-------");
                // Only the title bar is toggled here; the bottom bar is not touched by taps.
                if (titleBar.isShow()) {
                    titleBar.hide();
                } else {
                    if (titleShowEnabled)
                        titleBar.show();
                }
            }
        });
        // 缩放变化
        photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                float scale = photoView.getScale();
                System.out.println(scale + "+++++++++++");
                // Any matrix change that leaves the scale under 0.5 finishes the activity; for
                // example, pinching to 0.4 closes the viewer with no result set.
                if (scale < 0.5) {
                    finish();
                }
                if (photoView.getScale() == photoView.getMinimumScale()) {
                    adapter.getCurrentPosition();
                }

            }

        });

    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    @Override
    public void findViews() {
        // init, applyFlagVisibility and the tap handler all use these fields, so this has to run
        // before them.
        viewPager = (ViewPager) findViewById(IdRes.viewer);
        tipText = (TextView) findViewById(IdRes.scan_img_tip);
        bottomBar = (ScanImageBottom) findViewById(IdRes.send_graff_layout);
        titleBar = (ScanImageTitle) findViewById(IdRes.see_photo_title_container);
    }

    @Override
    public void init() {
        Log.i("curTime", System.currentTimeMillis() + "ScanImageActivity_initStart");
        hideTitleBar();
        setUseCommonBG(false);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults when an extra is missing: jump code 3, flag type 1, flag action 0, index 0.
            jumpCode = intent.getIntExtra("JUMP_CODE", 3);
            flagType = intent.getIntExtra("INTENT_FLAG_TYPE", 1);
            flagAction = intent.getIntExtra("INTENT_FLAG_ACTION", 0);
            imageUrls = intent.getStringArrayListExtra("IMAGE_URLS");
            currentIndex = intent.getIntExtra("CURRENT_INDEX", 0);
            showRightButton = intent.getBooleanExtra("IS_SHOWRIGHT", false);
            // Only mode 3 shows the "n/total" tip here. Modes 2 and 1 launch a picker whose
            // request code (2 for the gallery, 1 for the camera) selects the branch in
            // onActivityResult.
            if (jumpCode == 3) {
                if (imageUrls != null && imageUrls.size() != 0)
                    tipText.setText((currentIndex + 1) + "/" + imageUrls.size());
            } else if (jumpCode == 2) {
                IntentLauncher.pickImageFromGallery(this, 2);
            } else if (jumpCode == 1) {
                IntentLauncher.startCamera(this, StringRes.go_back, 1);
            }

            // Runs only when an intent is present, so without one both bars keep their default
            // visibility.
            applyFlagVisibility();

        }
        // 处理图片
        if (imageUrls != null && !imageUrls.isEmpty() && currentIndex < imageUrls.size()) {
            // The tip is 1-based: index 1 in a list of 4 shows "2/4".
            tipText.setText((currentIndex + 1) + "/" + imageUrls.size());
            setCurrentUrl(imageUrls.get(currentIndex));
            setCurrentIndex(currentIndex);
        }

        if (showRightButton) {
            setRightBtnBG(getResources().getDrawable(DrawableRes.icon_del_nomal));

        }

        // Called after the list and index are final, so the pager opens on the requested page.
        setupAdapter();
    }

    @Override
    public void initEvent() {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
        findViewById(IdRes.scan_img_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ScanImageActivity.this.finish();
            }
        });

        findViewById(IdRes.scan_img_menu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The send, graff and p1p listeners are attached only when the layout contains the graff
        // view.
        View see_photo_ltr_rtl = findViewById(IdRes.scan_img_graff);
        if (see_photo_ltr_rtl != null) {
            findViewById(IdRes.scan_img_send).setOnClickListener(clickListener);
            findViewById(IdRes.scan_img_graff).setOnClickListener(clickListener);
            findViewById(IdRes.scan_img_p1p).setOnClickListener(clickListener);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // With a single image the tip, adapter position, current URL and index stay as
                // init left them.
                if (imageUrls.size() > 1) {
                    tipText.setText((arg0 + 1) + "/" + imageUrls.size());
                    adapter.setCurrentPosition(arg0);
                    setCurrentUrl(imageUrls.get(arg0));
                    setCurrentIndex(arg0);
                }
            }
        });

    }

    @Override
    public void loadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK finishes the viewer. This includes cancelling the gallery or
        // camera that init opened.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Camera result: the captured path arrives in the PAHT_FLAG_PATH extra and is
                // appended. The adapter position is reset to 0 before the pager is refreshed.
                String imgPath = data.getStringExtra("PAHT_FLAG_PATH");
                imageUrls.add(imgPath);
                CWLog.e("debug", "拍照：" + imageUrls.size());
                adapter.setCurrentPosition(0);
                adapter.notifyDataSetChanged();
            } else if (requestCode == 2) {
                Uri uri = data.getData();
                String filePath;
                // A gallery content URI is resolved to a file path through the MediaStore DATA
                // column; when no row comes back, the URI's own path is used instead.
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    filePath = cursor.getString(0);
                } else {
                    filePath = uri.getPath();
                }
                // The cursor is closed on both branches once the path is read.
                if (cursor != null) {
                    cursor.close();
                }
                // The file that ImageLoaderHelper reports as the cache path for this image is
                // deleted before the path is appended.
                FileUtils.delete(ImageLoaderHelper.getInstance().getCachePath(filePath));
                imageUrls.add(filePath);
                CWLog.e("debug", "相册：" + imageUrls.size());
                adapter.setCurrentPosition(0);
                adapter.notifyDataSetChanged();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before setupAdapter has created the
        // adapter.
        if (adapter != null)
            adapter.recycleAll();
    }

    @Override
    protected void preCreate() {
        // requestWindowFeature must be called before the content view is set, and this hook is
        // where this activity does that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public int setView() {
        return LayoutRes.activity_scan_image;
    }

}

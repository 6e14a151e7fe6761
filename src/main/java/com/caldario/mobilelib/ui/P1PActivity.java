/*
 * Lets the user draw with a pen or an eraser over a photo on a CWVideoPallete, then hands the
 * finished image on. The mode comes from the p1p_type and p1p_send intent extras: type 1 opens the
 * camera on start, types 2 and 3 load the p1p_path file. Camera and gallery results pass through
 * loadPicture, which decodes with ImageLoader into screenBitmap and inserts it into the palette
 * once the palette's measured callback has set canvasReady. On submit, the canvas is saved to the
 * image directory and either returned as this activity's result or passed to the subclass's
 * sendPatByPat. The wake lock is held from onResume to onPause, and a snapshot written in
 * onSaveInstanceState is reloaded after the activity is recreated.
 */
package com.caldario.mobilelib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore.MediaColumns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.caldario.libs.media.CWVideoPallete;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.ImageUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.bean.P1PSavedInfo;
import com.caldario.mobilelib.i.GoBackListener2;
import com.caldario.mobilelib.i.SafeClickListener;
import com.caldario.mobilelib.utils.AppConfig;
import com.caldario.mobilelib.utils.IntentLauncher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.SelectorRes;
import app.res.StringRes;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Pat by pat activity
 */
public abstract class P1PActivity extends BaseActivity
{

    private PowerManager pm;
    /**
     * Acquired in onResume and released in onPause, so the full wake lock keeps the screen on only
     * while this page is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Drawing surface: it takes the photo and the pen or eraser settings, and its bitmap is what
     * gets saved on submit or on state save.
     */
    private CWVideoPallete palette;
    /**
     * Read from the p1p_send extra, default 1. A value of 2 returns through submitPicture, 3
     * returns the saved path behind an OK label, and any other value goes to sendPatByPat.
     */
    private int sendType;

    /**
     * Read from the p1p_extra p1p_type, default 1. Type 1 opens the camera on start, 2 and 3 load
     * p1p_path, and 3 also hides the right progress bar.
     */
    private int pageType;
    /** pen or eraser */
    private boolean penSelected;
    /** the target id */
    private long targetId = -1;
    /**
     * Each popup is built once by showBrushPopup and reused: this one when videoState is 2,
     * brushPopup otherwise.
     */
    private PopupWindow luzhiBrushPopup;
    private PopupWindow brushPopup;

    /** the size choice seek bar. */
    private SeekBar sizeSeekBar;

    /**
     * Starting seek bar progress, not a pixel width: calcPenWidth turns 3 into (3 + 1) * 2 = 8.
     */
    private final int minBrushSize = 3;
    /**
     * Target decode size passed to ImageLoader as ImageSize(400, 500) for every picture load.
     */
    private final int imageMaxWidth = 400;
    private final int imageMaxHeight = 500;
    private final int sizeStep = 2;
    private final int maxBrushSize = 5;

    /**
     * Starts at 1. A value of 2 selects the luzhi popup, color and size. A value of 2 or 3 makes
     * handleExit ignore back. Only 1 makes putPathToIntent save the canvas.
     */
    private int videoState = 1;
    /**
     * Shared seek bar progress for both modes; the popup's seek bar starts from it and the widths
     * are derived from it.
     */
    private int brushSize = minBrushSize;

    private View menuContainer;
    private RadioButton clearRadio;
    private RadioButton eraserRadio;
    private RadioButton penRadio;
    private Button submitButton;
    /** the loaded picture */
    private Bitmap screenBitmap;
    /**
     * False until the palette first reports measured. Until then, a loaded bitmap is only kept in
     * screenBitmap and the measured callback inserts it.
     */
    private boolean canvasReady = false;
    /**
     * True when the activity is rebuilt from a saved bundle. It stops page type 1 from reopening
     * the camera, and its negation is the insert flag for the first insertion.
     */
    private boolean recycled;
    /**
     * Lets a cancelled first camera trip close the page, while later cancels keep the current
     * picture.
     */
    private boolean firstLaunch = true;
    /**
     * Last color picked in each mode, kept apart so the two modes do not overwrite each other.
     */
    private int luzhiColor;
    private int penColor;
    /** for brush color show */
    private int selectedBrushRes;

    private SimpleDateFormat timeFormat;
    /**
     * Per-mode copies of the seek bar progress, written by SizeChangeListener next to brushSize.
     */
    private int luzhiBrushSize = minBrushSize;
    private int penBrushSize = minBrushSize;

    /**
     * Implemented by the subclass to deliver the drawing. onToolClick calls it for send types
     * other than 2 and 3, passing the pat_by_pat string resource id, targetId, the saved file
     * path, 1 and sendType.
     */
    public abstract void sendPatByPat(Activity activity, int type, long tid, String path, int trans, int ty);

    @Override
    protected int setView()
    {
        return LayoutRes.p1p_main;
    }

    /**
     * Saves the canvas only when videoState is 1; otherwise p1p_path is put as null. It returns
     * true in every case, so submitPicture finishes each time.
     */
    public boolean putPathToIntent(Intent intent)
    {
        String path = null;
        if (videoState == 1)
        {
            String name = AppConfig.getImageDir();
            // saveBitmapCamera writes into the image directory, and its returned string becomes
            // the path sent back.
            path = ImageUtils.saveBitmapCamera(palette.getBitmap(), name);
        }
        intent.putExtra("p1p_path", path);
        return true;
    }

    @Override
    protected void findViews()
    {
        menuContainer = findViewById(IdRes.p1p_menu_container);
        palette = (CWVideoPallete) findViewById(IdRes.p1p_pallete);
        clearRadio = (RadioButton) findViewById(IdRes.p1p_menus_clear);
        eraserRadio = (RadioButton) findViewById(IdRes.p1p_menus_eraser);
        penRadio = (RadioButton) findViewById(IdRes.p1p_menus_pen);
        submitButton = (Button) findViewById(IdRes.p1p_chose_teacher);
        // Pattern for a 24-hour time such as 14:05:09.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
    }

    @Override
    protected void init()
    {
        // Starts in pen mode. Both widths come from brushSize 3, which gives 8. Red matches the
        // red brush view that BrushClickListener marks as selected first.
        penSelected = true;
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        palette.setEaserWidth(calcEraserWidth(brushSize));
        palette.setWidth(calcEraserWidth(brushSize));
        palette.setColor(Color.RED);
        // The right title button reopens the camera with a 500 ms delay through jumpToTakePhoto.
        setRightBtnText(StringRes.photograph);
    }

    @Override
    protected void initEvent()
    {
        // One listener instance serves all four buttons and routes each click to onToolClick by
        // view id.
        ToolClickListener tcl = new ToolClickListener();
        clearRadio.setOnClickListener(tcl);
        eraserRadio.setOnClickListener(tcl);
        penRadio.setOnClickListener(tcl);
        submitButton.setOnClickListener(tcl);
        setRightBtnListener(new SafeClickListener()
        {
            
            @Override
            public void avertRepeatOnClick(View v)
            {
                jumpToTakePhoto();
            }
        });
        palette.setCallback(new CWVideoPallete.Callback()
        {
            @Override
            public void measured()
            {
                super.measured();
                // Inserts a bitmap that finished loading before layout, but only on the first
                // measure. Later loads insert themselves in onLoadingComplete because canvasReady
                // is then true.
                if (screenBitmap != null && !screenBitmap.isRecycled() && !canvasReady)
                {

                    palette.insertPhoto(screenBitmap, !recycled);
                }
                // Set even with no bitmap pending, so later loads go straight into the palette.
                canvasReady = true;
            }

            @Override
            public void showPanel()
            {
                super.showPanel();
                // The tool menu only appears once the palette asks for its panel.
                menuContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void saveComplete()
            {

            }

            @Override
            public void saveError()
            {
                super.saveError();
            }
        });
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void loadData()
    {
        
    }

    @Override
    protected void saveStateCallBack(Bundle savedInstanceState)
    {
        // The order matters: the restored snapshot is requested first, then the intent decides
        // whether to open the camera or load a picture.
        if (savedInstanceState != null)
        {
            // onSaveInstanceState always stores true here, so any restored bundle marks the page
            // as recycled.
            recycled = savedInstanceState.getBoolean("HAS_P1P_RECYCLED");
            String lastPicFlag = savedInstanceState.getString("LAST_SCREEN_PIC");
            // Reloads the tmpSave snapshot with insert false. The load is asynchronous and lands
            // through screenBitmap or insertPhoto.
            loadPicture(lastPicFlag, false);
            palette.confirmPic();
        }
        CWLog.d("ttt", "saveStateCallBack:" + recycled);
        pageType = getIntent().getIntExtra("p1p_type", 1);
        sendType = getIntent().getIntExtra("p1p_send", 1);
        if (sendType == 3)
        {
            // Send type 3 returns the image to the caller instead of sending it, so the button is
            // relabelled OK.
            submitButton.setText(android.R.string.ok);
        }
        // A recreated page of type 1 keeps its restored drawing instead of reopening the camera.
        if (pageType == 1 && !recycled)
        {
            CWLog.d("ttt", "init takephoto:" + recycled);
            jumpToTakePhoto();
        } else if (pageType == 2 || pageType == 3)
        {
            loadPicture(getIntent().getStringExtra("p1p_path"), true);
        }
        if (pageType == 3)
        {
            hideRightProgressBar();
        }
        // Clears the shared flag that onSaveInstanceState sets to true, once the saved state has
        // been used.
        CWSys.setSharedBoolean("HAS_P1P_RECYCLED", false);
    }

    private void loadPicture(String uriOrPath, final boolean insert)
    {
        if (uriOrPath == null)
        {
            return;
        }
        File file = new File(uriOrPath);
        if (file.exists())
        {
            uriOrPath = "file://" + uriOrPath;
            ImageLoader.getInstance().loadImage(
                    uriOrPath,
                    new ImageSize(imageMaxWidth, imageMaxHeight),
                    new DisplayImageOptions.Builder().cacheInMemory(false)
                            .considerExifParams(false).build(),
                    new ImageLoadingListener()
                    {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1)
                        {

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1)
                        {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                        {
                            if (screenBitmap != null && !screenBitmap.isRecycled())
                            {
                                screenBitmap.isRecycled();
                                screenBitmap = null;
                            }
                            // The newest bitmap always replaces the field, so the measured
                            // callback and onDestroy work on the latest load.
                            screenBitmap = loadedImage;
                            // Before the first measure, the palette's measured callback inserts
                            // screenBitmap instead.
                            if (canvasReady)
                            {
                                palette.insertPhoto(loadedImage, insert);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
                        {
                            CWToast.makeText(P1PActivity.this,
                                    StringRes.load_pic_failed, Toast.LENGTH_SHORT, true)
                                    .setToastType(0).show();
                        }
                    }, null);
        } else
        {
            // This branch handles strings that are not an existing file, such as a URI, and keeps
            // no failure feedback.
            ImageLoader.getInstance().loadImage(
                    uriOrPath,
                    new ImageSize(imageMaxWidth, imageMaxHeight),
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(true).considerExifParams(true).build(),
                    new ImageLoadingListener()
                    {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1)
                        {

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1)
                        {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                        {
                            if (screenBitmap != null && !screenBitmap.isRecycled())
                            {
                                screenBitmap.isRecycled();
                                screenBitmap = null;
                            }
                            screenBitmap = loadedImage;
                            if (canvasReady)
                            {
                                palette.insertPhoto(loadedImage, insert);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
                        {
                        }
                    }, null);
        }
    }

    private void jumpToTakePhoto()
    {
        CWLog.d("ttt", "jumpToTakePhoto");
        // The Handler is bound to the calling thread's looper, which here is the main thread. The
        // 500 ms delay lets the page settle before the camera starts.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Request code 1 is what onActivityResult matches for camera results. GO_BACK_ID,
                // default -1, is forwarded unchanged.
                IntentLauncher.startCamera(P1PActivity.this, P1PActivity.this.getIntent().getIntExtra("GO_BACK_ID", -1), 1);
            }
        }, 500);
    }

    private class ToolClickListener extends SafeClickListener
    {
        @Override
        public void avertRepeatOnClick(View v)
        {
            onToolClick(v);
        }
    }

    /**
     * The submit button branches on sendType, while the pen, eraser and clear buttons switch
     * palette modes. Each branch calls confirmPic before changing or reading the canvas.
     */
    private void onToolClick(View v)
    {
        int id = v.getId();
        if (id == IdRes.p1p_chose_teacher)
        {
            if (sendType == 2)
            {
                submitPicture();
            } else if (sendType == 3)
            {
                // Send type 3 saves the canvas and returns its path as an OK result, then closes.
                palette.confirmPic();
                String name = AppConfig.getImageDir();
                String path = ImageUtils.saveBitmapCamera(palette.getBitmap(), name);
                Intent intent = new Intent();
                intent.putExtra("p1p_path", path);
                setResult(RESULT_OK, intent);
                finish();
            } else
            {

                palette.confirmPic();
                String name = AppConfig.getImageDir();
                String path = ImageUtils.saveBitmapCamera(palette.getBitmap(), name);
                // Any other send type keeps the page open and leaves delivery to the subclass.
                sendPatByPat(this, StringRes.pat_by_pat, targetId, path, 1, sendType);
            }

        } else if (id == IdRes.p1p_menus_pen)
        {
            // Tapping the pen while it is already active opens the color and size popup; otherwise
            // the tap only switches back from the eraser.
            if (penSelected)
            {
                showBrushPopup(penRadio);
            } else
            {
                selectTool(IdRes.p1p_menus_pen);
            }
            palette.confirmPic();
            palette.setPaint();
            penSelected = true;
        } else if (id == IdRes.p1p_menus_eraser)
        {
            penSelected = false;
            palette.confirmPic();
            selectTool(id);
            palette.setEaser();
        } else if (id == IdRes.p1p_menus_clear)
        {
            // Clearing the canvas also returns to pen mode, so the next stroke draws.
            palette.confirmPic();
            palette.clsScreen();
            penRadio.setChecked(true);
            penSelected = true;
        }
    }

    /**
     * The result carries p1p_path plus type 1. putPathToIntent returns true every time, so the
     * activity always finishes here.
     */
    private void submitPicture()
    {
        Intent intent = new Intent();
        if (putPathToIntent(intent))
        {
            intent.putExtra("type", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Sets both radios explicitly, so exactly one of pen and eraser shows as checked.
     */
    private void selectTool(int id)
    {
        if (id == IdRes.p1p_menus_pen)
        {
            penRadio.setChecked(true);
            eraserRadio.setChecked(false);
            return;
        } 
        penRadio.setChecked(false);
        eraserRadio.setChecked(true);
    }

    /**
     * One instance serves all color views of a popup. Each view's tag holds its normal background
     * resource, and lastBrushView is the highlighted view whose background must be restored on the
     * next pick.
     */
    private class BrushClickListener implements View.OnClickListener
    {
        private ImageView lastBrushView;

        /**
         * Red is selected first, matching init's Color.RED; its tag is set here so the first
         * switch can restore it.
         */
        public BrushClickListener(ImageView firstBrushView, int firstBrushRes)
        {
            lastBrushView = firstBrushView;
            firstBrushView.setTag(firstBrushRes);
        }

        @Override
        public void onClick(View v)
        {
            // An id that matches no branch keeps color 0, leaves the tag alone and gets the red
            // pressed background.
            int bgColor = 0, normalBg = 0, pressedBg = DrawableRes.brush_rad_l;
            int id = v.getId();

            if (id == IdRes.brush_rad)
            {
                bgColor = Color.RED;
                selectedBrushRes = SelectorRes.red_brush_selector;
                normalBg = DrawableRes.brush_rad;
                pressedBg = DrawableRes.brush_rad_l;
            } else if (id == IdRes.brush_yellow)
            {
                bgColor = Color.YELLOW;
                selectedBrushRes = SelectorRes.yellow_brush_selector;
                normalBg = DrawableRes.brush_yellow;
                pressedBg = DrawableRes.brush_yellow_l;
            } else if (id == IdRes.brush_orange)
            {
                bgColor = getResources().getColor(ColorRes.brush_orange);
                selectedBrushRes = SelectorRes.orange_brush_selector;
                normalBg = DrawableRes.brush_orange;
                pressedBg = DrawableRes.brush_orange_l;
            } else if (id == IdRes.brush_green)
            {
                bgColor = Color.GREEN;
                selectedBrushRes = SelectorRes.green_brush_selector;
                normalBg = DrawableRes.brush_green;
                pressedBg = DrawableRes.brush_green_l;
            } else if (id == IdRes.brush_purple)
            {
                bgColor = getResources().getColor(ColorRes.brush_purple);
                selectedBrushRes = SelectorRes.purple_brush_selector;
                normalBg = DrawableRes.brush_purple;
                pressedBg = DrawableRes.brush_purple_l;
            } else if (id == IdRes.brush_blue)
            {
                bgColor = Color.BLUE;
                selectedBrushRes = SelectorRes.blue_brush_selector;
                normalBg = DrawableRes.brush_blue;
                pressedBg = DrawableRes.brush_blue_l;
            } else if (id == IdRes.brush_white)
            {
                bgColor = getResources().getColor(ColorRes.brush_white);
                selectedBrushRes = SelectorRes.white_brush_selector;
                normalBg = DrawableRes.brush_white;
                pressedBg = DrawableRes.brush_white_l;
            } else if (id == IdRes.brush_black)
            {
                bgColor = Color.BLACK;
                selectedBrushRes = SelectorRes.black_brush_selector;
                normalBg = DrawableRes.brush_black;
                pressedBg = DrawableRes.brush_black_l;
            }

            // the tag keeps the normal background of a brush view
            if (normalBg != 0)
            {
                // Stored before the highlight changes, because the next click reads this tag back
                // through parseInt.
                v.setTag(normalBg);
            }
            palette.setColor(bgColor);
            // In state 2, the color also resets the track action and is remembered as luzhiColor;
            // otherwise it is penColor.
            if (videoState == 2)
            {
                palette.setTrackAction(0);
                luzhiColor = bgColor;
            } else
            {
                penColor = bgColor;
            }
            if (lastBrushView != null)
            {
                // Restores the old view's normal background. Clicking the same view twice restores
                // it and then presses it again.
                lastBrushView.setBackgroundResource(Integer.parseInt(lastBrushView.getTag().toString()));
            }
            lastBrushView = (ImageView) v;
            lastBrushView.setBackgroundResource(pressedBg);
            // The pen radio's icon shows the chosen color, and the popup closes after one pick.
            updatePenIcon(penRadio, selectedBrushRes);
            dismissBrushPopups();
        }
    }

    private void dismissBrushPopups()
    {
        if (luzhiBrushPopup != null && luzhiBrushPopup.isShowing())
        {
            luzhiBrushPopup.dismiss();
        }
        if (brushPopup != null && brushPopup.isShowing())
        {
            brushPopup.dismiss();
        }
    }

    /**
     * Progress is the raw seek bar value. For example, progress 0 gives width (0 + 1) * 2 = 2 and
     * progress 5 gives 12, for both pen and eraser.
     */
    private class SizeChangeListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // The popup closes when the finger lifts, after the last size has already been
            // applied.
            dismissBrushPopups();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            brushSize = progress;
            if (videoState == 2)
            {
                luzhiBrushSize = progress;
            } else
            {
                penBrushSize = progress;
            }
            palette.setWidth(calcPenWidth(brushSize));
            palette.setEaserWidth(calcEraserWidth(brushSize));
        }
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable. The new icon copies its bounds so the
     * layout does not shift. A res of 0 falls back to the red selector, and a button with no top
     * drawable is left as is.
     */
    private void updatePenIcon(RadioButton rb, int defaultRes)
    {
        Drawable d = rb.getCompoundDrawables()[1];
        if (d != null)
        {
            if (defaultRes == 0)
            {
                defaultRes = SelectorRes.red_brush_selector;
            }
            Drawable icon = getResources().getDrawable(defaultRes);
            icon.setBounds(d.getBounds());
            rb.setCompoundDrawables(null, icon, null, null);
        }
    }

    private void showPopupAtBottom(PopupWindow popup)
    {
        // Anchored at the bottom-left of p1p_container, offset 30 dp right and 60 dp up, converted
        // to pixels by dip2px.
        popup.showAtLocation(
                (View) findViewById(IdRes.p1p_container), 
                Gravity.BOTTOM | Gravity.LEFT, 
                DeviceUtils.dip2px(30), 
                DeviceUtils.dip2px(60));
    }
    
    /**
     * Reuses the cached popup for the current mode. Otherwise it inflates the layout, shows it,
     * and wires the colors and the seek bar. The luzhi layout wires only red, black and blue; the
     * other layout adds five more colors.
     */
    private void showBrushPopup(View v)
    {
        int layout;
        if (videoState == 2)
        {
            if (luzhiBrushPopup != null)
            {
                showPopupAtBottom(luzhiBrushPopup);
                return;
            }
            layout = LayoutRes.brush_color_luzhi;
        } else
        {
            if (brushPopup != null)
            {
                showPopupAtBottom(brushPopup);
                return;
            }
            layout = LayoutRes.brush_color;
        }
        View brushPopupView = LayoutInflater.from(this).inflate(layout, null);
        PopupWindow popup = new PopupWindow(brushPopupView, 
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // PopupWindow needs a non-null background for outside touches and the back key to dismiss
        // it on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        showPopupAtBottom(popup);
        ImageView ivRad = (ImageView) brushPopupView.findViewById(IdRes.brush_rad);
        ImageView ivBlack = (ImageView) brushPopupView.findViewById(IdRes.brush_black);
        ImageView ivBlue = (ImageView) brushPopupView.findViewById(IdRes.brush_blue);

      //set brush color listener
        BrushClickListener bcl = new BrushClickListener(ivRad, 
                DrawableRes.brush_rad);
        ivRad.setOnClickListener(bcl);
        ivBlue.setOnClickListener(bcl);
        ivBlack.setOnClickListener(bcl);

        sizeSeekBar = (SeekBar) brushPopupView.findViewById(IdRes.brush_choice_size);
        // Set only when the popup is created; a reused popup keeps whatever its own bar last held.
        sizeSeekBar.setProgress(brushSize);
        sizeSeekBar.setOnSeekBarChangeListener(new SizeChangeListener());

        if (videoState != 2)
        {
            ImageView ivYellow = (ImageView) brushPopupView.findViewById(IdRes.brush_yellow);
            ImageView ivOrange = (ImageView) brushPopupView.findViewById(IdRes.brush_orange);
            ImageView ivPurple = (ImageView) brushPopupView.findViewById(IdRes.brush_purple);
            ImageView ivWhite = (ImageView) brushPopupView.findViewById(IdRes.brush_white);
            ImageView ivGreen = (ImageView) brushPopupView.findViewById(IdRes.brush_green);
            ivYellow.setOnClickListener(bcl);
            ivOrange.setOnClickListener(bcl);
            ivPurple.setOnClickListener(bcl);
            ivWhite.setOnClickListener(bcl);
            ivGreen.setOnClickListener(bcl);
            // Cached by mode so the next call only shows it again.
            brushPopup = popup;
        } else
        {
            luzhiBrushPopup = popup;
        }
    }

    private int calcPenWidth(int progress)
    {
        // Width grows by sizeStep per progress step, with one step added so progress 0 still draws
        // 2 pixels wide.
        return (progress + 1) * sizeStep;
    }

    private int calcEraserWidth(int progress)
    {
        return (progress + 1) * sizeStep;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Installed on every resume, so the title back action goes through handleExit(false).
        setGoBackListener(new GoBackListener2()
        {
            @Override
            public void goBack()
            {
                handleExit(false);
            }
        });
        mWakeLock.acquire();
    }

    /**
     * States 2 and 3 ignore exit requests. With takePhoto, the canvas is reset unless the state is
     * 1 and the camera reopens; otherwise the page finishes. Both callers here pass false.
     */
    private void handleExit(boolean takePhoto)
    {
        if (videoState == 2
                || videoState == 3)
        {
            return;
        }
        if (takePhoto)
        {
            if (videoState != 1)
            {
                resetPalette();
            }
            jumpToTakePhoto();
        } else
        {
            finish();
        }
    }

    private void resetPalette()
    {
        // Content and screen are cleared before stop and reset return the palette to its start
        // state.
        palette.clearContent();
        palette.clsScreen();
        palette.stop();
        palette.reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            handleExit(false);
            // Returning true consumes the back key, so the default finish only happens through
            // handleExit.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 is the camera. On OK, the photo path is read from the PAHT_FLAG_PATH extra as
        // spelled. A cancel closes the page only on the first trip for page type 1.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                loadPicture(intent.getStringExtra("PAHT_FLAG_PATH"), true);
            } else
            {
                // first launch returned without a photo: close this page
                if (firstLaunch && pageType == 1)
                {
                    finish();
                }
            }
            // Set after any camera result, so only the first return can close the page.
            firstLaunch = false;
        } else if (2 == requestCode)
        {
            if (resultCode != RESULT_OK)
            {
                return;
            }
            String imagePath = null;
            // Request 2 delivers a content URI. The file path comes from the DATA column when the
            // query returns a row, else from the URI's own path.
            Uri uri = intent.getData();
            Cursor cursor = getContentResolver().query(uri,
                    new String[] { MediaColumns.DATA }, null, null, null);
            if (cursor != null && cursor.moveToNext())
            {
                imagePath = cursor.getString(0);
            } else
            {
                imagePath = uri.getPath();
            }
            // The cursor is closed whether or not it had a row.
            if (cursor != null)
            {
                cursor.close();
            }
            loadPicture(imagePath, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        try
        {
            // Both orientations request portrait, which holds the page in portrait. Any exception
            // is printed and the superclass call still runs.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy()
    {
        CWLog.d("ttt", "p1pactivity onDestroy");
        // Only the last loaded bitmap is recycled here, before the palette releases its own
        // resources.
        if (screenBitmap != null && !screenBitmap.isRecycled())
        {
            screenBitmap.recycle();
            screenBitmap = null;
        }
        palette.relase();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        CWLog.d("ttt", "onpause");
        super.onPause();
        // Pairs with the acquire in onResume; super runs first.
        mWakeLock.release();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        CWLog.d("ttt", "p1pactivity   onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        CWLog.d("ttt", "p1pactivity  onSaveInstanceState");
        // Marks the next creation as restored, which saveStateCallBack reads into recycled.
        outState.putBoolean("HAS_P1P_RECYCLED", true);
        // A canvas that was never measured has nothing to save, so no snapshot path is stored
        // then.
        if (palette != null && palette.getMeasuredHeight() > 0)
        {
            String name = AppConfig.getImageDir() + File.separator
                    + "tmpSave";
            try
            {
                // A failed save is printed, and the name is stored anyway for saveStateCallBack to
                // load.
                ImageUtils.saveBitmap(palette.getBitmap(), name);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            outState.putString("LAST_SCREEN_PIC", name);
            // Packs pen choice, size, state, color and selected brush resource under
            // SAVED_INFO_FLAG; saveStateCallBack here reads only the flag and the snapshot path.
            P1PSavedInfo info = new P1PSavedInfo();
            info.setChoosePen(penRadio.isChecked());
            info.setPenSize(brushSize);
            info.setVideoState(videoState);
            info.setPenColor(palette.getPenColor());
            info.setIvSelBg(selectedBrushRes);
            outState.putSerializable("SAVED_INFO_FLAG", info);
        }
        super.onSaveInstanceState(outState);
        // Shared copy of the recycled mark, cleared again at the end of saveStateCallBack.
        CWSys.setSharedBoolean("HAS_P1P_RECYCLED", true);
    }
}

/*
 * Drawing screen on a CWPallete canvas that starts from the image at the PHOTOPATH extra when that
 * file exists, and saves the canvas back to that same path as PNG. initData uses the views found
 * by initViews, so it must run after it. Two radio buttons switch between a black brush of width 2
 * and a white eraser, and up and down buttons scroll the canvas in 200-pixel steps. Save results
 * go into static fields, so they outlive each activity instance.
 */
package com.caldario.ciwongwrite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.ciwongwrite.ui.CWBaseActivity;
import com.caldario.ciwongwrite.widget.CWPallete;
import com.caldario.ciwongwrite.widget.CWPanel;
import com.caldario.ciwongwrite.widget.CWToast2;

import resources.IdRes;
import resources.IntegerRes;
import resources.LayoutRes;
import app.res.StringRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JournalActivity extends CWBaseActivity implements
        View.OnClickListener {
    /**
     * Gains one map per successful save and is not cleared in this class; being static, it spans
     * activity instances.
     */
    public static List<Map> savedRecords = new ArrayList<Map>();

    public static boolean isWriting;
    /**
     * Vertical scroll of the palette in pixels: initData resets it to 0, and the up and down
     * buttons change it only in steps of 200.
     */
    public static int scrollOffset;
    /**
     * 最后一次保存的图片
     */
    public static String lastSavedPath = "";
    /**
     * The map from the latest successful save, holding the written path under "imgae_path" and
     * palette.isWrite() under "isWrite".
     */
    public static Map<String, Object> savedResult;
    public static int selectedIndex = -1;
    /**
     * The display's shorter and longer sides in pixels, set the same way in either orientation;
     * the canvas size copies them.
     */
    public static int screenShort;
    public static int screenLong;
    public static int canvasLong;
    public static int canvasShort;
    private static int paintStyleWidth;
    public int brushCount = 0;
    public String tagText = "";
    public int pageCount = 0;
    public ImageView upButton, downButton;
    public TextView finishButton;
    private String journalTitle = "";
    private ViewGroup mainContainer;
    private RadioButton paintStyleButton;
    private String photoPath;

    private RadioButton eraserButton;

    private TextView saveButton;
    private ImageView exitButton;
    private CWPallete palette;
    private CWPanel panel;


    private void resetCanvas() {
        palette.clearScreen();
        resetWriting();
    }

    /**
     * Sets the paint-style button's tag to 1; in the brush branch the tag is set back to 0 right
     * after.
     */
    private void markEraserSelected() {
        paintStyleButton.setTag(1);
    }

    @Override
    protected void initViews() {
        mainContainer = (ViewGroup) findViewById(IdRes.mainContainer);
        paintStyleButton = (RadioButton) findViewById(IdRes.rb_paintStyle);
        eraserButton = (RadioButton) findViewById(IdRes.rb_eraser);
        finishButton = (TextView) findViewById(IdRes.tv_finish);
        saveButton = (TextView) findViewById(IdRes.tv_save);
        exitButton = (ImageView) findViewById(IdRes.iv_exit);
        palette = (CWPallete) findViewById(IdRes.pallete);
        panel = (CWPanel) findViewById(IdRes.panel);
        upButton = (ImageView) findViewById(IdRes.up);
        downButton = (ImageView) findViewById(IdRes.down);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // PHOTOPATH is required, because a null value makes new File below throw
        // NullPointerException.
        photoPath = intent.getStringExtra("PHOTOPATH");

        mainContainer.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);

        // Both radio buttons share this one listener, and it acts only on the button that became
        // checked, so the other button's unchecking does nothing.
        CompoundButton.OnCheckedChangeListener action = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (buttonView.isChecked()) {

                    int checkId = buttonView.getId();
                    if (checkId == IdRes.rb_paintStyle) {
                        // The parsed value is discarded; a null tag would throw here, so the tag
                        // has to be set before the first check, as initData does.
                        Integer.parseInt(paintStyleButton.getTag()
                                .toString());
                        palette.setBrush();
                        markEraserSelected();
                        palette.setColor(Color.BLACK);
                        palette.setWidth(2);
                        paintStyleButton.setTag(0);
                    } else if (checkId == IdRes.rb_eraser) {// 橡皮
                        markEraserSelected();
                        palette.setEaser();
                        palette.setColor(Color.WHITE);
                    }
                }
            }
        };

        paintStyleButton.setOnCheckedChangeListener(action);
        eraserButton.setOnCheckedChangeListener(action);
        finishButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        paintStyleWidth = getResources().getInteger(IntegerRes.popu_paint_style_width);
        paintStyleButton.setTag(0);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;

        // Puts the sides in order whatever the orientation; for example, 1080×1920 and 1920×1080
        // both give short 1080 and long 1920.
        if (displayWidth < displayHeight) {
            screenShort = displayWidth;
            screenLong = displayHeight;
        } else {
            screenLong = displayWidth;
            screenShort = displayHeight;
        }

        // 涂鸦画板默认大小
        canvasLong = screenLong;
        canvasShort = screenShort;
        // Resets the shared static offset, which would otherwise carry over from an earlier
        // instance.
        JournalActivity.scrollOffset = 0;
        File file = new File(photoPath);
        // An existing file is loaded onto the canvas; otherwise the canvas is cleared to start
        // blank.
        if (file.exists()) {
            loadImage(photoPath);
        } else {
            resetCanvas();
        }
    }

    @Override
    protected int getLayoutId() {
        return (LayoutRes.main);
    }

    /**
     * Overwrites photoPath with a PNG, which is lossless, so the 80 has no effect. A failed write
     * returns false without a result or toast; otherwise, even for a null bitmap, it returns true,
     * sets RESULT_OK and shows the success toast.
     */
    public boolean saveBitmap() {

        Bitmap bitmap = palette.getBitmap();
        if (bitmap != null) {
            String opath = photoPath;
            try {
                FileOutputStream out = new FileOutputStream(opath);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // Records are added only after the stream has closed without an IOException.
                savedResult = new HashMap<String, Object>();
                savedResult.put("imgae_path", opath);
                savedResult.put("isWrite", palette.isWrite());
                savedRecords.add(savedResult);
                lastSavedPath = opath;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        setResult(RESULT_OK);
        CWToast2.createToastFromText(JournalActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Shows the del_error string when the path does not exist; initData calls it only after
     * checking that the file exists.
     */
    public void loadImage(String path) {
        File file = new File(path);
        // 如果文件存在，加载到画板上
        if (file.exists()) {
            palette.setImagePath(path);
        } else {
            CWToast2.createShortToast(JournalActivity.this, StringRes.del_error).show();
        }
    }

    public void resetWriting() {
        isWriting = false;
        palette.clearWrite();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        // Clicks on mainContainer match no branch and do nothing, and the radio-button ids match a
        // branch that is empty because their work happens in the checked-change listener.
        int vId = v.getId();
        if (vId == IdRes.tv_save) {
            saveBitmap();
        } else if ((v.getId() == IdRes.rb_paintStyle) || (v.getId() == IdRes.rb_eraser)) {
        } else if (v.getId() == IdRes.tv_finish) {
            saveBitmap();
            finish();
        } else if (vId == IdRes.iv_exit) {
            finish();
        } else if (v.getId() == IdRes.down) {
            // Measures with unspecified specs to get the palette's full content height rather than
            // its height on screen.
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            palette.measure(widthMeasureSpec, heightMeasureSpec);
            int constantmeasuredHeight = palette.getMeasuredHeight();
            // Scrolls down only while the offset is below three short sides and below content
            // height minus one short side; with short 1080 and content 3000, steps go 0, 200, … up
            // to 1800→2000, then stop.
            if (scrollOffset < JournalActivity.screenShort * 3
                    && scrollOffset < constantmeasuredHeight
                    - JournalActivity.screenShort) {
                scrollOffset = scrollOffset + 200;
                palette.scrollTo(0, scrollOffset);
            }
            palette.invalit();
        } else if (v.getId() == IdRes.up) {
            // Offsets move from 0 only in steps of 200, so stepping up stops exactly at 0.
            if (scrollOffset > 0) {
                scrollOffset = scrollOffset - 200;
                palette.scrollTo(0, scrollOffset);
            }
            palette.invalit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}

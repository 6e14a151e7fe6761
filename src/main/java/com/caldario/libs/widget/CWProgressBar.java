/*
 * A cancelable ProgressDialog that shows a spinning image beside an optional white text label,
 * laid out in a horizontal LinearLayout built in code. The constructor builds the layout once.
 * show() first runs the dialog's own show, then starts a rotation on the image and installs the
 * layout as the dialog content. The image is read from the classpath relative to this class, and
 * the static helpers turn it into a nine-patch or plain bitmap drawable; other code can call those
 * helpers too.
 */
package com.caldario.libs.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 等待窗口
 * 
 */
public class CWProgressBar extends ProgressDialog {
	// 文件路径常量
	private static final String LOADING_IMAGE_URL = "/images_progressbar/loading.png";
	// 上下文
	private Context mContext;
	// 整体布局
	private LinearLayout contentView;
	private ImageView imageView;
	private TextView textView;

	/**
	 * Construct
	 * 
	 * @param context
	 */
	public CWProgressBar(Context context) {
		super(context);
		mContext = context;
		setCancelable(true);
		contentView = new LinearLayout(mContext);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(p);
		// The image is added before the text, so in the horizontal layout the spinner sits to the
		// left of the label.
		addImageView();
		addTextView();
	}

	/**
	 * 进度条图片
	 */
	private void addImageView() {
		// The 70 by 70 size is given in pixels, not density units, so the spinner's on-screen size
		// varies with screen density.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				70, 70);
		layoutParams.gravity = Gravity.CENTER;
		// If the resource is missing, the helper returns null and the image view gets no
		// background.
		Drawable drawable = getDrawableFromJar(LOADING_IMAGE_URL,
				CWProgressBar.class);
		imageView = new ImageView(mContext);
		imageView.setBackgroundDrawable(drawable);
		imageView.setLayoutParams(layoutParams);
		contentView.addView(imageView);
	}

	/**
	 * 进度文字
	 */
	private void addTextView() {
		textView = new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		textView.setLayoutParams(textParams);
		// The label stays hidden until setMessage is called, so a dialog without a message shows
		// only the spinner.
		textView.setVisibility(View.GONE);
		contentView.addView(textView);
	}

	@Override
	public void setMessage(CharSequence message) {
		// This writes to this class's own label, not to the message view ProgressDialog normally
		// uses.
		textView.setText(message);
		textView.setVisibility(View.VISIBLE);
	}

	public void setMessage(int resId) {
		setMessage(mContext.getString(resId));
	}

	@Override
	public void show() {
		// The dialog's own show runs first, and setContentView comes at the end, so this layout
		// replaces the content the dialog set up while showing.
		super.show();
		Animation circle_anim = new RotateAnimation(0, 357,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Clearing any earlier animation lets a repeated show start a fresh rotation.
		imageView.clearAnimation();
		imageView.setAnimation(circle_anim);
		circle_anim.setRepeatCount(Animation.INFINITE);
		// The image turns once every 2000 ms, repeats forever, and the linear interpolator keeps
		// the speed constant.
		circle_anim.setDuration(2000);
		circle_anim.setFillAfter(false);
		circle_anim.setInterpolator(new LinearInterpolator());
		circle_anim.startNow();
		this.setContentView(contentView);
	}

	/**
	 * 功能说明：从jar中读取图片作为Drawable，padding默认为new Rect(20, 20, 20, 20)
	 * 
	 * @param pathWithName
	 *            图片的路径
	 * @param clsSource
	 *            用于加载资源的参考类
	 * @return 图片不存在时返回null
	 */
	public static Drawable getDrawableFromJar(String pathWithName,
			Class<?> clsSource) {
		// The default nine-patch padding is 20 pixels on each side.
		Rect padding = new Rect(20, 20, 20, 20);
		return getDrawableFromJar(pathWithName, clsSource, padding);
	}

	/**
	 * 功能说明：从jar中读取图片作为Drawable，支持ninepatch png
	 * 
	 * @param pathWithName
	 *            图片的路径
	 * @param clsSource
	 *            用于加载资源的参考类
	 * @param padding
	 *            ninepatch图片的padding
	 * @return 图片不存在时返回null
	 */
	public static Drawable getDrawableFromJar(String pathWithName,
			Class<?> clsSource, Rect padding) {
		InputStream inputStream = clsSource.getResourceAsStream(pathWithName);
		if (inputStream != null) {
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(inputStream);
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			// The bitmap is null if decoding failed, and that case falls through to the
			// BitmapDrawable branch below.
			return getNinePathDrawable(bitmap, padding);
		}
		return null;
	}

	/**
	 * 功能说明：带ninepatch数据的图片返回NinePatchDrawable，否则返回BitmapDrawable
	 * 
	 * @param bitmap
	 * @param padding
	 *            ninepatch图片的padding
	 */
	public static Drawable getNinePathDrawable(Bitmap bitmap, Rect padding) {
		if (bitmap != null) {
			byte[] chunk = bitmap.getNinePatchChunk();
			// Images without nine-patch data give a null chunk, which this check rejects.
			if (NinePatch.isNinePatchChunk(chunk)) {
				NinePatchDrawable d = new NinePatchDrawable(bitmap, chunk,
						padding, null);
				d.setCallback(null);
				return d;
			}
		}
		// Plain images and a null bitmap both end up here.
		return new BitmapDrawable(bitmap);
	}
}

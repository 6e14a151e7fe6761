/*
 * Crop screen that loads the image named by the "imagePath" extra into a ClipImageLayout and lets
 * the user rotate it. On confirm it saves the crop on a background thread and returns the path
 * under "cropedImagePath". preCreate reads the crop type, and findViews turns cropping off unless
 * that type is 1. Loading waits 300 ms behind a progress bar and is retried once at a coarser
 * sample size if memory runs out. The result code is RESULT_OK only when the saved file exists,
 * and saveBitmap deletes the file on any failure.
 */
package com.caldario.mobilelib.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.FileUtils;
import com.caldario.mobilelib.widget.clipimage.ClipImageLayout;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImgActivity extends BaseActivity implements View.OnClickListener
{
	private View okButton;
	private View cancelButton;
	private View turnLeftButton;
	private View turnRightButton;
	
	private String imagePath;
	
	private ClipImageLayout clipLayout;
	
	/**
	 * Default crop box of 180 by 180; the "cropWidth" and "cropHeight" extras replace it in init.
	 */
	private int cropWidth = 180;
	private int cropHeight = 180;
	
	/**
	 * Stays -1 until preCreate reads INTENT_FLAG_TYPE; -1 and every value except 1 turn cropping
	 * off in findViews.
	 */
	private int cropType = -1;// 裁剪类型
	
	/**
	 * 保证文件存在，如果不存在，创建对应的文件夹和文件
	 * @param filePath
	 * @return
	 */
	private boolean ensureFileExists(String filePath)
	{
		try
		{
			// Returns true when the file already exists or was just created, and false when
			// creation fails or throws; missing parent directories are created first.
			File file = new File(filePath);
			if (!file.exists())
			{
				if (!file.getParentFile().exists())
				{
					file.getParentFile().mkdirs();
				}
				return file.createNewFile();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 加载裁剪图片
	 * @param path
	 * @param simpleSize
	 * @return
	 */
	private Drawable loadDrawable(String path, int simpleSize)
	{
		Bitmap map = decodeBitmap(path, simpleSize);
		return new BitmapDrawable(map);
	}

	/**
	 * 隐藏进度
	 */
	private void hideProgress()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				hideMiddleProgressBar();
			}
		});
	}

	/**
	 * 解析本地图片为Bitmap
	 * @param path
	 * @param simpleSize
	 * @return
	 */
	private Bitmap decodeBitmap(String path, int simpleSize)
	{
		FileInputStream is = null;
		File file = null;
		try
		{
			 file = new File(path);
			 is = new FileInputStream(file);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// Sampling applies only above 1 MiB (1 << 10 times 1 << 10 = 1,048,576 bytes); smaller
		// files decode at full size whatever simpleSize is.
		if (file.length() > (1 << 10) * (1 << 10))
		{
		    opt.inSampleSize = simpleSize;
		}
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves memory but
		// drops alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		try
		{
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
			return bitmap;
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存预览图片到文件系统
	 * @param bitmap 预览图片
	 * @param filePath 文件路径
	 * @param quality 图片质量
	 */
	public void saveBitmap(Bitmap bitmap, String filePath, int quality)
	{
		FileOutputStream bufferedOutputStream = null;
		boolean saved = false;
		try
		{
			// Any old file at the path is removed first, so a failed write cannot leave older
			// content behind.
			FileUtils.delete(filePath);
			if (ensureFileExists(filePath))
			{
				bufferedOutputStream = new FileOutputStream(filePath);
				// The bitmap is recycled after the write, whether or not it succeeds. Callers
				// must not use it afterwards.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
						bufferedOutputStream))
				{
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
					bitmap.recycle();
					saved = true;
				}
				else
				{
					bitmap.recycle();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			bitmap.recycle();
		}
		finally
		{
			if (bufferedOutputStream != null)
			{
				try
				{
					bufferedOutputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			// Every failed path deletes the file, so callers can test success with File.exists(),
			// as onClick does.
			if (!saved)
			{
				FileUtils.delete(filePath);
			}
		}
	}

	@Override
	protected void findViews()
	{
		clipLayout = (ClipImageLayout) findViewById(IdRes.cropImg);
		
		if (cropType != 1)
		{// 只有类型为1时需要裁剪
			clipLayout.setNeedCrop(false);
		}
		
		okButton = findViewById(IdRes.corp_ok);
		cancelButton = findViewById(IdRes.corp_cancel);
		turnLeftButton = findViewById(IdRes.tv_turn_left);
		turnRightButton = findViewById(IdRes.tv_turn_right);
	}

	@Override
	protected void loadData()
	{
	}

	@Override
	protected void init()
	{
		int titleId = StringRes.move_and_zoom;
		setTitleText(titleId);
		imagePath = getIntent().getStringExtra("imagePath");
		Intent intent = getIntent();
		cropWidth = intent.getIntExtra("cropWidth", 180);
		cropHeight = intent.getIntExtra("cropHeight", 180);
		
		showMiddleProgressBar(getString(titleId));
		
		// The 300 ms delay lets the progress bar appear before the decode; Handler() posts back to
		// the looper of the thread that calls init.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The first try samples at 5; if decoding or setDrawable runs out of memory,
					// it retries once at 10 after a gc hint.
					clipLayout.setDrawable(
							loadDrawable(imagePath, 5), cropWidth, cropHeight);
					hideProgress();
				}
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();
					System.gc();
					clipLayout.setDrawable(
							loadDrawable(imagePath, 10), cropWidth, cropHeight);
					hideProgress();
				}
			}
		}, 300);
	}

	@Override
	protected void initEvent()
	{
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		turnLeftButton.setOnClickListener(this);
		turnRightButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful result replaces the image path; the key matches the one CameraActivity
		// returns.
		if (resultCode == RESULT_OK)
		{
			imagePath = data.getStringExtra("PAHT_FLAG_PATH");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int setView()
	{
		return LayoutRes.crop_headimg_layout;
	}
	
	@Override
	protected void preCreate()
	{
		super.preCreate();
		Intent intent = getIntent();
		cropType = intent.getIntExtra("INTENT_FLAG_TYPE", -1);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == IdRes.corp_ok)
		{
			executeOtherThread(new Runnable()
			{
				@Override
				public void run()
				{
					// The name includes the current time in milliseconds, so each confirm writes a
					// new file under the app root folder.
					final String filePath = new StringBuilder()
							.append(DeviceUtils.getCaldarioRootFolder())
							.append("headImg")
							.append(System.currentTimeMillis())
							.append(".png").toString();
					// saveBitmap recycles the cropped bitmap, so it is not used after this call.
					saveBitmap(clipLayout.getCropImage(), filePath, 100);
					// The file's existence decides the result code, because saveBitmap deletes the
					// file whenever the write fails.
					final int resultCode = new File(filePath).exists() ? RESULT_OK : RESULT_CANCELED;
					Intent intent = new Intent();
					intent.putExtra("cropedImagePath", filePath);
					setResult(resultCode, intent);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Intent intent = new Intent();
							intent.putExtra("cropedImagePath", filePath);
							setResult(resultCode, intent);
							finish();
						}
					});
				} 
			}, 5);
		}
		else if (id == IdRes.corp_cancel)
		{
			finish();
		}
		else if (id == IdRes.tv_turn_left)
		{
			clipLayout.turnLeft();
		}
		else if (id == IdRes.tv_turn_right)
		{
			clipLayout.turnRight();
		}
	}
}

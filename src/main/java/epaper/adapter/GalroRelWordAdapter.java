/*
 * Binds a group's word list to checkbox rows in a grid, each with the word and a sound icon. A
 * checkbox tap edits that word's checked flag and the bean's shared check count, asks the hosting
 * ChooseWordActivity to refresh its selection text, and tells WordGroupAdapter when the group
 * state may have changed. A sound tap stops any clip in progress, resets the icon of that clip,
 * animates the tapped icon and streams the word's file through a new MediaPlayer. The player and
 * the icon of the last clip started live in fields shared by all rows.
 */
package epaper.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.DrawableIds;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetailBean;
import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetails;
import com.caldario.epaper.modules.epaper.ui.ChooseWordActivity;

import java.io.IOException;
import java.util.List;

public class GalroRelWordAdapter extends BaseAdapter {
	private Context context;
	private GalroRelWordDetailBean bean;
	/**
	 * Starts as the player passed in, but each sound tap releases it and stores a new one, and
	 * stopPlayback sets it to null, so it holds the latest clip or nothing.
	 */
	private MediaPlayer mediaPlayer;
	private WordGroupAdapter wordGroupAdapter;
	// 为1时表示切换播放，停止时重置上一个正在播放的图标
	private int replayFlag = 0;
	/**
	 * Set on every play and never cleared, so once any clip has started it stays non-null and
	 * later taps with a live player go through stopPlayback.
	 */
	private ImageView iv_sound;

	public GalroRelWordAdapter(GalroRelWordDetailBean bean, Context context,
			MediaPlayer player, WordGroupAdapter wordGroupAdapter) {
		this.bean = bean;
		this.context = context;
		this.mediaPlayer = player;
		this.wordGroupAdapter = wordGroupAdapter;
	}

	@Override
	public int getCount() {
		return bean.getGalroRelWordDetailsList().size() == 0 ? 0 : bean
				.getGalroRelWordDetailsList().size();
	}

	@Override
	public Object getItem(int arg0) {
		if (bean.getGalroRelWordDetailsList() == null) {
			return null;
		} else {
			return bean.getGalroRelWordDetailsList().get(arg0);
		}
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (null == convertView) {
			convertView = View.inflate(context,
					LayoutRes.activity_choose_word_grid_item, null);
		}
		final CheckBox checkBox = (CheckBox) convertView
				.findViewById(ResourceIds.choose_work_content);
		List<GalroRelWordDetails> list = bean.getGalroRelWordDetailsList();
		int checkCount = bean.getCheckCount();
		final int allCount = list.size();
		// The bean's count wins first: when it equals the list size every row shows checked, and
		// at 0 every row shows unchecked, whatever the flags say. Only in between is each word's
		// flag read. With 5 words and a count of 2, a row whose flag is null or true shows
		// checked.
		if (allCount == checkCount) {
			checkBox.setChecked(true);
		} else if (checkCount == 0) {
			checkBox.setChecked(false);
		} else {
			if (list.get(position).getIsChecked() == null) {
				checkBox.setChecked(true);
			} else {
				if (!list.get(position).getIsChecked()) {
					checkBox.setChecked(false);
				} else {
					checkBox.setChecked(true);
				}
			}
		}

		TextView tv_word_name = (TextView) convertView
				.findViewById(ResourceIds.word_name_text);
		final ImageView iv_word_audios = (ImageView) convertView
				.findViewById(ResourceIds.word_audios_img);

		tv_word_name.setText(bean.getGalroRelWordDetailsList().get(position)
				.getWords());

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// isPressed is false for the setChecked calls made while binding a recycled row,
				// so only a user tap changes the count and flags.
				if (buttonView.isPressed()) {
					if (isChecked) {
						int check1 = bean.getCheckCount();
						checkBox.setChecked(true);
						bean.setCheckCount(check1 + 1);
						bean.getGalroRelWordDetailsList().get(position)
								.setIsChecked(true);
						if (context instanceof ChooseWordActivity) {
							((ChooseWordActivity) context)
									.updateSelectionText();
						}
						// The group hears "checked" when the count reaches 1 or every word. With 5
						// words, going from 0 to 1 or from 4 to 5 sends it; counts 2 to 4 send
						// nothing.
						if (bean.getCheckCount() == 1) {
							wordGroupAdapter.onGroupChecked(true);
						} else if (bean.getCheckCount() == allCount) {
							wordGroupAdapter.onGroupChecked(true);
						}
					} else {
						int check1 = bean.getCheckCount();
						bean.setCheckCount(check1 - 1);
						checkBox.setChecked(false);
						bean.getGalroRelWordDetailsList().get(position)
								.setIsChecked(false);
						if (context instanceof ChooseWordActivity) {
							((ChooseWordActivity) context)
									.updateSelectionText();
						}
						// Mirror of the checked case: with 5 words, going from 5 to 4 or from 1 to
						// 0 sends "unchecked".
						if (bean.getCheckCount() == allCount - 1) {
							wordGroupAdapter.onGroupChecked(false);
						} else if (bean.getCheckCount() == 0) {
							wordGroupAdapter.onGroupChecked(false);
						}
					}
				}
			}
		});

		iv_word_audios.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// replayFlag = 1 makes stopPlayback reset the icon of the clip already playing or
				// still preparing. The tapped word's clip then starts.
				if (null != mediaPlayer
						&& (mediaPlayer.isPlaying() || null != iv_sound)) {
					replayFlag = 1;
					stopPlayback(iv_word_audios);
					playWordAudio(
							iv_word_audios,
							bean.getGalroRelWordDetailsList().get(position));
				} else {
					// Reached when there is no player, as after a failed load, or when the player
					// passed in is idle and no clip has started yet.
					playWordAudio(
							iv_word_audios,
							bean.getGalroRelWordDetailsList().get(position));
				}
			}
		});

		return convertView;
	}

	/**
	 * 播放音频
	 * 
	 * @param img
	 * @param details
	 */
	private void playWordAudio(final ImageView img, GalroRelWordDetails details) {
		showPlayingAnimation(img);
		try {
			iv_sound = img;
			// A new player is made for every clip, after the previous one is released, and the
			// field now points at it so the next tap can stop it.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(details.getWordFile());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepareAsync returns without waiting; playback begins in the prepared listener once
			// the source is ready.
			mediaPlayer.prepareAsync();
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							Log.e("MediaPlayer ", "开始播放");
							mp.start();
						}
					});
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							Log.e("MediaPlayer ", "停止播放");
							// Only the icon is reset here; the player stays allocated until the
							// next tap releases it.
							resetSoundIcon(img);
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
			// Undoes the animation started above and drops the player, so the next tap takes the
			// branch with no player.
			resetSoundIcon(img);
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 
	 * @param imgv
	 *            : 要播放动画的ImageView
	 */
	private void showPlayingAnimation(ImageView imgv) {
		// 设置帧动画
		imgv.setImageResource(DrawableIds.dk_bg_annimation);
		// 获取图片，结果是 AnimationDrawable 对象
		Drawable bg = imgv.getDrawable();
		AnimationDrawable animation = (AnimationDrawable) bg;
		// 开始播放帧动画
		animation.start();
	}

	/**
	 * 停止播放音频
	 * 
	 * @param img
	 *            ：正在播放动画的ImageView
	 */
	private void stopPlayback(ImageView img) {
		Log.e("MediaPlayer ", "停止播放");
		// At 1 the stored icon of the running clip is reset, which may sit in another row than
		// img; the flag is then cleared so it affects this call only.
		if (replayFlag == 1) {
			resetSoundIcon(iv_sound);
		} else {
			resetSoundIcon(img);
		}
		replayFlag = 0;
		// stop is called only while playing; a clip still preparing or already finished goes
		// straight to release.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();// 停止播放
		}
		mediaPlayer.release();// 释放资源
		mediaPlayer = null;
	}

	/**
	 * 重置帧动画，恢复为喇叭图标
	 * 
	 * @param imgv
	 *            : 正在播放帧动画的ImageView
	 */
	public void resetSoundIcon(ImageView imgv) {
		// The animation is stopped only if one is showing, and the speaker image is set either
		// way, so an idle icon ends the same.
		Drawable bg = imgv.getDrawable();
		if (null != bg && bg instanceof AnimationDrawable)
			((AnimationDrawable) bg).stop();
		imgv.setImageResource(DrawableIds2.dk_icon_sound_3);
	}
}

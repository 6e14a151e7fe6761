/*
 * Shows one row per paragraph of a GalrorelTextParagraphBean, with the paragraph's sentences
 * joined into one text, a checkbox and an audio icon. Pressing a checkbox changes that paragraph's
 * checked flag and the bean's check count, then asks ChooseSentenceActivity to refresh its counts.
 * Tapping an icon plays that row's sentences one after another through the AudioPlayer singleton:
 * playSentence starts one sentence, and the listener's stop callback moves playIndex on and plays
 * the next until the list ends. Playback state is kept in adapter fields that every row shares, so
 * only one row's sequence plays at a time. The stopped flag tells a stop that stopPlaying caused
 * apart from a sentence ending on its own.
 */
package epaper.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.GalrorelTextParagraph;
import com.caldario.epaper.modules.epaper.bean.GalrorelTextParagraphBean;
import com.caldario.epaper.modules.epaper.bean.Sentences;
import com.caldario.epaper.modules.epaper.ui.ChooseSentenceActivity;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.mobilelib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GalroRelSentenceAdapter extends BaseAdapter {
    private GalrorelTextParagraphBean paragraphBean;
    /**
     * Sentence last passed to playSentence; onReadPlayer reads its duration string.
     */
    protected Sentences currentSentence;
    /**
     * Written only through updateDuration, which puts 10 * 1000 in place of a value of zero or
     * less.
     */
    protected long duration;
    private Context context;
    /**
     * Icon whose animation is running; it is reset when the sequence ends, on error, or in
     * stopPlaying.
     */
    private ImageView playingView;
    // Set when playback is stopped by the user so the stop callback does not advance to the next sentence
    private boolean stopped = false;
    /**
     * Sentence list of the row tapped last; the stop callback walks it, so tapping another row
     * replaces the sequence being played.
     */
    private List<Sentences> sentences = new ArrayList<>();
    /**
     * versionId and audioUrl identify the sentence last started; the click handler compares them
     * to decide whether a tap only turns playback off.
     */
    private String versionId;
    private String audioUrl;
    /**
     * Position in sentences of the sentence now playing; reset to 0 on a user stop, at the end of
     * the list and on error.
     */
    private int playIndex;

    public GalroRelSentenceAdapter(Context context, GalrorelTextParagraphBean paragraphBean) {
        this.context = context;
        this.paragraphBean = paragraphBean;
    }

    class SentenceViewHolder {
        private ImageView audioIcon;
        private CheckBox checkBox;
        private TextView contentText;
    }

    /**
     * The cast assumes dk_bg_annimation inflates to an AnimationDrawable.
     */
    private void startAnimation(ImageView imageView){
        imageView.setImageResource(R.drawable.dk_bg_annimation);
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        drawable.start();
    }

    @Override
    public int getCount() {
        // A null paragraph list counts as zero rows.
        return paragraphBean.getGalroRelWordDetailsList() == null
                ? 0 : paragraphBean.getGalroRelWordDetailsList().size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0, not null.
        return paragraphBean.getGalroRelWordDetailsList() == null
                ? 0 : paragraphBean.getGalroRelWordDetailsList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SentenceViewHolder viewHolder;
        // View-holder pattern: the child views are looked up once per inflated row and reused
        // through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_choose_sentence_list_item, parent, false);
            viewHolder = new SentenceViewHolder();
            viewHolder.checkBox
                    = (CheckBox) convertView.findViewById(R.id.choose_sentence_work_content);
            viewHolder.contentText
                    = (TextView) convertView.findViewById(R.id.choose_senten_name_text);
            viewHolder.audioIcon
                    = (ImageView) convertView.findViewById(R.id.word_audios_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SentenceViewHolder) convertView.getTag();
        }
        final List<GalrorelTextParagraph> list = paragraphBean.
                getGalroRelWordDetailsList();
        GalrorelTextParagraph paragraph = list.get(position);
        List<Sentences> paragraphSentences = paragraph.getSentences();
        // Sentence contents are joined with no separator.
        StringBuilder text = new StringBuilder();
        for (Sentences sentences1 : paragraphSentences) {
            text.append(sentences1.getContent());
        }
        viewHolder.contentText.setText(text);
        int sizes = list.size();
        // If every row is checked, the box is on; if none is, it is off. Otherwise the paragraph's
        // own flag decides, and a null flag counts as checked. Example: 5 rows and checkCount 2
        // fall through to each paragraph's flag.
        if (paragraphBean.getCheckCount() == sizes) {
            viewHolder.checkBox.setChecked(true);
        } else if (paragraphBean.getCheckCount() == 0) {
            viewHolder.checkBox.setChecked(false);
        } else {
            if (paragraph.getChecked() == null || paragraph.getChecked()) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        }
        // The setChecked calls above run before this listener is attached, so on a recycled view
        // they fire the previous row's listener; the isPressed guard drops such non-touch changes.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    viewHolder.checkBox.setChecked(true);
                    list.get(position).setChecked(true);
                    // The count moves by one for each user toggle, and the activity then rereads
                    // it through updateCountViews.
                    paragraphBean
                            .setCheckCount(paragraphBean.getCheckCount() + 1);
                    if (context instanceof ChooseSentenceActivity) {
                        ((ChooseSentenceActivity) context).updateCountViews();
                    }
                } else {
                    viewHolder.checkBox.setChecked(false);
                    list.get(position).setChecked(false);
                    paragraphBean
                            .setCheckCount(paragraphBean.getCheckCount() - 1);
                    if (context instanceof ChooseSentenceActivity) {
                        ((ChooseSentenceActivity) context).updateCountViews();
                    }
                }
            }
        });
        viewHolder.audioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap makes this row's sentences the shared sequence that the stop callback
                // walks.
                sentences = list.get(position).getSentences();
                if (AudioPlayer.getInstance().isPlaying()) {
                    // A sentence is playing. If the versionId of the last started sentence matches
                    // this row's sentence at playIndex, the tap only stops playback. Otherwise
                    // playback stops and this row starts; stopPlaying has already reset playIndex
                    // to 0, so the row starts from its first sentence.
                    if (versionId != null && !"".equals(versionId)
                            && (sentences.size() > playIndex )
                            && (sentences.get(playIndex).getVersionId() != null)) {
                        if (versionId.equals(sentences.get(playIndex).getVersionId())) {
                            stopPlaying();
                        } else {
                            stopPlaying();
                            playSentence(viewHolder.audioIcon, sentences.get(playIndex));
                        }
                    } else if (sentences.size() > playIndex
                            && audioUrl.equals(sentences.get(playIndex).getAudioUrl())) {
                        stopPlaying();
                    } else {
                        stopPlaying();
                        playSentence(viewHolder.audioIcon, sentences.get(playIndex));
                    }
                } else {
                    // Nothing is playing, so the sequence starts at the row's first sentence.
                    playIndex = 0;
                    playSentence(viewHolder.audioIcon, sentences.get(playIndex));
                }
            }
        });
        return convertView;
    }

    /**
     * Start and duration arrive as strings, and blank or null means 0. If either is positive, only
     * the range from start to start + duration is played; example: start "1500" and duration
     * "3000" give play(url, true, 1500, 4500) and updateDuration(3000, url). Otherwise the whole
     * file plays.
     */
    public void playSentence(ImageView iconImage, Sentences sentences) {
        startAnimation(iconImage);
        // A null audio URL is passed to the player as an empty string, while the audioUrl field
        // keeps the raw value.
        String url = "";
        if (sentences.getAudioUrl() != null) {
            url = sentences.getAudioUrl();
        }
        currentSentence = sentences;
        playingView = iconImage;
        versionId = sentences.getVersionId();
        audioUrl = sentences.getAudioUrl();
        int start = 0;
        int end = 0;
        if (sentences.getStart() == null ||
                "".equals(sentences.getStart())) {
            start = 0;
        } else {
            start = Integer.parseInt(sentences.getStart().trim());
        }
        if (sentences.getDuration() == null ||
                "".equals(sentences.getDuration())) {
            end = 0;
        } else {
            end = Integer.parseInt(sentences.getDuration().trim());
        }
        if (start > 0 || end > 0) {
            AudioPlayer.getInstance().setOnPlayListener(playListener).play(url, true, start, start + end);
            updateDuration(end, url);
        } else {
            AudioPlayer.getInstance().setOnPlayListener(playListener).play(url, true);
        }

        // The app-wide speed is applied after play() has started, only on API levels above 23 and
        // only when it differs from 1. Any exception is printed and then ignored.
        try {
            if (Build.VERSION.SDK_INT > 23 && EApplication.getInstance().playbackSpeed != 1) {
                MediaPlayer mediaPlayer = AudioPlayer.getInstance().getMediaPlayer();
                if(mediaPlayer != null){
                    try{
                       PlaybackParams playbackParams =  mediaPlayer.getPlaybackParams().setSpeed(EApplication.getInstance().playbackSpeed);
                       if (playbackParams != null) mediaPlayer.setPlaybackParams(playbackParams);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops a running frame animation, if there is one, and puts back the static sound icon.
     */
    public void resetIcon(ImageView iconImage) {
        Drawable drawable = iconImage.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        iconImage.setImageResource(R.mipmap.dk_icon_sound_3);
    }

    protected Handler handler = new Handler();
    protected OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onPlayStart(Object path) {
        }

        @Override
        public void onPlaying(long time, long duration) {
        }

        // Uses the current sentence's duration string when it is positive and otherwise the time
        // reported by the player.
        @Override
        public void onReadPlayer(long time, Object path) {
            long duration = 0;
            if (currentSentence.getDuration() != null &&
                    !"".equals(currentSentence.getDuration())) {
                duration = Long.parseLong(currentSentence.getDuration().trim());
            } else {
                duration = 0;
            }
            updateDuration(currentSentence != null && duration > 0 ? duration : time, path);
        }

        @Override
        public void stop(Object paths) {
            if (!stopped) {
                playIndex = playIndex + 1;

                if (sentences.size() > playIndex) {
                    playSentence(playingView, sentences.get(playIndex));
                } else {
                    playIndex = 0;
                    Log.e("MediaPlayer ", "停止播放");
                    resetIcon(playingView);
                }
            }
            stopped = false;
        }

        @Override
        public void onError(int what, Object path) {
            playIndex = 0;
            // The sequence is dropped: the index goes back to 0, a toast is shown and the icon is
            // reset.
            ToastUtil.INSTANCE.toastCenterError(context.getString(R.string.play_audio_faild));
            // The flag only covers a stop callback that stop() raises; it is cleared afterwards,
            // as stop() raises none when nothing was playing.
            stopped = true;
            AudioPlayer.getInstance().stop();
            stopped = false;
            resetIcon(playingView);
        }

        @Override
        public void onBuffer(Object o, long time, long seconds) {
        }
    };

    /**
     * A path whose string form is "pcm" leaves duration unchanged; otherwise a value of zero or
     * less becomes 10 * 1000, so updateDuration(0, url) stores 10000.
     */
    protected void updateDuration(long duration, Object path) {
        if (!"pcm".equals("" + path)) {
            if (duration <= 0) {
                this.duration = 10 * 1000;
            } else {
                this.duration = duration;
            }
        }
    }

    /**
     * stopped is set before the player is stopped so that the stop callback this raises does not
     * move to the next sentence.
     */
    public void stopPlaying() {
        Log.e("MediaPlayer ", "停止播放");
        playIndex = 0;
        stopped = true;
        AudioPlayer.getInstance().stop();
        if (playingView != null) {
            resetIcon(playingView);
        }
    }
}

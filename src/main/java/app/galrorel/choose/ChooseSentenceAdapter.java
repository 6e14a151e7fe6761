/*
 * Lists the paragraphs of a GalrorelTextParagraphBean, one row each, with the row's sentence texts
 * joined, a checkbox and an audio button. A pressed checkbox sets the paragraph's checked flag,
 * moves the bean's check count by one and asks ChooseSentenceActivity to refresh its counters. The
 * audio button plays the row's sentences one after another through the shared AudioPlayer
 * singleton. playSentence records the current sentence, icon, version id and URL, and
 * playListener's stop callback advances index through the shared sentences list until it runs out.
 * stopPlayback, onAudioClicked and the listener all read and reset the same index, sentences,
 * audioIcon and stopped fields.
 */
package app.galrorel.choose;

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

public class ChooseSentenceAdapter extends BaseAdapter {
    /**
     * Icon of the row whose audio is playing; the listener and stopPlayback reset its animation,
     * which may belong to a different row than the one last clicked.
     */
    private ImageView audioIcon;
    /**
     * URL of the last sentence passed to playSentence; onAudioClicked compares it when version ids
     * are missing.
     */
    private String audioUrl;
    private Context context;
    /**
     * Position in sentences of the sentence now playing; set back to 0 on manual stop, on error
     * and after the last sentence ends.
     */
    private int index;
    // Set when playback is stopped manually, so the stop callback does not advance to the next sentence
    private boolean stopped = false;
    /**
     * Version id of the last played sentence, compared in onAudioClicked to tell a click on the
     * playing row from a click on another row.
     */
    private String versionId;

    /**
     * Row views cached once per inflated row and kept in the row's tag, so recycled rows skip
     * findViewById.
     */
    class ChooseSentenceViewHolder {
        private ImageView audioButton;
        private TextView contentText;
        private CheckBox checkBox;
    }

    public ChooseSentenceAdapter(Context context, GalrorelTextParagraphBean galrorelTextParagraphBean) {
        this.context = context;
        this.paragraphBean = galrorelTextParagraphBean;
    }

    private GalrorelTextParagraphBean paragraphBean;
    /**
     * Sentences of the row whose audio button was last clicked; the stop callback walks this list
     * to play the next sentence.
     */
    private List<Sentences> sentences = new ArrayList();
    private void onSentenceChecked(ChooseSentenceViewHolder holder, List list, int position, CompoundButton button, boolean checked) {
        // getView calls setChecked while binding, which also fires this listener; only a change
        // the user pressed may move the count.
        if (!button.isPressed()) {
            return;
        }
        if (checked) {
            holder.checkBox.setChecked(true);

            ((GalrorelTextParagraph) list.get(position)).setChecked(true);
            // Each pressed check adds one and each uncheck subtracts one, so the count matches the
            // flags only if every change passes through here.
            paragraphBean.setCheckCount(paragraphBean.getCheckCount() + 1);
        } else {
            holder.checkBox.setChecked(false);
            ((GalrorelTextParagraph) list.get(position)).setChecked(false);
            paragraphBean.setCheckCount(paragraphBean.getCheckCount() - 1);
        }
        // Other hosting contexts get no refresh call.
        if (context instanceof ChooseSentenceActivity) {
            ((ChooseSentenceActivity) context).updateCountViews();
        }
    }

    private void onAudioClicked(List list, int position, ChooseSentenceViewHolder holder, View clickedView) {
        // sentences is replaced with the clicked row's list before the comparison below, so the
        // comparison reads the clicked row at the old index.
        this.sentences = ((GalrorelTextParagraph) list.get(position)).getSentences();
        if (AudioPlayer.getInstance().isPlaying()) {
            // Version ids are compared when both sides have one; otherwise the audio URL decides
            // whether the click hit the row already playing.
            if (this.versionId == null || "".equals(this.versionId) || this.sentences.size() <= this.index || this.sentences.get(this.index).getVersionId() == null) {
                if (this.sentences.size() <= this.index || !this.audioUrl.equals(this.sentences.get(this.index).getAudioUrl())) {
                    // stopPlayback resets index to 0, so the next line starts the clicked row at
                    // its first sentence.
                    stopPlayback();
                    playSentence(holder.audioButton, this.sentences.get(this.index));
                    return;
                }
                // Same URL means the playing row was clicked again, so the click only stops
                // playback.
                stopPlayback();
            } else if (this.versionId.equals(this.sentences.get(this.index).getVersionId())) {
                stopPlayback();
            } else {
                stopPlayback();
                // A different version id means another row was clicked; after the stop, index is 0
                // and that row plays from its start.
                playSentence(holder.audioButton, this.sentences.get(this.index));
            }
        } else {
            // Nothing is playing, so playback starts at the row's first sentence.
            this.index = 0;
            playSentence(holder.audioButton, this.sentences.get(this.index));
        }
    }

    /**
     * Swaps the icon for the animation drawable and starts it; resetIcon restores the static icon.
     */
    private void startIconAnimation(ImageView imageView) {
        imageView.setImageResource(R.drawable.dk_bg_annimation);
        ((AnimationDrawable) imageView.getDrawable()).start();
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return this.paragraphBean.getGalroRelWordDetailsList() == null ? 0 : this.paragraphBean.getGalroRelWordDetailsList().size();
    }

    @Override
    public Object getItem(int position) {
        return this.paragraphBean.getGalroRelWordDetailsList() == null ? 0 : this.paragraphBean.getGalroRelWordDetailsList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses the row, shows all sentence contents joined with no separator and sets the
     * checkbox from the bean's count. With 3 rows and a check count of 3, every box shows checked
     * whatever the flags say; with a count of 0, none do.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseSentenceViewHolder chooseSentenceViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_choose_sentence_list_item, parent, false);
            chooseSentenceViewHolder = new ChooseSentenceViewHolder();
            chooseSentenceViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.choose_sentence_work_content);
            chooseSentenceViewHolder.contentText = (TextView) convertView.findViewById(R.id.choose_senten_name_text);
            chooseSentenceViewHolder.audioButton = (ImageView) convertView.findViewById(R.id.word_audios_img);
            convertView.setTag(chooseSentenceViewHolder);
        } else {
            chooseSentenceViewHolder = (ChooseSentenceViewHolder) convertView.getTag();
        }
        List list = this.paragraphBean.getGalroRelWordDetailsList();
        List<Sentences> sentences = ((GalrorelTextParagraph) list.get(position)).getSentences();
        StringBuilder sb = new StringBuilder();
        for (Sentences sentence : sentences) {
            sb.append(sentence.getContent());
        }
        chooseSentenceViewHolder.contentText.setText(sb);
        int size = list.size();
        if (this.paragraphBean.getCheckCount() == size) {
            chooseSentenceViewHolder.checkBox.setChecked(true);
        } else if (this.paragraphBean.getCheckCount() == 0) {
            chooseSentenceViewHolder.checkBox.setChecked(false);
        } else {
            // For partial selections the paragraph's own flag decides, and a null flag counts as
            // checked.
            chooseSentenceViewHolder.checkBox.setChecked(((GalrorelTextParagraph) list.get(position)).getChecked() == null ? true : ((GalrorelTextParagraph) list.get(position)).getChecked().booleanValue());
        }
        // Effectively final copy so the lambdas below can capture it.
        ChooseSentenceViewHolder holder = chooseSentenceViewHolder;
        // Listeners are set again on each bind so a recycled row acts on its new position and
        // list.
        chooseSentenceViewHolder.checkBox.setOnCheckedChangeListener((compoundButton, checked) -> onSentenceChecked(holder, list, position, compoundButton, checked));
        chooseSentenceViewHolder.audioButton.setOnClickListener(view -> onAudioClicked(list, position, holder, view));
        return convertView;
    }

    /**
     * source is the played source. Sources equal to "pcm" leave playDuration unchanged, and a length
     * of zero or less falls back to 10000.
     */
    protected void updateDuration(long duration, Object source) {
        // Appending "" turns a null source into the text "null", so the comparison never throws.
        if (!"pcm".equals(source + "")) {
            if (duration <= 0) {
                this.playDuration = 10000L;
            } else {
                this.playDuration = duration;
            }
        }
    }

    protected Handler handler = new Handler();
    /**
     * One listener object is attached on every play, so all callbacks act on this adapter's shared
     * fields.
     */
    protected OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onBuffer(Object tag, long max, long cur) {
        }

        @Override
        public void onError(int errorCode, Object tag) {
            // Resetting index makes the next click start a row from its first sentence.
            ChooseSentenceAdapter.this.index = 0;
            ToastUtil.INSTANCE.toastCenterError(ChooseSentenceAdapter.this.context.getString(R.string.play_audio_faild));
            // The flag only covers a stop callback that stop() raises; it is cleared afterwards,
            // as stop() raises none when nothing was playing.
            ChooseSentenceAdapter.this.stopped = true;
            AudioPlayer.getInstance().stop();
            ChooseSentenceAdapter.this.stopped = false;
            ChooseSentenceAdapter.this.resetIcon(ChooseSentenceAdapter.this.audioIcon);
        }

        @Override
        public void onPlayStart(Object tag) {
        }

        @Override
        public void onPlaying(long duration, long position) {
        }

        @Override
        public void onReadPlayer(long duration, Object tag) {
            // The sentence's own duration text wins when it parses to a positive number. If it is
            // empty, for example, and the player reports 4200, then 4200 goes to updateDuration.
            long sentenceDuration = (ChooseSentenceAdapter.this.currentSentence.getDuration() == null || "".equals(ChooseSentenceAdapter.this.currentSentence.getDuration())) ? 0L : Long.parseLong(ChooseSentenceAdapter.this.currentSentence.getDuration().trim());
            if (ChooseSentenceAdapter.this.currentSentence == null || sentenceDuration <= 0) {
                sentenceDuration = duration;
            }
            ChooseSentenceAdapter.this.updateDuration(sentenceDuration, tag);
        }

        @Override
        public void stop(Object tag) {
            if (!ChooseSentenceAdapter.this.stopped) {
                ChooseSentenceAdapter.this.index++;
                if (ChooseSentenceAdapter.this.sentences.size() > ChooseSentenceAdapter.this.index) {
                    ChooseSentenceAdapter.this.playSentence(ChooseSentenceAdapter.this.audioIcon, ChooseSentenceAdapter.this.sentences.get(ChooseSentenceAdapter.this.index));
                } else {
                    ChooseSentenceAdapter.this.index = 0;
                    Log.e("MediaPlayer ", "停止播放");
                    ChooseSentenceAdapter.this.resetIcon(ChooseSentenceAdapter.this.audioIcon);
                }
            }
            // Cleared after every callback, so a manual stop skips only one advance.
            ChooseSentenceAdapter.this.stopped = false;
        }
    };
    /**
     * Length of the current sentence, kept by updateDuration.
     */
    protected long playDuration;
    /**
     * Sentence last handed to playSentence; onReadPlayer reads its duration.
     */
    protected Sentences currentSentence;
    /**
     * Starts one sentence on the shared player and records it as the current one, so later clicks
     * and callbacks can compare and advance. A null URL is played as an empty string.
     */
    public void playSentence(ImageView imageView, Sentences sentences) {
        String url;
        startIconAnimation(imageView);
        if (sentences.getAudioUrl() != null) {
            url = sentences.getAudioUrl();
        } else {
            url = "";
        }
        this.currentSentence = sentences;
        this.audioIcon = imageView;
        this.versionId = sentences.getVersionId();
        this.audioUrl = sentences.getAudioUrl();
        // Start and duration are trimmed strings; null or empty gives 0, and text that is not a
        // number throws NumberFormatException.
        int start = (sentences.getStart() == null || "".equals(sentences.getStart())) ? 0 : Integer.parseInt(sentences.getStart().trim());
        int duration = (sentences.getDuration() == null || "".equals(sentences.getDuration())) ? 0 : Integer.parseInt(sentences.getDuration().trim());
        // With start "1500" and duration "2000", the player gets the range 1500 to 3500; with both
        // 0 the whole file plays.
        if (start > 0 || duration > 0) {
            AudioPlayer.getInstance().setOnPlayListener(this.playListener).play(url, true, start, duration + start);
            // The URL is passed as the source, so updateDuration keeps the old value only when the
            // URL is exactly "pcm".
            updateDuration(duration, url);
        } else {
            AudioPlayer.getInstance().setOnPlayListener(this.playListener).play(url, true);
        }
        try {
            // PlaybackParams exists from API 23, and this check needs 24 or higher. The speed is
            // applied only when it differs from 1.0, after play has been called, and exceptions
            // are printed and not thrown.
            if (Build.VERSION.SDK_INT > 23 && EApplication.getInstance().playbackSpeed != 1.0f) {
                MediaPlayer mediaPlayer = AudioPlayer.getInstance().getMediaPlayer();
                if (mediaPlayer != null) {
                    try {
                        PlaybackParams speed = mediaPlayer.getPlaybackParams().setSpeed(EApplication.getInstance().playbackSpeed);
                        if (speed != null) {
                            mediaPlayer.setPlaybackParams(speed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the icon's animation if it has one and puts back the static sound icon.
     */
    public void resetIcon(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && (drawable instanceof AnimationDrawable)) {
            ((AnimationDrawable) drawable).stop();
        }
        imageView.setImageResource(R.mipmap.dk_icon_sound_3);
    }

    /**
     * Ends playback on request. index and stopped are set before AudioPlayer.stop so the stop
     * callback it raises neither advances nor replays.
     */
    public void stopPlayback() {
        Log.e("MediaPlayer ", "停止播放");
        this.index = 0;
        this.stopped = true;
        AudioPlayer.getInstance().stop();
        if (this.audioIcon != null) {
            resetIcon(this.audioIcon);
        }
    }
}

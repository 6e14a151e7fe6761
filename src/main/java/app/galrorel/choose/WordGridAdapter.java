package app.galrorel.choose;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetailBean;
import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetails;
import com.caldario.epaper.modules.epaper.ui.ChooseWordActivity;

import java.io.IOException;
import java.util.List;

/**
 * Grid of the words in one group. Each cell has a checkbox and a sound icon, and every play
 * creates a new MediaPlayer.
 */
public class WordGridAdapter extends BaseAdapter {
    private Context context;
    private MediaPlayer player;
    private int playState;
    private ImageView playingIcon;
    private ChooseWordAdapter parentAdapter;
    private GalroRelWordDetailBean wordBean;

    public WordGridAdapter(GalroRelWordDetailBean galroRelWordDetailBean, Context context, MediaPlayer mediaPlayer, ChooseWordAdapter chooseWordExListAdapterParent) {
        this.wordBean = galroRelWordDetailBean;
        this.context = context;
        this.player = mediaPlayer;
        this.parentAdapter = chooseWordExListAdapterParent;
    }

    /**
     * The player field is overwritten here, so a previous player is released first; onClick also
     * stops one that is playing. Stream type 3 is AudioManager.STREAM_MUSIC, and
     * playback starts once asynchronous preparation finishes.
     */
    private void playWordAudio(final ImageView wordIcon, GalroRelWordDetails wordDetails) {
        startIconAnimation(wordIcon);
        try {
            this.playingIcon = wordIcon;
            if (this.player != null) {
                this.player.release();
            }
            MediaPlayer mediaPlayer = new MediaPlayer();
            this.player = mediaPlayer;
            mediaPlayer.setDataSource(wordDetails.getWordFile());
            this.player.setAudioStreamType(3);
            this.player.prepareAsync();
            this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override // android.media.MediaPlayer.OnPreparedListener
                public void onPrepared(MediaPlayer mediaPlayer2) {
                    Log.e("MediaPlayer ", "开始播放");
                    mediaPlayer2.start();
                }
            });
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override // android.media.MediaPlayer.OnCompletionListener
                public void onCompletion(MediaPlayer mediaPlayer2) {
                    Log.e("MediaPlayer ", "停止播放");
                    WordGridAdapter.this.resetIcon(wordIcon);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            resetIcon(wordIcon);
            this.player.release();
            this.player = null;
        }
    }

    private void startIconAnimation(ImageView imageView) {
        imageView.setImageResource(R.drawable.dk_bg_annimation);
        ((AnimationDrawable) imageView.getDrawable()).start();
    }

    /**
     * playState 1 means another word was playing, so that word's icon is reset instead of the
     * tapped one. The player is released and nulled, so it must be recreated before further use.
     */
    private void stopPlayback(ImageView imageView) {
        Log.e("MediaPlayer ", "停止播放");
        if (this.playState == 1) {
            resetIcon(this.playingIcon);
        } else {
            resetIcon(imageView);
        }
        this.playState = 0;
        this.player.stop();
        this.player.release();
        this.player = null;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.wordBean.getGalroRelWordDetailsList().size() == 0 ? 0 : this.wordBean.getGalroRelWordDetailsList().size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.wordBean.getGalroRelWordDetailsList() == null ? null : this.wordBean.getGalroRelWordDetailsList().get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.activity_choose_word_grid_item, null);
        }
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.choose_work_content);
        List<GalroRelWordDetails> galroRelWordDetailsList = this.wordBean.getGalroRelWordDetailsList();
        int checkCount = this.wordBean.getCheckCount();
        final int size = galroRelWordDetailsList.size();
        // All checked or none checked is decided from the count. Otherwise each word's own flag
        // decides, and a null flag counts as checked.
        if (size == checkCount) {
            checkBox.setChecked(true);
        } else if (checkCount == 0) {
            checkBox.setChecked(false);
        } else {
            boolean z = true;
            if (galroRelWordDetailsList.get(i).getIsChecked() != null && !galroRelWordDetailsList.get(i).getIsChecked().booleanValue()) {
                z = false;
            }
            checkBox.setChecked(z);
        }
        TextView textView = (TextView) view.findViewById(R.id.word_name_text);
        final ImageView imageView = (ImageView) view.findViewById(R.id.word_audios_img);
        textView.setText(this.wordBean.getGalroRelWordDetailsList().get(i).getWords());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public void onCheckedChanged(CompoundButton compoundButton, boolean z2) {
                // Only real taps act. The setChecked calls made while binding also fire this
                // listener.
                if (!compoundButton.isPressed()) {
                    return;
                }
                if (z2) {
                    int checkCount2 = WordGridAdapter.this.wordBean.getCheckCount();
                    checkBox.setChecked(true);
                    WordGridAdapter.this.wordBean.setCheckCount(checkCount2 + 1);
                    WordGridAdapter.this.wordBean.getGalroRelWordDetailsList().get(i).setIsChecked(true);
                    if (WordGridAdapter.this.context instanceof ChooseWordActivity) {
                        ((ChooseWordActivity) WordGridAdapter.this.context).updateSelectionText();
                    }
                    // The group count moves twice per group: when the first word is checked and
                    // when the last is. For size 10, checking the 1st word and the 10th each add
                    // one. With size 1 the first branch matches, so only one is added.
                    if (WordGridAdapter.this.wordBean.getCheckCount().intValue() == 1) {
                        WordGridAdapter.this.parentAdapter.updateCheckGroupCount(true);
                    } else if (WordGridAdapter.this.wordBean.getCheckCount().intValue() == size) {
                        WordGridAdapter.this.parentAdapter.updateCheckGroupCount(true);
                    }
                } else {
                    int checkCount3 = WordGridAdapter.this.wordBean.getCheckCount();
                    WordGridAdapter.this.wordBean.setCheckCount(checkCount3 - 1);
                    checkBox.setChecked(false);
                    WordGridAdapter.this.wordBean.getGalroRelWordDetailsList().get(i).setIsChecked(false);
                    if (WordGridAdapter.this.context instanceof ChooseWordActivity) {
                        ((ChooseWordActivity) WordGridAdapter.this.context).updateSelectionText();
                    }
                    // This mirrors the checking case. For size 10, dropping from 10 to 9 and from
                    // 1 to 0 each subtract one.
                    if (WordGridAdapter.this.wordBean.getCheckCount().intValue() == size - 1) {
                        WordGridAdapter.this.parentAdapter.updateCheckGroupCount(false);
                    } else if (WordGridAdapter.this.wordBean.getCheckCount().intValue() == 0) {
                        WordGridAdapter.this.parentAdapter.updateCheckGroupCount(false);
                    }
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                // Tapping while audio plays stops the current word, resetting its icon through
                // playState 1, and then starts the tapped word.
                if (WordGridAdapter.this.player != null && WordGridAdapter.this.player.isPlaying()) {
                    WordGridAdapter.this.playState = 1;
                    WordGridAdapter.this.stopPlayback(imageView);
                    WordGridAdapter wordGridAdapter = WordGridAdapter.this;
                    wordGridAdapter.playWordAudio(imageView, wordGridAdapter.wordBean.getGalroRelWordDetailsList().get(i));
                    return;
                }
                WordGridAdapter wordGridAdapter2 = WordGridAdapter.this;
                wordGridAdapter2.playWordAudio(imageView, wordGridAdapter2.wordBean.getGalroRelWordDetailsList().get(i));
            }
        });
        return view;
    }

    public void resetIcon(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && (drawable instanceof AnimationDrawable)) {
            ((AnimationDrawable) drawable).stop();
        }
        imageView.setImageResource(R.mipmap.dk_icon_sound_3);
    }
}

/*
 * Shows one group's words in a grid, each cell with a checkbox, the word text and an audio button.
 * Checking a word sets its flag, moves the group bean's checkCount, refreshes ChooseWordActivity's
 * selection text and, at set count values, calls the parent ChooseWordAdapter's
 * updateCheckGroupCount. The audio button plays the word's file through a MediaPlayer this adapter
 * keeps in player and replaces on each play. playState and playingIcon let stopPlayback reset the
 * icon of the cell that was playing rather than the one just clicked.
 */
package app.galrorel.choose;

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

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetailBean;
import com.caldario.epaper.modules.epaper.bean.GalroRelWordDetails;
import com.caldario.epaper.modules.epaper.ui.ChooseWordActivity;

import java.io.IOException;
import java.util.List;

public class WordGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Begins as the player passed in; playWordAudio replaces it, and stopPlayback or a failed
     * setup sets it to null.
     */
    private MediaPlayer player;
    /**
     * onClick sets 1 just before stopping a playing word, and stopPlayback puts it back to 0.
     */
    private int playState;
    /**
     * Icon of the cell last passed to playWordAudio.
     */
    private ImageView playingIcon;
    /**
     * Receives group-count changes so the headers follow word selections.
     */
    private ChooseWordAdapter parentAdapter;
    private GalroRelWordDetailBean wordBean;

    public WordGridAdapter(GalroRelWordDetailBean galroRelWordDetailBean, Context context, MediaPlayer mediaPlayer, ChooseWordAdapter parentAdapter) {
        this.wordBean = galroRelWordDetailBean;
        this.context = context;
        this.player = mediaPlayer;
        this.parentAdapter = parentAdapter;
    }

    /**
     * The player field is overwritten here, so a previous player is released first; onClick also
     * stops one that is playing. The word plays on the music stream, and playback starts once asynchronous preparation finishes.
     */
    private void playWordAudio(final ImageView wordIcon, GalroRelWordDetails wordDetails) {
        startIconAnimation(wordIcon);
        try {
            this.playingIcon = wordIcon;
            if (this.player != null) {
                this.player.release();
            }
            this.player = new MediaPlayer();
            this.player.setDataSource(wordDetails.getWordFile());
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once; the listeners set just after it start playback and
            // reset the icon later.
            this.player.prepareAsync();
            this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.e("MediaPlayer ", "开始播放");
                    mediaPlayer.start();
                }
            });
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.e("MediaPlayer ", "停止播放");
                    // Reset only the icon of the cell that started this player.
                    WordGridAdapter.this.resetIcon(wordIcon);
                }
            });
        } catch (IOException e) {
            // setDataSource failed, so the new player is released and the field cleared.
            e.printStackTrace();
            resetIcon(wordIcon);
            this.player.release();
            this.player = null;
        }
    }

    /**
     * Swaps the icon for the animation drawable and starts it; resetIcon restores the static icon.
     */
    private void startIconAnimation(ImageView imageView) {
        imageView.setImageResource(R.drawable.dk_bg_annimation);
        ((AnimationDrawable) imageView.getDrawable()).start();
    }

    /**
     * With playState 1, the icon of the cell that was playing is reset; otherwise the given view's
     * icon is reset. The player is then stopped, released and cleared, so the next play builds a
     * fresh one.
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

    @Override
    public int getCount() {
        // Returns the list size in both branches.
        return this.wordBean.getGalroRelWordDetailsList().size() == 0 ? 0 : this.wordBean.getGalroRelWordDetailsList().size();
    }

    @Override
    public Object getItem(int position) {
        return this.wordBean.getGalroRelWordDetailsList() == null ? null : this.wordBean.getGalroRelWordDetailsList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent; later binds reuse the view and look up its children again.
            convertView = View.inflate(this.context, R.layout.activity_choose_word_grid_item, null);
        }
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.choose_work_content);
        List<GalroRelWordDetails> galroRelWordDetailsList = this.wordBean.getGalroRelWordDetailsList();
        int checkCount = this.wordBean.getCheckCount();
        final int size = galroRelWordDetailsList.size();
        // All checked shows every box checked and none shows none. Otherwise the word's own flag
        // decides, with null counting as checked: for a size of 10 and a count of 4, a word with a
        // null flag shows checked.
        if (size == checkCount) {
            checkBox.setChecked(true);
        } else if (checkCount == 0) {
            checkBox.setChecked(false);
        } else {
            boolean checked = true;
            if (galroRelWordDetailsList.get(position).getIsChecked() != null && !galroRelWordDetailsList.get(position).getIsChecked().booleanValue()) {
                checked = false;
            }
            checkBox.setChecked(checked);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.word_name_text);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.word_audios_img);
        textView.setText(this.wordBean.getGalroRelWordDetailsList().get(position).getWords());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Binding calls setChecked, which fires this listener too; only pressed changes
                // may alter counts.
                if (!compoundButton.isPressed()) {
                    return;
                }
                if (isChecked) {
                    int count = WordGridAdapter.this.wordBean.getCheckCount();
                    checkBox.setChecked(true);
                    WordGridAdapter.this.wordBean.setCheckCount(count + 1);
                    WordGridAdapter.this.wordBean.getGalroRelWordDetailsList().get(position).setIsChecked(true);
                    if (WordGridAdapter.this.context instanceof ChooseWordActivity) {
                        ((ChooseWordActivity) WordGridAdapter.this.context).updateSelectionText();
                    }
                    // The parent is told true when the count reaches 1 and again when it reaches
                    // size. With size 1, a count of 1 matches the first branch only, because of
                    // the else-if.
                    if (WordGridAdapter.this.wordBean.getCheckCount().intValue() == 1) {
                        WordGridAdapter.this.parentAdapter.updateCheckGroupCount(true);
                    } else if (WordGridAdapter.this.wordBean.getCheckCount().intValue() == size) {
                        WordGridAdapter.this.parentAdapter.updateCheckGroupCount(true);
                    }
                } else {
                    int count = WordGridAdapter.this.wordBean.getCheckCount();
                    WordGridAdapter.this.wordBean.setCheckCount(count - 1);
                    checkBox.setChecked(false);
                    WordGridAdapter.this.wordBean.getGalroRelWordDetailsList().get(position).setIsChecked(false);
                    if (WordGridAdapter.this.context instanceof ChooseWordActivity) {
                        ((ChooseWordActivity) WordGridAdapter.this.context).updateSelectionText();
                    }
                    // The parent is told false when the count drops to size - 1 and again at 0.
                    // With size 1, 0 equals size - 1, so only the first branch fires.
                    if (WordGridAdapter.this.wordBean.getCheckCount().intValue() == size - 1) {
                        WordGridAdapter.this.parentAdapter.updateCheckGroupCount(false);
                    } else if (WordGridAdapter.this.wordBean.getCheckCount().intValue() == 0) {
                        WordGridAdapter.this.parentAdapter.updateCheckGroupCount(false);
                    }
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing word is stopped before the new one starts, and playState 1 sends the
                // reset to the old cell's icon; an idle player is released inside playWordAudio.
                if (WordGridAdapter.this.player != null && WordGridAdapter.this.player.isPlaying()) {
                    WordGridAdapter.this.playState = 1;
                    WordGridAdapter.this.stopPlayback(imageView);
                    WordGridAdapter.this.playWordAudio(imageView, WordGridAdapter.this.wordBean.getGalroRelWordDetailsList().get(position));
                    return;
                }
                WordGridAdapter.this.playWordAudio(imageView, WordGridAdapter.this.wordBean.getGalroRelWordDetailsList().get(position));
            }
        });
        return convertView;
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
}

/*
 * Binds voice answer rows and plays one answer at a time. Binding fills the name, a length label
 * and optional transcript text, and reads a missing length from the audio metadata. Tapping play
 * makes that row's seek bar and play icon current and starts a new MediaPlayer. All rows share one
 * MediaPlayer and one Timer: each new play frees the previous player and timer, the timer moves
 * the current seek bar while audio plays, and releaseMediaPlayer frees both.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.VoiceSummitBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceAnswerAdapter extends BaseRecyclerViewAdapter<VoiceSummitBean> {
    private MediaPlayer mediaPlayer;
    /**
     * The seek bar and play icon of the row that got the last play tap; onPlayClick resets them
     * before moving to a new row.
     */
    private SeekBar currentSeekBar;
    private ImageView currentPlay;
    private Timer playerTimer;
    private MediaMetadataRetriever retriever;

    /**
     * Set in the prepared callback and cleared on completion; the progress timer reads the
     * position only while it is true.
     */
    private boolean isPrepare;

    /**
     * When false, rows hide the divider and the transcript text; a change shows on the next bind.
     */
    private boolean isShowContent = true;

    public VoiceAnswerAdapter(Context context, List<VoiceSummitBean> list, int layoutId) {
        super(context, list, layoutId);
    }


    @Override
    public void onBindData(RecyclerViewHolder holder, VoiceSummitBean data, int position) {
        TextView tvName = holder.getTextView(R.id.tk_answer_name);
        tvName.setText(data.getNickName());

        ImageView iv = holder.getImageView(R.id.tk_answer_play);
        // Rows are recycled, so the play icon starts unselected here; only the prepared callback
        // marks it selected.
        iv.setSelected(false);

        iv.setOnClickListener(v -> onPlayClick(holder, data, v));


        // A length of zero or less counts as unknown, so it is read from the audio metadata and
        // stored on the bean, and later binds skip the read.
        if (data.getDuration() <= 0) {
            getDuration(data);
        }

        holder.getTextView(R.id.tk_answer_time).setText(formatDuration(data.getDuration()));

        if(isShowContent){
            holder.getView(R.id.tk_answer_line).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tk_answer_content).setVisibility(View.VISIBLE);
            // A null or empty transcript shows the tk_no_content string instead.
            if (TextUtils.isEmpty(data.getTransContent())) {
                holder.getTextView(R.id.tk_answer_content).setText(R.string.tk_no_content);
            } else {
                holder.getTextView(R.id.tk_answer_content).setText(data.getTransContent());
            }
        }else{
            holder.getView(R.id.tk_answer_line).setVisibility(View.GONE);
            holder.getTextView(R.id.tk_answer_content).setVisibility(View.GONE);
        }
    }

    public void onPlayClick(RecyclerViewHolder holder, VoiceSummitBean data, View v) {
        // The old row's bar and icon are reset before this row's are taken, so just one row looks
        // like it is playing.
        if (currentSeekBar != null) {
            currentSeekBar.setProgress(0);
        }

        if (currentPlay != null) {
            currentPlay.setSelected(false);
        }
        currentSeekBar = (SeekBar) holder.getView(R.id.tk_sb_answer);
        currentPlay = holder.getImageView(R.id.tk_answer_play);
        playAudio(data);
    }

    /**
     * Stores the length in milliseconds on the bean: an empty URL leaves it unchanged, missing
     * metadata stores 0, and any exception is printed and ignored.
     */
    private void getDuration(VoiceSummitBean voiceSummitBean) {
        if (TextUtils.isEmpty(voiceSummitBean.getAudioUrl()))
            return;
        try {
            if (retriever == null) {
                retriever = new MediaMetadataRetriever();
            }
            retriever.setDataSource(voiceSummitBean.getAudioUrl(), new HashMap<String, String>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            voiceSummitBean.setDuration(!TextUtils.isEmpty(duration) ? Long.parseLong(duration) : 0);
            // The retriever is released and dropped after each read, so the next call builds a new
            // one.
            retriever.release();
            retriever = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds: 125000 gives minute 2 and
     * second 125 - 120 = 5, shown as "02:05".
     */
    public String formatDuration(long ms) {
        int minute = (int) (ms / 60 / 1000);
        int second = (int) ((ms / 1000) - 60 * minute);
        return String.format("%02d:%02d", minute, second);
    }

    public void playAudio(final VoiceSummitBean data) {
        try {
            // Any earlier player is stopped and freed first, so two answers never play together.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(data.getAudioUrl());
            // Preparation runs asynchronously, so playback begins in the prepared listener, not on
            // this line.
            mediaPlayer.prepareAsync();

            currentSeekBar.setProgress(0);
            // Until the real length is known the bar uses a range of 0 to 100.
            currentSeekBar.setMax(100);

            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                currentPlay.setSelected(true);
                isPrepare = true;

                if (mediaPlayer != null) {
                    int currentPosition = mediaPlayer.getCurrentPosition(); // 当前进度
                    int duration = mediaPlayer.getDuration(); // 总时长
                    data.setDuration(duration);
                    if (currentSeekBar != null) {
                        // The bar's max becomes the length in milliseconds, so the timer can set
                        // progress straight from getCurrentPosition.
                        currentSeekBar.setMax(duration);
                        currentSeekBar.setProgress(currentPosition);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // When playback ends the player is freed and nulled, the row's bar and icon are
                // reset, and the timer stops.
                mp.release();
                mediaPlayer = null;
                isPrepare = false;
                currentSeekBar.setProgress(0);
                currentPlay.setSelected(false);
                if (playerTimer != null)
                    playerTimer.cancel();
            });

            // Any earlier timer is cancelled so only one polls the player; the new one fires at
            // once and then every 200 ms.
            if (playerTimer != null)
                playerTimer.cancel();
            playerTimer = new Timer();
            playerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Runs on the Timer's own thread; exceptions are caught and printed,
                        // because an uncaught one would end that thread and stop later ticks.
                        if (mediaPlayer != null && isPrepare && mediaPlayer.isPlaying()) {
                            int currentPosition = mediaPlayer.getCurrentPosition(); // 当前进度
                            if (currentSeekBar != null)
                                currentSeekBar.setProgress(currentPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, 200);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and frees the shared player and cancels the timer, nulling both so the next play
     * builds new ones.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (playerTimer != null) {
            playerTimer.cancel();
            playerTimer = null;
        }
    }

    public void setShowContent(boolean isShowContent) {
        this.isShowContent = isShowContent;
    }
}

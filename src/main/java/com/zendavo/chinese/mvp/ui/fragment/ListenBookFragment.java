/*
 * Plays the books of a series one at a time. The starting index comes from the fragment arguments
 * and the book list from the SeriesBookBean in the activity's ViewModelProvider. updateBook loads
 * the cover, title and previous/next arrows, then plays the audio URL, or the video URL when there
 * is no audio, on the shared MediaPlayerManager. This fragment is that player's listener:
 * onPrepared sets the seek bar range and starts a once-a-second Handler loop that mirrors the
 * position, and onStarted restarts the loop and applies a seek asked for while not playing. Pause
 * and resume follow the fragment lifecycle.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import com.zendavo.chinese.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.http.model.SeriesBookBean;
import app.store.ImageLoaderHolder;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import com.zendavo.chinese.mvp.ui.utils.TimeFormatUtil;
import com.zendavo.chinese.mvp.ui.view.MediaControllerView;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 听书界面
 */
public class ListenBookFragment extends BaseFragment implements MediaPlayerManager.MediaStateListener, MediaControllerView.OnControlClickListener {
    /**
     * Bundle key for the starting book index. Its value is this class's simple name.
     */
    public static final String ARG_BOOK_INDEX = ListenBookFragment.class.getSimpleName();

    @BindView(R.id.cl_title_bar)
    public ConstraintLayout clTitleBar;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.riv_cover)
    public RoundedImageView rivCover;

    @BindView(R.id.controller)
    public MediaControllerView controller;

    @BindView(R.id.iv_play)
    public ImageView ivPlay;

    @BindView(R.id.iv_previous)
    public ImageView ivPrevious;

    @BindView(R.id.iv_next)
    public ImageView ivNext;

    /**
     * Book shown now. updateBook takes it from seriesBook at currentIndex, and onSeekFinished
     * reads it again when playback must restart.
     */
    public SeriesBookBean.BooksBean currentBook;

    public int currentIndex;
    public int bookCount;

    /**
     * True when playback was running as the fragment paused, so onResume restarts only what was
     * playing.
     */
    public boolean resumeAfterPause;

    /**
     * Seek target in milliseconds that waits for playback to start. The value -1, or the initial
     * 0, means no seek is pending.
     */
    public int pendingSeekMs;

    public SeriesBookBean seriesBook;

    public String durationText;

    /**
     * Only message 1 is handled. Each tick reads the position, shows it as text and as whole
     * seconds on the bar (61500 ms rounds to 62), and schedules the next tick a second later while
     * arg1 is 0, which is what sendEmptyMessage leaves it.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int currentMs = MediaPlayerManager.getInstance().getCurrentPosition();

                String currentText = TimeFormatUtil.formatTime(currentMs);

                controller.setCurrentTime(currentText);
                controller.setProgress(Math.round(currentMs / 1000.F));

                //进度条走到最后
                if (TextUtils.equals(currentText, durationText)) {
                    progressHandler.removeCallbacksAndMessages(null);
                    return;
                }

                if (msg.arg1 == 0) {
                    progressHandler.sendEmptyMessageDelayed(1, 1000);
                }

            }
        }
    };

    public static ListenBookFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        ListenBookFragment fragment = new ListenBookFragment();
        bundle.putInt(ARG_BOOK_INDEX, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        /* nothing */
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listen_book, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        clTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));

        seriesBook = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class);

        List<SeriesBookBean.BooksBean> books = seriesBook.getBooks();
        bookCount = books.size();

        // The arguments come from newInstance, which always sets this index.
        currentIndex = getArguments().getInt(ARG_BOOK_INDEX);

        // The player is reset and this fragment is registered as its listener before updateBook
        // starts playback, so the player's callbacks reach the methods below.
        MediaPlayerManager.getInstance().reset();
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(this);
        controller.setOnControlClickListener(this);

        updateBook();
    }

    @Override
    public void setData(Object data) {
        /* nothing */
    }

    /**
     * 更换数据
     */
    public final void updateBook() {
        currentBook = seriesBook.getBooks().get(currentIndex);

        ImageLoaderHolder.getInstance().loadImage(mContext, currentBook.getCover_url(), rivCover);
        tvTitle.setText(currentBook.getTitle());
        // Previous shows for any index above 0, and next for any index below the last. With 3
        // books at index 2, previous shows and next hides.
        ivPrevious.setVisibility(currentIndex != 0 && bookCount > 1 ? View.VISIBLE : View.GONE);
        ivNext.setVisibility(currentIndex + 1 < bookCount ? View.VISIBLE : View.GONE);

        // The audio URL is used first; an empty one falls back to the video URL.
        String url = !TextUtils.isEmpty(currentBook.getAudio_url()) ? currentBook.getAudio_url() : currentBook.getVideo_url();

        MediaPlayerManager.getInstance().play(url);
    }

    @Override
    public void onPaused() {
        ivPlay.setSelected(false);
    }

    @Override
    public void onStarted() {
        ivPlay.setSelected(true);

        // Restart the progress loop, which stops once the end of the book is reached.
        progressHandler.removeMessages(1);
        progressHandler.sendEmptyMessage(1);

        /* 拖动进度条后更改进度 */
        if (pendingSeekMs > 0) {
            MediaPlayerManager.getInstance().seekTo(pendingSeekMs);
            pendingSeekMs = -1;
        }
    }

    @Override
    public void onSeekCompleted() {
        MediaPlayerManager.MediaStateListener.super.onSeekCompleted();
    }

    @Override
    public void onPrepared() {
        int duration = MediaPlayerManager.getInstance().getDuration();

        // The bar range is in whole seconds: a duration of 185400 ms gives a max of 185.
        controller.setSbMax(Math.round(duration / 1000.F));
        durationText = TimeFormatUtil.formatTime(duration);
        controller.setTotalTime(durationText);

        progressHandler.sendEmptyMessage(1);

        ivPlay.setSelected(true);
    }

    @Override
    public void onInfo(int what, int extra) {
        MediaPlayerManager.MediaStateListener.super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        MediaPlayerManager.MediaStateListener.super.onError(what, extra);
    }

    @Override
    public void onCompleted() {
        ivPlay.setSelected(false);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        MediaPlayerManager.MediaStateListener.super.onBufferingUpdate(percent);
    }

    @Override
    public void onSeekFinished(SeekBar bar) {
        // Bar progress is in seconds, so 45 becomes 45000 ms.
        pendingSeekMs = bar.getProgress() * 1000;

        /* 拖动进度条后更改进度 */
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().seekTo(pendingSeekMs);
            pendingSeekMs = -1;
        } else {
            String url = !TextUtils.isEmpty(currentBook.getAudio_url()) ? currentBook.getAudio_url() : currentBook.getVideo_url();
            MediaPlayerManager.getInstance().play(url);
        }
    }

    @OnClick({
            R.id.iv_play,
            R.id.iv_previous,
            R.id.iv_next
    })
    public void onClick(@NonNull View view) {

        int itemId = view.getId();
        if (itemId == R.id.iv_play) {
            MediaPlayerManager.getInstance().togglePlay();
        } else if (itemId == R.id.iv_previous) {
            // Uses the same bounds as the arrow visibility in updateBook, so a click cannot step
            // outside the list.
            boolean canPrevious = currentIndex != 0 && bookCount > 1;
            if (!canPrevious) return;

            currentIndex--;
            updateBook();
        } else if (itemId == R.id.iv_next) {
            boolean canNext = currentIndex + 1 < bookCount;
            if (!canNext) return;

            currentIndex++;
            updateBook();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != progressHandler) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        MediaPlayerManager.getInstance().release();
    }

    /**
     * Releases the player when the view goes and stops ticks that would touch controller.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MediaPlayerManager.getInstance().release();
        progressHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        /* 记录播放状态 */
        resumeAfterPause = MediaPlayerManager.getInstance().isPlaying();
        MediaPlayerManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeAfterPause) {
            MediaPlayerManager.getInstance().resume();
        }
    }

}

/*
 * Builds its layout in code: a centred vertical column holding the text line, a horizontal
 * progress bar stretched to the full width, and the skip button. One setProgress call writes both
 * the text and the bar, so they always show the same number. The skip button hands its click to
 * the JumpOverClieck set most recently, and does nothing while none is set.
 */
package com.talmeno.viewUi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmeno.R;

/**
 * The cover shown while the room's course documents download and unzip: the step's name with its
 * percentage, a progress bar, and a button that skips the wait.
 */
public class DownloadProgressView extends FrameLayout {

    public interface JumpOverClieck {
        void jumpover();
    }

    private final TextView tvProgress;
    private final ProgressBar progressBar;
    private JumpOverClieck jumpOverClieck;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        tvProgress = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 lets the progress value be used as a percentage directly: 45 fills the
        // bar to 45/100 and reads "45%".
        progressBar.setMax(100);
        Button jumpOver = new Button(context);
        jumpOver.setText(R.string.wb_download_jump_over);
        jumpOver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This null check keeps a click harmless before setJumpOverClieck is called, or
                // after it is given null.
                if (jumpOverClieck != null) {
                    jumpOverClieck.jumpover();
                }
            }
        });
        content.addView(tvProgress);
        content.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(jumpOver);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setJumpOverClieck(JumpOverClieck jumpOverClieck) {
        this.jumpOverClieck = jumpOverClieck;
    }

    /** Shows the step (download or unzip) and its progress, 0 to 100. */
    public void setProgress(String text, int progress) {
        // The step text "Download" with progress 45 shows "Download 45%".
        tvProgress.setText(text + " " + progress + "%");
        progressBar.setProgress(progress);
    }
}

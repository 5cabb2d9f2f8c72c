/*
 * A prompt dialog for a recitation or question step. newInstance stores a type string, and
 * initData plays the prompt sound for that type and starts the frame animation on ivAnim.
 * updateTimer shows the remaining seconds. onDestroy stops the animation, and the button wired in
 * the binding class dismisses the dialog, since outside taps do not.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.fragment.ReciteCompFragment;
import com.zendavo.chinese.mvp.ui.fragment.ReciteCosplayFragment;
import com.zendavo.chinese.mvp.ui.fragment.ReciteSentenceFragment;
import com.zendavo.chinese.mvp.ui.fragment.TopicQaFragment;

import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;

public class RecitePromptDialog extends BaseDialog {

    @BindView(R.id.ivAnim)
    public ImageView ivAnim;
    @BindView(R.id.tvTimer)
    public TextView tvTimer;

    public AnimationDrawable animation;

    public static RecitePromptDialog newInstance(String type) {
        Bundle bundle = new Bundle();
        RecitePromptDialog fragment = new RecitePromptDialog();
        bundle.putString("reciteType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        if (getArguments() == null) {
            return;
        }
        // With a missing or empty type, no sound plays and no animation starts, so animation stays
        // null.
        if (TextUtils.isEmpty(getArguments().getString("reciteType"))) {
            return;
        }
        String reciteType = getArguments().getString("reciteType");
        // The type is compared with the simple names of four fragment classes. An unmatched type
        // plays no sound but still starts the animation.
        if (TextUtils.equals(reciteType, ReciteSentenceFragment.class.getSimpleName())) {
            MediaPlayerManager.getInstance().playRaw(getContext(),R.raw.audio_sentence);
        } else if (TextUtils.equals(reciteType, ReciteCompFragment.class.getSimpleName())) {
            MediaPlayerManager.getInstance().playRaw(getContext(),R.raw.audio_select_sentence);
        } else if (TextUtils.equals(reciteType, ReciteCosplayFragment.class.getSimpleName())) {
            MediaPlayerManager.getInstance().playRaw(getContext(),R.raw.audio_dialogue);
        } else if (TextUtils.equals(reciteType, TopicQaFragment.class.getSimpleName())) {
            MediaPlayerManager.getInstance().playRaw(getContext(),R.raw.audio_topic_qa);
        }
        // This cast requires ivAnim's drawable to be an AnimationDrawable. The reference is kept
        // so onDestroy can stop it.
        animation = (AnimationDrawable) ivAnim.getDrawable();
        animation.start();
    }

    @Override
    public boolean isCancelableOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recite_prompt;
    }

    public void updateTimer(int remainSecond) {
        // remainSecond fills the topic_timer format string. For example, 30 is substituted for its
        // integer placeholder.
        tvTimer.setText(String.format(getString(R.string.topic_timer), remainSecond));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initData returned early and never started the
        // animation.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }
}

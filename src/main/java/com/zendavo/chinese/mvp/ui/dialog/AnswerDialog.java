/*
 * Shows a right-or-wrong result dialog. newInstance stores the result flag in the arguments, and
 * initData reads it back to set the icon's selected state and play the matching sound. Tapping
 * outside does not cancel it.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.zendavo.chinese.R;

import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;

public class AnswerDialog extends BaseDialog {

    @BindView(R.id.ivAnswer)
    public ImageView ivAnswer;

    public static AnswerDialog newInstance(boolean isRight) {
        Bundle bundle = new Bundle();
        // The class's simple name is the argument key, and initData reads with the same key.
        bundle.putBoolean(AnswerDialog.class.getSimpleName(), isRight);
        AnswerDialog fragment = new AnswerDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        if (getArguments() == null) {
            return;
        }
        // Bundle.getBoolean returns false for a missing key, which takes the wrong-answer path.
        boolean isRight = getArguments().getBoolean(AnswerDialog.class.getSimpleName());
        // The icon is selected only for a right answer.
        ivAnswer.setSelected(isRight);
        MediaPlayerManager.getInstance().playRaw(getContext(),isRight ? R.raw.audio_right : R.raw.audio_false);
    }

    @Override
    public boolean isCancelableOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_answer_right;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

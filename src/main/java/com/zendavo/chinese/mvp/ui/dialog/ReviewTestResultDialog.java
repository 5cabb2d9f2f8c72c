/*
 * Shows a test result as a dialog: the question and wrong counts from the first group of the
 * score, and a set of buttons that depends on mode and on whether getF is zero. A caller stores
 * the data with setData and a listener with setOnButtonClickListener. initData later reads the
 * values back from the fragment arguments and wires every control. Each control first dismisses
 * the dialog and then reports its own index, from 0 to 7, so one listener can tell both the branch
 * and the button apart. The complete flag decides both whether the dialog is full screen and
 * whether it uses the corner background with a back icon.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestGroupBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;
import com.blankj.utilcode.util.SpanUtils;

public class ReviewTestResultDialog extends BaseDialogFragment {

    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    @BindView(R.id.iv_complete_back)
    ImageView ivCompleteBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_question_num)
    TextView tvQuestionNum;

    @BindView(R.id.tv_wrong_num)
    TextView tvWrongNum;

    @BindView(R.id.tv_redo_result_desc)
    TextView tvRedoResultDesc;

    @BindView(R.id.tv_error_book_result_desc)
    TextView tvErrorBookResultDesc;

    @BindView(R.id.btn_left)
    Button btnLeft;

    @BindView(R.id.btn_right)
    Button btnRight;

    @BindView(R.id.btn_single)
    Button btnSingle;

    // 标题
    public String title;
    /**
     * Copied from the "complete" argument in initData. When true, the dialog gets the corner
     * background and a visible back icon.
     */
    public boolean complete;

    /**
     * Only the value 1 is tested; 0 and every other value take the second branch in initData.
     */
    public int mode;

    public TestScoreBean score;

    /**
     * May stay null. Every click handler checks it before calling, so a click without a listener
     * only dismisses the dialog.
     */
    public OnResultButtonClickListener buttonListener;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_review_test_result;
    }

    @Override
    public final boolean isFullScreen() {
        // Reads the argument rather than the field, so the answer is right before initData runs
        // and after the system recreates the dialog. It needs setData to have run, because
        // getArguments is otherwise null.
        return getArguments().getBoolean("complete");
    }

    /**
     * This reads score, title, mode and complete from the arguments, so setData must run first. A
     * null score throws here.
     */
    @Override
    public final void initData() {
        canceledOnTouchOutside = true;
        Bundle arguments = getArguments();
        score = (TestScoreBean) arguments.getSerializable("score");
        title = arguments.getString("title");
        mode = arguments.getInt("mode");
        complete = arguments.getBoolean("complete");
        if (complete) {
            clParent.setBackgroundResource(R.drawable.bg_pad_corner);
            ivCompleteBack.setVisibility(View.VISIBLE);
        } else {
            clParent.setBackgroundResource(R.drawable.shape_white_bg_15dp);
            ivCompleteBack.setVisibility(View.GONE);
        }
        // The back icon is wired in both cases but is only visible, and so only clickable, when
        // complete is true. It reports index 0.
        ivCompleteBack.setOnClickListener(view -> {
            dismiss();
            if (buttonListener != null) {
                buttonListener.onButtonClick(0);
            }
        });

        tvTitle.setText(title);
        // Uses getResult when present and falls back to getStats. If both are null, the next line
        // throws.
        TestScoreBean.ResultBean result = score.getResult() != null ? score.getResult() : score.getStats();
        // Only the first group is shown. An empty group list throws IndexOutOfBoundsException.
        TestGroupBean groupBean = result.getGroups().get(0);
        // Each count line is two 14sp spans: the label in the dim color, then a space and the
        // number. The number is in the key color for the total and in the hint color for getF.
        tvQuestionNum.setText(new SpanUtils().append(
                getString(R.string.paper_test_number)).setFontSize(14)
                .setForegroundColor(getResources().getColor(R.color.color_text_dim))
                .append(" " + groupBean.getTotal()).setFontSize(14)
                .setForegroundColor(getResources().getColor(R.color.color_text_key)).create());
        tvWrongNum.setText(new SpanUtils().append(getString(R.string.paper_test_wrong_number))
                .setFontSize(14).setForegroundColor(getResources().getColor(R.color.color_text_dim))
                .append(" " + groupBean.getF()).setFontSize(14)
                .setForegroundColor(getResources().getColor(R.color.color_text_hint))
                .create());
        // In mode 1 the two result descriptions replace tvDesc. With a nonzero getF the pair reads
        // retry (1) and know (2). With a zero getF only the single button shows, reporting 3.
        if (mode == 1) {
            tvDesc.setVisibility(View.GONE);
            tvRedoResultDesc.setVisibility(View.VISIBLE);
            tvErrorBookResultDesc.setVisibility(View.VISIBLE);
            if (groupBean.getF() != 0) {
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                btnSingle.setVisibility(View.GONE);
                btnLeft.setText(getString(R.string.paper_test_retry));
                btnLeft.setOnClickListener(view -> {
                    dismiss();
                    if (buttonListener != null) {
                        buttonListener.onButtonClick(1);
                    }
                });
                btnRight.setText(getString(R.string.know));
                btnRight.setOnClickListener(view -> {
                    dismiss();
                    if (buttonListener != null) {
                        buttonListener.onButtonClick(2);
                    }
                });
            } else {
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                btnSingle.setVisibility(View.VISIBLE);
                btnSingle.setOnClickListener(view -> {
                    dismiss();
                    if (buttonListener != null) {
                        buttonListener.onButtonClick(3);
                    }
                });
            }
        } else {
            // Any other mode shows the error-book tip, with paper_add_num formatted in, and always
            // the two-button pair. A zero getF gives retry (4) and cancel (5). A nonzero getF
            // swaps to cancel (6) on the left and view error book (7) on the right.
            tvRedoResultDesc.setVisibility(View.GONE);
            tvErrorBookResultDesc.setVisibility(View.GONE);
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(getString(R.string.paper_add_to_error_book_tip,
                    result.getPaper_add_num()));
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnSingle.setVisibility(View.GONE);
            if (groupBean.getF() == 0) {
                btnLeft.setText(getString(R.string.paper_test_retry));
                btnLeft.setOnClickListener(view -> {
                    dismiss();
                    if (buttonListener != null) {
                        buttonListener.onButtonClick(4);
                    }
                });
                btnRight.setText(getString(R.string.about_cancel));
                btnRight.setOnClickListener(view -> {
                    dismiss();
                    if (buttonListener != null) {
                        buttonListener.onButtonClick(5);
                    }
                });
            } else {
                btnLeft.setText(getString(R.string.about_cancel));
                btnLeft.setOnClickListener(view -> {
                    dismiss();
                    if (buttonListener != null) {
                        buttonListener.onButtonClick(6);
                    }
                });
                btnRight.setText(getString(R.string.paper_test_view_error_book));
                btnRight.setOnClickListener(view -> {
                    dismiss();
                    if (buttonListener != null) {
                        buttonListener.onButtonClick(7);
                    }
                });
            }
        }
    }

    /**
     * Handlers read the field at click time, so a listener set after initData still receives
     * clicks. It is not put in the arguments, so a dialog rebuilt by the system starts with a null
     * listener.
     */
    public void setOnButtonClickListener(OnResultButtonClickListener buttonClickListener) {
        this.buttonListener = buttonClickListener;
    }

    /**
     * Stores the values that initData reads later, in the fields and in the fragment arguments, so
     * a dialog that the system recreates shows them again.
     */
    public final void setData(TestScoreBean score, String title, int mode, boolean complete) {
        this.score = score;
        this.title = title;
        this.mode = mode;
        this.complete = complete;
        // A fresh Bundle replaces any earlier arguments. putSerializable compiles here only
        // because TestScoreBean is Serializable.
        Bundle bundle = new Bundle();
        bundle.putSerializable("score", score);
        bundle.putString("title", title);
        bundle.putInt("mode", mode);
        bundle.putBoolean("complete", complete);
        setArguments(bundle);
    }

    /**
     * Receives the index of the pressed control: 0 back icon; 1 retry, 2 know or 3 single in mode
     * 1; 4 retry, 5 cancel, 6 cancel or 7 view error book in other modes.
     */
    public interface OnResultButtonClickListener {
        void onButtonClick(int index);
    }
}

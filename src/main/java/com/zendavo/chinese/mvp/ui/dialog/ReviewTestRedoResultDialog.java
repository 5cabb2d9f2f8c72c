/*
 * Full-screen result dialog for a retaken test. It shows a title, the question count, and the
 * wrong counts before and after the retake, then picks its buttons by whether any wrong answers
 * remain. testScore, title and wrongCount are read directly in initData, so they must be set
 * before it runs. Only the first group is shown, taken from result when present and from stats
 * otherwise. Clicks go to listener objects built from this dialog and a number.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import app.dialog.RedoDismissClickListener;
import app.dialog.RedoPassClickListener;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestGroupBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;
import com.blankj.utilcode.util.SpanUtils;

import java.util.List;

/**
 * 单元测验失败复测用
 */
public class ReviewTestRedoResultDialog extends BaseDialogFragment {

    public interface ButtonClickListener {
        void onRewardAction(int action);
    }

    public static final int INITIAL_STATE = 0;

    @BindView(R.id.ivCompleteBack)
    ImageView ivCompleteBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.clQuestionTimes)
    ConstraintLayout clQuestionTimes;
    @BindView(R.id.tvQuestionNum)
    TextView tvQuestionNum;
    @BindView(R.id.tvWrongNum)
    TextView tvWrongNum;
    @BindView(R.id.tvRedoDesc)
    TextView tvRedoDesc;
    @BindView(R.id.clWrongTimes)
    ConstraintLayout clWrongTimes;
    @BindView(R.id.tvWrongAfterNum)
    TextView tvWrongAfterNum;
    @BindView(R.id.tvWrongBeforeNum)
    TextView tvWrongBeforeNum;
    @BindView(R.id.btnSingle)
    Button btnSingle;
    @BindView(R.id.btnLeft)
    Button btnLeft;
    @BindView(R.id.btnRight)
    Button btnRight;
    @BindView(R.id.tvRedoResultDesc)
    TextView tvRedoResultDesc;


    /**
     * Read without a null check in initData.
     */
    public TestScoreBean testScore;
    public String title;
    /**
     * Shown twice: in the wrong-answer line and in the "before" line.
     */
    public int wrongCount;

    public ButtonClickListener buttonClickListener;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_review_test_redo_result;
    }

    @Override
    public final boolean isFullScreen() {
        return true;
    }

    @Override
    public final void initData() {
        canceledOnTouchOutside = true;

        ivCompleteBack.setOnClickListener(new RedoDismissClickListener(this, 0));
        tvTitle.setText(title);

        List<TestGroupBean> groups;
        // Precondition: testScore has a non-null result or non-null stats, and the chosen groups
        // list has at least one entry, or the get(0) call below throws.
        TestScoreBean.ResultBean result = testScore.getResult();
        if (result == null) {
            groups = testScore.getStats().getGroups();
        } else {
            groups = result.getGroups();
        }
        TestGroupBean group = groups.get(0);

        //设置做题数
        SpanUtils spanUtils = new SpanUtils();
        // The label is styled color_666666 and the number color_333333, both at 14sp. Each setter
        // styles only the piece appended just before it.
        spanUtils.append(getString(R.string.str_test_total_question));
        spanUtils.setFontSize(14, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.color_666666));
        spanUtils.append(" " + group.getTotal());
        spanUtils.setFontSize(14, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.color_333333));
        tvQuestionNum.setText(spanUtils.create());

        //设置答错数
        spanUtils = new SpanUtils();
        spanUtils.append(getString(R.string.str_test_total_wrong_times));
        spanUtils.setFontSize(14, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.color_666666));
        // The leading space separates the number from the label. This number comes from
        // wrongCount, not from the group.
        spanUtils.append(" " + wrongCount);
        spanUtils.setFontSize(14, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.color_FF4848));
        tvWrongNum.setText(spanUtils.create());

        //设置复测文字
        tvRedoDesc.setVisibility(View.VISIBLE);
        clWrongTimes.setVisibility(View.VISIBLE);
        tvRedoResultDesc.setVisibility(View.VISIBLE);

        spanUtils = new SpanUtils();
        spanUtils.append(getString(R.string.str_test_wrong_before));
        spanUtils.setFontSize(14, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.color_666666));
        spanUtils.append(" " + wrongCount);
        spanUtils.setFontSize(14, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.color_333333));
        tvWrongBeforeNum.setText(spanUtils.create());

        spanUtils = new SpanUtils();
        spanUtils.append(getString(R.string.str_test_wrong_after));
        spanUtils.setFontSize(14, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.color_666666));
        // Example: wrongCount 4 and getF() 1 show 4 before and 1 after, and the non-zero value
        // takes the two-button branch below.
        spanUtils.append(" " + group.getF());
        spanUtils.setFontSize(14, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.color_FF4848));
        tvWrongAfterNum.setText(spanUtils.create());

        //0错题，通过
        if (group.getF() == 0) {
            // Only getF() == 0 reaches this branch; any other value, negative included, shows the
            // left and right buttons.
            tvRedoResultDesc.setText(getString(R.string.str_test_redo_success));
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
            btnSingle.setVisibility(View.VISIBLE);
            btnSingle.setText(getString(R.string.str_finish));
            // RedoPassClickListener gets 0 here and 1 on btnRight. RedoDismissClickListener gets 0
            // for ivCompleteBack and 1 for btnLeft. Each listener class therefore sees a distinct
            // number per button.
            btnSingle.setOnClickListener(new RedoPassClickListener(this, 0));
        } else {
            btnSingle.setVisibility(View.GONE);
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            tvRedoResultDesc.setText(getString(R.string.str_test_redo_failed));
            btnLeft.setText(getString(R.string.str_finish));
            btnLeft.setOnClickListener(new RedoDismissClickListener(this, 1));
            btnRight.setText(getString(R.string.str_again));
            btnRight.setOnClickListener(new RedoPassClickListener(this, 1));
        }

    }


    /**
     * Replaces any earlier listener. initData does not read it.
     */
    public void setOnButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}

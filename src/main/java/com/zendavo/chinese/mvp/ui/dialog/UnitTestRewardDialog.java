/*
 * Shows the outcome of a unit test together with its rewards: the question and wrong counts from
 * the first group, an error-book tip, an optional medal message and an optional conch bonus.
 * result and defaultTitle are public fields that the caller sets before initData. They are not
 * stored in the fragment arguments, so a null result makes initData throw. Each button gets a
 * UnitTestRewardClickListener built from the dialog and an action code: 0 cancel, 1 retry, 2 view
 * error book. The back icon only dismisses the dialog.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import app.dialog.UnitTestRewardClickListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.http.model.TestGroupBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;
import com.blankj.utilcode.util.SpanUtils;
import org.apache.commons.lang3.StringUtils;

public class UnitTestRewardDialog extends BaseDialogFragment {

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

    @BindView(R.id.tv_congratulations)
    TextView tvCongratulations;

    @BindView(R.id.tv_conch)
    TextView tvConch;

    @BindView(R.id.tv_reward_desc)
    TextView tvRewardDesc;

    @BindView(R.id.btn_left)
    Button btnLeft;

    @BindView(R.id.btn_right)
    Button btnRight;

    @BindView(R.id.btn_single)
    Button btnSingle;

    @BindView(R.id.cl_conch)
    ConstraintLayout clConch;

    // 默认标题
    public String defaultTitle;

    /**
     * Must be set before initData. Its first group feeds the counts, and its medal, paper_add_num
     * and paper_conch fill the rest.
     */
    public TestScoreBean.ResultBean result;

    /**
     * A final true, read by both isFullScreen and initData.
     */
    public final boolean fullScreen = true;

    public OnRewardButtonClickListener buttonClickListener;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_unit_test_reward;
    }

    @Override
    public final boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public final void initData() {
        canceledOnTouchOutside = true;
        if (fullScreen) {
            clParent.setBackgroundResource(R.drawable.bg_pad_corner);
            ivCompleteBack.setVisibility(View.VISIBLE);
        } else {
            clParent.setBackgroundResource(R.drawable.shape_white_bg_15dp);
            ivCompleteBack.setVisibility(View.GONE);
        }
        ivCompleteBack.setOnClickListener(view -> dismiss());

        // Only the first group is used. An empty group list throws IndexOutOfBoundsException.
        TestGroupBean groupBean = result.getGroups().get(0);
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
        tvDesc.setVisibility(View.VISIBLE);
        // Unlike ReviewTestResultDialog in mode 1, this dialog always shows the tip.
        tvDesc.setText(getString(R.string.paper_add_to_error_book_tip,
                result.getPaper_add_num()));
        // With no medal, the title, the congratulations text and the reward description keep their
        // layout state.
        MedalBean medalBean = result.getMedal();
        if (medalBean != null) {
            // The book name is set first and is replaced by defaultTitle only when section1 is
            // empty.
            tvTitle.setText(medalBean.getBookName());
            // section1 is split and styled only when StringUtils.isEmpty returns false for it. Otherwise the
            // title falls back to defaultTitle.
            if (!StringUtils.isEmpty(medalBean.getSection1())) {
                tvCongratulations.setVisibility(View.VISIBLE);
                String section1 = medalBean.getSection1();
                // The medal name is wrapped in curly quotes, so the search below finds it only
                // when section1 quotes it the same way.
                String medalName = String.format("“%s”", medalBean.getMedalName());
                // section1 is split at its first full-width "！" and at the quoted medal name. For
                // example, "Great！You got “Star”！" with medal name Star gives firstSign "Great！"
                // and secondSign "You got ". If "！" is absent, firstSign is empty and secondSign
                // is the whole text. If the quoted name does not appear after the first "！",
                // secondSign keeps the rest of the text.
                String firstSign = section1.substring(0, StringUtils.indexOf(section1, "！") + 1);
                String secondSign = section1.substring(StringUtils.indexOf(section1, "！") + 1, section1.length());
                int nameIndex = StringUtils.indexOf(secondSign, medalName);
                if (nameIndex >= 0) {
                    secondSign = secondSign.substring(0, nameIndex);
                }

                // The first part, a line break, the second part, the quoted medal name at 14sp in
                // the medal color, then a closing "！". The other parts are white at 12sp. In the
                // example, this shows "Great！", then "You got “Star”！". Any text after the name in
                // section1 is not shown.
                tvCongratulations.setText(new SpanUtils().append(firstSign).setForegroundColor(getResources().getColor(R.color.color_white_f4)).setFontSize(12)
                        .append("\r\n").append(secondSign).setForegroundColor(getResources().getColor(R.color.color_white_f4)).setFontSize(12)
                        .append(medalName).setForegroundColor(getResources().getColor(R.color.color_medal_text)).setFontSize(14)
                        .append("！").setForegroundColor(getResources().getColor(R.color.color_white_f4)).setFontSize(12)
                        .create());
            } else {
                tvTitle.setText(defaultTitle);
                tvCongratulations.setVisibility(View.GONE);
            }
            // section2 is shown unchanged when StringUtils.isEmpty returns false for it.
            if (!StringUtils.isEmpty(medalBean.getSection2())) {
                tvRewardDesc.setVisibility(View.VISIBLE);
                tvRewardDesc.setText(medalBean.getSection2());
            } else {
                tvRewardDesc.setVisibility(View.GONE);
            }
        }

        // Only a positive conch count is shown. For example, 5 shows "+" at 14sp, "5" at 16sp and
        // the remark string at 12sp, all in the medal color.
        if (result.getPaper_conch() > 0) {
            clConch.setVisibility(View.VISIBLE);
            tvConch.setText(new SpanUtils().append("+").setForegroundColor(getResources().getColor(R.color.color_medal_text)).setFontSize(14)
                    .append(String.valueOf(result.getPaper_conch())).setForegroundColor(getResources().getColor(R.color.color_medal_text)).setFontSize(16)
                    .append(getString(R.string.remark)).setForegroundColor(getResources().getColor(R.color.color_medal_text)).setFontSize(12)
                    .create());
        } else {
            clConch.setVisibility(View.GONE);
        }

        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnSingle.setVisibility(View.GONE);
        // A zero getF gives retry (1) on the left and cancel (0) on the right. A nonzero getF
        // gives cancel (0) on the left and view error book (2) on the right.
        if (groupBean.getF() == 0) {
            btnLeft.setText(getString(R.string.paper_test_retry));
            btnLeft.setOnClickListener(new UnitTestRewardClickListener(this, 1));
            btnRight.setText(getString(R.string.about_cancel));
            btnRight.setOnClickListener(new UnitTestRewardClickListener(this, 0));
        } else {
            btnLeft.setText(getString(R.string.about_cancel));
            btnLeft.setOnClickListener(new UnitTestRewardClickListener(this, 0));
            btnRight.setText(getString(R.string.paper_test_view_error_book));
            btnRight.setOnClickListener(new UnitTestRewardClickListener(this, 2));
        }
    }

    /**
     * Stores the listener in a public field. The button click objects receive the dialog itself,
     * not this listener.
     */
    public void setOnButtonClickListener(OnRewardButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /** 0 cancel, 1 retry, 2 view the error book. */
    public interface OnRewardButtonClickListener {
        void onRewardAction(int action);
    }
}

/*
 * Adapter for the answer options of one test question. It has a test mode (0) that marks and
 * reports picks, and a result mode (any other value) that marks right and wrong options. Callers
 * set the mode, the answer data through setAnswerData and, in test mode, a select listener before
 * rows bind, since rows read these fields at bind time. The row strings and the options list are
 * matched by index.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.store.HtmlSpanHelper;
import app.store.TabletChecker;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestPaperDetailBean;
import com.zendavo.chinese.http.model.TestPaperItem;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.List;

public final class TestSelectAdapter extends DefaultAdapter<String> {
    public int mode;
    public TestPaperItem.QuestionBean.StuAnswer stuAnswer;
    public OnSelectClickListener selectListener;
    public List<TestPaperDetailBean.SelectBean> options;
    public String correctAnswer;
    public int questionIndex;

    public TestSelectAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public BaseHolder<String> getHolder(View v, int viewType) {
        return new TestOptionHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.frag_item_text_select;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        selectListener = listener;
    }

    /**
     * The mode is read at bind time, so rows already bound change only after a refresh.
     */
    public void setShowMode(int mode) {
        this.mode = mode;
    }

    /** The options, the student's answer, the right answer, and the value reported back with each pick. */
    public void setAnswerData(List<TestPaperDetailBean.SelectBean> options, TestPaperItem.QuestionBean.StuAnswer stuAnswer,
                              String correctAnswer, int questionIndex) {
        this.options = options;
        this.stuAnswer = stuAnswer;
        this.correctAnswer = correctAnswer;
        this.questionIndex = questionIndex;
    }

    /**
     * The method has an empty default body, so an implementer may leave it out. Picks then do
     * nothing except refresh the rows.
     */
    public interface OnSelectClickListener {
        default void onSelect(TestPaperItem.QuestionBean.StuAnswer stuAnswer, String stuSelect, int questionIndex) {
        }
    }

    public class TestOptionHolder extends BaseHolder<String> {
        @BindView(R.id.tv_select_option)
        TextView tvSelect;

        @BindView(R.id.iv_result_flag)
        ImageView ivOptionFlag;

        // enclosing adapter, read by the shared click listener
        final TestSelectAdapter outer = TestSelectAdapter.this;

        public TestOptionHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(final String option, final int pos) {
            // Option text that contains a closing </d> tag goes through
            // HtmlSpanHelper.parseSpannable with 5.0F; other text is set as it is.
            if (option.contains("</d>")) {
                HtmlSpanHelper.getInstance();
                tvSelect.getContext();
                SpannableString string = HtmlSpanHelper.parseSpannable(option, 5.0F);
                tvSelect.setText(string, TextView.BufferType.SPANNABLE);
            } else {
                tvSelect.setText(option);
            }

            // The text size is 12 on tablets and 16 otherwise.
            tvSelect.setTextSize(
                    TabletChecker.isTablet(tvSelect.getContext()) ? 12 : 16
            );

            if (mode == 0) {//test
                tvSelect.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.test_select_border_n));
                tvSelect.setTextColor(itemView.getContext().getResources().getColorStateList(R.color.test_select_text));

                // Test mode selects the row when the student's answer string contains the first
                // character of the option text. For example, answer "AC" selects an option reading
                // "A. ..." but not "B. ...". The option text must be non-empty for charAt(0).
                if (!TextUtils.isEmpty(stuAnswer.getStu_answer())
                        && stuAnswer.getStu_answer().contains(String.valueOf(option.charAt(0)))
                ) {
                    tvSelect.setSelected(true);
                } else {
                    tvSelect.setSelected(false);
                }

                // Reports options.get(pos), so options must line up with these rows. The rows
                // refresh only when a listener is set.
                tvSelect.setOnClickListener(v -> {
                    if (selectListener != null) {
                        selectListener.onSelect(stuAnswer, options.get(pos).getOption(), questionIndex);
                        notifyDataSetChanged();
                    }
                });
            } else {//result
                // Result mode matches the SelectBean option string with contains, so a correct
                // answer "AB" matches both the A and B rows. The flag shows enabled on every right
                // option, shows disabled on a wrong option the student picked, and is hidden
                // otherwise. correctAnswer must be non-null here.
                if (correctAnswer.contains(options.get(pos).getOption())) {
                    ivOptionFlag.setVisibility(View.VISIBLE);
                    ivOptionFlag.setEnabled(true);
                } else if (!correctAnswer.contains(options.get(pos).getOption())
                        && !TextUtils.isEmpty(stuAnswer.getStu_answer())
                        && stuAnswer.getStu_answer().contains(options.get(pos).getOption())
                ) {
                    ivOptionFlag.setVisibility(View.VISIBLE);
                    ivOptionFlag.setEnabled(false);
                } else {
                    ivOptionFlag.setVisibility(View.INVISIBLE);
                }

                // Each row starts unselected and enabled before the checks below.
                tvSelect.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.test_result_select_border_n));
                tvSelect.setTextColor(itemView.getContext().getResources().getColorStateList(R.color.test_result_select_text));
                tvSelect.setSelected(false);
                tvSelect.setEnabled(true);

                // Worked case: correct answer "B", student answer "C". Row B is right but not
                // picked, so its flag is enabled and its text disabled. Row C gets a disabled flag
                // and enabled, unselected text. Row A gets no flag and disabled text. Only a right
                // option that the student picked gets selected text.
                if (correctAnswer.contains(options.get(pos).getOption())
                        && !TextUtils.isEmpty(stuAnswer.getStu_answer())
                        && stuAnswer.getStu_answer().contains(options.get(pos).getOption()) //对的
                ) {
                    tvSelect.setSelected(true);
                } else if (!correctAnswer.contains(options.get(pos).getOption())
                        && !TextUtils.isEmpty(stuAnswer.getStu_answer())
                        && stuAnswer.getStu_answer().contains(options.get(pos).getOption()) //错的
                ) {
                    tvSelect.setEnabled(true);
                } else {
                    tvSelect.setEnabled(false);
                }
            }
        }
    }
}

/*
 * Lists reading scores, one item_evaluation_score row per ReadScoresBean. Each row shows the
 * attribute title and grade comment. It also fills a ProgressBar with the score scaled from a
 * 20-point range to 0–100, and writes the score as colored text such as 13/20分.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.EvaluationBean;
import com.blankj.utilcode.util.SpanUtils;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.ArrayList;

public final class EvaluationScoreAdapter extends DefaultAdapter<
        EvaluationBean.ReadScoresBean> {


    public EvaluationScoreAdapter(ArrayList<EvaluationBean.ReadScoresBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<EvaluationBean.ReadScoresBean> getHolder(View v, int viewType) {
        return new ScoreHolder(v);
    }

    @Override
    public int getLayoutId(int avatarViewType) {
        return R.layout.item_evaluation_score;
    }

    public class ScoreHolder extends BaseHolder<EvaluationBean.ReadScoresBean> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.pb_score)
        ProgressBar pbScore;

        public ScoreHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(EvaluationBean.ReadScoresBean scoresBean, int position) {
            tvTitle.setText(scoresBean.getAttr().getTitle());
            tvComment.setText(scoresBean.getGrade().getComment());

            // score is out of 20, shown as a percentage
            float percent = (float) scoresBean.getScore() / 20 * 100;
            // Math.round gives the nearest int: score 13 gives 13 / 20 * 100 = 65, and score 7
            // gives 35. The float cast keeps 13 / 20 from truncating to 0 if getScore returns an
            // integer.
            int score = Math.round(percent);
            pbScore.setProgress(score);

            // SpanUtils applies each setForegroundColor to the segment appended just before it.
            // The score is therefore green, the slash keeps the default text color, and the 20分
            // suffix is gray30.
            SpannableStringBuilder span = new SpanUtils()
                    .append(String.valueOf(scoresBean.getScore()))
                    .setForegroundColor(itemView.getResources().getColor(R.color.green))
                    .append("/")
                    .append("20分")
                    .setForegroundColor(itemView.getResources().getColor(R.color.gray30))
                    .create();
            tvScore.setText(span);
        }

    }

}

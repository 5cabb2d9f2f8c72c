/*
 * Shows one question from a TestPaperItem.QuestionBean: an order label, the question text and an
 * options list backed by TestSelectAdapter, with no passage, source or writer fields. setData
 * stores the mode and bean, builds a new adapter from the option strings and hands the option
 * beans to handleData. That method configures the adapter, fills the texts by mode, attaches the
 * adapter and scrolls to the top. Student data is read from the first entry of getStuAnswerList(),
 * so that list must not be empty. In MODE_REPORT the flag, the explanation and the answer filled
 * into the trailing brackets are shown.
 */
package com.zendavo.chinese.mvp.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.store.HtmlSpanHelper;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestPaperDetailBean;
import com.zendavo.chinese.http.model.TestPaperItem;
import com.zendavo.chinese.mvp.ui.adapter.TestSelectAdapter;
import com.jess.arms.utils.ArmsUtils;

import java.util.List;

public class TestView extends ConstraintLayout implements TestSelectAdapter.OnSelectClickListener
{
    public static final     int               MODE_TEST   = 0;
    public static final     int               MODE_REPORT = 1;
    private                 RecyclerView      rvOptions;
    private                 NestedScrollView  scrollView;
    private                 TextView          tvQuestion;
    private                 TextView          tvOrder;
    private                 ImageView         ivFlag;
    private                 TextView          tvParse;//解析
    private                 TextView          tvPrompt;//提示
    private                 TestSelectAdapter testSelectAdapter;
    private                 int               showMode;//0测评集使用，1报告集使用
    private                 int               paperType;
    private                 TestPaperItem.QuestionBean    questionBean;
    /**
     * Handed to the adapter inside handleData, so it has to be set before setData.
     */
    public  TestSelectAdapter.OnSelectClickListener    onSelectClickListener;

    public TestView(Context context)
    {
        super(context);
        initView();
    }

    public TestView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.question_view,this);
        scrollView = view.findViewById(R.id.scrollView);
        ivFlag = view.findViewById(R.id.ivFlag);
        tvQuestion = view.findViewById(R.id.tvQuestion);
        tvOrder = view.findViewById(R.id.tvOrder);
        tvParse = view.findViewById(R.id.tvParse);
        tvPrompt = view.findViewById(R.id.tvPrompt);
        rvOptions = view.findViewById(R.id.rvOptions);
        showMode = MODE_TEST;
    }

    public void setData(int showMode, TestPaperItem.QuestionBean questionBean,int paperType)
    {
        this.showMode = showMode;
        this.questionBean = questionBean;
        this.paperType = paperType;
        testSelectAdapter = new TestSelectAdapter(questionBean.getSelectStringList());
        // Option beans arrive as a parameter; every other field is read from questionBean.
        handleData(questionBean.getSelectBeanList());
    }

    private void handleData(List<TestPaperDetailBean.SelectBean> selectBeanList)
    {
        if (!TextUtils.isEmpty(questionBean.getOrder()))
        {
            tvOrder.setVisibility(VISIBLE);
            tvOrder.setText(questionBean.getOrder());
        }
        else
        {
            tvOrder.setVisibility(GONE);
        }
        rvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        testSelectAdapter.setHasStableIds(true);
        testSelectAdapter.setShowMode(showMode);
        testSelectAdapter.setOnSelectClickListener(onSelectClickListener);
        // Only the first student answer is used; an empty list throws IndexOutOfBoundsException
        // here.
        testSelectAdapter.setAnswerData(selectBeanList,questionBean.getStuAnswerList().get(0),
                questionBean.getAnswer(),questionBean.getMcq());
        switch (showMode)
        {
            case MODE_TEST:
                ivFlag.setVisibility(GONE);
                tvParse.setVisibility(GONE);
                if(!questionBean.getQuestion().contains("</d>")){
                    tvQuestion.setText(questionBean.getQuestion());
                }else {
                    SpannableString spannable = HtmlSpanHelper.getInstance().toSpannable(questionBean.getQuestion(), 5);
                    tvQuestion.setText(spannable, TextView.BufferType.SPANNABLE);
                    tvQuestion.setPadding(0,0,0,ArmsUtils.dip2px(tvQuestion.getContext(),5));
                }
                break;
            case MODE_REPORT:
                ivFlag.setVisibility(VISIBLE);
                // Enabled only when the first answer's getCorrect() returns 1.
                ivFlag.setEnabled(questionBean.getStuAnswerList().get(0).getCorrect() == 1);
                tvParse.setVisibility(VISIBLE);
                // The parse string resource is joined directly to the explanation; a "</d>"
                // anywhere switches to spans with 5 dp of bottom padding.
                String parseString = getContext().getString(R.string.parse)+questionBean.getExplain();
                if(parseString.contains("</d>")){
                    SpannableString spannable = HtmlSpanHelper.getInstance().toSpannable(parseString,5);
                    tvParse.setText(spannable, TextView.BufferType.SPANNABLE);
                    tvParse.setPadding(0,0,0,ArmsUtils.dip2px(tvQuestion.getContext(),5));
                }else {
                    tvParse.setText(parseString);
                }
                // Null and empty answers both become "", so the brackets below stay empty; "Q( )"
                // with answer C becomes "Q（C）".
                String stuAnswer = TextUtils.isEmpty(questionBean.getStuAnswerList().get(0).getStu_answer())?"":questionBean.getStuAnswerList().get(0).getStu_answer();
                String queString = questionBean.getQuestion();
                //把题末的（）替换为（学生答案）
                queString = queString.replaceAll("[（\\(]\\s*[\\)）]$","（"+stuAnswer+"）");
                if(!queString.contains("</d>")){
                    tvQuestion.setText(queString);
                }else {
                    SpannableString spannable = HtmlSpanHelper.getInstance().toSpannable(queString, 5);
                    tvQuestion.setText(spannable, TextView.BufferType.SPANNABLE);
                    tvQuestion.setPadding(0,0,0,ArmsUtils.dip2px(tvQuestion.getContext(),5));
                }
                break;
        }
        // Attached only after the adapter has its mode, listener and answers.
        rvOptions.setAdapter(testSelectAdapter);
        scrollView.scrollTo(0, 0);//每次切换新的TestView就让ScrollView滑动到顶部
        testSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing itself; taps go to onSelectClickListener through the adapter.
     */
    @Override
    public void onSelect(TestPaperItem.QuestionBean.StuAnswer stuAnswer, String answer, int stuAnswerIndex)
    {

    }

    /**
     * Takes effect at the next setData, since only handleData passes it on.
     */
    public void setOnSelectClickListener(TestSelectAdapter.OnSelectClickListener onSelectClickListener)
    {
        this.onSelectClickListener = onSelectClickListener;
    }
}

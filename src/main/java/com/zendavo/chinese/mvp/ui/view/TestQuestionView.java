/*
 * Shows one test-paper question from a TestPaperDetailBean: an optional reading passage, source,
 * writer and order label, the question text and an options list backed by TestSelectAdapter.
 * setData stores the mode and bean, builds a new adapter from the bean's option strings and calls
 * handleData to fill every view. In MODE_TEST the flag and explanation stay hidden. In MODE_REPORT
 * the flag reflects correctness, the explanation is shown, and the student's answer is written
 * into the question's trailing brackets. Any text that contains "</d>" is turned into spans by
 * HtmlSpanHelper, and other text is set unchanged.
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

public class TestQuestionView extends ConstraintLayout implements TestSelectAdapter.OnSelectClickListener
{
    public static final     int               MODE_TEST   = 0;
    public static final     int               MODE_REPORT = 1;
    private                 RecyclerView      rvOptions;
    private                 NestedScrollView  scrollView;
    private                 TextView          tvDescribe;//段落
    private                 TextView          tvFrom,tvWriter;
    private                 TextView          tvQuestion;
    private                 TextView          tvOrder;
    private                 ImageView         ivFlag;
    private                 TextView          tvParse;//解析
    private                 TextView          tvPrompt;//提示
    private                 TestSelectAdapter testSelectAdapter;
    /**
     * Set by each setData call; handleData switches on it and passes it to the adapter.
     */
    private                 int               showMode;//0测评集使用，1报告集使用
    private                 int               paperType;
    private                 TestPaperDetailBean    testPaperDetailBean;
    /**
     * Read only inside handleData, so it has to be set before setData to reach the adapter.
     */
    public  TestSelectAdapter.OnSelectClickListener    onSelectClickListener;

    public TestQuestionView(Context context)
    {
        super(context);
        initView();
    }

    public TestQuestionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.testpaper_view,this);
        scrollView = view.findViewById(R.id.scrollView);
        tvDescribe = view.findViewById(R.id.tvDescribe);
        tvFrom = view.findViewById(R.id.tvFrom);
        tvWriter = view.findViewById(R.id.tvWriter);
        ivFlag = view.findViewById(R.id.ivFlag);
        tvQuestion = view.findViewById(R.id.tvQuestion);
        tvOrder = view.findViewById(R.id.tvOrder);
        tvParse = view.findViewById(R.id.tvParse);
        tvPrompt = view.findViewById(R.id.tvPrompt);
        rvOptions = view.findViewById(R.id.rvOptions);
        showMode = MODE_TEST;
    }

    public void setData(int showMode, TestPaperDetailBean testPaperDetailBean,int paperType)
    {
        this.showMode = showMode;
        this.testPaperDetailBean = testPaperDetailBean;
        this.paperType = paperType;
        // A fresh adapter on every call, built before handleData configures it.
        testSelectAdapter = new TestSelectAdapter(testPaperDetailBean.getSelectStringList());
        handleData();
    }

    private void handleData()
    {
        // TextUtils.isEmpty treats null and "" alike, so a missing passage hides the view; the
        // same holds for source, writer and order below.
        if (!TextUtils.isEmpty(testPaperDetailBean.getDescribe()))
        {
            tvDescribe.setVisibility(VISIBLE);
            String describe = testPaperDetailBean.getDescribe();
            // Splits on CRLF or LF; String.split drops trailing empty lines.
            String[] split = describe.split("\r\n|\n");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < split.length; i++)
            {
                // Each line gets two full-width spaces of indent, and lines are rejoined with CRLF
                // with none after the last, so "A\nB" becomes indent+A, CRLF, indent+B.
                sb.append(i < split.length-1?"　　"+split[i]+"\r\n":"　　"+split[i]);
            }
            if(sb.toString().contains("</d>")){
                SpannableString spannable = HtmlSpanHelper.getInstance().toSpannable(sb.toString(), 15);
                tvDescribe.setText(spannable, TextView.BufferType.SPANNABLE);
            }else {
                tvDescribe.setText(sb);
            }
        }
        else
        {
            tvDescribe.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(testPaperDetailBean.getFrom())){
            tvFrom.setVisibility(VISIBLE);
            tvFrom.setText(testPaperDetailBean.getFrom());
        }else {
            tvFrom.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(testPaperDetailBean.getWriter())){
            tvWriter.setVisibility(VISIBLE);
            tvWriter.setText(testPaperDetailBean.getWriter());
        }else {
            tvWriter.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(testPaperDetailBean.getOrder()))
        {
            tvOrder.setVisibility(VISIBLE);
            tvOrder.setText(testPaperDetailBean.getOrder());
        }
        else
        {
            tvOrder.setVisibility(GONE);
        }
        // The adapter is fully configured before setAdapter below, so its first bind already sees
        // the mode, listener and answers.
        rvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        testSelectAdapter.setHasStableIds(true);
        testSelectAdapter.setShowMode(showMode);
        testSelectAdapter.setOnSelectClickListener(onSelectClickListener);
        // Passes the option beans, the student answer, the correct answer and the getMcq value.
        testSelectAdapter.setAnswerData(testPaperDetailBean.getSelectBeanList(),testPaperDetailBean.getStuAnswer(),
                testPaperDetailBean.getAnswer(),testPaperDetailBean.getMcq());
        switch (showMode)
        {
            case MODE_TEST:
                ivFlag.setVisibility(GONE);
                tvParse.setVisibility(GONE);
                if(!testPaperDetailBean.getQuestion().contains("</d>")){
                    tvQuestion.setText(testPaperDetailBean.getQuestion());
                }else {
                    SpannableString spannable = HtmlSpanHelper.getInstance().toSpannable(testPaperDetailBean.getQuestion(), 5);
                    tvQuestion.setText(spannable, TextView.BufferType.SPANNABLE);
                    // The extra 5 dp bottom padding is applied only on the spanned path.
                    tvQuestion.setPadding(0,0,0,ArmsUtils.dip2px(tvQuestion.getContext(),5));
                }
                break;
            case MODE_REPORT:
                ivFlag.setVisibility(VISIBLE);
                // Enabled only when getCorrect() returns 1; any other value leaves it disabled.
                ivFlag.setEnabled(testPaperDetailBean.getStuAnswer().getCorrect() == 1);
                tvParse.setVisibility(VISIBLE);
                // The parse string resource is joined directly to the explanation before the
                // "</d>" test.
                String parseString = getContext().getString(R.string.parse)+testPaperDetailBean.getExplain();
                if(parseString.contains("</d>")){
                    SpannableString spannable = HtmlSpanHelper.getInstance().toSpannable(parseString,5);
                    tvParse.setText(spannable, TextView.BufferType.SPANNABLE);
                    tvParse.setPadding(0,0,0,ArmsUtils.dip2px(tvQuestion.getContext(),5));
                }else {
                    tvParse.setText(parseString);
                }
                String stu_answer = testPaperDetailBean.getStuAnswer().getStu_answer();
                // A null answer becomes empty, so the replacement below leaves empty brackets.
                if (stu_answer == null)
                    stu_answer = "";
                String queString = testPaperDetailBean.getQuestion();
                //把题末的（）替换为（学生答案）
                queString = queString.replaceAll("[（\\(]\\s*[\\)）]$","（"+stu_answer+"）");
                if(!queString.contains("</d>")){
                    tvQuestion.setText(queString);
                }else {
                    SpannableString spannable = HtmlSpanHelper.getInstance().toSpannable(queString, 5);
                    tvQuestion.setText(spannable, TextView.BufferType.SPANNABLE);
                    tvQuestion.setPadding(0,0,0,ArmsUtils.dip2px(tvQuestion.getContext(),5));
                }
                break;
        }
        rvOptions.setAdapter(testSelectAdapter);
        scrollView.scrollTo(0, 0);//每次切换新的TestView就让ScrollView滑动到顶部
        testSelectAdapter.notifyDataSetChanged();
    }

    /**
     * The view's own callback does nothing; option taps reach onSelectClickListener through the
     * adapter instead.
     */
    @Override
    public void onSelect(TestPaperItem.QuestionBean.StuAnswer stuAnswer, String answer, int position)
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

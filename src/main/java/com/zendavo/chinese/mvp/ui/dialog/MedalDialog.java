/*
 * Shows one medal: it loads the poster, builds the congratulation text with the book name
 * coloured, and shows or hides the title, description, conch count and buttons from the bean's
 * fields. The two-argument constructor stores the bean and the flag both in fields and in the
 * arguments bundle. initData reads them back from the arguments, so a recreated instance behaves
 * the same as the original. Button clicks go to listener objects built from this dialog and a
 * number.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import app.click.MedalDetailClickListener;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.MedalClickListener;
import app.store.ImageLoaderHolder;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;
import com.blankj.utilcode.util.SpanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Full-screen dialog for one medal: poster image, congratulation text, optional description,
 * optional conch count and action buttons. The bean and the hideActions flag are fixed when the
 * dialog is built, and kept in its arguments for the system to recreate it.
 */
public class MedalDialog extends BaseDialogFragment {

    public static final int INITIAL_STATE = 0;

    @BindView(R.id.ivMedal)
    ImageView ivMedal;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCongratulations)
    TextView tvCongratulations;
    @BindView(R.id.tvMedalDesc)
    TextView tvMedalDesc;
    @BindView(R.id.clConch)
    ConstraintLayout clConch;
    @BindView(R.id.ivConch)
    ImageView ivConch;
    @BindView(R.id.tvConch)
    TextView tvConch;
    @BindView(R.id.btnTest)
    Button btnTest;
    @BindView(R.id.btnDetail)
    Button btnDetail;
    @BindView(R.id.btnClose)
    Button btnClose;

    /**
     * Set by the constructor, then reassigned from the arguments in initData. Every section of
     * initData dereferences it, so it must be non-null there.
     */
    public MedalBean medalBean;
    public boolean hideActions;

    /**
     * Null until setOnOptionClickListener is called. initData does not read it.
     */
    public OptionClickListener optionClickListener;


    /**
     * Writes the values under the keys "medal" and "hideActions". initData reads the same keys, so
     * renaming either side breaks recreation.
     */
    public MedalDialog(MedalBean medalBean, boolean hideActions) {
        this.medalBean = medalBean;
        this.hideActions = hideActions;
        Bundle bundle = new Bundle();
        bundle.putSerializable("medal", medalBean);
        bundle.putBoolean("hideActions", hideActions);
        setArguments(bundle);
    }

    /**
     * The system recreates a shown dialog with this constructor; initData then reads both values
     * from the arguments.
     */
    public MedalDialog() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_medal;
    }

    @Override
    public final boolean isFullScreen() {
        return true;
    }

    @Override
    public final void initData() {
        // Reading from the arguments, not the fields, keeps an instance made by the no-argument
        // constructor working. An instance with no arguments set would throw here.
        medalBean = (MedalBean) getArguments().getSerializable("medal");
        hideActions = getArguments().getBoolean("hideActions");

        //显示奖章
        ImageLoaderHolder.getInstance().loadImage(ivMedal.getContext(),medalBean.getPoster(),ivMedal,R.drawable.ic_icon_banner_default);

        //设置字体显示颜色
        String bookName = medalBean.getBookName();
        String section1 = medalBean.getSection1();
        // For every medal value except 1 with a non-empty bookName, section1 is split around bookName. The text is rebuilt
        // with the book name in its own span only when the split yields exactly two pieces. Any
        // other result falls back to the plain section1 text.
        if (medalBean.getMedal() != 1 && StringUtils.isNotEmpty(bookName)) {
            // Example: with section1 "You finished Moon Tale!" and bookName "Moon Tale", the split
            // gives "You finished " and "!", and the name is spliced back between them. A name at
            // the very start still gives two pieces, the first empty, because this variant keeps
            // empty tokens. A name that occurs twice gives three pieces and takes the plain
            // branch.
            String[] subStr = StringUtils.splitByWholeSeparatorPreserveAllTokens(section1, bookName);
            if (subStr.length == 2) {
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(subStr[0]);
                spanUtils.append(bookName);
                // The colour applies only to the piece appended just before it, so only the book
                // name is coloured.
                spanUtils.setForegroundColor(getResources().getColor(R.color.color_6640EF));
                spanUtils.append(subStr[1]);
                tvCongratulations.setText(spanUtils.create());
            } else {
                tvCongratulations.setText(section1);
            }
        } else {
            tvCongratulations.setText(section1);
        }

        // The visibility set for btnTest here is not final: the unitFinished check below sets it
        // again. With hideActions true, btnTest still shows when unitFinished is 0.
        if (hideActions) {
            tvTitle.setVisibility(View.GONE);
            btnTest.setVisibility(View.GONE);
            btnDetail.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            btnTest.setVisibility(View.VISIBLE);
            btnDetail.setVisibility(View.VISIBLE);
            tvTitle.setText(bookName);
        }

        //显示奖牌描述
        String section2 = medalBean.getSection2();
        // Uses blankj's StringUtils, not the commons-lang3 one used above. Both null and "" count
        // as empty and hide the description.
        if(com.blankj.utilcode.util.StringUtils.isEmpty(section2)){
            tvMedalDesc.setVisibility(View.GONE);
        }else {
            tvMedalDesc.setVisibility(View.VISIBLE);
            tvMedalDesc.setText(section2);
        }

        //显示法螺数量
        if (medalBean.getConchCount() > 0) {
            clConch.setVisibility(View.VISIBLE);
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append("+");
            // Each setter styles only the piece appended just before it, which is why colour and
            // size are repeated for every piece.
            spanUtils.setForegroundColor(tvConch.getResources().getColor(com.zalnotra.R.color.color_ff730d));
            spanUtils.setFontSize(15, true);
            spanUtils.append(String.valueOf(medalBean.getConchCount()));
            spanUtils.setForegroundColor(tvConch.getResources().getColor(com.zalnotra.R.color.color_ff730d));
            spanUtils.setFontSize(15, true);
            spanUtils.append(com.blankj.utilcode.util.StringUtils.getString(R.string.str_snail_shell));
            spanUtils.setForegroundColor(tvConch.getResources().getColor(com.zalnotra.R.color.color_ff730d));
            spanUtils.setFontSize(12, true);
            tvConch.setText(spanUtils.create());
        } else {
            clConch.setVisibility(View.GONE);
        }

        // getUnitFinished returns a boxed value, so the null check must come first or comparing it
        // with 0 would unbox null. Only an exact 0 shows btnTest and wires action 0.
        if (medalBean.getUnitFinished() != null && medalBean.getUnitFinished() == 0) {
            btnTest.setVisibility(View.VISIBLE);
            btnTest.setOnClickListener(new MedalClickListener(this, 0));
        } else {
            btnTest.setVisibility(View.GONE);
        }

        // btnDetail gets a listener even when hideActions has hidden it. btnClose is wired
        // unconditionally and is never hidden in this method.
        btnDetail.setOnClickListener(new MedalDetailClickListener(this, 6));
        btnClose.setOnClickListener(new MedalClickListener(this, 1));
    }


    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnOptionClickListener(OptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only what it needs.
     */
    public interface OptionClickListener {
        default void onConfirm(){return;}

        default void onOptionSelected(int optionID){return;}
    }
}

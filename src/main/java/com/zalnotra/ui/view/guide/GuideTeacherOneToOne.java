/*
 * Runs the teacher's toolbar guide for a one-to-one classroom as a chain of full-screen steps. The
 * "next" clicks move from step five to step four or three, from four to three, and from three to
 * two. Clicking on step two saves the remember checkbox, hides the overlay and notifies the
 * dismiss listener. When mLayoutState is 2 or 3, step four is skipped and the texts of steps five,
 * three and two are replaced. At each step change the right padding is recomputed from title-bar
 * views of the OneToOneActivity passed as context, so the hint lines up with the matching button.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.Constant;
import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.SharePreferencesHelper;

public class GuideTeacherOneToOne extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rlyt_one,rlyt_two,rlyt_three,rlyt_four,rlyt_five;
    /**
     * Added to each computed right inset when isHaiping is true.
     */
    int heightStatusBar;
    private RelativeLayout rlContent;
    public LinearLayout llyt_one,llyt_two,llyt_three,llyt_four,llyt_five;//不同状态

    private LinearLayout llyt_time;
    private LinearLayout llyt_time_content;
    /////////文字
    private TextView tv_step_one,tv_step_two,tv_step_three,tv_step_four,tv_step_five;
    private TextView next_step_one,next_step_two,next_step_three,next_step_four,next_step_five;
    private CheckBox cb_guide_remember;
    /////////场景
    private Boolean isHaiping = false;
    /**
     * Right padding used as given for the first layout. Unlike the step insets, it has no fixed
     * amount taken off.
     */
    public int right;
    /**
     * Holds the inset computed at the latest step change, which is applied straight away.
     */
    private int rightNew = 0;
    private int llyt_width = 0;
    private int topMargin = 0;
    /**
     * The values 2 and 3 choose the shorter path and the replacement step texts. Any other value
     * keeps the layout's texts and the path through step four.
     */
    private int mLayoutState = 0;
    private Context context;
    /**
     * The context must be a OneToOneActivity. It is only cast on clicks, so a wrong type fails at
     * the first step change, not here.
     */
    public GuideTeacherOneToOne(Context context, int right,boolean isHaiping_, int llyt_width, int topMargin, int mLayoutState, int heightStatusBar) {
        super(context, null, 0);
        this.right = right;
        this.context = context;
        this.isHaiping = isHaiping_;
        this.llyt_width = llyt_width;
        this.topMargin = topMargin;
        this.mLayoutState = mLayoutState;
        this.heightStatusBar = heightStatusBar;

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(context);
    }

    /**
     * Inflates into this overlay, wires the five next buttons, sizes the rows and sets the first
     * padding. The step texts are chosen here once, so mLayoutState must be final by construction
     * time.
     */
    private void initView(Context context){
            View view = LayoutInflater.from(context).inflate(R.layout.tk_layout_guide_teacher_one_to_one, this);
            ScreenScale.scaleView(view, "courseFunctionGuide");

            llyt_time = view.findViewById(R.id.llyt_time);//控制按钮箭头
            llyt_time_content = view.findViewById(R.id.llyt_time_content);//控制按钮内容

            rlContent = view.findViewById(R.id.tk_rl_content);///提示界面

            llyt_one = view.findViewById(R.id.llyt_one);//第一步是否有课程
            llyt_two = view.findViewById(R.id.llyt_two);//第二步是否有白板
            llyt_three = view.findViewById(R.id.llyt_three);//第三步有课程，仅有白板、课程
            llyt_four = view.findViewById(R.id.llyt_four);//第四步是否有老师
            llyt_five = view.findViewById(R.id.llyt_five);//第五步到课

            rlyt_one = view.findViewById(R.id.rlyt_one);
            rlyt_two = view.findViewById(R.id.rlyt_two);
            rlyt_three = view.findViewById(R.id.rlyt_three);
            rlyt_four = view.findViewById(R.id.rlyt_four);
            rlyt_five = view.findViewById(R.id.rlyt_five);

            next_step_one = view.findViewById(R.id.next_step_one);//下一步1
            next_step_two = view.findViewById(R.id.next_step_two);//下一步2
            next_step_three = view.findViewById(R.id.next_step_three);//下一步3
            next_step_four = view.findViewById(R.id.next_step_four);//下一步4
            next_step_five = view.findViewById(R.id.next_step_five);//下一步5

            tv_step_one = view.findViewById(R.id.tv_step_one);//这里为了区分1对1和多对多，先撰写1对1
            tv_step_two = view.findViewById(R.id.tv_step_two);
            tv_step_three = view.findViewById(R.id.tv_step_three);
            tv_step_four = view.findViewById(R.id.tv_step_four);
            tv_step_five = view.findViewById(R.id.tv_step_five);

            cb_guide_remember = view.findViewById(R.id.cb_guide_remember);//是否记住

            next_step_one.setOnClickListener(this);
            next_step_two.setOnClickListener(this);
            next_step_three.setOnClickListener(this);
            next_step_four.setOnClickListener(this);
            next_step_five.setOnClickListener(this);

            // Gives each step's row the toolbar height. Each row's parent must be a LinearLayout
            // for these casts to succeed.
            int toolbarheight = Constant.toolBarHeight;
            LinearLayout.LayoutParams params_one = (LinearLayout.LayoutParams) rlyt_one.getLayoutParams();
            params_one.height = toolbarheight;
            rlyt_one.setLayoutParams(params_one);
            LinearLayout.LayoutParams params_two = (LinearLayout.LayoutParams) rlyt_two.getLayoutParams();
            params_two.height = toolbarheight;
            rlyt_two.setLayoutParams(params_two);
            LinearLayout.LayoutParams params_three = (LinearLayout.LayoutParams) rlyt_three.getLayoutParams();
            params_three.height = toolbarheight;
            rlyt_three.setLayoutParams(params_three);
            LinearLayout.LayoutParams params_four = (LinearLayout.LayoutParams) rlyt_four.getLayoutParams();
            params_four.height = toolbarheight;
            rlyt_four.setLayoutParams(params_four);
            LinearLayout.LayoutParams params_five = (LinearLayout.LayoutParams) rlyt_five.getLayoutParams();
            params_five.height = toolbarheight;
            rlyt_five.setLayoutParams(params_five);

            // Replaces the texts of steps five, three and two, which are the only steps visited on
            // this path, to match the shorter run where step four is skipped.
            if (mLayoutState == 2 || mLayoutState == 3) {
                tv_step_five.setText(getContext().getString(R.string.room_function_title_1_3));//1步工具栏
                tv_step_three.setText(getContext().getString(R.string.room_function_title_2_3));//2工具栏
                tv_step_two.setText(getContext().getString(R.string.room_function_title_3_3));//3工具栏
            }

            rlContent.setPadding(0, topMargin, right, 0);
    }

    @Override
    public void onClick(View v) {//提示性界面点击事件
        // Step two is the last step. The checkbox state is stored under "isNewGuide", even when
        // false, the overlay is hidden, and only then is the listener called.
        if (v.getId() == R.id.next_step_two) {
            SharePreferencesHelper.put(getContext(), "isNewGuide", cb_guide_remember.isChecked());
            setVisibility(GONE);

            if (onDissmissListener != null) {
                onDissmissListener.onDismissClick();
            }
        }else if (v.getId() == R.id.next_step_three) {
            llyt_three.setVisibility(View.GONE);
            llyt_two.setVisibility(View.VISIBLE);
            if (isHaiping){
                rightNew = ((OneToOneActivity)context).titleBarView.re_top_right.getRight() - ((OneToOneActivity)context).titleBarView.re_top_right.getLeft() - ((OneToOneActivity)context).titleBarView.txt_class_begin.getRight() + heightStatusBar;
            }else{
                rightNew = ((OneToOneActivity)context).titleBarView.re_top_right.getRight() - ((OneToOneActivity)context).titleBarView.re_top_right.getLeft() - ((OneToOneActivity)context).titleBarView.txt_class_begin.getRight();
            }
            rlContent.setPadding(0,topMargin,rightNew,0);
        }else if (v.getId() == R.id.next_step_four) {
            llyt_four.setVisibility(View.GONE);
            llyt_three.setVisibility(View.VISIBLE);//控制栏内容
            if (isHaiping){
                rightNew = ((OneToOneActivity)context).titleBarView.re_top_right.getRight() - ((OneToOneActivity)context).titleBarView.re_top_right.getLeft() - ((OneToOneActivity)context).titleBarView.cb_tool_case.getRight() + heightStatusBar;
            }else{
                rightNew = ((OneToOneActivity)context).titleBarView.re_top_right.getRight() - ((OneToOneActivity)context).titleBarView.re_top_right.getLeft() - ((OneToOneActivity)context).titleBarView.cb_tool_case.getRight();
            }
            rlContent.setPadding(0,topMargin,rightNew,0);
        }else if (v.getId() == R.id.next_step_five){
            llyt_five.setVisibility(View.GONE);
            if (mLayoutState == 2 || mLayoutState == 3) {
                llyt_three.setVisibility(View.VISIBLE);
                if (isHaiping){
                    rightNew = ((OneToOneActivity)context).titleBarView.re_top_right.getRight() - ((OneToOneActivity)context).titleBarView.re_top_right.getLeft() - ((OneToOneActivity)context).titleBarView.cb_tool_case.getRight() + heightStatusBar;
                }else{
                    rightNew = ((OneToOneActivity)context).titleBarView.re_top_right.getRight() - ((OneToOneActivity)context).titleBarView.re_top_right.getLeft() - ((OneToOneActivity)context).titleBarView.cb_tool_case.getRight();
                }
            }else{
                llyt_four.setVisibility(View.VISIBLE);//控制栏内容
                if (isHaiping){
                    rightNew = ((OneToOneActivity)context).titleBarView.re_top_right.getRight() - ((OneToOneActivity)context).titleBarView.re_top_right.getLeft() - ((OneToOneActivity)context).titleBarView.cb_file_person_media_list.getRight() + heightStatusBar;
                }else{
                    rightNew = ((OneToOneActivity)context).titleBarView.re_top_right.getRight() - ((OneToOneActivity)context).titleBarView.re_top_right.getLeft() - ((OneToOneActivity)context).titleBarView.cb_file_person_media_list.getRight();
                }
            }
            rlContent.setPadding(0,topMargin,rightNew,0);
        }
    }

    /**
     * Optional, and it may stay null.
     */
    public OnDissmissListener onDissmissListener;
    public void setOnDissmissListener(OnDissmissListener
                                              onDissmissListener) {
        this.onDissmissListener = onDissmissListener;
    }

    public interface OnDissmissListener {
        void onDismissClick();
    }

}

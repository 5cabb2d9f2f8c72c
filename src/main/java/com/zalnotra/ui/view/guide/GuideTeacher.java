/*
 * Walks a teacher through the top-right toolbar of a one-to-many classroom as a chain of
 * full-screen steps. Each step is a LinearLayout, and a "next" click hides the current one and
 * shows the next. The path depends on isShowCourse and on the room type from RoomInfo. Before each
 * new step appears, the right padding of the content area is recomputed so the hint lines up with
 * a particular button in the activity's title bar. The last click saves the remember checkbox,
 * notifies the dismiss listener and hides the overlay. The context must be a OneToManyActivity
 * whose title bar is already laid out, since every step change casts it and reads view edges from
 * it.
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
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.SharePreferencesHelper;

public class GuideTeacher extends RelativeLayout implements View.OnClickListener {
    private boolean isOneToMany = false;
    /**
     * Added to each computed right inset when isHaiping is true.
     */
    int heightStatusBar;
    private RelativeLayout rlContent;
    public LinearLayout llyt_one,llyt_two,llyt_three,llyt_four,llyt_five;//不同状态

    private RelativeLayout rlyt_one,rlyt_two,rlyt_three,rlyt_four,rlyt_five;
    private TextView next_step_one,next_step_two,next_step_three,next_step_four,next_step_five;
    private CheckBox cb_guide_remember;
    /////////场景
    private Boolean isHaiping = false;
    /**
     * Right padding for the first step, already reduced by 10 in the constructor.
     */
    public int right;
    /**
     * Holds the inset computed at the latest step change. It is only written and then applied at
     * once.
     */
    private int rightNew = 0;
    /**
     * Top padding used at every step. It never changes after construction.
     */
    private int topMargin = 0;
    private Context context;

    private boolean isShowCourse;
    /**
     * Only constructs and lays out the view. The context is cast to OneToManyActivity later, on
     * clicks, so a different context fails with ClassCastException only at the first step change.
     */
    public GuideTeacher(Context context, int right,boolean isHaiping_, int heightStatusBar, int topMargin, boolean isShowCourse) {
        super(context, null, 0);
        // right is moved in by 10 and topMargin down by 10. Every step change below also subtracts
        // 10 from its computed right inset.
        this.right = right - 10;
        this.context = context;
        this.isHaiping = isHaiping_;
        this.heightStatusBar = heightStatusBar;//状态栏的高度
        this.topMargin = topMargin + 10;//教具高度
        this.isShowCourse = isShowCourse;

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(context);
    }

    /**
     * Inflates into this overlay, wires all five next buttons to onClick, and sets the first
     * padding from the constructor values.
     */
    private void initView(Context context){
            View view = LayoutInflater.from(context).inflate(R.layout.tk_layout_guide_teacher, this);
            ScreenScale.scaleView(view, "courseFunctionGuide");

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

            cb_guide_remember = view.findViewById(R.id.cb_guide_remember);//是否记住

            next_step_one.setOnClickListener(this);
            next_step_two.setOnClickListener(this);
            next_step_three.setOnClickListener(this);
            next_step_four.setOnClickListener(this);
            next_step_five.setOnClickListener(this);

            // Gives each step's row the toolbar height so the hint row matches the real toolbar.
            // The casts need each row's parent to be a LinearLayout.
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

            // At this point right equals the constructor's right argument minus 10.
            rlContent.setPadding(0, topMargin, right, 0);
    }

    @Override
    public void onClick(View v) {//提示性界面点击事件
        // Step one branches on isShowCourse. With a course it goes to step three, anchored on
        // cb_file_person_media_list. Without one it goes straight to step two, anchored on
        // cb_tool_case.
        if (v.getId() == R.id.next_step_one) {//第一步（第二步直接横线）,根据有无课程、白板
            if(isShowCourse == true ){//有课程
                llyt_one.setVisibility(View.GONE);
                llyt_three.setVisibility(View.VISIBLE);
                if (isHaiping){
                    // The inset is the width of re_top_right minus the anchor's getRight(). For
                    // example, if re_top_right spans 400 to 1000 and the anchor's right edge is
                    // 450, the result is 600 - 450 = 150. With heightStatusBar 40 it becomes 190,
                    // and 180 after the 10 below. The title bar must already be laid out, because
                    // before layout these edges read as 0.
                    rightNew = ((OneToManyActivity)context).titleBarView.re_top_right.getRight() - ((OneToManyActivity)context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity)context).titleBarView.cb_file_person_media_list.getRight() + heightStatusBar;
                }else{
                    rightNew = ((OneToManyActivity)context).titleBarView.re_top_right.getRight() - ((OneToManyActivity)context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity)context).titleBarView.cb_file_person_media_list.getRight();
                }
                // Matches the 10 taken from right in the constructor, so every step keeps the same
                // offset.
                rightNew = rightNew - 10;
                rlContent.setPadding(0,topMargin,rightNew,0);
            }else {//无课程
                llyt_one.setVisibility(View.GONE);
                llyt_two.setVisibility(View.VISIBLE);
                if (isHaiping) {
                    rightNew = ((OneToManyActivity) context).titleBarView.re_top_right.getRight() - ((OneToManyActivity) context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity) context).titleBarView.cb_tool_case.getRight() + heightStatusBar;
                } else {
                    rightNew = ((OneToManyActivity) context).titleBarView.re_top_right.getRight() - ((OneToManyActivity) context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity) context).titleBarView.cb_tool_case.getRight();
                }
                rightNew = rightNew - 10;
                rlContent.setPadding(0, topMargin, rightNew, 0);
            }
        }else if (v.getId() == R.id.next_step_three) {//第二步,仅白板、课程
            llyt_three.setVisibility(View.GONE);
            llyt_two.setVisibility(View.VISIBLE);
            if (isHaiping){
                rightNew = ((OneToManyActivity)context).titleBarView.re_top_right.getRight() - ((OneToManyActivity)context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity)context).titleBarView.cb_tool_case.getRight() + heightStatusBar;
            }else{
                rightNew = ((OneToManyActivity)context).titleBarView.re_top_right.getRight() - ((OneToManyActivity)context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity)context).titleBarView.cb_tool_case.getRight();
            }
            rightNew = rightNew - 10;
            rlContent.setPadding(0,topMargin,rightNew,0);
        }else if (v.getId() == R.id.next_step_two) {//第3步
            // Room type 0 skips step four and goes straight to step five, anchored on
            // txt_class_begin. Any other room type shows step four, anchored on cb_control.
            if(RoomInfo.getInstance().getRoomType()==0){//只有老师到课开课按钮
            llyt_two.setVisibility(View.GONE);
            llyt_five.setVisibility(View.VISIBLE);
            if (isHaiping){
                rightNew = ((OneToManyActivity)context).titleBarView.re_top_right.getRight() - ((OneToManyActivity)context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity)context).titleBarView.txt_class_begin.getRight() + heightStatusBar;
            }else{
                rightNew = ((OneToManyActivity)context).titleBarView.re_top_right.getRight() - ((OneToManyActivity)context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity)context).titleBarView.txt_class_begin.getRight();
            }
            rightNew = rightNew - 10;
            rlContent.setPadding(0,topMargin,rightNew,0);
        }else{//有老师、有到课
            llyt_two.setVisibility(View.GONE);
            llyt_four.setVisibility(View.VISIBLE);
            if (isHaiping){
                rightNew = ((OneToManyActivity)context).titleBarView.re_top_right.getRight() - ((OneToManyActivity)context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity)context).titleBarView.cb_control.getRight() + heightStatusBar;
            }else{
                rightNew = ((OneToManyActivity)context).titleBarView.re_top_right.getRight() - ((OneToManyActivity)context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity)context).titleBarView.cb_control.getRight();
            }
            rightNew = rightNew - 10;
            rlContent.setPadding(0,topMargin,rightNew,0);
        }
        }else if (v.getId() == R.id.next_step_four) {//第四步
            llyt_four.setVisibility(View.GONE);
            llyt_five.setVisibility(View.VISIBLE);
            if (isHaiping){
                rightNew = ((OneToManyActivity)context).titleBarView.re_top_right.getRight() - ((OneToManyActivity)context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity)context).titleBarView.txt_class_begin.getRight() + heightStatusBar;
            }else{
                rightNew = ((OneToManyActivity)context).titleBarView.re_top_right.getRight() - ((OneToManyActivity)context).titleBarView.re_top_right.getLeft() - ((OneToManyActivity)context).titleBarView.txt_class_begin.getRight();
            }
            rightNew = rightNew - 10;
            rlContent.setPadding(0,topMargin,rightNew,0);
        }else if (v.getId() == R.id.next_step_five){//第五步
            SharePreferencesHelper.put(getContext(), "isNewGuideManyTeacher", cb_guide_remember.isChecked());
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
            setVisibility(GONE);
        }
    }

    /**
     * Optional, and it may stay null.
     */
    public OnDismissListener onDismissListener;
    public void setOnDismissListener(OnDismissListener
                                         onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

}

/*
 * Shows an action menu for one course file (delete and rename, or bind) inside rlyt_dialog, and
 * can swap that menu for a rename editor panel in layout2. Callers first store the file through
 * setFile or setShareDoc, because onClick checks the stored category and uploader id against the
 * local user's role and peer id before acting. dispatchTouchEvent closes the whole view on a tap
 * outside the menu items, and returns from the rename panel to the menu on a tap outside the
 * panel. Text typed into the rename box is capped at 64 units, where each char above 255 counts as
 * two. Outcomes reach the host only through the onCourseDelectRenameLisitener callbacks.
 */
package com.zalnotra.ui.view;

import com.velmeren.room.TKRoomManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talmeno.Constant;
import com.talmeno.bean.ShareDoc;
import com.zalnotra.R;
import com.zalnotra.net.CourseRequestUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.TKUserUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseMoreRenameLayoutView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Category of the selected file. Value 1 blocks renaming for everyone and blocks deletion for
     * students and auditors in onClick.
     */
    private int filecategory;//课件类型
    private ConstraintLayout layout1;
    private RelativeLayout rlyt_dialog;
    private ConstraintLayout layout2;
    private View contentView;
    private TextView tvDelect;
    private TextView tvRename;
    private TextView tvBind;
    private ImageView ivClear;
    private View vLine;
    private EditText etRename;
    private TextView tvCancle;
    private TextView tvCommit;
    private Context mContext;
    private LinearLayout llyt_dilog;
    private onCourseDelectRenameLisitener delectRenameLisitener;
    /**
     * Uploader's peer id, compared with the local user's peer id so students and auditors may
     * delete or rename only their own uploads.
     */
    private String uploadthirduserid = "";
    private String filename;
    /**
     * Kept so that setRename can detach the previous watcher before adding a new one, leaving one
     * watcher after repeated rename clicks.
     */
    private TextWatcher renameWatcher;

    public CourseMoreRenameLayoutView(Context context, boolean isPhoneDeviceTag) {
        this(context, null, isPhoneDeviceTag);
    }

    public CourseMoreRenameLayoutView(Context context, AttributeSet attrs, boolean isPhoneDeviceTag) {
        this(context, attrs, 0, isPhoneDeviceTag);

    }

    public CourseMoreRenameLayoutView(Context context, AttributeSet attrs, int defStyleAttr, boolean isPhoneDeviceTag) {
        super(context, attrs, defStyleAttr);
        initView(context, isPhoneDeviceTag);
    }

    /**
     * The layout is inflated with this view as its root, so the found child views live directly
     * under this ConstraintLayout.
     */
    private void initView(Context context, boolean isPhoneDeviceTag) {
        mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_course_more_rename, this);
        ScreenScale.scaleView(contentView, "CourseMoreRenameLayoutView");
        layout1 = (ConstraintLayout) findViewById(R.id.tk_cl_layout1);
        rlyt_dialog = (RelativeLayout) findViewById(R.id.rlyt_dialog);
        layout2 = (ConstraintLayout) findViewById(R.id.tk_cl_layout2);
        llyt_dilog = (LinearLayout) findViewById(R.id.llyt_dilog);
        // On non-phone devices both panels get 442/1024 of the screen width and sit below the
        // toolbar height; for example, a 2048px wide screen gives 2048*442/1024 = 884px.
        if (!isPhoneDeviceTag) {
            android.view.ViewGroup.LayoutParams layoutParams = layout1.getLayoutParams();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            params.width = ScreenScale.getScreenWidth(mContext) * 442 / 1024;
            params.topMargin = Constant.toolBarHeight;
            layout1.setLayoutParams(params);

            android.view.ViewGroup.LayoutParams layoutParams1 = layout2.getLayoutParams();
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) layoutParams1;
            params1.width = ScreenScale.getScreenWidth(mContext) * 442 / 1024;
            params1.topMargin = Constant.toolBarHeight;
            layout2.setLayoutParams(params1);
        }
        tvDelect = findViewById(R.id.tk_tv_course_delect);
        tvRename = findViewById(R.id.tk_tv_course_rename);
        tvBind = findViewById(R.id.tk_tv_course_bind);
        ivClear = findViewById(R.id.tk_ic_clear);
        vLine = findViewById(R.id.tk_view_line);
        etRename = findViewById(R.id.tv_et_rename);
        tvCancle = findViewById(R.id.tk_tv_course_rename_cancle);
        tvCommit = findViewById(R.id.tk_tv_course_rename_commit);

        // 禁用回车,
        etRename.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });
        // tvBind is not registered here; its listener is set only in setShareDoc when selectedType
        // is 2.
        tvDelect.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvRename.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

    }


    /**
     * Acts only on ACTION_UP and always passes the event on to super, so child clicks still fire
     * after the visibility changes below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (rlyt_dialog.getVisibility() == VISIBLE) {
                // A tap anywhere except the delete or rename item hides this whole view while the
                // menu is showing.
                if (!Tools.isInView(ev, tvDelect)
                        && !Tools.isInView(ev, tvRename)) {
                    setVisibility(GONE);
                }
            }
            // While the rename panel is open, a tap outside it restores the menu, clears the panel
            // background and reports onRenameUi(true).
            if (layout2.getVisibility() == VISIBLE) {
                if (!Tools.isInView(ev, layout2)) {
                    rlyt_dialog.setVisibility(VISIBLE);
                    layout2.setVisibility(GONE);
                    layout2.setBackgroundColor(Color.TRANSPARENT);
                    delectRenameLisitener.onRenameUi(true);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * onRenameUi receives false when the rename panel opens and true when the view goes back to
     * the menu.
     */
    public interface onCourseDelectRenameLisitener {
        void onDelectCourse();

        void onRenameCommit(String newName);

        void onRenameUi(boolean rlyt_dialog_Visibility);
    }

    /**
     * The listener is called without a null check from dispatchTouchEvent and onClick, so it must
     * be set before the view takes touches.
     */
    public void setDelectRenameLisitener(onCourseDelectRenameLisitener delectRenameLisitener) {
        this.delectRenameLisitener = delectRenameLisitener;
    }


    /**
     * Positions the menu box by its right and top margins in pixels inside its RelativeLayout
     * parent.
     */
    public void setDialogLayout(int right, int top) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llyt_dilog.getLayoutParams();

        layoutParams.rightMargin = right;
        layoutParams.topMargin = top;

        llyt_dilog.setLayoutParams(layoutParams);
    }

    /**
     * Like setDialogLayout, but moves the box down by half its measured height, which is zero
     * until the box has been measured.
     */
    public void setDialogLayoutbind(int right, int top) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llyt_dilog.getLayoutParams();
        layoutParams.rightMargin = right;
        layoutParams.topMargin = top + llyt_dilog.getMeasuredHeight() / 2;

        llyt_dilog.setLayoutParams(layoutParams);
    }

    /**
     * Stores the file and resets the menu to show delete (with the delete label) and rename, with
     * bind hidden.
     */
    public void setFile(String uploadthirduserid,int filecategory,String filename) {

        this.filecategory = filecategory;
        this.uploadthirduserid = uploadthirduserid;
        this.filename = filename;

        tvRename.setVisibility(View.VISIBLE);
        tvDelect.setVisibility(VISIBLE);
        tvDelect.setText(mContext.getText(R.string.tk_delete_course));
        tvBind.setVisibility(View.GONE);


    }


    /**
     * 设置重命名输入框
     */
    public void setRename() {

        // A null or empty filename skips the prefill, so the box keeps whatever text it already
        // held.
        if (!TextUtils.isEmpty(filename)) {
            etRename.setText(filename);
            getTextSum(filename);
            etRename.setSelection(filename.length());//将光标追踪到内容的最后
        }

        // Detaching the old watcher first keeps a single length check on the box however often
        // rename is clicked.
        etRename.removeTextChangedListener(renameWatcher);
        renameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // checkName may call setText. Detaching this watcher around the call stops that
                // change from running afterTextChanged again recursively.
                etRename.removeTextChangedListener(this);
                checkName(s, etRename);
                etRename.addTextChangedListener(this);
            }
        };
        etRename.addTextChangedListener(renameWatcher);

    }


    /**
     * For selectedType 0, a file shows rename and delete, with the label changed to unbind when
     * its category is 1, while a non-file shows only delete with the unbind label. Type 2 shows
     * only bind. Any other type updates the stored fields but leaves visibility as it was.
     */
    public void setShareDoc(ShareDoc shareDoc, int selectedType) {

        this.filecategory = shareDoc.getFilecategory();
        this.uploadthirduserid = shareDoc.getUploadthirduserid();
        this.filename = shareDoc.getFilename();

        if (selectedType == 0) {
            if (shareDoc.isFile()) {
                if (shareDoc.getFilecategory() == 1) {
                    tvDelect.setText(mContext.getText(R.string.tk_disbind_course));
                } else {
                    tvDelect.setText(mContext.getText(R.string.tk_delete_course));
                }
                tvRename.setVisibility(View.VISIBLE);
                tvDelect.setVisibility(VISIBLE);
            } else {
                tvRename.setVisibility(View.GONE);
                tvDelect.setVisibility(VISIBLE);
                tvDelect.setText(mContext.getText(R.string.tk_disbind_course));
            }
            tvBind.setVisibility(View.GONE);
        } else if (selectedType == 2) {
            tvDelect.setVisibility(View.GONE);
            tvRename.setVisibility(View.GONE);
            tvBind.setVisibility(VISIBLE);
            tvBind.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ArrayList<JSONObject> filelist = new ArrayList<>();
                        ArrayList<JSONObject> directorylist = new ArrayList<>();
                        // Data type "1" sends a file entry keyed fileid, and "2" sends a directory
                        // entry keyed catalogid, both filled from getFileid. Any other value sends
                        // two empty lists.
                        if(shareDoc.getData_type().equals("1")){

                            JSONObject json = new JSONObject();

                            json.put("fileid",shareDoc.getFileid());
                            json.put("companyid",shareDoc.getCompanyid());

                            filelist.add(json);
                        }else if(shareDoc.getData_type().equals("2")){

                            JSONObject json = new JSONObject();

                            json.put("catalogid",shareDoc.getFileid());
                            json.put("companyid",shareDoc.getCompanyid());

                            directorylist.add(json);

                        }

                        CourseRequestUtil.getmInstance().onBindCourse(filelist,directorylist,selectedType);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tk_tv_course_delect) {
            // Students and auditors are refused for category 1. Otherwise non-students, or the
            // file's own uploader, trigger onDelectCourse, and everyone else gets a toast.
            if ((TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors()) && filecategory == 1) {//共享课本&&自己是学生
                TKToast.showToast(getContext().getApplicationContext(), getResources().getString(R.string.tk_course_rename_err2));
            } else {//删除课件
                if (!(TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors()) || TKRoomManager.getInstance().getMySelf().getPeerId().equals(uploadthirduserid)) {
                    delectRenameLisitener.onDelectCourse();//可删除
                } else {//学生的课件无需删除
                    TKToast.showToast(getContext().getApplicationContext(), getResources().getString(R.string.tk_rename_course_err3));
                }
            }
        } else if (view.getId() == R.id.tk_tv_course_rename) {//重命名
            // Runs before the permission checks, so the box is prefilled and its watcher
            // reattached even when the rename is refused.
            setRename();
            if (filecategory == 1) {//共享课本
                TKToast.showToast(getContext().getApplicationContext(), getResources().getString(R.string.tk_course_rename_err1));
            } else {
                if ((TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors()) && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(uploadthirduserid)) {
                    TKToast.showToast(getContext().getApplicationContext(), getResources().getString(R.string.tk_rename_course_err1));
                } else {
                    // Swaps the menu for the rename panel, gives the panel its background and
                    // tells the host with onRenameUi(false).
                    rlyt_dialog.setVisibility(GONE);
                    layout2.setVisibility(VISIBLE);
                    layout2.setBackgroundResource(R.color.tk_tv_course_bg);
                    delectRenameLisitener.onRenameUi(false);
                }

            }
        } else if (view.getId() == R.id.tk_tv_course_rename_cancle) {//取消重命名
            // Cancel returns to the menu, clears the root background and reports onRenameUi(true).
            rlyt_dialog.setVisibility(VISIBLE);
            layout2.setVisibility(GONE);
            contentView.setBackgroundColor(Color.TRANSPARENT);
            delectRenameLisitener.onRenameUi(true);
        } else if (view.getId() == R.id.tk_tv_course_rename_commit) {//确定重命名
            // Passes the raw box text, untrimmed. The panel stays open, and what happens next is
            // left to the listener.
            delectRenameLisitener.onRenameCommit(etRename.getText().toString());
        } else if (view.getId() == R.id.tk_ic_clear) {
            // Clearing the text fires the attached watcher, and an empty string passes the length
            // check.
            etRename.setText("");
        }
    }

    /**
     * 名称长度超过64时截断并提示，中文字符计为2位
     */
    private void checkName(Editable s, EditText editText) {
        // The text is trimmed before counting. Only an over-long name is written back, and then
        // without its surrounding whitespace; for example, 40 chars above 255 count as 80 units
        // and are cut to 32 chars.
        String editable = s.toString().trim();
        int len = getTextSum(editable);
        if (len > 64) {
            String truncated = getStringLength(editable, 64);
            TKToast.showToast(getContext().getApplicationContext(), getResources().getString(R.string.tk_rename_course_err2));
            editText.setText(truncated);
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * Adds 1 or 2 per char and cuts just before the first char that would pass len. With len 64,
     * 31 wide chars make 62, then 'a' makes 63, 'b' makes 64, and 'c' would make 65, so the text
     * ends after 'b'. Text that fits is returned unchanged.
     */
    private String getStringLength(String editable, int len) {
        if (TextUtils.isEmpty(editable)) {
            return "";
        }
        int valueLength = 0;
        for (int i = 0; i < editable.length(); i++) {
            final char c = editable.charAt(i);
            int nextLength;
            // Every char above 255 counts as two, not just Chinese ones, so a surrogate pair
            // counts as four.
            if (c > 255) {
                nextLength = valueLength + 2;
            } else {
                nextLength = valueLength + 1;
            }
            // 加上当前字符会超出长度时，截断到当前字符之前
            if (nextLength > len) {
                editable = editable.substring(0, i);
                break;
            }
            valueLength = nextLength;
        }
        return editable;
    }


    /**
     * 获取一个字符串的长度，中文字符计为2位
     *
     * @param content 需要计算的字符串
     * @return int 返回计算出的字符串长度
     */
    public static int getTextSum(String content) {
        int textSun = 0;
        for (int i = 0; i < content.length(); i++) {
            final char c = content.charAt(i);
            if (c > 255) {
                textSun += 2;
            } else {
                textSun += 1;
            }
        }
        return textSun;
    }
}

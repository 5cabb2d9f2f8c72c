/*
 * Lists courseware in three tabs (room files, personal resources and public resources) with
 * paging, folder browsing, search and a files-only filter, and applies a picked document or media
 * file to the room. Class-tab pages come from TKLiveApi.requestRoomFile. The other tabs come from
 * CourseRequestUtil, whose replies arrive in onSuccess and onFailure. Both paths fill
 * currentDocList, the list the adapter was built on, and then notify the adapter. Folder depth
 * lives in the parallel stacks pidTitles and fileFolderIdTemporaryList, with pid the folder
 * requested and index/currentIndex the paging cursor. Picking an item runs onUseCourse, which
 * updates WhiteBoardManager, sends room messages and redraws the in-use panel.
 */
package com.zalnotra.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.bean.ShareDoc;
import com.talmeno.common.Packager;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.talmeno.utils.ChangeCourseFileUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.SearchCourseAdapter;
import com.zalnotra.entity.SearchCourseBean;
import com.zalnotra.entity.ShareDocWrapper;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.net.CourseRequestUtil;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.CourseChoosePopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.live.helper.TKBaseResponseCallBack;
import com.zalnotra.ui.live.helper.TKLiveApi;
import com.zalnotra.ui.view.CourseMoreRenameLayoutView;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.TabletDeviceUtil;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * Registers itself as the callback for rename/delete menu actions, upload completion,
 * personal/public list replies and the refresh layout's pull events, so all of those flows act on
 * this instance's shared list state.
 */
public class CourseDialog extends DialogFragment implements View.OnClickListener,
        CourseMoreRenameLayoutView.onCourseDelectRenameLisitener,
        ChangeCourseFileUtil.uploadFileSuccess,
        CourseRequestUtil.onResponseCall,
        OnRefreshLoadMoreListener {

    /**
     * These tab ids are stored in selectedType, drive switchData and switchType, and are passed to
     * the adapter and to onGetCourse. The type parameter of onUpdateRvCourse is a separate plain
     * int, where 2 marks a search result.
     */
    public static final int TAB_TYPE_SOURCE_CLASS = 0;// 课程标签
    public static final int TAB_TYPE_SOURCE_PERSONAL = 1;// 我的资源
    public static final int TAB_TYPE_SOURCE_PUBLIC = 2;// 公共资源

    /**
     * Passed unchanged with every list request, in the argument slot after the paging cursor.
     */
    private final int pageNum = 15;

    /**
     * Last list handed over by onUpdateRvCourse, searchDocList or notifyDataChangeOnlyAudioRoom.
     * The in-use shortcuts scroll to positions in it, and onSetKeyColor counts it.
     */
    private List<ShareDoc> classDocList;


    //课程列表有关变量
    private SearchCourseAdapter courseAdapter;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvCourseList;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Which tab is showing. onCreateView sets it to the class tab, and otherwise only the three
     * tab clicks change it, each followed by resetAll and a fresh request.
     */
    private int selectedType = TAB_TYPE_SOURCE_CLASS;
    private TextView tv_title_class, tv_title_public, tv_title_personal;
    /**
     * Id of the folder being listed. It is empty at the root, set on entering a folder, and reset
     * to the new top of the stack on going back.
     */
    private String pid;
    private String key;//搜索关键字
    /**
     * Cursor sent with the next request. Empty means first page, so the success handlers replace
     * the rows instead of appending.
     */
    private String index;//睡搜分页索引
    /**
     * Cursor returned by the last successful page. onLoadMore copies it into index, and onFailure
     * resets it to empty.
     */
    private String currentIndex;//记录睡搜分页索引,loadmore用
    /**
     * Folder titles from the root down, pushed and popped in step with fileFolderIdTemporaryList.
     * setFileFolderTitle builds the breadcrumb from its last two entries.
     */
    private final List<String> pidTitles = new ArrayList<>();
    /**
     * Folder ids opened from the root, in order; empty means the root list is showing. When a
     * non-media doc is used, onUseCourse copies this list into WhiteBoardManager's folder-id list
     * as that doc's location.
     */
    private final ArrayList<String> fileFolderIdTemporaryList = new ArrayList<>();
    /**
     * Handed to the adapter when it is constructed and afterwards only cleared and refilled in
     * place, never reassigned, so notifyDataSetChanged shows the new rows.
     */
    private List<ShareDoc> currentDocList = new ArrayList<>();
    /**
     * Snapshot of currentDocList taken when the files-only filter is turned on, and put back when
     * it is turned off.
     */
    private List<ShareDoc> currentDocAllList = new ArrayList<>();

    //搜索有关
    private TextView tvSearchResult, tvUse, tvUse1, tvUse2, tvEmpty, tvUploadFile, tvAllFile, tvOnlyFile;
    private ImageView tk_img_back, ivArrow, ivAdd,
            ivUse1, ivUse2, ivEmpty,
            ivClearSearch;
    private TextView tv_title_file;
    private LinearLayout llyt_file, llEmpty, layoutOnlyFile;
    private EditText etCourse;

    //获取当前使用状态
    private ConstraintLayout clCourse, clUseCourse, cl_title1, cl_title2;
    /**
     * Whether the in-use panel is collapsed. The arrow and the in-use label toggle it, and it also
     * selects the arrow icon.
     */
    private boolean isTop = false;

    /**
     * Rename/delete menu overlay. It is created on the first more-button tap and added to the
     * dialog window. onDestroyView drops it so a new view gets a new overlay.
     */
    private CourseMoreRenameLayoutView moreRenameLayoutView;

    /**
     * Files-only filter flag. onlyShowFileUI styles the two options from it, and isOnlyShowFile()
     * applies it to the rows.
     */
    private boolean isOnlyShowFile = false;

    /**
     * Volatile so that, under the double-checked lock in getInstance, another thread cannot see a
     * reference to a partly built instance.
     */
    private static volatile CourseDialog mInstance;

    /**
     * Returns one shared dialog for the process. The first caller creates it, and the second null
     * check inside the lock stops two racing threads from each creating one.
     */
    public static CourseDialog getInstance() {
        if (mInstance == null) {
            synchronized (CourseDialog.class) {
                if (mInstance == null) {
                    mInstance = new CourseDialog();
                }
            }
        }
        return mInstance;
    }

    /**
     * Requests one page of room files for the current key, index and pid. At the root with an
     * empty index, the reply is merged into WhiteBoardManager's doc list and the whole list is
     * shown through onUpdateRvCourse. Inside a folder or on a later page, refreshClassFile
     * replaces or appends rows instead. In both cases the footer state, the next cursor and the
     * in-use marker are updated.
     */
    private void getRoomFile() {
        TKLiveApi.getInstance().requestRoomFile(new TKBaseResponseCallBack() {
            @Override
            public void onSuccess(String content) {
                ShareDocWrapper shareDocWrapper = new Gson().fromJson(content, ShareDocWrapper.class);
                // An isLastPage of 1 locks the footer, so further pull-ups stop requesting.
                if (shareDocWrapper.getIsLastPage() == 1) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Saved before the branch below so that the next onLoadMore continues from this
                // reply.
                currentIndex = shareDocWrapper.getIndex();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Both empty means the root list on its first page; anything else is folder
                // content or a later page.
                if (fileFolderIdTemporaryList.isEmpty() && TextUtils.isEmpty(index)) {
                    List<ShareDoc> list = shareDocWrapper.getRoomfile();
                    if (list != null && list.size() > 0) {
                        for (ShareDoc data : list) {
                            // Each merged doc starts on page 1 and takes its media flag from the
                            // reply's isMedia field before joining the shared doc list.
                            data.setCurrentPage(1);
                            data.setMedia(data.getIsMedia());
                            WhiteBoardManager.getInstance().addDocList(data);
                        }
                    }
                    // Shows the manager's whole list, not only the docs in this reply.
                    onUpdateRvCourse(getContext(), WhiteBoardManager.getInstance().getDocList(), TAB_TYPE_SOURCE_CLASS);
                } else {
                    refreshClassFile(shareDocWrapper);
                }
                // Re-marks which row is in use now that the rows have changed.
                setUsedFile();
            }

            // A failure leaves the list as it is and stops the refresh indicators.
            @Override
            public void onFailure(int code, String message) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        }, key, index, pageNum, pid);
    }

    /**
     * Returns the row view for an adapter position. Inside the visible window the child index is
     * the position minus the first visible position; for example, first visible 4 and position 6
     * give child 2. Outside the window the position itself is passed to getChildAt.
     */
    private View getViewByPosition(RecyclerView recyclerView, int position,
                                   LinearLayoutManager linearLayoutManager) {
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = firstVisiblePosition
                + recyclerView.getChildCount() - 1;
        SearchCourseAdapter adapter = (SearchCourseAdapter) recyclerView.getAdapter();
        // With no adapter set there is nothing to map, so the caller gets null and returns early.
        if (adapter == null) {
            return null;
        }
        if (position < firstVisiblePosition || position > lastVisiblePosition) {
            return recyclerView.getChildAt(position);
        } else {
            final int childIndex = position - firstVisiblePosition;
            return recyclerView.getChildAt(childIndex);
        }
    }


    private ShareDoc shareDoc;

    /**
     * Callbacks handed to CourseChoosePopupWindow for the upload-source choices. onDestroyView
     * also calls close_window.
     */
    public interface PopupWindowClick {

        void choose_photo();

        void take_photo();

        void chooseFile();

        void close_window();

    }

    public interface OnUpdateUseUiListener {
        void onUseCourse(ShareDoc doc);
    }

    private PopupWindowClick popupWindowClick;

    /**
     * onClick passes whatever value is set here to the upload popup when the add or upload button
     * is tapped.
     */
    public void setPopupWindowClick(PopupWindowClick popupWindowClick) {
        this.popupWindowClick = popupWindowClick;
    }

    /**
     * First-use guide flag, read from preferences in onActivityCreated and passed to the menu
     * overlay when the overlay is built.
     */
    private boolean isGuide;

    /**
     * Configures the dialog window after the view exists. It relies on height having been set in
     * onCreateView, which runs earlier in the fragment lifecycle.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        // A fully transparent background and zero dim keep the room visible around the panel.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f;
        isGuide = SharePreferencesHelper.get(getActivity(), "courseFunctionGuide", false);
        params.width = ScreenScale.getScreenWidth(getActivity());
        params.height = height;
        params.windowAnimations = R.style.three_popup_animation;
        // Assigned rather than or-ed, so this becomes the window's only flag. Not-touch-modal lets
        // touches outside the window reach the views behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Anchors the window to the right and bottom edges of the screen.
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Adds the original extension back before the rename request; for example, the entered name
     * report with filetype pdf becomes report.pdf. An empty name skips the request but still hides
     * the menu and dismisses the dialog.
     */
    @Override
    public void onRenameCommit(String name) {
        if (!TextUtils.isEmpty(name)) {
            String complete = name + "." + shareDoc.getFiletype();
            CourseRequestUtil.getmInstance().onRenameCourse(shareDoc.getFileid(), complete);
        }
        moreRenameLayoutView.setVisibility(View.GONE);
        dismiss();
    }

    @Override
    public void onDelectCourse() {
        String deinfo = null;
        // A doc that is a file with category 0 is deleted; anything else is only unbound. The
        // confirmation text is chosen to match the action deleteCourse will take.
        if (shareDoc.isFile() && shareDoc.getFilecategory() == 0) {
            deinfo = getActivity().getString(R.string.sure_delect_file_media);
        } else {
            deinfo = getActivity().getString(R.string.sure_disbind_file_media);
        }
        // The delete runs only from the confirm callback, while the menu is hidden right away.
        Tools.showDialog(getActivity(), R.string.remind, deinfo, dialog -> deleteCourse(dialog));
        moreRenameLayoutView.setVisibility(View.GONE);
    }

    /**
     * Redraws all rows after a bind or unbind result, then hides the menu.
     */
    @Override
    public void onBindSuccess() {
        if (null != courseAdapter) {
            courseAdapter.notifyDataSetChanged();
        }
        moreRenameLayoutView.setVisibility(View.GONE);
    }

    @Override
    public void onRenameUi(boolean isShowRename) {
        //点击重命名按钮时的上层布局
        if (isShowRename) {
            clCourse.setVisibility(View.VISIBLE);
        } else {
            clCourse.setVisibility(View.GONE);
        }
    }


    /**
     * Routes row clicks from the adapter. The more button opens the rename/delete menu for that
     * row; any other click is handled as opening the row as a folder.
     */
    public void handleCourseItemClick(RecyclerView.Adapter adapter, View view, int position) {
        if (view.getId() == R.id.tk_iv_course_more) {
            // Stored so that the menu callbacks (rename and delete) act on this row.
            shareDoc = currentDocList.get(position);
            int[] moreImageLocation = new int[2];//弹出床布局的位置为依据位置

            View rootView = getViewByPosition(rvCourseList, position, (LinearLayoutManager) rvCourseList.getLayoutManager());
            if (rootView == null) {
                return;
            }
            rootView.getLocationOnScreen(moreImageLocation);
            // The menu is placed at the row's top edge, and its horizontal offset adds the more
            // button's width to a fixed value.
            int dialogTop = moreImageLocation[1];
            int dialogRight = 27 + rootView.findViewById(R.id.tk_iv_course_more).getWidth();

            // Built once per view and laid over the dialog content, filling the window. Later taps
            // only make it visible again.
            if (moreRenameLayoutView == null) {
                Window window = getDialog().getWindow();
                moreRenameLayoutView = new CourseMoreRenameLayoutView(getActivity(), isGuide);
                moreRenameLayoutView.setDelectRenameLisitener(this);
                window.addContentView(moreRenameLayoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                moreRenameLayoutView.setVisibility(View.VISIBLE);
            }
            moreRenameLayoutView.setDialogLayout(dialogRight, dialogTop);

            // Personal resources are renamed by bare name. The text after the last dot is cut off,
            // so notes.v2.pdf shows as notes.v2, and onRenameCommit adds the extension back. A
            // name with no dot is passed whole, and an empty or null name skips setFile.
            if (selectedType == TAB_TYPE_SOURCE_PERSONAL) {
                if (shareDoc.getFilename() != null && shareDoc.getFilename().length() > 0) {
                    if (shareDoc.getFilename().lastIndexOf(".") >= 0) {
                        moreRenameLayoutView.setFile(shareDoc.getUploadthirduserid(), shareDoc.getFilecategory(), shareDoc.getFilename().substring(0, shareDoc.getFilename().lastIndexOf(".")));
                    } else {
                        moreRenameLayoutView.setFile(shareDoc.getUploadthirduserid(), shareDoc.getFilecategory(), shareDoc.getFilename());
                    }
                }
            } else {
                //切换课程资源，清除当前课程目录记录
                if (selectedType != TAB_TYPE_SOURCE_CLASS && shareDoc.isFile()) {
                    if (fileFolderIdTemporaryList.isEmpty()) {
                        WhiteBoardManager.getInstance().getFileFolderIdList().clear();
                    }
                }
                moreRenameLayoutView.setShareDoc(shareDoc, selectedType);
            }
        } else {
            if (currentDocList.size() < position) {

                return;
            }

            // Entering a folder: its id becomes pid and is pushed with its title, and the adapter
            // switches to secondary-page mode. The root-only sections are hidden, paging and
            // search are cleared, and the folder's first page is requested.
            pid = currentDocList.get(position).getFileid();


            pidTitles.add(currentDocList.get(position).getTitle());
            fileFolderIdTemporaryList.add(currentDocList.get(position).getFileid());
            courseAdapter.setSecondaryPage(true);
            tv_title_file.setText(pidTitles.get(pidTitles.size() - 1));
            showClassRoot(false);
            resetSecondaryPgae();
            switchData();
        }
    }

    /**
     * Puts newShareDoc in place of the element of classDocList that has the same file id, keeping
     * its position. The scan stops at the first match. It also stops at the first null element or
     * element without a file id, leaving later elements unchecked. A null list or argument does
     * nothing.
     */
    public void changDocData(ShareDoc newShareDoc) {

        if (classDocList == null || newShareDoc == null) {

            return;
        }
        for (int i = 0; i < classDocList.size(); i++) {
            ShareDoc fileid = classDocList.get(i);
            if (fileid == null) {

                return;
            }
            if (classDocList.get(i).getFileid() == null) {

                return;
            }
            if (classDocList.get(i).getFileid().equals(newShareDoc.getFileid())) {
                // Removing and then adding at i keeps the new doc in the same slot.
                classDocList.remove(i);
                classDocList.add(i, newShareDoc);
                return;
            }
        }

    }

    /**
     * Builds the clickable breadcrumb. It shows the root label, then one folder title at depth 1,
     * both titles at depth 2, and at depth 3 or more an ellipsis plus the last two titles, so
     * titles A, B, C give root/.../B/C. The root part resets to the top, and the parent title
     * before the slash steps back one level.
     */
    private void setFileFolderTitle() {
        if (tv_file_folder_title == null) {
            return;
        }
        // Skips when the fragment is detached, because getString needs an attached host.
        if (!isAdded()) {
            return;
        }
        SpannableString mWorkDirectory = new SpannableString(getString(R.string.current_pos) + ":" + getString(R.string.dir_root));
        SpannableString parentPage = null;
        SpannableString currentPage = null;
        if (pidTitles.size() > 0) {
            if (pidTitles.size() == 1) {
                if (pidTitles.get(0) != null) {
                    currentPage = new SpannableString(pidTitles.get(0));
                }
            } else if (pidTitles.size() == 2) {
                currentPage = new SpannableString(pidTitles.get(0) + "/" + pidTitles.get(1));
            } else {
                parentPage = new SpannableString("...");
                currentPage = new SpannableString(pidTitles.get(pidTitles.size() - 2) + "/" + pidTitles.get(pidTitles.size() - 1));
            }
        }

        // Spans are added only when a folder is open; at the root the label stays plain text.
        if (currentPage != null) {
            ClickableSpan root = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    resetAll();
                    switchData();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(Color.GRAY);
                }
            };
            // The root link and its gray color cover the label from a fixed offset to its end.
            mWorkDirectory.setSpan(root, 5, mWorkDirectory.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mWorkDirectory.setSpan(new ForegroundColorSpan(Color.GRAY), 5, mWorkDirectory.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan folder = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Same step-back logic as the back button. At depth 0 or 1 everything resets;
                    // deeper, the top id is popped and the new top becomes pid.
                    if (fileFolderIdTemporaryList.size() <= 1) {
                        resetAll();
                    } else {
                        fileFolderIdTemporaryList.remove(fileFolderIdTemporaryList.size() - 1);
                        courseAdapter.setSecondaryPage(true);
                        pid = fileFolderIdTemporaryList.get(fileFolderIdTemporaryList.size() - 1);

                        if (pidTitles.size() > 0) {
                            pidTitles.remove(pidTitles.size() - 1);
                        }
                        if (pidTitles.size() > 0) {
                            tv_title_file.setText(pidTitles.get(pidTitles.size() - 1));
                        }
                        resetSecondaryPgae();
                    }
                    switchData();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(Color.GRAY);
                }
            };
            // Only the text before the first slash, the parent folder, is made clickable. A single
            // title has no slash and gets no span.
            int index = currentPage.toString().indexOf("/");
            if (index != -1) {
                currentPage.setSpan(new ForegroundColorSpan(Color.GRAY), 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                currentPage.setSpan(folder, 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(mWorkDirectory);
        if (parentPage != null) {

            builder.append("/");
            builder.append(parentPage);
        }
        if (currentPage != null) {
            builder.append("/").append(currentPage);
        }
        if (tv_file_folder_title != null) {
            // LinkMovementMethod is needed for the ClickableSpans to receive taps, and the
            // transparent highlight hides the tap flash.
            tv_file_folder_title.setMovementMethod(LinkMovementMethod.getInstance());
            tv_file_folder_title.setText(builder);
            tv_file_folder_title.setHighlightColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * Screen height, captured in onCreateView and used as the height of both the window and the
     * course panel.
     */
    private int height;
    /**
     * Root view of the panel, also passed to the upload-source popup when it is shown.
     */
    private View view;

    /**
     * Inflates and wires the panel and shows the locally known doc list at once. It then picks
     * which tabs the room and the user's role allow, styles the class tab and requests its first
     * page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tk_fragment_course_dialog, container, false);
        ScreenScale.scaleView(view, "CourseDialog" + view.getId());
        height = ScreenScale.getScreenHeight(getContext());
        isIntetntAdd = false;
        llyt_file = view.findViewById(R.id.llyt_file);
        tk_img_back = view.findViewById(R.id.tk_img_back);
        tv_title_file = view.findViewById(R.id.tv_title_file);
        clCourse = view.findViewById(R.id.tk_cl_course);
        clCourse.setBackgroundResource(R.color.tk_tv_course_bg);

        cl_title1 = view.findViewById(R.id.cl_title1);
        cl_title2 = view.findViewById(R.id.cl_title2);

        tv_file_folder_title = view.findViewById(R.id.tk_tv_file_folder_title);

        clUseCourse = view.findViewById(R.id.tk_cl_use_course);
        clUseCourse.setBackgroundResource(R.drawable.tk_bg_b37f59c5_6);

        llEmpty = view.findViewById(R.id.tk_ll_empty);
        ivEmpty = view.findViewById(R.id.tk_iv_empty);
        tvEmpty = view.findViewById(R.id.tk_tv_empty);
        tvUse = view.findViewById(R.id.tk_tv_use);

        ivUse1 = view.findViewById(R.id.tk_iv_use1);
        tvUse1 = view.findViewById(R.id.tk_tv_use1);
        tvUse2 = view.findViewById(R.id.tk_tv_use2);
        ivUse2 = view.findViewById(R.id.tk_iv_use2);
        ivArrow = view.findViewById(R.id.page_iv_arrow);
        etCourse = view.findViewById(R.id.tk_et_course);
        ivClearSearch = view.findViewById(R.id.tk_iv_course_clear_search);
        tvSearchResult = view.findViewById(R.id.tk_tv_course_search_result);

        ivAdd = view.findViewById(R.id.tk_iv_course_add);
        tvUploadFile = view.findViewById(R.id.tk_tv_upload_file);


        View view_space = view.findViewById(R.id.view_space);
        View view_space1 = view.findViewById(R.id.view_space1);
        tv_title_class = view.findViewById(R.id.tv_title_class);
        tv_title_public = view.findViewById(R.id.tv_title_public);
        tv_title_personal = view.findViewById(R.id.tv_title_personal);
        rvCourseList = view.findViewById(R.id.tk_rv_course_list);
        smartRefreshLayout = view.findViewById(R.id.tk_srl_course_list);
        llEmpty = view.findViewById(R.id.tk_ll_empty);
        etCourse = view.findViewById(R.id.tk_et_course);
        layoutOnlyFile = view.findViewById(R.id.tk_layout_only_file);
        tvOnlyFile = view.findViewById(R.id.tk_tv_only_show_file);
        tvAllFile = view.findViewById(R.id.tk_tv_show_all);

        layoutOnlyFile.setOnClickListener(this);
        tvOnlyFile.setOnClickListener(this);
        tvAllFile.setOnClickListener(this);
        tv_title_personal.setOnClickListener(this);
        tv_title_public.setOnClickListener(this);
        tv_title_class.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getContext());
        rvCourseList.setLayoutManager(linearLayoutManager);
        // Pull-down refresh is disabled, so user gestures only trigger onLoadMore.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);

        tk_img_back.setOnClickListener(this);
        ivAdd.setOnClickListener(this);

        ivArrow.setOnClickListener(this);
        tvUse1.setOnClickListener(this);
        tvUse2.setOnClickListener(this);
        tvUse.setOnClickListener(this);
        view.findViewById(R.id.tk_iv_use_del1).setOnClickListener(this);
        view.findViewById(R.id.tk_iv_use_del2).setOnClickListener(this);
        ivClearSearch.setVisibility(View.GONE);
        ivClearSearch.setOnClickListener(this);
        view.findViewById(R.id.tv_course_search_cancle).setOnClickListener(this);
        view.findViewById(R.id.tv_course_search_commit).setOnClickListener(this);
        view.findViewById(R.id.tk_iv_only_show_file).setOnClickListener(this);
        tvUploadFile.setOnClickListener(this);

        // Taps outside the panel close things in order: first the open rename menu, then the
        // files-only popup. Only when both are hidden does a touch outside clCourse dismiss the
        // dialog. Returning true consumes every touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (moreRenameLayoutView != null && moreRenameLayoutView.getVisibility() == View.VISIBLE) {
                    moreRenameLayoutView.setVisibility(View.GONE);
                } else if (layoutOnlyFile != null && layoutOnlyFile.getVisibility() == View.VISIBLE) {
                    layoutOnlyFile.setVisibility(View.GONE);
                } else {
                    if (!Tools.isInView(event, clCourse)) {
                        dismiss();
                    }
                }

                return true;
            }
        });

        etCourse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon once text appears and hides it when the box is emptied, in
                // each case only if the visibility actually changes.
                if (!TextUtils.isEmpty(s.toString()) && ivClearSearch.getVisibility() != View.VISIBLE) {
                    ivClearSearch.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s.toString())) {
                    if (ivClearSearch.getVisibility() == View.GONE) {
                        return;
                    }
                    ivClearSearch.setVisibility(View.GONE);
                }
            }
        });

        etCourse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard and runs the search. A hardware
                // Enter event is consumed without searching, and other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtil.hideKeyBoard(getContext(), etCourse);
                    searchDocList();
                    return true;
                }

                if (event != null) {
                    return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }

                return false;
            }
        });
        // Starts with the non-search empty state and the locally known doc list, so rows show
        // before any reply arrives.
        onEmptySwitch(false, 0);
        onUpdateRvCourse(getContext(), WhiteBoardConfig.getsInstance().getDocList(), 0);
        //进入课程标签
        selectedType = TAB_TYPE_SOURCE_CLASS;

        // The personal and public tabs and their separators appear only when room settings allow
        // them. Students and auditors never see either, which leaves just the class tab.
        if (RoomControler.isShowPersonalResources()) {
            tv_title_personal.setVisibility(View.VISIBLE);
            view_space1.setVisibility(View.VISIBLE);
        } else {
            tv_title_personal.setVisibility(View.GONE);
            view_space1.setVisibility(View.GONE);
        }

        if (RoomControler.isRelatedBackgrounCourseware()) {
            view_space.setVisibility(View.VISIBLE);
            tv_title_public.setVisibility(View.VISIBLE);
        } else {
            view_space.setVisibility(View.GONE);
            tv_title_public.setVisibility(View.GONE);
        }

        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors()) {
            tv_title_personal.setVisibility(View.GONE);
            view_space1.setVisibility(View.GONE);

            view_space.setVisibility(View.GONE);
            tv_title_public.setVisibility(View.GONE);
        }

        // A local list of two or fewer docs triggers an extra early request, in addition to the
        // one at the end of this method.
        if (WhiteBoardManager.getInstance().getDocList().size() <= 2) {
            switchData();
        }
        // Registers this dialog for personal/public list replies and for upload-finished notices.
        CourseRequestUtil.getmInstance().setOnResponseCall(this);
        ChangeCourseFileUtil.setUploadSuccess(this);


        switchType();
        switchData();

        return view;
    }


    /**
     * Uses a Dialog subclass so that any finger-up outside the files-only popup closes it. The
     * event still goes on to normal dispatch.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (layoutOnlyFile != null && layoutOnlyFile.getVisibility() == View.VISIBLE) {
                        if (!Tools.isInView(event, layoutOnlyFile)) {
                            layoutOnlyFile.setVisibility(View.GONE);
                        }
                    }
                }

                return super.dispatchTouchEvent(event);
            }
        };
    }

    /**
     * Creates the adapter on first use, or when its stored context differs from the fragment's,
     * and wires the use and item-click callbacks. In every case it attaches the adapter to the
     * list and redraws.
     */
    private void initAdapter() {
        if (courseAdapter == null || courseAdapter.mContext != getContext()) {
            courseAdapter = new SearchCourseAdapter(getContext(), currentDocList, R.layout.tk_class_course_item);
            courseAdapter.setOnUpdateUseUiListener(doc -> applyCourseDoc(doc));
            courseAdapter.setOnItemClickListener((adapter, view, position) -> handleCourseItemClick(adapter, view, position));
        }
        rvCourseList.setAdapter(courseAdapter);
        courseAdapter.notifyDataSetChanged();
    }


    /**
     * Using a doc from the list first clears the files-only filter and the search, then applies
     * the doc.
     */
    private void applyCourseDoc(ShareDoc doc) {

        isOnlyShowFile = false;

        resetSearch();
        onlyShowFileUI();
        onUseCourse(doc);
    }

    /**
     * Carries out a confirmed delete of the menu's target doc. It stops media playback if that doc
     * is the one playing locally, and forgets the used-folder path if the doc is the folder at its
     * head. It then deletes the user's own files and unbinds everything else.
     */
    private void deleteCourse(Dialog dialog) {
        if (moreRenameLayoutView != null) {
            moreRenameLayoutView.setVisibility(View.GONE);
        }

        // getLocalFileId returns the id last set through updateMediaDoc.
        if (shareDoc.isMedia() && TextUtils.equals(shareDoc.getFileid(), courseAdapter.getLocalFileId())) {
            TKRoomManager.getInstance().stopShareMedia();
        }

        if (!WhiteBoardManager.getInstance().getFileFolderIdList().isEmpty()
                && !shareDoc.isFile()
                && WhiteBoardManager.getInstance().getFileFolderIdList().get(0).equals(shareDoc.getFileid())) {
            WhiteBoardManager.getInstance().getFileFolderIdList().clear();
        }


        if (shareDoc.isFile() && shareDoc.getFilecategory() == 0) {
            //删除自己的文件
            WhiteBoardConfig.getsInstance().delRoomFile(shareDoc, RoomInfo.getInstance().getSerial(), RoomSession.isClassBegin);
        } else {
            CourseRequestUtil.getmInstance().onCancleBindCourse(shareDoc);
        }
    }

    /**
     * The active option is blue and unclickable, the other black and clickable, so a tap always
     * switches state.
     */
    private void onlyShowFileUI() {
        if (isOnlyShowFile) {
            tvOnlyFile.setClickable(false);
            tvAllFile.setClickable(true);
            tvOnlyFile.setTextColor(Color.BLUE);
            tvAllFile.setTextColor(Color.BLACK);
        } else {
            tvOnlyFile.setClickable(true);
            tvAllFile.setClickable(false);
            tvOnlyFile.setTextColor(Color.BLACK);
            tvAllFile.setTextColor(Color.BLUE);
        }
    }

    /**
     * Applies a class-tab page from inside a folder or beyond the first page. An empty index means
     * a first page, so the rows are replaced; otherwise they are appended. Replies that arrive
     * with no context, or after the dialog stopped showing, are dropped.
     */
    private void refreshClassFile(ShareDocWrapper doc) {
        if (getContext() == null || !getDialog().isShowing()) {
            return;
        }
        if (TextUtils.isEmpty(index)) {
            currentDocList.clear();
        }
        currentDocList.addAll(doc.getRoomfile());
        courseAdapter.notifyDataSetChanged();
    }


    /**
     * Returns to the top of the current tab. It clears the cursor, folder, search and filter,
     * empties the rows and both folder stacks, and resets the adapter's mode and used marker. It
     * also re-arms load-more, shows the root sections, rebuilds the breadcrumb and restyles the
     * tabs. It requests nothing, so callers follow it with switchData.
     */
    private void resetAll() {
        index = "";
        pid = "";
        key = "";
        resetSearch();
        isOnlyShowFile = false;
        onlyShowFileUI();
        currentDocList.clear();
        pidTitles.clear();
        fileFolderIdTemporaryList.clear();
        if (courseAdapter != null) {
            courseAdapter.setSelectedType(selectedType);
            courseAdapter.setUsedFileId(false, "");
            courseAdapter.setSecondaryPage(false);
        }
        // Re-enables load-more after an earlier last-page reply locked it.
        smartRefreshLayout.resetNoMoreData();
        showClassRoot(true);
        setFileFolderTitle();
        switchType();
    }

    /**
     * Clears only the cursor, search key and folder navigation, plus the breadcrumb, without
     * touching the list views or the adapter. It is called when the view is destroyed.
     */
    private void resetData() {
        index = "";
        pid = "";
        key = "";
        pidTitles.clear();
        fileFolderIdTemporaryList.clear();
        setFileFolderTitle();
    }

    /**
     * Clears the typed query and its highlight in the adapter and hides the clear icon.
     * courseAdapter must already exist.
     */
    private void resetSearch() {
        key = "";
        etCourse.setText("");
        etCourse.clearFocus();
        courseAdapter.setSearchKey("");
        ivClearSearch.setVisibility(View.GONE);
    }

    /**
     * Prepares for the first page of a newly entered or re-entered folder. It resets search,
     * cursor, filter and breadcrumb, re-arms load-more and empties the rows.
     */
    private void resetSecondaryPgae() {
        resetSearch();
        smartRefreshLayout.resetNoMoreData();
        index = "";
        key = "";
        isOnlyShowFile = false;
        onlyShowFileUI();
        setFileFolderTitle();
        currentDocList.clear();
    }

    /**
     * At the class-tab root the search runs locally, filtering the doc list by file name. Inside a
     * folder or on the other tabs, the key is sent with the request from switchData. An empty key
     * keeps every doc that has a name, since every string contains the empty string.
     */
    private void searchDocList() {
        KeyBoardUtil.hideKeyBoard(getContext(), etCourse);
        index = "";
        key = etCourse.getText().toString();
        courseAdapter.setSearchKey(key);
        if (selectedType == TAB_TYPE_SOURCE_CLASS && fileFolderIdTemporaryList.isEmpty()) {
            classDocList = WhiteBoardConfig.getsInstance().getDocList();
            // Removing at i shifts the next element into slot i, so i is stepped back to check it
            // again. For example, key x over [p, q] removes p, then checks q in slot 0.
            for (int i = 0; i < classDocList.size(); i++) {
                if (classDocList.get(i).getFilename() == null || !classDocList.get(i).getFilename().contains(key)) {
                    classDocList.remove(i);
                    i--;
                }
            }

            // The value 2 marks search mode here and in onUpdateRvCourse, where it keeps the
            // result-count label visible.
            onEmptySwitch(true, 2);
            onUpdateRvCourse(getContext(), classDocList, 2);
            tvSearchResult.setVisibility(View.VISIBLE);
            // The count is passed as text so that onSetKeyColor can color it inside the result
            // sentence.
            String result = classDocList.size() + "";
            tvSearchResult.setText(onSetKeyColor(result));
        } else {
            switchData();
        }
    }

    /**
     * Tells the adapter which root row is in use. Only the class tab at the root gets a marker;
     * inside a folder the marker is cleared. The target id is the current file's id, or the media
     * doc's id when no file is set. A file row with that id sets the used flag. A folder row
     * matching the first id of the used-folder path makes that folder's id the marked one.
     */
    private void setUsedFile() {
        if (selectedType != TAB_TYPE_SOURCE_CLASS) {
            return;
        }

        if (!fileFolderIdTemporaryList.isEmpty()) {
            courseAdapter.setUsedFileId(false, "");
            return;
        }

        ShareDoc showFile = WhiteBoardManager.getInstance().getCurrentFileDoc();
        ShareDoc media = WhiteBoardManager.getInstance().getCurrentMediaDoc();
        ArrayList<String> fileFolderList = WhiteBoardManager.getInstance().getFileFolderIdList();

        boolean isUsedFile = false;
        String file_fileid = "";
        if (showFile != null) {
            file_fileid = showFile.getFileid();
        } else {
            if (media != null) {
                file_fileid = media.getFileid();
            }
        }

        for (int i = 0; i < currentDocList.size(); i++) {
            // This local variable shadows the shareDoc field, so the menu's target is not changed
            // here.
            ShareDoc shareDoc = currentDocList.get(i);
            String fileid = shareDoc.getFileid();
            if (shareDoc.isFile()) {
                if (TextUtils.equals(file_fileid, fileid)) {
                    isUsedFile = true;
                }
            } else {
                if (fileFolderList.size() > 0) {
                    String folderId = fileFolderList.get(0);
                    if (TextUtils.equals(fileid, folderId)) {
                        file_fileid = folderId;
                    }
                }
            }
        }

        courseAdapter.setUsedFileId(isUsedFile, file_fileid);
    }

    /**
     * true shows the two title rows, the in-use label, arrow and panel, and hides the folder
     * header. false shows the folder header and hides those controls, keeping the second title row
     * only on the class tab.
     */
    private void showClassRoot(boolean classRoot) {
        if (classRoot) {
            llyt_file.setVisibility(View.GONE);
            cl_title1.setVisibility(View.VISIBLE);
            cl_title2.setVisibility(View.VISIBLE);
            tvUse.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            clUseCourse.setVisibility(View.VISIBLE);
        } else {
            llyt_file.setVisibility(View.VISIBLE);
            if (selectedType == TAB_TYPE_SOURCE_CLASS) {
                cl_title2.setVisibility(View.VISIBLE);
            } else {
                cl_title2.setVisibility(View.GONE);
            }
            cl_title1.setVisibility(View.GONE);
            tvUse.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
            clUseCourse.setVisibility(View.GONE);
        }
    }

    /**
     * Requests data for the selected tab with the current key, cursor and folder. The class tab
     * goes through getRoomFile; the other two go through CourseRequestUtil, whose replies arrive
     * in onSuccess or onFailure.
     */
    private void switchData() {
        switch (selectedType) {
            case TAB_TYPE_SOURCE_CLASS:
                getRoomFile();
                break;
            case TAB_TYPE_SOURCE_PERSONAL:
            case TAB_TYPE_SOURCE_PUBLIC:
                CourseRequestUtil.getmInstance().onGetCourse(key, index, pageNum, pid, selectedType);
                break;
        }
    }

    /**
     * Restyles the tab labels. All three are first reset to normal size (18 on pads, 14 on
     * phones), dim color and regular weight, and the class-only controls are hidden. The selected
     * tab is then enlarged to 22 or 18, turned white and bolded. The class tab also shows the
     * in-use controls again, and shows the add button only when room upload is set to 1 and the
     * user is a teacher.
     */
    private void switchType() {

        if (Tools.isPad(getContext())) {
            tv_title_class.setTextSize(18);
            tv_title_personal.setTextSize(18);
            tv_title_public.setTextSize(18);
        } else {
            tv_title_class.setTextSize(14);
            tv_title_personal.setTextSize(14);
            tv_title_public.setTextSize(14);
        }
        tv_title_class.setTextColor(getContext().getColor(R.color.color_ccffffff));
        tv_title_personal.setTextColor(getContext().getColor(R.color.color_ccffffff));
        tv_title_public.setTextColor(getContext().getColor(R.color.color_ccffffff));
        tv_title_class.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_title_personal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_title_public.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tvUse.setVisibility(View.GONE);
        ivArrow.setVisibility(View.GONE);
        clUseCourse.setVisibility(View.GONE);
        ivAdd.setVisibility(View.GONE);

        switch (selectedType) {
            case TAB_TYPE_SOURCE_CLASS:
                if (Tools.isPad(getContext())) {
                    tv_title_class.setTextSize(22);
                } else {
                    tv_title_class.setTextSize(18);
                }
                if (RoomInfo.getInstance().getOpen_uploadfile() == 1) {
                    ivAdd.setVisibility(TKUserUtil.mySelf_isTeacher() ? View.VISIBLE : View.GONE);
                }
                tv_title_class.setTextColor(getContext().getColor(R.color.white));
                tv_title_class.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvUse.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.VISIBLE);
                clUseCourse.setVisibility(View.VISIBLE);
                break;
            case TAB_TYPE_SOURCE_PUBLIC:
                if (Tools.isPad(getContext())) {
                    tv_title_public.setTextSize(22);
                } else {
                    tv_title_public.setTextSize(18);
                }
                smartRefreshLayout.setVisibility(View.VISIBLE);
                tv_title_public.setTextColor(getContext().getColor(R.color.white));
                tv_title_public.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case TAB_TYPE_SOURCE_PERSONAL:

                if (Tools.isPad(getContext())) {
                    tv_title_personal.setTextSize(22);
                } else {
                    tv_title_personal.setTextSize(18);
                }
                tv_title_personal.setTextColor(getContext().getColor(R.color.white));
                tv_title_personal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * Does nothing when no fragment manager holds the dialog. Otherwise it dismisses while
     * allowing state loss, so a call made after the host saved its state does not throw.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets no title bar and the alert-dialog theme; this must happen in onCreate, before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Base_AlertDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears navigation so that a reopened dialog starts at the root. The menu overlay
        // belonged to the destroyed window, so it is dropped and rebuilt on next use.
        resetData();
        moreRenameLayoutView = null;
        // Tells the popup-window owner that the window closed, unless isIntetntAdd is set.
        if (popupWindowClick != null && !isIntetntAdd) {
            popupWindowClick.close_window();
        }
    }

    /**
     * Reset to false in onCreateView; while it is true, onDestroyView skips close_window.
     */
    private boolean isIntetntAdd;

    @Override
    public void onClick(View v) {

        // The add and upload buttons open the shared upload-source popup and hand it the current
        // popup callbacks.
        if (v.getId() == R.id.tk_iv_course_add || v.getId() == R.id.tk_tv_upload_file) {
            CourseChoosePopupWindow.getInstance().setPopupWindowClick(popupWindowClick);
            CourseChoosePopupWindow.getInstance().showPopupWindow(getActivity(), view, ivAdd);

        } else if (v.getId() == R.id.tv_course_search_cancle) {
            // Cancel clears the query, restores the non-search empty state and reloads the current
            // list.
            resetSearch();
            onEmptySwitch(false, 0);
            switchData();
        } else if (v.getId() == R.id.tv_course_search_commit) {
            searchDocList();
        } else if (v.getId() == R.id.tk_iv_course_clear_search) {
            // Clear only empties the box and the highlight; the list reloads only on search or
            // cancel.
            etCourse.setText("");
            courseAdapter.setSearchKey("");
            ivClearSearch.setVisibility(View.GONE);
        } else if (v.getId() == R.id.page_iv_arrow || v.getId() == R.id.tk_tv_use) {

            // Toggles the in-use panel. It does nothing when neither the current file nor the
            // current media doc has a name.
            ShareDoc file = WhiteBoardManager.getInstance().getCurrentFileDoc();
            ShareDoc mediaDoc = WhiteBoardManager.getInstance().getCurrentMediaDoc();
            if (TextUtils.isEmpty(file.getFilename()) && TextUtils.isEmpty(mediaDoc.getFilename())) {

                return;
            }
            isTop = !isTop;
            ivArrow.setImageResource(isTop ? R.drawable.tk_icon_course_xiala_default : R.drawable.tk_icon_course_up_default);
            clUseCourse.setVisibility(isTop ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.tk_iv_use_del1) {
            // While class is running, only users allowed to draw may remove the in-use file.
            if (RoomSession.isClassBegin && !TKUserUtil.mySelf().isCanDraw()) {

                return;
            }

            // Removing the in-use file switches to the blank board. During class the page is
            // published to everyone; before class it only changes locally. The panel then keeps
            // the current media.
            ShareDoc blankShareDoc = WhiteBoardManager.getInstance().getmBlankShareDoc();
            if (RoomSession.isClassBegin) {
                JSONObject jsonobj = Packager.pageSendData(blankShareDoc);
                if (TKUserUtil.mySelf().isCanDraw()) {
                    TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", RoomPubMsgToIdUtil.getInstance().getToAll(), jsonobj.toString(), true, null, null);
                }
            } else {
                WhiteBoardConfig.getsInstance().localChangeDoc(blankShareDoc);
            }
            onUseCourse(blankShareDoc, WhiteBoardManager.getInstance().getCurrentMediaDoc());
            courseAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.tk_iv_use_del2) {
            if (RoomSession.isClassBegin && !TKUserUtil.mySelf().isCanDraw()) {

                return;
            }

            // Removing the in-use media stops sharing, and for mp4 also deletes the room's
            // VideoWhiteboard message. The panel is then redrawn with an empty ShareDoc as the
            // media.
            if (Tools.isMp4(WhiteBoardManager.getInstance().getCurrentMediaDoc().getFiletype())) {
                TKRoomManager.getInstance().stopShareMedia();
                TKRoomManager.getInstance().delMsg("VideoWhiteboard", "VideoWhiteboard", RoomPubMsgToIdUtil.getInstance().getToAll(), null);
            } else {
                TKRoomManager.getInstance().stopShareMedia();
            }
            onUseCourse(WhiteBoardManager.getInstance().getCurrentFileDoc(), new ShareDoc());
            courseAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.tk_tv_use1) {
            // Scrolls to the row whose file id equals the tag set by onUseCourse. The loop does
            // not stop at a match, so the last match wins.
            for (int i = 0; i < classDocList.size(); i++) {
                if (classDocList.get(i) != null && tvUse1.getTag() != null && tvUse1.getTag().equals(classDocList.get(i).getFileid())) {
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                }
            }
        } else if (v.getId() == R.id.tk_tv_use2) {
            for (int i = 0; i < classDocList.size(); i++) {
                if (classDocList.get(i) != null && tvUse2.getTag() != null && tvUse2.getTag().equals(classDocList.get(i).getFileid())) {
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                }
            }

        } else if (v.getId() == R.id.tv_title_personal) {
            //我的资源
            selectedType = TAB_TYPE_SOURCE_PERSONAL;
            // switchType styles the tab, resetAll clears state and restyles, and switchData loads
            // the first page; all three tabs use this same order.
            switchType();
            resetAll();
            switchData();
        } else if (v.getId() == R.id.tv_title_public) {
            //公共资源
            selectedType = TAB_TYPE_SOURCE_PUBLIC;
            switchType();
            resetAll();
            switchData();
        } else if (v.getId() == R.id.tv_title_class) {
            //课程资源
            selectedType = TAB_TYPE_SOURCE_CLASS;
            switchType();
            resetAll();
            switchData();
        } else if (v.getId() == R.id.tk_img_back) {
            // Back at depth 0 or 1 returns to the tab root. Deeper, it pops the top folder id and
            // title, makes the new top the pid and clears paging, then reloads.
            if (fileFolderIdTemporaryList.size() <= 1) {
                resetAll();
            } else {
                fileFolderIdTemporaryList.remove(fileFolderIdTemporaryList.size() - 1);
                courseAdapter.setSecondaryPage(true);
                pid = fileFolderIdTemporaryList.get(fileFolderIdTemporaryList.size() - 1);

                //删除最后一项
                if (pidTitles.size() > 0) {
                    pidTitles.remove(pidTitles.size() - 1);
                }
                if (pidTitles.size() > 0) {
                    tv_title_file.setText(pidTitles.get(pidTitles.size() - 1));
                }
                resetSecondaryPgae();
            }
            switchData();
        } else if (v.getId() == R.id.tk_iv_only_show_file) {
            // Opens the files-only popup, with its options styled from the current flag.
            onlyShowFileUI();
            layoutOnlyFile.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tk_tv_only_show_file) {
            // Each option sets the flag, restyles both options, then filters or restores the rows.
            isOnlyShowFile = true;
            onlyShowFileUI();
            isOnlyShowFile();
        } else if (v.getId() == R.id.tk_tv_show_all) {
            isOnlyShowFile = false;
            onlyShowFileUI();
            isOnlyShowFile();
        }
    }

    /**
     * 根据是只看文件还是显示所有隐藏或显示目录
     */
    public void isOnlyShowFile() {
        // Turning the filter on saves the full rows, then removes folders from currentDocList in
        // place, walking backwards so removals do not shift rows still to be checked. Turning it
        // off puts back whatever the snapshot last held.
        if (isOnlyShowFile) {
            currentDocAllList.clear();
            currentDocAllList.addAll(currentDocList);
            if (currentDocList != null && currentDocList.size() != 0) {
                for (int i = currentDocList.size() - 1; i >= 0; i--) {
                    if (!currentDocList.get(i).isFile()) {

                        currentDocList.remove(i);
                    }
                }
            }
        } else {
            currentDocList.clear();
            currentDocList.addAll(currentDocAllList);
        }


        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 纯音频教室中移除mp4课件
     */
    public void notifyDataChangeOnlyAudioRoom() {
        // Reloads from WhiteBoardConfig's doc list and, in audio-only rooms, removes mp4 docs by
        // walking backwards. The removals act on the same list object that getDocList returned.
        List<ShareDoc> data = WhiteBoardConfig.getsInstance().getDocList();
        this.classDocList = data;

        if (RoomSession.isOnlyAudioRoom) {
            if (classDocList != null && classDocList.size() != 0) {
                for (int i = classDocList.size() - 1; i >= 0; i--) {
                    ShareDoc shareDoc = classDocList.get(i);

                    if ("mp4".equals(shareDoc.getFiletype())) {
                        classDocList.remove(i);
                    }
                }
            }
        }
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }
    }

    private TextView tv_file_folder_title;

    /**
     * Sets up the empty state. Non-teachers get no icon, text or upload link. For teachers,
     * isSearch picks the search or the no-course icon and text. A searchResult of 1 hides the icon
     * and uses the alternate search text, and the upload link shows only on pads outside search.
     */
    public void onEmptySwitch(boolean isSearch, int searchResult) {

        if (!TKUserUtil.mySelf_isTeacher()) {
            ivEmpty.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
            tvUploadFile.setVisibility(View.GONE);

            return;
        }
        ivEmpty.setImageResource(isSearch ? R.drawable.tk_cloud_search_none : R.drawable.tk_course_none);
        ivEmpty.setVisibility(isSearch && searchResult == 1 ? View.GONE : View.VISIBLE);
        tvEmpty.setText(isSearch ? (searchResult == 1 ? R.string.tk_not_search_course1 : R.string.tk_not_search_course) : R.string.tk_not_course);

        if (Tools.isPad(getContext())) {
            tvUploadFile.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        } else {
            tvUploadFile.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //动态适配课程区宽高
        RelativeLayout.LayoutParams clCourse1LayoutParams = (RelativeLayout.LayoutParams) clCourse.getLayoutParams();
        // Scales the panel width by 442/1024 of the screen width; for example, a 2048-pixel screen
        // gives 884. Multiplying before dividing keeps integer division from truncating the ratio
        // to zero.
        clCourse1LayoutParams.width = 442 * ScreenScale.getScreenWidth(getContext()) / 1024;
        clCourse1LayoutParams.height = height;
        clCourse.setLayoutParams(clCourse1LayoutParams);
    }


    /**
     * Applies a chosen doc to the room. A media doc becomes the media and keeps the current file;
     * any other doc becomes the file and keeps the current media. The panel is redrawn first, then
     * the full-screen message is removed and the doc is either started as shared media or shown as
     * the whiteboard page.
     */
    public void onUseCourse(ShareDoc shareDoc) {
        onUseCourse(shareDoc.isMedia() ? WhiteBoardManager.getInstance().getCurrentFileDoc() : shareDoc,
                shareDoc.isMedia() ? shareDoc : WhiteBoardManager.getInstance().getCurrentMediaDoc());

        // A doc marked as not existing clears both folder paths.
        if (shareDoc.isNotExists()) {
            WhiteBoardManager.getInstance().getFileFolderIdList().clear();
            fileFolderIdTemporaryList.clear();
        }

        TKRoomManager.getInstance().delMsg("CourseFullScreen",
                "CourseFullScreen",
                RoomPubMsgToIdUtil.getInstance().getToExauditor(), "");
        if (shareDoc.isMedia()) {
            WhiteBoardManager.getInstance().setCurrentMediaDoc(shareDoc);
            TKRoomManager.getInstance().stopShareMedia();
            String filePath = shareDoc.getSwfpath();
            if (filePath != null && !filePath.isEmpty()) {
                int filePoIndex = filePath.lastIndexOf('.');
                if (filePoIndex != -1) {
                    filePath = String.format("%s-%d%s", filePath.substring(0, filePoIndex), 1,
                            filePath.substring(filePoIndex));
                    String fileServerUrl = "https://" + WhiteBoardConfig.getsInstance().getFileServerUrl() +
                            ":" + WhiteBoardConfig.getsInstance().getFileServerPort() + filePath;
                    HashMap<String, Object> shareMediaAttrs = new HashMap<>();
                    shareMediaAttrs.put("filename", shareDoc.getFilename());
                    shareMediaAttrs.put("fileid", shareDoc.getFileid());
                    shareMediaAttrs.put("source", "mediaFileList");
                    // pauseWhenOver follows the room setting for mp4 and is false for every other
                    // type.
                    shareMediaAttrs.put("pauseWhenOver", Tools.isMp4(shareDoc.getFiletype()) ? RoomControler.isNotCloseVideoPlayer() : false);
                    // During class the media goes to everyone; otherwise it goes only to this
                    // user's peer id.
                    TKRoomManager.getInstance().startShareMedia(fileServerUrl, Tools.isMp4(shareDoc.getFiletype()),
                            RoomSession.isClassBegin ? RoomPubMsgToIdUtil.getInstance().getToAll() : TKUserUtil.mySelf().getPeerId()
                            , shareMediaAttrs);
                }
            }
        } else {
            //切换ppt的时候如果是手机H5转mp4， 则先停止播放
            if (RoomSession.isPublishMp4) {
                if (!WhiteBoardManager.getInstance().getCurrentMediaDoc().isMedia()) {
                    if (!TextUtils.equals(WhiteBoardManager.getInstance().getMediaSource(), "mediaFileList")) {
                        ShareDoc doc = WhiteBoardManager.getInstance().getCurrentFileDoc();
                        if (doc.isDynamicPPT()) {
                            TKRoomManager.getInstance().stopShareMedia();
                        }
                    }
                }
            }
            // The folder path the user browsed to replaces the stored path and becomes the used
            // file's location.
            WhiteBoardManager.getInstance().getFileFolderIdList().clear();
            WhiteBoardManager.getInstance().getFileFolderIdList().addAll(fileFolderIdTemporaryList);

            WhiteBoardManager.getInstance().setCurrentFileDoc(shareDoc);


            //删除服务器缓存
            TKRoomManager.getInstance().delMsg("NewPptTriggerActionClick",
                    "NewPptTriggerActionClick",
                    RoomPubMsgToIdUtil.getInstance().getToExauditorAddSender(), "");

            // The page is sent to everyone during class, or only to this user before class.
            SendingSignalling.getInstance().sendShowPageWithChangeCourse(RoomSession.isClassBegin ? RoomPubMsgToIdUtil.getInstance().getToAll() :
                    TKUserUtil.mySelf().getPeerId(), Packager.pageSendData(shareDoc).toString(), RoomSession.isClassBegin);
        }
    }


    /**
     * Redraws the in-use panel from a file doc and a media doc, counting how many of them have
     * names: 0, 1 or 2. With 0 the panel collapses. The first row shows the file, or the media
     * when the file has no name, and the second row appears only when both are named. Each row's
     * tag holds the doc's file id for the scroll-to-row clicks.
     */
    public void onUseCourse(ShareDoc file, ShareDoc mediaDoc) {
        // A file that carries its own folder-id list installs that list as the used path.
        if (file.getUseFileFolderIdList() != null && !file.getUseFileFolderIdList().isEmpty()) {
            WhiteBoardManager.getInstance().setFileFolderIdList(file.getUseFileFolderIdList());
        }
        if (fileFolderIdTemporaryList.isEmpty() && courseAdapter != null) {
            courseAdapter.setUsedFileId(false, "");
        }

        // tvUse2 is null before onCreateView, so the view updates below are skipped then.
        if (tvUse2 == null) {
            return;
        }
        int count = 0;
        if (TextUtils.isEmpty(file.getFilename())) {
            if (TextUtils.isEmpty(mediaDoc.getFilename())) {
                count = 0;
            } else {
                count = 1;
            }
        } else {
            if (TextUtils.isEmpty(mediaDoc.getFilename())) {
                count = 1;
            } else {
                count = 2;
            }
        }
        if (tvUse != null && getActivity() != null) {
            tvUse.setText(getActivity().getString(R.string.tk_course_use1, count));
        }
        if (count == 0) {
            ivArrow.setImageResource(R.drawable.tk_icon_xiala_default);
            clUseCourse.setVisibility(View.GONE);
            return;
        }

        if (count == 2) {
            tvUse2.setVisibility(View.VISIBLE);
            ivUse2.setVisibility(View.VISIBLE);
        } else {
            tvUse2.setVisibility(View.GONE);
            ivUse2.setVisibility(View.GONE);
        }


        tvUse1.setTag(TextUtils.isEmpty(file.getFilename()) ? mediaDoc.getFileid() : file.getFileid());
        tvUse1.setText(TextUtils.isEmpty(file.getFilename()) ? mediaDoc.getFilename() : file.getFilename());
        // A file with no id shows the share_pad label instead of a name.
        if (TextUtils.isEmpty(file.getFileid())) {
            tvUse1.setText(R.string.share_pad);
        }
        // Shows the audio icon only when the row holds a non-mp4 media doc; otherwise it shows the
        // course icon.
        ivUse1.setImageResource(TextUtils.isEmpty(file.getFilename()) && !Tools.isMp4(mediaDoc.getFiletype()) ? R.drawable.tk_ic_course_mp3_use : R.drawable.tk_ic_course_use);
        if (count == 2) {
            tvUse2.setTag(mediaDoc.getFileid());
            tvUse2.setText(mediaDoc.getFilename());
            ivUse2.setImageResource(Tools.isMp4(mediaDoc.getFiletype()) ? R.drawable.tk_ic_course_use : R.drawable.tk_ic_course_mp3_use);
        }
    }


    /**
     * Shows a new doc list. It redraws the in-use panel and stores the list as classDocList. At
     * the class-tab root it also copies the list into the adapter's rows and attaches the adapter.
     * A type of 2 keeps the search result label; any other type hides it.
     */
    public void onUpdateRvCourse(Context mContext, List<ShareDoc> docList, int type) {
        onUseCourse(WhiteBoardManager.getInstance().getCurrentFileDoc(), WhiteBoardManager.getInstance().getCurrentMediaDoc());
        classDocList = docList;
        if (selectedType == TAB_TYPE_SOURCE_CLASS && fileFolderIdTemporaryList.isEmpty()) {
            currentDocList.clear();
            currentDocList.addAll(docList);
            initAdapter();
        }
        // Passes the whiteboard bitmap from setWhiteBroadView to the adapter when one has been
        // taken.
        if (whiteBroad != null) {
            courseAdapter.setWhiteBroad(whiteBroad);
        }
        if (type != 2) {
            if (tvSearchResult != null) {
                tvSearchResult.setVisibility(View.GONE);
            }
        }

        if (llEmpty != null && mContext != null) {
            if (TabletDeviceUtil.isTabletDevice(mContext)) {
                TKUserUtil.mySelf_isPatrolAndParent();
            }
            llEmpty.setVisibility(View.GONE);
        }

        if (llEmpty != null && llEmpty.getVisibility() == View.VISIBLE) {
            if (TKUserUtil.mySelf_isPatrolAndParent()) {
                tvUploadFile.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lighter update for outside callers. It handles the class-root rows the same way, but only
     * notifies the adapter and never creates one, and it redraws the in-use panel last.
     */
    public void onUpdateRvCourse(List<ShareDoc> docList) {
        classDocList = docList;
        if (selectedType == TAB_TYPE_SOURCE_CLASS && fileFolderIdTemporaryList.isEmpty()) {
            currentDocList.clear();
            currentDocList.addAll(docList);
        }
        if (rvCourseList != null && courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }
        onUseCourse(WhiteBoardManager.getInstance().getCurrentFileDoc(), WhiteBoardManager.getInstance().getCurrentMediaDoc());
    }


    /**
     * Formats the result sentence with the size of classDocList and colors the first occurrence of
     * text in it; for example, with 3 results the first 3 in the sentence is colored.
     */
    public SpannableString onSetKeyColor(String text) {
        String string = getString(R.string.tk_tv_course_result, classDocList.size());
        SpannableString ss = new SpannableString(string);
        ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.tk_course_state));
        int start = string.indexOf(text);
        int end = string.indexOf(text) + text.length();
        ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Bitmap of the whiteboard view, kept until a later laid-out view replaces it.
     */
    private Bitmap whiteBroad;

    public void setWhiteBroadView(RelativeLayout relativeLayout) {
        // A view that has not been laid out has zero size, so no bitmap is taken and the previous
        // one stays.
        if (relativeLayout.getWidth() > 0 && relativeLayout.getHeight() > 0) {
            this.whiteBroad = ViewUtils.viewConversionBitmap(relativeLayout);
        }
    }

    public void setShareMediaAttrs(Map<String, Object> shareMediaAttrs) {
        if (courseAdapter != null) {
            courseAdapter.setShareMediaAttrs(shareMediaAttrs);
        }
    }

    /**
     * An id of -1 resets the current media doc to an empty ShareDoc. In every case the adapter
     * records the id, which deleteCourse compares against.
     */
    public void updateMediaDoc(String fileId) {
        if (TextUtils.equals(fileId, "-1")) {
            WhiteBoardManager.getInstance().setCurrentMediaDoc(new ShareDoc());
        }
        if (courseAdapter != null) {
            courseAdapter.setLocalFileId(fileId);
        }
    }


    /**
     * After an upload, the rows are reloaded from WhiteBoardConfig's doc list.
     */
    @Override
    public void fileUpSuccess() {
        onUpdateRvCourse(getContext(), WhiteBoardConfig.getsInstance().getDocList(), 0);
    }

    /**
     * Leaves secondary-page mode so the adapter starts in root style the next time the dialog is
     * shown.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (courseAdapter != null) {
            courseAdapter.setSecondaryPage(false);
        }
        super.onDismiss(dialog);
    }

    /**
     * Queues removal of this fragment before showing it, so the shared instance can be shown
     * again. Any exception is printed and the dialog stays hidden.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles personal/public list replies; replies are dropped when the fragment is detached or
     * the dialog is not showing. It stops both indicators, locks the footer on the last page,
     * replaces rows for a first page (empty index) or appends otherwise, and saves the cursor.
     * Adding SearchCourseBean items to the ShareDoc list compiles only because SearchCourseBean is
     * a ShareDoc subtype.
     */
    @Override
    public void onSuccess(List<SearchCourseBean> list, String currentIndex, int isLastPage, int pages) {
        if (getContext() == null || !getDialog().isShowing()) {
            return;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (isLastPage == 1) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (TextUtils.isEmpty(index)) {
            currentDocList.clear();
        }
        this.currentIndex = currentIndex;
        currentDocList.addAll(list);
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses onSuccess with an empty page. A first-page failure empties the rows, and currentIndex
     * resets to empty, so the next load-more fetches the first page again.
     */
    @Override
    public void onFailure(boolean isSuccess, String message) {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        onSuccess(new ArrayList<SearchCourseBean>(), "", 0, 0);
    }

    /**
     * An empty cursor makes the next reply replace the rows.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        index = "";
        switchData();
    }

    /**
     * Continues from the cursor of the last successful page. After a failure that cursor is empty,
     * so the first page is fetched and replaces the rows.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        index = currentIndex;
        switchData();
    }

}

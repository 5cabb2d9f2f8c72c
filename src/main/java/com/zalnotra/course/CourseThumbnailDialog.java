/*
 * Shows a side panel listing a thumbnail of every page of the current whiteboard document and
 * switches pages when one is tapped. setBundle packs position, gravity, height and page ratio, and
 * resolveBundle reads them back into fields. initView sets the title and close button. initData
 * sizes the window, builds one bean per page, computes the thumbnail height and selects and
 * scrolls to the current page. selectPage jumps a dynamic PPT to the page (and its saved step if
 * one exists). For other documents it broadcasts a ShowPage message once class has begun, or
 * otherwise changes the page only on this device.
 */
package com.zalnotra.course;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.bean.ShareDoc;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.common.Packager;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.talmeno.utils.WhiteBoardChangeBgUtil;
import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.ui.dialog.BaseFragmentDialog;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;

/**
 * 课程列表dialog
 */
public class CourseThumbnailDialog extends BaseFragmentDialog {

    /**
     * Argument keys shared by setBundle and resolveBundle; both sides must use the same constants
     * for the values to round-trip.
     */
    public static final String KEY_X = "key_x";
    public static final String KEY_Y = "key_Y";
    public static final String KEY_GRAVITY = "key_gravity";
    public static final String KEY_ROOT_HEIGHT = "key_root_height";
    public static final String KEY_DOC_RATIO = "key_doc_ratio";

    /**
     * Reused across openings and cleared in initData, so reopening the dialog does not append
     * duplicate pages.
     */
    private final ArrayList<DocThumbnailBean> docThumbnailBeans = new ArrayList<>();
    private CourseThumbnailAdapter courseAdapter;
    private RecyclerView recyclerView;

    private ShareDoc shareDoc;

    /**
     * Pixel height used for both the dialog window and its content view.
     */
    private int rootViewHeight;
    /**
     * Page width-to-height ratio used to derive thumbnail height; 0 means unknown and selects a
     * 16:9 fallback.
     */
    private double docRatio;

    /**
     * Only builds and returns the bundle; the caller is responsible for handing it to the dialog.
     */
    public Bundle setBundle(int x, int y, int rootViewHeight, double docRatio, int gravity) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_X, x);
        bundle.putInt(KEY_Y, y);
        bundle.putInt(KEY_GRAVITY, gravity);
        bundle.putInt(KEY_ROOT_HEIGHT, rootViewHeight);
        bundle.putDouble(KEY_DOC_RATIO, docRatio);
        return bundle;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tk_course_thumbnail_dialog;
    }

    @Override
    public void resolveBundle(Bundle bundle) {
        // showX, showY and gravity are fields of the base dialog; missing keys default to 0.
        showX = bundle.getInt(KEY_X, 0);
        showY = bundle.getInt(KEY_Y, 0);
        gravity = bundle.getInt(KEY_GRAVITY, 0);
        rootViewHeight = bundle.getInt(KEY_ROOT_HEIGHT, 0);
        docRatio = bundle.getDouble(KEY_DOC_RATIO, 0);
    }

    @Override
    public void initView(View contentView) {
        ScreenScale.scaleView(contentView, "CourseDialog" + contentView.getId());
        ((TextView) contentView.findViewById(R.id.tk_tv_course_name)).setText(WhiteBoardManager.getInstance().getCurrentFileDoc().getFilename());

        contentView.findViewById(R.id.tk_iv_close).setOnClickListener(view -> dismissDialog(view));

        recyclerView = contentView.findViewById(R.id.tk_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    @Override
    public void initData() {
        // Width scales 236 by the screen width over 1024, so a 2048 px wide screen gives a 472 px
        // wide panel.
        getDialog().getWindow().setLayout((int) (236 * ScreenScale.getScreenWidth(mContext) / 1024f), rootViewHeight);
        getView().getLayoutParams().height = rootViewHeight;

        shareDoc = WhiteBoardManager.getInstance().getCurrentFileDoc();
        docThumbnailBeans.clear();

        // Page numbers run from 1 to pagenum inclusive; a document with zero pages produces an
        // empty list.
        for (int i = 1; i <= shareDoc.getPagenum(); i++) {
            DocThumbnailBean docThumbnailBean = new DocThumbnailBean(shareDoc.getDocThumb(i), i);
            docThumbnailBeans.add(docThumbnailBean);
        }

        int docHeight;

        // Thumbnail width is 192/1024 of the screen width. For a 1024 px screen that is 192, so
        // ratio 1.5 gives 128 px and ratio 0 gives 192 * 9 / 16 = 108 px.
        docHeight = (int) (192 * (ScreenScale.getScreenWidth(mContext) / 1024f));
        if (docRatio != 0) {
            docHeight = (int) (docHeight / docRatio);
        } else {
            docHeight = docHeight * 9 / 16;
        }

        courseAdapter = new CourseThumbnailAdapter(getContext(), docThumbnailBeans, docHeight);
        recyclerView.setAdapter(courseAdapter);
        // The document's current page is 1-based and the adapter index is 0-based, so page 3
        // selects row 2.
        courseAdapter.setCurrentPosition(shareDoc.getCurrentPage() - 1);
        courseAdapter.notifyDataSetChanged();

        courseAdapter.setOnItemClickListener((adapter, view, position) -> selectPage(adapter, view, position));

        // When the panel fits more than two thumbnails plus 20 dp and a page exists beyond the
        // next one, it scrolls to the row after the current one. For page 3 of 10 that is row 3.
        // Otherwise it scrolls to the current row, and does nothing on page 1, because 0 > 0 is
        // false.
        if (rootViewHeight > docHeight * 2 + KeyBoardUtil.dp2px(mContext, 20) && shareDoc.getCurrentPage() + 1 < shareDoc.getPagenum()) {
            recyclerView.smoothScrollToPosition(shareDoc.getCurrentPage());
        } else if (shareDoc.getCurrentPage() - 1 > 0) {
            recyclerView.smoothScrollToPosition(shareDoc.getCurrentPage() - 1);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void dismissDialog(View view) {
        dismiss();
    }

    /**
     * Converts the tapped row to a page number and applies it along one of three paths, depending
     * on document type and class state.
     */
    private void selectPage(RecyclerView.Adapter adapter, View view, int position) {

        int page = position + 1;
        if (shareDoc.isDynamicPPT()) {
            // A saved step for the page lets the PPT resume at that animation step instead of its
            // start.
            Integer step = WhiteBoardManager.getInstance().getDocStepMap().get(page);
            if (step != null) {
                WhiteBoardConfig.getsInstance().skipToPageNum(page, step, true);
            } else {
                WhiteBoardConfig.getsInstance().skipToPageNum(page, true);
            }
        } else {
            // The message bean is built from the document and only its current page is replaced
            // before it is sent or applied.
            ShowPageBean showPageBean = Packager.getShowPageBean(shareDoc);

            showPageBean.getFileData().setCurrpage(page);

            if (WBSession.isClassBegin) {
                // The page bean is serialized with toString and sent to everyone in the room, so
                // the page change applies on every client.
                TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", RoomPubMsgToIdUtil.getInstance().getToAll(), showPageBean.toString(), true, null, null);

            } else {
                // Before class, the change stays local: the stored document gets the new page, the
                // pad shows it and the whiteboard background is updated for that page.
                ShareDoc currentFileDoc = WhiteBoardManager.getInstance().getCurrentFileDoc();
                currentFileDoc.setCurrentPage(showPageBean.getFileData().getCurrpage());
                WhiteBoardManager.getInstance().setCurrentFileDoc(currentFileDoc);
                SharePadMgr.getInstance().showCourseSelectPage(showPageBean, true);
                WhiteBoardChangeBgUtil.studentLocalChangeWB(showPageBean.getFileData().getCurrpage());
            }
        }
    }

    /**
     * Static entry points that let outside code route a close tap or an item tap to the private
     * handlers of a given dialog.
     */
    public static void onCloseClick(CourseThumbnailDialog dialog, View view) {
        dialog.dismissDialog(view);
    }

    public static void onThumbnailItemClick(CourseThumbnailDialog dialog, RecyclerView.Adapter adapter, View view, int position) {
        dialog.selectPage(adapter, view, position);
    }
}

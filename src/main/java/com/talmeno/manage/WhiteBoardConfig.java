package com.talmeno.manage;

import android.webkit.WebView;

import com.talmeno.bean.ShareDoc;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.common.BlackBoardPaintPad;
import com.talmeno.common.JSWhitePadInterface;
import com.talmeno.common.Packager;
import com.talmeno.common.PaintPad;
import com.talmeno.common.ToolsFormType;
import com.talmeno.common.ToolsPenType;
import com.talmeno.common.ToolsType;
import com.talmeno.fragment.FaceShareFragment;
import com.talmeno.fragment.WBFragment;
import com.talmeno.interfaces.IWBStateCallBack;
import com.talmeno.interfaces.OnPaintPadLinkQuareroListener;
import com.talmeno.interfaces.ShowPageInterface;
import com.velmeren.room.TKRoomManager;

import java.util.List;

/**
 * The whiteboard as the room screens set it up: its two layers (the document page, WBFragment,
 * and the paint pad over it, FaceShareFragment), the drawing tool, the page shown, and the file
 * server the documents come from.
 */
public class WhiteBoardConfig {
    private static volatile WhiteBoardConfig sInstance;

    private WBFragment wbFragment;
    private FaceShareFragment faceShareFragment;
    private int whiteBoardPosition;
    private IWBStateCallBack stateCallBack;

    public static WhiteBoardConfig getsInstance() {
        if (sInstance == null) {
            synchronized (WhiteBoardConfig.class) {
                if (sInstance == null) {
                    sInstance = new WhiteBoardConfig();
                }
            }
        }
        return sInstance;
    }

    public void resetInstance() {
        sInstance = null;
    }

    /**
     * Creates the document layer for the room screen, which is told about the whiteboard's state,
     * and starts following the room for the whiteboard.
     */
    public WBFragment createWhiteBoard(IWBStateCallBack callBack) {
        stateCallBack = callBack;
        WBSession.getInstance();
        wbFragment = new WBFragment();
        return wbFragment;
    }

    /** Creates the paint pad layer. */
    public FaceShareFragment CreateWhiteBoardView(int allMargin) {
        WBSession.getInstance();
        faceShareFragment = new FaceShareFragment();
        return faceShareFragment;
    }

    public IWBStateCallBack getStateCallBack() {
        return stateCallBack;
    }

    public WBFragment getWbFragment() {
        return wbFragment;
    }

    public WebView getWebView() {
        return wbFragment == null ? null : wbFragment.getWebView();
    }

    private PaintPad pad() {
        return faceShareFragment == null ? null : faceShareFragment.getPaintTopView();
    }

    /** The room's mini blackboard pads (each registers with SharePadMgr when attached): the tool chosen draws there too. */
    private List<BlackBoardPaintPad> blackBoards() {
        List<BlackBoardPaintPad> boards = new java.util.ArrayList<>();
        for (SharePadMgr.BlackBordDataChangeListener listener : SharePadMgr.getInstance().blackBordDataChangeListeners) {
            if (listener instanceof BlackBoardPaintPad) {
                boards.add((BlackBoardPaintPad) listener);
            }
        }
        return boards;
    }

    /** Drops the layers and the strokes when the room screen goes. */
    public void clear() {
        SharePadMgr.getInstance().mSumLetty.clear();
        SharePadMgr.getInstance().topActions.clear();
        wbFragment = null;
        faceShareFragment = null;
    }

    public List<ShareDoc> getDocList() {
        return WhiteBoardManager.getInstance().getDocList();
    }

    public ShareDoc getCurrentFileDoc() {
        return WhiteBoardManager.getInstance().getCurrentFileDoc();
    }

    public void setCurrentMediaDoc(ShareDoc doc) {
        WhiteBoardManager.getInstance().setCurrentMediaDoc(doc);
    }

    public String getFileServerUrl() {
        return WBSession.host;
    }

    public int getFileServerPort() {
        return WBSession.port;
    }

    public int getWhiteBoardPosition() {
        return whiteBoardPosition;
    }

    /** The background chosen (0 white, 1 black, 2 green, 3..5 lined). */
    public void setWhiteBoardPosition(int position) {
        whiteBoardPosition = position;
        if (pad() != null) {
            pad().postInvalidate();
        }
    }

    public void setShowPageInterface(ShowPageInterface showPageInterface) {
        SharePadMgr.getInstance().setShowPageOnclichListener(showPageInterface);
    }

    public void setPaintScaleUpdate(OnPaintPadLinkQuareroListener listener) {
        if (pad() != null) {
            pad().setPaintScaleUpdate(listener);
        }
    }

    /** Shows or hides the cover over the document page. */
    public void hideWalkView(boolean hide) {
        if (wbFragment != null) {
            wbFragment.hideWalkView(hide);
        }
    }

    /**
     * Shows or hides the layer of strokes drawn over the pad's own (the tools hide it for the
     * eraser). Here the one paint pad is that layer too and the eraser draws on it, so it stays.
     */
    public void setVisibilityTop(boolean visible) {
    }

    public void setHideDraw(boolean hide) {
        if (pad() != null) {
            pad().setHideDraw(hide);
        }
    }

    public void setInterceptTouchEvent(boolean intercept) {
        if (pad() != null) {
            pad().setInterceptTouch(intercept);
        }
    }

    /** The whiteboard's logical size, which strokes are scaled against. */
    public void setFaceShareSize(int width, int height) {
        if (pad() != null) {
            pad().setDrawSize(width, height);
        }
    }

    public void setPaintFaceShareFullScreen(boolean isFull) {
        if (wbFragment != null) {
            wbFragment.sendMessage(message("fullScreen", isFull));
        }
    }

    public void setPlayBack(boolean isPlayBack) {
        setInterceptTouchEvent(!isPlayBack);
    }

    /** The screen has a notch: the page keeps its tools clear of it. */
    public void isLiuHaiping(boolean isLiuHaiping) {
        if (wbFragment != null) {
            wbFragment.sendMessage(message("isLiuHaiping", isLiuHaiping));
        }
    }

    private static org.json.JSONObject message(String name, Object data) {
        try {
            return new org.json.JSONObject().put("name", name).put("data", data);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setToolsType(ToolsType toolsType) {
        if (pad() != null) {
            pad().setToolsType(toolsType);
        }
        for (BlackBoardPaintPad board : blackBoards()) {
            board.setToolsType(toolsType);
        }
    }

    public void setmToolsPenType(ToolsPenType type) {
        if (pad() != null) {
            pad().setmToolsPenType(type);
        }
        for (BlackBoardPaintPad board : blackBoards()) {
            board.setmToolsPenType(type);
        }
    }

    public void setmToolsPenColor(int color) {
        if (pad() != null) {
            pad().setmToolsPenColor(color);
        }
        for (BlackBoardPaintPad board : blackBoards()) {
            board.setmToolsPenColor(color);
        }
    }

    public void setmToolsPenProgress(int progress) {
        if (pad() != null) {
            pad().setmToolsPenProgress(progress);
        }
        for (BlackBoardPaintPad board : blackBoards()) {
            board.setmToolsPenProgress(progress);
        }
    }

    public void setmToolsFontColor(int color) {
        if (pad() != null) {
            pad().setmToolsFontColor(color);
        }
        for (BlackBoardPaintPad board : blackBoards()) {
            board.setmToolsFontColor(color);
        }
    }

    public void setmToolsFontSize(int size) {
        if (pad() != null) {
            pad().setmToolsFontSize(size);
        }
        for (BlackBoardPaintPad board : blackBoards()) {
            board.setmToolsFontSize(size);
        }
    }

    public void setmToolsFormType(ToolsFormType type) {
        if (pad() != null) {
            pad().setmToolsFormType(type);
        }
        for (BlackBoardPaintPad board : blackBoards()) {
            board.setmToolsFormType(type);
        }
    }

    public void setmToolsFormColor(int color) {
        if (pad() != null) {
            pad().setmToolsFormColor(color);
        }
        for (BlackBoardPaintPad board : blackBoards()) {
            board.setmToolsFormColor(color);
        }
    }

    public void setmToolsFormWidth(int width) {
        if (pad() != null) {
            pad().setmToolsFormWidth(width);
        }
        for (BlackBoardPaintPad board : blackBoards()) {
            board.setmToolsFormWidth(width);
        }
    }

    public void setmToolsEraserWidth(int width) {
        if (pad() != null) {
            pad().setmToolsEraserWidth(width);
        }
        for (BlackBoardPaintPad board : blackBoards()) {
            board.setmToolsEraserWidth(width);
        }
    }

    public void skipToPageNum(int page, boolean isSync) {
        skipToPageNum(page, 0, isSync);
    }

    /**
     * Turns the document in use to the page (and PPT step). With isSync during class it is
     * published as the room's ShowPage, which every client shows, this one included; otherwise
     * only this device turns.
     */
    public void skipToPageNum(int page, int step, boolean isSync) {
        ShareDoc doc = WhiteBoardManager.getInstance().getCurrentFileDoc();
        ShowPageBean bean = Packager.getShowPageBean(doc);
        bean.getFileData().setCurrpage(page);
        bean.getFileData().setPptstep(step);
        if (isSync && WBSession.isClassBegin) {
            TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage",
                    RoomPubMsgToIdUtil.getInstance().getToAll(), bean.toString(), true, null, null);
        } else {
            doc.setCurrentPage(page);
            SharePadMgr.getInstance().showCourseSelectPage(bean, true);
        }
    }

    /** Shows a document on this device only. */
    public void localChangeDoc(ShareDoc doc) {
        WhiteBoardManager.getInstance().setCurrentFileDoc(doc);
        SharePadMgr.getInstance().showCourseSelectPage(Packager.getShowPageBean(doc), true);
    }

    /**
     * Takes a file out of the room's list. When it is the one shown, the blank whiteboard is
     * shown instead, for the whole room during class.
     */
    public void delRoomFile(ShareDoc doc, String serial, boolean isClassBegin) {
        WhiteBoardManager.getInstance().getDocList().remove(doc);
        if (doc == WhiteBoardManager.getInstance().getCurrentFileDoc()) {
            ShareDoc blank = WhiteBoardManager.getInstance().getmBlankShareDoc();
            if (isClassBegin) {
                TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage",
                        RoomPubMsgToIdUtil.getInstance().getToAll(), Packager.pageSendData(blank).toString(), true, null, null);
            } else {
                localChangeDoc(blank);
            }
        }
    }

    /** Ends the video of a PPT page that is being shared. */
    public void closeNewPptVideo() {
        JSWhitePadInterface.getInstance().resetUrl();
        TKRoomManager.getInstance().stopShareMedia();
    }
}

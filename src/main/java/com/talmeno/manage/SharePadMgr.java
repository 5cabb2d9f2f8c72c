/*
 * Holds the whiteboard's drawing state as one process-wide instance and keeps it in step with the
 * room. Local strokes enter through sendActions and room messages through onRoomMessage. Both end
 * in putAction, which files each action under a "docId-page" key in either the main map or the
 * mini blackboard map, replaces any earlier action with the same id, and then notifies the
 * listeners of that board. Deletions go through removeAction, which searches both maps, while
 * displayPage swaps the current page and tells the page bar before the pads repaint. toJson and
 * fromJson define the form an action takes inside a SharpsChange message.
 */
package com.talmeno.manage;

import android.content.Context;
import android.graphics.PointF;

import com.talmeno.bean.LaserPenBean;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.bean.TL_PadAction;
import com.talmeno.interfaces.FaceShareControl;
import com.talmeno.interfaces.ShowPageBlackBordInterface;
import com.talmeno.interfaces.ShowPageInterface;
import com.velmeren.room.TKRoomManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The whiteboard's shared drawing state: the page shown, the actions of each page (keyed
 * "fileid-page"), and the sync with the room. Strokes drawn here go out as SharpsChange messages;
 * SharpsChange, ShowPage and mini blackboard (BlackBoard_new) messages from the room (through
 * WBSession) come in here.
 */
public class SharePadMgr implements FaceShareControl {
    /**
     * Used both as the name of published messages and as the name onRoomMessage matches on
     * incoming ones.
     */
    public static final String SHARPS_CHANGE = "SharpsChange";
    /**
     * In onRoomMessage an add of this message opens the blackboard page and a delete drops the
     * page and all its strokes.
     */
    static final String BLACK_BOARD = "BlackBoard_new";

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SharePadMgr instance;

    /**
     * Taken from the first View registered as a data listener; it stays null if no View listener
     * is ever added.
     */
    public Context mAppContext;
    public Context blackBordContext;
    /**
     * Replaced as a whole by displayPage; until then it is the file "0" page built in the
     * constructor.
     */
    public ShowPageBean mCurrentShareDoc;
    /**
     * Null while no blackboard is open; its file id decides in putAction which map an action goes
     * to.
     */
    public ShowPageBean mCurrentShareDocBlackBord;
    /**
     * Keyed "docId-page", e.g. "12-3" for page 3 of document 12; each list is a
     * CopyOnWriteArrayList, so iterating a page while an action is added works on a snapshot
     * instead of throwing.
     */
    public final Map<String, List<TL_PadAction>> mSumLetty = new ConcurrentHashMap<>();
    /**
     * Same layout as mSumLetty, cleared in full when the blackboard message is deleted.
     */
    public final Map<String, List<TL_PadAction>> mSumLettyBlackBord = new ConcurrentHashMap<>();
    /** Actions drawn locally, repainted by the pads shown on top. */
    public List<TL_PadAction> topActions = new CopyOnWriteArrayList<>();
    public LaserPenBean mLaserPenBean;

    private final List<DataChangeListener> dataChangeListeners = new CopyOnWriteArrayList<>();
    private final List<TopDataChangeListener> topDataChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Package-private; WhiteBoardConfig reads it to reach the blackboard pads among these
     * listeners.
     */
    final List<BlackBordDataChangeListener> blackBordDataChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * One slot each; a later set replaces the earlier listener and null clears it.
     */
    private ShowPageInterface showPageInterface;
    private ShowPageBlackBordInterface showPageBlackBordInterface;
    private SelectMouseListener selectMouseListener;
    /**
     * Written by WBSession from notifications 1017, 1025 and 1026.
     */
    private String docServerAddr;
    private String host;

    public interface DataChangeListener {
        void onChange();
    }

    /**
     * Fired only by informTop.
     */
    public interface TopDataChangeListener {
        void onRefresh();
    }

    /**
     * Fired by notifyChange(true) for any change to the mini blackboard.
     */
    public interface BlackBordDataChangeListener {
        void onBlackBordChange();
    }

    public interface SelectMouseListener {
        void selectMouse(boolean flag);
    }

    /** Tells every whiteboard pad that the data changed. */
    private final DataChangeListener mDataChangeList = new DataChangeListener() {
        @Override
        public void onChange() {
            // The loop runs over a snapshot, so a listener that removes itself inside onChange
            // does not disturb it.
            for (DataChangeListener listener : dataChangeListeners) {
                listener.onChange();
            }
        }
    };

    private SharePadMgr() {
        // Until the room shows a page, the pads show page 1 of the blank whiteboard.
        mCurrentShareDoc = new ShowPageBean();
        mCurrentShareDoc.getFileData().setFileid("0");
    }

    public static SharePadMgr getInstance() {
        if (instance == null) {
            synchronized (SharePadMgr.class) {
                if (instance == null) {
                    instance = new SharePadMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the reference; the next getInstance builds a manager with empty maps and no
     * listeners, while anything holding the old instance keeps using it.
     */
    public void resetInstance() {
        instance = null;
    }

    /** A new id for each action. */
    public String getUUID() {
        return UUID.randomUUID().toString();
    }

    public void addOnDataChangeListener(DataChangeListener listener) {
        if (listener instanceof android.view.View && mAppContext == null) {
            mAppContext = ((android.view.View) listener).getContext().getApplicationContext();
        }
        // Registering the same listener twice has no effect, so it is notified once per change.
        if (!dataChangeListeners.contains(listener)) {
            dataChangeListeners.add(listener);
        }
    }

    public void removeOnDataChangeListener(DataChangeListener listener) {
        dataChangeListeners.remove(listener);
    }

    public void addOnTopDataChangeListener(TopDataChangeListener listener) {
        if (!topDataChangeListeners.contains(listener)) {
            topDataChangeListeners.add(listener);
        }
    }

    public void removeOnTopDataChangeListener(TopDataChangeListener listener) {
        topDataChangeListeners.remove(listener);
    }

    public void addOnBlackBordDataChangeListener(BlackBordDataChangeListener listener) {
        // Only the first View registered sets blackBordContext; later ones leave it as it is.
        if (listener instanceof android.view.View && blackBordContext == null) {
            blackBordContext = ((android.view.View) listener).getContext().getApplicationContext();
        }
        if (!blackBordDataChangeListeners.contains(listener)) {
            blackBordDataChangeListeners.add(listener);
        }
    }

    public void removeOnBlackBordDataChangeListener(BlackBordDataChangeListener listener) {
        blackBordDataChangeListeners.remove(listener);
    }

    /**
     * Calling onChange on this object repaints every registered main pad.
     */
    public DataChangeListener getmDataChangeList() {
        return mDataChangeList;
    }

    /** Asks the pads shown on top to repaint. */
    public void informTop() {
        for (TopDataChangeListener listener : topDataChangeListeners) {
            listener.onRefresh();
        }
    }

    public void setShowPageOnclichListener(ShowPageInterface listener) {
        showPageInterface = listener;
    }

    /**
     * Overload picked by the argument's static type; both use the same method name but fill
     * separate slots.
     */
    public void setShowPageOnclichListener(ShowPageBlackBordInterface listener) {
        showPageBlackBordInterface = listener;
    }

    public void setSelectMouseListener(SelectMouseListener listener) {
        selectMouseListener = listener;
    }

    public String getDocServerAddr() {
        return docServerAddr;
    }

    public void setDocServerAddr(String docServerAddr) {
        this.docServerAddr = docServerAddr;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /** Shows a page chosen on this device and tells the page bar. */
    public void showCourseSelectPage(ShowPageBean showPageBean, boolean isPage) {
        // A page chosen on this device is never an initial replay, hence isInit false.
        displayPage(showPageBean, isPage, false);
    }

    /** Makes the page the one the pads draw and the page bar shows. */
    public void displayPage(ShowPageBean showPageBean, boolean isPage, boolean isInit) {
        // The page is replaced before any listener runs, so pads repainting in onChange and the
        // page bar both see the new page; without a page bar only the pads repaint.
        mCurrentShareDoc = showPageBean;
        if (showPageInterface != null) {
            showPageInterface.setShowPageBean(showPageBean, isPage);
            showPageInterface.setShowPage(showPageBean);
        }
        mDataChangeList.onChange();
    }

    /** Repaints the strokes of the page shown. */
    public void refreshDoodling(ShowPageBean showPageBean) {
        // Only fills a missing page; when a page is already shown the argument is not used and
        // only the repaint happens.
        if (mCurrentShareDoc == null) {
            mCurrentShareDoc = showPageBean;
        }
        mDataChangeList.onChange();
    }

    /**
     * Publishes an action the local user drew and keeps it with its page. The same action is sent
     * again while it grows (its id stays), so the page keeps only its latest form.
     */
    @Override
    public void sendActions(int type, TL_PadAction action) {
        // Needs a joined room: the own peer id stamps the action as this user's before it is
        // stored and published.
        String myId = TKRoomManager.getInstance().getMySelf().getPeerId();
        action.fromID = myId;
        // Stored here first, because the publish below goes to every client but the sender, so
        // this client gets no copy back.
        putAction(action);
        // The action id is the message id, so each resend of a growing stroke carries the same id
        // and a later delete by that id finds it.
        TKRoomManager.getInstance().pubMsg(SHARPS_CHANGE, action.id, RoomPubMsgToIdUtil.getInstance().getToExsender(),
                toJson(action).toString(), true, null, null);
    }

    /**
     * A whiteboard message of the room: a stroke added or deleted, or a page shown. inList marks
     * the messages replayed when joining.
     */
    public void onRoomMessage(boolean add, String id, String name, Object data, String fromId, boolean inList) {
        // A body that is not valid JSON is logged and the message is dropped, leaving the maps
        // untouched.
        try {
            if (SHARPS_CHANGE.equals(name)) {
                if (add) {
                    TL_PadAction action = fromJson(new JSONObject(String.valueOf(data)));
                    // Id, sender and the replay flag come from the message envelope, not the JSON
                    // body; isNew marks the action as received from the room.
                    action.id = id;
                    action.fromID = fromId;
                    action.inList = inList;
                    action.isNew = true;
                    putAction(action);
                } else {
                    // A delete carries no body, so the action is found by id alone.
                    removeAction(id);
                }
            } else if (BLACK_BOARD.equals(name)) {
                // The mini blackboard is one page whose document id is the message's id.
                if (add) {
                    // A second add while a blackboard is open keeps the first page and its id.
                    if (mCurrentShareDocBlackBord == null) {
                        mCurrentShareDocBlackBord = new ShowPageBean();
                        mCurrentShareDocBlackBord.getFileData().setFileid(id);
                    }
                } else {
                    mCurrentShareDocBlackBord = null;
                    mSumLettyBlackBord.clear();
                }
                // Blackboard pads are told on both open and close.
                notifyChange(true);
            } else if ("ShowPage".equals(name) && add) {
                ShowPageBean page = ShowPageBean.fromJson(new JSONObject(String.valueOf(data)));
                displayPage(page, true, inList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only while a blackboard is open and the action's nDocID equals its file id, e.g. a
     * blackboard opened by message id "bb1" takes every action with nDocID "bb1".
     */
    private boolean isBlackBord(TL_PadAction action) {
        return mCurrentShareDocBlackBord != null && mCurrentShareDocBlackBord.getFileData().getFileid() != null
                && mCurrentShareDocBlackBord.getFileData().getFileid().equals(action.nDocID);
    }

    private void putAction(TL_PadAction action) {
        boolean blackBord = isBlackBord(action);
        Map<String, List<TL_PadAction>> pages = blackBord ? mSumLettyBlackBord : mSumLetty;
        // nDocID "5" and nPage "2" give the key "5-2".
        String key = action.nDocID + "-" + action.nPage;
        List<TL_PadAction> list = pages.get(key);
        // A page's list is created by its first action.
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            pages.put(key, list);
        }
        // An earlier copy with the same id is removed, so a stroke sent many times while drawn
        // keeps one entry, now at the end of the list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id != null && list.get(i).id.equals(action.id)) {
                list.remove(i);
                break;
            }
        }
        // Every stored action is flagged for drawing, whether local or received.
        action.isDraw = true;
        list.add(action);
        notifyChange(blackBord);
    }

    /**
     * Stops at the first match, main map first; an unknown id changes nothing and notifies no one.
     */
    private void removeAction(String id) {
        for (Map<String, List<TL_PadAction>> pages : Arrays.asList(mSumLetty, mSumLettyBlackBord)) {
            for (List<TL_PadAction> list : pages.values()) {
                for (TL_PadAction action : list) {
                    if (id.equals(action.id)) {
                        // Removing during the for-each is allowed here because the list iterates a
                        // snapshot.
                        list.remove(action);
                        // Identity comparison tells which map held the action and so which
                        // listeners to notify.
                        notifyChange(pages == mSumLettyBlackBord);
                        return;
                    }
                }
            }
        }
    }

    private void notifyChange(boolean blackBord) {
        if (blackBord) {
            for (BlackBordDataChangeListener listener : blackBordDataChangeListeners) {
                listener.onBlackBordChange();
            }
        } else {
            mDataChangeList.onChange();
        }
    }

    /** An action as it travels: its points in transport space (height 960). */
    static JSONObject toJson(TL_PadAction action) {
        try {
            JSONObject json = new JSONObject();
            json.put("mode", action.nActionMode.name());
            json.put("docId", action.nDocID);
            json.put("page", action.nPage);
            json.put("boardType", action.boardType);
            json.put("penWidth", action.nPenWidth);
            json.put("penColor", action.nPenColor);
            json.put("fill", action.bIsFill);
            json.put("touchUp", action.isThouchUp);
            // A null text makes put remove the key, and fromJson's optString("text", null) then
            // restores null.
            json.put("text", action.sText);
            json.put("textWidth", action.nTextWidth);
            JSONArray points = new JSONArray();
            for (PointF p : action.points) {
                points.put(new JSONArray().put(p.x).put(p.y));
            }
            json.put("points", points);
            if (action.ptSizingEndPointf != null) {
                json.put("end", new JSONArray().put(action.ptSizingEndPointf.x).put(action.ptSizingEndPointf.y));
            }
            JSONArray pressure = new JSONArray();
            for (Double p : action.pressure) {
                pressure.put(p);
            }
            json.put("pressure", pressure);
            return json;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Only mode is required: a missing one throws JSONException and an unknown name throws
     * IllegalArgumentException from valueOf; other fields fall back to an empty string, 0 or
     * false.
     */
    static TL_PadAction fromJson(JSONObject json) throws JSONException {
        TL_PadAction action = new TL_PadAction();
        action.nActionMode = TL_PadAction.factoryType.valueOf(json.getString("mode"));
        action.nDocID = json.optString("docId");
        action.nPage = json.optString("page");
        action.boardType = json.optInt("boardType");
        action.nPenWidth = json.optInt("penWidth");
        action.nPenColor = json.optInt("penColor");
        action.bIsFill = json.optBoolean("fill");
        action.isThouchUp = json.optBoolean("touchUp");
        action.sText = json.optString("text", null);
        action.nTextWidth = json.optInt("textWidth");
        JSONArray points = json.optJSONArray("points");
        // Each point must be an array of two numbers; a shorter array throws JSONException and the
        // whole action is rejected.
        for (int i = 0; points != null && i < points.length(); i++) {
            JSONArray p = points.getJSONArray(i);
            action.points.add(new PointF((float) p.getDouble(0), (float) p.getDouble(1)));
        }
        JSONArray end = json.optJSONArray("end");
        // Without end the sizing end point stays as TL_PadAction initialises it.
        if (end != null) {
            action.ptSizingEndPointf = new PointF((float) end.getDouble(0), (float) end.getDouble(1));
        }
        JSONArray pressure = json.optJSONArray("pressure");
        for (int i = 0; pressure != null && i < pressure.length(); i++) {
            action.pressure.add(pressure.getDouble(i));
        }
        return action;
    }
}

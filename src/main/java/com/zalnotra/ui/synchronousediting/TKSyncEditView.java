/*
 * Hosts a floating collaborative-editor panel built around a web view, places it over a root
 * layout, and relays editor state between room messages and the page script. Room messages arrive
 * through a notification observer, move to the UI thread, and are dispatched by name to show,
 * dismiss, full-screen, language, scroll and drag handling. Calls to the script go through
 * nativeToJavaScriptAction, which queues them in cachePubMsgList until the editor reports ready;
 * loadUrlReady then replays the queue. setRootView must run before the panel can appear, since
 * showPopupWindow returns early without the whiteboard container, and onDestroy removes the three
 * observers the constructor registers.
 */
package com.zalnotra.ui.synchronousediting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.utils.NotificationCenter;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonParseException;

/**
 * Acts as its own touch listener for dragging, the listener of the language popup, a notification
 * delegate for room events, and the web view's load-finished callback.
 */
public class TKSyncEditView
        implements View.OnTouchListener,
        LanguageOptionPopupWindow.PopupWindowListener, NotificationCenter.NotificationCenterDelegate, TKSyncEditWebView.WebViewLoadUrlCallBack {

    private View                 contentView;
    private Context              mContext;
    private TKSyncEditWebView    webView;
    private String               TAG             = "TKSyncEditView";
    private RelativeLayout       rootLayout;
    private TextView             tvLanguageSelect;
    private TextView             tvTitle;
    private ImageView            ivFullScreen;
    private ImageView            ivMinimize;
    /**
     * Shown in tvLanguageSelect and sent to the script; dismiss puts this same default back, so
     * the next showing starts from it.
     */
    private String               languageString  = "Textile";
    private RoomUser             user;
    /**
     * Chooses how the panel is laid out: centerViewForWebContainer when true,
     * addViewForRootContainer when false. clickFullScreen toggles it locally, and
     * CoopEditor_fullScreen publish and delete messages set it from the room.
     */
    private boolean              isFullScreen    = false;
    /**
     * Set true by a remote CoopEditor publish and false by its delete; it gates setVisibility,
     * setLocalWebFullScreen and isShow, and setRootView shows the panel at once if it is already
     * true.
     */
    private boolean              isAddCoopEditor = false;
    /**
     * Drives the enabled or disabled look applied by doCanDraw, and clickFullScreen does nothing
     * while it is false.
     */
    private boolean              isCanDraw       = false;
    private boolean              isNoSyncScroll  = false; // 是否同步滑动语言内容上下滑动
    /**
     * Fractions of free space received in coopEditorDrag messages; -1 means no position has
     * arrived yet, and addViewForRootContainer then centers the panel instead.
     */
    private double               percentLeft     = -1;
    private double               percentTop      = -1;
    RelativeLayout.LayoutParams  layoutParams;
    /**
     * Pixel margins last applied by either setLayoutParams overload; the drag release publishes
     * them as fractions, and recoveryNotFullState restores them.
     */
    private int                  lastMoveLeft;
    private int                  lastMoveTop;
    /**
     * With 0 the drag clamping keeps the panel flush with the root edges and the fraction divisors
     * use the full free space.
     */
    int                          margin          = 0;
    int                          contentViewWidth;
    int                          contentViewHeight;
    /**
     * Raw screen point of the previous touch event, so each move applies only the distance
     * travelled since the last event.
     */
    private int                  tempRawX        = 0;
    private int                  tempRawY        = 0;
    /**
     * Holds wrapped script messages built while the editor was not ready; loadCachePubMsg replays
     * it, and only dismiss clears it.
     */
    ArrayList<JSONObject>        cachePubMsgList = new ArrayList<>();
    LanguageOptionPopupWindow    languageOptionPopupWindow;
    private View                 wbContainer;
    /**
     * Time of the first down in a possible double tap; it is set back to 0 after a toggle.
     */
    private long                 mFirstClickTime;
    /**
     * Largest gap in milliseconds between two downs on the title that still counts as a double
     * tap.
     */
    private int                  MAX_LONG_PRESS_TIME = 350;
    /**
     * Reused on every down so the hit test on the title does not allocate a new Rect each time.
     */
    private Rect                 doubleClickRect = null;

    /********************************************************************************************************
     * 监听
     *******************************************************************************************************/

    @Override
    public void onSelectLanguage(final String languageString , final int resourceId) {
        this.languageString = languageString;
        tvLanguageSelect.setText(languageString);
        // Receivers read this "lang" key in the CoopEditor_changeLang branch of onRemotePubMsg.
        JSONObject data = new JSONObject();
        try {
            data.put("lang" , languageString);
            // The plain string goes to the local script at once; nativeToJavaScriptAction sends it
            // as text unless it happens to parse as JSON.
            nativeToJavaScriptAction("CoopEditor_changeLang", languageString);

            if (!isNoSyncScroll) {   //如果没有同步滑动，则不发送此消息
                // Id and name are the same string, so whichever of them the receiver switches on
                // matches the CoopEditor_changeLang case.
                TKRoomManager.getInstance().pubMsg("CoopEditor_changeLang" , "CoopEditor_changeLang" ,
                        RoomPubMsgToIdUtil.getInstance().getToExauditorAddSender() , data , true , "CoopEditor" , null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisMiss() {
        // Brings back the down arrow that showLanguagePopup swapped for an up arrow, choosing the
        // enabled or disabled icon from isCanDraw.
        if (isCanDraw) {
            tvLanguageSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(null , null, mContext.getDrawable(R.drawable.tk_img_down),
                    null);
        } else {
            tvLanguageSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(null , null,
                    mContext.getDrawable(R.drawable.tk_img_down_unable), null);
        }

    }

    @Override
    public void loadUrlReady() {
        // Fires once the page has loaded, so messages queued before that point now reach the
        // script in the order they were made.
        if (webView != null) {
            loadCachePubMsg();
        }
    }

    @Override
    public boolean onTouch(View v , MotionEvent event) {
        // Only a teacher can drag; touches from other users are still consumed, because the method
        // returns true in every case.
        if (TKUserUtil.mySelf_isTeacher()) {
            int screenWidth  = rootLayout.getWidth();
            int screenHeight = rootLayout.getHeight();
            int rawX         = (int) event.getRawX();
            int rawY         = (int) event.getRawY();
            // Masking drops the pointer index bits, so the switch sees the plain action code.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Records where the finger landed as the base for the first move delta, then
                    // checks whether this down completes a double tap on the title.
                    tempRawX = (int) event.getRawX();
                    tempRawY = (int) event.getRawY();
                    doubleClick(tempRawX , tempRawY);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Adds the finger's movement to the current position. For example, with the
                    // panel's left at 100 and the finger moving from raw x 500 to 520, left
                    // becomes 120, and 520 is stored for the next event.
                    int offsetX  = rawX - tempRawX;
                    int offsetY  = rawY - tempRawY;
                    int left     = contentView.getLeft() + offsetX;
                    int top      = contentView.getTop() + offsetY;
                    tempRawX = rawX;
                    tempRawY = rawY;
                    // Clamps the panel inside the root. For example, with a root 1000 wide, a
                    // panel 400 wide and margin 0, a left of 650 fails the right-edge test (1050
                    // >= 1000) and becomes 600.
                    if (left <= margin) {
                        left = margin;
                    }
                    if (top <= margin) {
                        top = margin;
                    }
                    if (left + contentView.getWidth() >= screenWidth - margin) {
                        left = screenWidth - contentView.getWidth() - margin;
                    }
                    if (top + contentView.getHeight() >= screenHeight - margin) {
                        top = screenHeight - contentView.getHeight() - margin;
                    }

                    // The int overload does nothing in full screen or playback, so dragging has no
                    // effect there.
                    setLayoutParams(left , top);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Turns the last margins into fractions of the free space. With a root 1000
                    // wide, a panel 400 wide and lastMoveLeft 300, percentLeft is 300 / 600 = 0.5,
                    // which each receiver multiplies by its own free space.
                    if (TKUserUtil.mySelf_isTeacher()) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("percentLeft" ,
                                    (double) lastMoveLeft / (screenWidth - margin - contentView.getWidth()));
                            data.put("percentTop" ,
                                    (double) lastMoveTop / (screenHeight - margin - contentView.getHeight()));
                            data.put("isDrag" , true);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        TKRoomManager.getInstance().pubMsg("coopEditorDrag" , "coopEditorDrag" ,
                                RoomPubMsgToIdUtil.getInstance().getToExauditorAddSender() ,
                                data , true , "CoopEditor" , "");
                    }
                    break;
                }
            }
        }
        return true;
    }

    /**
     * A down in playback, or outside the title, never counts toward a double tap.
     */
    private void doubleClick(int rawX, int rawY) {
        if ( TKUserUtil.mySelf_isPlayback() ) {
            return;
        }
        if (!isCanDoubleClick(rawX,rawY)){
            return;
        }
        // For example, downs at t=1000 and t=1200 are 200 ms apart, within 350, so full screen
        // toggles; resetting to 0 makes a third quick tap start a new pair instead of toggling
        // again.
        if ( System.currentTimeMillis() - mFirstClickTime <= MAX_LONG_PRESS_TIME){
            mFirstClickTime = 0;
            clickFullScreen();
            return;
        }
        // This runs only when no toggle happened, so the next down starts a new pair.
        mFirstClickTime = System.currentTimeMillis();
    }

    //只有点击标题区域才可以双击全屏
    private boolean isCanDoubleClick(int rawX, int rawY) {
        // The rectangle is created on the first call only and reused after that.
        if(doubleClickRect == null){
            doubleClickRect = new Rect();
        }
        // getDrawingRect gives the title's bounds in its own coordinates. The code then moves left
        // and top to its screen position and shifts right and bottom by the same amount, so the
        // box matches the raw touch coordinates. For example, a title at screen (50,80) with a
        // drawing rect of 0,0,300,40 becomes 50,80,350,120.
        tvTitle.getDrawingRect(doubleClickRect);
        int[] l = new int[2];
        tvTitle.getLocationOnScreen(l);
        doubleClickRect.left = l[0];
        doubleClickRect.top = l[1];
        doubleClickRect.right += l[0];
        doubleClickRect.bottom += l[1];
        return doubleClickRect.contains(rawX,rawY);
    }


    public void onDestroy() {
        // Releases the web view first, then removes the same three observer ids that initData
        // added, so no notification reaches this object after teardown.
        if (webView != null) {
            webView.onDestroy();
        }
        NotificationCenter.getInstance().removeObserver(this , 103);
        NotificationCenter.getInstance().removeObserver(this , 24);
        NotificationCenter.getInstance().removeObserver(this , 1);
    }

    /********************************************************************************************************
     * View的初始化 和设置
     *******************************************************************************************************/

    public TKSyncEditView(Context mContext) {
        this.mContext = mContext;
        // Observers are registered before any view exists. A CoopEditor publish arriving this
        // early still sets isAddCoopEditor, and setRootView later shows the panel because of that
        // flag.
        initData();
    }

    public void setRootView(View wbContainer , RelativeLayout rootLayout) {
        this.wbContainer=wbContainer;
        this.rootLayout = rootLayout;
        // Reads the drawing right before a possible show, so the first doCanDraw applies the
        // current value.
        initCanDraw();
        TKLog.d(TAG , "setRootView  isAddCoopEditor=" + isAddCoopEditor);
        if (isAddCoopEditor) {
            showPopupWindow();
        }
    }

    private void initData() {
        // The user captured here is the one initCanDraw reads its "candraw" property from later.
        user = TKUserUtil.mySelf();
        NotificationCenter.getInstance().addObserver(this , 103);
        NotificationCenter.getInstance().addObserver(this , 24);
        NotificationCenter.getInstance().addObserver(this , 1);
    }

    /**
     * The first call inflates the layout and wires the views; later calls reuse the kept view,
     * reload the page and reapply the drawing state.
     */
    public void showPopupWindow() {
        TKLog.d(TAG , "showPopupWindow  height="+contentViewHeight);
        if (wbContainer == null) {
            return;
        }

        if (contentView == null) {
            // Inflated with no parent, so the view has no layout params at first, and the layout
            // methods create them when getLayoutParams returns null.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.tk_dialog_sync_edit, null);
            contentView.setOnTouchListener(this);
            initView();
        } else {
            if (webView != null) {
                webView.LoadWebUrl();
            }
            doCanDraw();
        }
        // Made visible again because setVisibility or a minimize may have hidden the kept view.
        contentView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(languageString)) {
            tvLanguageSelect.setText(languageString);
        }
        if (isFullScreen) {
            centerViewForWebContainer();
        } else {
            addViewForRootContainer();
        }

    }

    /**
     * Pad: 高368dp, 宽517dp
     * Phone: 高291dp, 宽380dp
     */
    private void initPopupWindowSize() {
        // Converts fixed dp sizes to pixels for the device class; centerViewForWebContainer keeps
        // the same width-to-height ratios.
        if (Tools.isPad(mContext)){
            contentViewWidth  = KeyBoardUtil.dp2px(mContext,517);
            contentViewHeight = KeyBoardUtil.dp2px(mContext,368);
        }else {
            contentViewWidth  = KeyBoardUtil.dp2px(mContext,380);
            contentViewHeight = KeyBoardUtil.dp2px(mContext,291);
        }
    }

    public void setPropertyCanDraw(boolean canDraw) {
        // Unchanged values return early. A change that arrives before inflation is only stored,
        // and initView's doCanDraw applies it later.
        if (isCanDraw == canDraw) {
            return;
        }
        isCanDraw = canDraw;
        if (contentView == null) {
            return;
        }
        doCanDraw();
    }

    private void initCanDraw() {
        // && binds tighter than the conditional operator, so a missing user or a missing "candraw"
        // key yields false; the stored value is assumed to be a Boolean.
        isCanDraw = user != null && user.getProperties().containsKey("candraw") ? (Boolean) user.getProperties().get("candraw") : false;
    }

    private void doCanDraw() {
        // isCanDraw stays as set and is applied once initView runs.
        if (contentView == null) { //视图未创建时直接返回
            return;
        }
        // With drawing rights the language label becomes clickable and white, the title gains the
        // editable suffix, the full-screen button shows the icon for the current mode, and the web
        // view takes focus for typing.
        if (isCanDraw) {
            tvLanguageSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(null , null,
                    mContext.getDrawable(R.drawable.tk_img_down),null);
            tvLanguageSelect.setTextColor(mContext.getColor(R.color.white));
            tvTitle.setText(mContext.getString(R.string.tk_synchronous_collaborative)+"-"+mContext.getString(R.string.tk_editable));
            tvLanguageSelect.setClickable(true);
            ivFullScreen.setClickable(true);
            ivFullScreen.setVisibility(View.VISIBLE);
            ivFullScreen.setImageResource(isFullScreen ? R.drawable.tk_img_edit_default_screen : R.drawable.tk_img_edit_full_screen);
            webView.requestFocus();
        } else {
            tvLanguageSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(null , null,
                    mContext.getDrawable(R.drawable.tk_img_down_unable),null);
            tvLanguageSelect.setClickable(false);
            tvLanguageSelect.setTextColor(mContext.getColor(R.color.color_white_33));
            tvTitle.setText(mContext.getString(R.string.tk_synchronous_collaborative));
            ivFullScreen.setClickable(false);
            ivFullScreen.setVisibility(View.GONE);
        }
        // The script is told the drawing state in both branches; if the editor is not ready yet,
        // the message waits in the queue.
        nativeToJavaScriptAction("CoopEditor_canDraw" , isCanDraw);
    }

    private void initView() {
        // The web view reports page load back to this object through loadUrlReady.
        webView = (TKSyncEditWebView) contentView.findViewById(R.id.web_view_sync_edit);
        webView.setCallBack(this);

        tvLanguageSelect = (TextView) contentView.findViewById(R.id.tv_language_select);

        if (!TextUtils.isEmpty(languageString)) {
            tvLanguageSelect.setText(languageString);
        }
        tvLanguageSelect.setOnClickListener(v -> showLanguagePopup(v));

        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        ivFullScreen = (ImageView) contentView.findViewById(R.id.iv_full_screen);
        // Non-teachers have the button hidden here, but the doCanDraw that follows sets its
        // visibility again from isCanDraw.
        if (!TKUserUtil.mySelf_isTeacher()){
            ivFullScreen.setVisibility(View.GONE);//非老师无双击全屏功能
        }
        ivFullScreen.setOnClickListener(v -> onFullScreenClick(v));

        ivMinimize = (ImageView) contentView.findViewById(R.id.tk_iv_minimize);
        // The minimize button appears, and gets its listener, only when mySelf_isPatrolAndParent
        // is false.
        if (!TKUserUtil.mySelf_isPatrolAndParent()) {
            ivMinimize.setVisibility(View.VISIBLE);
            ivMinimize.setOnClickListener(v -> {
                doMinimizeEvent(true);
            });
        }
        doCanDraw();
    }


    /********************************************************************************************************
     * 功能
     *******************************************************************************************************/
    public void nativeToJavaScriptAction(String type , Object data) {
        // Messages sent this way carry "inList" false.
        nativeToJavaScriptAction(type, data,false);
    }

    /**
     * Builds {"jsonData":{"type":type,"data":converted},"inList":cache}. A string is tried first
     * as a JSON object, then as an array, and otherwise sent as text; for example "[1,2]" becomes
     * a JSONArray. Lists become arrays, HashMaps become objects, and null data leaves the "data"
     * key out.
     */
    public void nativeToJavaScriptAction(String type , Object data , boolean cache) {
        JSONObject msg      = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("type" , type);
            if (data != null) {
                if (data instanceof ArrayList) {
                    JSONArray array = new JSONArray((ArrayList) data);
                    jsonData.put("data" , array);
                } else if (data instanceof String) {
                    if (isJsonString((String) data)) {
                        JSONObject dataObj = new JSONObject((String) data);
                        jsonData.put("data" , dataObj);
                    }else if (isJsonArray((String) data)){
                        JSONArray dataArr = new JSONArray((String) data);
                        jsonData.put("data" , dataArr);
                    }else {
                        jsonData.put("data" , (String) data);
                    }
                } else if (data instanceof Boolean) {
                    jsonData.put("data" , (Boolean) data);
                } else if (data instanceof HashMap) {
                    JSONObject jsonObj = new JSONObject((HashMap) data);
                    jsonData.put("data" , jsonObj);
                } else {
                    jsonData.put("data" , data);
                }
            }
            // If any put throws, the exception is printed and whatever was built so far is still
            // sent or queued below.
            msg.put("jsonData" , jsonData).put("inList" , cache);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Messages go straight to the script only once the editor reports ready; until then they
        // are appended to the queue that loadUrlReady replays.
        if (webView != null && webView.isJsEditorReady()) {
            webView.nativeToJavaScriptAction(msg);
        } else {
            cachePubMsgList.add(msg);
        }
    }


    public boolean isJsonString(String content) {
        // Empty or null text is rejected before parsing; otherwise the result is true only when
        // the text parses as a JSON object, so "abc" or "[1]" gives false.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            new JSONObject(content);
            return true;
        } catch (JsonParseException | JSONException parseException) {
            return false;
        }
    }

    public boolean isJsonArray(String content) {
        // Same rule as isJsonString but for arrays: "[1]" gives true, "{}" gives false.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            new JSONArray(content);
            return true;
        } catch (JsonParseException | JSONException e) {
            return false;
        }
    }

    public void loadCachePubMsg() {
        // Replays in insertion order and skips null entries; it calls the web view directly, so it
        // relies on webView being set, as loadUrlReady checks.
        if (cachePubMsgList != null && !cachePubMsgList.isEmpty()) {
            for (JSONObject data : cachePubMsgList) {
                if (data != null) {
                    webView.nativeToJavaScriptAction(data);
                }
            }
        }
    }

    private void changeFullScreen() {
        // The icon shows the action available next: the default-size image while in full screen,
        // the full-screen image otherwise.
        if (ivFullScreen != null) {
            ivFullScreen.setImageResource(isFullScreen ? R.drawable.tk_img_edit_default_screen : R.drawable.tk_img_edit_full_screen);
        }

        // Both layout methods remove the panel and add it again, so the new size and rules take
        // effect.
        if (isFullScreen) {
            centerViewForWebContainer();
        } else {
            addViewForRootContainer();
        }

    }


    /********************************************************************************************************
     * 响应按钮事件
     *******************************************************************************************************/

    /** The full screen icon; playback only watches. */
    public void onFullScreenClick(View v) {
        // Playback viewers cannot change the layout.
        if (TKUserUtil.mySelf_isPlayback()) {
            return;
        }
        clickFullScreen();
    }

    private void clickFullScreen() {
        // Without drawing rights neither the button nor a double tap changes the mode.
        if ( !isCanDraw ) {
            return;
        }
        isFullScreen = !isFullScreen;
        changeFullScreen();
        setPropertyCanDraw(isCanDraw);
        JSONObject data = new JSONObject();
        // Entering full screen publishes CoopEditor_fullScreen with an empty object and leaving
        // deletes it; receivers set isFullScreen to true on the publish and false on the delete.
        if (isFullScreen) {
            TKRoomManager.getInstance().pubMsg("CoopEditor_fullScreen" , "CoopEditor_fullScreen" ,
                    RoomPubMsgToIdUtil.getInstance().getToExauditorAddSender() ,
                    data , true , "CoopEditor" , null);
        } else {
            TKRoomManager.getInstance().delMsg("CoopEditor_fullScreen" , "CoopEditor_fullScreen" ,
                    RoomPubMsgToIdUtil.getInstance().getToExauditorAddSender() , data);
        }
    }

    private void showLanguagePopup(View view) {
        if (TKUserUtil.mySelf_isPlayback()) {
            return;
        }
        // The popup is created once and reports its choice and its closing back here through
        // onSelectLanguage and onDisMiss.
        if (languageOptionPopupWindow == null) {
            languageOptionPopupWindow = new LanguageOptionPopupWindow(mContext);
            languageOptionPopupWindow.setListener(this);
        }
        languageOptionPopupWindow.showPop(view,languageString);
        // The up arrow stays until onDisMiss restores a down arrow.
        tvLanguageSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(null , null,
                mContext.getDrawable(R.drawable.tk_img_up),null);
    }

    @Override
    public void didReceivedNotification(final int id , final Object... args) {
        // Null argument arrays are dropped. The rest run on the UI thread, which requires mContext
        // to be an Activity.
        if (args == null) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    case 103:
                        // Id 103 carries ten positional arguments: the publish flag, id, name,
                        // timestamp, data, inList, sender id, the two associated ids and an
                        // extension object.
                        boolean isPub = (boolean) args[0];
                        onRemoteMsg(isPub , (String) args[1] , (String) args[2] ,
                                (long) args[3] , args[4] , (boolean) args[5] ,
                                (String) args[6] , (String) args[7] ,
                                (String) args[8] , (JSONObject) args[9]);
                        break;
                    case 24:
                        // Id 24 removes drawing rights without rereading the user.
                        isCanDraw = false;
                        doCanDraw();
                        break;
                    case 1:
                        // Id 1 rereads "candraw" from the captured user and reapplies the look.
                        initCanDraw();
                        doCanDraw();
                        break;
                }
            }
        });
    }

    /**
     * 处理远端消息
     *
     * @param isPub
     */
    private void onRemoteMsg(boolean isPub , String id , String name , long ts , Object data , boolean inList ,
            String fromId , String associatedMsgID , String associatedUserID , JSONObject extensionObj) {
        // A publish and a delete with the same name lead to opposite effects in the two handlers
        // below.
        if (isPub) {
            onRemotePubMsg(id , name , ts , data , inList , fromId , associatedMsgID , associatedUserID , extensionObj);
        } else {
            onRemoteDelMsg(id , name , ts , data , inList , fromId , associatedMsgID , associatedUserID , extensionObj);
        }
    }

    /**
     * 处理远端删除消息
     *
     */
    private void onRemoteDelMsg(String id , String name , long ts , Object data , boolean inList ,
            String fromId , String associatedMsgID , String associatedUserID , JSONObject extensionObj) {
        // Names not listed here are ignored.
        switch (name) {
            case "CoopEditor":
                // Deleting the editor closes the panel and drops any saved minimized state, so a
                // later reconnect does not restore it.
                isAddCoopEditor = false;
                dismiss();
                MinimizeToolsPopupWindow.getInstance().removeReconnectStatus(ToolsMinimizeType.synchronous_edit);
                break;
            case "CoopEditor_fullScreen":
                isFullScreen = false;
                changeFullScreen();
                nativeToJavaScriptAction(name , data);
                break;
            case "CoopEditor_noSyncScroll":
                // Clearing the flag lets onSelectLanguage publish language changes again.
                isNoSyncScroll = false;
                nativeToJavaScriptAction(name , false);
                break;
        }
    }

    /**
     * 处理远端发布消息
     *
     */
    private void onRemotePubMsg(String id , String name , long ts , Object data , boolean inList ,
            String fromId , String associatedMsgID , String associatedUserID , JSONObject extensionObj) {
        switch (name) {
            case "CoopEditor":
                // The flag is set before the minimize check, so an editor that is already
                // minimized still counts as shown by isShow.
                isAddCoopEditor = true;
                if(MinimizeToolsPopupWindow.getInstance().isAddMiniType(ToolsMinimizeType.synchronous_edit)){
                    return;
                }
                showPopupWindow();
                // If the editor was minimized when the connection dropped, it is minimized again
                // after being shown, and the saved state is cleared.
                if ( MinimizeToolsPopupWindow.getInstance().hasSaveConnectLostMiniType(ToolsMinimizeType.synchronous_edit ) ) {
                    doMinimizeEvent(true);
                    MinimizeToolsPopupWindow.getInstance().removeReconnectStatus(ToolsMinimizeType.synchronous_edit);
                }
                break;
            case "CoopEditor_scroll":
                // Only scroll messages pass on the room's inList value to the script.
                nativeToJavaScriptAction(name , data , inList);
                break;
            case "CoopEditor_message":
            case "CoopEditor_fullScreen":
                if (name.equals("CoopEditor_fullScreen")) {
                    isFullScreen = true;
                    changeFullScreen();
                }
                nativeToJavaScriptAction(name , data);
                break;
            case "CoopEditor_changeLang":
                try {
                    // Data may arrive as a HashMap or as a JSON string such as {"lang":"Java"}.
                    // Any failure, including missing data, is printed and the message is dropped.
                    if (data instanceof HashMap) {
                        languageString = (String) ((HashMap)data).get("lang");
                    }else {
                        JSONObject jsonObject = new JSONObject((String) data);
                        languageString = jsonObject.getString("lang");
                    }
                    if (tvLanguageSelect != null) {
                        tvLanguageSelect.setText(languageString);
                    }
                    nativeToJavaScriptAction(name , languageString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "coopEditorDrag":
                try {
                    JSONObject obj = new JSONObject(data.toString());
                    // Missing keys yield NaN. setLayoutParams turns NaN into a margin of 0 through
                    // the int cast, and NaN fails the >= 0 test in addViewForRootContainer, so the
                    // panel is centered there.
                    percentLeft = obj.optDouble("percentLeft");
                    percentTop = obj.optDouble("percentTop");
                    if (contentView != null) {
                        // Posting waits until the view's queue runs, and the fractions stay stored
                        // for later windowed layouts.
                        contentView.post(() -> setLayoutParams(percentLeft , percentTop));
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "CoopEditor_noSyncScroll":
                isNoSyncScroll = true;
                nativeToJavaScriptAction(name , true);
                break;
        }
    }

    /**
     * 按百分比设置布局位置
     *
     * @param percentLeftCallBack
     * @param percentTopCallBack
     */
    private void setLayoutParams(double percentLeftCallBack , double percentTopCallBack) {
        // In full screen or playback the position is left alone.
        if (isFullScreen || TKUserUtil.mySelf_isPlayback()){
            return;
        }
        int screenWidth  = rootLayout.getWidth();
        int screenHeight = rootLayout.getHeight();

        // For example, with a root 1000 wide, a panel 400 wide, margin 0 and a fraction of 0.5,
        // the margin is 300. This relies on layoutParams having been assigned by one of the layout
        // methods.
        lastMoveLeft = (int) (percentLeftCallBack * (screenWidth - margin - contentView.getWidth()));
        lastMoveTop = (int) (percentTopCallBack * (screenHeight - margin - contentView.getHeight()));
        // The centering rule would override the margins, so it is removed first.
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.setMargins(lastMoveLeft , lastMoveTop , 0 , 0);
        contentView.setLayoutParams(layoutParams);
    }

    private void setLayoutParams(int left , int top) {
        if (isFullScreen || TKUserUtil.mySelf_isPlayback()){
            return;
        }
        // Stored so that a drag release publishes this position and recoveryNotFullState can
        // restore it.
        lastMoveLeft = left;
        lastMoveTop = top;
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.setMargins(left , top , 0 , 0);
        contentView.setLayoutParams(layoutParams);
    }


    /**
     * 置为全屏
     */
    public void centerViewForWebContainer() {
        // Does nothing before setRootView and the first inflation; wbContainer is then set, since
        // showPopupWindow returns without it.
        if (rootLayout == null || contentView == null) {
            return;
        }

        //按白板容器高度计算尺寸
        contentViewHeight = wbContainer.getHeight();
        // Integer math multiplies before dividing. For example, on a pad with a container 736
        // high, the width is 736*517/368 = 1034.
        if (Tools.isPad(mContext)){
            contentViewWidth  = contentViewHeight * 517/368;
        }else {
            contentViewWidth  = contentViewHeight * 380/291;
        }
        layoutParams      = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(contentViewWidth , contentViewHeight);
        }
        layoutParams.width  = contentViewWidth;
        layoutParams.height = contentViewHeight;

        // Centered in the root, with margins of half the leftover container space, floored at 0
        // when the panel is larger.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        int hLeft = wbContainer.getMeasuredWidth(); //containerWidth
        int hTop  = wbContainer.getMeasuredHeight();

        int leftMargin = Math.max((hLeft - contentViewWidth) / 2 , 0);
        int topMargin  = Math.max((hTop - contentViewHeight) / 2 , 0);

        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;

        // Removing and adding again applies the new params and puts the panel above its siblings.
        if ( contentView.getParent() != null ) {
            rootLayout.removeView(contentView);
        }
        rootLayout.addView(contentView , layoutParams);
    }

    /**
     * 恢复到非全屏状态时，加入到容器中的位置
     */
    public void recoveryNotFullState() {
        if (rootLayout == null || contentView == null) {
            return;
        }

        // Returns to the windowed size at the last dragged margins; unlike addViewForRootContainer
        // it leaves the centering rule as it is.
        initPopupWindowSize();
        layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(contentViewWidth , contentViewHeight);
        }
        layoutParams.width  = contentViewWidth;
        layoutParams.height = contentViewHeight;

        layoutParams.topMargin = lastMoveTop;
        layoutParams.leftMargin = lastMoveLeft;

        if (contentView.getParent() != null) {
            rootLayout.removeView(contentView);
        }
        rootLayout.addView(contentView , layoutParams);
    }

    /**
     * 添加webview到非全屏状况的container中
     */
    public void addViewForRootContainer(){
        if (rootLayout == null || contentView == null) {
            return;
        }
        initPopupWindowSize();
        layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(contentViewWidth , contentViewHeight);
        }
        layoutParams.width  = contentViewWidth;
        layoutParams.height = contentViewHeight;
        //移除居中规则，使边距定位生效
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);

        //调整位置
        if (percentLeft >= 0 && percentTop >= 0){ //有教师端的位置记录
            // The panel is added at its windowed size first, then positioned from the stored
            // fractions.
            if (contentView.getParent() != null) {
                rootLayout.removeView(contentView);
            }
            rootLayout.addView(contentView , layoutParams);

            int screenWidth  = rootLayout.getWidth();
            int screenHeight = rootLayout.getHeight();
            // The free space is computed from the params width, not the measured width, since the
            // panel was just re-added. For example, a root 1000 wide, a panel 400 wide and a
            // percentLeft of 0.25 give a left of 150.
            int left    = (int) (percentLeft * (screenWidth - margin - layoutParams.width));
            int top     = (int) (percentTop * (screenHeight - margin - layoutParams.height));
            // The int overload is skipped in full screen and playback, and the panel then keeps
            // the margins already in its params.
            setLayoutParams(left , top);
        }else {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (contentView.getParent() != null) {
                rootLayout.removeView(contentView);
            }
            rootLayout.addView(contentView , layoutParams);
        }
    }

    public void dismiss() {
        // The inflated view is kept, so the next showPopupWindow takes its reload branch.
        // isAddCoopEditor is not changed here, which is why onRemoteDelMsg clears it itself.
        if (webView != null) {
            webView.reset();
        }
        cachePubMsgList.clear();
        languageString = "Textile";
        isFullScreen = false;
        if (contentView != null && rootLayout != null && contentView.getParent() != null) {
            rootLayout.removeView(contentView);
        }
        MinimizeToolsPopupWindow.getInstance().removeMinimizeTool(ToolsMinimizeType.synchronous_edit);
    }

    public void setVisibility(int visible) {
        // Visibility changes apply only while a remote editor is active.
        if (isAddCoopEditor && contentView != null) {
            contentView.setVisibility(visible);
        }
    }

    public void setLocalWebFullScreen() {
        // Only re-centers when the editor is active and in full screen, reusing
        // centerViewForWebContainer.
        if (isAddCoopEditor && contentView != null && isFullScreen) {
            //需要延迟下，不然宽高拿不到
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    centerViewForWebContainer();
                }
            } , 100);
        }
    }

    public boolean isShow() {
        // Reports whether the room has the editor open, not whether the panel is visible, so a
        // minimized panel still counts.
        return isAddCoopEditor;
    }


    public void doMinimizeEvent(boolean needCallBack){
        // true hides the panel and registers it with the minimize window; false shows it again.
        // Both go through setVisibility, so nothing happens unless the editor is active.
        if(needCallBack){
            setVisibility(View.GONE);
            MinimizeToolsPopupWindow.getInstance().addMinimizeTool((Activity) mContext, ToolsMinimizeType.synchronous_edit, null,false);
        }else{
            setVisibility(View.VISIBLE);
        }
    }
}

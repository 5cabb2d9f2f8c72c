/*
 * Builds and runs a popup that lists room members and, for a tapped member, a detail panel of
 * controls for stage, camera, file upload, screen sharing, the black list, gifts and eviction. The
 * shown list, memberList, is rebuilt from RoomSession.memberList in MemberRaiseHandutil order,
 * followed by bound users who are not in the room; those come from a server request or from room
 * properties. Each control sends a property or publish change through TKRoomManager or
 * DoubleShotUtils and then redraws its own button. View fields stay null until
 * showMemberListPopupWindow inflates the layout, and the public *Operation methods return early
 * before then.
 */
package com.zalnotra.viewutils;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.loopj.android.http.RequestParams;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.BlackListAdapter;
import com.zalnotra.adapter.MemberListAdapter;
import com.zalnotra.interfaces.OnMultiClickListener;
import com.zalnotra.interfaces.OnVideoClickCallbackListener;
import com.zalnotra.plusfunction.TkStatisticsManager;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.SoftKeyBoardListener;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.MaxVideoUtil;
import com.zalnotra.utils.MemberRaiseHandutil;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.weplayer.util.TkEduGifManager;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.List;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the popup's close button, tabs and search bar. It is also the
 * adapter's MoreClickListener, whose clickListener call opens the detail panel for a row. One
 * instance keeps its list state across repeated show and dismiss cycles, because the popup built
 * on the first show is reused.
 */
public class MemberListPopupWindowUtils implements View.OnClickListener, MemberListAdapter.MoreClickListener {
    private Activity activity;
    private ListView lv_student_name_data;
    private View memberListViewView, viewLineDelgif, viewLineAddgif, viewLineVideo, viewLineStepDown, viewLineUpFile, viewLineBlackList, viewLineSpeak, viewLineShare;
    private ConstraintLayout memberListSearchCl, memberListNone, memberListLv;
    private TextView tvDelGiftNumber, tvAddGiftNumber, memberListSearchTv, memberListCancelTv, tv_black_list, tv_view, memberTvStudentStepDown, memberTvStudentCloseVideo, memberTvStudentUpFile, memberTvStudentShare, memberTvStudentBlacList, memberTvStudentOutRoom, memberTvStudentSpeak, memberTvStudentName, memberTvStudentEquipment, tv_popup_title;
    private OnVideoClickCallbackListener onCallbackListener;
    /**
     * The popup's touch interceptor sets this on every touch, to whether the touch fell inside the
     * cb_view given to showMemberListPopupWindow.
     */
    boolean isInView = true;
    View contentView = null;
    private Drawable drawable_2;
    private EditText memberListSearchEt;
    private PopupWindow popupWindowMemberList, munber_input_popup;
    /**
     * Reused result buffer for name searches. Each search clears and refills this same list, and
     * the adapter is pointed at it directly, so a new search replaces what the previous one
     * showed.
     */
    private ArrayList<RoomUser> arrayList;
    private MemberListAdapter memberListAdapter;
    private LinearLayout memberListView;
    private RelativeLayout parentView;
    private RecyclerView memberBlackListRv;
    private BlackListAdapter blackListAdapter;
    /**
     * Bound users from the last load. It stays null until requestBindUserList succeeds or
     * getBindListWithCheckRoom runs. getMemberList treats null and empty alike and loads again in
     * either case.
     */
    private ArrayList<RoomUser> bindMemberList;

    /**
     * isFirstUser is only forwarded to the adapter. The memberList field initializer runs before
     * this body, so the clear works on the list created there, and the adapter receives that same
     * reference.
     */
    public MemberListPopupWindowUtils(Activity activity, boolean isFirstUser, OnVideoClickCallbackListener onCallbackListener) {
        this.activity = activity;
        this.memberList.clear();
        this.onCallbackListener = onCallbackListener;
        memberListAdapter = new MemberListAdapter(activity, memberList, this, isFirstUser);
    }

    /**
     * Flips the member's canupload property for everyone. A missing key counts as not allowed, so
     * the first tap grants upload, and the event label is picked from the old value.
     * upFileOperation is then called with canControl false, which draws the button for the
     * opposite of the canupload value read from roomUser, i.e. the value just requested, as long
     * as roomUser has not yet been updated.
     */
    void toggleUploadFilePermission(RoomUser roomUser, View view) {
        boolean canUploadFile = roomUser.getProperties().containsKey("canupload") && Tools.isTure(roomUser.getProperties().get("canupload"));
        TkStatisticsManager.getInstance().onEventUserListClick("click_uploadfile_authorizatio", canUploadFile ? "禁止文件上传" : "允许文件上传");
        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "canupload", !canUploadFile);
        upFileOperation(roomUser, false);
    }

    /**
     * A member on a mobile browser, as VersionJudgeUtil.isMobileBrowser reports, only gets a
     * toast. Otherwise canshare is flipped for everyone, with an absent key treated as false.
     * desktopShareOperation(false) then redraws the button for the requested value.
     */
    void toggleDesktopSharePermission(RoomUser roomUser, View view) {
        if (VersionJudgeUtil.isMobileBrowser(roomUser)) {
            TKToast.showToast(activity, activity.getString(R.string.tk_mobile_browser_unavailable));
        } else {
            boolean isAuth = roomUser.getProperties().containsKey("canshare") && Tools.isTure(roomUser.getProperties().get("canshare"));
            AliYunBuryingPoint.BuryingPointEvent("android_tool_009");
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "canshare", !isAuth);
            desktopShareOperation(roomUser, false);
        }
    }

    /**
     * Flips inblacklist and sends the new value with the nickname to the "__allSuperUsers" target
     * rather than to everyone. A toast appears only when adding. The "selfIsOrNotChat" preference
     * becomes "yes" when the member was listed and is being removed, and "no" when being added.
     * setTitleNumber gets -1 or +1, so the tab shows BlackListUtil's current size plus the change:
     * with 3 listed, adding shows 4.
     */
    void toggleBlackList(RoomUser roomUser, View view) {
        boolean inList = roomUser.getProperties().containsKey("inblacklist") && Tools.isTure(roomUser.getProperties().get("inblacklist"));

        HashMap<String, Object> superData = new HashMap<>();
        if (!inList) {
            TKToast.customToast(activity, activity.getResources().getString(R.string.add_black_list_toast));
        }
        SharePreferenceUtil.putString(activity, "selfIsOrNotChat", inList ? "yes" : "no");
        setTitleNumber(inList ? -1 : 1);
        TkStatisticsManager.getInstance().onEventUserListClick("click_sendmsg_authorizatio", inList ? "移除黑名单" : "加入黑名单");
        superData.put("nickname", roomUser.getNickName());
        superData.put("inblacklist", !inList);
        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__allSuperUsers", superData);
        blackListOperation(roomUser, !inList);
    }

    /**
     * True only when the totalauthority property is present and Tools.isTure accepts its value.
     * The render methods use it to pick greyed icons and faded colours, and initStudentMessage
     * also uses it to disable upload and share.
     */
    private boolean getSpeakerAndRoomControler(RoomUser roomUser) {
        return roomUser.getProperties().containsKey("totalauthority") && Tools.isTure(roomUser.getProperties().get("totalauthority"));
    }

    /**
     * Bound users who are not in RoomSession.memberList. It is appended after the online members
     * each time memberList is rebuilt, and updateMemberList moves users in and out of it as they
     * join or leave.
     */
    private ArrayList<RoomUser> notOnlineMemberList = new ArrayList<>();

    /**
     * Only a teacher fetches the bound list. The reply is handled asynchronously: on success the
     * callback itself rebuilds memberList and refreshes the adapter and title, so callers do not
     * wait. On failure nothing is done and bindMemberList keeps its old value, so the next
     * getMemberList asks again.
     */
    private void requestBindUserList() {
        if (!TKUserUtil.mySelf_isTeacher()) {
            return;
        }

        String url_center = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/getBindUserList";
        RequestParams params = new RequestParams();
        params.add("companyid", RoomInfo.getInstance().getCompanyid());
        params.add("serial", RoomInfo.getInstance().getSerial());
        HttpHelp.getInstance().post(url_center, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject jsonObject) {
                try {
                    // Only code 0 is handled. optInt also yields 0 when the field is absent, and
                    // in that case getJSONArray("data") decides whether the load goes on.
                    if (jsonObject.optInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        bindMemberList = new ArrayList<>();
                        notOnlineMemberList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is parsed again from its string form. An element that
                            // is not a JSON object throws JSONException, and so does a missing
                            // nickname below. Either one ends the whole loop before memberList is
                            // rebuilt, and bindMemberList keeps the users added so far.
                            JSONObject object = new JSONObject(jsonArray.get(i).toString());
                            RoomUser user = new RoomUser();
                            user.setPeerId(object.optString("id"));
                            user.setNickName(object.getString("nickname"));
                            try {
                                user.setRole(Integer.parseInt(object.optString("role")));
                            } catch (Exception e) {
                                // 如果传过来的值有问题, 默认角色为2
                                user.setRole(2);
                            }
                            // Users with role 0 are dropped before they are added to either list,
                            // so they never appear as bound or offline.
                            if (user.getRole() == 0) {
                                continue;
                            }
                            user.setOnline(object.optString("online"));
                            bindMemberList.add(user);
                            // Membership is checked by peer id against the live room list. A bound
                            // user who is already in the room is kept only in bindMemberList.
                            if (!isInList(user.getPeerId(), RoomSession.memberList)) {
                                notOnlineMemberList.add(user);
                            }
                        }
                        // Online members come first, in the order MemberRaiseHandutil.orderList
                        // gives, and the offline bound users follow in server order.
                        memberList.clear();
                        memberList.addAll(MemberRaiseHandutil.orderList(RoomSession.memberList));
                        memberList.addAll(notOnlineMemberList);
                        memberListAdapter.notifyDataSetChanged();
                        setUserListNumber();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject jsonObject) {
            }
        });
    }

    /**
     * The share row is shown only when class has begun, RoomControler allows student screen
     * sharing, and the device type is "WindowClient", "WindowPC", "MacClient" or "MacPC" or
     * VersionJudgeUtil.isNewVersion(roomUser, "11") holds. "DeviceUnknown" always hides it.
     * getDeviceType is dereferenced without a check, so it must not be null.
     */
    public void desktopShareOperation(RoomUser roomUser, boolean canControl) {
        if (memberTvStudentShare == null) {
            return;
        }
        String deviceType = roomUser.getDeviceType();
        if (RoomSession.isClassBegin && RoomControler.isSetStudentShareScreen() && !deviceType.equals("DeviceUnknown") && (deviceType.equals("WindowClient") || deviceType.equals("WindowPC") ||
                deviceType.equals("MacClient") || deviceType.equals("MacPC") || VersionJudgeUtil.isNewVersion(roomUser, "11"))) {
            memberTvStudentShare.setVisibility(View.VISIBLE);
            viewLineShare.setVisibility(View.VISIBLE);
        } else {
            memberTvStudentShare.setVisibility(View.GONE);
            viewLineShare.setVisibility(View.GONE);
        }

        // The icon depends on whether canshare is true, on canControl and on totalauthority. When
        // canshare is false, versionTip "3" is also checked. canControl true draws the current
        // state and false draws the opposite, which is what callers use right after a toggle. A
        // true totalauthority or a failed version check picks the "_disable" icon and the faded
        // colour.
        Drawable drawableTopShare;
        if (roomUser.getProperties().containsKey("canshare") && Tools.isTure(roomUser.getProperties().get("canshare"))) {
            boolean isAuth = getSpeakerAndRoomControler(roomUser);
            if (canControl) {
                if (!isAuth) {
                    drawableTopShare = activity.getResources().getDrawable(R.drawable.allow_desktop_sharing_click_black);
                    memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                } else {
                    drawableTopShare = activity.getResources().getDrawable(R.drawable.allow_desktop_sharing_click_black_disable);
                    memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                }
                memberTvStudentShare.setText(canControl ? activity.getResources().getString(R.string.prohibit_esktop_sharing) : activity.getResources().getString(R.string.can_esktop_sharing));
            } else {
                if (!isAuth) {
                    drawableTopShare = activity.getResources().getDrawable(R.drawable.disable_desktop_sharing_click_black);
                    memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                } else {
                    drawableTopShare = activity.getResources().getDrawable(R.drawable.disable_desktop_sharing_click_black_disable);
                    memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                }
                memberTvStudentShare.setText(canControl ? activity.getResources().getString(R.string.prohibit_esktop_sharing) : activity.getResources().getString(R.string.can_esktop_sharing));
            }
        } else {
            if (canControl) {
                if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
                    drawableTopShare = activity.getResources().getDrawable(R.drawable.disable_desktop_sharing_click_black_disable);
                    memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                } else {
                    boolean isAuth = getSpeakerAndRoomControler(roomUser);
                    if (!isAuth) {
                        drawableTopShare = activity.getResources().getDrawable(R.drawable.disable_desktop_sharing_click_black);
                        memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                    } else {
                        drawableTopShare = activity.getResources().getDrawable(R.drawable.disable_desktop_sharing_click_black_disable);
                        memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                    }
                }
                memberTvStudentShare.setText(canControl ? activity.getResources().getString(R.string.can_esktop_sharing) : activity.getResources().getString(R.string.prohibit_esktop_sharing));
            } else {
                if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
                    drawableTopShare = activity.getResources().getDrawable(R.drawable.allow_desktop_sharing_click_black_disable);
                    memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                } else {
                    boolean isAuth = getSpeakerAndRoomControler(roomUser);
                    if (!isAuth) {
                        drawableTopShare = activity.getResources().getDrawable(R.drawable.allow_desktop_sharing_click_black);
                        memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                    } else {
                        drawableTopShare = activity.getResources().getDrawable(R.drawable.allow_desktop_sharing_click_black_disable);
                        memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                    }
                }
                memberTvStudentShare.setText(canControl ? activity.getResources().getString(R.string.can_esktop_sharing) : activity.getResources().getString(R.string.prohibit_esktop_sharing));
            }
        }

        // Roles 1, 31 and 30 always end with the greyed allow icon and the can_esktop_sharing
        // text, because this replaces drawableTopShare before it is applied.
        if (roomUser.getRole() == 1 || roomUser.getRole() == 31 || roomUser.getRole() == 30) {
            drawableTopShare = activity.getResources().getDrawable(R.drawable.allow_desktop_sharing_click_black_disable);
            memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
            memberTvStudentShare.setText(activity.getResources().getString(R.string.can_esktop_sharing));
        }

        // setCompoundDrawables only draws a drawable that has bounds, so each icon is sized to its
        // minimum width and height first.
        drawableTopShare.setBounds(0, 0, drawableTopShare.getMinimumWidth(), drawableTopShare.getMinimumHeight());
        memberTvStudentShare.setCompoundDrawables(drawableTopShare, null, null, null); //设置左图标
        memberTvStudentShare.setCompoundDrawablePadding(10);
    }

    /**
     * Follows the same pattern as desktopShareOperation, but for canupload, and here the version
     * check also applies when canupload is true. The text follows canControl; true names the
     * action that would reverse the current value. Example: canupload true, canControl true,
     * version ok and no totalauthority gives tk_button_up_file_black, the normal colour and the
     * not_up_file text.
     */
    public void upFileOperation(RoomUser roomUser, boolean canControl) {
        if (memberTvStudentUpFile == null) {
            return;
        }
        Drawable drawableTopUpFile;
        if (roomUser.getProperties().containsKey("canupload") && Tools.isTure(roomUser.getProperties().get("canupload"))) {
            if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
                drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_up_file_black_disable);
                memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
            } else {
                boolean isAuth = getSpeakerAndRoomControler(roomUser);
                if (canControl) {
                    if (!isAuth) {
                        drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_up_file_black);
                        memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                    } else {
                        drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_up_file_black_disable);
                        memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                    }
                } else {
                    if (!isAuth) {
                        drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_not_up_file_black);
                        memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                    } else {
                        drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_not_up_file_black_disable);
                        memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                    }
                }
            }
            memberTvStudentUpFile.setText(canControl ? activity.getResources().getString(R.string.not_up_file) : activity.getResources().getString(R.string.up_file));
        } else {
            if (canControl) {
                if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
                    drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_not_up_file_black_disable);
                    memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                } else {
                    boolean isAuth = getSpeakerAndRoomControler(roomUser);
                    if (isAuth) {
                        drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_not_up_file_black_disable);
                        memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                    } else {
                        drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_not_up_file_black);
                        memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                    }
                }
            } else {
                if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
                    drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_not_up_file_black_disable);
                    memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                } else {
                    boolean isAuth = getSpeakerAndRoomControler(roomUser);
                    if (isAuth) {
                        drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_up_file_black_disable);
                        memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                    } else {
                        drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_up_file_black);
                        memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                    }
                }
            }
            memberTvStudentUpFile.setText(canControl ? activity.getResources().getString(R.string.up_file) : activity.getResources().getString(R.string.not_up_file));
        }
        drawableTopUpFile.setBounds(0, 0, drawableTopUpFile.getMinimumWidth(), drawableTopUpFile.getMinimumHeight());
        memberTvStudentUpFile.setCompoundDrawables(drawableTopUpFile, null, null, null); //设置左图标
        memberTvStudentUpFile.setCompoundDrawablePadding(10);
        // For roles 1, 31 and 30 the button is redrawn afterwards with the greyed up_file icon,
        // faded colour and not_up_file text, replacing whatever the branches above set.
        if (roomUser.getRole() == 1 || roomUser.getRole() == 31 || roomUser.getRole() == 30) {
            memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
            drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_up_file_black_disable);
            drawableTopUpFile.setBounds(0, 0, drawableTopUpFile.getMinimumWidth(), drawableTopUpFile.getMinimumHeight());
            memberTvStudentUpFile.setCompoundDrawables(drawableTopUpFile, null, null, null); //设置左图标
            memberTvStudentUpFile.setCompoundDrawablePadding(10);
            memberTvStudentUpFile.setText(activity.getResources().getString(R.string.not_up_file));
        }
    }

    /**
     * Asks for confirmation first. Only the dialog's OK path evicts the member with
     * evictUser(peerId, 1), logs the event, closes the dialog and hides the detail panel.
     */
    void kickOutOfRoom(RoomUser roomUser, View view) {
        Tools.showDialog(activity, R.string.remind,activity.getString(R.string.sure_get_out_the_people), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                TKRoomManager.getInstance().evictUser(roomUser.getPeerId(), 1);
                TkStatisticsManager.getInstance().onEventUserListClick("click_remove_room", "移出房间");
                dialog.dismiss();
                memberListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Lets the host learn that the list popup closed. It is called from the popup's dismiss
     * listener and from the close button.
     */
    public interface CloseMemberListWindow {
        void close_member_list_window();
    }

    /**
     * The full list the adapter shows outside a search. Every rebuild clears or edits this same
     * instance rather than replacing it.
     */
    private ArrayList<RoomUser> memberList = new ArrayList<>();
    private CloseMemberListWindow popup_click;
    /**
     * Set to the full screen height on the first show and used as the popup's height.
     */
    private int layoutHeight = 0;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that built this object. The repeating gift runnables run there.
     */
    private Handler giftHandler = new Handler();
    /**
     * Each holds the runnable of the current press, so ACTION_UP or ACTION_CANCEL can remove it.
     * Each new press replaces the stored one.
     */
    private Runnable delGiftRunnable, addGiftRunnable;

    public void setPopupWindowClick(CloseMemberListWindow click) {
        this.popup_click = click;
    }

    /**
     * Replaces the whole list with the given users, without ordering them or adding offline users.
     */
    public void bigRoomUserList(ArrayList<RoomUser> roomUserList) {
        memberList.clear();
        memberList.addAll(roomUserList);
        // The title count is read after the list is replaced.
        setUserListNumber();
        if (memberListAdapter != null) {
            memberListAdapter.setUserList(memberList);
            memberListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Merges a page of users. Incoming users whose peer id already appears in memberList go into
     * del. They are removed from the incoming list, which is the caller's own list changed here,
     * and del is passed to memberList.removeAll, which matches by RoomUser.equals. The remaining
     * incoming users are then appended. The nested loop compares every pair, so the cost is
     * incoming size times list size.
     */
    public void setBigRoomUserList(ArrayList<RoomUser> user) {
        ArrayList<RoomUser> del = new ArrayList<>();
        for (int i = 0; i < user.size(); i++) {
            for (int j = 0; j < memberList.size(); j++) {
                if (user.get(i).getPeerId().equals(memberList.get(j).getPeerId())) {
                    del.add(user.get(i));
                }
            }
        }
        user.removeAll(del);
        memberList.removeAll(del);
        memberList.addAll(user);

        memberListAdapter.setUserList(memberList);
        memberListAdapter.notifyDataSetChanged();
        setUserListNumber();
    }

    /**
     * While a non-empty search key is set this returns at once, so room updates do not replace
     * search results until the search is cancelled. Otherwise it calls
     * RoomSession.getInstance().getMemberList() before rebuilding memberList from
     * RoomSession.memberList.
     */
    public void getMemberList() {
        if (memberListAdapter != null && memberListAdapter.getSearchKey() != null && !TextUtils.isEmpty(memberListAdapter.getSearchKey())) {
            return;
        }
        memberList.clear();
        RoomSession.getInstance().getMemberList();
        memberList.addAll(MemberRaiseHandutil.orderList(RoomSession.memberList));
        // Room types 3 and 0 add offline bound users in different ways. Any other type shows only
        // the ordered online members.
        if (RoomInfo.getInstance().getRoomType() == 3) {
            // In a big room this only requests users with role 98 from TKRoomManager, ordered by
            // ts and role ascending, over RoomOperation.start to RoomOperation.max. Nothing here
            // waits for the reply, so the list built below holds just the local members.
            if (RoomSession._bigroom) {
                HashMap<String, Object> orderBy = new HashMap<String, Object>();
                orderBy.put("ts", "asc");
                orderBy.put("role", "asc");
                int[] roles = new int[]{98};
                TKRoomManager.getInstance().getRoomUsers(roles, RoomOperation.start, RoomOperation.max, null, orderBy);
            } else {
                // On the first call the bound list is fetched from the server, and that response
                // rebuilds memberList itself. On later calls the cached offline users are appended
                // directly.
                if (bindMemberList == null || bindMemberList.isEmpty()) {
                    requestBindUserList();
                } else {
                    memberList.addAll(notOnlineMemberList);
                }
            }
        } else if (RoomInfo.getInstance().getRoomType() == 0) {
            // Here the bound list is read synchronously from room properties, so offline users are
            // appended in the same call. getBindListWithCheckRoom leaves bindMemberList empty when
            // the properties hold no roomUserInfo, so in that case it runs again on every call.
            if (bindMemberList == null || bindMemberList.isEmpty()) {
                getBindListWithCheckRoom();
            }
            memberList.addAll(notOnlineMemberList);
        }
        memberListAdapter.setUserList(memberList);
        memberListAdapter.notifyDataSetChanged();
        setUserListNumber();
    }

    /**
     * isAddOrDel true means the user joined: if they were listed as offline they are marked online
     * "1" and removed from the offline list. False means they left: a bound user who is not
     * already offline is marked "0" and added. The list is then rebuilt without checking the
     * search key, so the adapter shows the full list even during a search.
     */
    public void updateMemberList(RoomUser user, boolean isAddOrDel) {
        if (isAddOrDel) {
            // Only the first matching entry is removed. The loop breaks right after the removal
            // because the indices after i shift.
            for (int i = 0; i < notOnlineMemberList.size(); i++) {
                if (notOnlineMemberList.get(i).getPeerId().equals(user.getPeerId())) {
                    user.setOnline("1");
                    notOnlineMemberList.remove(i);
                    break;
                }
            }
        } else {
            if (isInList(user.getPeerId(), bindMemberList) && !isInList(user.getPeerId(), notOnlineMemberList)) {
                user.setOnline("0");
                notOnlineMemberList.add(user);
            }
        }
        memberList.clear();
        memberList.addAll(MemberRaiseHandutil.orderList(RoomSession.memberList));
        memberList.addAll(notOnlineMemberList);
        memberListAdapter.setUserList(memberList);
        memberListAdapter.notifyDataSetChanged();
        setUserListNumber();
    }

    /**
     * Matches nicknames in memberList by case-sensitive substring, keeping list order. An empty
     * key matches every user, since String.contains("") is true. Example: key "An" matches "Anna"
     * but not "anna".
     */
    private ArrayList<RoomUser> getMemberList(String key) {
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        } else {
            arrayList.clear();
        }
        for (int i = 0; i < memberList.size(); i++) {
            RoomUser user = memberList.get(i);
            if (user.getNickName().contains(key)) {
                arrayList.add(user);
            }
        }
        return arrayList;
    }

    /**
     * Returns false before the first show, when no popup exists yet.
     */
    public boolean isShowing() {
        if (popupWindowMemberList != null) {
            return popupWindowMemberList.isShowing();
        } else {
            return false;
        }
    }

    /**
     * On later calls the popup and views already exist. The method then turns focus on, points the
     * adapter back at memberList and shows the popup again anchored END|BOTTOM. The first call
     * inflates and scales the layout, binds every view and builds the popup at full screen height
     * anchored END|TOP. cb_view is only captured by the touch interceptor.
     */
    public void showMemberListPopupWindow(View parent, View cb_view, int width, int height) {
        if (popupWindowMemberList != null) {
            popupWindowMemberList.setFocusable(true);
            memberListAdapter.setUserList(memberList);
            memberListAdapter.notifyDataSetChanged();
            popupWindowMemberList.showAtLocation(parent, Gravity.END | Gravity.BOTTOM, 0, 0);
            return;
        }
        layoutHeight = ScreenScale.getScreenHeight(activity);
        contentView = LayoutInflater.from(activity).inflate(R.layout.tk_layout_member_list_popupwindow, null);
        ScreenScale.scaleView(contentView, "MemberListAdapter");
        tv_popup_title = (TextView) contentView.findViewById(R.id.tv_popup_title);
        tv_black_list = (TextView) contentView.findViewById(R.id.tv_black_list);
        tv_view = (TextView) contentView.findViewById(R.id.tv_view);
        memberBlackListRv = contentView.findViewById(R.id.member_black_list_rv);
        lv_student_name_data = (ListView) contentView.findViewById(R.id.lv_student_name_data);
        memberListView = contentView.findViewById(R.id.member_list_view);
        parentView = contentView.findViewById(R.id.parent_view);
        memberListViewView = contentView.findViewById(R.id.member_list_view_view);
        memberListSearchTv = contentView.findViewById(R.id.member_list_search_tv);
        memberListCancelTv = contentView.findViewById(R.id.member_list_cancel_tv);
        memberListSearchEt = contentView.findViewById(R.id.member_list_search_et);
        memberListSearchCl = contentView.findViewById(R.id.member_list_search_cl);
        memberListNone = contentView.findViewById(R.id.member_list_none);
        memberTvStudentName = contentView.findViewById(R.id.member_tv_student_name);
        memberTvStudentEquipment = contentView.findViewById(R.id.member_tv_student_equipment);
        memberTvStudentStepDown = contentView.findViewById(R.id.tv_student_step_down);
        memberTvStudentCloseVideo = contentView.findViewById(R.id.tv_student_close_video);
        memberTvStudentUpFile = contentView.findViewById(R.id.tv_student_up_file);
        memberTvStudentShare = contentView.findViewById(R.id.tv_student_share);
        memberTvStudentSpeak = contentView.findViewById(R.id.tv_student_speak);
        memberTvStudentBlacList = contentView.findViewById(R.id.tv_student_blaclist);
        memberTvStudentOutRoom = contentView.findViewById(R.id.tv_student_out_room);
        tvAddGiftNumber = contentView.findViewById(R.id.tvAddGiftNumber);
        tvDelGiftNumber = contentView.findViewById(R.id.tvDelGiftNumber);
        viewLineShare = contentView.findViewById(R.id.view_line_share);
        viewLineBlackList = contentView.findViewById(R.id.view_line_black_list);
        viewLineSpeak = contentView.findViewById(R.id.view_line_speak);
        viewLineDelgif = contentView.findViewById(R.id.view_line_delgif);
        viewLineAddgif = contentView.findViewById(R.id.view_line_addgif);
        viewLineUpFile = contentView.findViewById(R.id.view_line_up_file);
        viewLineStepDown = contentView.findViewById(R.id.view_line_step_down);
        viewLineVideo = contentView.findViewById(R.id.view_line_video);
        memberListLv = contentView.findViewById(R.id.member_list_lv);

        contentView.findViewById(R.id.iv_popup_close).setOnClickListener(this);

        memberListSearchCl.setVisibility(VISIBLE);

        // The view lookups above must come first, because setTitleNumber and setShow write to
        // these views and setShow dereferences them without null checks.
        setTitleNumber(0);

        setShow();

        popupWindowMemberList = new PopupWindow(width, layoutHeight);
        // INPUT_METHOD_NEEDED lets the keyboard open for the search field, and
        // SOFT_INPUT_ADJUST_RESIZE resizes the content instead of covering it.
        popupWindowMemberList.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindowMemberList.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindowMemberList.setContentView(contentView);

        // The adapter was created in the constructor and may already have received list updates.
        // It is attached to the ListView only here, and getMemberList then fills it.
        lv_student_name_data.setAdapter(memberListAdapter);

        getMemberList();

        // A background drawable is set so that, together with setOutsideTouchable(true), touches
        // outside the popup can dismiss it.
        popupWindowMemberList.setBackgroundDrawable(new BitmapDrawable());
        popupWindowMemberList.setFocusable(false);
        popupWindowMemberList.setOutsideTouchable(true);
        // Tapping the overlay closes the detail panel and leaves the list popup open.
        memberListViewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberListViewView.setVisibility(GONE);
                memberListView.setVisibility(GONE);
            }
        });
        popupWindowMemberList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popup_click != null) {
                    popup_click.close_member_list_window();
                }
            }
        });
        // Returns false so the touch is still delivered normally; the interceptor only records
        // isInView.
        popupWindowMemberList.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isInView = Tools.isInView(event, cb_view);
                return false;
            }
        });
        memberListSearchTv.setOnClickListener(this);
        memberListCancelTv.setOnClickListener(this);

        tv_popup_title.setOnClickListener(this);
        tv_black_list.setOnClickListener(this);

        popupWindowMemberList.setAnimationStyle(R.style.three_popup_animation);
        // Focus is switched back on just before showing, so the search field can take input.
        popupWindowMemberList.setFocusable(true);
        popupWindowMemberList.showAtLocation(parent, Gravity.END | Gravity.TOP, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_popup_close) {
            if (popupWindowMemberList != null) {
                popupWindowMemberList.dismiss();
                if (popup_click != null) {
                    popup_click.close_member_list_window();
                }
            }
        } else if (v.getId() == R.id.member_list_search_tv) {
            // The trimmed text becomes the adapter's search key, which also makes getMemberList()
            // skip refreshes. The adapter is then pointed at the shared result buffer.
            String name = memberListSearchEt.getText().toString().trim();
            memberListAdapter.setSearchKey(name);
            memberListAdapter.userList = getMemberList(name);
            if (memberListAdapter != null) {
                memberListAdapter.notifyDataSetChanged();
            }
            // In a big room the RoomOperation number timer is cancelled and cleared while results
            // are shown. The cancel branch calls getBigRoomUnmberAndUsers again.
            if (RoomSession._bigroom && RoomOperation.numberTimer != null) {
                RoomOperation.numberTimer.cancel();
                RoomOperation.numberTimer = null;
            }

            // An empty result swaps the list for the "none" view.
            if (memberListAdapter.userList != null && memberListAdapter.userList.size() == 0) {
                memberListLv.setVisibility(GONE);
                memberListNone.setVisibility(VISIBLE);
            } else {
                memberListLv.setVisibility(VISIBLE);
                memberListNone.setVisibility(GONE);
            }

            // The keyboard is hidden only when SoftKeyBoardListener reports that it is showing.
            if (SoftKeyBoardListener.isSoftShowing(activity)) {
                KeyBoardUtil.hideKeyBoard(activity, memberListSearchEt);
            }
        } else if (v.getId() == R.id.member_list_cancel_tv) {
            // Cancel restores memberList as the adapter's list and clears both the key and the
            // field. With the key cleared, getMemberList refreshes again.
            memberListAdapter.userList = memberList;
            memberListAdapter.setSearchKey("");
            memberListSearchEt.setText("");
            if (memberListAdapter != null) {
                memberListAdapter.notifyDataSetChanged();
            }
            if (RoomSession._bigroom) {
                RoomOperation.getInstance().getBigRoomUnmberAndUsers(activity);
            }
            memberListLv.setVisibility(VISIBLE);
            memberListNone.setVisibility(GONE);
        } else if (v.getId() == R.id.tv_popup_title) {
            tv_popup_title.setTextColor(activity.getResources().getColor(R.color.white));
            tv_black_list.setTextColor(activity.getResources().getColor(R.color.color_80ffffff));
            memberBlackListRv.setVisibility(GONE);
            memberListLv.setVisibility(VISIBLE);
            memberListSearchCl.setVisibility(VISIBLE);
        } else if (v.getId() == R.id.tv_black_list) {
            tv_popup_title.setTextColor(activity.getResources().getColor(R.color.color_80ffffff));
            tv_black_list.setTextColor(activity.getResources().getColor(R.color.white));
            memberBlackListRv.setVisibility(VISIBLE);
            memberListLv.setVisibility(GONE);
            memberListNone.setVisibility(GONE);
            memberListSearchCl.setVisibility(GONE);
            initBlackListData();
        }
    }

    /**
     * The title shows the size of memberList in full-width brackets: with 12 members it reads the
     * userlist string followed by "（12）". During a search the count stays that of memberList, not
     * of the results. Before the popup is inflated this does nothing.
     */
    private void setUserListNumber() {
        if (tv_popup_title != null && activity != null) {
            tv_popup_title.setText(activity.getString(R.string.userlist) + "（" + memberList.size() + "）");
        }
    }

    /**
     * blackListNum is added to BlackListUtil.getBlackListSize(). showMemberListPopupWindow passes
     * 0 and toggleBlackList passes -1 or +1. For parents this method never makes the black list
     * tab visible.
     */
    public void setTitleNumber(int blackListNum) {
        setUserListNumber();
        if (tv_black_list != null && tv_view != null && !TKUserUtil.mySelf_isParent()) {
            boolean isShowImList = RoomControler.isShowImList();
            tv_black_list.setVisibility(View.VISIBLE);
            tv_view.setVisibility(View.VISIBLE);
            int blackNumber = BlackListUtil.getBlackListSize() + blackListNum;
            tv_black_list.setText(activity.getString(R.string.black_list) + "（" + blackNumber + "）");
        }
    }

    /**
     * The detail panel is hidden if the room list is now empty and the panel is visible. The list
     * is then rebuilt through getMemberList, which still defers to an active search.
     */
    public void notifyMemberListAdapter() {
        if (memberListView != null) {
            if (RoomSession.memberList.isEmpty() && memberListView.getVisibility() == VISIBLE) {
                memberListView.setVisibility(GONE);
            }
        }
        getMemberList();
    }

    /**
     * Opens the overlay and detail panel for the tapped row and refills it. Every button listener
     * is replaced with one that captures this roomUser.
     */
    @Override
    public void clickListener(View v, RoomUser roomUser) {
        memberListViewView.setVisibility(VISIBLE);
        memberListView.setVisibility(VISIBLE);
        initStudentMessage(roomUser);
    }

    /**
     * Runs on every row tap. Order matters: the role branches set visibility first, the *Operation
     * methods then draw icons, and the kick-out visibility is then forced from RoomControler.
     * Last, the discussion block can grey stage, video, share and upload, overriding what came
     * before.
     */
    private void initStudentMessage(RoomUser roomUser) {
        // A member who fails versionTip(roomUser, "3") gets a long toast, and upload and share are
        // disabled. Otherwise those two are enabled unless totalauthority is true.
        if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
            TKToast.showToast(activity, R.string.old_version_more_tip, Toast.LENGTH_LONG);
            memberTvStudentUpFile.setEnabled(false);
            memberTvStudentShare.setEnabled(false);
        } else {
            boolean isAuth = getSpeakerAndRoomControler(roomUser);
            if (!isAuth) {
                memberTvStudentUpFile.setEnabled(true);
                memberTvStudentShare.setEnabled(true);
            } else {
                memberTvStudentUpFile.setEnabled(false);
                memberTvStudentShare.setEnabled(false);
            }
        }
        memberTvStudentName.setText(roomUser.getNickName());
        if (roomUser.getProperties().containsKey("devicetype") && roomUser.getProperties().get("devicetype") != null) {
            String deviceType = (String) roomUser.getProperties().get("devicetype");
            memberTvStudentEquipment.setText(deviceType);
        }
        initDelGiftView(roomUser);
        initAddGiftView(roomUser);
        memberTvStudentStepDown.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Nothing happens before class begins. RoomSession's publish state list is
                // refreshed before the capacity check.
                if (!RoomSession.isClassBegin) {
                    return;
                }
                AliYunBuryingPoint.BuryingPointEvent("android_tool_026");
                RoomSession.getInstance().getUserPublishStateList();
                // The capacity check only blocks bringing a member up, which means publish state
                // below 1; taking a member down is not blocked here.
                if (MaxVideoUtil.isAchieveMaxVideo(roomUser)) {
                    if (roomUser.getPublishState() < 1) { //用户要上台（展示），但是展示窗口已满
                        TKToast.showToast(activity, R.string.member_overload, Toast.LENGTH_SHORT);
                        return;
                    }
                }
                if (roomUser.getRole() == 1 && !RoomControler.isShowAssistantAV()) {
                    return;
                }
                // A member at publish state 0 whose isInBackGround property is true gets a toast
                // with their nickname and is not brought up.
                if (roomUser.getPublishState() == 0) {
                    if (roomUser.getProperties().containsKey("isInBackGround")) {
                        if (Tools.isTure(roomUser.getProperties().get("isInBackGround"))) {
                            TKToast.showToast(activity, roomUser.getNickName() + activity.getResources().getString(R.string.select_back_hint), Toast.LENGTH_LONG);
                            return;
                        }
                    }
                }
                // At publish state 1 or more the member is taken down to state 0 and raisehand is
                // cleared; for role 2, candraw is also set false. Otherwise the member is brought
                // up with state 1 when tk_disablevideo is true, the room is audio-only or
                // RoomControler.isClosecamera() holds, and with state 3 in all other cases.
                // raisehand is cleared in both paths.
                if (roomUser.getPublishState() >= 1) { //下台
                    DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), 0);
                    TkStatisticsManager.getInstance().onEventUserListClick("click_video_updownfloor", "下台");
                    if (roomUser.getRole() == 2) {
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "candraw", false);
                    }
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
                } else { //上台
                    DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), (Tools.isTure(roomUser.getProperties().get("tk_disablevideo")) || RoomSession.isOnlyAudioRoom || RoomControler.isClosecamera()) ? 1 : 3);
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand", false);
                    TkStatisticsManager.getInstance().onEventUserListClick("click_video_updownfloor", "上台");
                }
                // canControl false redraws both buttons for the opposite of the publish state that
                // roomUser reports. That matches the change just sent, as long as roomUser has not
                // been updated yet.
                stepDownOperation(roomUser, false);
                videoOperation(roomUser, false);
            }
        });

        memberTvStudentCloseVideo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (RoomSession.isOnlyAudioRoom) {
                    return;
                }
                AliYunBuryingPoint.BuryingPointEvent("android_tool_028");
                RoomSession.getInstance().getUserPublishStateList();
                if (MaxVideoUtil.isAchieveMaxVideo(roomUser)) {
                    if (roomUser.getPublishState() < 1) { //用户要上台（展示），但是展示窗口已满
                        TKToast.showToast(activity, R.string.member_overload, Toast.LENGTH_SHORT);
                        return;
                    }
                }
                if (roomUser != null && !roomUser.isHasVideo()) {
                    TKToast.customToastOnce(activity, activity.getString(R.string.tk_device_have_no_permissions));
                    return;
                }
                // Any non-empty videoError stops the action with a device toast. A value
                // containing "&" is first cut to its last "_"-separated piece: "a_b&c_d" splits
                // into "a", "b&c" and "d", which leaves "d".
                if (roomUser != null && roomUser.getProperties().containsKey("videoError") && roomUser.getProperties().get("videoError") != null) {
                    String videoError = (String) roomUser.getProperties().get("videoError");
                    if (StringUtils.isNotEmpty(videoError)) {
                        if (videoError.contains("&")) {
                            videoError = videoError.split("_")[videoError.split("_").length - 1];
                        }
                    } else {
                        videoError = "";
                    }
                    if (StringUtils.isNotEmpty(videoError)) {
                        TKToast.showDeviceProblemToastAudio(activity, videoError);
                        return;
                    }
                }

                // Publish state 0 or 4 requests state 2, and state 1 requests state 3. State 2
                // goes to 4 and state 3 goes to 1. Any other state only redraws the button.
                if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 4) { //打开摄像头
                    openVideoPush(roomUser, 2);
                } else if (roomUser.getPublishState() == 1) { //打开摄像头
                    openVideoPush(roomUser, 3);
                } else {
                    if (roomUser.getPublishState() == 2) { //关闭摄像头
                        DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), 4);
                        TkStatisticsManager.getInstance().onEventUserListClick("click_video_camera_authorizatio", "关闭摄像头");
                    }
                    if (roomUser.getPublishState() == 3) { //关闭摄像头
                        DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), 1);
                        TkStatisticsManager.getInstance().onEventUserListClick("click_video_camera_authorizatio", "关闭摄像头");
                    }
                    videoOperation(roomUser, false);
                }
            }
        });

        // The four remaining buttons hand off to the toggle methods, and each lambda captures the
        // roomUser of this tap.
        memberTvStudentUpFile.setOnClickListener(view -> toggleUploadFilePermission(roomUser, view));

        memberTvStudentShare.setOnClickListener(view -> toggleDesktopSharePermission(roomUser, view));

        memberTvStudentBlacList.setOnClickListener(view -> toggleBlackList(roomUser, view));

        memberTvStudentOutRoom.setOnClickListener(view -> kickOutOfRoom(roomUser, view));

        // ACTION_DOWN starts one add at once and then repeats. Before class it returns false, so
        // no later events arrive. ACTION_UP or ACTION_CANCEL stops the repetition.
        tvAddGiftNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!RoomSession.isClassBegin) {
                            return false;
                        }
                        startAddGiftCounting(roomUser);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        giftHandler.removeCallbacks(addGiftRunnable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Works like the add button above, but uses startDelGiftCounting and delGiftRunnable. At a
        // count of 0 each removal step returns inside addOrDelGift without sending anything.
        tvDelGiftNumber.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!RoomSession.isClassBegin) {
                            return false;
                        }
                        startDelGiftCounting(roomUser);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        giftHandler.removeCallbacks(delGiftRunnable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Role 98 hides the video, upload, share and gift rows and their dividers. The step-down
        // row keeps its earlier visibility and is drawn with canControl true.
        if (roomUser.getRole() == 98) {
            memberTvStudentShare.setVisibility(View.GONE);
            memberTvStudentCloseVideo.setVisibility(View.GONE);
            memberTvStudentUpFile.setVisibility(View.GONE);
            tvDelGiftNumber.setVisibility(View.GONE);
            tvAddGiftNumber.setVisibility(View.GONE);
            viewLineBlackList.setVisibility(View.GONE);
            viewLineVideo.setVisibility(View.GONE);
            viewLineStepDown.setVisibility(View.GONE);
            viewLineUpFile.setVisibility(View.GONE);
            viewLineSpeak.setVisibility(View.GONE);
            viewLineShare.setVisibility(View.GONE);
            viewLineDelgif.setVisibility(View.GONE);
            viewLineAddgif.setVisibility(View.GONE);
            stepDownOperation(roomUser, true);
        } else if (roomUser.getRole() == 6) {
            memberListSearchCl.setVisibility(View.GONE);
            memberTvStudentSpeak.setVisibility(View.GONE);
            memberTvStudentBlacList.setVisibility(View.GONE);
            tv_black_list.setVisibility(View.GONE);
            tv_view.setVisibility(View.GONE);
            memberTvStudentStepDown.setVisibility(View.GONE);
            tvDelGiftNumber.setVisibility(View.GONE);
            tvAddGiftNumber.setVisibility(View.GONE);
            memberTvStudentShare.setVisibility(View.GONE);
            memberTvStudentCloseVideo.setVisibility(View.GONE);
            memberTvStudentUpFile.setVisibility(View.GONE);
            viewLineBlackList.setVisibility(View.GONE);
            viewLineVideo.setVisibility(View.GONE);
            viewLineStepDown.setVisibility(View.GONE);
            viewLineUpFile.setVisibility(View.GONE);
            viewLineSpeak.setVisibility(View.GONE);
            viewLineShare.setVisibility(View.GONE);
            viewLineDelgif.setVisibility(View.GONE);
            viewLineAddgif.setVisibility(View.GONE);
            Drawable drawableRight = activity.getResources().getDrawable(R.drawable.tk_delete_black);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            memberTvStudentOutRoom.setCompoundDrawables(drawableRight, null, null, null); //设置左图标
            memberTvStudentOutRoom.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
            memberTvStudentOutRoom.setEnabled(true);
            memberListSearchCl.setVisibility(View.VISIBLE);
        } else {
            // Every other role: the gift rows follow RoomControler.isHideGif(), all other rows are
            // shown, and setShow then applies the chat and black list rules. Room type 0 hides
            // step-down.
            tvDelGiftNumber.setVisibility(RoomControler.isHideGif() ? View.GONE : View.VISIBLE);
            tvAddGiftNumber.setVisibility(RoomControler.isHideGif() ? View.GONE : View.VISIBLE);
            memberListSearchCl.setVisibility(View.VISIBLE);
            memberTvStudentSpeak.setVisibility(View.VISIBLE);
            memberTvStudentBlacList.setVisibility(View.VISIBLE);
            tv_black_list.setVisibility(View.VISIBLE);
            tv_view.setVisibility(View.VISIBLE);
            memberTvStudentStepDown.setVisibility(View.VISIBLE);
            memberTvStudentShare.setVisibility(View.VISIBLE);
            memberTvStudentCloseVideo.setVisibility(View.VISIBLE);
            memberTvStudentUpFile.setVisibility(View.VISIBLE);
            viewLineBlackList.setVisibility(View.VISIBLE);
            viewLineVideo.setVisibility(View.VISIBLE);
            viewLineStepDown.setVisibility(View.VISIBLE);
            viewLineUpFile.setVisibility(View.VISIBLE);
            viewLineSpeak.setVisibility(View.VISIBLE);
            viewLineShare.setVisibility(View.VISIBLE);
            setShow();
            if (RoomInfo.getInstance().getRoomType() == 0) {
                memberTvStudentStepDown.setVisibility(View.GONE);
                viewLineStepDown.setVisibility(View.GONE);
            } else {
                memberTvStudentStepDown.setVisibility(View.VISIBLE);
                viewLineStepDown.setVisibility(View.VISIBLE);
            }
            // Role 1, when RoomControler.isShowAssistantAV() holds, gets the step-down row back
            // but loses the gift rows.
            if (roomUser.getRole() == 1 && RoomControler.isShowAssistantAV()) {
                memberTvStudentStepDown.setVisibility(View.VISIBLE);
                viewLineStepDown.setVisibility(View.VISIBLE);
                tvDelGiftNumber.setVisibility(View.GONE);
                tvAddGiftNumber.setVisibility(View.GONE);
                viewLineDelgif.setVisibility(View.GONE);
                viewLineAddgif.setVisibility(View.GONE);
            }
            if (RoomControler.isHideKickPeople()) {
                memberTvStudentOutRoom.setVisibility(View.GONE);
            } else {
                // Eviction is disabled and drawn faded for roles 1, 30 and 31.
                Drawable drawableRight = (roomUser.getRole() != 1 && roomUser.getRole() != 30 && roomUser.getRole() != 31) ?
                        activity.getResources().getDrawable(R.drawable.tk_delete_black) : activity.getResources().getDrawable(R.drawable.tk_delete_black_disable);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                memberTvStudentOutRoom.setCompoundDrawables(drawableRight, null, null, null); //设置左图标
                memberTvStudentOutRoom.setCompoundDrawablePadding(10);
                memberTvStudentOutRoom.setEnabled((roomUser.getRole() != 1) && (roomUser.getRole() != 30) && (roomUser.getRole() != 31));
                memberTvStudentOutRoom.setTextColor((roomUser.getRole() != 1) && (roomUser.getRole() != 30) && (roomUser.getRole() != 31) ? activity.getResources().getColor(R.color.color_4a4b4e) : activity.getResources().getColor(R.color.color_4d4a4b4e));
                memberTvStudentOutRoom.setVisibility(View.VISIBLE);
            }
            // With the IM list on, the black list row reflects inblacklist. Otherwise it is shown
            // greyed and disabled with the forbidden-speak text.
            if (RoomControler.isShowImList()) {
                blackListOperation(roomUser, Tools.isTure(roomUser.getProperties().get("inblacklist")));
            } else {
                Drawable drawableRight = activity.getResources().getDrawable(R.drawable.tk_button_speak_black_disable);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                memberTvStudentBlacList.setCompoundDrawables(drawableRight, null, null, null); //设置左图标
                memberTvStudentBlacList.setCompoundDrawablePadding(10);
                memberTvStudentBlacList.setEnabled(false);
                memberTvStudentBlacList.setText(this.activity.getResources().getString(R.string.popup_student_name_title_forbidden_speak));
                memberTvStudentBlacList.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
            }
            // canControl is true here, so each button names the action that would reverse the
            // member's current state.
            videoOperation(roomUser, true);
            upFileOperation(roomUser, true);
            stepDownOperation(roomUser, true);
            desktopShareOperation(roomUser, true);
        }

        // This overrides the eviction visibility set in every branch above, role 6 included, so
        // only RoomControler.isHideKickPeople() decides it.
        if (RoomControler.isHideKickPeople()) {
            memberTvStudentOutRoom.setVisibility(View.GONE);
        } else {
            memberTvStudentOutRoom.setVisibility(View.VISIBLE);
        }

        // During a group discussion, if RoomSession.memberList holds any role-2 member, stage,
        // video, share and upload are greyed and disabled for this member, whatever the member's
        // role.
        if (StartGroupingDataUtil.isDiscussioning) {
            for (int i = 0; i < RoomSession.memberList.size(); i++) {
                if (RoomSession.memberList.get(i).getRole() == 2) {
                    Drawable drawableStepLeft;
                    if (roomUser.getPublishState() == 0) {
                        drawableStepLeft = activity.getResources().getDrawable(R.drawable.tk_button_shangjiangtai_black_disable);
                    } else {
                        drawableStepLeft = activity.getResources().getDrawable(R.drawable.tk_button_xiajiangtai_black_disable);
                    }
                    memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                    drawableStepLeft.setBounds(0, 0, drawableStepLeft.getMinimumWidth(), drawableStepLeft.getMinimumHeight());
                    memberTvStudentStepDown.setCompoundDrawables(drawableStepLeft, null, null, null); //设置左图标
                    memberTvStudentStepDown.setCompoundDrawablePadding(10);
                    memberTvStudentStepDown.setText(activity.getResources().getString(R.string.step_down));
                    memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                    memberTvStudentStepDown.setEnabled(false);

                    Drawable drawableTopCloseVideo;
                    if ((roomUser.getPublishState() == 2) || (roomUser.getPublishState() == 3)) {
                        drawableTopCloseVideo = activity.getResources().getDrawable(R.drawable.tk_button_open_video_black_disable);
                    } else {
                        drawableTopCloseVideo = activity.getResources().getDrawable(R.drawable.tk_button_close_video_black_disable);
                    }
                    drawableTopCloseVideo.setBounds(0, 0, drawableTopCloseVideo.getMinimumWidth(), drawableTopCloseVideo.getMinimumHeight());
                    memberTvStudentCloseVideo.setCompoundDrawables(drawableTopCloseVideo, null, null, null); //设置左图标
                    memberTvStudentCloseVideo.setCompoundDrawablePadding(10);
                    memberTvStudentCloseVideo.setText(activity.getResources().getString(R.string.video_on));
                    memberTvStudentCloseVideo.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                    memberTvStudentCloseVideo.setEnabled(false);

                    Drawable drawableTopShare = activity.getResources().getDrawable(R.drawable.disable_desktop_sharing_click_black_disable);
                    drawableTopShare.setBounds(0, 0, drawableTopShare.getMinimumWidth(), drawableTopShare.getMinimumHeight());
                    memberTvStudentShare.setCompoundDrawables(drawableTopShare, null, null, null); //设置左图标
                    memberTvStudentShare.setCompoundDrawablePadding(10);
                    memberTvStudentShare.setText(activity.getResources().getString(R.string.can_esktop_sharing));
                    memberTvStudentShare.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                    memberTvStudentShare.setEnabled(false);

                    Drawable drawableTopUpFile = activity.getResources().getDrawable(R.drawable.tk_button_not_up_file_black_disable);
                    memberTvStudentUpFile.setText(activity.getResources().getString(R.string.up_file));
                    memberTvStudentUpFile.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                    drawableTopUpFile.setBounds(0, 0, drawableTopUpFile.getMinimumWidth(), drawableTopUpFile.getMinimumHeight());
                    memberTvStudentUpFile.setCompoundDrawables(drawableTopUpFile, null, null, null); //设置左图标
                    memberTvStudentUpFile.setCompoundDrawablePadding(10);
                    memberTvStudentUpFile.setText(activity.getResources().getString(R.string.up_file));
                    memberTvStudentUpFile.setEnabled(false);
                }
            }
        }
    }

    public void videoOperation(RoomUser roomUser, boolean canControl) {
        if (memberTvStudentCloseVideo == null) {
            return;
        }
        int waitingPublish = 0;
        // waitingPublish is parsed from the property's string form. A missing property means 0,
        // and a non-numeric value throws NumberFormatException.
        if (roomUser.getProperties().get("waitingPublish") != null) {
            waitingPublish = Integer.parseInt(roomUser.getProperties().get("waitingPublish").toString());
        }

        // The button is enabled only when all of these hold: waitingPublish is neither 2 nor 3;
        // the camera is not closed by RoomControler or mcamera is open; the member is not role 1
        // unless assistant AV is shown; class has begun; and the room is not audio-only.
        if (((waitingPublish != 2) && (waitingPublish != 3)) && (!RoomControler.isClosecamera() || RoomControler.isOpenmcamera())
                && (roomUser.getRole() != 1 || RoomControler.isShowAssistantAV()) && RoomSession.isClassBegin && !RoomSession.isOnlyAudioRoom) {
            memberTvStudentCloseVideo.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
            memberTvStudentCloseVideo.setEnabled(true);

            Drawable drawableTopCloseVideo;
            // canControl true names the action for the current state: publish 2 or 3 gets the open
            // icon and the video_off text. false draws the opposite pair.
            if (canControl) {
                if ((roomUser.getPublishState() == 2) || (roomUser.getPublishState() == 3)) {
                    drawableTopCloseVideo = activity.getResources().getDrawable(R.drawable.tk_button_open_video_black);
                    drawableTopCloseVideo.setBounds(0, 0, drawableTopCloseVideo.getMinimumWidth(), drawableTopCloseVideo.getMinimumHeight());
                    memberTvStudentCloseVideo.setCompoundDrawables(drawableTopCloseVideo, null, null, null); //设置左图标
                    memberTvStudentCloseVideo.setCompoundDrawablePadding(10);
                    memberTvStudentCloseVideo.setText(activity.getResources().getString(R.string.video_off));
                } else {
                    drawableTopCloseVideo = activity.getResources().getDrawable(R.drawable.tk_button_close_video_black);
                    drawableTopCloseVideo.setBounds(0, 0, drawableTopCloseVideo.getMinimumWidth(), drawableTopCloseVideo.getMinimumHeight());
                    memberTvStudentCloseVideo.setCompoundDrawables(drawableTopCloseVideo, null, null, null); //设置左图标
                    memberTvStudentCloseVideo.setCompoundDrawablePadding(10);
                    memberTvStudentCloseVideo.setText(activity.getResources().getString(R.string.video_on));
                }
            } else {
                if ((roomUser.getPublishState() == 2) || (roomUser.getPublishState() == 3)) {
                    drawableTopCloseVideo = activity.getResources().getDrawable(R.drawable.tk_button_close_video_black);
                    drawableTopCloseVideo.setBounds(0, 0, drawableTopCloseVideo.getMinimumWidth(), drawableTopCloseVideo.getMinimumHeight());
                    memberTvStudentCloseVideo.setCompoundDrawables(drawableTopCloseVideo, null, null, null); //设置左图标
                    memberTvStudentCloseVideo.setCompoundDrawablePadding(10);
                    memberTvStudentCloseVideo.setText(activity.getResources().getString(R.string.video_on));
                } else {
                    drawableTopCloseVideo = activity.getResources().getDrawable(R.drawable.tk_button_open_video_black);
                    drawableTopCloseVideo.setBounds(0, 0, drawableTopCloseVideo.getMinimumWidth(), drawableTopCloseVideo.getMinimumHeight());
                    memberTvStudentCloseVideo.setCompoundDrawables(drawableTopCloseVideo, null, null, null); //设置左图标
                    memberTvStudentCloseVideo.setCompoundDrawablePadding(10);
                    memberTvStudentCloseVideo.setText(activity.getResources().getString(R.string.video_off));
                }
            }
        } else {
            // When disabled, the text follows the same rule as canControl true, but the icon is
            // greyed, the text faded and the button disabled.
            if ((roomUser.getPublishState() == 2) || (roomUser.getPublishState() == 3)) {
                drawable_2 = activity.getResources().getDrawable(R.drawable.tk_button_open_video_black_disable);
                memberTvStudentCloseVideo.setText(activity.getResources().getString(R.string.video_off));
            } else {
                drawable_2 = activity.getResources().getDrawable(R.drawable.tk_button_close_video_black_disable);
                memberTvStudentCloseVideo.setText(activity.getResources().getString(R.string.video_on));
            }
            drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
            memberTvStudentCloseVideo.setCompoundDrawables(drawable_2, null, null, null); //设置左图标
            memberTvStudentCloseVideo.setCompoundDrawablePadding(10);
            memberTvStudentCloseVideo.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
            memberTvStudentCloseVideo.setEnabled(false);
        }

        // A non-empty videoError, cut the same way as in the click handler, or a member without
        // video only swaps in the greyed close icon. The text and enabled state stay as set above.
        if (roomUser.getProperties().containsKey("videoError") && roomUser.getProperties().get("videoError") != null) {
            String videoError = (String) roomUser.getProperties().get("videoError");
            if (StringUtils.isNotEmpty(videoError)) {
                if (videoError.contains("&")) {
                    videoError = videoError.split("_")[videoError.split("_").length - 1];
                }
            } else {
                videoError = "";
            }
            if (StringUtils.isNotEmpty(videoError)) {
                drawable_2 = activity.getResources().getDrawable(R.drawable.tk_button_close_video_black_disable);
                drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
                memberTvStudentCloseVideo.setCompoundDrawables(drawable_2, null, null, null); //设置左图标
            }
        }

        if (!roomUser.isHasVideo()) {
            drawable_2 = activity.getResources().getDrawable(R.drawable.tk_button_close_video_black_disable);
            drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
            memberTvStudentCloseVideo.setCompoundDrawables(drawable_2, null, null, null); //设置左图标
        }
    }

    /**
     * Before class, or for role 1 without assistant AV, the button is disabled with the greyed
     * icon and the step_up text. Otherwise the icon and text depend on whether publish state is
     * above 0 and on canControl, and totalauthority disables the button. Example: publish 3,
     * canControl true and no totalauthority give the shangjiangtai icon, the normal colour, an
     * enabled button and the step_down text.
     */
    public void stepDownOperation(RoomUser roomUser, boolean canControl) {
        if (memberTvStudentStepDown == null) {
            return;
        }
        Drawable drawableStepLeft;
        if (((roomUser.getRole() == 1) && !RoomControler.isShowAssistantAV()) || !RoomSession.isClassBegin) {
            drawableStepLeft = activity.getResources().getDrawable(R.drawable.tk_button_xiajiangtai_black_disable);
            drawableStepLeft.setBounds(0, 0, drawableStepLeft.getMinimumWidth(), drawableStepLeft.getMinimumHeight());
            memberTvStudentStepDown.setCompoundDrawables(drawableStepLeft, null, null, null); //设置左图标
            memberTvStudentStepDown.setCompoundDrawablePadding(10);
            memberTvStudentStepDown.setText(activity.getResources().getString(R.string.step_up));
            memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
            memberTvStudentStepDown.setEnabled(false);
        } else {
            if (roomUser.getPublishState() > 0) {
                boolean isAuth = getSpeakerAndRoomControler(roomUser);
                if (canControl) {
                    if (!isAuth) {
                        drawableStepLeft = activity.getResources().getDrawable(R.drawable.tk_button_shangjiangtai_black);
                        memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                        memberTvStudentStepDown.setEnabled(true);
                    } else {
                        drawableStepLeft = activity.getResources().getDrawable(R.drawable.tk_button_shangjiangtai_black_disable);
                        memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                        memberTvStudentStepDown.setEnabled(false);
                    }
                } else {
                    if (!isAuth) {
                        drawableStepLeft = activity.getResources().getDrawable(R.drawable.tk_button_xiajiangtai_black);
                        memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                        memberTvStudentStepDown.setEnabled(true);
                    } else {
                        drawableStepLeft = activity.getResources().getDrawable(R.drawable.tk_button_xiajiangtai_black_disable);
                        memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                        memberTvStudentStepDown.setEnabled(false);
                    }
                }
                drawableStepLeft.setBounds(0, 0, drawableStepLeft.getMinimumWidth(), drawableStepLeft.getMinimumHeight());
                memberTvStudentStepDown.setCompoundDrawables(drawableStepLeft, null, null, null); //设置左图标
                memberTvStudentStepDown.setCompoundDrawablePadding(10);
                memberTvStudentStepDown.setText(canControl ? activity.getResources().getString(R.string.step_down) : activity.getResources().getString(R.string.step_up));
            } else {
                boolean isAuth = getSpeakerAndRoomControler(roomUser);
                if (canControl) {
                    if (!isAuth) {
                        drawableStepLeft = activity.getResources().getDrawable(R.drawable.tk_button_xiajiangtai_black);
                        memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                        memberTvStudentStepDown.setEnabled(true);
                    } else {
                        drawableStepLeft = activity.getResources().getDrawable(R.drawable.tk_button_xiajiangtai_black_disable);
                        memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                        memberTvStudentStepDown.setEnabled(false);
                    }
                } else {
                    if (!isAuth) {
                        drawableStepLeft = activity.getResources().getDrawable(R.drawable.tk_button_shangjiangtai_black);
                        memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
                        memberTvStudentStepDown.setEnabled(true);
                    } else {
                        drawableStepLeft = activity.getResources().getDrawable(R.drawable.tk_button_shangjiangtai_black_disable);
                        memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                        memberTvStudentStepDown.setEnabled(false);
                    }
                }
                drawableStepLeft.setBounds(0, 0, drawableStepLeft.getMinimumWidth(), drawableStepLeft.getMinimumHeight());
                memberTvStudentStepDown.setCompoundDrawables(drawableStepLeft, null, null, null); //设置左图标
                memberTvStudentStepDown.setCompoundDrawablePadding(10);
                memberTvStudentStepDown.setText(canControl ? activity.getResources().getString(R.string.step_up) : activity.getResources().getString(R.string.step_down));
            }
        }
    }

    /**
     * giftnumber is parsed as a long; a missing key means 0 and a non-numeric value throws. The
     * button is greyed when the count is 0 or class has not begun. Only its look changes; the
     * touch listener decides what a press does.
     */
    private void initDelGiftView(RoomUser roomUser) {
        Drawable drawableRight;
        long giftnumber = roomUser.getProperties().containsKey("giftnumber") ? Long.parseLong(roomUser.getProperties().get("giftnumber").toString()) : 0;
        boolean isDisable = giftnumber == 0 || !RoomSession.isClassBegin;
        drawableRight = isDisable ? activity.getResources().getDrawable(R.drawable.tkedu_member_list_more_delgift_disable) : activity.getResources().getDrawable(R.drawable.tkedu_member_list_more_delgift);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        tvDelGiftNumber.setTextColor(isDisable ? activity.getResources().getColor(R.color.color_4d4a4b4e) : activity.getResources().getColor(R.color.color_4a4b4e));
        tvDelGiftNumber.setCompoundDrawables(drawableRight, null, null, null); //设置左图标
        tvDelGiftNumber.setCompoundDrawablePadding(10);
    }

    /**
     * The add button is greyed only before class; the gift count does not matter here.
     */
    private void initAddGiftView(RoomUser roomUser) {
        Drawable drawableRight;
        drawableRight = !RoomSession.isClassBegin ? activity.getResources().getDrawable(R.drawable.tkedu_member_list_more_addgift_disable) : activity.getResources().getDrawable(R.drawable.tkedu_member_list_more_addgift);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        tvAddGiftNumber.setTextColor(!RoomSession.isClassBegin ? activity.getResources().getColor(R.color.color_4d4a4b4e) : activity.getResources().getColor(R.color.color_4a4b4e));
        tvAddGiftNumber.setCompoundDrawables(drawableRight, null, null, null); //设置左图标
        tvAddGiftNumber.setCompoundDrawablePadding(10);
    }

    /**
     * Synchronised on this object. Returns false for a null or empty list or a null id; otherwise
     * it scans the list in order, comparing peer ids with equals.
     */
    private boolean isInList(String id, ArrayList<RoomUser> list) {
        synchronized (this) {
            if (list == null || list.isEmpty() || id == null) {
                return false;
            }
            for (RoomUser user : list) {
                if (id.equals(user.getPeerId())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * key is the publish state to request. If RoomControler.isDisablecamera() holds, the member
     * has video disabled and is not already at state 2 or 3, the request is only stored as the
     * waitingPublish property and the video button is disabled. Otherwise the state is pushed at
     * once, setStepState(true) draws the stage button with the step_down text, and the video
     * button is redrawn.
     */
    private void openVideoPush(RoomUser roomUser, int key) {
        if (RoomControler.isDisablecamera() && roomUser.isDisableVideo()) {
            if ((roomUser.getPublishState() != 2) && (roomUser.getPublishState() != 3)) {
                TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "waitingPublish", key);
                memberTvStudentCloseVideo.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                memberTvStudentCloseVideo.setEnabled(false);
            } else {
                DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), key);
                TkStatisticsManager.getInstance().onEventUserListClick("click_video_camera_authorizatio", "打开摄像头");
                setStepState(true);
                videoOperation(roomUser, false);
            }
        } else {
            DoubleShotUtils.getInstance().pushNewState(roomUser, RoomPubMsgToIdUtil.getInstance().getToAll(), key);
            TkStatisticsManager.getInstance().onEventUserListClick("click_video_camera_authorizatio", "打开摄像头");
            setStepState(true);
            videoOperation(roomUser, false);
        }
    }

    /**
     * isAuth here is the inblacklist value, not totalauthority. True shows the speak text with the
     * not-speak icon, or the greyed icon for roles 1, 30 and 31. False shows the can-speak icon
     * with the forbidden-speak text. Either way the row is disabled for those three roles.
     */
    public void blackListOperation(RoomUser roomUser, boolean isAuth) {
        if (memberTvStudentBlacList == null || memberTvStudentOutRoom == null) {
            return;
        }
        Drawable drawableTopBlacList;
        if (isAuth) {
            drawableTopBlacList = (roomUser.getRole() != 1 && roomUser.getRole() != 30 && roomUser.getRole() != 31) ?
                    activity.getResources().getDrawable(R.drawable.tk_button_not_speak_black) : activity.getResources().getDrawable(R.drawable.tk_button_speak_black_disable);
            drawableTopBlacList.setBounds(0, 0, drawableTopBlacList.getMinimumWidth(), drawableTopBlacList.getMinimumHeight());
            memberTvStudentBlacList.setCompoundDrawables(drawableTopBlacList, null, null, null); //设置左图标
            memberTvStudentBlacList.setCompoundDrawablePadding(10);
            memberTvStudentBlacList.setEnabled((roomUser.getRole() != 1) && (roomUser.getRole() != 30) && (roomUser.getRole() != 31));
            memberTvStudentBlacList.setText(activity.getResources().getString(R.string.speak));
            memberTvStudentBlacList.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
        } else {
            drawableTopBlacList = activity.getResources().getDrawable(R.drawable.tk_button_can_speak_black);
            memberTvStudentBlacList.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
            memberTvStudentBlacList.setEnabled((roomUser.getRole() != 1) && (roomUser.getRole() != 30) && (roomUser.getRole() != 31));
            drawableTopBlacList.setBounds(0, 0, drawableTopBlacList.getMinimumWidth(), drawableTopBlacList.getMinimumHeight());
            memberTvStudentBlacList.setCompoundDrawables(drawableTopBlacList, null, null, null); //设置左图标
            memberTvStudentBlacList.setCompoundDrawablePadding(10);
            memberTvStudentBlacList.setText(activity.getResources().getString(R.string.popup_student_name_title_forbidden_speak));
        }
    }

    /**
     * Also hides the detail panel and overlay, so the next show opens on the list.
     */
    public void dismissPopupWindow() {
        if (popupWindowMemberList != null) {
            popupWindowMemberList.dismiss();
            memberListViewView.setVisibility(View.GONE);
            memberListView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the divider that anchors the gift removal animation. It is null before the first
     * show.
     */
    public View getDelAnimView() {
        return viewLineDelgif;
    }

    /**
     * Only draws the stage button and leaves its enabled state unchanged. true gives the
     * shangjiangtai icon with the step_down text, and false gives the xiajiangtai icon with the
     * step_up text.
     */
    public void setStepState(boolean isSelf) {
        Drawable drawableTop;
        if (isSelf) {
            drawableTop = activity.getResources().getDrawable(R.drawable.tk_button_shangjiangtai_black);
            memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            memberTvStudentStepDown.setCompoundDrawables(drawableTop, null, null, null);
            memberTvStudentStepDown.setCompoundDrawablePadding(10);
            memberTvStudentStepDown.setText(activity.getResources().getString(R.string.step_down));
        } else {
            drawableTop = activity.getResources().getDrawable(R.drawable.tk_button_xiajiangtai_black);
            memberTvStudentStepDown.setTextColor(activity.getResources().getColor(R.color.color_4a4b4e));
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            memberTvStudentStepDown.setCompoundDrawables(drawableTop, null, null, null);
            memberTvStudentStepDown.setCompoundDrawablePadding(10);
            memberTvStudentStepDown.setText(activity.getResources().getString(R.string.step_up));
        }

    }

    /**
     * Applies the chat-related visibility. With RoomControler.isShowImList() on, the tabs show;
     * room type 0 then hides the search bar, the speak and black list rows and the tabs, while
     * other types show the search bar and black list row but not speak. With it off, the black
     * list tab is hidden. In OneToOneActivity the speak row is greyed and the black list row
     * hidden; elsewhere it is the reverse.
     */
    private void setShow() {
        boolean isShowImList = RoomControler.isShowImList();
        if (isShowImList) {
            tv_black_list.setVisibility(VISIBLE);
            tv_view.setVisibility(VISIBLE);
            if (RoomInfo.getInstance().getRoomType() == 0) {
                memberListSearchCl.setVisibility(GONE);
                memberTvStudentSpeak.setVisibility(GONE);
                viewLineSpeak.setVisibility(GONE);
                memberTvStudentBlacList.setVisibility(GONE);
                viewLineBlackList.setVisibility(GONE);
                tv_black_list.setVisibility(GONE);
                tv_view.setVisibility(GONE);
            } else {
                memberListSearchCl.setVisibility(VISIBLE);
                memberTvStudentSpeak.setVisibility(GONE);
                viewLineSpeak.setVisibility(GONE);
                memberTvStudentBlacList.setVisibility(VISIBLE);
                viewLineBlackList.setVisibility(VISIBLE);
            }

            memberTvStudentStepDown.setVisibility(VISIBLE);
            viewLineStepDown.setVisibility(VISIBLE);
            memberTvStudentShare.setVisibility(VISIBLE);
            viewLineShare.setVisibility(VISIBLE);
            memberTvStudentUpFile.setVisibility(VISIBLE);
            viewLineUpFile.setVisibility(VISIBLE);
            memberTvStudentCloseVideo.setVisibility(VISIBLE);
            viewLineVideo.setVisibility(VISIBLE);
        } else {
            Drawable drawableRight = activity.getResources().getDrawable(R.drawable.tk_button_speak_black_disable);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            if (activity != null && activity instanceof OneToOneActivity) {
                memberTvStudentSpeak.setCompoundDrawables(drawableRight, null, null, null); //设置左图标
                memberTvStudentSpeak.setCompoundDrawablePadding(10);
                memberTvStudentSpeak.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                memberTvStudentSpeak.setText(activity.getResources().getString(R.string.forbidden_words));
                memberTvStudentSpeak.setEnabled(false);
                memberTvStudentBlacList.setVisibility(GONE);
            } else {
                memberTvStudentSpeak.setVisibility(GONE);
                memberTvStudentBlacList.setCompoundDrawables(drawableRight, null, null, null); //设置左图标
                memberTvStudentBlacList.setCompoundDrawablePadding(10);
                memberTvStudentBlacList.setTextColor(activity.getResources().getColor(R.color.color_4d4a4b4e));
                memberTvStudentBlacList.setText(this.activity.getResources().getString(R.string.popup_student_name_title_forbidden_speak));
                memberTvStudentBlacList.setEnabled(false);
            }

            viewLineBlackList.setVisibility(GONE);
            tv_black_list.setVisibility(View.GONE);
            tv_view.setVisibility(View.GONE);
        }
        // Applied last, so parents never see the tabs whichever branch ran.
        if (TKUserUtil.mySelf_isParent()) {
            tv_black_list.setVisibility(View.GONE);
            tv_view.setVisibility(View.GONE);
        }
    }

    /**
     * Synchronous counterpart of requestBindUserList that reads "roomUserInfo" from room
     * properties. bindMemberList and the offline list are reset first, so missing properties leave
     * both empty. Entries that are not objects or have role_id "0" are skipped. The peer id comes
     * from receiveid, and every user starts offline as "0".
     */
    private void getBindListWithCheckRoom() {
        bindMemberList = new ArrayList<>();
        notOnlineMemberList.clear();
        JSONObject roomPropertyObject = TKRoomManager.getInstance().getRoomProperties();
        if (roomPropertyObject == null || !roomPropertyObject.has("roomUserInfo")) {
            return;
        }
        JSONArray roomUserInfoList = roomPropertyObject.optJSONArray("roomUserInfo");
        if (roomUserInfoList == null) {
            return;
        }
        for (int i = 0; i < roomUserInfoList.length(); i++) {
            JSONObject roomUserInfoObj = roomUserInfoList.optJSONObject(i);
            if (roomUserInfoObj == null) {
                continue;
            }
            if ("0".equals(roomUserInfoObj.optString("role_id"))) {
                continue;
            }
            RoomUser user = new RoomUser();
            user.setPeerId(roomUserInfoObj.optString("receiveid"));
            user.setNickName(roomUserInfoObj.optString("nickname"));
            user.setOnline("0");
            bindMemberList.add(user);
            if (!isInList(user.getPeerId(), RoomSession.memberList)) {
                notOnlineMemberList.add(user);
            }
        }
    }

    /**
     * Builds a new adapter and layout manager on every tab switch, from the list BlackListUtil
     * returns at that moment. tv_black_list is also passed to the adapter.
     */
    private void initBlackListData() {
        List<RoomUser> blackList = BlackListUtil.getBlackList();
        blackListAdapter = new BlackListAdapter(activity, blackList, R.layout.tk_layout_black_list_item, tv_black_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        memberBlackListRv.setLayoutManager(layoutManager);
        memberBlackListRv.setAdapter(blackListAdapter);
    }

    /**
     * One step runs at once, then one every 1000 ms while the button is held. A 3.5 s press gives
     * steps at 0, 1, 2 and 3 s, so 4 in all. ACTION_UP or ACTION_CANCEL on the touch listener removes the
     * runnable.
     */
    private void startDelGiftCounting(RoomUser peerId) {
        delGiftRunnable = new Runnable() {
            @Override
            public void run() {
                addOrDelGift(false, peerId);
                giftHandler.postDelayed(this, 1000);
            }
        };
        addOrDelGift(false, peerId);
        giftHandler.postDelayed(delGiftRunnable, 1000);
    }

    /**
     * Uses the same timing as startDelGiftCounting. Reassigning addGiftRunnable is what lets the
     * touch listener remove the runnable of this press.
     */
    private void startAddGiftCounting(RoomUser peerId) {
        addGiftRunnable = new Runnable() {
            @Override
            public void run() {
                addOrDelGift(true, peerId);
                giftHandler.postDelayed(this, 1000);
            }
        };
        addOrDelGift(true, peerId);
        giftHandler.postDelayed(addGiftRunnable, 1000);
    }

    /**
     * One step of adding or removing a gift for one member. Removing at a count of 0 returns at
     * once.
     */
    private void addOrDelGift(boolean isGift, RoomUser roomUser) {
        long giftNumber = roomUser.getProperties().containsKey("giftnumber") ? Long.parseLong(roomUser.getProperties().get("giftnumber").toString()) : 0;
        if (!isGift && giftNumber == 0) {
            return;
        }
        // The count from before this step is stored in RoomSession's trophy map under the peer id.
        RoomSession.getInstance().getStudentTrophy().put(roomUser.getPeerId(), giftNumber);
        HashMap<String, RoomUser> receivermap = new HashMap<>();
        receivermap.put(roomUser.getPeerId(), roomUser);
        if (isGift) {
            // 添加奖杯
            if (!TextUtils.isEmpty(roomUser.getPeerId())) {
                receivermap.put(roomUser.getPeerId(), roomUser);
            }

            // If checkUsersBeforeSend rejects the receiver, only a teacher sees the limit toast,
            // and nothing is sent or counted.
            final int trophyDataSize = RoomInfo.getInstance().getTrophyList().size();// 可配置的奖杯数量
            for (RoomUser user : receivermap.values()) {
                if (RoomOperation.getInstance().checkUsersBeforeSend(user)) {
                    if (TKUserUtil.mySelf_isTeacher()) {
                        TKToast.showToast(activity, R.string.trophy_max_limit);
                    }
                    return;
                }
            }

            // With exactly one configured trophy, the host callback gets type 0 and that trophy.
            // With several, it gets type 1 and the first one. With none, RoomOperation.sendGift
            // sends directly.
            if (trophyDataSize == 1) {
                onCallbackListener.onSendGift(0, RoomInfo.getInstance().getTrophyList().get(0), receivermap, false);
            } else if (trophyDataSize > 1) {
                onCallbackListener.onSendGift(1, RoomInfo.getInstance().getTrophyList().get(0), receivermap, false);
            } else {
                RoomOperation.getInstance().sendGift(receivermap, null, activity);
            }
        } else {
            // 去掉奖杯
            if (roomUser.getPublishState() == 0) {
                TkEduGifManager.getInstance().onDelGiftNumber(activity, getDelAnimView());
            }
            RoomOperation.getInstance().delGift(receivermap, null, activity);
        }

        // The local count changes by one without waiting for the server, and the adapter is
        // refreshed. Going from 0 to 1 re-enables the remove button. Going from 1 to 0 greys it
        // and removes delGiftRunnable: with a count of 1 and a removal, giftNumber is 1, 0 is
        // stored, and the second test holds.
        roomUser.getProperties().put("giftnumber", isGift ? giftNumber + 1 : giftNumber - 1);
        memberListAdapter.notifyDataSetChanged();
        if (giftNumber == 0 && isGift) {
            initDelGiftView(roomUser);
        }
        if (!isGift && (giftNumber - 1) == 0) {
            initDelGiftView(roomUser);
            giftHandler.removeCallbacks(delGiftRunnable);
        }
    }
}

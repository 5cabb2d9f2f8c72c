/*
 * Shows a popup that lists the users with raised hands and lets the teacher lower a hand,
 * positioned to the left of an anchor view. One shared instance comes from getInstance, and
 * showPopupWindow rebuilds the whole popup through initPopupWindow on every call. Both the list
 * and the header count are read from MemberRaiseHandutil. notifyList refreshes the header and
 * swaps in a new adapter, and it uses the views from the latest initPopupWindow, so that call must
 * come first. dismiss clears popupWindow, so isShowing then reports false.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.TeacherRaseHandAdapter;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.ui.view.BasePopupWindow;
import com.zalnotra.utils.MemberRaiseHandutil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.Iterator;
import java.util.List;

public class TeacherRaseHandPopWindowUtil {

    /**
     * Volatile so the unsynchronized first null check in getInstance never sees a half-built
     * object.
     */
    private static volatile TeacherRaseHandPopWindowUtil instance;

    /**
     * Created by initPopupWindow and set back to null by dismiss.
     */
    public PopupWindow popupWindow;

    private Context mContext;
    private View contentView;
    private TextView teacher_rase_hand_pop_tv;
    private RecyclerView teacher_rase_hand_pop_rv;

    private TeacherRaseHandAdapter teacherRaseHandAdapter;
    private TextView tv_teacher_hand_put_down;
    private ImageView right_arr;

    /**
     * Measures the content so the popup can be shifted left of the anchor by its own width plus
     * 20. For example, a content width of 300 gives offX = -320.
     */
    public void showPopupWindow(Context context, View v){
        initPopupWindow(context);
        contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        int offset = 20;
        int offX = - popupWindow.getContentView().getMeasuredWidth() - offset;
        int offY = -170;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_arr.getLayoutParams();
        // The arrow's top margin is KeyBoardUtil.px2dp of the same 170 used for offY.
        params.topMargin = KeyBoardUtil.px2dp(context, 170);
        right_arr.setLayoutParams(params);
        popupWindow.showAsDropDown(v, offX, offY,Gravity.TOP);
    }

    /**
     * Throws if an instance already exists, so getInstance is the only way to get one.
     */
    private TeacherRaseHandPopWindowUtil() {
        if(instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Hands back the same object until resetInstance clears the field.
     */
    public static synchronized TeacherRaseHandPopWindowUtil getInstance(){
        if(instance == null){
            synchronized (TeacherRaseHandPopWindowUtil.class){
                if(instance == null){
                    instance = new TeacherRaseHandPopWindowUtil();
                }
            }
        }
        return instance;
    }

    private void initRecyclerView(){
        teacher_rase_hand_pop_rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds the list returned by getAllRaseHandList, so removals from it appear
        // after notifyDataSetChanged.
        teacherRaseHandAdapter = new TeacherRaseHandAdapter(mContext,MemberRaiseHandutil.getInstance().getAllRaseHandList(),R.layout.teacher_rase_hand_adapter);
        teacher_rase_hand_pop_rv.setAdapter(teacherRaseHandAdapter);
    }

    /**
     * Clearing the field after dismissing makes a second call do nothing.
     */
    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    /**
     * Inflates a new content view on each call and replaces every view field.
     */
    public void initPopupWindow(Context context) {
        this.mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.tk_teacher_rase_hand_pop, null);

        popupWindow = new BasePopupWindow(context);
        popupWindow.setWidth(ScreenScale.getScreenWidth(mContext)/2);
        popupWindow.setContentView(contentView);
        // With a background drawable set and the popup focusable and outside-touchable, a touch
        // outside closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        teacher_rase_hand_pop_tv = contentView.findViewById(R.id.teacher_rase_hand_pop_tv);
        right_arr = contentView.findViewById(R.id.right_arr);
        teacher_rase_hand_pop_rv = contentView.findViewById(R.id.teacher_rase_hand_pop_rv);

        // Header shows the count from getRoomUsers in full-width brackets. For example, 3 users
        // give "（3）".
        teacher_rase_hand_pop_tv.setText(mContext.getResources().getString(R.string.hands_up_list) + "（" + MemberRaiseHandutil.getInstance().getRoomUsers().size() + "）");
        tv_teacher_hand_put_down = contentView.findViewById(R.id.tv_teacher_hand_put_down);
        // The put-down button is shown only when RoomControler.isclickRase() is true.
        tv_teacher_hand_put_down.setVisibility(RoomControler.isclickRase() ? View.VISIBLE:View.GONE);

        tv_teacher_hand_put_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the first non-null user, sets "raisehand" to false for everyone via
                // getToAll, drops the user from MemberRaiseHandutil and refreshes the list.
                List<RoomUser> members = MemberRaiseHandutil.getInstance().getAllRaseHandList();
                if(!members.isEmpty()){
                    // only the first non-null user is handled
                    for(RoomUser user : members){
                        if(user != null){
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "raisehand",false);
                            MemberRaiseHandutil.getInstance().removeUser(user);
                            teacherRaseHandAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // Closes the popup on every click, even when the list was empty.
                dismiss();
            }
        });
        // Runs last because it needs mContext and the RecyclerView set above.
        initRecyclerView();
    }

    /**
     * Also false before the first show and after dismiss.
     */
    public boolean isShowing(){
        if(popupWindow != null){
            return popupWindow.isShowing();
        }else {
            return false;
        }

    }

    public void notifyList(){
        // Uses a "raised/members" format. For example, 2 raised hands out of 10 members give
        // "（2/10）".
        teacher_rase_hand_pop_tv.setText(mContext.getResources().getString(R.string.hands_up_list) + "（" + MemberRaiseHandutil.getInstance().getRoomUsers().size() + "/" + RoomSession.memberList.size() + "）");
        // Binds a new adapter instead of notifying the old one.
        teacherRaseHandAdapter = new TeacherRaseHandAdapter(mContext,MemberRaiseHandutil.getInstance().getAllRaseHandList(),R.layout.teacher_rase_hand_adapter);
        teacher_rase_hand_pop_rv.setAdapter(teacherRaseHandAdapter);
    }

    /**
     * The next getInstance creates a new object, while this one keeps its popup.
     */
    public void resetInstance(){
        instance = null;
    }

}

/*
 * Lets the local user pick a chat recipient from the room's users, with a "to all" entry at the
 * top and a search by nickname. initData builds userList once from TKRoomManager's users, then
 * filters and sorts it. It copies userList into currentUserList, the list the adapter displays.
 * Typing, clearing and reset rebuild currentUserList in place, so the adapter keeps pointing at
 * the same list and tap positions stay aligned. A tap stores the chosen user in ChatManager,
 * notifies the optional listener and dismisses, and every dismissal goes through reset.
 */
package com.zalnotra.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.adapter.ChatUserListAdapter;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.ChatManager;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectChatUserDialog extends BaseFragmentDialog implements BaseRecyclerViewAdapter.OnItemClickListener {
    /**
     * Mode values passed to the adapter through setListType on every refresh; TYPE_ALL shows the
     * full list and TYPE_SEARCH shows nickname matches for filterString.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_SEARCH = 2;
    /**
     * Filtered and sorted source list built in initData; it never holds the "to all" placeholder.
     */
    private List<RoomUser> userList;
    /**
     * The same list instance given to the adapter, so it is only cleared and refilled, never
     * replaced; its indexes are the positions received in onItemClick.
     */
    private List<RoomUser> currentUserList;
    private ChatUserListAdapter adapter;
    private ImageView ivClose;
    private ImageView ivDelete;
    private EditText etSearch;
    private RecyclerView rvChatUser;
    private TextView tvEmpty;
    private int listType;
    private String filterString;
    private OnUserSelectedListener listener;

    /**
     * The bundle is empty and resolveBundle reads nothing, so all state comes from the room at
     * initData time.
     */
    public static SelectChatUserDialog newInstance() {
        Bundle bundle = new Bundle();
        SelectChatUserDialog dialog = new SelectChatUserDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_char_user;
    }

    @Override
    public void resolveBundle(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        ScreenScale.scaleView(view, SendRedPacketsDialog.class.getName());
        ivClose = view.findViewById(R.id.iv_close);
        etSearch = view.findViewById(R.id.et_chat_user);
        ivDelete = view.findViewById(R.id.iv_chat_delete);
        rvChatUser = view.findViewById(R.id.rv_chat_user);
        tvEmpty = view.findViewById(R.id.tv_empty);
        ivClose.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivDelete.setVisibility(View.GONE);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text restores the full list and puts the "to all" entry first, but
                // only when userList has users; with no users the list stays empty and refresh
                // shows tvEmpty.
                if (TextUtils.isEmpty(s.toString())) {
                    listType = TYPE_ALL;
                    ivDelete.setVisibility(View.GONE);
                    currentUserList.clear();
                    currentUserList.addAll(userList);
                    if (!currentUserList.isEmpty()) {
                        addAllUser();
                    }
                    refresh();
                } else {
                    // Any non-empty text, even a single character, switches to search mode.
                    ivDelete.setVisibility(View.VISIBLE);
                    filterUser(s.toString());
                }

            }
        });
    }

    @Override
    public void initData() {
        // Both lists are created on first use and cleared on every call, so calling initData again
        // on the same instance does not duplicate users.
        listType = TYPE_ALL;
        if (userList == null) {
            userList = new ArrayList<>();
        }
        if (currentUserList == null) {
            currentUserList = new ArrayList<>();
        }
        userList.clear();
        currentUserList.clear();
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            // Keeps users who are not the local user and whose role is 0, 1 or 2. Role 2 users are
            // dropped when TKUserUtil.mySelf_isStudent() is true. A user is kept only if they
            // share the local user's group id while the local user is in a group, or if neither
            // has a group id.
            if (!TKUserUtil.isMyself(user.getPeerId())) {
                if ((user.getRole() == 0 || 1 == user.getRole() || 2 == user.getRole())) {
                    if ((!TKUserUtil.mySelf_isStudent() || 2 != user.getRole())) {
                        if ((StartGroupingDataUtil.myselyInGroup() && TextUtils.equals(StartGroupingDataUtil.getMyGroupId(), StartGroupingDataUtil.getUserGroupIdByProrerity(user))) ||
                                (TextUtils.isEmpty(StartGroupingDataUtil.getMyGroupId()) && TextUtils.isEmpty(StartGroupingDataUtil.getUserGroupIdByProrerity(user)))) {
                            userList.add(user);
                        }
                    }
                }
            }
        }
        // Orders users by ascending role, then by descending tkVersion parsed as an int. For
        // example, role 2 v20, role 0 v10 and role 2 v30 become role 0 v10, role 2 v30, role 2
        // v20. A tkVersion that is not a decimal integer makes parseInt throw.
        Collections.sort(userList, new Comparator<RoomUser>() {

            @Override
            public int compare(RoomUser bean1, RoomUser bean2) {
                if(bean1.getRole() == bean2.getRole()) {
                    return Integer.compare(Integer.parseInt(bean2.getTkVersion()),Integer.parseInt(bean1.getTkVersion()));
                }else {
                    return Integer.compare(bean1.getRole(), bean2.getRole());
                }
            }
        });
        currentUserList.addAll(userList);
        // The "to all" entry is added here even when userList is empty, so the first display
        // always has at least one row.
        addAllUser();
        adapter = new ChatUserListAdapter(mContext, currentUserList, R.layout.item_chat_user);
        adapter.setOnItemClickListener(this);
        rvChatUser.setLayoutManager(new LinearLayoutManager(mContext));
        rvChatUser.setAdapter(adapter);
        refresh();
    }

    /**
     * Builds a placeholder RoomUser that sets only its peerId, to the "to all" id, and inserts it
     * at index 0. onItemClick recognises it by that id alone.
     */
    private void addAllUser() {
        RoomUser user = new RoomUser();
        user.setPeerId(RoomPubMsgToIdUtil.getInstance().getToAll());
        currentUserList.add(0, user);
    }

    private void refresh() {
        // Switches between the empty view and the list. The adapter is told the current mode and
        // filter before redrawing, so refresh needs the adapter created in initData.
        if (currentUserList.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            rvChatUser.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            rvChatUser.setVisibility(View.VISIBLE);
            adapter.setListType(listType, filterString);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Matching is a case-sensitive substring test on the nickname, so "an" matches "Dan" but not
     * "Anna". Users with an empty nickname never match, and search results never include the "to
     * all" entry.
     */
    private void filterUser(String filter) {
        this.listType = TYPE_SEARCH;
        this.filterString = filter;
        if (currentUserList != null) {
            currentUserList.clear();
        } else {
            currentUserList = new ArrayList<>();
        }
        for (RoomUser user : userList) {
            if (TKUserUtil.isMyself(user.getPeerId()))
                continue;

            if (!TextUtils.isEmpty(user.getNickName())) {
                if (user.getNickName().contains(filter)) {
                    currentUserList.add(user);
                }
            }
        }
        refresh();
    }

    private void reset() {
        this.listType = TYPE_ALL;
        this.filterString = "";
        // setText("") also fires the text watcher's empty branch. The lines after it then rebuild
        // the same full list, ending with a single "to all" entry.
        etSearch.setText("");
        ivDelete.setVisibility(View.GONE);
        currentUserList.clear();
        currentUserList.addAll(userList);
        addAllUser();
        refresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // On a pad the height is 520/768 of the screen height, otherwise 9/10. The width keeps a
        // 450:520 ratio. For example, a 1080 px phone gives height 972 and width 972*450/520 = 841
        // after integer division.
        attr.height = Tools.isPad(mContext) ? ScreenScale.getScreenHeight(mContext) * 520 / 768 : ScreenScale.getScreenHeight(mContext) * 9 / 10;
        attr.width = attr.height * 450 / 520;
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
        // Back and outside touches do not close the dialog; only iv_close or a selection does.
        setCancelable(false);
        getDialog().getWindow().setWindowAnimations(com.zalnotra.R.style.tk_dialog_open);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.iv_chat_delete) {
            reset();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Resets before the base dismissal, so the next time the dialog is shown the search starts
        // empty.
        reset();
        super.onDismiss(dialog);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter viewHolder, View view, int position) {
        // The position indexes currentUserList directly, which is valid because the adapter shares
        // that list.
        RoomUser user = currentUserList.get(position);
        if (TextUtils.equals(RoomPubMsgToIdUtil.getInstance().getToAll(), user.getPeerId())) {
            ChatManager.getInstance().setChatUser(user);
            if (listener != null) {
                listener.onUserSelect();
            }
            dismiss();
        } else {
            // A user whose tkVersion parses below 15 is ignored: the tap does nothing and the
            // dialog stays open.
            if (Integer.parseInt(user.getTkVersion()) < 15) {
                return;
            }
            ChatManager.getInstance().setChatUser(user);
            if (listener != null) {
                listener.onUserSelect();
            }
            dismiss();
        }
    }

    /**
     * onUserSelect runs after ChatManager already holds the chosen user and before the dialog
     * dismisses.
     */
    public interface OnUserSelectedListener {
        void onUserSelect();
    }

    public void setListener(OnUserSelectedListener listener) {
        this.listener = listener;
    }
}

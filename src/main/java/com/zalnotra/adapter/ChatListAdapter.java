/*
 * Binds ChatData lines from a list the caller owns and keeps changing to recycled list rows.
 * getView hides the sender on system lines and shows either a Glide-loaded picture or link-aware
 * text. It makes the whole row clickable only for questionnaire lines, then hands the translation
 * views to setTranslation. Taps go out through the two listener interfaces, which may be unset.
 * onRedPacketClick opens the shared red packet dialog, and when the dialog reports a new state,
 * writes it into the line and redraws the list.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.zalnotra.R;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.ChatUserBean;
import com.zalnotra.tools.HttpTextView;
import com.zalnotra.ui.dialog.TkLiveRedPacketDialog;

import java.util.List;

/**
 * The room's chat list: per line the sender and time, then the text (links clickable) and, once
 * asked for, its translation under a divider; an image message shows the picture (a tap opens it
 * full screen); a questionnaire line opens the questionnaire; system lines have no sender.
 */
public class ChatListAdapter extends BaseAdapter {

    public interface OnChatListImageClickListener {
        void onChatListImageClick(String imageUrl);
    }

    public interface OnChatWjClickListener {
        void onChatWjClick(String url, String content);
    }

    /**
     * The caller's list itself, not a copy: the caller adds lines to it and then calls
     * notifyDataSetChanged.
     */
    private final List<ChatData> chatList;
    private final Context context;
    private final ListView listView;
    private OnChatListImageClickListener onChatListImageClickListener;
    private OnChatWjClickListener onChatWjClickListener;
    /** The vertical live room shows the chat over the video: light text, no time column. */
    private boolean isVLive;

    public ChatListAdapter(List<ChatData> chatList, Context context, ListView listView) {
        this.chatList = chatList;
        this.context = context;
        this.listView = listView;
    }

    /**
     * Refreshes right away so every visible row switches colours and the time column together.
     */
    public void setVLiveType(boolean isVLive) {
        this.isVLive = isVLive;
        notifyDataSetChanged();
    }

    public void setOnChatListImageClickListener(OnChatListImageClickListener listener) {
        this.onChatListImageClickListener = listener;
    }

    public void setOnChatWjClickListener(OnChatWjClickListener listener) {
        this.onChatWjClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows nothing instead of failing.
        return chatList == null ? 0 : chatList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tk_item_chat_list, parent, false);
        }
        final ChatData chatData = chatList.get(position);
        TextView txtName = view.findViewById(R.id.txt_name);
        TextView txtTime = view.findViewById(R.id.txt_time);
        HttpTextView txtMsg = view.findViewById(R.id.txt_ch_msg);
        TextView txtTrans = view.findViewById(R.id.txt_eng_msg);
        ImageView imgTranslation = view.findViewById(R.id.img_translation);
        View divider = view.findViewById(R.id.view);
        ImageView imgChat = view.findViewById(R.id.iv_chat_img);

        // A line with no user object is treated like a system line, because there is no nickname
        // to show.
        if (chatData.isStystemMsg() || chatData.getUser() == null) {
            txtName.setVisibility(View.GONE);
        } else {
            txtName.setVisibility(View.VISIBLE);
            txtName.setText(chatData.getUser().getNickName());
        }
        txtTime.setText(chatData.getTime());
        txtTime.setVisibility(isVLive ? View.GONE : View.VISIBLE);
        if (isVLive) {
            txtName.setTextColor(context.getColor(R.color.color_99ffffff));
            txtMsg.setTextColor(context.getColor(R.color.color_ccffffff));
        }

        // A picture is shown only for "onlyimg" with a non-empty image; an "onlyimg" line without
        // an image falls through to the text branch.
        if ("onlyimg".equals(chatData.getMsgtype()) && !TextUtils.isEmpty(chatData.getImage())) {
            txtMsg.setVisibility(View.GONE);
            imgChat.setVisibility(View.VISIBLE);
            Glide.with(context).load(chatData.getImage()).into(imgChat);
            // The listener is replaced on every bind, so a recycled row always opens its current
            // picture.
            imgChat.setOnClickListener(v -> {
                if (onChatListImageClickListener != null) {
                    onChatListImageClickListener.onChatListImageClick(chatData.getImage());
                }
            });
        } else {
            imgChat.setVisibility(View.GONE);
            // Cleared so a recycled row that once held a picture no longer opens that old picture.
            imgChat.setOnClickListener(null);
            txtMsg.setVisibility(View.VISIBLE);
            // A null message is shown as empty text, so a reused row does not keep the previous
            // line's text.
            txtMsg.setUrlText(chatData.getMessage() == null ? "" : chatData.getMessage());
        }

        // liveFormData is read again inside the click, so the tap uses whatever form data the line
        // holds at that moment.
        if (chatData.getLiveFormData() != null) {
            // A questionnaire line: a tap opens the questionnaire with its id and number.
            view.setOnClickListener(v -> {
                if (onChatWjClickListener != null) {
                    onChatWjClickListener.onChatWjClick(chatData.getLiveFormData().getFormId(), chatData.getLiveFormData().getFormNum());
                }
            });
        } else {
            view.setOnClickListener(null);
            // Needed because setting a null listener does not undo the clickable flag that an
            // earlier listener set on this recycled row.
            view.setClickable(false);
        }

        setTranslation(chatData, position, txtMsg, txtTrans, imgTranslation, divider);
        return view;
    }

    /** Shows the translation under the message once there is one, or hides it. */
    public void setTranslation(ChatData chatData, int position, HttpTextView txt_ch_msg, TextView txt_eng_msg,
                               ImageView iv_translation, View view) {
        // Both conditions are needed: isTrans true with a null or empty trans still hides the
        // translation, so an asked-for but pending translation shows nothing.
        boolean shown = chatData.isTrans() && !TextUtils.isEmpty(chatData.getTrans());
        txt_eng_msg.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        txt_eng_msg.setText(shown ? chatData.getTrans() : "");
        // Selected state and visibility follow the same flag, so the icon appears only next to a
        // shown translation.
        iv_translation.setSelected(shown);
        iv_translation.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** A tap on a red-envelope line opens that red packet's details; its new state shows on the line. */
    public void onRedPacketClick(View row, ChatData chatData, ChatUserBean user, View v) {
        // context must be a FragmentActivity, otherwise the cast throws. The dialog is one shared
        // instance, configured and shown for this packet's id and sender.
        TkLiveRedPacketDialog.getInstance().setRedpacketId(chatData.getRedpacket_id())
                .setRedUser(user.getNickName())
                .setRedUserRole(user.getRole())
                .onOpenDetail(true)
                .show(((FragmentActivity) context).getSupportFragmentManager(), TkLiveRedPacketDialog.class.getName());
        // The callback is set after show and replaces any earlier one on the shared dialog. Only
        // the latest clicked line gets the new state.
        TkLiveRedPacketDialog.getInstance().setOnCallBackListener((id, state) -> {
            chatData.setRedpacketState(state);
            notifyDataSetChanged();
        });
    }
}

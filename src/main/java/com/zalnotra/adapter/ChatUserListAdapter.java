/*
 * Binds room users into a chat recipient list, where one special entry stands for everyone and the
 * rest are individual users. Each row shows a check mark when its peer matches the user
 * ChatManager currently holds as chat target. Users whose client version is missing or below 15
 * get an unselected name and a note. When setListType has been given type 2 and a filter string,
 * the first match of that string in each nickname is tinted. The adapter reads that filter state
 * at bind time, so setListType must run before the rows are rebound.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.zalnotra.R;
import com.zalnotra.utils.ChatManager;
import com.velmeren.room.entity.RoomUser;

import java.util.List;

public class ChatUserListAdapter extends BaseRecyclerViewAdapter<RoomUser> {

    /**
     * Set only through setListType; while it keeps its default of 0, nicknames are shown without
     * highlighting.
     */
    private int listType;
    private String filterString;

    public ChatUserListAdapter(Context context, List<RoomUser> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }


    @Override
    public void onBindData(RecyclerViewHolder holder, RoomUser bean, int position) {

        ImageView imageView = holder.getImageView(R.id.iv_select);
        TextView userTextView = holder.getTextView(R.id.tv_touser);
        TextView user_roleTextView = holder.getTextView(R.id.tv_user_role);
        Group group_note = (Group) holder.getView(R.id.group_note);

        // The everyone entry is recognised by its peer id, gets the localized all label, and never
        // shows a role or a version note.
        if (TextUtils.equals(RoomPubMsgToIdUtil.getInstance().getToAll(), bean.getPeerId())) {

            if (TextUtils.equals(ChatManager.getInstance().getChatUser().getPeerId(), bean.getPeerId())) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }

            userTextView.setText(mContext.getResources().getString(R.string.tk_all));
            userTextView.setSelected(true);
            user_roleTextView.setVisibility(View.GONE);
            group_note.setVisibility(View.GONE);

        } else {
            //TK版本小于15时置灰并显示提示

            if (TextUtils.isEmpty(bean.getTkVersion()) || Integer.parseInt(bean.getTkVersion()) < 15) {
                // A missing or too-old version hides the check mark even when this user is the
                // current chat target.
                imageView.setVisibility(View.INVISIBLE);
                userTextView.setSelected(false);
                group_note.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.equals(ChatManager.getInstance().getChatUser().getPeerId(), bean.getPeerId())) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }

                userTextView.setSelected(true);
                group_note.setVisibility(View.GONE);
            }
            setUserName(userTextView, bean.getNickName());
            // Role 0 shows the teacher label and role 1 the assistant label; any other role hides
            // the label.
            if (bean.getRole() == 0) {
                user_roleTextView.setVisibility(View.VISIBLE);
                user_roleTextView.setText(R.string.teacher);
            } else if (1 == bean.getRole()) {
                user_roleTextView.setVisibility(View.VISIBLE);
                user_roleTextView.setText(R.string.assistant);
            } else {
                user_roleTextView.setVisibility(View.GONE);
            }
        }
    }

    //设置搜索关键词变色
    private void setUserName(TextView textView, String name) {
        if (2 == listType) {
            if (name.contains(filterString)) {
                // indexOf finds only the first match, e.g. name "Anna Lee" with filter "Lee" gives
                // index 5 and a span over characters 5 to 8.
                int index = name.indexOf(filterString);
                SpannableStringBuilder builder = new SpannableStringBuilder(name);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.tk_color_0099ff, null));
                builder.setSpan(redSpan, index, index + filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            } else {
                textView.setText(name);
            }
        } else {
            textView.setText(name);
        }
    }

    public void setListType(int type, String filterString) {
        this.listType = type;
        this.filterString = filterString;
    }

}

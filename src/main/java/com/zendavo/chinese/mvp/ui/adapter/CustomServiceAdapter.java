/*
 * Shows contact cards for service staff, one item_custom_service row per
 * CustomerServiceBean.Unite. The holder's setData picks icons, texts and colors by the unite's
 * type (0, 1 or 2), each with its own tag string and second info icon. Types 1 and 2 mask the info
 * lines when no name is present. The contact button shows only when getService_url (type 0) or
 * getWx_qrcode (types 1 and 2) is non-empty. Taps on it go, with the row's position, to the
 * PlayBackPosListener set through setOnPosClickListener.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CustomerServiceBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import listener.PlayBackPosListener;

public final class CustomServiceAdapter extends DefaultAdapter<CustomerServiceBean.Unite> {


    /**
     * Read when the contact button is tapped, not when a row is bound, so it may be set after rows
     * are shown. If it is still null at tap time, the call throws NullPointerException.
     */
    public PlayBackPosListener posClickListener;

    public CustomServiceAdapter(List<CustomerServiceBean.Unite> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<CustomerServiceBean.Unite> getHolder(View v, int viewType) {
        return new CustomServiceHolder(v);
    }

    @Override
    public int getLayoutId(int avatarViewType) {
        return R.layout.item_custom_service;
    }

    public void setOnPosClickListener(PlayBackPosListener listener) {
        this.posClickListener = listener;
    }

    public class CustomServiceHolder extends BaseHolder<CustomerServiceBean.Unite> {
        // enclosing adapter, read by the shared click listeners
        public final CustomServiceAdapter outer = CustomServiceAdapter.this;

        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.riv_header)
        RoundedImageView rivHeader;
        @BindView(R.id.iv_info1)
        ImageView ivInfo1;
        @BindView(R.id.iv_info2)
        ImageView ivInfo2;
        @BindView(R.id.tv_info1)
        TextView tvInfo1;
        @BindView(R.id.tv_info2)
        TextView tvInfo2;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_contact)
        TextView tvContact;

        public CustomServiceHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(CustomerServiceBean.Unite unite, int position) {

            // A new listener replaces the old one on each bind, so a recycled row reports its
            // current position rather than the one it was first bound to.
            tvContact.setOnClickListener(v -> posClickListener.onSelected(position));
            // Types other than 0, 1 and 2 match no case. Nothing is set, and a recycled row keeps
            // the texts, images and visibility of the item it showed before.
            switch (unite.getType()) {
                case 0: {
                    tvTag.setText(R.string.lesson_advisor);
                    rivHeader.setImageResource(R.drawable.task_service);
                    ivInfo1.setImageResource(R.drawable.ic_phone);
                    tvInfo1.setText(unite.getService_tel());
                    ivInfo2.setImageResource(R.drawable.ic_time);
                    tvInfo2.setText(unite.getService_time());
                    tvDesc.setText(unite.getService_desc());
                    tvTag.setSelected(true);
                    // isEmpty is true for null as well as an empty string, so a missing service
                    // URL hides the button. GONE also frees its space in the row.
                    if (TextUtils.isEmpty(unite.getService_url())) {
                        tvContact.setVisibility(View.GONE);
                    } else {
                        tvContact.setVisibility(View.VISIBLE);
                        tvContact.setText(R.string.contact2);
                    }
                    // Set on every branch because a recycled row may still carry gray40 from a
                    // masked type 1 or 2 item.
                    tvDesc.setTextColor(itemView.getContext().getResources().getColor(R.color.gray80));
                }
                break;
                case 1: {
                    tvTag.setText(R.string.tag_class);
                    ivInfo1.setImageResource(R.drawable.ic_name);
                    ivInfo2.setImageResource(R.drawable.ic_time);
                    // With no name, the row shows fixed asterisks instead of name and phone, a
                    // student head image, a deselected tag and lighter gray40 description text.
                    // With a name, it shows the name, phone and teacher head in gray80.
                    if (TextUtils.isEmpty(unite.getName())) {
                        tvTag.setSelected(false);
                        tvInfo1.setText("***");
                        tvInfo2.setText("***********");
                        rivHeader.setImageResource(R.drawable.student_head);
                        tvDesc.setTextColor(itemView.getContext().getResources().getColor(R.color.gray40));
                    } else {
                        tvTag.setSelected(true);
                        tvInfo1.setText(unite.getName());
                        tvInfo2.setText(unite.getService_tel());
                        rivHeader.setImageResource(R.drawable.teacher_head);
                        tvDesc.setTextColor(itemView.getContext().getResources().getColor(R.color.gray80));
                    }
                    tvDesc.setText(unite.getService_desc());
                    // Types 1 and 2 decide the button from getWx_qrcode rather than
                    // getService_url, and label it contact1 instead of contact2.
                    if (!TextUtils.isEmpty(unite.getWx_qrcode())) {
                        tvContact.setVisibility(View.VISIBLE);
                        tvContact.setText(R.string.contact1);
                    } else {
                        tvContact.setVisibility(View.GONE);
                    }
                }
                break;
                // Type 2 mirrors type 1 except for the tag text, a phone icon in the second info
                // slot, and the ic_consultant head when a name is present.
                case 2: {
                    tvTag.setText(R.string.tag_consultant);
                    ivInfo1.setImageResource(R.drawable.ic_name);
                    ivInfo2.setImageResource(R.drawable.ic_phone);
                    if (TextUtils.isEmpty(unite.getName())) {
                        tvTag.setSelected(false);
                        tvInfo1.setText("***");
                        tvInfo2.setText("***********");
                        rivHeader.setImageResource(R.drawable.student_head);
                        tvDesc.setTextColor(itemView.getContext().getResources().getColor(R.color.gray40));
                    } else {
                        tvTag.setSelected(true);
                        tvInfo1.setText(unite.getName());
                        tvInfo2.setText(unite.getService_tel());
                        rivHeader.setImageResource(R.drawable.ic_consultant);
                        tvDesc.setTextColor(itemView.getContext().getResources().getColor(R.color.gray80));
                    }
                    tvDesc.setText(unite.getService_desc());
                    if (!TextUtils.isEmpty(unite.getWx_qrcode())) {
                        tvContact.setVisibility(View.VISIBLE);
                        tvContact.setText(R.string.contact1);
                    } else {
                        tvContact.setVisibility(View.GONE);
                    }
                }
                break;

            }

        }

    }
}

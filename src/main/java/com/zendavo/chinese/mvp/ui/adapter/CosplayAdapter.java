/*
 * Shows cosplay dialogue lines in a list, each row with an avatar and its text. Each line's role
 * id is its view type, so the layout is chosen per role. Each row's avatar comes from the matching
 * entry in roles when that list is filled, or else from the line's own avatar URL.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.ReciteCosplayBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import app.store.ImageLoaderHolder;

import java.util.List;

public class CosplayAdapter extends DefaultAdapter<ReciteCosplayBean.ResultBean> {

    /**
     * Role list used to look up avatars. When it is null or empty, bindData falls back to each
     * line's own avatar URL.
     */
    public List<ReciteCosplayBean.RolesBean> roles;

    public CosplayAdapter(List<ReciteCosplayBean.ResultBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<ReciteCosplayBean.ResultBean> getHolder(View v, int viewType) {
        return new CosplayHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // The role id is returned unchanged as the view type, so getLayoutId receives it. For
        // example, role_id 1 gives item_cosplay_child, and role_id 2 gives item_cosplay_man.
        return mInfos.get(position).getRole_id();
    }

    public class CosplayHolder extends BaseHolder<ReciteCosplayBean.ResultBean> {

        @BindView(R.id.riv_header)
        public RoundedImageView rivHeader;

        @BindView(R.id.tv_content)
        public TextView tvContent;

        public CosplayHolder(View itemView) {
            super(itemView);
        }

        public void bindData(ReciteCosplayBean.ResultBean item) {
            if (roles != null && !roles.isEmpty()) {
                // The loop has no break, so every role whose id equals the line's role id starts a
                // load. If roles is non-empty but no id matches, no avatar load is started for
                // this row.
                for (int i = 0; i < roles.size(); i++) {
                    ReciteCosplayBean.RolesBean roleBean = roles.get(i);
                    if (roleBean.getId() == item.getRole_id())
                        ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), roleBean.getAvatar_url(), rivHeader);
                }
            } else {
                ImageLoaderHolder.getInstance().loadImage(itemView.getContext(), item.getAvatar_url(), rivHeader);
            }
            tvContent.setText(item.getText());
        }

        @Override
        public void setData(ReciteCosplayBean.ResultBean data, int position) {
            bindData(data);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // the view type is the role id
        return viewType == 1 ? R.layout.item_cosplay_child : R.layout.item_cosplay_man;
    }
}

/*
 * Lists explorer medals as one flat items list: a title row of type 0 with a get-all button,
 * followed by one detail row per medal. Detail rows show the poster and book name and choose a
 * button by unlocked and unpacked state. The claim button stores its row position on the adapter.
 * markUnpacked sets unpacked to 1 for that stored row, or for every unlocked unclaimed row when
 * isAll is set, and redraws.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import com.blankj.utilcode.util.ColorUtils;
import app.click.AchievementBVClickListener;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.store.ImageLoaderHolder;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.MedalBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 小小探险家勋章适配器
 */
public final class AchievementBVAdapter extends DefaultAdapter<MedalBean> {
    public final List<MedalBean> items;
    public OnBtnClickListener btnClickListener;
    /**
     * Written by the claim button's click; markUnpacked reads it when isAll is false.
     */
    public int position;   // 当前操作项的位置
    /**
     * Chooses which branch markUnpacked takes, so it must be set before that call.
     */
    public boolean isAll; // 是否全部领取
    /**
     * Prefix joined to each poster path in DetailHolder.setData; assign it before rows bind.
     */
    public String picBaseUrl; //图片基础路径
    public AchievementBVAdapter(ArrayList<MedalBean> items) {
        super(items);
        this.items = items;
    }

    /** 0 not studied yet (a hint), 1 claim the medal of id, 2 open its detail, 3 claim all. */
    public interface OnBtnClickListener {
        void onBtnClick(int action, int id);
    }

    @Override
    public BaseHolder<MedalBean> getHolder(View v, int viewType) {
        return viewType == 0 ? new TitleHolder(v) : new DetailHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == 0 ? R.layout.item_achievement_bv_title : R.layout.item_achievement_bv_detail;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).isTitle()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseHolder<MedalBean> holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof TitleHolder) {
            TitleHolder viewHolder = (TitleHolder) holder;
            // The get-all button gets a fresh AchievementBVClickListener with code 7 on every
            // bind.
            viewHolder.btnGetAll.setOnClickListener(new AchievementBVClickListener(this, 7));
        }
    }

    /**
     * 刷新数据
     */
    public void markUnpacked() {
        // Example: with isAll set, items [title, A unlocked 1 unpacked 0, B unlocked 0, C unpacked
        // 1] change as follows. A becomes unpacked 1, B and C stay as they are, and the first
        // item, treated as the title, hides its get-all button. Without isAll only items[position]
        // changes, and only that row is redrawn.
        if (isAll) {
            items.get(0).setHideGetAll(true);
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getUnlocked() == 1 && items.get(i).getUnpacked() == 0) {
                    items.get(i).setUnpacked(1);
                }
            }
            notifyDataSetChanged();
        } else {
            items.get(position).setUnpacked(1);
            notifyItemChanged(position);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.btnClickListener = onBtnClickListener;
    }

    public class DetailHolder extends BaseHolder<MedalBean> {
        // enclosing adapter, read by the shared click listeners
        public final AchievementBVAdapter outer = AchievementBVAdapter.this;

        @BindView(R.id.cl_achievement_bv_detail)
        ConstraintLayout clAchievementBvDetail;
        @BindView(R.id.iv_poster)
        ImageView ivPoster;
        @BindView(R.id.iv_gray)
        ImageView ivGray;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_book_name)
        TextView tvBookName;
        @BindView(R.id.btn_detail)
        Button btnDetail;

        public DetailHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(MedalBean data, int position) {
            // The name text is fixed; only the poster and book name come from the bean.
            ImageLoaderHolder.getInstance().loadImage(ivPoster.getContext(), picBaseUrl + data.getPoster(), ivPoster, R.drawable.course_book_empty);
            tvName.setText("小小探险家");
            tvBookName.setText(String.format("《%s》", data.getBuName()));
            // Locked rows get the gray not-studied button through AchievementBVClickListener with
            // code 2. Unlocked rows get the claim button while unpacked is 0 and the view-details
            // button once it is 1, and only that last branch hides the overlay.
            if (data.getUnlocked()==0){
                styleButton(btnDetail, "未学习", R.color.white, R.drawable.shape_gray_cdcdcd_10, new AchievementBVClickListener(this, 2));
            }else {
                if (data.getUnpacked() == 0) {
                    styleButton(btnDetail, "领取证书", R.color.white, R.drawable.shape_yellow_ffb400, v -> {
                        // The honor id goes with action 1; the clicked position is stored on the
                        // adapter only after the action is dispatched.
                        btnClickListener.onBtnClick(1, data.getHonorId());
                        AchievementBVAdapter.this.position = position;
                    });
                } else if (data.getUnpacked() == 1) {
                    styleButton(btnDetail, "查看详情", R.color.theme_orange,
                            R.drawable.shape_edge_ffa800, v -> btnClickListener.onBtnClick(2, data.getHonorId()));
                    ivGray.setVisibility(View.GONE);
                }
            }


        }

        /**
         * Always shows the gray overlay; only the view-details branch hides it afterwards, so
         * locked and claimable rows stay gray.
         */
        private void styleButton(Button btnDetail, String btnText, @ColorRes int textColor, @DrawableRes int bgRes, View.OnClickListener listener) {
            btnDetail.setText(btnText);
            btnDetail.setTextColor(ColorUtils.getColor(textColor));
            btnDetail.setBackgroundResource(bgRes);
            btnDetail.setOnClickListener(listener);
            ivGray.setVisibility(View.VISIBLE);
        }
    }

    public class TitleHolder extends BaseHolder<MedalBean> {

        @BindView(R.id.btn_get_all)
        Button btnGetAll;
        @BindView(R.id.tv_bv_title)
        TextView tvBvTitle;

        public TitleHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(MedalBean data, int position) {
            tvBvTitle.setText(data.getMedalName());
            // INVISIBLE rather than GONE keeps the button's space in the layout after markUnpacked
            // sets hideGetAll on a claim-all.
            btnGetAll.setVisibility(data.isHideGetAll() ? View.INVISIBLE : View.VISIBLE);
        }
    }
}

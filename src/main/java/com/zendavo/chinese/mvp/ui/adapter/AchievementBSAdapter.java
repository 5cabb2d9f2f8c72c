/*
 * Drives an expandable list of reading medals in which title rows for book series and detail rows
 * for their volumes share one flat items list; view type 0 or 1 picks the holder and layout. A
 * title click toggles its expanded flag. It then either asks the hosting activity to load the
 * volumes or inserts cached ones right after the title, and collapsing removes them.
 * expandedPosition and titlePosition carry the clicked title from onTitleClicked into a later
 * updateChildren. Detail rows show poster, badge count and unit progress, and route their button
 * by unlocked and unpacked state.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import com.blankj.utilcode.util.ColorUtils;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.widget.AchievementClickListener;
import app.store.ImageLoaderHolder;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.mvp.ui.activity.AchievementBSActivity;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读小能手勋章适配器，标题项可展开显示详情项
 */
public final class AchievementBSAdapter extends DefaultAdapter<MedalBean> {

    /**
     * Title beans indexed by their getTitlePosition value. Each entry also caches its loaded
     * children, so reopening a title takes the cached branch.
     */
    public final ArrayList<MedalBean> titles = new ArrayList<>();
    /**
     * Inserted detail rows start at the position right after this one.
     */
    public int expandedPosition;  // 父节点位置
    public int titlePosition;  // 父节点在标题列表中的位置

    public final List<MedalBean> items;
    public OnBtnClickListener btnClickListener;

    /** type 0 the volume's medals (with their count), type 1 one medal by its honor id. */
    public interface OnBtnClickListener {
        void handleMedalClick(int type, int medalId, int bsId, int bvId, int num);
    }

    public AchievementBSAdapter(ArrayList<MedalBean> items) {
        super(items);
        this.items = items;
    }

    /**
     * The indicator's selected state follows the new expanded flag. Opening with no cached
     * children hands the series id to the activity, which requires btnClickListener to be an
     * AchievementBSActivity because of the cast. Example: items [T0, T1, T2] with T1 clicked at
     * position 1 and cached children [D1, D2] become [T0, T1, D1, D2, T2]. Clicking T1 again
     * removes the rows in T1's own children list.
     */
    public void onTitleClicked(MedalBean data, TitleHolder holder) {
        data.setExpanded(!data.isExpanded());
        holder.ivSeeBv.setSelected(data.isExpanded());
        if (data.isExpanded()) {
            expandedPosition = holder.getAdapterPosition();
            titlePosition = data.getTitlePosition();
            if (titles.get(titlePosition).getChildren() == null) {
                // 子列表尚未加载，交由页面请求
                ((AchievementBSActivity) btnClickListener).selectBookSeries(data.getId());
            } else {
                updateChildren(titles.get(titlePosition).getChildren(), true, false);
            }
        } else {
            // Collapsing a title whose children never arrived leaves items unchanged.
            if (data.getChildren() != null) updateChildren(data.getChildren(), false, false);
        }
    }

    /**
     * 更新详情列表
     *
     * @param list   详情列表
     * @param add    是否增加
     * @param update 是否更新子列表缓存
     */
    public void updateChildren(List<MedalBean> list, boolean add, boolean update) {
        // With add, update stores list as the title's cached children before any insert, so the
        // next opening uses the cache. Without add, rows are removed by equality wherever they
        // sit, so expandedPosition plays no part.
        if (add) {
            if (update) titles.get(titlePosition).setChildren(list);
            // Details arriving after their title was closed again are kept for its next opening.
            if (titles.get(titlePosition).isExpanded()) items.addAll(expandedPosition + 1, list);
        } else {
            items.removeAll(list);
        }
        // The whole list is refreshed because rows are inserted or removed in blocks and every
        // later position shifts.
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder<MedalBean> getHolder(View v, int viewType) {
        return viewType == 0 ? new TitleHolder(v) : new DetailHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == 0 ? R.layout.item_achievement_bs_title : R.layout.item_achievement_bs_detail;
    }

    @Override
    public int getItemViewType(int position) {
        boolean titleType = items.get(position).isTitle();
        return titleType ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseHolder<MedalBean> holder, int position) {
        super.onBindViewHolder(holder, position);
        MedalBean data = items.get(position);
        if (holder instanceof TitleHolder) {
            TitleHolder viewHolder = (TitleHolder) holder;
            // Listeners are replaced on every bind, so a recycled holder never keeps a lambda
            // capturing an earlier row's bean. Both the indicator and the whole row toggle.
            viewHolder.ivSeeBv.setOnClickListener(v -> onTitleClicked(data, viewHolder));
            viewHolder.clItemBsTitle.setOnClickListener(v -> onTitleClicked(data, viewHolder));
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.btnClickListener = onBtnClickListener;
    }

    public class TitleHolder extends BaseHolder<MedalBean> {
        @BindView(R.id.tv_medal_bs)
        TextView tvMedalBs;
        @BindView(R.id.tv_medal_num_can_get)
        TextView tvMedalNumCanGet;
        @BindView(R.id.iv_see_bv)
        ImageView ivSeeBv;
        @BindView(R.id.cl_item_bs_title)
        ConstraintLayout clItemBsTitle;

        public TitleHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(MedalBean data, int position) {
            tvMedalBs.setText(String.format("阅读小能手-%s", data.getBookName()));
            // Selected state is restored from the bean because holders are reused across rows.
            ivSeeBv.setSelected(data.isExpanded());
            if (data.getMedalNum() > 0) {
                tvMedalNumCanGet.setVisibility(View.VISIBLE);
            } else {
                tvMedalNumCanGet.setVisibility(View.GONE);
            }
        }
    }

    public class DetailHolder extends BaseHolder<MedalBean> {
        // enclosing adapter, read by the shared click listeners
        public final AchievementBSAdapter outer = AchievementBSAdapter.this;

        @BindView(R.id.cl_achievement_bs_detail)
        ConstraintLayout clAchievementBSDetail;
        @BindView(R.id.iv_poster)
        ImageView ivPoster;
        @BindView(R.id.iv_gray)
        ImageView ivGray;
        @BindView(R.id.tv_badge)
        TextView tvBadge;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_progress)
        TextView tvProgress;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.btn_detail)
        Button btnDetail;

        public DetailHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(MedalBean data, int position) {
            ImageLoaderHolder.getInstance().loadImage(ivPoster.getContext(), data.getPicBaseUrl() + data.getPoster(), ivPoster, R.drawable.course_book_empty);
            if (data.getMedalNum() > 0) {
                tvBadge.setVisibility(View.VISIBLE);
                tvBadge.setText(String.valueOf(data.getMedalNum()));
            } else {
                tvBadge.setVisibility(View.GONE);
            }
            tvName.setText(String.format("阅读小能手《%s》", data.getBvName()));
            // Example: 3 of 8 units finished shows 3/8 and a bar with max 8 and progress 3.
            tvProgress.setText(String.format("%s/%s", data.getUnitFinished(), data.getUnitTotal()));
            progressBar.setMax(data.getUnitTotal());
            progressBar.setProgress(data.getUnitFinished());

            clAchievementBSDetail.setOnClickListener(v -> btnClickListener.handleMedalClick(0, 0, data.getBsId(), data.getBvId(), data.getMedalNum()));
            // Locked rows (unlocked 0) get the blue progress button and the gray overlay. Unlocked
            // rows with unpacked 0 get the yellow claim button, which sends type 1 with the honor
            // id. Rows with unpacked 1 get the view-details button. Only the unlocked branches
            // hide the overlay and set a poster border.
            if (data.getUnlocked() == 0) {
                styleButton(btnDetail, "我的进度", R.color.white, R.drawable.shape_blue_4ab8ef, new AchievementClickListener(this, data, 0));
                ivGray.setVisibility(View.VISIBLE);
            } else {
                if (data.getUnpacked() == 0) {
                    styleButton(btnDetail, "领取证书", R.color.white, R.drawable.shape_yellow_ffb400, v -> btnClickListener.handleMedalClick(1, data.getHonorId(), data.getBsId(), data.getBvId(), 0));
                    ivGray.setVisibility(View.GONE);
                    ivPoster.setBackgroundResource(R.drawable.shape_edge_d2d2d2);
                } else if (data.getUnpacked() == 1) {
                    styleButton(btnDetail, "查看详情", R.color.see_detail_text, R.drawable.shape_edge_ffa800, new AchievementClickListener(this, data, 1));
                    ivGray.setVisibility(View.GONE);
                    ivPoster.setBackgroundResource(R.drawable.shape_edge_ffa73c);
                }
            }
        }
    }

    /**
     * Text, colour resolved from the resource id, background and listener are replaced together,
     * so a reused button takes all four from the current state.
     */
    private void styleButton(Button button, String btnText, @ColorRes int textColor, @DrawableRes int bgRes, View.OnClickListener clickListener) {
        button.setText(btnText);
        button.setTextColor(ColorUtils.getColor(textColor));
        button.setBackgroundResource(bgRes);
        button.setOnClickListener(clickListener);
    }
}

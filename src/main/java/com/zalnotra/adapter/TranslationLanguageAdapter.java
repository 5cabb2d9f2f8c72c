/*
 * Binds subtitle-language items into a RecyclerView through the base adapter's onBindData, showing
 * each name and a check mark on the checked one. A tap passes the language code, name and position
 * to the listener. Nothing happens without a listener, and the check mark changes only when the
 * data is updated and rebound.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.View;

import com.zalnotra.R;
import com.zalnotra.entity.TranslationLanguageBean;

import java.util.List;

/** The subtitle languages; a tap tells the listener the language picked. */
public class TranslationLanguageAdapter extends BaseRecyclerViewAdapter<TranslationLanguageBean.DataBean> {
    private onClickListener listener;

    public interface onClickListener {
        void SelectedLanguage(String code, String name, int position);
    }

    public TranslationLanguageAdapter(Context context, List<TranslationLanguageBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindData(RecyclerViewHolder viewHolder, TranslationLanguageBean.DataBean bean, int position) {
        viewHolder.getTextView(R.id.tv_language_name).setText(bean.getName());
        viewHolder.getImageView(R.id.iv_language_check).setVisibility(bean.isCheck() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is the one captured at bind time, so it is valid only until the
                // list changes and rows are rebound.
                listener.SelectedLanguage(bean.getCode(), bean.getName(), position);
            }
        });
    }
}

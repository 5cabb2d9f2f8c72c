/*
 * Lists menu entries in one row layout. Each row is bound through MenuHolder, which takes its
 * views from the binding and shows the entry's content text. Every position uses the same view
 * type and layout.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.MenuBean;
import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import java.util.List;

public class MenuAdapter extends DefaultAdapter<MenuBean> {

    public MenuAdapter(List<MenuBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<MenuBean> getHolder(View v, int viewType) {
        return new MenuHolder(v);
    }

    public class MenuHolder extends BaseHolder<MenuBean> {

        @BindView(R.id.iv_menu)
        public ImageView ivMenu;

        @BindView(R.id.tv_menu)
        public TextView tvMenu;

        public MenuHolder(View itemView) {
            super(itemView);
        }

        public void bindData(MenuBean item) {
            // Only the text is set from the entry. ivMenu is bound but not changed here, so it
            // shows whatever the layout or earlier code gave it.
            tvMenu.setText(item.getContent());
        }

        @Override
        public void setData(MenuBean data, int position) {
            bindData(data);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return  R.layout.item_menu;
    }
}

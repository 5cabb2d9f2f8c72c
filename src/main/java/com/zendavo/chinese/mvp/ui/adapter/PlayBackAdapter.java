/*
 * Shows a list of strings, one per item_play_back row. getLayoutId names the row layout. getHolder
 * wraps each inflated row in a PlayBackHolder, whose setData puts that row's string into tvNum.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseHolder;
import com.jess.arms.base.DefaultAdapter;

import com.zendavo.chinese.R;
import java.util.ArrayList;

public final class PlayBackAdapter extends DefaultAdapter<String> {
    public PlayBackAdapter(ArrayList<String> infos) {
        super(infos);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.item_play_back;
    }

    @Override
    public final BaseHolder<String> getHolder(View v, int viewType) {
        return new PlayBackHolder(v);
    }

    public class PlayBackHolder extends BaseHolder<String> {

        @BindView(R.id.tv_play_back_num)
        TextView tvNum;

        public PlayBackHolder(View itemView) {
            super(itemView);
        }


        @Override
        public final void setData(String data, int position) {
            // A null string shows as empty text, because TextView.setText replaces null with an
            // empty string.
            tvNum.setText(data);
        }
    }
}

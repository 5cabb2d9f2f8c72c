/*
 * Shows a four-column grid of numbered playback entries, one per item, in a dialog that is not
 * full screen. initData reads the count from the "size" argument and builds one-based labels from
 * a format string. It hands them to PlayBackAdapter with an item-click listener built from this
 * dialog and the number 9. The close icon dismisses the dialog through onClick, which
 * PlayBackDialog_ViewBinding wires up.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.ActivityActionListener;
import com.zendavo.chinese.mvp.ui.adapter.PlayBackAdapter;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;
import com.zendavo.chinese.mvp.ui.widget.SpaceItemDecoration;
import com.jess.arms.utils.ArmsUtils;

import java.util.ArrayList;
import java.util.List;

import listener.PlayBackPosListener;

/**
 * 选择回放合集
 */
public class PlayBackDialog extends BaseDialogFragment {

    public static final int INITIAL_STATE = 0;

    @BindView(R.id.rvPlayback)
    RecyclerView rvPlayback;

    /**
     * Stays 0 when no arguments were set, which gives an empty grid.
     */
    public int itemCount;
    public PlayBackPosListener posListener;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_playback_choose;
    }

    @Override
    public final void initData() {
        if (getArguments() != null){
            itemCount = getArguments().getInt("size");
        }

        rvPlayback.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvPlayback.addItemDecoration(new SpaceItemDecoration(ArmsUtils.dip2px(getContext(), 8), ArmsUtils.dip2px(getContext(), 8)));

        ArrayList<String> list = new ArrayList<>();
        for(int i = 0;i < itemCount; i++){
            // The i + 1 makes the labels one-based. A size of 3 applies the format string to 1, 2
            // and 3.
            list.add(getString(R.string.str_play_back_page_index,i+1));
        }

        PlayBackAdapter adapter = new PlayBackAdapter(list);
        adapter.setOnItemClickListener(new ActivityActionListener(this, 9));
        rvPlayback.setAdapter(adapter);
    }

    @java.lang.Override
    public final boolean isFullScreen() {
        return false;
    }

    @OnClick({R.id.ivClose})
    public void onClick(View view) {
        // Only ivClose is handled; any other id does nothing.
        int id = view.getId();

        if (id == R.id.ivClose) {
            dismiss();
        }
    }

    /**
     * Replaces any earlier listener. initData does not read it.
     */
    public void setOnPosClickListener(PlayBackPosListener posListener) {
        this.posListener = posListener;
    }


}

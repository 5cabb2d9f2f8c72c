/*
 * Shows a dialog fragment that lists test results and lets the user pick one before confirming or
 * cancelling. The constructor stores the result list. onCreateView inflates the layout, clears the
 * dialog background and builds the adapter over that same list. Tapping a row records its position
 * in the adapter and copies that result's id into level. The cancel and confirm buttons delegate
 * to handler objects built with this fragment and an action code, and those handlers can read
 * level and listener.
 */
package app.dialog;

import app.click.StudyTestClickListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestBean;
import com.zendavo.chinese.mvp.ui.adapter.StudyTestAdapter;


import java.util.List;
import java.util.Objects;

public final class StudyTestDialogFragment extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * The id of the chosen level; -1 means no item has been chosen yet.
     */
    public int level = -1;
    public RecyclerView recyclerView;
    /**
     * The same list feeds the adapter and the id lookup in the item click, so both must keep the
     * same order.
     */
    public final List<TestBean.ResultBean> results;
    public StudyTestAdapter adapter;
    public Button confirmButton;
    public OnTestClickListener listener;

    public StudyTestDialogFragment(List<TestBean.ResultBean> results) {
        this.results = results;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.study_test_layout, container, false);

        // 去除默认背景
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not cancel it, so it can only be closed through the two
        // buttons or other code.
        getDialog().setCanceledOnTouchOutside(false);


        // 初始化控件
        recyclerView = view.findViewById(R.id.content_recycler);
        confirmButton = view.findViewById(R.id.yes_btn);
        Button cancelButton = view.findViewById(R.id.no_btn);

        // 弹窗取消按钮 点击监听
        cancelButton.setOnClickListener(new StudyTestClickListener(this, 8));

        // 弹窗确认按钮 点击监听
        confirmButton.setOnClickListener(new StudyTestClickListener(this, 12));

        // 初始化数据
        adapter = new StudyTestAdapter(results);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter shows results itself, so clicked positions index directly into results.
        adapter.setOnItemClickListener((itemView, viewType, data, position) -> {
            // Storing the position and then calling notifyDataSetChanged rebinds every row, so
            // both the previous and the new row can redraw against the new selectedPosition.
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            // Tapping position 2 sets level to results.get(2).getId(), which is the item's id
            // rather than its position.
            level = results.get(position).getId();
        });

        // 设置自定义的间距
        recyclerView.addItemDecoration(new TopSpacingItemDecoration(view));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Only one listener is kept, and a new call replaces the previous one.
     */
    public void setOnClickListener(OnTestClickListener l) {
        this.listener = l;
    }

    public interface OnTestClickListener {
    }
}

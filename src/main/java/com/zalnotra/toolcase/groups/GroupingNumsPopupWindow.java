/*
 * A dropdown list of group counts, running from GroupingNumsUtil's minimum to its maximum, that
 * marks the count currently shown in a given TextView. Picking a row writes that number back into
 * the TextView and closes the list. The public constructor builds and fills the list at once.
 * showGroupNumsPopupWindow then places it vertically centred on an anchor view, aligned to its end
 * edge. The list height is capped at the value passed in.
 */
package com.zalnotra.toolcase.groups;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.adapter.GroupingNumsAdapter;
import com.zalnotra.entity.GroupingNumsBean;
import com.zalnotra.utils.GroupingNumsUtil;
import com.zalnotra.viewutils.GroupingRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupingNumsPopupWindow extends PopupWindow {

    private View view;
    private Context mContext;
    private GroupingNumsAdapter groupNumsAdapter;
    private TextView tv_random_grouping_num;

    private GroupingRecyclerView rvGroupNums;
    private List<GroupingNumsBean> groupNumsBeanList;
    /**
     * Upper limit for the list's height; longer lists scroll inside it.
     */
    private int maxHeight;

    public GroupingNumsPopupWindow(Context mContext, TextView tv_random_grouping_num,int maxHeight) {
        this.mContext = mContext;
        this.maxHeight = maxHeight;
        this.tv_random_grouping_num = tv_random_grouping_num;
        view = LayoutInflater.from(mContext).inflate(R.layout.group_nums_popup_window, null);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        // Taps outside the list close it.
        setOutsideTouchable(true);

        rvGroupNums = (GroupingRecyclerView) view.findViewById(R.id.rv_group_nums);

        initData();
    }


    private static volatile GroupingNumsPopupWindow instance;

    public static GroupingNumsPopupWindow getInstance() {
        if (instance == null) {
            synchronized (GroupingNumsPopupWindow.class) {
                if (instance == null) {
                    instance = new GroupingNumsPopupWindow();
                }
            }
        }
        return instance;
    }


    private GroupingNumsPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        if (groupNumsBeanList == null){
            groupNumsBeanList = new ArrayList<>();
        }
        // With a minimum of 2, a maximum of 5 and text "3", this adds 2, 3, 4 and 5, with only 3
        // marked; if the minimum is above the maximum, the list stays empty.
        for (int x=GroupingNumsUtil.getMinGroupNums(); x <= GroupingNumsUtil.getMaxGroupNums(); x++){
            if (tv_random_grouping_num.getText().toString().equals(""+x)){
                groupNumsBeanList.add(new GroupingNumsBean(""+x,true));
            }else {
                groupNumsBeanList.add(new GroupingNumsBean(""+x,false));
            }
        }
        if (groupNumsAdapter == null) {
            // The row click is handled here: it copies the number into the caller's TextView,
            // which both the confirm button and the next list read.
            groupNumsAdapter = new GroupingNumsAdapter(mContext, groupNumsBeanList) {
                @Override
                public void itemClick(String nameNum) {
                    tv_random_grouping_num.setText(nameNum);
                    closeTipPop();

                }
            };
        }
        rvGroupNums.setMaxHeight(maxHeight);
        rvGroupNums.setLayoutManager(linearLayoutManager);
        rvGroupNums.setAdapter(groupNumsAdapter);

    }

    public void showGroupNumsPopupWindow(View anchorView) {
        // Returns without showing when no content view has been set.
        if (getContentView() == null) {
            return;
        }
        getContentView().measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);//测量出contentview的高度，这样才可以将view的高度加进去达到居中的效果
        int offsetX = 0; //x偏移量
        // Shifts the list up by half the combined heights. With an anchor 60 high and a list 300
        // high the offset is -180, so both centres line up.
        int offsetY = -(anchorView.getHeight() + getContentView().getMeasuredHeight())/2; //y偏移量
        if (mContext != null) {
            showAsDropDown(anchorView, offsetX, offsetY, Gravity.END); //基于原控件的偏移
        }
    }


    /**
     * Safe to call when the list is already hidden.
     */
    public void closeTipPop() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }


}

/*
 * Shows a shared drop-down list below an anchor view, with a check mark on the preselected row.
 * One instance from getInstance keeps the PopupWindow and the backing list between calls. Calling
 * showPopupWindow while the popup is open closes it instead. Picking a row reports its position to
 * the caller's listener and then dismisses the popup.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.mvp.ui.activity.MultiActionListener;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.entity.VoiceLangEnum;
import com.zalnotra.tools.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceAnswerSelectPopWindow<T> {

    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    private static volatile VoiceAnswerSelectPopWindow instance;

    public interface OnItemClickListener {
        void onClick(int pos);
    }

    private PopupWindow popupWindow;
    private Activity mActivity;
    private VoiceLangAdapter adapter;
    private RecyclerView rvSelect;
    private View contentView;
    private List<T> mData;
    private int selectPos;

    public static VoiceAnswerSelectPopWindow getInstance(){
        if(instance == null){
            synchronized (VoiceAnswerSelectPopWindow.class){
                if(instance == null){
                    instance = new VoiceAnswerSelectPopWindow();
                }
            }
        }
        return instance;
    }
    /**
     * Throws if an instance is already stored, so only the first creation succeeds.
     */
    private VoiceAnswerSelectPopWindow(){
        if(instance != null){
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Clears only the static reference, so the next getInstance builds a new window.
     */
    public void resetInstance(){
        instance = null;
    }

    public void showPopupWindow(Activity activity, View anchor, List<T> data,int selectPos,OnItemClickListener onItemClickListener) {
        // Works as a toggle: if the popup is visible, or the flag says a show was requested, this
        // call only dismisses it and returns without reading the new data.
        if (popupWindow != null && (popupWindow.isShowing() || isShow)) {
            isShow = false;
            popupWindow.dismiss();
            return;
        }
        mActivity = activity;
        contentView = null;
        adapter = null;
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_select_pop, null);
        // The size is fixed when the popup is first created, from the anchor's measured width and
        // 128 dp. Later calls keep that first width even with a wider anchor.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(anchor.getMeasuredWidth(), KeyBoardUtil.dp2px(activity, 128));
        }
        this.selectPos = selectPos;
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setElevation(16);

        // 初始化View
        rvSelect = contentView.findViewById(R.id.tk_rv_select);
        // The list is reused and refilled from the caller's items, so later additions to the
        // caller's list don't reach the adapter.
        if(mData == null){
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(data);
        adapter = new VoiceLangAdapter(mActivity,mData,R.layout.tk_item_pop_select);
        adapter.setNeedScaleView(false);//取消选中放大动画
        adapter.setOnItemClickListener(new MultiActionListener(6,this,onItemClickListener));
        rvSelect.setAdapter(adapter);
        rvSelect.setLayoutManager(new LinearLayoutManager(mActivity));
        int[] location = new int[2];
        // 获取控件在屏幕上的位置
        anchor.getLocationOnScreen(location);
        // The flag is set only when the popup is actually shown. For a finishing activity, neither
        // happens.
        if (mActivity !=null && !mActivity.isFinishing()){
            isShow = true;
            popupWindow.showAsDropDown(anchor);
        }
    }

    private void onItemSelected(OnItemClickListener onItemClickListener, RecyclerView.Adapter holder, View v, int pos) {
        onItemClickListener.onClick(pos);
        isShow = false;
        popupWindow.dismiss();
    }
    private boolean isShow = false;
    public static void handleItemClick(VoiceAnswerSelectPopWindow thisObj, OnItemClickListener thisArg, RecyclerView.Adapter viewHolder, View v, int position){
        thisObj.onItemSelected(thisArg,viewHolder,v,position);
    }
    public class VoiceLangAdapter extends BaseRecyclerViewAdapter {

        public VoiceLangAdapter(Context context, List list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void onBindData(RecyclerViewHolder holder, Object item, int position) {
            if(item instanceof VoiceLangEnum) {
                holder.getTextView(R.id.tk_tv_select).setText(((VoiceLangEnum)item).getDesc());
            }else if(item instanceof String){
                holder.getTextView(R.id.tk_tv_select).setText(item.toString());
            }
            // INVISIBLE keeps the icon's space, so every row keeps the same layout. With selectPos
            // 2, only row 2 shows the mark.
            holder.getImageView(R.id.tk_iv_selected).setVisibility(selectPos==position? View.VISIBLE:View.INVISIBLE);
        }
    }

    public static void onItemClick(VoiceAnswerSelectPopWindow thisObj, OnItemClickListener thisArg, RecyclerView.Adapter viewHolder, View v, int position) {
        handleItemClick(thisObj, thisArg, viewHolder, v, position);
    }
}

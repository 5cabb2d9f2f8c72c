/*
 * Popup offering six whiteboard backgrounds in a two-column grid, which reports the tapped row's
 * index to a listener. The constructor inflates the layout, finds the list and then fills it, so
 * initView must run before initData. Selection marks live on the bean list. initData marks the
 * stored position, and changeBgChecked re-marks the rows from the current page's type. getInstance
 * keeps the context and listener from its first call and ignores later arguments.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.bean.WBChangeBean;
import com.talmeno.utils.WhiteBoardChangeBgUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.WhiteBoardBgChangeAdapter;
import com.zalnotra.entity.WhiteBoardChangeBean;

import java.util.ArrayList;

public class WhiteBoardBgChangePopupWindow extends PopupWindow {

    /**
     * Volatile for the double-checked lock in getInstance.
     */
    private static volatile WhiteBoardBgChangePopupWindow instance;
    private ArrayList<WhiteBoardChangeBean> arrayList;
    private View view;
    private Context mContext;
    private RecyclerView rv_white_board;
    private GridLayoutManager gridLayoutManager;
    private WhiteBoardBgChangeAdapter whiteBoardBgChangeAdapter;
    private WhiteBoardTypeListener whiteBoardTypeListener;

    public WhiteBoardBgChangePopupWindow(Context context, WhiteBoardTypeListener whiteBoardTypeListener) {
        this.mContext = context;
        this.whiteBoardTypeListener = whiteBoardTypeListener;
        view = LayoutInflater.from(context).inflate(R.layout.popup_whiteboard, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setOutsideTouchable(true);

        initView();
        initData();
    }

    public static WhiteBoardBgChangePopupWindow getInstance(Context context, WhiteBoardTypeListener whiteBoardTypeListener) {
        if (instance == null) {
            synchronized (WhiteBoardBgChangePopupWindow.class) {
                if (instance == null) {
                    instance = new WhiteBoardBgChangePopupWindow(context, whiteBoardTypeListener);
                }
            }
        }
        return instance;
    }

    private WhiteBoardBgChangePopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    private void initData() {
        // True on the constructor's single call, so the manager always exists before it is
        // configured below.
        if (whiteBoardBgChangeAdapter == null) {
            gridLayoutManager = new GridLayoutManager(mContext, 2);
        }
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_white_board.setLayoutManager(gridLayoutManager);

        if (arrayList != null) {
            arrayList = null;
        }
        // Row order fixes the indices the listener receives, by type string: 0 white, 1 black, 2
        // green, 3 coordinate, 4 english, 5 matts.
        arrayList = new ArrayList<>();
        WhiteBoardChangeBean whiteBoardChangeBeanWite = new WhiteBoardChangeBean(R.drawable.tk_shape_white_r2, mContext.getString(R.string.whiteboard_type_whtie), "white", false);
        WhiteBoardChangeBean whiteBoardChangeBeanBlack = new WhiteBoardChangeBean(R.drawable.whiteboardtype_black, mContext.getString(R.string.whiteboard_type_black), "black", false);
        WhiteBoardChangeBean whiteBoardChangeBeanGreen = new WhiteBoardChangeBean(R.drawable.tk_shape_185443_r2, mContext.getString(R.string.whiteboard_type_green), "green", false);
        WhiteBoardChangeBean whiteBoardChangeBeanTian = new WhiteBoardChangeBean(R.drawable.whiteboardtype_tian, mContext.getString(R.string.whiteboard_type_tian), "coordinate", false);
        WhiteBoardChangeBean whiteBoardChangeBeanEn = new WhiteBoardChangeBean(R.drawable.whiteboardtype_en, mContext.getString(R.string.whiteboard_type_en), "english", false);
        WhiteBoardChangeBean whiteBoardChangeBeanCoordinate = new WhiteBoardChangeBean(R.drawable.whiteboardtype_coordinate, mContext.getString(R.string.whiteboard_type_coordinate), "matts", false);
        arrayList.add(whiteBoardChangeBeanWite);
        arrayList.add(whiteBoardChangeBeanBlack);
        arrayList.add(whiteBoardChangeBeanGreen);
        arrayList.add(whiteBoardChangeBeanTian);
        arrayList.add(whiteBoardChangeBeanEn);
        arrayList.add(whiteBoardChangeBeanCoordinate);

        // A stored position of -1 falls back to row 0. Any other value must be 0 to 5, or get
        // throws IndexOutOfBoundsException.
        WhiteBoardChangeBean selectWBChangeBean = WhiteBoardChangeBgUtil.whiteBoardPosition != -1 ? arrayList.get(WhiteBoardChangeBgUtil.whiteBoardPosition) : arrayList.get(0);
        selectWBChangeBean.setWhiteBoardSelect(true);

        if (whiteBoardBgChangeAdapter == null) {
            whiteBoardBgChangeAdapter = new WhiteBoardBgChangeAdapter(mContext, arrayList) {
                @Override
                public void itemClick(int position) {
                    // Clears every mark and sets the tapped one, so exactly one row is marked
                    // before the grid redraws and the listener is told.
                    for (int i = 0; i < arrayList.size(); i++) {
                        arrayList.get(i).setWhiteBoardSelect(false);
                        arrayList.get(position).setWhiteBoardSelect(true);
                    }
                    whiteBoardBgChangeAdapter.notifyDataSetChanged();
                    whiteBoardTypeListener.WhiteBoardTypeSelected(position);
                }
            };
        }
        rv_white_board.setAdapter(whiteBoardBgChangeAdapter);
    }

    private void initView() {
        rv_white_board = view.findViewById(R.id.rv_white_board);
    }

    public void changeBgChecked() {
        String selectWhiteBoardType = "white";
        WBChangeBean wbChangeBean = WhiteBoardChangeBgUtil.wbChangeBean;
        // The page is read only when page data exists, the page list is non-empty and the page
        // number is not -1. Otherwise the type stays white.
        if (wbChangeBean != null && wbChangeBean.getPage() != null && wbChangeBean.getPage().size() > 0 && WhiteBoardChangeBgUtil.mCurrpage != -1 && WhiteBoardChangeBgUtil.wbChangeBean.getPage().size() >= WhiteBoardChangeBgUtil.mCurrpage - 1) {
            // The page number is treated as 1-based. When mCurrpage - 1 equals the page count, the
            // last page is used instead: for example, 3 pages and mCurrpage 4 read index 2.
            selectWhiteBoardType = WhiteBoardChangeBgUtil.wbChangeBean.getPage().size() == WhiteBoardChangeBgUtil.mCurrpage - 1 ?  WhiteBoardChangeBgUtil.wbChangeBean.getPage().get(WhiteBoardChangeBgUtil.wbChangeBean.getPage().size() - 1).getType() : WhiteBoardChangeBgUtil.wbChangeBean.getPage().get(WhiteBoardChangeBgUtil.mCurrpage - 1).getType();
        }
        // Rows are matched by type string. A type that matches none of the six rows leaves every
        // row unmarked.
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setWhiteBoardSelect(false);
            if (selectWhiteBoardType.equals(arrayList.get(i).getWhiteBoardType())) {
                arrayList.get(i).setWhiteBoardSelect(true);
            }
        }
        whiteBoardBgChangeAdapter.notifyDataSetChanged();
    }

    public void showWhiteBoardBgChangePopupWindow(View v) {
        // Measuring with 0, 0 (UNSPECIFIED specs) gives the content's natural size before showing,
        // which the offsets below need.
        getContentView().measure(0, 0);
        // Right-aligns the popup with the anchor, and the negative y places it directly above the
        // anchor. For example, an anchor of 100×40 and content of 300×200 give x = -200 and y =
        // -240.
        int x = v.getWidth() - getContentView().getMeasuredWidth();
        int y = - (v.getHeight() + getContentView().getMeasuredHeight());
        if (mContext != null) {
            showAsDropDown(v, x, y, Gravity.START);
        }
    }

    /**
     * Dismisses only when showing, so it can be called whether or not the popup is open.
     */
    public void closeThisPop() {
        if(isShowing()){
            dismiss();
        }
    }

    /**
     * Receives the row index, 0 to 5, in the order initData builds the list.
     */
    public interface WhiteBoardTypeListener {
        void WhiteBoardTypeSelected(int position);
    }
}

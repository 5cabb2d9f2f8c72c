/*
 * Builds a non-focusable popup for choosing a drawing tool's type, width and colour, and reports
 * each choice through ToolsPaintListener. The constructor inflates and configures the popup once.
 * Each showPopPen call switches the tool type, rebuilds the lists for that tool, pushes the saved
 * colour to the room and the listener, and places the popup to the left or right of the anchor
 * view. Width positions are kept per tool in static fields of PaintToolsResourceData, so they
 * outlive this object. The type position is kept per instance and is reset when the tool changes.
 * Set the listener before showPopPen, because selections are only reported while it is non-null.
 */
package com.zalnotra.painttools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.common.GlobalToolsType;
import com.talmeno.common.ToolsPenType;
import com.talmeno.common.ToolsType;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.util.List;

public class ToolsPaintPopupWindow {
    /**
     * Starts as pen. showPopPen compares the requested tool against this value to decide whether
     * the saved type position still applies.
     */
    public ToolsType toolsType = ToolsType.pen;
    private PopupWindow popupWindow;
    public ToolsPenType type = ToolsPenType.fountainPen;
    private View tkViewLineWidth;
    private Context mContext;
    private TextView tvWidthDescribe;
    private ToolsPaintListener listener;
    /**
     * 颜色列表
     */
    private PaintColorView paintColorView;
    /**
     * 画笔类型
     */
    private int savePaintTypePos = 0;

    private RecyclerView rvPaintType;
    private RecyclerView rvPaintWidth;
    private RelativeLayout frame_ll;
    private View outView;
    /**
     * Records which side of the anchor the popup was shown on; it is passed to the colour view in
     * showPopPen.
     */
    private boolean showLeft;
    private boolean isSwitch;
    private int typeColor = -1;

    public interface ToolsPaintListener {
        void selectedPaintType(ToolsPaintType toolsPaintType);

        void selectedColor(int colorValue);

        void paintWidth(int width);

        void setSelectedResource(int resId);
    }


    /**
     * Inflates the content once, sets up two four-column grids, and reuses an existing PopupWindow
     * if one is present. A background drawable is set so that touches outside the popup can
     * dismiss it.
     */
    private void initView(boolean showMore) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tk_item_paint_pop, null, false);
        frame_ll = (RelativeLayout) view.findViewById(R.id.frame_ll);
        ViewGroup.LayoutParams layoutParams = frame_ll.getLayoutParams();
        // This fixed width is assigned before ScreenScale.scaleView processes the view tree at the
        // end of this method.
        layoutParams.width = 206;//initview 时就设置
        frame_ll.setLayoutParams(layoutParams);
        rvPaintType = (RecyclerView) view.findViewById(R.id.tk_rv_paint_type);
        rvPaintType.setLayoutManager(new GridLayoutManager(mContext, 4));

        rvPaintWidth = (RecyclerView) view.findViewById(R.id.tk_rv_paint_width);
        rvPaintWidth.setLayoutManager(new GridLayoutManager(mContext, 4));
        tvWidthDescribe = (TextView) view.findViewById(R.id.tk_tv_paint_width);
        paintColorView = (PaintColorView) view.findViewById(R.id.tk_paint_color_view);
        tkViewLineWidth = view.findViewById(R.id.tk_view_line_width);
        if (paintColorView != null) {
            paintColorView.setBackground(0);
        }
        view.measure(0, 0);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mContext);
        }
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        ScreenScale.scaleView(view, "");
        paintColorView.initCustomColor();
        // Saves the chosen colour into the static selectColor on every dismiss. showPopPen reads
        // it back on the next show, which restores the colour.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (paintColorView != null) {
                    PaintToolsResourceData.selectColor = paintColorView.getSelectedColor();
                }
            }
        });
    }

    /**
     * The popup is fully configured here, but its lists stay empty until showPopPen calls
     * initViewWithType.
     */
    public ToolsPaintPopupWindow(Context context, boolean isfirst, boolean showMore, int typeColor) {
        mContext = context;
        this.typeColor = typeColor;
        initView(showMore);
    }

    /**
     * Both lists are rebuilt for each tool by initViewWithType. A null list means that section is
     * not offered for the current tool.
     */
    List<PaintTypeBean> paintTypeList;
    List<PaintTypeBean> paintWidthList;
    private PaintToolsAdapter paintTypeAdapter;
    private PaintToolsAdapter paintWidthAdapter;

    /**
     * Clears both lists and refills only those the tool uses. It creates each adapter on first use
     * and swaps data through updateData afterwards. It then replays the saved positions, so the
     * listener receives the current type and width on every show. For example, eraser fills only
     * the width list, so no type callback is sent.
     */
    private void initViewWithType(ToolsType toolsType) {
        paintWidthList = null;
        paintTypeList = null;
        switch (toolsType) {
            case pen: {
                paintTypeList = PaintToolsResourceData.getPenTypeData();
                rvPaintType.setVisibility(View.VISIBLE);
                // A student in a room with the default pen size gets no width list. paintWidthList
                // then stays null, and the fallback below reports width 12.
                if (TKUserUtil.mySelf_isStudent() && RoomControler.paintPenSizeDefault()) {
                    tvWidthDescribe.setVisibility(View.GONE);
                    rvPaintWidth.setVisibility(View.GONE);
                } else {
                    tvWidthDescribe.setVisibility(View.VISIBLE);
                    tvWidthDescribe.setText(mContext.getString(R.string.tk_paint_thickness));
                    rvPaintWidth.setVisibility(View.VISIBLE);
                    rvPaintWidth.setBackground(mContext.getDrawable(R.drawable.bg_ed303030_4));
                    paintWidthList = PaintToolsResourceData.getPenWidthData();
                }
                paintColorView.setVisibility(View.VISIBLE);
                paintColorView.showOrHideCustomColor(true);
                tkViewLineWidth.setVisibility(View.GONE);
            }
            break;
            case font: {
                rvPaintType.setVisibility(View.GONE);
                tvWidthDescribe.setVisibility(View.VISIBLE);
                tvWidthDescribe.setText(mContext.getString(R.string.tk_text_size));
                paintWidthList = PaintToolsResourceData.getFontWidthData();
                paintColorView.setVisibility(View.VISIBLE);
                paintColorView.showOrHideCustomColor(true);
                rvPaintWidth.setVisibility(View.VISIBLE);
                rvPaintWidth.setBackground(null);
                tkViewLineWidth.setVisibility(View.VISIBLE);
            }
            break;
            case form: {
                paintTypeList = PaintToolsResourceData.getFormTypeData();
                rvPaintType.setVisibility(View.VISIBLE);
                tvWidthDescribe.setVisibility(View.VISIBLE);
                tvWidthDescribe.setText(mContext.getString(R.string.tk_border_thickness));
                paintWidthList = PaintToolsResourceData.getFormWidthData();
                paintColorView.setVisibility(View.VISIBLE);
                paintColorView.showOrHideCustomColor(true);
                rvPaintWidth.setVisibility(View.VISIBLE);
                rvPaintWidth.setBackground(mContext.getDrawable(R.drawable.bg_ed303030_4));
                tkViewLineWidth.setVisibility(View.VISIBLE);
            }
            break;
            case eraser: {
                rvPaintType.setVisibility(View.GONE);
                tvWidthDescribe.setVisibility(View.GONE);
                paintColorView.setVisibility(View.GONE);
                paintWidthList = PaintToolsResourceData.getEraserWidthData();
                rvPaintWidth.setBackground(null);
                rvPaintWidth.setVisibility(View.VISIBLE);
                tkViewLineWidth.setVisibility(View.GONE);
            }
            break;
        }
        if (paintTypeList != null) {
            // The current position is set before the first notifyDataSetChanged so that the
            // initial bind shows the saved selection. Clicks are routed to onPaintTypeSelected.
            if (paintTypeAdapter == null) {
                paintTypeAdapter = new PaintToolsAdapter(mContext, paintTypeList);
                rvPaintType.setAdapter(paintTypeAdapter);
                paintTypeAdapter.setCurrentPosition(savePaintTypePos);
                paintTypeAdapter.notifyDataSetChanged();
                paintTypeAdapter.setOnItemClickListener((adapter, clickView, pos) ->onPaintTypeSelected(adapter,clickView,pos));
            } else {
                paintTypeAdapter.setCurrentPosition(savePaintTypePos);
                paintTypeAdapter.updateData(paintTypeList);
            }
            // Reports the saved type even when the user makes no tap. This keeps the listener in
            // step with the highlighted item.
            clickPaintType(savePaintTypePos);
        }
        if (paintWidthList != null) {
            // Mirrors the type adapter setup, with the highlighted item taken from the saved
            // position for the current tool.
            if (paintWidthAdapter == null) {
                paintWidthAdapter = new PaintToolsAdapter(mContext, paintWidthList);
                rvPaintWidth.setAdapter(paintWidthAdapter);
                paintWidthAdapter.setCurrentPosition(getSaveWidthPos());
                paintWidthAdapter.notifyDataSetChanged();
                paintWidthAdapter.setOnItemClickListener((adapter, clickView, pos) ->onPaintWidthSelected(adapter,clickView,pos));
            } else {
                paintWidthAdapter.setCurrentPosition(getSaveWidthPos());
                paintWidthAdapter.updateData(paintWidthList);
            }
            clickPaintWidth(getSaveWidthPos());
        } else {
            if (listener != null) {
                // With no width list, a fixed width of 12 is reported.
                listener.paintWidth(12);
            }
        }
    }

    /**
     * Remembers the tapped index so that reopening the popup for the same tool restores it.
     */
    private void onPaintTypeSelected(RecyclerView.Adapter adapter, View clickView, int pos) {
        //记住上次设置的状态
        savePaintTypePos = pos;
        clickPaintType(pos);
    }

    private void onPaintWidthSelected(RecyclerView.Adapter adapter, View clickView, int pos) {
        clickPaintWidth(pos);
    }
    /**
     * An index at or past the end of the list is ignored, and no callback is sent.
     */
    private void clickPaintType(int position) {
        if (paintTypeList != null && paintTypeList.size() > position) {
            PaintTypeBean paintTypeBean = paintTypeList.get(position);
            if (listener != null) {
                listener.selectedPaintType(paintTypeBean.toolsPaintType);
            }
        }
    }

    /**
     * Stores the index in the static field for the current toolsType before reporting the width.
     * Tapping index 2 while toolsType is font sets saveWidthFontPos to 2 and sends
     * paintWidthList.get(2).width. toolsType is already updated when showPopPen replays the width,
     * so the index lands in the right field.
     */
    private void clickPaintWidth(int position) {
        if (paintWidthList != null && paintWidthList.size() > position) {
            switch (toolsType) {
                case pen: {
                    PaintToolsResourceData.saveWidthPenPos = position;
                }
                break;
                case font: {
                    PaintToolsResourceData.saveWidthFontPos = position;
                }
                break;
                case form: {
                    PaintToolsResourceData.saveWidthFormPos = position;
                }
                break;
                case eraser: {
                    PaintToolsResourceData.saveWidthEraserPos = position;
                }
                break;
            }
            PaintTypeBean paintTypeBean = paintWidthList.get(position);
            if (listener != null) {
                listener.paintWidth(paintTypeBean.width);
            }
        }
    }

    /**
     * Returns 0 for any tool type outside the four handled cases.
     */
    private int getSaveWidthPos() {
        switch (toolsType) {
            case pen: {
                return PaintToolsResourceData.saveWidthPenPos;
            }
            case font: {
                return PaintToolsResourceData.saveWidthFontPos;
            }
            case form: {
                return PaintToolsResourceData.saveWidthFormPos;
            }
            case eraser: {
                return PaintToolsResourceData.saveWidthEraserPos;
            }
        }
        return 0;
    }

    /**
     * Resets the colour view's default colour and the type position. Saved width positions are
     * left unchanged.
     */
    public void cleanDate() {
        if (paintColorView != null) {
            paintColorView.cleanDefaultColor();
        }
        savePaintTypePos = 0;
    }

    public void dismisspop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns null when the layout has no colour view.
     */
    public String getSelectedColorString() {
        if (paintColorView == null) {
            return null;
        }
        return paintColorView.getSelectedColorString();
    }

    public boolean isChangeColor() {
        return paintColorView != null && paintColorView.isChangeColor;
    }

    /**
     * 设置默认
     */
    public void setDefault() {
        WhiteBoardConfig.getsInstance().setmToolsPenType(ToolsPenType.fountainPen);
        GlobalToolsType.global_pentype = ToolsPenType.fountainPen;
        if (paintColorView != null) {
            if (toolsType == ToolsType.pen || toolsType == ToolsType.font || toolsType == ToolsType.form) {
                paintColorView.showOrHideCustomColor(true);
            }
        }
    }

    /**
     * heightSl is compared with the content width to pick a side. With a content width of 300 and
     * heightSl 200, 200 < 300, so the popup goes to the right at x + pwidth + 20. Otherwise it
     * goes to the left at -(contentViewWidth + x) - 20.
     */
    public void showPopPen(final View view, int screenWith, int heightSl, ToolsType type) {
        outView = view;
        // Changing tools, for example from pen to form, resets the type position so that a pen
        // index is not applied to the shape list.
        if (this.toolsType != type) {
            savePaintTypePos = 0;
        }
        isSwitch = this.toolsType != type;
        // Must be set before initViewWithType, because clickPaintWidth and getSaveWidthPos read
        // this field rather than the argument.
        this.toolsType = type;
        if (popupWindow != null) {
            initViewWithType(type);
            int pwidth = view.getWidth();
            int pheight = view.getHeight();
            // With a screen width of 1080 and an anchor width of 80, x = 500.
            int x = (screenWith - pwidth) / 2;
            popupWindow.getContentView().measure(0, 0);
            int contentViewWidth = popupWindow.getContentView().getMeasuredWidth();
            int contentViewHeight = popupWindow.getContentView().getMeasuredHeight();
            // Publishes the saved colour as the "primaryColor" user property before the popup
            // appears.
            TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToExauditor(), "primaryColor", PaintToolsResourceData.getSelectColorString());
            //记住上次设置的颜色
            if (listener != null) {
                listener.selectedColor(PaintToolsResourceData.selectColor);
            }
            int x_off = 0;
            // The vertical offset -(pheight/2 + contentViewHeight/2) centres the popup on the
            // anchor's middle. For example, an 80-pixel anchor and 400-pixel content give -240.
            if (heightSl < contentViewWidth) {
                x_off = x + pwidth;
                showLeft = false;
                // The anchor's context is cast to Activity. If that activity is finishing,
                // destroyed or inactive, the method returns before configuring the colour view. If
                // the activity is fine but the view is detached, nothing is shown, but the colour
                // view is still set up.
                if (view.getContext() != null && !((Activity) view.getContext()).isFinishing() && !((Activity) view.getContext()).isDestroyed() && ((Activity) view.getContext()).getWindow() != null && ((Activity) view.getContext()).getWindow().isActive()) {
                    if (view.isAttachedToWindow()) {
                        popupWindow.showAsDropDown(view, x_off + 20, -(pheight / 2 + contentViewHeight / 2));
                    }
                } else {
                    return;
                }

            } else {
                x_off = -(contentViewWidth + x);
                showLeft = true;
                if (view.getContext() != null && !((Activity) view.getContext()).isFinishing() && !((Activity) view.getContext()).isDestroyed() && ((Activity) view.getContext()).getWindow() != null && ((Activity) view.getContext()).getWindow().isActive()) {
                    if (view.isAttachedToWindow()) {
                        popupWindow.showAsDropDown(view, x_off - 20, -(pheight / 2 + contentViewHeight / 2));
                    }
                } else {
                    return;
                }
            }
            // Passes the frame, anchor, chosen side and listener to the colour view so it can
            // position its own content and report colours.
            if (paintColorView != null) {
                paintColorView.isChangeColor = true;
                paintColorView.setData(frame_ll, this.outView, showLeft, listener);
            }
        }
    }

    public void setOnToolsListener(ToolsPaintListener toolsListener) {
        this.listener = toolsListener;
    }

    /**
     * These static bridges let other classes trigger the private selection handlers, which act on
     * the position.
     */
    public static void selectPaintType(ToolsPaintPopupWindow popupWindow, RecyclerView.Adapter adapter, View view, int position) {
        popupWindow.onPaintTypeSelected(adapter, view, position);
    }

    public static void selectPaintWidth(ToolsPaintPopupWindow popupWindow, RecyclerView.Adapter adapter, View view, int position) {
        popupWindow.onPaintWidthSelected(adapter, view, position);
    }
}

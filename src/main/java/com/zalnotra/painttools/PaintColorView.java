/*
 * Lets the user pick a paint color from eight preset radio buttons, a four-column grid of saved
 * custom colors, or a picker popup opened from the more-color button, and reports each pick to a
 * ToolsPaintListener. Preset taps arrive through onCheckedChanged and selected, grid taps through
 * the adapter's onClickItem, and picker results through mOnColorPickerListener. Each path calls
 * setBackground, so at most one preset shows its selected drawable. The custom list and its check
 * flags live in static PaintToolsResourceData, which the grid adapter also reads, so this view
 * changes that list and then calls notifyDataSetChanged. setData must run before any pick can
 * update selectedColor, because each path writes it only when a listener is set.
 */
package com.zalnotra.painttools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.adapter.CustomColorAdapter;
import com.zalnotra.customcolor.CustomPickerPopupWindow;
import com.zalnotra.customcolor.OnColorPickerListener;
import com.zalnotra.entity.CustomColorBean;
import com.zalnotra.utils.ColorConversionUtil;

public class PaintColorView extends FrameLayout implements RadioGroup.OnCheckedChangeListener {

    private Context context;
    private RadioButton rb_black, rb_white, rb_red, rb_orange, rb_yellow, rb_green, rb_blue, rb_purple;
    private RadioGroup rg_top, rg_buttom;
    private RecyclerView rv_custom_color;
    private LinearLayout ll_custom_color, ll_more_color;
    /**
     * Guard that lets selected ignore the nested onCheckedChanged call caused by its own
     * clearCheck.
     */
    private boolean isSelect = false;
    /**
     * Hex text of the last reported pick, written alongside selectedColor.
     */
    private String selectedColorString = "#000000";
    private View anchorView;
    private View rootView;
    private View outView;
    private boolean supportAlpha;
    private boolean showLeft;
    /**
     * Set to true by every pick that reaches the listener and reset only by cleanDefaultColor, so
     * callers can tell whether a color was chosen since the last reset.
     */
    public boolean isChangeColor = false;
    /**
     * Null until setData runs; every pick checks it before storing or reporting a color.
     */
    private ToolsPaintPopupWindow.ToolsPaintListener listener;
    private int selectedColor = Color.parseColor("#000000");
    private CustomColorAdapter customColorAdapter;

    public PaintColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PaintColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Runs from both constructors: inflates the layout into this view, wires the radio groups,
     * builds the grid adapter and restores the highlight state from PaintToolsResourceData.
     */
    private void initView() {
        View view = inflate(context, R.layout.tk_item_paint_color, this);
        ll_more_color = (LinearLayout) view.findViewById(R.id.ll_more_color);
        ll_custom_color = (LinearLayout) view.findViewById(R.id.ll_custom_color);
        rv_custom_color = (RecyclerView) view.findViewById(R.id.rv_custom_color);

        initRadio(view);

        // Seeds the current color from the shared selection, so getSelectedColor has a value
        // before setData reloads it.
        selectedColor = PaintToolsResourceData.selectColor;
        if (listener != null) {
            listener.selectedColor(selectedColor);
        }

        if (customColorAdapter == null) {
            customColorAdapter = new CustomColorAdapter(context) {
                // Grid tap: marks only the tapped entry as checked, refreshes the grid, records
                // and reports its color when a listener is set, and passes -1 to setBackground so
                // no preset stays highlighted.
                @Override
                public void onClickItem(int position) {
                    for (int i = 0; i < PaintToolsResourceData.customColorList.size(); i++) {
                        CustomColorBean bean = PaintToolsResourceData.customColorList.get(i);
                        if (position == i) {
                            bean.setCheck(true);
                        } else {
                            bean.setCheck(false);
                        }
                    }

                    customColorAdapter.notifyDataSetChanged();
                    if (listener != null) {
                        selectedColor = PaintToolsResourceData.customColorList.get(position).getColor();
                        selectedColorString = ColorConversionUtil.colorTo16(PaintToolsResourceData.customColorList.get(position).getColor());

                        listener.selectedColor(selectedColor);
                        isChangeColor = true;
                    }
                    setBackground(-1);
                }
            };
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        rv_custom_color.setLayoutManager(gridLayoutManager);
        rv_custom_color.setAdapter(customColorAdapter);
        // showPopColor's result is used as a preset index: 0 to 7 highlight black through purple,
        // and -1 highlights none.
        setBackground(PaintToolsResourceData.showPopColor());

        // When a preset is highlighted, every custom entry is unchecked, so the grid and the
        // presets do not both show a selection after construction.
        if (PaintToolsResourceData.showPopColor() != -1) {
            for (int i = 0; i < PaintToolsResourceData.customColorList.size(); i++) {
                PaintToolsResourceData.customColorList.get(i).setCheck(false);
            }
            customColorAdapter.notifyDataSetChanged();
        }
    }

    private void initRadio(View view) {
        rg_top = (RadioGroup) view.findViewById(R.id.rg_top);
        rg_buttom = (RadioGroup) view.findViewById(R.id.rg_buttom);

        // Both groups route to the same onCheckedChanged; the buttons are split across them only
        // for layout.
        rg_top.setOnCheckedChangeListener(this);
        rg_buttom.setOnCheckedChangeListener(this);

        rb_black = (RadioButton) view.findViewById(R.id.rb_black);
        rb_white = (RadioButton) view.findViewById(R.id.rb_white);
        rb_red = (RadioButton) view.findViewById(R.id.rb_red);
        rb_orange = (RadioButton) view.findViewById(R.id.rb_orange);
        rb_yellow = (RadioButton) view.findViewById(R.id.rb_yellow);
        rb_green = (RadioButton) view.findViewById(R.id.rb_green);
        rb_blue = (RadioButton) view.findViewById(R.id.rb_blue);
        rb_purple = (RadioButton) view.findViewById(R.id.rb_purple);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Passes the group that changed to selected, so the clear acts on that group.
        int groupId = group.getId();
        if (groupId == R.id.rg_top) {
            selected(group, checkedId, rg_top);
        } else if (groupId == R.id.rg_buttom) {
            selected(group, checkedId, rg_buttom);
        }

    }

    /**
     * Clears the group right away, so no radio button stays checked and a repeated tap on the same
     * color fires again; the visible selection comes from the drawables set by setBackground
     * instead.
     */
    private void selected(RadioGroup group, int checkedId, RadioGroup rg) {
        if (isSelect) {
            return;
        }
        // clearCheck calls back into onCheckedChanged with -1; isSelect stays true across that
        // call so the nested selected returns early, and it is reset before the real work below.
        isSelect = true;
        rg.clearCheck();
        isSelect = false;
        // A preset now owns the selection, so every custom entry loses its check.
        for (int i = 0; i < PaintToolsResourceData.customColorList.size(); i++) {
            PaintToolsResourceData.customColorList.get(i).setCheck(false);
        }
        customColorAdapter.notifyDataSetChanged();
        // Each branch uses the same index for defaultColorArray and setBackground: black 0, white
        // 1, red 2, orange 3, yellow 4, green 5, blue 6, purple 7. For example, tapping red parses
        // defaultColorArray[2], reports it, and setBackground(2) swaps in red_selected.
        if (checkedId == R.id.rb_black) {
            if (listener != null) {
                selectedColor = Color.parseColor(PaintToolsResourceData.defaultColorArray[0]);
                selectedColorString = PaintToolsResourceData.defaultColorArray[0];

                listener.selectedColor(selectedColor);
                isChangeColor = true;
            }
            setBackground(0);

        } else if (checkedId == R.id.rb_white) {
            if (listener != null) {
                selectedColorString = PaintToolsResourceData.defaultColorArray[1];
                selectedColor = Color.parseColor(PaintToolsResourceData.defaultColorArray[1]);
                listener.selectedColor(selectedColor);
                isChangeColor = true;
            }
            setBackground(1);

        } else if (checkedId == R.id.rb_red) {
            if (listener != null) {
                selectedColorString = PaintToolsResourceData.defaultColorArray[2];
                selectedColor = Color.parseColor(PaintToolsResourceData.defaultColorArray[2]);

                listener.selectedColor(selectedColor);
                isChangeColor = true;
            }
            setBackground(2);

        } else if (checkedId == R.id.rb_orange) {
            if (listener != null) {
                selectedColorString = PaintToolsResourceData.defaultColorArray[3];
                selectedColor = Color.parseColor(PaintToolsResourceData.defaultColorArray[3]);
                listener.selectedColor(selectedColor);
                isChangeColor = true;
            }
            setBackground(3);

        } else if (checkedId == R.id.rb_yellow) {
            if (listener != null) {
                selectedColorString = PaintToolsResourceData.defaultColorArray[4];
                selectedColor = Color.parseColor(PaintToolsResourceData.defaultColorArray[4]);
                listener.selectedColor(selectedColor);
                isChangeColor = true;
            }
            setBackground(4);

        } else if (checkedId == R.id.rb_green) {
            if (listener != null) {
                selectedColorString = PaintToolsResourceData.defaultColorArray[5];
                selectedColor = Color.parseColor(PaintToolsResourceData.defaultColorArray[5]);
                listener.selectedColor(selectedColor);
                isChangeColor = true;
            }
            setBackground(5);

        } else if (checkedId == R.id.rb_blue) {
            if (listener != null) {
                selectedColorString = PaintToolsResourceData.defaultColorArray[6];
                selectedColor = Color.parseColor(PaintToolsResourceData.defaultColorArray[6]);
                listener.selectedColor(selectedColor);
                isChangeColor = true;
            }
            setBackground(6);

        } else if (checkedId == R.id.rb_purple) {
            if (listener != null) {
                selectedColorString = PaintToolsResourceData.defaultColorArray[7];
                selectedColor = Color.parseColor(PaintToolsResourceData.defaultColorArray[7]);
                listener.selectedColor(selectedColor);
                isChangeColor = true;
            }
            setBackground(7);
        }
    }

    /**
     * 背景选择
     */
    public void setBackground(int checkedId) {
        // Resets all eight buttons to their default drawables first, then the switch gives the
        // matching one its selected drawable; any index outside 0 to 7, such as -1, leaves all
        // eight at default.
        rb_black.setBackground(context.getResources().getDrawable(R.drawable.black_default));
        rb_white.setBackground(context.getResources().getDrawable(R.drawable.white_default));
        rb_red.setBackground(context.getResources().getDrawable(R.drawable.red_default));
        rb_orange.setBackground(context.getResources().getDrawable(R.drawable.orange_default));
        rb_yellow.setBackground(context.getResources().getDrawable(R.drawable.yellow_default));
        rb_green.setBackground(context.getResources().getDrawable(R.drawable.green_default));
        rb_blue.setBackground(context.getResources().getDrawable(R.drawable.blue_default));
        rb_purple.setBackground(context.getResources().getDrawable(R.drawable.purple_default));

        switch (checkedId) {
            case 0:
                rb_black.setBackground(context.getResources().getDrawable(R.drawable.black_selected));
                break;
            case 1:
                rb_white.setBackground(context.getResources().getDrawable(R.drawable.white_selected));
                break;
            case 2:
                rb_red.setBackground(context.getResources().getDrawable(R.drawable.red_selected));
                break;
            case 3:
                rb_orange.setBackground(context.getResources().getDrawable(R.drawable.orange_selected));
                break;
            case 4:
                rb_yellow.setBackground(context.getResources().getDrawable(R.drawable.yellow_selected));
                break;
            case 5:
                rb_green.setBackground(context.getResources().getDrawable(R.drawable.green_selected));
                break;
            case 6:
                rb_blue.setBackground(context.getResources().getDrawable(R.drawable.blue_selected));
                break;
            case 7:
                rb_purple.setBackground(context.getResources().getDrawable(R.drawable.purple_selected));
                break;
        }
    }

    public void setData(View rootView, View outView, boolean isClass, ToolsPaintPopupWindow.ToolsPaintListener listener) {
        // Stores the listener and views used by the more-color button and reloads selectedColor
        // from PaintToolsResourceData.getSelectColor; isClass is only passed on to the picker
        // popup.
        this.listener = listener;
        this.rootView = rootView;
        this.outView = outView;
        this.selectedColor = PaintToolsResourceData.getSelectColor();

        ll_more_color.setOnClickListener(v -> {
            // Removes the anchor from an earlier tap, so only one helper view stays attached to
            // the root.
            if (anchorView != null) {
                ((ViewGroup) outView.getRootView()).removeView(anchorView);
                anchorView = null;
            }
            // A blank view is added to outView's root and laid over the top half of rootView to
            // act as the popup's anchor.
            anchorView = new View(context);
            ((ViewGroup) outView.getRootView()).addView(anchorView);

            ViewGroup.LayoutParams params = anchorView.getLayoutParams();
            // The cast holds only when the root gives its new child FrameLayout.LayoutParams.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) params;
            layoutParams.width = rootView.getMeasuredWidth();
            // Example: a rootView measured at 800 by 600 gives an anchor 800 wide and 300 tall.
            layoutParams.height = rootView.getMeasuredHeight() / 2;
            anchorView.setLayoutParams(layoutParams);

            int[] location = new int[2];
            // Screen coordinates are used as x and y inside the root, which lines the anchor up
            // with rootView when the root starts at the screen origin.
            rootView.getLocationOnScreen(location);
            anchorView.setX(location[0]);
            anchorView.setY(location[1]);

            // Opens the picker anchored to that view; the chosen color comes back through
            // mOnColorPickerListener.
            CustomPickerPopupWindow.getInstance().setPopVisibility(context, anchorView, true, context.getResources().getColor(R.color.tk_colorPrimary), mOnColorPickerListener, isClass);
            supportAlpha = !supportAlpha;
        });
    }

    /**
     * 显示/隐藏 自定义颜色视图
     */
    public void showOrHideCustomColor(boolean isShow) {
        ll_more_color.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The grid section is shown only when isShow is true and the shared list has at least one
        // entry; the grid checks and the preset highlight are then refreshed from
        // PaintToolsResourceData.
        if (isShow && PaintToolsResourceData.customColorList != null && PaintToolsResourceData.customColorList.size() > 0) {
            ll_custom_color.setVisibility(View.VISIBLE);
        } else {
            ll_custom_color.setVisibility(View.GONE);
        }

        setCustomColorListCheck(PaintToolsResourceData.getSelectColor());
        setBackground(PaintToolsResourceData.showPopColor());
    }

    /**
     * 设置自定义颜色的Check状态
     */
    private void setCustomColorListCheck(int color) {
        // Checks every entry whose color equals the given one and leaves the other entries' flags
        // as they are; does nothing when the list is null or empty.
        if (PaintToolsResourceData.customColorList != null && PaintToolsResourceData.customColorList.size() > 0) {
            for (CustomColorBean customColorBean : PaintToolsResourceData.customColorList) {
                if (customColorBean.getColor() == color) {
                    customColorBean.setCheck(true);
                }
            }
            customColorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置自定义颜色的Check状态 全假
     */
    private void setCustomColorListCheckFalse() {
        // Clears the check on all custom entries and refreshes the grid; a null or empty list is
        // skipped.
        if (PaintToolsResourceData.customColorList != null && PaintToolsResourceData.customColorList.size() > 0) {
            for (CustomColorBean customColorBean : PaintToolsResourceData.customColorList) {
                customColorBean.setCheck(false);
            }
            customColorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 颜色选择器回调监听
     */
    private OnColorPickerListener mOnColorPickerListener = new OnColorPickerListener() {

        // Picker result: drops entries with the same color, inserts the new color checked at index
        // 0, shows the grid section, reports the color when a listener is set, clears the preset
        // highlight and saves the list through saveCustomColorList.
        @Override
        public void onColorChange(CustomPickerPopupWindow pickerPopupWindow, int newColor) {
            for (int i = 0; i < PaintToolsResourceData.customColorList.size(); i++) {
                if (PaintToolsResourceData.customColorList.get(i).getColor() == newColor) {
                    PaintToolsResourceData.customColorList.remove(i);
                }
            }
            CustomColorBean customColorBean = new CustomColorBean(newColor, true);
            if (PaintToolsResourceData.customColorList != null) {
                PaintToolsResourceData.customColorList.add(0, customColorBean);
            }
            // Starts at 1, so only the newly inserted front entry keeps its check.
            for (int i = 1; i < PaintToolsResourceData.customColorList.size(); i++) {
                PaintToolsResourceData.customColorList.get(i).setCheck(false);
            }
            if (PaintToolsResourceData.customColorList != null && PaintToolsResourceData.customColorList.size() > 0) {
                ll_custom_color.setVisibility(View.VISIBLE);
            }

            customColorAdapter.notifyDataSetChanged();
            if (listener != null) {
                selectedColor = newColor;
                selectedColorString = ColorConversionUtil.colorTo16(newColor);
                listener.selectedColor(selectedColor);
                isChangeColor = true;
            }
            setBackground(-1);
            PaintToolsResourceData.saveCustomColorList(context);
        }
    };

    /**
     * Only makes the grid section visible when entries exist; it never hides it.
     */
    public void initCustomColor() {
        if (PaintToolsResourceData.customColorList != null && PaintToolsResourceData.customColorList.size() > 0) {
            ll_custom_color.setVisibility(View.VISIBLE);
        }
    }

    public void cleanDefaultColor() {
        // Resets the flag that each reported pick sets to true.
        isChangeColor = false;
    }

    public String getSelectedColorString() {
        // Built from selectedColor through ColorConversionUtil.colorTo16, not from
        // selectedColorString.
        return ColorConversionUtil.colorTo16(selectedColor);
    }

    public int getSelectedColor() {
        // Holds the shared selection from construction or setData until a reported pick replaces
        // it.
        return selectedColor;
    }
}

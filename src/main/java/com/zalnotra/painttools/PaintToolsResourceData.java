/*
 * Holds the paint tools' option lists and the user's current picks as static state that every
 * caller shares, and keeps the picks in a private preferences file. Each list builder returns a
 * fresh list of PaintTypeBean items: a tool kind paired with its normal and selected icons, or a
 * width value paired with one icon used for both states. The popup reads and writes the static
 * pick fields directly. savePaintColor, savePaintWidth and saveCustomColorList write the picks
 * out, and getPaintSaveWidth and getCustomColorList read them back, so the fields reflect earlier
 * sessions only after the loaders have run.
 */
package com.zalnotra.painttools;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.talmeno.common.ToolsType;
import com.zalnotra.R;
import com.zalnotra.entity.CustomColorBean;
import com.zalnotra.utils.ColorConversionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The paint tools' choices (pen and shape kinds, widths, preset colours) and the user's picks: the
 * colour, the width position of each tool and the custom colours, kept in preferences.
 */
public class PaintToolsResourceData {
    /**
     * Name of the preferences file; every save and load in this class goes through prefs(), so all
     * keys share this one file.
     */
    private static final String PREFS = "tk_paint_tools";

    /** Black, white, red, orange, yellow, green, blue, purple: the order of the presets in PaintColorView. */
    public static final String[] defaultColorArray = {"#000000", "#ffffff", "#ff0000", "#ff9500", "#ffcc00", "#4cd964", "#007aff", "#af52de"};
    /**
     * Each width array has four entries, one for each of the four icons in widthIcons; a saved
     * width position indexes the array of its tool, so pen position 1 means a width of 8.
     */
    public static final int[] paintWidthValues = {4, 8, 12, 16};
    public static final int[] fontWidthValues = {18, 24, 30, 36};
    public static final int[] formWidthValues = {2, 4, 8, 12};
    public static final int[] eraserWidthValues = {10, 30, 60, 90};

    /**
     * Starts as the third preset, red; Color.parseColor gives the opaque ARGB int, so showPopColor
     * returns 2 until another colour is chosen or getPaintSaveWidth loads a saved one.
     */
    public static int selectColor = Color.parseColor(defaultColorArray[2]);
    /**
     * Positions 0 to 3 into the matching width array; 1 picks the second width of each tool, for
     * example 24 for text and 30 for the eraser.
     */
    public static int saveWidthPenPos = 1;
    public static int saveWidthFontPos = 1;
    public static int saveWidthFormPos = 1;
    public static int saveWidthEraserPos = 1;
    /**
     * Shared list that getCustomColorList clears and refills in place, so views holding this
     * reference see the reload.
     */
    public static List<CustomColorBean> customColorList = new ArrayList<>();

    /**
     * One icon per width position; widthData uses the width array's index to pick the icon, so a
     * width array longer than this one would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] widthIcons = {R.drawable.tk_paint_width_1, R.drawable.tk_paint_width_2, R.drawable.tk_paint_width_3, R.drawable.tk_paint_width_4};

    public static int getSelectColor() {
        return selectColor;
    }

    public static String getSelectColorString() {
        return ColorConversionUtil.colorTo16(selectColor);
    }

    /** The preset index of the chosen colour, or -1 for a custom one. */
    public static int showPopColor() {
        // Compares exact ARGB ints, so only a colour equal to a preset in every channel, alpha
        // included, gets its index: 0xFFFF0000 matches index 2.
        for (int i = 0; i < defaultColorArray.length; i++) {
            if (Color.parseColor(defaultColorArray[i]) == selectColor) {
                return i;
            }
        }
        return -1;
    }

    public static List<PaintTypeBean> getPenTypeData() {
        List<PaintTypeBean> list = new ArrayList<>();
        list.add(new PaintTypeBean(ToolsPaintType.fountainPen, R.drawable.tk_paint_fountain_pen, R.drawable.tk_paint_fountain_pen_selected));
        list.add(new PaintTypeBean(ToolsPaintType.nitePen, R.drawable.tk_paint_nite_pen, R.drawable.tk_paint_nite_pen_selected));
        list.add(new PaintTypeBean(ToolsPaintType.line, R.drawable.tk_paint_line, R.drawable.tk_paint_line_selected));
        list.add(new PaintTypeBean(ToolsPaintType.arrows, R.drawable.tk_paint_arrows, R.drawable.tk_paint_arrows_selected));
        return list;
    }

    public static List<PaintTypeBean> getFormTypeData() {
        List<PaintTypeBean> list = new ArrayList<>();
        list.add(new PaintTypeBean(ToolsPaintType.hollow_rectangle, R.drawable.tk_paint_hollow_rectangle, R.drawable.tk_paint_hollow_rectangle_selected));
        list.add(new PaintTypeBean(ToolsPaintType.solid_rectangle, R.drawable.tk_paint_solid_rectangle, R.drawable.tk_paint_solid_rectangle_selected));
        list.add(new PaintTypeBean(ToolsPaintType.hollow_circle, R.drawable.tk_paint_hollow_circle, R.drawable.tk_paint_hollow_circle_selected));
        list.add(new PaintTypeBean(ToolsPaintType.solid_circle, R.drawable.tk_paint_solid_circle, R.drawable.tk_paint_solid_circle_selected));
        return list;
    }

    public static List<PaintTypeBean> getPenWidthData() {
        return widthData(paintWidthValues);
    }

    public static List<PaintTypeBean> getFontWidthData() {
        return widthData(fontWidthValues);
    }

    public static List<PaintTypeBean> getFormWidthData() {
        return widthData(formWidthValues);
    }

    public static List<PaintTypeBean> getEraserWidthData() {
        return widthData(eraserWidthValues);
    }

    private static List<PaintTypeBean> widthData(int[] values) {
        List<PaintTypeBean> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            // Uses the width constructor with background selection, so each width item shows its
            // one icon and marks selection with a highlighted background.
            list.add(new PaintTypeBean(values[i], widthIcons[i], true));
        }
        return list;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void savePaintColor(Context context) {
        // apply() writes to disk asynchronously; the static field already holds the value, so
        // reads in this process don't wait for the write.
        prefs(context).edit().putInt("selectColor", selectColor).apply();
    }

    /** Saves the width positions (the tool type is the one just changed; all are kept). */
    public static void savePaintWidth(Context context, ToolsType toolsType) {
        // Writes all four positions in one edit whatever toolsType is, each under its own key.
        prefs(context).edit().putInt("pen", saveWidthPenPos).putInt("font", saveWidthFontPos)
                .putInt("form", saveWidthFormPos).putInt("eraser", saveWidthEraserPos).apply();
    }

    /** Loads the saved colour and width positions. */
    public static void getPaintSaveWidth(Context context) {
        SharedPreferences sp = prefs(context);
        // Each read falls back to the field's current value, so on a first run with nothing saved
        // the static defaults stay.
        selectColor = sp.getInt("selectColor", selectColor);
        saveWidthPenPos = sp.getInt("pen", saveWidthPenPos);
        saveWidthFontPos = sp.getInt("font", saveWidthFontPos);
        saveWidthFormPos = sp.getInt("form", saveWidthFormPos);
        saveWidthEraserPos = sp.getInt("eraser", saveWidthEraserPos);
    }

    public static void saveCustomColorList(Context context) {
        // Stores the colours as one comma-separated string of each bean's getColor() text, with no
        // separator before the first.
        StringBuilder sb = new StringBuilder();
        for (CustomColorBean bean : customColorList) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(bean.getColor());
        }
        prefs(context).edit().putString("customColors", sb.toString()).apply();
    }

    public static List<CustomColorBean> getCustomColorList(Context context) {
        customColorList.clear();
        String saved = prefs(context).getString("customColors", "");
        // A missing or empty entry splits into a single empty piece, which the isEmpty check
        // skips, so the list ends up empty; every other piece must be an int in decimal form, or
        // Integer.parseInt throws NumberFormatException. Loaded colours start unselected.
        for (String color : saved.split(",")) {
            if (!color.isEmpty()) {
                customColorList.add(new CustomColorBean(Integer.parseInt(color), false));
            }
        }
        return customColorList;
    }
}

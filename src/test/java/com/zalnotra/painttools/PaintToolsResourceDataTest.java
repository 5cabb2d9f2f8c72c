package com.zalnotra.painttools;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.zalnotra.entity.CustomColorBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class PaintToolsResourceDataTest {

    /** A preset colour is found by its index, a custom one is not; the picks come back after a restart. */
    @Test
    public void picksAreKeptAndPresetsRecognised() {
        Context context = RuntimeEnvironment.getApplication();
        PaintToolsResourceData.selectColor = Color.parseColor("#007aff");
        assertEquals(6, PaintToolsResourceData.showPopColor());

        int custom = Color.rgb(18, 52, 86);
        PaintToolsResourceData.selectColor = custom;
        assertEquals(-1, PaintToolsResourceData.showPopColor());
        PaintToolsResourceData.customColorList.add(new CustomColorBean(custom, true));
        PaintToolsResourceData.saveCustomColorList(context);
        PaintToolsResourceData.savePaintColor(context);

        PaintToolsResourceData.customColorList.clear();
        PaintToolsResourceData.selectColor = 0;
        PaintToolsResourceData.getCustomColorList(context);
        PaintToolsResourceData.getPaintSaveWidth(context);
        assertEquals(custom, PaintToolsResourceData.customColorList.get(0).getColor());
        assertEquals("#123456", PaintToolsResourceData.getSelectColorString());
    }
}

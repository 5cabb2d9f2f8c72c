package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.zalnotra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePlayBackActivityTest {
    @Test
    public void handsTheEyeProtectionChoiceBackToTheRoomOnClose() {
        Intent start = new Intent().putExtra("isEye", false);
        LivePlayBackActivity playBack = Robolectric.buildActivity(LivePlayBackActivity.class, start).setup().get();

        ((CheckBox) playBack.findViewById(R.id.eye_protection)).setChecked(true);
        playBack.findViewById(R.id.img_back).performClick();

        assertTrue(playBack.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(playBack).getResultCode());
        assertTrue(shadowOf(playBack).getResultIntent().getBooleanExtra("isEye", false));
    }
}

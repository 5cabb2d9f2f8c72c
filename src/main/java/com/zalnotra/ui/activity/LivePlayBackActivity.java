package com.zalnotra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.zalnotra.R;

/**
 * The playback page a student opens from the class (extras formActivity, shareBean, isEye). It
 * keeps the eye-protection choice, which it hands back in "isEye" when closed.
 */
public class LivePlayBackActivity extends Activity {

    private CheckBox eyeProtection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_activity_live_play_back);
        eyeProtection = findViewById(R.id.eye_protection);
        eyeProtection.setChecked(getIntent().getBooleanExtra("isEye", false));
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("isEye", eyeProtection.isChecked());
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}

/*
 * Checks the medal certificate and poster screens. earnMedal first answers test paper 1 correctly
 * through the API so that medal 601 exists; the certificate test then builds the detail screen for
 * 601 and follows its save-poster button to the poster screen. The two poster tests use medal 611,
 * which the server data already holds. One grants media permissions, hides the QR code and saves a
 * picture file; the other refuses the permission dialog and checks that a later tap asks again.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A medal earned by passing a test, its certificate and its poster, against the stand-in server. */
public class AchievementDetailActivityTest extends ServerActivityTest {
    /** Passes test paper 1, which earns medal 601. */
    static void earnMedal(api.OralDialogClickHandler api) {
        // getUserTestAdd(1) creates a student paper for test 1, and its id seeds the question ids
        // used below.
        int stuPaperId = api.getUserTestAdd(1).blockingFirst().getData().getId();
        String[] right = {"B", "AC", "B"};
        // Question ids are stuPaperId * 1000 + n + 1, so for paper 7 the answers go to 7001, 7002
        // and 7003; each call blocks, so the answers are stored in order before the score is
        // requested.
        for (int n = 0; n < 3; n++) api.submitTest(stuPaperId * 1000 + n + 1, right[n]).blockingFirst();
        // The score list is requested only after all three answers, and earnMedal returns once it
        // replies.
        api.getTestScoreList(stuPaperId).blockingFirst();
    }

    @Test
    public void certificateShowsTheMedalAndOpensThePoster() throws Exception {
        earnMedal(api);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AchievementDetailActivity.class).putExtra("id", 601);
        AchievementDetailActivity activity = Robolectric.buildActivity(AchievementDetailActivity.class, start).setup().get();
        // The certificate's adapter holds one row once the medal has loaded, so the text checks
        // wait for it.
        waitFor(() -> activity.adapter.getItemCount() == 1);
        assertEquals("Level 1 Volume 1", activity.tvBookName.getText().toString());
        assertEquals("Well done: you finished Level 1 Volume 1 and earned this medal.", activity.tvCongratulations.getText().toString());
        assertEquals(View.GONE, activity.tvDescription.getVisibility());

        activity.findViewById(R.id.btnSavePoster).performClick();
        idle();
        // The click records a start request rather than showing a screen, so the poster intent is
        // read from the application shadow and must carry the same medal id.
        Intent poster = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AchievementPosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals(601, poster.getIntExtra("id", 0));
    }

    @Test
    public void posterHidesTheQrCodeOnRequestAndSavesAPicture() throws Exception {
        // With the media permissions granted up front, the save goes straight to writing the file
        // instead of showing the permission dialog that the last test cancels.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // An honour medal (earned in data.json): its poster lists the volumes of its series.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AchievementPosterActivity.class).putExtra("id", 611);
        AchievementPosterActivity activity = Robolectric.buildActivity(AchievementPosterActivity.class, start).setup().get();
        waitFor(() -> activity.medal != null);
        activity.findViewById(R.id.btnSwitchSavePoster).performClick();
        idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivQrcode).getVisibility());

        activity.findViewById(R.id.btnSavePoster).performClick();
        idle();
        // A saved poster must have bytes on disk at posterPath.
        assertTrue(new File(activity.posterPath).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSavePoster).getVisibility());
    }

    @Test
    public void posterSaveAsksAgainAfterThePermissionDialogIsCancelled() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AchievementPosterActivity.class).putExtra("id", 611);
        AchievementPosterActivity activity = Robolectric.buildActivity(AchievementPosterActivity.class, start).setup().get();
        waitFor(() -> activity.medal != null);
        activity.findViewById(R.id.btnSavePoster).performClick();
        idle();
        // Without granted permissions, the first fragment after the tap is the asking dialog; its
        // negative button must remove it.
        CommonDialog ask = (CommonDialog) activity.getSupportFragmentManager().getFragments().get(0);
        ask.getDialog().findViewById(R.id.tv_negative).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        // A tap inside the guard window would be ignored, and the test would then fail because no
        // dialog appears.
        Thread.sleep(600); // past the fast-click guard
        idle();
        activity.findViewById(R.id.btnSavePoster).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommonDialog));
    }
}

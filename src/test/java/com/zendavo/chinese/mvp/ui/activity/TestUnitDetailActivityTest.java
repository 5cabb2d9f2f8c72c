package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;
import com.zendavo.chinese.mvp.ui.dialog.SimpleDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A unit check against the stand-in server: one question at a time, each answer checked, then the score. */
public class TestUnitDetailActivityTest extends ServerActivityTest {
    private ActivityController<TestUnitDetailActivity> controller;

    /** Picks an option row, goes on, and returns what the answer sheet was told. */
    private static android.os.Bundle answer(TestUnitDetailActivity activity, int row) throws Exception {
        RecyclerView options = activity.findViewById(R.id.rv_select);
        waitFor(() -> options.findViewHolderForAdapterPosition(0) != null);
        if (row == 0) options.findViewHolderForAdapterPosition(row).itemView.findViewById(2131298313).performClick();
        else activity.adapter.selectListener.onSelect(activity.adapter.index, "B"); // the row below the screen's fold
        Thread.sleep(510);
        activity.findViewById(R.id.iv_next).performClick();
        waitFor(() -> activity.bottomSheetDialog.isAdded());
        android.os.Bundle sheet = activity.bottomSheetDialog.getArguments();
        activity.bottomSheetDialog.dismiss();
        TestUnitDetailActivity.showNextQuestion(activity);
        return sheet;
    }

    /** Passing test paper 1 unlocks the unit check (paper 2), whose row in the test centre opens it. */
    private TestUnitDetailActivity openUnitCheck() throws Exception {
        AchievementDetailActivityTest.earnMedal(api);
        TestActivity centre = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView papers = centre.findViewById(R.id.rv_test);
        waitFor(() -> papers.getAdapter().getItemCount() == 2);
        TestDetailActivityTest.tapRow(papers, 1, 0);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, start.getIntExtra("paper_id", 0));
        controller = Robolectric.buildActivity(TestUnitDetailActivity.class, start).setup();
        TestUnitDetailActivity activity = controller.get();
        waitFor(() -> activity.totalCount == 2);
        return activity;
    }

    @Test
    public void answersTheUnitCheckAndShowsTheResult() throws Exception {
        TestUnitDetailActivity activity = openUnitCheck();
        assertEquals("“红”是什么颜色？", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());

        // Option A: right on the first question, wrong on the second, where the sheet names B.
        assertTrue(answer(activity, 0).getBoolean("right"));
        assertEquals("“蓝”是什么颜色？", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        android.os.Bundle second = answer(activity, 0);
        assertEquals(false, second.getBoolean("right"));
        assertEquals("B. blue", second.getString("answer"));
        // After the last question the paper is handed in and its score shown, one wrong.
        waitFor(() -> activity.resultDialog != null && activity.resultDialog.isAdded());
        assertEquals(1, activity.currentGroup);
    }

    /** The result shown when the screen is recreated, e.g. on rotation, is the same score again. */
    @Test
    public void theResultStaysWhenTheScreenIsRecreated() throws Exception {
        TestUnitDetailActivity activity = openUnitCheck();
        answer(activity, 0);
        answer(activity, 0);
        waitFor(() -> activity.resultDialog != null && activity.resultDialog.isAdded());
        controller.recreate();
        idle();
        ReviewTestResultDialog restored = null;
        for (Object fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReviewTestResultDialog) restored = (ReviewTestResultDialog) fragment;
        }
        assertTrue(((TextView) restored.getView().findViewById(R.id.tv_wrong_num)).getText().toString().endsWith(" 1"));
    }

    /** A retake is a new attempt: the wrong questions its result opens are the retake's own. */
    @Test
    public void theRetakesResultOpensTheRetakesWrongQuestions() throws Exception {
        // Both answers wrong, on the first attempt and on the retake.
        TestUnitDetailActivity activity = openUnitCheck();
        answer(activity, 1);
        answer(activity, 0);
        waitFor(() -> activity.resultDialog != null && activity.resultDialog.isAdded());
        int first = activity.unitPaper.getId();
        // The dialog's buttons close it, then report: 1 takes the paper again.
        activity.resultDialog.dismiss();
        activity.resultDialog.buttonListener.onButtonClick(1);
        waitFor(() -> activity.unitPaper.getId() != first);
        int retake = activity.unitPaper.getId();
        answer(activity, 1);
        answer(activity, 0);
        waitFor(() -> activity.resultDialog.isAdded());
        // 2 opens the wrong questions of the attempt.
        Object shown = activity.unitPaper;
        activity.resultDialog.dismiss();
        activity.resultDialog.buttonListener.onButtonClick(2);
        waitFor(() -> activity.unitPaper != shown);
        assertEquals(retake, activity.unitPaper.getId());
    }

    /** A first attempt that passes earns conches, so the reward shows instead of the plain result. */
    @Test
    public void passingOnTheFirstAttemptShowsTheConchReward() throws Exception {
        TestUnitDetailActivity activity = openUnitCheck();
        assertTrue(answer(activity, 0).getBoolean("right"));
        assertTrue(answer(activity, 1).getBoolean("right"));
        waitFor(() -> activity.rewardDialog != null && activity.rewardDialog.isAdded());
        assertEquals(3, activity.rewardDialog.result.getPaper_conch());
    }

    /** A dialog asked to show twice before it has appeared is added once, and shows. */
    @Test
    public void aDialogShownTwiceAtOnceShowsOnce() throws Exception {
        TestUnitDetailActivity activity = openUnitCheck();
        SimpleDialog dialog = SimpleDialog.newDescInstance(activity.getString(R.string.tips_quit_homework));
        dialog.showDialog(activity.getSupportFragmentManager());
        dialog.showDialog(activity.getSupportFragmentManager());
        idle();
        assertTrue(dialog.getDialog().isShowing());
    }
}

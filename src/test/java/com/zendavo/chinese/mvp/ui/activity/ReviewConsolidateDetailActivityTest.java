/*
 * Runs the question-by-question review screen from two entries: a past lesson's Review button and
 * the error book's start button. The answerFirstOption helper is shared by both tests: it taps the
 * first option, presses Next, reads the answer sheet's "right" argument, dismisses the sheet and
 * calls the static nextQuestion directly. The second test first submits an answer through the api
 * so that the error book holds exactly one question. After that question is reviewed right,
 * pausing and resuming the error book empties it and disables its start button.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Reviewing a unit and the error book, question by question, against the stand-in server. */
public class ReviewConsolidateDetailActivityTest extends ServerActivityTest {
    /** Picks the first option, goes on, and returns whether the answer sheet said right. */
    private static boolean answerFirstOption(ReviewConsolidateDetailActivity activity) throws Exception {
        RecyclerView options = activity.findViewById(R.id.rv_select);
        // Option holders exist only once the question has loaded, so the wait comes before
        // indexing row 0.
        waitFor(() -> options.findViewHolderForAdapterPosition(0) != null);
        options.findViewHolderForAdapterPosition(0).itemView.findViewById(2131298313).performClick();
        Thread.sleep(510);
        activity.findViewById(R.id.iv_next).performClick();
        waitFor(() -> activity.answerSheetDialog.isAdded());
        boolean right = activity.answerSheetDialog.getArguments().getBoolean("right");
        activity.answerSheetDialog.dismiss();
        // Moving on happens here, after the sheet is dismissed, so each call ends on the next
        // question or on the result.
        ReviewConsolidateDetailActivity.nextQuestion(activity);
        return right;
    }

    @Test
    public void reviewsAUnitAndShowsTheResult() throws Exception {
        // A past lesson's Review button opens the review of its unit (paper 3, not taken yet).
        Intent start = EvaluationActivityTest.tapLesson(501, R.id.tv_guide_or_review);
        ReviewConsolidateDetailActivity activity = Robolectric.buildActivity(ReviewConsolidateDetailActivity.class, start).setup().get();
        waitFor(() -> activity.questionCount == 2);
        assertEquals("“十”是几？", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        assertTrue(answerFirstOption(activity));
        assertTrue(answerFirstOption(activity));
        waitFor(() -> activity.resultDialog != null && activity.resultDialog.isAdded());
        // Both answers came back right, so no wrong answer is counted.
        assertEquals(0, activity.lastWrongNumber);
    }

    @Test
    public void errorBookListsAWrongAnswerAndDropsItOnceReviewedRight() throws Exception {
        // The submitted id is derived as stuPaperId * 1000 + 1; a paper id of 7 would give 7001.
        int stuPaperId = api.getUserTestAdd(3).blockingFirst().getData().getId();
        // Answer "B" is the one the error book then lists, which is why exactly one question is
        // awaited below.
        api.submitTest(stuPaperId * 1000 + 1, "B").blockingFirst();
        // The error-book icon of review and consolidate opens it.
        Robolectric.buildActivity(ReviewConsolidateActivity.class).setup().get().findViewById(R.id.iv_error_question).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ErrorQuestionActivityActivity> controller = Robolectric.buildActivity(ErrorQuestionActivityActivity.class, open).setup();
        ErrorQuestionActivityActivity book = controller.get();
        waitFor(() -> book.questions.size() == 1);
        book.btnStart.performClick();
        // Peeking waits without taking the intent; the following get takes it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The "number" extra matches the single question in the error book.
        assertEquals(1, review.getIntExtra("number", 0));

        ReviewConsolidateDetailActivity activity = Robolectric.buildActivity(ReviewConsolidateDetailActivity.class, review).setup().get();
        waitFor(() -> activity.questionCount == 1);
        assertEquals("《Level 1 Volume 1-Unit 1》", ((TextView) activity.findViewById(R.id.tv_book)).getText().toString());
        assertTrue(answerFirstOption(activity));
        waitFor(() -> activity.resultDialog != null && activity.resultDialog.isAdded());
        assertEquals(0, activity.remainingNumber);
        // Pausing and resuming the error book makes it reload, which the wait checks as an empty
        // list and a disabled start button.
        controller.pause().resume();
        waitFor(() -> book.questions.isEmpty() && !book.btnStart.isEnabled());
    }
}

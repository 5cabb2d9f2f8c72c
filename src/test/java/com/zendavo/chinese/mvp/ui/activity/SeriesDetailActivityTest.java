package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jess.arms.base.App;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.fragment.SeriesFragment;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.mvp.ui.fragment.ReadSignFragment;
import com.zendavo.chinese.mvp.ui.fragment.SeriesBookFragment;
import com.zendavo.chinese.mvp.ui.fragment.SyllabusFragment;

import android.app.Activity;
import android.view.View;

import com.zendavo.chinese.http.model.ReciteReportBean;
import com.zendavo.chinese.http.model.UploadBean;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.mvp.ui.fragment.FinishFragment;
import com.zendavo.chinese.mvp.ui.fragment.ReciteCompFragment;
import com.zendavo.chinese.mvp.ui.fragment.ReciteFragment;
import com.zendavo.chinese.mvp.ui.fragment.ReciteReportFragment;
import com.zendavo.chinese.mvp.ui.fragment.ListenBookFragment;
import com.zendavo.chinese.mvp.ui.fragment.ReciteCosplayFragment;
import com.zendavo.chinese.mvp.ui.fragment.VideoClassFragment;
import com.zendavo.chinese.mvp.ui.fragment.ReciteSentenceFragment;
import com.zendavo.chinese.mvp.ui.fragment.VideoPlayerFragment;
import com.zendavo.chinese.mvp.ui.fragment.SpeechFragment;
import com.zendavo.chinese.mvp.ui.fragment.SpeechRecordFragment;
import com.zendavo.chinese.mvp.ui.fragment.SpeechReportFragment;
import com.zendavo.chinese.mvp.ui.fragment.TopicFragment;
import com.zendavo.chinese.mvp.ui.fragment.TopicQaFragment;
import com.zendavo.chinese.mvp.ui.fragment.TopicReportFragment;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.click.UserManager;
import app.shared.core.api.ApiService;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A series opened from the catalogue, against the stand-in server on loopback: its page, a book's
 * syllabus and the reading check-in, in SeriesDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class SeriesDetailActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // The app started as from its manifest on the stand-in server; the student signs in on the login screen.
        server = AppStartTest.server;
        LoginActivityTest.smsLogin();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        // ButterKnife re-enables clicks (a static flag) from a posted task: run it before the next test signs in.
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivityTest.forgetClicks();
        server.stop();
    }

    /** Runs the main looper until the answers of the io threads have arrived. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static Fragment top(SeriesDetailActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.rl_content);
    }

    @Test
    public void seriesPageShowsTheBooksAndOpensTheSyllabusOfOne() throws Exception {
        // The series catalogue of the main screen: its first series opens the series page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeriesFragment catalogue = (SeriesFragment) main.getSupportFragmentManager().findFragmentByTag("SeriesFragment");
        waitFor(() -> catalogue.adapter.getItemCount() > 0);
        TestDetailActivityTest.tapRow(catalogue.rvSeries, 0, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SeriesDetailActivity> controller = Robolectric.buildActivity(SeriesDetailActivity.class, intent).setup();
        SeriesDetailActivity activity = controller.get();
        assertEquals(1, activity.activityKey);
        SeriesBookBean book = new ViewModelProvider(activity).get(SeriesBookBean.class);
        waitFor(() -> book.getBooks() != null);
        assertTrue(top(activity) instanceof SeriesBookFragment);
        assertEquals("Little Readers", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(101, book.getBooks().get(0).getId());

        // A book row opens its syllabus, which stores the book's stage (cbs) id for the exercises.
        activity.addFragment(SyllabusFragment.newInstance(101));
        assertTrue(top(activity) instanceof SyllabusFragment);
        waitFor(() -> book.getCbsId() != 0);
        assertEquals(101, book.getBookId());

        // Back closes the syllabus and shows the series page again.
        activity.onBackPressed();
        assertTrue(top(activity) instanceof SeriesBookFragment);
        assertNotNull(activity);
    }

    /** The series page of series 1 with the syllabus of its first book open. */
    private SeriesDetailActivity openSyllabus() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesDetailActivity.class)
                .putExtra(SeriesDetailActivity.ACTIVITY_KEY, 1);
        SeriesDetailActivity activity = Robolectric.buildActivity(SeriesDetailActivity.class, intent).setup().get();
        // Signed in: the profile is kept as the login keeps it.
        ApiService api = ((App) RuntimeEnvironment.getApplication()).getAppComponent().repositoryManager().obtainRetrofitService(ApiService.class);
        UserManager.getInstance().setUser(api.getUserInfo().blockingFirst().getData());
        SeriesBookBean book = new ViewModelProvider(activity).get(SeriesBookBean.class);
        waitFor(() -> book.getBooks() != null);
        activity.addFragment(SyllabusFragment.newInstance(101));
        top(activity);
        waitFor(() -> book.getCbsId() != 0);
        return activity;
    }

    private static MultipartBody.Part filePart(File file) {
        return MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
    }

    private File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        return file;
    }

    @Test
    public void readSignUploadsEveryPickedPhotoSubmitsThemAndGoesBack() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        activity.addFragment(new ReadSignFragment());
        ReadSignFragment sign = (ReadSignFragment) top(activity);
        // No check-in yet: only the add card is listed.
        waitFor(() -> sign.signResults.size() == 1);

        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("a.jpg").getPath());
        picked.add(picture("b.jpg").getPath());
        sign.onActivityResult(199, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", picked));
        assertEquals(3, sign.signResults.size());
        sign.getView().findViewById(R.id.btn_upload).performClick();

        // Both photos uploaded and submitted, then back on the syllabus, which reloads: the check-in
        // has its star and the recite stage is open now.
        waitFor(() -> top(activity) instanceof SyllabusFragment);
        SyllabusFragment syllabus = (SyllabusFragment) top(activity);
        waitFor(() -> syllabus.ivRecite.isClickable());
        assertTrue(!syllabus.svRead.clScore.isSelected() && syllabus.svRecite.clScore.isSelected());
        activity.addFragment(new ReadSignFragment());
        ReadSignFragment again = (ReadSignFragment) top(activity);
        waitFor(() -> again.signResults.size() == 2);
        assertEquals(View.VISIBLE, again.groupSign.getVisibility());
    }

    @Test
    public void reciteSentenceFilesTheRecordingUnderTheSentenceRecited() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        SeriesDetailActivity activity = openSyllabus();
        activity.addFragment(ReciteSentenceFragment.newInstance());
        ReciteSentenceFragment recite = (ReciteSentenceFragment) top(activity);
        waitFor(() -> recite.sentences != null);
        String first = recite.currentSentence.getText();
        // The prompt sounds, then the first sentence plays; the student records it right after.
        play(3500);
        record(recite.ivRecord, 1500);
        // The next sentence is shown and plays, and the recording is kept for the one recited.
        waitFor(() -> recite.sentenceIndex == 1);
        waitFor(() -> !api().getReciteReport(101).blockingFirst().getData().getSts().isEmpty());
        assertEquals(first, api().getReciteReport(101).blockingFirst().getData().getSts().get(0).text);
        // The student listens and records the second sentence 3 s after it ended: past the first
        // sentence's 5 s wait, within the second's. Only the student's taps start and stop its take.
        play(4000);
        record(recite.ivRecord, 1000);
        waitFor(() -> recite.sentenceIndex == 2);
        assertTrue(!recite.recording);
        waitFor(() -> api().getReciteReport(101).blockingFirst().getData().getSts().size() == 2);
        assertEquals(1012, api().getReciteReport(101).blockingFirst().getData().getSts().get(1).sentence_id);
    }

    private static ApiService api() {
        return ((App) RuntimeEnvironment.getApplication()).getAppComponent().repositoryManager().obtainRetrofitService(ApiService.class);
    }

    /** Lets the screen's requests answer when there is nothing to wait on but time. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void reciteMenuOpensTheNextExerciseOnlyOnceTheOneBeforeHasAScore() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        activity.addFragment(new ReciteFragment());
        ReciteFragment menu = (ReciteFragment) top(activity);
        waitFor(() -> menu.speeches.size() == 3);
        assertTrue(!menu.speeches.get(0).isLocked() && menu.speeches.get(1).isLocked() && menu.speeches.get(2).isLocked());
    }

    @Test
    public void topicListOpensTheQuestionsAndTheReportOfATopic() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        TopicQaFragment qa = openFirstTopic(activity);
        assertEquals(1041, qa.currentQa.getId());

        activity.onBackPressed();
        activity.addFragment(TopicReportFragment.newInstance(0));
        TopicReportFragment report = (TopicReportFragment) top(activity);
        waitFor(() -> report.qas != null && !report.qas.isEmpty());
        assertEquals(qa.qaList.size(), report.qas.size());
        // The picture question, left without a photo, has its row too.
        RecyclerView rows = report.getView().findViewById(R.id.rv_report);
        rows.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(rows.findViewHolderForAdapterPosition(2));
    }

    @Test
    public void speechOpensFromTheSyllabusOnceEveryTopicQuestionHasAnAnswer() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        // Read-sign and one recited sentence are in: the topics are open.
        File photo = picture("moon.jpg");
        UploadBean upload = api().uploadFile(filePart(photo)).blockingFirst().getData();
        api().submitReadSign(101, new Integer[]{upload.getId()}).blockingFirst();
        api().submitReciteSent(101, 1011, upload.getId()).blockingFirst();
        TopicQaFragment qa = openFirstTopic(activity);
        // The choice, the spoken answer and the photo.
        takeTheFirstOption(qa);
        qa.nextQuestion();
        qa.submitUpload(api().uploadFile(filePart(picture("answer.m4a"))).blockingFirst().getData());
        qa.nextQuestion();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        qa.onActivityResult(199, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", picked));
        int topicId = new ViewModelProvider(activity).get(TopicBean.class).getTopics().get(0).getId();
        waitFor(() -> !api().getTopicReport(topicId).blockingFirst().getData().getQas().get(2).getStu_answer().getRes_url().isEmpty());

        // The book's syllabus, opened again, unlocks speech, and speech opens.
        activity.addFragment(SyllabusFragment.newInstance(101));
        SyllabusFragment syllabus = (SyllabusFragment) top(activity);
        waitFor(() -> syllabus.ivSpeech.isSelected());
        syllabus.ivSpeech.performClick();
        assertTrue(top(activity) instanceof SpeechFragment);
    }

    /** Opens speech's recording screen over the syllabus and lets its items load. */
    private static SpeechRecordFragment openSpeechRecord(SeriesDetailActivity activity) throws InterruptedException {
        activity.addFragment(SpeechRecordFragment.newInstance());
        SpeechRecordFragment record = (SpeechRecordFragment) top(activity);
        settle();
        return record;
    }

    @Test
    public void speechGoesThroughItsItemsToTheFinishScreenAndReportsTheRecordings() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        SpeechRecordFragment record = openSpeechRecord(activity);
        // The first item's recording is uploaded and handed in for it.
        UploadBean upload = api().uploadFile(filePart(picture("speech.m4a"))).blockingFirst().getData();
        record.reportUpload(upload);
        waitFor(() -> api().getSpeechReport(101).blockingFirst().getData().getSpeech().size() == 1);
        View next = record.getView().findViewById(R.id.iv_next);
        for (int i = 0; i < 3; i++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(top(activity) instanceof FinishFragment);

        activity.onBackPressed();
        activity.addFragment(SpeechReportFragment.newInstance());
        SpeechReportFragment report = (SpeechReportFragment) top(activity);
        RecyclerView rows = report.getView().findViewById(R.id.rv_speech);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void speechFilesTheRecordingUnderTheItemRecordedWhenNextIsTappedDuringTheUpload() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        SpeechRecordFragment record = openSpeechRecord(activity);
        int first = api().getSpeech(101).blockingFirst().getData().getResult().get(0).getId();
        View button = record.getView().findViewById(R.id.iv_record);
        button.performClick();
        play(1000);
        Files.write(new File(com.ralrato.SkEgnManager.getInstance(RuntimeEnvironment.getApplication()).getLastRecordPath()).toPath(), new byte[]{1, 2, 3});
        button.performClick();
        // The take is stopped and its upload under way: next shows the second item before it answers.
        record.onClick(record.getView().findViewById(R.id.iv_next));
        waitFor(() -> api().getSpeechReport(101).blockingFirst().getData().getSpeech().size() == 1);
        assertEquals(first, api().getSpeechReport(101).blockingFirst().getData().getSpeech().get(0).getSentence_id());
    }

    @Test
    public void speechButtonsTappedBeforeTheItemsHaveLoadedDoNothing() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        activity.addFragment(SpeechRecordFragment.newInstance());
        SpeechRecordFragment record = (SpeechRecordFragment) top(activity);
        record.onClick(record.getView().findViewById(R.id.iv_record));
        record.onClick(record.getView().findViewById(R.id.iv_play));
        settle();
        assertTrue(top(activity) instanceof SpeechRecordFragment);
    }

    @Test
    public void leavingSpeechWhileRecordingStopsTheTakeAndGoesBackToTheSyllabus() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        SpeechRecordFragment record = openSpeechRecord(activity);
        record.getView().findViewById(R.id.iv_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen stops the take as it closes, after its views are gone: the end reaches no one.
        activity.onBackPressed();
        assertTrue(top(activity) instanceof SyllabusFragment);
    }

    @Test
    public void finishScreenLeadsToTheNextExerciseOrToTheReport() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        activity.addFragment(new ReciteFragment());
        top(activity);
        activity.addFragment(ReciteSentenceFragment.newInstance());
        top(activity);
        // The sentences exercise ends on its finish screen.
        activity.replaceFragment(FinishFragment.newInstance(ReciteSentenceFragment.class.getSimpleName()));
        FinishFragment finish = (FinishFragment) top(activity);
        finish.tvNext.performClick();
        assertTrue(top(activity) instanceof ReciteCompFragment);

        activity.replaceFragment(FinishFragment.newInstance(ReciteCosplayFragment.class.getSimpleName()));
        FinishFragment last = (FinishFragment) top(activity);
        assertEquals(View.VISIBLE, last.tvReport.getVisibility());
        last.tvReport.performClick();
        assertTrue(top(activity) instanceof ReciteReportFragment);
        // Back leaves the report for the recite menu.
        activity.onBackPressed();
        assertTrue(top(activity) instanceof ReciteFragment);
    }

    @Test
    public void finishScreenTakesTheExercisesPlaceAndLeavesTheMenuUnderItHidden() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        activity.addFragment(new ReciteFragment());
        Fragment menu = top(activity);
        activity.addFragment(ReciteSentenceFragment.newInstance());
        top(activity);
        activity.replaceFragment(FinishFragment.newInstance(ReciteSentenceFragment.class.getSimpleName()));
        assertTrue(top(activity) instanceof FinishFragment);
        assertTrue(menu.isHidden());
    }

    @Test
    public void reciteReportCardWithNothingRecitedYetKeepsTheReportOpen() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        activity.addFragment(ReciteReportFragment.newInstance());
        ReciteReportFragment report = (ReciteReportFragment) top(activity);
        waitFor(() -> report.tvUserName.length() > 0);
        // No sentence recited yet: its card has no take to play.
        report.getView().findViewById(R.id.cl_sent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity) instanceof ReciteReportFragment);
    }

    @Test
    public void listenIconOfABookPlaysItOnItsOwnPage() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        activity.onBackPressed();
        assertTrue(top(activity) instanceof SeriesBookFragment);
        TestDetailActivityTest.tapRow(activity.findViewById(R.id.rv_book), 0, R.id.iv_listen);
        ListenBookFragment listen = (ListenBookFragment) top(activity);
        assertEquals("The Moon Boat", ((TextView) listen.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aBookListenedToTheEndAndPlayedAgainShowsItsProgressAgain() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        SeriesDetailActivity activity = openSyllabus();
        activity.onBackPressed();
        TestDetailActivityTest.tapRow(activity.findViewById(R.id.rv_book), 0, R.id.iv_listen);
        ListenBookFragment listen = (ListenBookFragment) top(activity);
        play(4000);
        assertEquals(3, listen.controller.seekBar.getProgress());
        // Played again from the start: the time and the bar follow it.
        listen.ivPlay.performClick();
        play(1500);
        assertEquals(1, listen.controller.seekBar.getProgress());
        assertEquals("00:01", listen.controller.tvCurrent.getText().toString());
    }

    @Test
    public void reciteComparisonKeepsOneTakePerItemForAStudentWhoListensFirstAndTheReportPlaysThem() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        SeriesDetailActivity activity = openSyllabus();
        activity.addFragment(ReciteCompFragment.newInstance());
        ReciteCompFragment comp = (ReciteCompFragment) top(activity);
        waitFor(() -> comp.results.size() == 2);
        // The prompt sounds, then the first item's original plays; the student plays it again and
        // records, past the 5 s prompt timer of the first playing.
        play(3500);
        comp.ivOnePlay.performClick();
        play(1500);
        record(comp.ivRecord, 4000);
        waitFor(() -> comp.currentIndex == 1);
        // The second item's original plays; listened to again, it is recorded shortly.
        play(1500);
        comp.ivTwoPlay.performClick();
        play(1500);
        record(comp.ivRecord, 1000);
        waitFor(() -> top(activity) instanceof FinishFragment);
        // No timer of the comparison starts a take after it closed.
        play(6000);
        java.util.List<ReciteReportBean.CpsBean> takes = api().getReciteReport(101).blockingFirst().getData().getCps();
        assertEquals(2, takes.size());
        assertEquals(1011, takes.get(0).sentence_id);
        assertEquals(1012, takes.get(1).sentence_id);
        assertTrue(takes.get(0).a_audio != takes.get(1).a_audio);

        // The report's comparison card plays both takes, one after the other.
        activity.replaceFragment(ReciteReportFragment.newInstance());
        ReciteReportFragment report = (ReciteReportFragment) top(activity);
        waitFor(() -> report.comps.size() == 2);
        report.getView().findViewById(R.id.cl_comp).performClick();
        play(500);
        assertTrue(report.compAnimation.isRunning());
        play(1000);
        assertEquals(1, report.itemIndex);
    }

    @Test
    public void reciteComparisonMovedOnBeforeTheUploadAnswersKeepsTheTakeForTheItemRecorded() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SeriesDetailActivity activity = openSyllabus();
        activity.addFragment(ReciteCompFragment.newInstance());
        ReciteCompFragment comp = (ReciteCompFragment) top(activity);
        waitFor(() -> comp.results.size() == 2);
        play(3500);
        comp.ivRecord.performClick();
        play(1000);
        Files.write(new File(com.ralrato.SkEgnManager.getInstance(RuntimeEnvironment.getApplication()).getLastRecordPath()).toPath(), new byte[]{1, 2, 3});
        comp.ivRecord.performClick();
        // The student taps next before the first item's upload has answered.
        comp.onClick(comp.ivNext);
        waitFor(() -> api().getReciteReport(101).blockingFirst().getData().getCps().size() == 1);
        settle();
        assertEquals(1011, api().getReciteReport(101).blockingFirst().getData().getCps().get(0).sentence_id);
        assertTrue(top(activity) == comp && comp.currentIndex == 1);
    }

    @Test
    public void seriesCoverOpensTheSeriesVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesDetailActivity.class)
                .putExtra(SeriesDetailActivity.ACTIVITY_KEY, 1);
        SeriesDetailActivity activity = Robolectric.buildActivity(SeriesDetailActivity.class, intent).setup().get();
        SeriesBookBean book = new ViewModelProvider(activity).get(SeriesBookBean.class);
        waitFor(() -> book.getBooks() != null);
        activity.findViewById(R.id.riv_cover).performClick();
        VideoPlayerFragment video = (VideoPlayerFragment) top(activity);
        assertEquals(activity.getString(R.string.text_dump_book),
                ((TextView) video.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void bookCoverPlaysTheBookVideoAndItsBarSeeksByTouch() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/book-101.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((SyllabusFragment) top(activity)).rivCover.performClick();
        VideoPlayerFragment video = (VideoPlayerFragment) top(activity);
        waitFor(() -> MediaPlayerManager.getInstance().isPlaying());
        // A touch in the middle of the bar moves the video there.
        SeekBar bar = video.controller.seekBar;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.getProgress() > 20 && bar.getProgress() < 40);
        assertEquals(bar.getProgress() * 1000, MediaPlayerManager.getInstance().getCurrentPosition());
    }

    @Test
    public void topicChoiceIsStoredWhenTheRightOptionIsTakenAndItsDialogClosed() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        TopicQaFragment qa = openFirstTopic(activity);

        // The first option is right.
        takeTheFirstOption(qa);
        int topicId = new ViewModelProvider(activity).get(TopicBean.class).getTopics().get(0).getId();
        waitFor(() -> api().getTopicReport(topicId).blockingFirst().getData().getQas().get(0).getStu_answer().getAnswer() != 0);
        assertEquals(1051, api().getTopicReport(topicId).blockingFirst().getData().getQas().get(0).getStu_answer().getAnswer());
    }

    /** Opens the book's topics, then the questions of the first one. */
    private static TopicQaFragment openFirstTopic(SeriesDetailActivity activity) throws Exception {
        activity.addFragment(new TopicFragment());
        TopicBean topics = new ViewModelProvider(activity).get(TopicBean.class);
        waitFor(() -> topics.getTopics() != null && !topics.getTopics().isEmpty());
        activity.addFragment(TopicQaFragment.newInstance(0));
        TopicQaFragment qa = (TopicQaFragment) top(activity);
        waitFor(() -> qa.qaList != null && !qa.qaList.isEmpty());
        return qa;
    }

    /** The video pauses at the question and shows its options: the first is taken and its dialog closed. */
    private static void takeTheFirstOption(TopicQaFragment qa) {
        qa.setVideoVisible(false);
        RecyclerView options = qa.getView().findViewById(R.id.rv_answer);
        shadowOf(Looper.getMainLooper()).idle();
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        qa.answerDialog.dismiss();
    }

    /** Lets the screen's clips play (each lasts a second) and its timers run for this long. */
    private static void play(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }

    /** Records a take with the record button: tap, speak, tap again. */
    private static void record(View button, long ms) throws Exception {
        button.performClick();
        play(ms);
        // The microphone's take (Robolectric's recorder writes no file).
        Files.write(new File(com.ralrato.SkEgnManager.getInstance(RuntimeEnvironment.getApplication()).getLastRecordPath()).toPath(), new byte[]{1, 2, 3});
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rolePlayRecordsEachOfTheStudentsLines() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        SeriesDetailActivity activity = openSyllabus();
        activity.addFragment(ReciteCosplayFragment.newInstance());
        ReciteCosplayFragment cosplay = (ReciteCosplayFragment) top(activity);
        waitFor(() -> cosplay.allItems.size() == 4);
        // The prompt sounds, then the narrator's line plays; the child's line waits for the student.
        play(5000);
        assertEquals(1022, cosplay.currentItem.getId());
        record(cosplay.ivRecord, 1000);
        // The narrator's next line plays, then the child's last line waits.
        waitFor(() -> cosplay.currentItem.getId() == 1023);
        play(3000);
        assertEquals(1024, cosplay.currentItem.getId());
        record(cosplay.ivRecord, 1000);
        waitFor(() -> top(activity) instanceof FinishFragment);
        waitFor(() -> api().getRecite(101).blockingFirst().getData().getCbs().getCosplay_score() == 100);

        // The finish screen's report plays the student's lines from its role-play card.
        ((FinishFragment) top(activity)).tvReport.performClick();
        ReciteReportFragment report = (ReciteReportFragment) top(activity);
        waitFor(() -> report.cosplays.size() == 2);
        report.getView().findViewById(R.id.cl_cosplay).performClick();
        play(500);
        assertTrue(report.cosplayAnimation.isRunning());
        play(1000);
        assertEquals(1, report.itemIndex);
    }

    @Test
    public void videoClassListShowsItsRow() throws Exception {
        SeriesDetailActivity activity = openSyllabus();
        activity.addFragment(new VideoClassFragment());
        RecyclerView rows = top(activity).getView().findViewById(R.id.rv_class);
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}

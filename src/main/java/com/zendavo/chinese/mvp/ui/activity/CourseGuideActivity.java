/*
 * Presents a reading guide one question at a time, grouped into chapters, and lets the student
 * reveal each answer, remembers which answers were revealed, and asks before leaving.
 * showReadingGuide takes the loaded guide, marks questions whose ids are in the stored list as
 * seen, and opens the first question through loadChapter or refreshQuestion. Navigation clicks
 * move chapterIndex and questionIndex, then call loadChapter, which switches the current chapter
 * and its question list, or refreshQuestion, which redraws the current question. These methods
 * share the index, count and list fields, so clicks that read chapters or questions depend on
 * showReadingGuide having run first. Revealed question ids are kept in a list shared with
 * UserManager and saved as JSON in preferences under a per-student key.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.store.JsonUtils2;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.ReadingGuideBean;
import com.zendavo.chinese.mvp.presenter.CoursePresenter;
import com.zendavo.chinese.mvp.ui.dialog.SimpleDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.DataHelper;

import app.contract.StudyView;
import app.di.component.CourseComponent;
import app.click.IntLinkedListToken;
import app.click.UserManager;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class CourseGuideActivity extends BaseActivity<CoursePresenter> implements StudyView {

    @BindView(R.id.cl_chapter)
    ConstraintLayout clChapter;
    @BindView(R.id.iv_chapter_next)
    ImageView ivChapterNext;
    @BindView(R.id.iv_chapter_previous)
    ImageView ivChapterPrevious;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_chapter)
    TextView tvChapter;
    @BindView(R.id.tv_chapter_next)
    TextView tvChapterNext;
    @BindView(R.id.tv_chapter_previous)
    TextView tvChapterPrevious;
    @BindView(R.id.tv_content)
    TextView tvDesc;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_finish)
    Button btnFinish;
    @BindView(R.id.btn_see_answer)
    Button btnSeeAnswer;
    @BindView(R.id.sc_content)
    ScrollView scContent;

    /**
     * Chapters of the first ResultBean only; the per-chapter index and count below always refer to
     * this list.
     */
    public List<ReadingGuideBean.ResultBean.Chapter> chapters;
    public ReadingGuideBean.ResultBean.Chapter currentChapter;
    /**
     * Questions of currentChapter; replaced whenever loadChapter switches chapters.
     */
    public List<ReadingGuideBean.ResultBean.Chapter.Qd> questions;
    public int questionIndex = 0;
    /**
     * Cached sizes used by the navigation checks; questionCount is reset from questions in
     * loadChapter and in the single-chapter path.
     */
    public int questionCount;
    public int chapterIndex = 0;
    public int chapterCount;
    /**
     * Ids of questions whose answer was revealed, oldest first; it is the same list object as
     * UserManager.guideIds, so other holders of that list see these changes.
     */
    public LinkedList answeredIds;
    public List<ReadingGuideBean.ResultBean> results;
    /**
     * Starts true and is set false by showReadingGuide when any question id is missing from the
     * stored list, or when the stored list is empty. It therefore reads whether the guide was
     * already complete on arrival, not whether it is complete now, and it gates the finish button.
     */
    public boolean allAnswered = true;

    @Override
    public final int initView(Bundle savedInstanceState) {
        return R.layout.activity_course_guide;
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // A missing extra yields id 0, which is passed on unchanged.
        int id = getIntent().getIntExtra("id", 0);
        setTitle(getString(R.string.course_reading_guide_title));
        mPresenter.loadReadingGuide(id);
    }

    @Override
    public final void setupActivityComponent(AppComponent component) {
        // Builds the course component around this view and stores its presenter in mPresenter,
        // which initData then uses.
        BaseActivity_MembersInjector.injectMPresenter(this,
                new CourseComponent(component, this).coursePresenterProvider.get());
    }

    @OnClick({R.id.iv_close, R.id.btn_see_answer, R.id.iv_previous, R.id.iv_next, R.id.tv_chapter_previous, R.id.iv_chapter_previous,
            R.id.tv_chapter_next, R.id.iv_chapter_next, R.id.btn_finish})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close) {
            // When the guide was complete on arrival the activity closes with no prompt.
            if (allAnswered) {
                killMyself();
            } else {
                // Recomputes the field from the live seen flags, so answers revealed in this
                // session count; the outer loop stops at the first chapter holding an unseen
                // question.
                allAnswered = true;
                for (ReadingGuideBean.ResultBean.Chapter chapter : chapters) {
                    boolean hasUnseen = false;
                    for (ReadingGuideBean.ResultBean.Chapter.Qd q : chapter.getQd()) {
                        if (!q.isSeeAnswer()) {
                            hasUnseen = true;
                            break;
                        }
                    }
                    if (hasUnseen) {
                        allAnswered = false;
                        break;
                    }
                }
                if (!allAnswered) {
                    SimpleDialog dialog = SimpleDialog.newDescInstance(getString(R.string.course_reading_guide_leave_dialog_desc));
                    // Mode 2 is the two-button dialog: the left button leaves, the right only
                    // closes the dialog and stays.
                    dialog.mode = 2;
                    dialog.setListener(new SimpleDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onLeftClick() {
                            dialog.dismiss();
                            killMyself();
                        }

                        @Override
                        public void onRightClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog(getSupportFragmentManager());
                } else {
                    killMyself();
                }
            }
        } else if (i == R.id.btn_finish) {
            // This local shadows the field and is computed fresh from every question's seen flag;
            // the break only leaves the inner loop, but once false the flag is never set back to
            // true, so the result is the same.
            boolean allAnswered = true;
            for (ReadingGuideBean.ResultBean.Chapter chapter : chapters) {
                for (ReadingGuideBean.ResultBean.Chapter.Qd q : chapter.getQd()) {
                    if (!q.isSeeAnswer()) {
                        allAnswered = false;
                        break;
                    }
                }
            }
            if (allAnswered) {
                SimpleDialog dialog = new SimpleDialog();
                String desc = getString(R.string.course_reading_guide_finish_dialog_title);
                Bundle bundle = new Bundle();
                bundle.putString("desc", desc);
                dialog.setArguments(bundle);
                // Mode 1 is the single-button dialog whose click closes the dialog and the
                // activity.
                dialog.mode = 1;
                dialog.setListener(new SimpleDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onSingleClick() {
                        dialog.dismiss();
                        killMyself();
                    }
                });
                dialog.showDialog(getSupportFragmentManager());
            } else {
                SimpleDialog dialog = new SimpleDialog();
                String desc = getString(R.string.course_reading_guide_finish_dialog_desc);
                Bundle bundle = new Bundle();
                bundle.putString("desc", desc);
                dialog.setArguments(bundle);
                dialog.mode = 2;
                dialog.setListener(new SimpleDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                        killMyself();
                    }

                    @Override
                    public void onRightClick() {

                        dialog.dismiss();
                    }
                });
                dialog.showDialog(getSupportFragmentManager());
            }
        } else if (i == R.id.btn_see_answer) {
            tvAnswer.setVisibility(View.VISIBLE);
            // Answer of the current question, formatted into the correct-answer string.
            String s = getString(R.string.course_study_correct_answer, questions.get(questionIndex).getAnswer());
            tvAnswer.setText(s);
            btnSeeAnswer.setVisibility(View.INVISIBLE);
            // Marking the question seen makes later refreshQuestion calls show the answer straight
            // away instead of the button.
            questions.get(questionIndex).setSeeAnswer(true);
            // The finish button appears only on the last question of the last chapter, and only if
            // the guide was not already complete on arrival.
            if (chapterIndex == chapterCount - 1 && questionIndex == questionCount - 1 && !allAnswered) {
                btnFinish.setVisibility(View.VISIBLE);
            } else {
                btnFinish.setVisibility(View.INVISIBLE);
            }
            if (chapterIndex == chapterCount - 1 && questionIndex == questionCount - 1) {
                ivNext.setVisibility(View.INVISIBLE);
            } else {
                ivNext.setVisibility(View.VISIBLE);
            }

            // Keeps the list bounded with the oldest id dropped first: at 31 entries, poll removes
            // the head and offer appends the new id, so the size returns to 31; below that it just
            // grows.
            if (answeredIds.size() > 30) {
                answeredIds.poll();
            }
            answeredIds.offer(questions.get(questionIndex).getId());
            // store the seen question ids per student
            UserManager.getInstance();
            // The student id read from preferences makes the storage key, e.g. id 42 gives
            // "stu_id:42:guide", so each student keeps a separate list.
            int studentId = DataHelper.getIntergerSF(AppManager.getAppManager().getTopActivity(), "stu_id");
            JsonUtils2.getInstance();
            String json = JsonUtils2.toJson(answeredIds);
            DataHelper.setStringSF(AppManager.getAppManager().getTopActivity(),
                    String.format("%s:%d:%s", "stu_id", studentId, "guide"), json);
        } else if (i == R.id.iv_previous) {
            // From the first question of a later chapter, steps back to the last question of the
            // previous chapter: if that chapter has 4 questions, loadChapter(3).
            if (questionIndex == 0 && chapterIndex > 0) {
                chapterIndex--;
                loadChapter(chapters.get(chapterIndex).getQd().size() - 1);
            } else {
                questionIndex--;
                refreshQuestion();
            }
        } else if (i == R.id.iv_next) {
            // From the last question of a chapter that is not the last, moves to the first
            // question of the next chapter; otherwise stays in this chapter.
            if (questionIndex == questionCount - 1 && chapterIndex < chapterCount - 1) {
                chapterIndex++;
                loadChapter(0);
            } else {
                questionIndex++;
                refreshQuestion();
            }
        } else if (i == R.id.tv_chapter_previous || i == R.id.iv_chapter_previous) {
            // Chapter buttons always land on the first question of the target chapter.
            chapterIndex--;
            loadChapter(0);
        } else if (i == R.id.tv_chapter_next || i == R.id.iv_chapter_next) {
            chapterIndex++;
            loadChapter(0);
        }
    }

    @Override
    public final void killMyself() {
        finish();
    }

    @Override
    public final void showMessage(String message) {

    }

    @Override
    public final void showReadingGuide(ReadingGuideBean bean) {
        // Only the first ResultBean is read, both for chapters here and for the style value later.
        results = bean.getResult();
        chapters = results.get(0).getChapters();
        chapterCount = chapters.size();
        UserManager.getInstance();
        int studentId = DataHelper.getIntergerSF(AppManager.getAppManager().getTopActivity(), "stu_id");
        String json = DataHelper.getStringSF(AppManager.getAppManager().getTopActivity(),
                String.format("%s:%d:%s", "stu_id", studentId, "guide"));
        // Reuses the list held by UserManager; when the stored JSON is empty its current contents
        // are kept as they are instead of being cleared.
        LinkedList ids = UserManager.guideIds;
        if (!TextUtils.isEmpty(json)) {
            ids.clear();
            TypeToken token = new IntLinkedListToken();
            JsonUtils2.getInstance();
            // Stored JSON replaces the list contents, parsed with the type given by
            // IntLinkedListToken.
            ids.addAll((Collection) JsonUtils2.fromJson(json, token.getType()));
        }
        answeredIds = ids;
        // Questions whose id is in the list are flagged seen, so returning students see those
        // answers already shown.
        if (!answeredIds.isEmpty()) {
            for (ReadingGuideBean.ResultBean.Chapter chapter : chapters) {
                for (ReadingGuideBean.ResultBean.Chapter.Qd qd : chapter.getQd()) {
                    if (answeredIds.contains(qd.getId())) {
                        qd.setSeeAnswer(true);
                    } else {
                        allAnswered = false;
                    }
                }
            }
        } else {
            allAnswered = false;
        }

        if (chapterCount > 1) {//多chapter
            clChapter.setVisibility(View.VISIBLE);
            tvChapterPrevious.setVisibility(View.VISIBLE);
            tvChapterNext.setVisibility(View.VISIBLE);
            // Style picks the chapter switch labels: 1 and 2 set the label pairs, 0 hides both
            // text labels, and any other value leaves the layout's own text.
            int mode = results.get(0).getStyle();
            if (mode == 1) {
                tvChapterPrevious.setText(R.string.course_guide_switch_chapter_1);
                tvChapterNext.setText(R.string.course_guide_switch_chapter_next);
            } else if (mode == 2) {
                tvChapterPrevious.setText(R.string.course_guide_switch_chapter_2);
                tvChapterNext.setText(R.string.course_guide_switch_chapter_next_2);
            } else if (mode == 0) {
                tvChapterPrevious.setVisibility(View.INVISIBLE);
                tvChapterNext.setVisibility(View.INVISIBLE);
            }
            // Opens the first question of chapter 0; loadChapter also sets the chapter title and
            // arrow visibility.
            loadChapter(0);
        } else {//单chapter
            clChapter.setVisibility(View.GONE);
            // One chapter: the chapter bar is hidden, so the lists are set here directly and no
            // chapter title is shown.
            currentChapter = chapters.get(chapterIndex);
            questions = currentChapter.getQd();
            questionCount = questions.size();
            ivChapterPrevious.setVisibility(View.INVISIBLE);
            tvChapterPrevious.setVisibility(View.INVISIBLE);
            ivChapterNext.setVisibility(View.INVISIBLE);
            tvChapterNext.setVisibility(View.INVISIBLE);

            refreshQuestion();
        }
    }

    /**
     * Makes chapters[chapterIndex] current and shows its question at the given index; callers
     * change chapterIndex first.
     */
    public final void loadChapter(int question) {
        // Arrows reflect the position: no previous on the first chapter, no next on the last, both
        // in between.
        if (chapterIndex <= 0) {//第一chapter
            ivChapterPrevious.setVisibility(View.INVISIBLE);
            tvChapterPrevious.setVisibility(View.INVISIBLE);
            ivChapterNext.setVisibility(View.VISIBLE);
            tvChapterNext.setVisibility(View.VISIBLE);
        } else if (chapterIndex >= chapterCount - 1) {//最后chapter
            ivChapterPrevious.setVisibility(View.VISIBLE);
            tvChapterPrevious.setVisibility(View.VISIBLE);
            ivChapterNext.setVisibility(View.INVISIBLE);
            tvChapterNext.setVisibility(View.INVISIBLE);
        } else {//中间chapter
            ivChapterPrevious.setVisibility(View.VISIBLE);
            tvChapterPrevious.setVisibility(View.VISIBLE);
            ivChapterNext.setVisibility(View.VISIBLE);
            tvChapterNext.setVisibility(View.VISIBLE);
        }

        // Style 0 hides the text labels on every chapter while leaving the arrow icons as set
        // above.
        if (results.get(0).getStyle() == 0) {
            tvChapterPrevious.setVisibility(View.INVISIBLE);
            tvChapterNext.setVisibility(View.INVISIBLE);
        }

        currentChapter = chapters.get(chapterIndex);
        tvChapter.setText(currentChapter.getTitle());
        questions = currentChapter.getQd();
        questionCount = questions.size();
        // The caller's index is used as given, so it must be within 0..questionCount-1 of the new
        // chapter.
        questionIndex = question;
        refreshQuestion();
    }

    public final void refreshQuestion() {
        // Each question starts with the content scrolled to the top.
        scContent.scrollTo(0, 0);
        if (chapterIndex == chapterCount - 1 && questionIndex == questionCount - 1 && questions.get(questionIndex).isSeeAnswer() && !allAnswered) {
            btnFinish.setVisibility(View.VISIBLE);
        } else {
            btnFinish.setVisibility(View.INVISIBLE);
        }

        if (questions.get(questionIndex).isSeeAnswer()) {
            tvAnswer.setVisibility(View.VISIBLE);
            String s = getString(R.string.course_study_correct_answer, questions.get(questionIndex).getAnswer());
            tvAnswer.setText(s);
            btnSeeAnswer.setVisibility(View.INVISIBLE);
            // Next is offered only after the answer is seen, and only when there is a later
            // question here or a later chapter.
            if (questionIndex < questionCount - 1 || (questionIndex == questionCount - 1 && chapterIndex < chapterCount - 1)) {
                ivNext.setVisibility(View.VISIBLE);
            } else {
                ivNext.setVisibility(View.INVISIBLE);
            }
        } else {
            tvAnswer.setVisibility(View.INVISIBLE);
            btnSeeAnswer.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.INVISIBLE);
        }

        tvText.setText(currentChapter.getDescribe());
        String question = questions.get(questionIndex).getQuestion();
        // Text up to the first newline is the main question and the rest goes to the description
        // view: "A\nB\nC" gives "A" and "B\nC".
        if (question.contains("\n")) {
            int newLine = question.indexOf("\n");
            String main = question.substring(0, newLine);
            String desc = question.substring(newLine + 1);
            tvQuestion.setText(main);
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        } else {
            tvQuestion.setText(questions.get(questionIndex).getQuestion());
            tvDesc.setVisibility(View.GONE);
        }

        // The guide hint is shown only when it is non-empty.
        if (!TextUtils.isEmpty(questions.get(questionIndex).getGuide())) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(questions.get(questionIndex).getGuide());
        } else {
            tvTip.setVisibility(View.GONE);
        }

        // With a single question in a single chapter there is nowhere to go, so both arrows are
        // hidden whatever was set above.
        if (questionCount <= 1 && chapterCount == 1) {
            ivPrevious.setVisibility(View.INVISIBLE);
            ivNext.setVisibility(View.INVISIBLE);
        } else {
            // Previous is hidden only on the first question of the first chapter; from the first
            // question of a later chapter it leads back to the previous chapter.
            if (questionIndex <= 0 && chapterIndex == 0) {
                ivPrevious.setVisibility(View.INVISIBLE);
            } else {
                if (questionIndex >= questionCount - 1 && questionIndex == questionCount - 1) {
                    // no extra handling for the last question
                }
                ivPrevious.setVisibility(View.VISIBLE);
            }
        }


    }
}

/*
 * Shows one book's syllabus page and steps the learner through five stages in order: reading
 * sign-in, recitation, topic questions, speaking and video class. initData stores the book id in
 * an activity-scoped SeriesBookBean and asks the presenter for the syllabus, which comes back
 * through showSyllabus. showSyllabus fills the book header, writes the check-in id and speech
 * score into the shared bean, posts BookUpdateEvent, and locks or unlocks each stage from its
 * score. A click opens the chosen stage as a fragment inside the host activity, and a
 * SignCompleteEvent reloads the syllabus so that newly earned scores unlock the next stage.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.AllSyllabusBean;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.mvp.presenter.SeriesPresenter;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import com.zendavo.chinese.mvp.ui.view.StarView;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;

import com.zendavo.chinese.di.component.DaggerSyllabusComponent;
import com.zendavo.chinese.event.BookUpdateEvent;
import com.zendavo.chinese.event.SignCompleteEvent;
import com.zendavo.chinese.mvp.contract.SeriesView;
import app.store.ImageLoaderHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SyllabusFragment extends BaseFragment<SeriesPresenter> implements SeriesView {

    /**
     * The book id is stored under the class's simple name, the same key initData reads back.
     * initData calls getArguments() with no null check, so the fragment must be built here.
     */
    public static SyllabusFragment newInstance(int bookId) {
        Bundle args = new Bundle();
        args.putInt(SyllabusFragment.class.getSimpleName(), bookId);
        SyllabusFragment fragment = new SyllabusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled from the syllabus response and passed to VideoPlayerFragment. It stays null until a
     * response with book data arrives, and it keeps its old value if a later response has none.
     */
    public String videoUrl;

    @Override
    public void setData(@Nullable Object data) {

    }

    @BindView(R.id.cl_titlebar)
    public ConstraintLayout clTitleBar;

    @BindView(R.id.tv_title_text)
    public TextView tvTitleText;

    @BindView(R.id.riv_cover)
    public RoundedImageView rivCover;

    @BindView(R.id.tv_book_num)
    public TextView tvBookNum;

    @BindView(R.id.tv_book_title)
    public TextView tvBookTitle;

    @BindView(R.id.tv_book_word_count)
    public TextView tvBookWordCount;

    @BindView(R.id.iv_bg)
    public ImageView ivBg;

    @BindView(R.id.iv_recite)
    public ImageView ivRecite;

    @BindView(R.id.iv_topic)
    public ImageView ivTopic;

    @BindView(R.id.iv_speech)
    public ImageView ivSpeech;

    @BindView(R.id.iv_video)
    public ImageView ivVideo;

    @BindView(R.id.sv_read)
    public StarView svRead;

    @BindView(R.id.sv_recite)
    public StarView svRecite;

    @BindView(R.id.sv_topic)
    public StarView svTopic;

    @BindView(R.id.sv_speech)
    public StarView svSpeech;

    @BindView(R.id.sv_video)
    public StarView svVideo;

    /**
     * This is the activity-scoped bean shared with the other stage fragments. bookId is kept here
     * so that onStatusChange can reload the same book.
     */
    public SeriesBookBean book;
    public int bookId;

    @Override
    public void initData(Bundle savedInstanceState) {
        clTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        tvTitleText.setText(R.string.title_syllabus);
        // The key must match the one used in newInstance.
        bookId = getArguments().getInt(SyllabusFragment.class.getSimpleName());
        // Scoping the provider to the activity, not the fragment, gives every fragment in the same
        // SeriesDetailActivity the same SeriesBookBean instance. TopicFragment reads the book id
        // back from it.
        ViewModelProvider helper = new ViewModelProvider(requireActivity());
        book = helper.get(SeriesBookBean.class);
        book.setBookId(bookId);
        // The result arrives asynchronously in showSyllabus, so the stage views keep their layout
        // defaults until then.
        mPresenter.loadSyllabus(bookId);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_syllabus, container, false);
    }

    /**
     * The component is assembled by hand from the app component and this view, and the presenter
     * it provides is injected into mPresenter. That presenter must be present before initData
     * calls loadSyllabus.
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // 手动构建组件并注入 presenter
        DaggerSyllabusComponent.Builder builder = DaggerSyllabusComponent.builder();
        // The @NonNull annotation is not enforced at run time, so a null component is rejected
        // here before it can reach the builder.
        if (appComponent == null) {
            throw new NullPointerException();
        }
        builder.appComponent = appComponent;
        builder.view = this;
        BaseFragment_MembersInjector.injectMPresenter(this,
                builder.build().seriesPresenterProvider.get());
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    /**
     * Delivered on the main thread, so showSyllabus can touch views when the reload completes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChange(SignCompleteEvent event) {
        mPresenter.loadSyllabus(bookId);
    }

    /**
     * Every branch casts mContext to SeriesDetailActivity, so the fragment works only inside that
     * activity. A non-clickable stage image does not take taps, which is how the locks from
     * showSyllabus gate the recitation, topic, speaking and old video stages.
     */
    @OnClick({R.id.iv_recite,R.id.riv_cover,R.id.iv_bg_video,R.id.iv_topic,R.id.iv_video,R.id.iv_speech,R.id.btn_read_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            //诵读签到
            case R.id.btn_read_sign:
                BaseFragment fragment = new ReadSignFragment();
                ((SeriesDetailActivity) mContext).addFragment(fragment);
                break;
            //背诵
            case R.id.iv_recite:
                BaseFragment fragment0 = new ReciteFragment();
                ((SeriesDetailActivity) mContext).addFragment(fragment0);
                break;

            //话题问答
            case R.id.iv_topic:
                BaseFragment fragment1 = new TopicFragment();
                ((SeriesDetailActivity) mContext).addFragment(fragment1);
                break;

            //视频课
            case  R.id.riv_cover:
            case  R.id.iv_bg_video:
                BaseFragment videoFragment = VideoPlayerFragment.newInstance(SyllabusFragment.class.getSimpleName(),videoUrl);
                ((SeriesDetailActivity) mContext).addFragment(videoFragment);
                break;


            //口语
            case R.id.iv_speech:
                BaseFragment fragmentSpeech = new SpeechFragment();
                ((SeriesDetailActivity) mContext).addFragment(fragmentSpeech);
                break;

            //视频课
            case  R.id.iv_video:
                BaseFragment videoFragmentOld = new VideoClassFragment();
                ((SeriesDetailActivity) mContext).addFragment(videoFragmentOld);

                break;
        }
    }

    /**
     * Book details and check-in data are handled independently. A response with no check-in data
     * updates the header but leaves the star views, locks and background as they were.
     */
    @Override
    public void showSyllabus(AllSyllabusBean syllabus) {

        // Only here are videoUrl and the header texts refreshed. The number and word count are
        // inserted into localized format strings.
        if (syllabus.getBooks() != null){
            videoUrl = syllabus.getBooks().getVideo_url();
            tvBookNum.setText(String.format(getString(R.string.label_series_global_number),syllabus.getBooks().getSort()));
            tvBookTitle.setText(syllabus.getBooks().getTitle());
            tvBookWordCount.setText(String.format(getString(R.string.label_word_count),syllabus.getBooks().getChar_length()));
            ImageLoaderHolder.getInstance().loadImage(mContext,syllabus.getBooks().getCover_url(),rivCover);
        }

        // The shared bean is updated before BookUpdateEvent is posted, so subscribers that read
        // SeriesBookBean see the new check-in id and speech score.
        if (syllabus.getCbs() != null) {
            book.setCbsId(syllabus.getCbs().getId());
            book.setSpeechScore(syllabus.getCbs().getSpeech_score());
            EventBusManager.getInstance().post(new BookUpdateEvent());

            AllSyllabusBean.CbsBean bean = syllabus.getCbs();
            int readScore = bean.getPunch_score();
            int reciteScore = bean.getRecite_score();
            int topicScore = bean.getTopic_score();
            int speechScore = bean.getSpeech_score();

            // All five star views get the same background, whatever the score.
            svRead.setBackGround(R.drawable.bg_orange_stroke_white_solid);
            svRecite.setBackGround(R.drawable.bg_orange_stroke_white_solid);
            svTopic.setBackGround(R.drawable.bg_orange_stroke_white_solid);
            svSpeech.setBackGround(R.drawable.bg_orange_stroke_white_solid);
            svVideo.setBackGround(R.drawable.bg_orange_stroke_white_solid);

            // A score of 0 means the stage is not yet done, and its star view is shown locked.
            svRead.setLock(readScore == 0);
            svRecite.setLock(reciteScore == 0);
            svTopic.setLock(topicScore == 0);
            svSpeech.setLock(speechScore == 0);
            // The video class has no score of its own; it opens with the speech stage.
            svVideo.setLock(speechScore == 0);

            // The stages unlock as a chain, and the first score of 0 decides the state. Example:
            // read 3, recite 2, topic 0 and speech 0 lands in the topic branch, which shows the
            // unlock_unsign background, makes recitation and topics clickable, and keeps speaking
            // and video non-clickable. A later score is ignored while an earlier one is still 0.
            if(readScore == 0) {
                ivBg.setImageDrawable(getResources().getDrawable(R.drawable.bg_syllabus_lock, null));
                ivRecite.setClickable(false);
                ivTopic.setClickable(false);
                ivSpeech.setClickable(false);
                ivVideo.setClickable(false);
                ivRecite.setSelected(false);
                ivTopic.setSelected(false);
                ivSpeech.setSelected(false);
            } else {

                // Reading is done but recitation is not, so only recitation opens.
                if(reciteScore == 0) {
                    ivBg.setImageDrawable(getResources().getDrawable(R.drawable.bg_syllabus_unlock_sign, null));
                    ivRecite.setClickable(true);
                    ivTopic.setClickable(false);
                    ivSpeech.setClickable(false);
                    ivVideo.setClickable(false);
                    ivRecite.setSelected(true);
                    ivTopic.setSelected(false);
                    ivSpeech.setSelected(false);

                } else {

                    // Recitation is done, so topic questions open. Speaking and video stay shut.
                    if(topicScore == 0) {
                        ivBg.setImageDrawable(getResources().getDrawable(R.drawable.bg_syllabus_unlock_unsign, null));
                        ivRecite.setClickable(true);
                        ivTopic.setClickable(true);
                        ivSpeech.setClickable(false);
                        ivVideo.setClickable(false);
                        ivRecite.setSelected(true);
                        ivTopic.setSelected(true);
                        ivSpeech.setSelected(false);

                    } else {

                        // Topics are done, so speaking opens. Video stays shut until the speech
                        // score is non-zero.
                        if(speechScore == 0) {
                            ivBg.setImageDrawable(getResources().getDrawable(R.drawable.bg_syllabus_unlock, null));
                            ivRecite.setClickable(true);
                            ivTopic.setClickable(true);
                            ivSpeech.setClickable(true);
                            ivVideo.setClickable(false);
                            ivRecite.setSelected(true);
                            ivTopic.setSelected(true);
                            ivSpeech.setSelected(true);

                        } else {
                            // Every stage has a score, so all images are clickable and selected.
                            ivBg.setImageDrawable(getResources().getDrawable(R.drawable.bg_syllabus_unlock_video, null));
                            ivRecite.setClickable(true);
                            ivTopic.setClickable(true);
                            ivSpeech.setClickable(true);
                            ivVideo.setClickable(true);
                            ivRecite.setSelected(true);
                            ivTopic.setSelected(true);
                            ivSpeech.setSelected(true);
                            ivVideo.setSelected(true);
                            // Returning here skips the shared deselect of the video image below,
                            // which is the only path that leaves it selected.
                            return;

                        }
                    }
                }
            }
            // Reached by all four partial-progress branches. Each deselects the first three images
            // itself, and this line deselects the video image for all of them.
            ivVideo.setSelected(false);
        }
    }
}

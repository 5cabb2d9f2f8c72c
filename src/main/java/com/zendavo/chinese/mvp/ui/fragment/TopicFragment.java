/*
 * Lists the topic-question stage of the book whose id is stored in the activity-scoped
 * SeriesBookBean, and opens a topic's questions or its report on tap. initData builds the adapter
 * over a list it owns and requests the topics. showTopics refills that same list, copying each
 * topic's status and check-in id from the matching check-in record, publishes the list to an
 * activity-scoped TopicBean, and refreshes the adapter. A TopicStatusEvent triggers the same load
 * again, so a finished topic unlocks the next one.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.mvp.presenter.TopicPresenter;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.TopicAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;

import com.zendavo.chinese.di.component.DaggerTopicComponent;
import com.zendavo.chinese.event.TopicStatusEvent;
import com.zendavo.chinese.mvp.contract.TopicView;
import com.zendavo.chinese.mvp.ui.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicFragment extends BaseFragment<TopicPresenter> implements TopicView {

    @Override
    public void setData(@Nullable Object data) { }

    /**
     * The adapter is created over this exact list, so it must be cleared and refilled, never
     * replaced, or the adapter will keep showing stale items.
     */
    public List<TopicBean.TopicsBean> topics;
    public List<TopicBean.CstBean> cstList;

    public TopicAdapter adapter;

    @BindView(R.id.tv_title_text)
    public TextView tvTitle;

    @BindView(R.id.rv_topic)
    public RecyclerView rvTopic;


    public int bookId; // 用户选择的书籍id, 全局

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText(R.string.title_topic_interaction);
        // The book id comes from the shared bean that SyllabusFragment fills before it opens this
        // stage. A fragment opened without that step reads whatever the bean holds by default.
        ViewModelProvider helper = new ViewModelProvider(requireActivity());
        SeriesBookBean book = helper.get(SeriesBookBean.class);
        bookId = book.getBookId();

        topics = new ArrayList<>();
        cstList = new ArrayList<>();

        adapter = new TopicAdapter(topics);
        rvTopic.setAdapter(adapter);
        rvTopic.setLayoutManager(new LinearLayoutManager(mContext));
        // The two spacing values are converted from dp so that the gaps scale with screen density.
        rvTopic.addItemDecoration(new SpaceItemDecoration(mContext, ArmsUtils.dip2px(mContext,10),ArmsUtils.dip2px(mContext,34)));

        mPresenter.loadTopic(bookId);

        // A topic with status 0 has no report, so the tap is ignored.
        adapter.reportClickListener = (bean,position) ->{
            if (bean.getStatus() == 0) return;
            BaseFragment fragment = TopicReportFragment.newInstance(position);
            ((SeriesDetailActivity) mContext).addFragment(fragment);
        };

        // 未完成的话题只有第一个可以进入
        adapter.setOnItemClickListener((view, viewType, data, position) -> {
            // For example, with statuses [1, 0, 0], positions 0 and 1 open and position 2 is
            // ignored until topic 1 is finished and the list reloads.
            if (((TopicBean.TopicsBean) data).getStatus() == 0 && position != firstUnfinished()) return;
            BaseFragment fragment = TopicQaFragment.newInstance(position);
            ((SeriesDetailActivity) mContext).addFragment(fragment);
        });

    }

    /**
     * Returns -1 when every topic has a non-zero status. Status-0 topics cannot exist in that
     * case, so the check in the click handler never compares against it.
     */
    private int firstUnfinished() {
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).getStatus() == 0) return i;
        }
        return -1;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic, container, false);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // 手动构建组件并注入 presenter
        DaggerTopicComponent.Builder builder = DaggerTopicComponent.builder();
        if (appComponent == null) {
            throw new NullPointerException();
        }
        builder.appComponent = appComponent;
        builder.view = this;
        BaseFragment_MembersInjector.injectMPresenter(this,
                builder.build().topicPresenterProvider.get());
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    /**
     * Matching is a nested loop, so the cost is topics times check-in records. If two records
     * share a topic_id, the later one wins. A topic with no matching record keeps the status it
     * arrived with, and a null array from the response leaves its list empty.
     */
    @Override
    public void showTopics(TopicBean bean) {
        topics.clear();
        cstList.clear();
        if(bean.getTopics() != null) topics.addAll(bean.getTopics());
        if(bean.getCst() != null) cstList.addAll(bean.getCst());

        int size0 = topics.size();
        int size1 = cstList.size();

        for(int i = 0; i < size0; i++) {
            TopicBean.TopicsBean topic = topics.get(i);
            for(int j = 0; j < size1; j++) {
                TopicBean.CstBean cst = cstList.get(j);
                if (topic.getId() == cst.getTopic_id()) {
                    topic.setStatus(cst.getStatus());
                    topic.setCst_id(cst.getId());
                }
            }
        }

        // The shared TopicBean holds the same list whose positions are passed to TopicQaFragment
        // and TopicReportFragment.
        ViewModelProvider helper = new ViewModelProvider(requireActivity());
        TopicBean topicBean = helper.get(TopicBean.class);
        topicBean.setTopics(topics);
        adapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread. The reload replaces all statuses, so the first-unfinished gate
     * moves forward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChange(TopicStatusEvent event) {
        mPresenter.loadTopic(bookId);
    }

}

package com.zendavo.chinese.di.component;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.zendavo.chinese.mvp.contract.TopicView;
import com.zendavo.chinese.mvp.model.TopicModel;
import com.zendavo.chinese.mvp.presenter.TopicPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the topic list, its questions and its report to TopicPresenter. One instance serves the one view it was built with: the model takes the app's
 * repository manager, the presenter the model, the view and the app's error handler.
 */
public class TopicComponent {
    public final Provider<TopicPresenter> topicPresenterProvider;

    TopicComponent(AppComponent appComponent, TopicView view) {
        Preconditions.checkNotNull(appComponent, "appComponent");
        Preconditions.checkNotNull(view, "view");
        this.topicPresenterProvider = DoubleCheck.provider(() -> {
            TopicPresenter presenter = new TopicPresenter(new TopicModel(appComponent.repositoryManager()), view);
            presenter.mErrorHandler = appComponent.rxErrorHandler();
            return presenter;
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(BaseFragment<TopicPresenter> fragment) {
        BaseFragment_MembersInjector.injectMPresenter(fragment, topicPresenterProvider.get());
    }

    public static class Builder {
        public AppComponent appComponent;
        public TopicView view;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder view(TopicView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        /** The same as view(): the fragment is the view. */
        public Builder fragment(TopicView view) {
            return view(view);
        }

        public TopicComponent build() {
            return new TopicComponent(appComponent, view);
        }
    }
}

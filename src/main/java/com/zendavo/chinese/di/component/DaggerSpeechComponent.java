package com.zendavo.chinese.di.component;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.zendavo.chinese.mvp.contract.SpeechView;
import com.zendavo.chinese.mvp.model.SpeechModel;
import com.zendavo.chinese.mvp.presenter.SpeechPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the follow-read recording and its report to SpeechPresenter. One instance serves the one view it was built with: the model takes the app's
 * repository manager, the presenter the model, the view and the app's error handler.
 */
public final class DaggerSpeechComponent {
    public final Provider<SpeechPresenter> speechPresenterProvider;

    private DaggerSpeechComponent(AppComponent appComponent, SpeechView view) {
        Preconditions.checkNotNull(appComponent, "appComponent");
        Preconditions.checkNotNull(view, "view");
        this.speechPresenterProvider = DoubleCheck.provider(() -> {
            SpeechPresenter presenter = new SpeechPresenter(new SpeechModel(appComponent.repositoryManager()), view);
            presenter.errorHandler = appComponent.rxErrorHandler();
            return presenter;
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(BaseFragment<SpeechPresenter> fragment) {
        BaseFragment_MembersInjector.injectMPresenter(fragment, speechPresenterProvider.get());
    }

    public static class Builder {
        public AppComponent appComponent;
        public SpeechView view;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder view(SpeechView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        /** The same as view(): the fragment is the view. */
        public Builder fragment(SpeechView view) {
            return view(view);
        }

        public DaggerSpeechComponent build() {
            return new DaggerSpeechComponent(appComponent, view);
        }
    }
}

package com.zendavo.chinese.di.component;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.zendavo.chinese.mvp.contract.ReciteView;
import com.zendavo.chinese.mvp.model.ReciteModel;
import com.zendavo.chinese.mvp.presenter.RecitePresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the recite menu, its exercises and the report to RecitePresenter. One instance serves the one view it was built with: the model takes the app's
 * repository manager, the presenter the model, the view and the app's error handler.
 */
public final class DaggerReciteComponent {
    public final Provider<RecitePresenter> recitePresenterProvider;

    private DaggerReciteComponent(AppComponent appComponent, ReciteView view) {
        Preconditions.checkNotNull(appComponent, "appComponent");
        Preconditions.checkNotNull(view, "view");
        this.recitePresenterProvider = DoubleCheck.provider(() -> {
            RecitePresenter presenter = new RecitePresenter(new ReciteModel(appComponent.repositoryManager()), view);
            presenter.errorHandler = appComponent.rxErrorHandler();
            return presenter;
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(BaseFragment<RecitePresenter> fragment) {
        BaseFragment_MembersInjector.injectMPresenter(fragment, recitePresenterProvider.get());
    }

    public static class Builder {
        public AppComponent appComponent;
        public ReciteView view;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder view(ReciteView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        /** The same as view(): the fragment is the view. */
        public Builder fragment(ReciteView view) {
            return view(view);
        }

        public DaggerReciteComponent build() {
            return new DaggerReciteComponent(appComponent, view);
        }
    }
}

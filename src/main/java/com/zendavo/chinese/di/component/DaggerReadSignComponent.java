package com.zendavo.chinese.di.component;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.zendavo.chinese.mvp.contract.ReadSignView;
import com.zendavo.chinese.mvp.model.ReadSignModel;
import com.zendavo.chinese.mvp.presenter.ReadSignPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the reading check-in to ReadSignPresenter. One instance serves the one view it was built with: the model takes the app's
 * repository manager, the presenter the model, the view and the app's error handler.
 */
public final class DaggerReadSignComponent {
    public final Provider<ReadSignPresenter> readSignPresenterProvider;

    private DaggerReadSignComponent(AppComponent appComponent, ReadSignView view) {
        Preconditions.checkNotNull(appComponent, "appComponent");
        Preconditions.checkNotNull(view, "view");
        this.readSignPresenterProvider = DoubleCheck.provider(() -> {
            ReadSignPresenter presenter = new ReadSignPresenter(new ReadSignModel(appComponent.repositoryManager()), view);
            presenter.errorHandler = appComponent.rxErrorHandler();
            return presenter;
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(BaseFragment<ReadSignPresenter> fragment) {
        BaseFragment_MembersInjector.injectMPresenter(fragment, readSignPresenterProvider.get());
    }

    public static class Builder {
        public AppComponent appComponent;
        public ReadSignView view;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder view(ReadSignView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        /** The same as view(): the fragment is the view. */
        public Builder fragment(ReadSignView view) {
            return view(view);
        }

        public DaggerReadSignComponent build() {
            return new DaggerReadSignComponent(appComponent, view);
        }
    }
}

package com.zendavo.chinese.di.component;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.zendavo.chinese.mvp.contract.MineView;
import com.zendavo.chinese.mvp.model.MineModel;
import com.zendavo.chinese.mvp.presenter.MinePresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the mine and avatar pages to MinePresenter. One instance serves the one view it was built with: the model takes the app's
 * repository manager, the presenter the model, the view and the app's error handler.
 */
public final class DaggerMineComponent {
    public final Provider<MinePresenter> minePresenterProvider;

    private DaggerMineComponent(AppComponent appComponent, MineView view) {
        Preconditions.checkNotNull(appComponent, "appComponent");
        Preconditions.checkNotNull(view, "view");
        this.minePresenterProvider = DoubleCheck.provider(() -> {
            MinePresenter presenter = new MinePresenter(new MineModel(appComponent.repositoryManager()), view);
            presenter.errorHandler = appComponent.rxErrorHandler();
            return presenter;
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(BaseFragment<MinePresenter> fragment) {
        BaseFragment_MembersInjector.injectMPresenter(fragment, minePresenterProvider.get());
    }

    public static class Builder {
        public AppComponent appComponent;
        public MineView view;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder view(MineView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        /** The same as view(): the fragment is the view. */
        public Builder fragment(MineView view) {
            return view(view);
        }

        public DaggerMineComponent build() {
            return new DaggerMineComponent(appComponent, view);
        }
    }
}

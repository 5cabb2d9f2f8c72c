package com.zendavo.chinese.di.component;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.zendavo.chinese.mvp.contract.SeriesView;
import com.zendavo.chinese.mvp.model.SeriesModel;
import com.zendavo.chinese.mvp.presenter.SeriesPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the series catalogue, a series page and the syllabus to SeriesPresenter. One instance serves the one view it was built with: the model takes the app's
 * repository manager, the presenter the model, the view and the app's error handler.
 */
public class SyllabusComponent {
    public final Provider<SeriesPresenter> seriesPresenterProvider;

    SyllabusComponent(AppComponent appComponent, SeriesView view) {
        Preconditions.checkNotNull(appComponent, "appComponent");
        Preconditions.checkNotNull(view, "view");
        this.seriesPresenterProvider = DoubleCheck.provider(() -> {
            SeriesPresenter presenter = new SeriesPresenter(new SeriesModel(appComponent.repositoryManager()), view);
            presenter.errorHandler = appComponent.rxErrorHandler();
            return presenter;
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(BaseFragment<SeriesPresenter> fragment) {
        BaseFragment_MembersInjector.injectMPresenter(fragment, seriesPresenterProvider.get());
    }

    public static class Builder {
        public AppComponent appComponent;
        public SeriesView view;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder view(SeriesView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        /** The same as view(): the fragment is the view. */
        public Builder fragment(SeriesView view) {
            return view(view);
        }

        public SyllabusComponent build() {
            return new SyllabusComponent(appComponent, view);
        }
    }
}

/*
 * Loads the series catalogue, one series' books and one book's syllabus. Each public method passes
 * the model's observable and a display callback to the shared request helper. The helper unwraps
 * the HttpResult and binds it to the view. It registers the subscription with addDispose. Failed
 * requests and exceptions thrown by the callback both go to the error handler and then to the
 * view's onError.
 */
package com.zendavo.chinese.mvp.presenter;

import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.mvp.BasePresenter;
import com.zalnotra.room.ViewHelper;
import com.zendavo.chinese.http.model.AllSeriesBean;
import com.zendavo.chinese.http.model.AllSyllabusBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.mvp.contract.SeriesView;

import app.shared.core.mvp.contract.SeriesDataModel;

import io.reactivex.Observable;

import java.util.HashMap;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/** The series catalogue, a series' page with its books, and a book's syllabus. */
@FragmentScope
public class SeriesPresenter extends BasePresenter<SeriesDataModel, SeriesView> {
    @Inject
    public RxErrorHandler errorHandler;

    @Inject
    public SeriesPresenter(SeriesDataModel model, SeriesView view) {
        super(model, view);
    }

    /** The request, answered on the main thread and dropped when the screen is destroyed. */
    private <T> void request(Observable<HttpResult<T>> observable, io.reactivex.functions.Consumer<T> show) {
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .doOnSubscribe(this::addDispose)
                .subscribe(new ErrorHandleSubscriber<T>(errorHandler) {
                    @Override
                    public void onNext(T t) {
                        // If the display callback throws, the exception is handled like a failed
                        // request instead of escaping onNext, so the view still hears of it
                        // through onError.
                        try {
                            show.accept(t);
                        } catch (Exception e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The null check covers a view that has already been released.
                        // getMessage() can return null, so the view's onError may receive null.
                        if (mRootView != null) mRootView.onError(t.getMessage());
                    }
                });
    }

    /** A page of the catalogue (the query holds the page and its size). */
    public void loadAllSeries(HashMap<String, String> query) {
        request(mModel.getAllSeries(query), (AllSeriesBean bean) -> mRootView.showAllSeries(bean));
    }

    public void loadSeriesBook(int seriesId) {
        request(mModel.getSeriesBook(seriesId), (SeriesBookBean bean) -> mRootView.showSeriesBook(bean));
    }

    public void loadSyllabus(int bookId) {
        // The explicit lambda parameter type matches the bean the model's observable yields, so
        // the helper's T is the syllabus bean.
        request(mModel.getAllSyllabus(bookId), (AllSyllabusBean bean) -> mRootView.showSyllabus(bean));
    }
}

package app.http;

import com.zalnotra.room.ViewHelper;
import com.zendavo.chinese.http.model.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/** Opens the server envelope of a request for compose(): its data, or HttpErrorCodeException. */
public final class ResponseTransformer<T> implements ObservableTransformer<HttpResult<T>, T> {
    @Override
    public ObservableSource<T> apply(Observable<HttpResult<T>> upstream) {
        return ViewHelper.handleResult(upstream);
    }
}

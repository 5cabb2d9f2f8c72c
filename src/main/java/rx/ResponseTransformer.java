package rx;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.rx.HttpEmptyDataException;
import com.zendavo.chinese.http.rx.HttpErrorCodeException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps the server's HttpResult: code 0 passes its data on. Any other code fails the stream with
 * HttpErrorCodeException(code, msg), which ResponseErrorHandler shows (code 2 with the server's own
 * message) and LoginPresenter reads (7, a cancelled login). Success without data fails with
 * HttpEmptyDataException, since an Observable carries no null.
 */
public class ResponseTransformer<T> implements ObservableTransformer<HttpResult<T>, T> {

    @Override
    public ObservableSource<T> apply(Observable<HttpResult<T>> upstream) {
        return upstream.flatMap(result -> {
            if (result.getCode() != 0) {
                return Observable.error(new HttpErrorCodeException(result.getCode(), result.getMsg()));
            }
            if (result.getData() == null) {
                return Observable.error(new HttpEmptyDataException());
            }
            return Observable.just(result.getData());
        });
    }
}

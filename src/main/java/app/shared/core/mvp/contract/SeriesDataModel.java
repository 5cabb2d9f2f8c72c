package app.shared.core.mvp.contract;

import com.zendavo.chinese.http.model.AllSeriesBean;
import com.zendavo.chinese.http.model.AllSyllabusBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.SeriesBookBean;
import io.reactivex.Observable;
import java.util.HashMap;
import com.jess.arms.mvp.IModel;

/** What the SeriesModel screens ask of their model; SeriesModel answers it from the server. */
public interface SeriesDataModel extends IModel {
    Observable<HttpResult<AllSeriesBean>> getAllSeries(HashMap<String, String> queryMap);

    Observable<HttpResult<SeriesBookBean>> getSeriesBook(int seriesId);

    Observable<HttpResult<AllSyllabusBean>> getAllSyllabus(int seriesId);
}

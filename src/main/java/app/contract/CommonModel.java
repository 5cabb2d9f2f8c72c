/*
 * Declares a single parameterless request whose Observable carries an HttpResult wrapping a
 * CommonBean, for an implementing IModel to supply.
 */
package app.contract;

import com.zendavo.chinese.http.model.CommonBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface CommonModel extends IModel {
    Observable<HttpResult<CommonBean>> getCommon();
}

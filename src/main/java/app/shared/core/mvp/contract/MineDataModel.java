package app.shared.core.mvp.contract;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.http.model.UserBean;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import com.jess.arms.mvp.IModel;

/** What the MineModel screens ask of their model; MineModel answers it from the server. */
public interface MineDataModel extends IModel {
    Observable<HttpResult> requestMineData(int day);

    Observable<HttpResult<UploadBean>> uploadFile(MultipartBody.Part file);

    Observable<HttpResult<UrlUploadBean>> uploadByUrl(String url);

    Observable<HttpResult<UserBean>> getUserInfo();
}

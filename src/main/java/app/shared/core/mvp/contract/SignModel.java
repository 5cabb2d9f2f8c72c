package app.shared.core.mvp.contract;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.PunchBean;
import com.zendavo.chinese.http.model.UploadBean;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import com.jess.arms.mvp.IModel;

/** What the ReadSignModel screens ask of their model; ReadSignModel answers it from the server. */
public interface SignModel extends IModel {
    Observable<HttpResult> submitReadSign(int id, Integer[] ids);

    Observable<HttpResult<UploadBean>> uploadFile(MultipartBody.Part file);

    Observable<HttpResult<PunchBean>> getPunchInfo(int type);
}

/*
 * Declares the calls a recite screen makes on its model. It fetches recite items, sentences,
 * comparison and cosplay quizzes, and reports by id, uploads a recording as one multipart part,
 * and hands results in. Each call returns the HttpResult envelope as an Observable that runs only
 * when subscribed, for example through compose with ResponseTransformer.
 */
package app.shared.core.mvp.contract;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.ReciteBean;
import com.zendavo.chinese.http.model.ReciteCompBean;
import com.zendavo.chinese.http.model.ReciteCosplayBean;
import com.zendavo.chinese.http.model.ReciteReportBean;
import com.zendavo.chinese.http.model.ReciteSentBean;
import com.zendavo.chinese.http.model.UploadBean;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import com.jess.arms.mvp.IModel;

/** What the ReciteModel screens ask of their model; ReciteModel answers it from the server. */
public interface ReciteModel extends IModel {
    Observable<HttpResult<ReciteCompBean>> getReciteComp(int quizId);

    Observable<HttpResult<ReciteReportBean>> getReciteReport(int quizId);

    Observable<HttpResult<ReciteBean>> getRecite(int qaId);

    /**
     * The recording is uploaded first; the submit calls below then take an audio id as their
     * second int.
     */
    Observable<HttpResult<UploadBean>> uploadFile(MultipartBody.Part file);

    /**
     * submitRecite, saveReciteResult and submitReciteSent share this argument order: item id,
     * audio id, delaySec.
     */
    Observable<HttpResult> submitRecite(int qaId, int audioId, int delaySec);

    Observable<HttpResult<ReciteCosplayBean>> getReciteCosplay(int quizId);

    Observable<HttpResult> saveReciteResult(int qaId, int audioId, int delaySec);

    Observable<HttpResult<ReciteSentBean>> getReciteSent(int sentId);

    Observable<HttpResult> submitReciteSent(int sentId, int audioId, int delaySec);
}

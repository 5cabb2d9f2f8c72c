/*
 * Declares a speech screen's model calls: fetch a speech item or its report, upload a recording,
 * and hand in the result. Each returns the HttpResult envelope as a lazy Observable.
 */
package app.shared.core.mvp.contract;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.SpeechBean;
import com.zendavo.chinese.http.model.SpeechReportBean;
import com.zendavo.chinese.http.model.UploadBean;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import com.jess.arms.mvp.IModel;

/** What the SpeechModel screens ask of their model; SpeechModel answers it from the server. */
public interface SpeechDataModel extends IModel {
    Observable<HttpResult<SpeechReportBean>> getSpeechReport(int quizId);

    Observable<HttpResult<SpeechBean>> getSpeech(int qaId);

    Observable<HttpResult<UploadBean>> uploadFile(MultipartBody.Part file);

    /**
     * The audio id is the second argument, between the item id and delaySec.
     */
    Observable<HttpResult> submitSpeech(int qaId, int audioId, int delaySec);
}

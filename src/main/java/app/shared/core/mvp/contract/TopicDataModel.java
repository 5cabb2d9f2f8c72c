/*
 * Declares a topic quiz screen's model calls. It fetches the quiz, a single question and the
 * report, uploads a file, and submits one answer, a choice or an uploaded file per question.
 * submitTopicAnswers sends the totals for the whole quiz. Every call returns the HttpResult
 * envelope as an Observable that runs only when subscribed.
 */
package app.shared.core.mvp.contract;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.http.model.TopicQaBean;
import com.zendavo.chinese.http.model.TopicReportBean;
import com.zendavo.chinese.http.model.UploadBean;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import com.jess.arms.mvp.IModel;

/** What the TopicModel screens ask of their model; TopicModel answers it from the server. */
public interface TopicDataModel extends IModel {
    Observable<HttpResult<TopicBean>> getTopic(int quizId);

    Observable<HttpResult<TopicQaBean>> getTopicQa(int qaId);

    Observable<HttpResult<UploadBean>> uploadFile(MultipartBody.Part file);

    Observable<HttpResult> submitTopic(int qaId, int answer, int isCollect);

    Observable<HttpResult> submitTopicAnswers(int stuQuizId, int totalScore, int usedTime);

    Observable<HttpResult<TopicReportBean>> getTopicReport(int quizId);

    /**
     * Takes the same ids as submitUpload, but its last argument is an option id instead of a file
     * id.
     */
    Observable<HttpResult> submitChoice(int cstId, int qaId, int optionId);

    Observable<HttpResult> submitUpload(int cstId, int qaId, int fileId);
}

/*
 * Retrofit request declarations for the study screens: each method names a relative path that is
 * resolved against the client's base URL. GET calls send their ints as query parameters, and POST
 * calls send form-encoded fields or one multipart part. Every answer is the server's HttpResult
 * envelope inside an RxJava Observable, and the request runs only when that Observable is
 * subscribed. Calls whose answer carries no data use the raw HttpResult type.
 */
package app.shared.core.api;

import com.zendavo.chinese.http.model.AllSeriesBean;
import com.zendavo.chinese.http.model.AllSyllabusBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.IntelDialCodeBean;
import com.zendavo.chinese.http.model.PunchBean;
import com.zendavo.chinese.http.model.ReciteBean;
import com.zendavo.chinese.http.model.ReciteCompBean;
import com.zendavo.chinese.http.model.ReciteCosplayBean;
import com.zendavo.chinese.http.model.ReciteReportBean;
import com.zendavo.chinese.http.model.ReciteSentBean;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.http.model.SpeechBean;
import com.zendavo.chinese.http.model.SpeechReportBean;
import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.http.model.TopicQaBean;
import com.zendavo.chinese.http.model.TopicReportBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.http.model.UserBean;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The study requests of the series pages (series, syllabus, read-sign, recite, speech, topic, mine)
 * and the dial codes of the region picker. A recording is handed in as the book's cbs id, the
 * sentence or line it reads, and the id of the uploaded audio, the order the fragments pass them in.
 */
public interface ApiService {
    /**
     * Each map entry becomes one query parameter. Retrofit rejects a null map, key or value with
     * an exception instead of sending the request.
     */
    @GET("getAllSeries")
    Observable<HttpResult<AllSeriesBean>> getAllSeries(@QueryMap HashMap<String, String> queryMap);

    @GET("getSeriesBook")
    Observable<HttpResult<SeriesBookBean>> getSeriesBook(@Query("series_id") int seriesId);

    @GET("getAllSyllabus")
    Observable<HttpResult<AllSyllabusBean>> getAllSyllabus(@Query("book_id") int bookId);

    @GET("getPunchInfo")
    Observable<HttpResult<PunchBean>> getPunchInfo(@Query("cbs_id") int cbsId);

    /**
     * Retrofit expands the array into one field per element, all named ids[], so {3, 7} is sent as
     * ids[]=3&ids[]=7. Null elements are skipped.
     */
    @FormUrlEncoded
    @POST("submitReadSign")
    Observable<HttpResult> submitReadSign(@Field("cbs_id") int cbsId, @Field("ids[]") Integer[] ids);

    /**
     * The part must carry its own form name and file body, because the Part annotation gives no
     * name here.
     */
    @Multipart
    @POST("uploadFile")
    Observable<HttpResult<UploadBean>> uploadFile(@Part MultipartBody.Part file);

    /**
     * Same multipart shape as uploadFile, sent to a separate endpoint.
     */
    @Multipart
    @POST("uploadUserFile")
    Observable<HttpResult<UploadBean>> uploadUserFile(@Part MultipartBody.Part file);

    /**
     * The server fetches the file from this address itself, so no file bytes go in the body.
     */
    @FormUrlEncoded
    @POST("uploadByUrl")
    Observable<HttpResult<UrlUploadBean>> uploadByUrl(@Field("url") String url);

    /** Makes an uploaded picture (its upload id) the user's avatar. */
    @FormUrlEncoded
    @POST("requestMineData")
    Observable<HttpResult> requestMineData(@Field("file_id") int fileId);

    /**
     * No parameters are sent; the user comes from the authorization header.
     */
    @GET("getUserInfo")
    Observable<HttpResult<UserBean>> getUserInfo();

    @GET("getRecite")
    Observable<HttpResult<ReciteBean>> getRecite(@Query("qa_id") int qaId);

    @GET("getReciteSent")
    Observable<HttpResult<ReciteSentBean>> getReciteSent(@Query("sent_id") int sentId);

    /**
     * The three ints go out as the form fields cbs_id, item_id and audio_id, in that order.
     */
    @FormUrlEncoded
    @POST("submitReciteSent")
    Observable<HttpResult> submitReciteSent(@Field("cbs_id") int cbsId, @Field("item_id") int itemId, @Field("audio_id") int audioId);

    @GET("getReciteComp")
    Observable<HttpResult<ReciteCompBean>> getReciteComp(@Query("quiz_id") int quizId);

    /**
     * Takes the same three fields as submitReciteSent and submitRecite but posts to its own
     * endpoint. Swapping these calls sends the recording to the wrong kind of exercise.
     */
    @FormUrlEncoded
    @POST("saveReciteResult")
    Observable<HttpResult> saveReciteResult(@Field("cbs_id") int cbsId, @Field("item_id") int itemId, @Field("audio_id") int audioId);

    @GET("getReciteCosplay")
    Observable<HttpResult<ReciteCosplayBean>> getReciteCosplay(@Query("quiz_id") int quizId);

    @FormUrlEncoded
    @POST("submitRecite")
    Observable<HttpResult> submitRecite(@Field("cbs_id") int cbsId, @Field("item_id") int itemId, @Field("audio_id") int audioId);

    @GET("getReciteReport")
    Observable<HttpResult<ReciteReportBean>> getReciteReport(@Query("quiz_id") int quizId);

    @GET("getSpeech")
    Observable<HttpResult<SpeechBean>> getSpeech(@Query("qa_id") int qaId);

    /**
     * Takes the same field layout as the recite submissions.
     */
    @FormUrlEncoded
    @POST("submitSpeech")
    Observable<HttpResult> submitSpeech(@Field("cbs_id") int cbsId, @Field("item_id") int itemId, @Field("audio_id") int audioId);

    @GET("getSpeechReport")
    Observable<HttpResult<SpeechReportBean>> getSpeechReport(@Query("quiz_id") int quizId);

    @GET("getTopic")
    Observable<HttpResult<TopicBean>> getTopic(@Query("quiz_id") int quizId);

    @GET("getTopicQa")
    Observable<HttpResult<TopicQaBean>> getTopicQa(@Query("qa_id") int qaId);

    /**
     * answer and is_collect are plain ints; the server reads their meaning.
     */
    @FormUrlEncoded
    @POST("submitTopic")
    Observable<HttpResult> submitTopic(@Field("qa_id") int qaId, @Field("answer") int answer, @Field("is_collect") int isCollect);

    /**
     * Sends the finished quiz totals: the student's quiz id, the total score and the time used.
     */
    @FormUrlEncoded
    @POST("submitTopicAnswers")
    Observable<HttpResult> submitTopicAnswers(@Field("stu_quiz_id") int stuQuizId, @Field("total_score") int totalScore, @Field("used_time") int usedTime);

    @GET("getTopicReport")
    Observable<HttpResult<TopicReportBean>> getTopicReport(@Query("quiz_id") int quizId);

    /**
     * status is passed through as given, which lets the server filter which dial codes it returns.
     */
    @GET("getDialCodes")
    Observable<HttpResult<IntelDialCodeBean>> getDialCodes(@Query("status") int status);
}

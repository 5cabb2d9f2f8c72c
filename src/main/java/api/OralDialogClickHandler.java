/*
 * Declares the app's server calls as a Retrofit interface, grouped into account, courses and
 * classes, replays and reviews, tests, and achievements. Each method names a path relative to the
 * client's base URL and returns an RxJava Observable of HttpResult around a response bean; the
 * request is sent on subscription, and again for each new subscriber. POST methods, all marked
 * FormUrlEncoded, send their Field arguments as a form body, while GET methods append Query
 * arguments to the URL. The annotation key, not the Java parameter name, is what the server
 * receives, and boxed Integer arguments left null are omitted while int arguments are always sent.
 */
package api;

import com.zendavo.chinese.http.model.AchievementBSBean;
import com.zendavo.chinese.http.model.AchievementBVBean;
import com.zendavo.chinese.http.model.AchievementBean;
import com.zendavo.chinese.http.model.AnswerBean;
import com.zendavo.chinese.http.model.BookSeriesBean;
import com.zendavo.chinese.http.model.CommonBean;
import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.CourseBookUnitsBean;
import com.zendavo.chinese.http.model.CourseBooksBean;
import com.zendavo.chinese.http.model.CourseReview;
import com.zendavo.chinese.http.model.CourseStatisticsBean;
import com.zendavo.chinese.http.model.CourseWareBean;
import com.zendavo.chinese.http.model.CustomerServiceBean;
import com.zendavo.chinese.http.model.ErrorQuestionBean;
import com.zendavo.chinese.http.model.ErrorQuestioningBean;
import com.zendavo.chinese.http.model.EvaluationBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.IntroduceSurveyBean;
import com.zendavo.chinese.http.model.JYTokenBean;
import com.zendavo.chinese.http.model.JoinClassBean;
import com.zendavo.chinese.http.model.JoinOcClassBean;
import com.zendavo.chinese.http.model.LoginBean;
import com.zendavo.chinese.http.model.MedalDetailBean;
import com.zendavo.chinese.http.model.MedalHonorBean;
import com.zendavo.chinese.http.model.MedalResultBean;
import com.zendavo.chinese.http.model.ReadingGuideBean;
import com.zendavo.chinese.http.model.ReadingGuideUnitBean;
import com.zendavo.chinese.http.model.ReadingPlanBean;
import com.zendavo.chinese.http.model.ReplayBean;
import com.zendavo.chinese.http.model.ReviewBean;
import com.zendavo.chinese.http.model.ReviewPaperBean;
import com.zendavo.chinese.http.model.SuccessBean;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.TestBean;
import com.zendavo.chinese.http.model.TestDetailBean;
import com.zendavo.chinese.http.model.TestReportBean;
import com.zendavo.chinese.http.model.TestReportDetailBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.http.model.UnitPaperBean;
import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.http.model.UserBean;
import com.zendavo.chinese.http.model.VcodeBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The main app's server: login and account, courses and classes, reviews, tests, achievements.
 * platform and appId are the fixed 2 and 40 the models send; deviceId is the device's id.
 */
public interface OralDialogClickHandler {

    // ---- account ----
    @FormUrlEncoded
    @POST("getVerifyCode")
    Observable<HttpResult<VcodeBean>> getVerifyCode(@Field("phone") String phone, @Field("account_type") String accountType,
            @Field("area_code") String areaCode, @Field("country_abbr") String countryAbbr, @Field("captcha") String captcha,
            @Field("type") int type);

    /**
     * Takes the same six form fields as getVerifyCode and returns the same VcodeBean; only the
     * path differs, so a caller can switch between them without changing its arguments.
     */
    @FormUrlEncoded
    @POST("getVerifyCodeByPhone")
    Observable<HttpResult<VcodeBean>> getVerifyCodeByPhone(@Field("phone") String phone, @Field("account_type") String accountType,
            @Field("area_code") String areaCode, @Field("country_abbr") String countryAbbr, @Field("captcha") String captcha,
            @Field("type") int type);

    /**
     * Unlike login, sends vcode_token and vcode instead of account_type and password; platform and
     * app_id are ints, so both are always in the form.
     */
    @FormUrlEncoded
    @POST("loginWithVerifyCode")
    Observable<HttpResult<LoginBean>> loginWithVerifyCode(@Field("phone") String phone, @Field("vcode_token") String vcodeToken,
            @Field("vcode") String vcode, @Field("platform") int platform, @Field("app_id") int appId,
            @Field("device_id") String deviceId, @Field("area_code") String areaCode);

    /**
     * The password travels as the plain password field of the POST body; a null accountType or
     * areaCode drops that key from the form.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<HttpResult<LoginBean>> login(@Field("phone") String phone, @Field("account_type") String accountType,
            @Field("password") String password, @Field("platform") int platform, @Field("app_id") int appId,
            @Field("device_id") String deviceId, @Field("area_code") String areaCode);

    /**
     * Sends no password or verify code: phone, captcha, platform, app_id, device_id and area_code
     * make up the whole form.
     */
    @FormUrlEncoded
    @POST("loginOneKey")
    Observable<HttpResult<LoginBean>> loginOneKey(@Field("phone") String phone, @Field("captcha") String captcha,
            @Field("platform") int platform, @Field("app_id") int appId, @Field("device_id") String deviceId,
            @Field("area_code") String areaCode);

    /**
     * Twelve form fields, bound by key in argument order from phone to account_type; id_card_front
     * is a String, so any image reference must already be text before this call.
     */
    @FormUrlEncoded
    @POST("register")
    Observable<HttpResult<LoginBean>> register(@Field("phone") String phone, @Field("vcode") String vcode,
            @Field("captcha") String captcha, @Field("name") String name, @Field("gender") String gender,
            @Field("area_code") String areaCode, @Field("area_label") String areaLabel, @Field("id_card_front") String idCardFront,
            @Field("platform") int platform, @Field("app_id") int appId, @Field("device_id") String deviceId,
            @Field("account_type") String accountType);

    /**
     * Sends no new password field, only phone, vcode_token and vcode, and gets back a SuccessBean.
     */
    @FormUrlEncoded
    @POST("resetPassword")
    Observable<HttpResult<SuccessBean>> resetPassword(@Field("phone") String phone, @Field("vcode_token") String vcodeToken,
            @Field("vcode") String vcode);

    /**
     * Sends both origin_password and password in the form body, next to captcha, account_type and
     * area_code.
     */
    @FormUrlEncoded
    @POST("updatePassword")
    Observable<HttpResult<SuccessBean>> updatePassword(@Field("phone") String phone, @Field("origin_password") String originPassword,
            @Field("password") String password, @Field("captcha") String captcha, @Field("account_type") String accountType,
            @Field("area_code") String areaCode);

    /**
     * Keyed by open_id rather than by a user id; phone, vcode and area_code complete the form.
     */
    @FormUrlEncoded
    @POST("bindPhone")
    Observable<HttpResult<SuccessBean>> bindPhone(@Field("open_id") String openId, @Field("phone") String phone,
            @Field("vcode") String vcode, @Field("area_code") String areaCode);

    /**
     * A GET with one int query, so type 1 gives getJYToken?type=1; the key is always present.
     */
    @GET("getJYToken")
    Observable<HttpResult<JYTokenBean>> getJYToken(@Query("type") int type);

    /**
     * Returns a LoginBean, the same type as the login calls, built from only platform and app_id
     * in the query string.
     */
    @GET("getLoginRecords")
    Observable<HttpResult<LoginBean>> getLoginRecords(@Query("platform") int platform, @Query("app_id") int appId);

    @GET("getIntroduceSurvey")
    Observable<HttpResult<IntroduceSurveyBean>> getIntroduceSurvey();

    @GET("getUserInfo")
    Observable<HttpResult<UserBean>> getUserInfo();

    @GET("getUrlUpload")
    Observable<HttpResult<UrlUploadBean>> getUrlUpload();

    /**
     * Shares UrlUploadBean with getUrlUpload but is a form POST whose only field is file_dir.
     */
    @FormUrlEncoded
    @POST("uploadUrl")
    Observable<HttpResult<UrlUploadBean>> uploadUrl(@Field("file_dir") String fileDir);

    @GET("getCustomerService")
    Observable<HttpResult<CustomerServiceBean>> getCustomerService();

    /**
     * Returns CommonBean, the same type as getCommonData below, but as a GET keyed by platform and
     * app_id.
     */
    @GET("getCommon")
    Observable<HttpResult<CommonBean>> getCommon(@Query("platform") int platform, @Query("app_id") int appId);

    // ---- courses and classes ----
    @GET("getCourse")
    Observable<HttpResult<CourseBean>> getCourse();

    /**
     * Sends the device's brand, model and sdk as strings alongside class_id, device_id, platform
     * and app_id; class_id is an int, so every call carries it.
     */
    @FormUrlEncoded
    @POST("joinClass")
    Observable<HttpResult<JoinClassBean>> joinClass(@Field("class_id") int classId, @Field("device_id") String deviceId,
            @Field("brand") String brand, @Field("model") String model, @Field("sdk") String sdk,
            @Field("platform") int platform, @Field("app_id") int appId);

    /**
     * Unlike joinClass, the class is named by a String class_code plus course_type, and the result
     * is JoinOcClassBean.
     */
    @FormUrlEncoded
    @POST("joinOcClass")
    Observable<HttpResult<JoinOcClassBean>> joinOcClass(@Field("class_code") String classCode, @Field("course_type") String courseType,
            @Field("device_id") String deviceId, @Field("brand") String brand, @Field("model") String model, @Field("sdk") String sdk,
            @Field("platform") int platform, @Field("app_id") int appId);

    @GET("getReadingPlan")
    Observable<HttpResult<ReadingPlanBean>> getReadingPlan(@Query("course_id") int courseId);

    /**
     * Same course_id query as getReadingPlan; the two differ only in path and response bean.
     */
    @GET("getReadingGuide")
    Observable<HttpResult<ReadingGuideBean>> getReadingGuide(@Query("course_id") int courseId);

    /**
     * All four arguments are boxed, so any left null drops its key; they bind by position to
     * bs_id, bu_id, page and page_size. With (7, 2, null, 20) the query is
     * bs_id=7&bu_id=2&page_size=20.
     */
    @GET("getReadingGuideUnit")
    Observable<HttpResult<ReadingGuideUnitBean>> getReadingGuideUnit(@Query("bs_id") Integer courseId, @Query("bu_id") Integer unitId,
            @Query("page") Integer stageType, @Query("page_size") Integer audioType);

    /**
     * A POST rather than a GET, with plan_id as the single form field.
     */
    @FormUrlEncoded
    @POST("getCommonData")
    Observable<HttpResult<CommonBean>> getCommonData(@Field("plan_id") int id);

    /**
     * course_id goes as a String here, while other calls pass it as an int; in the URL it is text
     * either way.
     */
    @GET("getCourseWare")
    Observable<HttpResult<CourseWareBean>> getCourseWare(@Query("course_id") String productCode);

    /**
     * Every argument is a primitive int, so bs_id, stage, page_size and limit are always in the
     * URL, zero included.
     */
    @GET("getCourseWareUnits")
    Observable<HttpResult<CourseBooksBean>> getCourseWareUnits(@Query("bs_id") int productCode, @Query("stage") int stage,
            @Query("page_size") int pageSize, @Query("limit") int limit);

    /**
     * Five int queries bind in order to bv_id, stage, page, page_size and limit; the third
     * argument, named unitId, is sent as page.
     */
    @GET("getCourseWareUnit")
    Observable<HttpResult<CourseBookUnitsBean>> getCourseWareUnit(@Query("bv_id") int productCode, @Query("stage") int stage,
            @Query("page") int unitId, @Query("page_size") int pageSize, @Query("limit") int limit);

    /**
     * course_level and bs_id are boxed and dropped when null, while stage and limit are always
     * sent; (null, 1, 4, 10) gives stage=1&bs_id=4&limit=10.
     */
    @GET("getCourseBooks")
    Observable<HttpResult<CourseBooksBean>> getCourseBooks(@Query("course_level") Integer courseLevel, @Query("stage") int stage,
            @Query("bs_id") Integer bookSeries, @Query("limit") int limit);

    @GET("getEvaluation")
    Observable<HttpResult<EvaluationBean>> getEvaluation(@Query("course_id") int courseId);

    // ---- replays and reviews ----
    @GET("getCourseReplayList")
    Observable<HttpResult<CourseBean>> getCourseReplayList(@Query("page") int page, @Query("page_size") int pageSize);

    /**
     * Same page and page_size as getCourseReplayList and the same CourseBean result; only the path
     * tells the two lists apart.
     */
    @GET("getCourseReviewList")
    Observable<HttpResult<CourseBean>> getCourseReviewList(@Query("page") int page, @Query("page_size") int pageSize);

    /**
     * Unlike the other course_id lookups, this one also sends platform and app_id.
     */
    @GET("getReplay")
    Observable<HttpResult<ReplayBean>> getReplay(@Query("course_id") int courseId, @Query("platform") int platform, @Query("app_id") int appId);

    @GET("getCourseReview")
    Observable<HttpResult<CourseReview>> getCourseReview(@Query("course_id") int courseId);

    /**
     * Arguments bind in order to status, bs_ids, bv_id, paper_type, page and page_size. Retrofit
     * expands the List into one bs_ids pair per element, so [3, 5] becomes bs_ids=3&bs_ids=5; a
     * null list or null boxed value leaves its key out.
     */
    @GET("getReview")
    Observable<HttpResult<ReviewBean>> getReview(@Query("status") Integer courseId, @Query("bs_ids") List<Integer> unitId,
            @Query("bv_id") Integer stageType, @Query("paper_type") Integer tag, @Query("page") Integer audioType,
            @Query("page_size") Integer reviewType);

    /**
     * Returns BookSeriesBean like getBookSeries; course_level is the only boxed argument and so
     * the only key that can be omitted.
     */
    @GET("getStudyRecords")
    Observable<HttpResult<BookSeriesBean>> getStudyRecords(@Query("stage") int stage, @Query("course_level") Integer courseLevel,
            @Query("page") int page, @Query("page_size") int pageSize, @Query("limit") int limit);

    /**
     * stu_paper_id is always sent; do_wrong is boxed and goes only when non-null.
     */
    @GET("getReviewPaper")
    Observable<HttpResult<ReviewPaperBean>> getReviewPaper(@Query("stu_paper_id") int courseId, @Query("do_wrong") Integer unitId);

    /**
     * A form POST of question_id and the answer text.
     */
    @FormUrlEncoded
    @POST("getAnswer")
    Observable<HttpResult<AnswerBean>> getAnswer(@Field("question_id") int questionId, @Field("answer") String answer);

    @GET("getErrorQuestioning")
    Observable<HttpResult<ErrorQuestioningBean>> getErrorQuestioning();

    /**
     * Sends no arguments and returns ErrorQuestioningBean, exactly like getErrorQuestioning; only
     * the path differs.
     */
    @GET("getErrorQuestioningPage")
    Observable<HttpResult<ErrorQuestioningBean>> getErrorQuestioningPage();

    /**
     * Both bs_id and bv_id are boxed, so either can be left out by passing null.
     */
    @GET("getErrorQuestion")
    Observable<HttpResult<ErrorQuestionBean>> getErrorQuestion(@Query("bs_id") Integer courseId, @Query("bv_id") Integer num);

    // ---- tests ----
    @GET("getTestMap")
    Observable<HttpResult<Map<String, Object>>> getTestMap();

    /**
     * The Object array is expanded like a list, one bs_ids pair per element converted to text, so
     * {2, 6} becomes bs_ids=2&bs_ids=6.
     */
    @GET("getBookSeries")
    Observable<HttpResult<BookSeriesBean>> getBookSeries(@Query("stage") int stage, @Query("bs_ids") Object[] courseLevels,
            @Query("page") int page, @Query("page_size") int pageSize, @Query("limit") int limit);

    /**
     * bs_id and stage are boxed and optional, page and page_size are ints and always sent; by
     * position, year goes as stage and tag as page.
     */
    @GET("getTestList")
    Observable<HttpResult<TestBean>> getTestList(@Query("bs_id") Integer courseId, @Query("stage") Integer year,
            @Query("page") int tag, @Query("page_size") int pageSize);

    /**
     * Same four keys as getTestList but the result is TestReportBean.
     */
    @GET("getTestListPage")
    Observable<HttpResult<TestReportBean>> getTestListPage(@Query("bs_id") Integer courseId, @Query("stage") Integer unitId,
            @Query("page") int page, @Query("page_size") int pageSize);

    @FormUrlEncoded
    @POST("getTestAdd")
    Observable<HttpResult<TestAddBean>> getTestAdd(@Field("paper_id") int testId);

    /**
     * Same single paper_id form field and TestAddBean result as getTestAdd; only the path differs.
     */
    @FormUrlEncoded
    @POST("getUserTestAdd")
    Observable<HttpResult<TestAddBean>> getUserTestAdd(@Field("paper_id") int testId);

    @GET("getTestDetail")
    Observable<HttpResult<TestDetailBean>> getTestDetail(@Query("stu_paper_id") int stuPaperId);

    /**
     * Unlike getReviewPaper, do_wrong is an int here, so it is always sent, 0 included.
     */
    @GET("getUnitPaper")
    Observable<HttpResult<UnitPaperBean>> getUnitPaper(@Query("stu_paper_id") int paperId, @Query("do_wrong") int unitId);

    /**
     * Returns only a SuccessBean; answer is a single String, so a multi-part answer must be packed
     * into text before the call.
     */
    @FormUrlEncoded
    @POST("submitTest")
    Observable<HttpResult<SuccessBean>> submitTest(@Field("answer_id") int answerId, @Field("answer") String answer);

    /**
     * Sends the paper id under the key id, whereas the score calls below use stu_paper_id.
     */
    @GET("getTestScore")
    Observable<HttpResult<TestScoreBean>> getTestScore(@Query("id") int stuPaperId);

    /**
     * This and the next two calls share the stu_paper_id query and the TestScoreBean result; only
     * the path differs.
     */
    @GET("getTestScoreDetail")
    Observable<HttpResult<TestScoreBean>> getTestScoreDetail(@Query("stu_paper_id") int stuPaperId);

    @GET("getTestScoreList")
    Observable<HttpResult<TestScoreBean>> getTestScoreList(@Query("stu_paper_id") int stuPaperId);

    @GET("getTestScoreRank")
    Observable<HttpResult<TestScoreBean>> getTestScoreRank(@Query("stu_paper_id") int stuPaperId);

    @GET("getTestReportDetail")
    Observable<HttpResult<TestReportDetailBean>> getTestReportDetail(@Query("stu_paper_id") int stuPaperId);

    // ---- achievements ----
    @GET("getCourseStatistics")
    Observable<HttpResult<CourseStatisticsBean>> getCourseStatistics();

    @GET("getAchievement")
    Observable<HttpResult<AchievementBean>> getAchievement();

    /**
     * bs_id is boxed; passing null sends getAchievementBs with no query at all.
     */
    @GET("getAchievementBs")
    Observable<HttpResult<AchievementBSBean>> getAchievementBs(@Query("bs_id") Integer bookSeries);

    @GET("getAchievementBv")
    Observable<HttpResult<AchievementBVBean>> getAchievementBv(@Query("bv_id") Integer achievementCode);

    /**
     * medal_id is boxed and is left out of the URL when null.
     */
    @GET("getMedalDetail")
    Observable<HttpResult<MedalDetailBean>> getMedalDetail(@Query("medal_id") Integer medalCode);

    @GET("getMedalHonors")
    Observable<HttpResult<MedalHonorBean>> getMedalHonors();

    /**
     * A form POST with medal_id; a null id leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("getMedalResult")
    Observable<HttpResult<MedalResultBean>> getMedalResult(@Field("medal_id") Integer medalCode);

    /**
     * Sends the level under bv_id rather than medal_id, and returns the same MedalResultBean.
     */
    @FormUrlEncoded
    @POST("getMedalResultByLevel")
    Observable<HttpResult<MedalResultBean>> getMedalResultByLevel(@Field("bv_id") Integer level);

    /**
     * Same field and result as getMedalResult; only the path differs.
     */
    @FormUrlEncoded
    @POST("getMedalResultByCode")
    Observable<HttpResult<MedalResultBean>> getMedalResultByCode(@Field("medal_id") Integer medalCode);
}

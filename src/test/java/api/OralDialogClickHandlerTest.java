/*
 * Drives the app's server interface against a local AppServer loaded from a JSON data file, using
 * a Retrofit service built over OkHttp with Gson and RxJava 2 adapters. Each test gets a fresh
 * server and service from setUp, and tearDown stops the server. One interceptor copies the token
 * field into the authorization header on every request. A test therefore signs in, stores the
 * returned authorization in token, and only then makes the calls that need it. The tests cover
 * password login, verify-code login, and answering and scoring a test paper.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.GsonBuilder;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.LoginBean;
import com.zendavo.chinese.http.model.SuccessBean;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.http.model.UserBean;
import com.zendavo.chinese.http.model.VcodeBean;
import com.zendavo.chinese.http.rx.HttpErrorCodeException;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import app.http.ResponseTransformer;
import server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The app's server interface against the stand-in server on loopback. Retrofit is built as
 * GlobalConfiguration builds it (the MVPArms stand-in is written in parallel): base URL from the
 * setting, the same timeouts and Gson options, and the token sent in "authorization" as
 * TokenHttpHandler sends it.
 */
public class OralDialogClickHandlerTest {
    private AppServer server;
    private OralDialogClickHandler service;
    /**
     * The interceptor reads this on each request, not when the client is built, so assigning it
     * after a login changes the header of every later call in the same test.
     */
    private String token = "";

    @Before
    public void setUp() throws Exception {
        // The base URL is read back from the started server, so the service below points at
        // whatever address it bound.
        server = new AppServer(Paths.get("stubs/server/data.json")).start(0);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(25, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("authorization", token).build()))
                .build();
        service = new Retrofit.Builder().baseUrl(server.baseUrl()).client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().enableComplexMapKeySerialization().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(OralDialogClickHandler.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordLoginHandsOutTheTokenLaterCallsNeed() {
        // No login has happened yet, so the server answers with code 3 instead of the 0 seen after
        // a login.
        assertEquals(3, service.getUserInfo().blockingFirst().getCode());

        // Through the app's transformer a refused login becomes the error its handler shows.
        Throwable wrong = service.login("13800000001", "1", "wrong", 2, 40, "device", "86")
                .compose(new ResponseTransformer<>()).test().assertError(HttpErrorCodeException.class).errors().get(0);
        // The transformer surfaces the server's result code in errorCode, here 2 for the wrong
        // password.
        assertEquals(2, ((HttpErrorCodeException) wrong).errorCode);
        // A second phone with its own password gets code 7, which differs from the wrong-password
        // code 2.
        assertEquals(7, service.login("13800000002", "1", "gone123", 2, 40, "device", "86").blockingFirst().getCode());

        HttpResult<LoginBean> login = service.login("13800000001", "1", "read123", 2, 40, "device", "86").blockingFirst();
        assertEquals(0, login.getCode());
        // Stored so that the interceptor sends it with getUserInfo on the next line; the same call
        // before login got code 3.
        token = login.getData().getAuthorization();
        HttpResult<UserBean> user = service.getUserInfo().blockingFirst();
        assertEquals(0, user.getCode());
        assertEquals("13800000001", user.getData().getPhone());
    }

    @Test
    public void codeLoginTakesOnlyTheCodeIssuedForThatPhone() {
        VcodeBean issued = service.getVerifyCode("13800000001", "1", "86", "CN", "captcha", 3).blockingFirst().getData();
        String code = server.issuedCode("13800000001");
        // Picks a code that always differs from the issued one: if the server issued 000000 the
        // guess is 111111, otherwise it is 000000.
        String other = code.equals("000000") ? "111111" : "000000";
        // The issued token with the wrong code is refused with code 2, and the same token still
        // succeeds with the right code on the next line, so a failed try does not use it up.
        assertEquals(2, service.loginWithVerifyCode("13800000001", issued.getToken(), other, 2, 40, "device", "86").blockingFirst().getCode());
        assertEquals(0, service.loginWithVerifyCode("13800000001", issued.getToken(), code, 2, 40, "device", "86").blockingFirst().getCode());
    }

    @Test
    public void answersAreCheckedAndTheFinishedPaperScored() {
        // Signs in directly and keeps the token for every call that follows.
        token = service.login("13800000001", "1", "read123", 2, 40, "device", "86").blockingFirst().getData().getAuthorization();
        TestAddBean attempt = service.getUserTestAdd(1).blockingFirst().getData();
        // Questions are addressed as the attempt id times 1000 plus 1, 2 and 3; for an attempt
        // with id 7 that gives 7001, 7002 and 7003.
        int first = attempt.getId() * 1000 + 1;
        SuccessBean right = service.submitTest(first, "B").blockingFirst().getData();
        assertEquals(1, right.getCorrect());
        // The answer is sent as the two letters CA and is still counted correct.
        SuccessBean bothLetters = service.submitTest(first + 1, "CA").blockingFirst().getData();
        assertEquals(1, bothLetters.getCorrect());
        SuccessBean wrong = service.submitTest(first + 2, "A").blockingFirst().getData();
        assertEquals(0, wrong.getCorrect());
        // A wrong answer's reply carries the expected letter.
        assertEquals("B", wrong.getCorrectAnswer());

        TestScoreBean.ResultBean result = service.getTestScoreList(attempt.getId()).blockingFirst().getData().getResult();
        // Two of the three submitted answers were correct, and the score asserted for them is 67
        // with level C.
        assertEquals(67, result.getStu_score());
        assertEquals("C", result.getLevel());
        assertEquals(1, result.getPaper_add_num());
        assertNotNull(result.getMedal());
        // The medal is first opened by its id through the code endpoint; after that,
        // getMedalResult reports it as unpacked 1.
        assertEquals(0, service.getMedalResultByCode(result.getMedal().getId()).blockingFirst().getCode());
        assertEquals(1, service.getMedalResult(result.getMedal().getId()).blockingFirst().getData().getMedal().getUnpacked());
    }
}

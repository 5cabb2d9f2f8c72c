/*
 * Global HTTP hooks that add the saved token to each outgoing request and watch JSON responses for
 * a session-ended code. Before a request, the token is read from the top activity's shared
 * preferences and sent as the authorization header. After a response, a JSON body whose code field
 * is 3 clears the stored user, starts the login screen as a fresh task and closes the app's other
 * activities. The response itself is returned unchanged.
 */
package app.http;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zendavo.chinese.mvp.ui.activity.LoginWithIntroduceActivity;
import com.jess.arms.http.GlobalHttpHandler;
import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DataHelper;

import app.click.UserManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenHttpHandler implements GlobalHttpHandler {

  @Override
  public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {

    Request.Builder builder = chain.request().newBuilder();

    String token = DataHelper.getStringSF(AppManager.getAppManager().getTopActivity(), "token");
    String authorization = "";
    // A missing or empty token still sends the header, with an empty value.
    if (!TextUtils.isEmpty(token)) authorization = token;
    builder.header("authorization", authorization);
    return builder.build();
  }

  @Override
  public Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response) {

    // An empty body has nothing to parse, so it is returned at once.
    if (TextUtils.isEmpty(httpResult)) return response;
    // code 为 3 时清除用户信息并回到登录页
    MediaType mediaType = response.body().contentType();
    if (RequestInterceptor.isJson(mediaType)){
      try {
        JSONObject jsonObject = new JSONObject(httpResult);

        // getInt throws JSONException when code is missing or not a number; the catch below then
        // leaves the response untouched.
        if(jsonObject.getInt("code")==3){
          Activity currActivity = AppManager.getAppManager().getTopActivity();
          Intent intent = new Intent(currActivity, LoginWithIntroduceActivity.class);
          UserManager.getInstance().setUser(null);
          // CLEAR_TASK only takes effect together with NEW_TASK, which makes the login screen the
          // sole activity of a new task.
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          ArmsUtils.startActivity(intent);
          AppManager.getAppManager().killAll();
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return response;
  }
}

/*
 * Turns annotated interface methods into asynchronous HTTP calls. create, request and requestPP
 * return dynamic proxies whose handler reads the base URL, message and callback from the first
 * three arguments, calls parseMethod to set the shared mRequestMethod and mUrl from a GET or POST
 * annotation, then hands the joined URL to an execute method. create sends through
 * AsyncHttpUrlConnection, while request and requestPP send through OkHttpUtils. Results reach the
 * caller only through the NetService.Respose callback, with code 0 on success and -2 on every
 * handled failure.
 */
package com.velmeren.base.net;

import android.text.TextUtils;
import android.util.Log;

import com.velmeren.utils.AsyncHttpUrlConnection;
import com.velmeren.utils.OkHttpUtils;
import com.velmeren.utils.TypeUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;

import thirdpatry.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import okhttp3.Call;
import okhttp3.Response;

public class Net {

    /**
     * Log tag shared by the android Log calls and the XLog calls.
     */
    private final String TAG = "net";

    /**
     * Set to "GET" or "POST" by parseMethodAnnotation and read right after parseMethod in each
     * proxy handler; a method carrying neither annotation leaves the value from the previous call.
     */
    private String mRequestMethod;
    /**
     * Path suffix for the current call: empty when the annotation value is empty, otherwise the
     * value with a leading slash, appended to the base URL.
     */
    private String mUrl;

    public Net() {

    }

    /**
     * Maps the two AsyncHttpUrlConnection events onto the callback: a transport error becomes
     * onError(-2, text), and a completed body is converted and passed to onSuccess with code 0 and
     * the original message.
     */
    private <T> void execute(final String requestMethod, final String url, final String message, final NetService.Respose<T> respose) {
        new AsyncHttpUrlConnection(requestMethod, url, message, new AsyncHttpUrlConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {
                XLog.i( requestMethod + " request error = " + errorMessage, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                respose.onError(-2, errorMessage);
            }

            @Override
            public void onHttpComplete(String response) {
                XLog.i(url + " notloglimite httprequest success = " + response, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                try {
                    // The callback's first type argument picks the result: if it is String the
                    // raw body is passed as is, otherwise (List<String> too) Gson parses it.
                    Type type = TypeUtil.getInterfaceType(respose, 0);
                    Object t = response;
                    if (type != String.class) {
                        t = new Gson().fromJson(response, type);
                    }
                    // Both the raw body and the converted value are passed, so a callback typed to
                    // a model still sees the original text; the cast to T is unchecked and relies
                    // on the callback's declared type.
                    respose.onSuccess(0, message, response, (T) t);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    respose.onError(-2, e.toString());
                }
            }
        }).send();
    }

    /**
     * Unlike execute, any HTTP status other than 200 counts as failure and is reported as
     * onError(-2, status), so a 404 reply gives the string "404" and its body is never read; the
     * message is not sent and is only echoed to onSuccess.
     */
    private <T> void executeGet(final String url, final String message, final NetService.Respose<T> respose) {
        OkHttpUtils.getInstance().getDataAsyn(url, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    respose.onError(-2, response.code() + "");
                } else {
                    // The body can be read only once, so its text is kept in res and reused for
                    // logging, parsing and the callback.
                    String res = response.body().string();
                    XLog.i(url + " notloglimite httprequest success = " + res, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    try {
                        Type type = TypeUtil.getInterfaceType(respose, 0);
                        Object t = res;
                        if (type != String.class) {
                            t = new Gson().fromJson(res, type);
                        }
                        respose.onSuccess(0, message, res, (T) t);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        respose.onError(-2, e.toString());
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                respose.onError(-2, e.toString());
                XLog.i("request failed " + e.toString(), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    /**
     * POST form of executeGet: the map is handed to OkHttpUtils.postDataAsyn as the request data,
     * and its toString form is what onSuccess receives as the message.
     */
    private <T> void executePost(final String url, final Map<String, String> message, final NetService.Respose<T> respose) {
        OkHttpUtils.getInstance().postDataAsyn(url, message, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    respose.onError(-2, response.code() + "");
                } else {
                    String res = response.body().string();
                    XLog.i(url + " notloglimite httprequest success = " + res, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    try {
                        Type type = TypeUtil.getInterfaceType(respose, 0);
                        Object t = res;
                        if (type != String.class) {
                            t = new Gson().fromJson(res, type);
                        }
                        respose.onSuccess(0, message.toString(), res, (T) t);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        respose.onError(-2, e.toString());
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                respose.onError(-2, e.toString());
                XLog.i("request failed", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    /**
     * Same flow as executePost, except that on success it also reads the Date response header and
     * passes it to the five-argument onSuccess; OkHttp returns null for an absent header, so the
     * date can be null.
     */
    private <T> void executePostPP(final String url, final Map<String, String> message, final NetService.Respose<T> respose) {
        OkHttpUtils.getInstance().postDataAsyn(url, message, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    respose.onError(-2, response.code() + "");
                } else {
                    String res = response.body().string();
                    XLog.i(url + " notloglimite httprequest success = " + res, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    try {
                        Type type = TypeUtil.getInterfaceType(respose, 0);
                        Object t = res;
                        if (type != String.class) {
                            t = new Gson().fromJson(res, type);
                        }
                        String data = response.headers().get("Date");
                        respose.onSuccess(0, message.toString(), res, (T) t, data);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        respose.onError(-2, e.toString());
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                respose.onError(-2, e.toString());
                XLog.i("request failed", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    /**
     * Fills mRequestMethod and mUrl from the method's annotations, then visits each parameter's
     * generic type together with its annotations, matched by index.
     */
    private void parseMethod(Method method) {
        Annotation[] annotations = method.getAnnotations();
        Type[] genericParameterTypes = method.getGenericParameterTypes();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (Annotation annotation : annotations) {
            parseMethodAnnotation(annotation);
        }
        for (int i = 0; parameterAnnotations != null & i < parameterAnnotations.length; i++) {
            parseParameterAnnotation(genericParameterTypes[i], parameterAnnotations[i]);
        }
    }

    private void parseMethodAnnotation(Annotation annotation) {
        String value = "";
        if (annotation instanceof GET) {
            mRequestMethod = "GET";
            value = ((GET)annotation).value();
        } else if (annotation instanceof POST) {
            mRequestMethod = "POST";
            value = ((POST)annotation).value();
        } else {
            return;
        }
        mUrl = TextUtils.isEmpty(value) ? "" : "/" + value;
    }

    /**
     * Only logs an empty message when a parameter carries Body; parameter annotations do not
     * change the request.
     */
    private void parseParameterAnnotation(Type type, Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Body) {
                Log.i(TAG, "");
            }
        }
    }

    /**
     * Each interface method must take the base URL String, the message String and a
     * NetService.Respose callback in that order, since the handler casts args[0] to args[2]
     * directly; the proxy always returns null, so the outcome arrives only through the callback.
     */
    public synchronized <T> T create(final Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {
                        Log.i(TAG, "proxy = " + proxy.getClass() + "method = " + method);
                        for (int i = 0; i < args.length; i++) {
                            Log.i(TAG, "args = " + args[i]);
                        }
                        String baseUrl = (String) args[0];
                        String message = (String) args[1];
                        final NetService.Respose respose = (NetService.Respose) args[2];
                        // Must run before mRequestMethod and mUrl are read, since they hold
                        // whatever the last parsed method set; with base URL B and @POST("login")
                        // the request goes to B + "/login".
                        parseMethod(method);
                        execute(mRequestMethod, baseUrl + mUrl, message, respose);
                        return null;
                    }
                });
    }

    /**
     * Like create, but sends through OkHttpUtils and picks the second argument's type by verb: a
     * Map of form fields for POST, a String for GET.
     */
    public synchronized <T> T request(final Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {
                        Log.i(TAG, "proxy = " + proxy.getClass() + "method = " + method);
                        for (int i = 0; i < args.length; i++) {
                            Log.i(TAG, "args = " + args[i]);
                        }
                        String baseUrl = (String) args[0];
                        final NetService.Respose respose = (NetService.Respose) args[2];
                        parseMethod(method);
                        // When mRequestMethod is neither "POST" nor "GET", no request is made and
                        // the callback is never invoked.
                        if (TextUtils.equals("POST", mRequestMethod)) {
                            Map message = (Map) args[1];
                            executePost(baseUrl + mUrl, message, respose);
                        } else if (TextUtils.equals("GET", mRequestMethod)) {
                            String message = (String) args[1];
                            executeGet(baseUrl + mUrl, message, respose);
                        }
                        return null;
                    }
                });
    }
    /**
     * Same as request except that POST goes through executePostPP, so only POST calls receive the
     * Date header; GET calls still use executeGet and the four-argument onSuccess.
     */
    public synchronized <T> T requestPP(final Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {
                        Log.i(TAG, "proxy = " + proxy.getClass() + "method = " + method);
                        for (int i = 0; i < args.length; i++) {
                            Log.i(TAG, "args = " + args[i]);
                        }
                        String baseUrl = (String) args[0];
                        final NetService.Respose respose = (NetService.Respose) args[2];
                        parseMethod(method);
                        if (TextUtils.equals("POST", mRequestMethod)) {
                            Map message = (Map) args[1];
                            executePostPP(baseUrl + mUrl, message, respose);
                        } else if (TextUtils.equals("GET", mRequestMethod)) {
                            String message = (String) args[1];
                            executeGet(baseUrl + mUrl, message, respose);
                        }
                        return null;
                    }
                });
    }


}

/*
 * Supplies the app's network, JSON and image-loading settings to the framework through its
 * ConfigModule hooks, and registers one extra lifecycle callback each for the app, its activities
 * and its fragments. applyOptions fills the given builder in one chain: base URL, OkHttp timeouts,
 * an offline check, response and error handlers, Gson options, Glide image loading and the log
 * level. The inject methods only append to the lists they receive, and the class keeps no state of
 * its own.
 */
package com.zendavo.chinese.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;

import com.zendavo.chinese.http.rx.HttpNoNetException;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.imageloader.glide.GlideImageLoaderStrategy;
import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.utils.DataHelper;
import com.jess.arms.utils.DeviceUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.click.AppLifecycleDelegate;
import app.click.EyeProtectCallbacks;
import app.click.FragmentViewListener;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.http.ResponseErrorHandler;
import app.http.TokenHttpHandler;

/**
 * Marked to be kept so code shrinking does not remove or rename the class.
 */
@Keep
public class GlobalConfiguration implements ConfigModule {

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

        // A saved base_url is used first; when it is null or has length zero, the built-in default
        // below is used.
        String BASE_URL = DataHelper.getStringSF(context, "base_url");
        if (TextUtils.isEmpty(BASE_URL)) {
            BASE_URL = "https://service.example";
        }

        builder.baseurl(BASE_URL)
                .okhttpConfiguration((context1, okhttpBuilder) -> {
                    // Connecting gives up after 25 s, and each socket read or write may wait up to
                    // 30 s.
                    okhttpBuilder.connectTimeout(25, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS);
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Runs for every request before the chain continues, so with no connection
                        // the call ends at once with HttpNoNetException instead of waiting out the
                        // 25 s connect timeout; the check uses the context passed to applyOptions.
                        if (!DeviceUtils.hasInternet(context)) {
                            throw new HttpNoNetException();
                        } else {
                            Request request = chain.request();
                            return chain.proceed(request);
                        }
                    }
                })
                .globalHttpHandler(new TokenHttpHandler())//这里可以提供一个全局处理http响应结果的处理类,这里可以比客户端提前一步拿到服务器返回的结果,可以做一些对服务器返回结果的统一处理
                .responseErrorListener(new ResponseErrorHandler())//用来处理请求失败的回调
                .gsonConfiguration((context1, gsonBuilder) -> {
                    // serializeNulls writes null fields as explicit JSON nulls instead of dropping
                    // them; complex map key serialization writes maps with object keys as arrays
                    // of key-value pairs instead of using each key's toString.
                    gsonBuilder.serializeNulls().enableComplexMapKeySerialization();
                })
                .imageLoaderStrategy(new GlideImageLoaderStrategy())
                .printHttpLogLevel(RequestInterceptor.Level.NONE); //打印 Http 请求和和响应日志信息的方式
    }

    /**
     * @param lifecycles {@link EyeProtectCallbacks}
     */
    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        // Appends rather than replaces, so entries the list already holds stay registered; the app
        // and fragment hooks below follow the same pattern.
        lifecycles.add(new EyeProtectCallbacks());
    }

    /**
     * @param context {@link Application}
     * @param lifecycles {@link AppLifecycleDelegate}
     */
    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        lifecycles.add(new AppLifecycleDelegate());
    }

    /**
     * @param context {@link Application}
     * @param lifecycles {@link FragmentViewListener}
     */
    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        lifecycles.add(new FragmentViewListener());
    }

}

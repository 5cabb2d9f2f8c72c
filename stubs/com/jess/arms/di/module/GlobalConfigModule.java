/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.di.module;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.jess.arms.http.GlobalHttpHandler;
import com.jess.arms.http.imageloader.BaseImageLoaderStrategy;
import com.jess.arms.http.log.RequestInterceptor;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/** The options a ConfigModule sets through its Builder: server, HTTP client, Gson, images. */
public final class GlobalConfigModule {
    /** Lets a ConfigModule change the OkHttp client before it is built. */
    public interface OkhttpConfiguration {
        void configOkhttp(@NonNull Context context, @NonNull OkHttpClient.Builder builder);
    }

    /** Lets a ConfigModule change the Gson options before Gson is built. */
    public interface GsonConfiguration {
        void configGson(@NonNull Context context, @NonNull GsonBuilder builder);
    }

    private final HttpUrl apiUrl;
    private final List<Interceptor> interceptors;
    private final GlobalHttpHandler handler;
    private final ResponseErrorListener errorListener;
    private final BaseImageLoaderStrategy loaderStrategy;
    private final OkhttpConfiguration okhttpConfiguration;
    private final GsonConfiguration gsonConfiguration;
    private final RequestInterceptor.Level printHttpLogLevel;

    private GlobalConfigModule(Builder builder) {
        this.apiUrl = builder.apiUrl;
        this.interceptors = builder.interceptors;
        this.handler = builder.handler;
        this.errorListener = builder.responseErrorListener;
        this.loaderStrategy = builder.loaderStrategy;
        this.okhttpConfiguration = builder.okhttpConfiguration;
        this.gsonConfiguration = builder.gsonConfiguration;
        this.printHttpLogLevel = builder.printHttpLogLevel;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The server's base URL; without one set, the start fails here as it would on any request. */
    public HttpUrl provideBaseUrl() {
        // With no base URL set, this stub throws, while MVPArms falls back to a base URL callback
        // or a built-in default.
        if (apiUrl == null) throw new IllegalStateException("baseurl is required");
        return apiUrl;
    }

    public List<Interceptor> provideInterceptors() {
        return interceptors;
    }

    @Nullable
    public GlobalHttpHandler provideGlobalHttpHandler() {
        return handler;
    }

    public ResponseErrorListener provideResponseErrorListener() {
        return errorListener == null ? ResponseErrorListener.EMPTY : errorListener;
    }

    @Nullable
    public BaseImageLoaderStrategy provideImageLoaderStrategy() {
        return loaderStrategy;
    }

    @Nullable
    public OkhttpConfiguration provideOkhttpConfiguration() {
        return okhttpConfiguration;
    }

    @Nullable
    public GsonConfiguration provideGsonConfiguration() {
        return gsonConfiguration;
    }

    public RequestInterceptor.Level providePrintHttpLogLevel() {
        return printHttpLogLevel == null ? RequestInterceptor.Level.ALL : printHttpLogLevel;
    }

    public static final class Builder {
        private HttpUrl apiUrl;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private GlobalHttpHandler handler;
        private ResponseErrorListener responseErrorListener;
        private BaseImageLoaderStrategy loaderStrategy;
        private OkhttpConfiguration okhttpConfiguration;
        private GsonConfiguration gsonConfiguration;
        private RequestInterceptor.Level printHttpLogLevel;

        private Builder() {
        }

        public Builder baseurl(String baseUrl) {
            // MVPArms only rejects an empty string and parses the URL as given, so a malformed URL
            // yields null there. This stub also rejects blank text, appends a trailing slash, and
            // lets HttpUrl.get throw on a malformed URL.
            if (baseUrl == null || baseUrl.trim().isEmpty()) {
                throw new NullPointerException("BaseUrl can not be empty");
            }
            this.apiUrl = HttpUrl.get(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        public Builder globalHttpHandler(GlobalHttpHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.responseErrorListener = listener;
            return this;
        }

        public Builder imageLoaderStrategy(BaseImageLoaderStrategy loaderStrategy) {
            this.loaderStrategy = loaderStrategy;
            return this;
        }

        public Builder okhttpConfiguration(OkhttpConfiguration okhttpConfiguration) {
            this.okhttpConfiguration = okhttpConfiguration;
            return this;
        }

        public Builder gsonConfiguration(GsonConfiguration gsonConfiguration) {
            this.gsonConfiguration = gsonConfiguration;
            return this;
        }

        public Builder printHttpLogLevel(RequestInterceptor.Level printHttpLogLevel) {
            this.printHttpLogLevel = printHttpLogLevel;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}

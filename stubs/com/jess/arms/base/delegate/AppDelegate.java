/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.base.delegate;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.http.log.RequestInterceptor;
import com.jess.arms.integration.ActivityLifecycle;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.ManifestParser;
import com.jess.arms.integration.RepositoryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Does the Application's work: reads the ConfigModules from the manifest, applies their options,
 * builds the AppComponent and registers their app, activity and fragment lifecycle callbacks.
 */
public class AppDelegate implements App, AppLifecycles {
    private static final int TIME_OUT = 10;

    private Application mApplication;
    private AppComponent mAppComponent;
    private final List<ConfigModule> mModules;
    private final List<AppLifecycles> mAppLifecycles = new ArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> mActivityLifecycles = new ArrayList<>();
    private final List<FragmentManager.FragmentLifecycleCallbacks> mFragmentLifecycles = new ArrayList<>();
    private Application.ActivityLifecycleCallbacks mActivityLifecycle;

    public AppDelegate(@NonNull Context context) {
        this.mModules = new ManifestParser(context).parse();
        for (ConfigModule module : mModules) {
            module.injectAppLifecycle(context, mAppLifecycles);
            module.injectActivityLifecycle(context, mActivityLifecycles);
        }
    }

    @Override
    public void attachBaseContext(@NonNull Context base) {
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate(@NonNull Application application) {
        this.mApplication = application;
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        for (ConfigModule module : mModules) {
            module.applyOptions(application, builder);
        }
        GlobalConfigModule config = builder.build();
        for (ConfigModule module : mModules) {
            module.injectFragmentLifecycle(application, mFragmentLifecycles);
        }
        AppManager appManager = AppManager.getAppManager().init(application);
        mAppComponent = new Component(application, config, appManager);

        // Unlike MVPArms, only this framework callback and the modules' own callbacks are
        // registered here, with no RxLifecycle activity callback and no ComponentCallbacks for
        // memory events.
        mActivityLifecycle = new ActivityLifecycle(appManager, mFragmentLifecycles);
        application.registerActivityLifecycleCallbacks(mActivityLifecycle);
        for (Application.ActivityLifecycleCallbacks lifecycle : mActivityLifecycles) {
            application.registerActivityLifecycleCallbacks(lifecycle);
        }
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.onCreate(application);
        }
    }

    @Override
    public void onTerminate(@NonNull Application application) {
        if (mActivityLifecycle != null) application.unregisterActivityLifecycleCallbacks(mActivityLifecycle);
        for (Application.ActivityLifecycleCallbacks lifecycle : mActivityLifecycles) {
            application.unregisterActivityLifecycleCallbacks(lifecycle);
        }
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.onTerminate(application);
        }
        mAppComponent = null;
        mApplication = null;
    }

    @NonNull
    @Override
    public AppComponent getAppComponent() {
        if (mAppComponent == null) {
            // This stub throws IllegalStateException when the component is missing; MVPArms checks
            // it with Preconditions.checkNotNull, which throws NullPointerException.
            throw new IllegalStateException("AppComponent is made in Application.onCreate; it has not run yet");
        }
        return mAppComponent;
    }

    /** The app-wide objects, made from the applied options. */
    private static final class Component implements AppComponent {
        private final Application application;
        private final AppManager appManager;
        private final Gson gson;
        private final RxErrorHandler rxErrorHandler;
        private final ImageLoader imageLoader;
        private final IRepositoryManager repositoryManager;

        /**
         * The app-wide objects are built by hand here, while MVPArms builds them through Dagger
         * modules.
         */
        Component(Application application, GlobalConfigModule config, AppManager appManager) {
            this.application = application;
            this.appManager = appManager;

            GsonBuilder gsonBuilder = new GsonBuilder();
            if (config.provideGsonConfiguration() != null) {
                config.provideGsonConfiguration().configGson(application, gsonBuilder);
            }
            this.gson = gsonBuilder.create();

            OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new RequestInterceptor(config.provideGlobalHttpHandler(), config.providePrintHttpLogLevel()));
            for (Interceptor interceptor : config.provideInterceptors()) {
                okhttpBuilder.addInterceptor(interceptor);
            }
            if (config.provideOkhttpConfiguration() != null) {
                config.provideOkhttpConfiguration().configOkhttp(application, okhttpBuilder);
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(config.provideBaseUrl())
                    .client(okhttpBuilder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            this.repositoryManager = new RepositoryManager(retrofit);

            this.rxErrorHandler = RxErrorHandler.builder()
                    .with(application)
                    .responseErrorListener(config.provideResponseErrorListener())
                    .build();
            this.imageLoader = new ImageLoader(config.provideImageLoaderStrategy());
        }

        @Override
        public Application application() {
            return application;
        }

        @Override
        public AppManager appManager() {
            return appManager;
        }

        @Override
        public IRepositoryManager repositoryManager() {
            return repositoryManager;
        }

        @Override
        public RxErrorHandler rxErrorHandler() {
            return rxErrorHandler;
        }

        @Override
        public ImageLoader imageLoader() {
            return imageLoader;
        }

        @Override
        public Gson gson() {
            return gson;
        }
    }
}

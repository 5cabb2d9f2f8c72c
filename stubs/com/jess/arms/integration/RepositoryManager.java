/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.integration;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

/** Makes each Retrofit service once and keeps it. */
public final class RepositoryManager implements IRepositoryManager {
    private final Retrofit mRetrofit;
    private final Map<String, Object> mRetrofitServiceCache = new HashMap<>();

    public RepositoryManager(Retrofit retrofit) {
        this.mRetrofit = retrofit;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(@NonNull Class<T> serviceClass) {
        T service = (T) mRetrofitServiceCache.get(serviceClass.getCanonicalName());
        if (service == null) {
            service = mRetrofit.create(serviceClass);
            mRetrofitServiceCache.put(serviceClass.getCanonicalName(), service);
        }
        return service;
    }
}

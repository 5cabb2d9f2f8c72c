/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.integration;

import androidx.annotation.NonNull;

/** Hands out the Retrofit services, made on the configured base URL. */
public interface IRepositoryManager {
    @NonNull
    <T> T obtainRetrofitService(@NonNull Class<T> service);
}

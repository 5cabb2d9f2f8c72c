/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.base;

import androidx.annotation.NonNull;

import com.jess.arms.di.component.AppComponent;

/** An Application that hands out the app-wide component. */
public interface App {
    @NonNull
    AppComponent getAppComponent();
}

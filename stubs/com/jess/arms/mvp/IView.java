/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.mvp;

import android.content.Intent;

import androidx.annotation.NonNull;

/** What a presenter may ask of its screen. */
public interface IView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    void showMessage(@NonNull String message);

    default void launchActivity(@NonNull Intent intent) {
    }

    default void killMyself() {
    }
}

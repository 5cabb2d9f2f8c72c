/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.mvp;

/** A screen's logic, started with the screen and destroyed with it. */
public interface IPresenter {
    void onStart();

    void onDestroy();
}

/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.mvp;

/** A screen's data source. */
public interface IModel {
    void onDestroy();
}

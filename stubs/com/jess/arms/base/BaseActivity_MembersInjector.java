/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.base;

import com.jess.arms.mvp.IPresenter;

/** Sets a screen's presenter, for the hand-written components. */
public final class BaseActivity_MembersInjector {
    private BaseActivity_MembersInjector() {
    }

    public static <P extends IPresenter> void injectMPresenter(BaseActivity<P> instance, P mPresenter) {
        instance.mPresenter = mPresenter;
    }
}

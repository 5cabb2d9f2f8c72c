/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.base;

import com.jess.arms.mvp.IPresenter;

/** Sets a fragment's presenter, for the hand-written components. */
public final class BaseFragment_MembersInjector {
    private BaseFragment_MembersInjector() {
    }

    public static <P extends IPresenter> void injectMPresenter(BaseFragment<P> instance, P mPresenter) {
        instance.mPresenter = mPresenter;
    }
}

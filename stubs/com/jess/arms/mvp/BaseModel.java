/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.mvp;

import com.jess.arms.integration.IRepositoryManager;

/** A model that fetches through the app's repository manager. */
public class BaseModel implements IModel {
    protected IRepositoryManager mRepositoryManager;

    public BaseModel(IRepositoryManager repositoryManager) {
        this.mRepositoryManager = repositoryManager;
    }

    @Override
    public void onDestroy() {
        mRepositoryManager = null;
    }
}

/*
 * Abstract loader manager with a result/start callback interface. It offers a factory that binds a
 * LoaderManagerImpl to a lifecycle owner and that owner's ViewModelStore.
 */
package loader;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;

public abstract class LoaderManager {

    /**
     * Results arrive as Object, whatever the type parameter D.
     */
    public interface LoaderCallbacks<D> {
        /**
         * 收到数据回调结果
         *
         * @param result 返回参数
         */
        public void onResult(Object result);
        /**
         * Called when loading begins.
         */
        public void onStart();
    }

    public abstract void onLoad(int loaderId);

    /**
     * 创建与给定生命周期所有者绑定的 LoaderManagerImpl
     */
    public static LoaderManagerImpl create(LifecycleOwner lifecycleOwner) {
        // The owner is cast to ViewModelStoreOwner, so it must implement both interfaces, as
        // AndroidX activities and fragments do; otherwise a ClassCastException is thrown.
        return new LoaderManagerImpl(lifecycleOwner,
            ((ViewModelStoreOwner) lifecycleOwner).getViewModelStore());
    }
}

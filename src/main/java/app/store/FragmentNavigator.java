/*
 * Shows a fragment in the fl_container layout by adding it under a tag and pushing that tag onto
 * the back stack. In the same transaction it hides the fragment named by the current top
 * back-stack entry.
 */
package app.store;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jess.arms.base.BaseFragment;
import com.zendavo.chinese.R;

/**
 * 以 tag 添加 Fragment 并加入回退栈，同时隐藏之前回退栈顶部对应的 Fragment
 */
public final class FragmentNavigator {

    /**
     * The tag serves as both the fragment tag and the back-stack entry name. That is what lets the
     * next call find the previous fragment by its back-stack name.
     */
    public static void replaceFragment(FragmentManager fragmentManager, BaseFragment fragment, String tag) {
        int countOfBackEntry = fragmentManager.getBackStackEntryCount();
        String defaultFragmentClsName = "default";
        // With an empty back stack the lookup uses "default", so only a fragment added under that
        // tag is hidden.
        if (countOfBackEntry > 0) {
            defaultFragmentClsName = fragmentManager.getBackStackEntryAt(countOfBackEntry - 1).getName();// 上一个回退栈记录的名称，如果有的话
        }


        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 将 tag 加入到回退堆栈
        fragmentTransaction.addToBackStack(tag);

        fragmentTransaction.add(R.id.fl_container, fragment, tag);

        // The lookup reflects the state before this transaction, so it finds the previous
        // fragment, not the one being added.
        Fragment defaultFragment = fragmentManager.findFragmentByTag(defaultFragmentClsName);
        if (defaultFragment != null) {
            fragmentTransaction.hide(defaultFragment);
        }
        // commit is asynchronous; the back stack and fragment changes take effect when the
        // FragmentManager runs the transaction.
        fragmentTransaction.commit();
    }

}

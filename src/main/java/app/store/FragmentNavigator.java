package app.store;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import com.jess.arms.base.BaseFragment;

/**
 * 以 tag 添加 Fragment 并加入回退栈，同时隐藏之前回退栈顶部对应的 Fragment
 */
public final class FragmentNavigator {

    public static void replaceFragment(FragmentManager fragmentManager, BaseFragment fragment, String tag) {
        int countOfBackEntry = fragmentManager.f();
        String defaultFragmentClsName = "default";
        if (countOfBackEntry > 0) {
            defaultFragmentClsName = fragmentManager.e(countOfBackEntry - 1).getName();// 上一个回退栈记录的名称，如果有的话
        }


        a_2 fragmentTransaction = fragmentManager.a();
        // 将 tag 加入到回退堆栈
        fragmentTransaction.c(tag);

        fragmentTransaction.f = 0;

        fragmentTransaction.g(
            2131296726,
            fragment,
            tag,
            1
        );

        Fragment defaultFragment = fragmentManager.d(defaultFragmentClsName);
        if (defaultFragment != null) {
            fragmentTransaction.h(defaultFragment);
        }
        fragmentTransaction.d();
    }

}

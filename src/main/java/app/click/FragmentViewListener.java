/*
 * Wires the back button found in each created fragment view to a plain back press on the host
 * activity.
 */
package app.click;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zendavo.chinese.R;

public final class FragmentViewListener extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment fragment, @NonNull View v, @Nullable Bundle savedInstanceState) {
        //设置返回点击，事件监听
        super.onFragmentViewCreated(fm, fragment, v, savedInstanceState);
        FragmentActivity activity = fragment.getActivity();
        // Fragment views without R.id.arms_back are left untouched.
        if (v.findViewById(R.id.arms_back) != null) {
            // DialogClickListener code 0 presses back without dismissing dialogs first.
            v.findViewById(R.id.arms_back).setOnClickListener(new DialogClickListener(activity, 0));
        }
    }
}

/*
 * Puts a full-size loading layer over an activity's content or over the parent of a
 * SmartRefreshHorizontal. The layer is a FrameLayout wrapping the inflated view_loading layout.
 * attach always detaches any previous layer first, so one shared instance shows at most one layer.
 * Both show methods set an animation-list background on iv_loading and start it; showLoadingFor
 * also rotates the text and image.
 */
package app.store;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.integration.AppManager;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.zendavo.chinese.R;

public final class LoadingOverlay {
    public FrameLayout container;
    public View view;
    public TextView textView;
    public ImageView imageView;
    public AnimationDrawable animation;


    public static LoadingOverlay instance;

    public static LoadingOverlay getInstance() {
        if (instance == null) {
            synchronized (LoadingOverlay.class) {
                if (instance == null) {
                    instance = new LoadingOverlay();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public final void attach(ViewGroup parent) {

        // Detaching first means repeated shows replace the layer instead of stacking containers.
        detach();

        // 1、创建 loading 层
        container = new FrameLayout(parent.getContext());
        // Inflated with attachToRoot false so parent only supplies layout params; the view goes
        // into container instead.
        view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.view_loading,
            parent,
            false
        );
        container.addView(view);

        // 2、添加 loading 层
        parent.addView(container, parent.getLayoutParams());

        imageView = (ImageView) view.findViewById(R.id.iv_loading);
    }

    /**
     * Returns quietly if nothing was attached, the container has no parent, or the parent no
     * longer holds it. The animation is not stopped here.
     */
    public final void detach() {
        if (container == null) {
            return;
        }

        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent == null) {
            return;
        }


        int index = parent.indexOfChild(container);
        if (index == -1) {
            return;
        }

        parent.removeView(container);
    }

    /**
     * 在顶部 Activity 的内容区展示加载层
     */
    public final void showLoading() {
        // While a previous animation is still running, showLoading does nothing.
        if (animation != null && animation.isRunning()) {
            return;
        }

        // Uses the top activity's content frame as the parent.
        ViewGroup parent = (ViewGroup) AppManager.getAppManager().getTopActivity().findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }

        // 1、挂载
        attach(parent);

        // 2、隐藏加载文字
        TextView tv = view.findViewById(R.id.tv_loading);
        // The global variant shows no text.
        tv.setVisibility(View.GONE);


        // 3、半透明背景色
        view.setBackgroundColor(0x80000000);

        // 4、src
        imageView.setBackgroundResource(R.drawable.anim_loading_global);
        // The background set just above is expected to be an animation-list, hence the
        // AnimationDrawable cast.
        animation = (AnimationDrawable) imageView.getBackground();

        // 5、开始
        animation.start();
    }

    /**
     * 在 SmartRefreshHorizontal 的父布局中展示加载层
     */
    public final void showLoadingFor(SmartRefreshHorizontal smartRefreshHorizontal) {
        // The layer covers the refresh view's parent, not the refresh view itself.
        ViewParent parent = smartRefreshHorizontal.getParent();
        if (parent == null) {
            return;
        }

        ViewGroup p = (ViewGroup) parent;

        // 1、挂载
        attach(p);

        // 2、设置加载文字
        textView = (TextView) view.findViewById(R.id.tv_loading);
        textView.setText(R.string.loading);
        // Both text and image get the rotate tween on top of the image's frame animation.
        textView.setAnimation(AnimationUtils.loadAnimation(p.getContext(), R.anim.anim_loading_rotate));

        // 3、src
        imageView.setBackgroundResource(R.drawable.anim_loading_global);
        imageView.setAnimation(AnimationUtils.loadAnimation(p.getContext(), R.anim.anim_loading_rotate));

        animation = (AnimationDrawable) imageView.getBackground();

        // 4、开始
        animation.start();
    }
}

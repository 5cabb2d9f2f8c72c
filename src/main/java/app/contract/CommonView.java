/*
 * Lets an IView receive a CommonBean; the default does nothing until overridden.
 */
package app.contract;

import com.zendavo.chinese.http.model.CommonBean;
import com.jess.arms.mvp.IView;

public interface CommonView extends IView {
    default void showCommonResult(CommonBean bean) {}
}

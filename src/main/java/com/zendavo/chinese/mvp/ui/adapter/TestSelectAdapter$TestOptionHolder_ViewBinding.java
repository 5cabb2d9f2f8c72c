/*
 * Binds and releases the flag ImageView and option TextView of a TestOptionHolder. Both views are
 * found by id in the row, and if either is missing the constructor throws.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zendavo.chinese.R;

public class TestSelectAdapter$TestOptionHolder_ViewBinding implements Unbinder {
   public TestSelectAdapter.TestOptionHolder target;

   public TestSelectAdapter$TestOptionHolder_ViewBinding(TestSelectAdapter.TestOptionHolder target, View source) {
      this.target = target;
      target.ivOptionFlag = Utils.findRequiredViewAsType(source, R.id.iv_option_flag, "field 'ivOptionFlag'", ImageView.class);
      target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvSelect'", TextView.class);
   }

   @Override
   public void unbind() {
      TestSelectAdapter.TestOptionHolder target = this.target;
      // A second unbind throws, because the first one already cleared target.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.ivOptionFlag = null;
         target.tvSelect = null;
      }
   }
}

/*
 * Binds and releases the number TextView of a TestReportNumHolder. The constructor finds the view
 * by id in the row and throws if it is missing, and unbind nulls both the target and the field.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zendavo.chinese.R;

public class TestReportNumAdapter$TestReportNumHolder_ViewBinding implements Unbinder {
   public TestReportNumAdapter.TestReportNumHolder target;

   public TestReportNumAdapter$TestReportNumHolder_ViewBinding(TestReportNumAdapter.TestReportNumHolder target, View source) {
      this.target = target;
      target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
   }

   @Override
   public void unbind() {
      TestReportNumAdapter.TestReportNumHolder target = this.target;
      // unbind may run only once; a second call finds target null and throws.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.tvNum = null;
      }
   }
}

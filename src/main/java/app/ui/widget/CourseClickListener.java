package app.ui.widget;

import android.view.View;

import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.mvp.ui.adapter.CourseAdapter;

/**
 * Both kinds call onGuideOrReview with the same bean, so kind does not change behaviour. The holder's
 * adapter must have joinClassListener set before any click.
 */
public final class CourseClickListener implements View.OnClickListener {
   public final int kind;

   public final CourseBean.DatebooksBean bean;

   public final CourseAdapter.CourseViewHolder holder;

   public CourseClickListener(CourseAdapter.CourseViewHolder holder, CourseBean.DatebooksBean bean, int kind) {
      this.kind = kind;
      this.holder = holder;
      this.bean = bean;
   }

   @Override
    public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            CourseAdapter.CourseViewHolder viewHolder = this.holder;
            viewHolder.outer.joinClassListener.onGuideOrReview(this.bean);
            return;
         }
         default: {
            CourseAdapter.CourseViewHolder viewHolder = this.holder;
            viewHolder.outer.joinClassListener.onGuideOrReview(this.bean);
         }
      }
   }
}

/*
 * Routes a click on a medal row in the achievement adapter to the activity that handles medal
 * clicks, choosing the call by kind. Kind 0 passes the medal's bs id, bv id and medal count after
 * two leading zeros; every other kind passes 2 and the honor id, with zeros after.
 */
package app.ui.widget;

import android.view.View;

import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.mvp.ui.activity.AchievementBSActivity;
import com.zendavo.chinese.mvp.ui.adapter.AchievementBSAdapter;

public final class AchievementClickListener implements View.OnClickListener {
   public final int kind;

   public final MedalBean bean;

   public final AchievementBSAdapter.DetailHolder holder;

   public AchievementClickListener(AchievementBSAdapter.DetailHolder holder, MedalBean bean, int kind) {
      this.kind = kind;
      this.holder = holder;
      this.bean = bean;
   }

   @Override
    public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            MedalBean medal = this.bean;
            AchievementBSAdapter.DetailHolder detailHolder = this.holder;
            // The adapter's btnClickListener must be the AchievementBSActivity itself, because the
            // cast below throws ClassCastException otherwise.
            AchievementBSAdapter.OnBtnClickListener clickListener = detailHolder.outer.btnClickListener;
            int bsId = medal.getBsId();
            int bvId = medal.getBvId();
            int medalNum = medal.getMedalNum();
            AchievementBSActivity activity = (AchievementBSActivity)clickListener;
            activity.handleMedalClick(0, 0, bsId, bvId, medalNum);
            return;
         }
         default: {
            MedalBean medal = this.bean;
            AchievementBSAdapter.DetailHolder detailHolder = this.holder;
            AchievementBSAdapter.OnBtnClickListener clickListener = detailHolder.outer.btnClickListener;
            // Only the honor id is read here; the bs, bv and medal count slots are sent as zero.
            int honorId = medal.getHonorId();
            AchievementBSActivity activity = (AchievementBSActivity)clickListener;
            activity.handleMedalClick(2, honorId, 0, 0, 0);
         }
      }
   }
}

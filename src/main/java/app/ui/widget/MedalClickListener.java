/*
 * Click listener that forwards a fixed medal and its title holder to the adapter's onTitleClicked.
 * It matches kind 0 of AdapterClickListener but uses typed fields, so no casts are involved.
 */
package app.ui.widget;

import android.view.View;

import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.mvp.ui.adapter.AchievementBSAdapter;

public final class MedalClickListener implements View.OnClickListener {
   public final AchievementBSAdapter adapter;

   public final MedalBean medal;

   public final AchievementBSAdapter.TitleHolder holder;

   public MedalClickListener(AchievementBSAdapter adapter, MedalBean medal, AchievementBSAdapter.TitleHolder holder) {
      this.adapter = adapter;
      this.medal = medal;
      this.holder = holder;
   }

   @Override
    public final void onClick(View view) {
      this.adapter.onTitleClicked(this.medal, this.holder);
   }
}

/*
 * Serves as one click listener for two unrelated adapters, and kind decides how the untyped
 * adapter and the two stored objects are cast. Kind 0 forwards a medal and its title holder to the
 * achievement adapter's onTitleClicked. Any other kind forwards a voice holder, its summit bean
 * and the clicked view to onPlayClick.
 */
package app.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.mvp.ui.adapter.AchievementBSAdapter;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.adapter.VoiceAnswerAdapter;
import com.zalnotra.entity.VoiceSummitBean;

public final class AdapterClickListener implements View.OnClickListener {
   public final int kind;

   public final RecyclerView.Adapter adapter;

   /**
    * The meaning depends on kind: a MedalBean for 0, a RecyclerViewHolder otherwise.
    */
   public final Object first;

   public final Object second;

   public AdapterClickListener(RecyclerView.Adapter adapter, Object first, Object second, int kind) {
      this.kind = kind;
      this.adapter = adapter;
      this.first = first;
      this.second = second;
   }

   @Override
    public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            // If kind does not match the stored objects, a cast here throws ClassCastException.
            AchievementBSAdapter achievementAdapter = (AchievementBSAdapter)this.adapter;
            MedalBean medal = (MedalBean)this.first;
            AchievementBSAdapter.TitleHolder titleHolder = (AchievementBSAdapter.TitleHolder)this.second;
            achievementAdapter.onTitleClicked(medal, titleHolder);
            return;
         }
         default: {
            VoiceAnswerAdapter voiceAdapter = (VoiceAnswerAdapter)this.adapter;
            BaseRecyclerViewAdapter.RecyclerViewHolder viewHolder = (BaseRecyclerViewAdapter.RecyclerViewHolder)this.first;
            VoiceSummitBean summit = (VoiceSummitBean)this.second;
            voiceAdapter.onPlayClick(viewHolder, summit, view);
         }
      }
   }
}

/*
 * Grid adapter for review papers that mixes book header rows with paper cards, and each review's
 * id decides its row type. Binding a paper card sets the cover, title, stage artwork and text from
 * the lock flag and the last student paper stage. It then attaches a fresh click handler that
 * reports the item's state through OnItemListener. When the adapter is attached to a
 * GridLayoutManager, header rows stretch across all columns. getItemCount treats a null reviews
 * list as empty, but the other methods read it directly.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.store.FastClickGuard;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.store.ImageLoaderHolder;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.ReviewBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public final class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * View type returned by getItemViewType for a review with a positive id; 0 marks a header.
    */
   private static final int TYPE_PAPER = 1;

   /**
    * Holds headers and papers together in display order, so list indexes are adapter positions.
    */
   public List<ReviewBean.Paper.Review> reviews;

   /**
    * May stay null, in which case action button clicks do nothing.
    */
   public OnItemListener listener;

   @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager instanceof GridLayoutManager) {
         GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
         // Header rows span the whole grid, paper items take one cell
         gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // With a span count of 3, for example, a header (type 0) takes 3 cells and a paper
                // card takes 1, so three cards fit on each row under their header.
                return ReviewAdapter.this.getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
         });
      }

   }

   /**
    * Requires a PaperViewHolder, otherwise the cast throws. It hides the badge and restyles the
    * action button, and it runs for each unlocked stage 0, 1 or 2.
    */
   public static void applyFinishedStyle(RecyclerView.ViewHolder holder) {
       PaperViewHolder paperHolder = (PaperViewHolder)holder;
      paperHolder.badge.setVisibility(View.GONE);
       TextView actionButton = paperHolder.actionButton;
      actionButton.setBackgroundResource(R.drawable.shape_red_ffffe6db_10);
      actionButton.setTextColor(actionButton.getContext().getColor(R.color.review_finished_text));
   }

   @Override
    public int getItemCount() {
      List<ReviewBean.Paper.Review> reviewList = this.reviews;
      return reviewList == null ? 0 : reviewList.size();
   }

   @Override
    public int getItemViewType(int position) {
      // A review with id 5 becomes a paper card (type 1), while an id of 0 or below becomes a
      // header.
      return this.reviews.get(position).getId() > 0 ? 1 : 0;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       ReviewBean.Paper.Review item = this.reviews.get(position);
      if (holder instanceof PaperViewHolder) {
          PaperViewHolder paperHolder = (PaperViewHolder)holder;
         paperHolder.title.setText(item.getBvName());
          // The cover address is a fixed base path followed by the poster name, with no encoding
          // applied.
          String coverUrl = "https://www.reading.example/static/img/book/" + item.getBvPoster();
          RoundedImageView cover = paperHolder.cover;
         ImageLoaderHolder.getInstance().loadImage(cover.getContext(), coverUrl, cover, R.drawable.course_book_empty);
         int lock = item.getLock();
          TextView actionButton = paperHolder.actionButton;
          TextView stageText = paperHolder.stageText;
          View background = paperHolder.background;
         // Lock value 1 shows the locked artwork and text, makes the badge visible and gives the
         // button shape_gray_15 with a fixed text colour. The stage is not consulted.
         if (lock == 1) {
            background.setBackgroundResource(R.drawable.icon_review_course_not_finish);
            stageText.setText(R.string.course_locked);
            paperHolder.badge.setVisibility(View.VISIBLE);
            actionButton.setBackgroundResource(R.drawable.shape_gray_15);
            actionButton.setTextColor(-1);
         } else {
             int stageTextRes;
            // Stages 0, 1 and 2 each pick their own artwork and text; any other stage value leaves
            // the background, stage text and button style untouched.
            if (item.getLastStuPaperStage() == 0) {
               background.setBackgroundResource(R.drawable.icon_review_wait);
               stageTextRes = R.string.wait_review;
               stageText.setText(stageTextRes);
               applyFinishedStyle(holder);
               
            } else if (item.getLastStuPaperStage() == 1) {
               background.setBackgroundResource(R.drawable.icon_review_ing);
               stageTextRes = R.string.doing;
               stageText.setText(stageTextRes);
               applyFinishedStyle(holder);
               
            } else if (item.getLastStuPaperStage() == 2) {
               background.setBackgroundResource(R.drawable.icon_review_done);
               stageTextRes = R.string.done;
               stageText.setText(stageTextRes);
               applyFinishedStyle(holder);
               
            }
         }
         
         

        paperHolder.subtitle.setText(item.getBuName());
        // A new listener replaces the old one on every bind and captures this item, so a recycled
        // holder always reports the item it was last bound to.
        actionButton.setOnClickListener(
            new View.OnClickListener() {
               @Override
               public final void onClick(View v) {
                  // Clicks that FastClickGuard flags for this view id are dropped before the
                  // listener is checked.
                  if (!FastClickGuard.isFastClick(v.getId())) {
                     OnItemListener onItemListener = ReviewAdapter.this.listener;
                     if (onItemListener != null) {
                         ReviewBean.Paper.Review reviewItem = item;
                         // A locked review (lock 1) sends -1 whatever its stage, while an unlocked
                         // one at stage 2 sends 2.
                         int lock = reviewItem.getLock() == 1 ? -1 : reviewItem.getLastStuPaperStage();
                         int paperId = reviewItem.getId();
                         int lastStuPaperId = reviewItem.getLastStuPaperId();
                         // With bv name A and bu name B, the title becomes 《A B》.
                         String title = String.format("《%s %s》", reviewItem.getBvName(), reviewItem.getBuName());
                         onItemListener.onReviewAction(lock, paperId, lastStuPaperId, title);
                     }
                  }
               }
            }
         );
      } else if (holder instanceof BookHeaderViewHolder) {
         ((BookHeaderViewHolder)holder).title.setText(item.getBsName());
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       Context context;
       // Any type other than TYPE_PAPER inflates a header, which matches getItemViewType's 0.
       if (viewType == TYPE_PAPER) {
         context = parent.getContext();
          View itemView = LayoutInflater.from(context).inflate(R.layout.item_review_paper, parent, false);
         return new PaperViewHolder(itemView);
      } else {
         context = parent.getContext();
          View itemView = LayoutInflater.from(context).inflate(R.layout.item_review_paper_header, parent, false);
         return new BookHeaderViewHolder(itemView);
      }
   }

   public void setOnItemListener(OnItemListener listener) {
      this.listener = listener;
   }



   public static final class BookHeaderViewHolder extends RecyclerView.ViewHolder {
      public final TextView title;

      public BookHeaderViewHolder(View itemView) {
         super(itemView);
         this.title = itemView.findViewById(R.id.tv_title);
      }
   }

   /**
    * Holds every view a paper card binds, looked up once when the holder is created.
    */
   public static final class PaperViewHolder extends RecyclerView.ViewHolder {
      public final RoundedImageView badge;

      public final TextView actionButton;

      public final ImageView background;

      public final RoundedImageView cover;

      public final TextView stageText;

      public final TextView subtitle;

      public final TextView title;

      public PaperViewHolder(View itemView) {
         super(itemView);
         this.title = itemView.findViewById(R.id.tv_title);
         this.cover = itemView.findViewById(R.id.riv_course_cover);
         this.badge = itemView.findViewById(R.id.riv_course_badge);
         this.background = itemView.findViewById(R.id.iv_status);
         this.stageText = itemView.findViewById(R.id.tv_stage);
         this.subtitle = itemView.findViewById(R.id.tv_info);
         this.actionButton = itemView.findViewById(R.id.tv_to_action);
      }
   }

   /** action: the stage, or -1 for a locked paper; groupType: the paper id; paperId: the last student paper. */
   public interface OnItemListener {
      void onReviewAction(int action, int groupType, int paperId, String testName);
   }
}

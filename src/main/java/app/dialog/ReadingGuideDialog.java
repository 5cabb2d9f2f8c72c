/*
 * Shows reading-guide units one at a time, each as a cover image and a formatted title, with
 * previous and next arrows and two optional buttons. The caller fills guideUnits, planId, the two
 * show flags and listener before the view is built; onCreateView wires the buttons and
 * onViewCreated draws the unit at currentIndex. The arrow listeners move currentIndex, then call
 * showCurrentUnit and updateNavButtons to keep the arrows in step with the position. The optional
 * buttons start another activity and dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.ReadingGuideUnitBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Objects;

import app.store.ImageLoaderHolder;

// 读本引导
public final class ReadingGuideDialog extends DialogFragment {
    public ReadingGuideDialog.OnGuideActionListener listener;
    public int planId;
    /**
     * Must be non-empty by onViewCreated, which reads the unit at currentIndex.
     */
    public List<ReadingGuideUnitBean.ReadingGuideUnit> guideUnits;
    /**
     * Index into guideUnits of the unit on screen; starts at 0.
     */
    public int currentIndex;
    public RoundedImageView coverView;
    public TextView titleView;
    public ImageView prevButton;
    public ImageView nextButton;
    public Button readButton;
    public Button courseButton;
    public boolean showReadingPlan;
    public boolean showCourse;

    public final void showCurrentUnit() {
        // A title must have at least two space-separated words: "A B C" becomes 《A: B》 and drops
        // C, while a one-word title throws ArrayIndexOutOfBoundsException.
        String[] parts = this.guideUnits.get(this.currentIndex).getTitle().split(" ");
        String title = String.format("《%s: %s》", parts[0], parts[1]);
        this.titleView.setText(title);
        // The poster name is appended to a fixed base address, and course_book_empty is the
        // placeholder image.
        ImageLoaderHolder.getInstance().loadImage(this.coverView.getContext(), "https://books.example/static/img/book/" + this.guideUnits.get(this.currentIndex).getBvPoster(), this.coverView, R.drawable.course_book_empty);
        // With a single unit, the arrows keep the visibility they have in the layout.
        if (this.guideUnits.size() > 1) {
            this.updateNavButtons();
        }

    }

    public final void updateNavButtons() {
        // For 3 units: index 0 hides prev and shows next, index 1 shows both, and index 2 shows
        // prev and hides next, returning early so next stays hidden.
        if (this.currentIndex == 0) {
            this.prevButton.setVisibility(View.GONE);
        } else if (this.currentIndex > 0 && this.currentIndex < this.guideUnits.size() - 1) {
            this.prevButton.setVisibility(View.VISIBLE);
        } else {
            this.prevButton.setVisibility(View.VISIBLE);
            this.nextButton.setVisibility(View.GONE);
            return;
        }

        this.nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_reading_guide, viewGroup, false);
        Dialog dialog = this.getDialog();
        // requireNonNull fails fast when the fragment has no dialog or window, such as when it is
        // added without being shown as a dialog.
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // onStart turns outside-tap cancelling back on, so this setting only holds until the
        // dialog starts.
        this.getDialog().setCanceledOnTouchOutside(false);
        this.titleView = root.findViewById(R.id.tv_title);
        this.coverView = root.findViewById(R.id.riv_course_cover);
        this.prevButton = root.findViewById(R.id.iv_prev_page);
        this.nextButton = root.findViewById(R.id.iv_next_page);
        // Previous and next use different listener classes, each with type 0 for stepping.
        this.prevButton.setOnClickListener(new ReadingGuideActionListener(this, 0));
        this.nextButton.setOnClickListener(new ReadingGuideNavListener(this, 0));
        this.readButton = root.findViewById(R.id.btn_reading_plan);
        // A hidden button gets no listener.
        if (this.showReadingPlan) {
            this.readButton.setVisibility(View.VISIBLE);
            this.readButton.setOnClickListener(new ReadingGuideActionListener(this, 1));
        } else {
            this.readButton.setVisibility(View.GONE);
        }

        this.courseButton = root.findViewById(R.id.btn_to_course);
        if (this.showCourse) {
            this.courseButton.setVisibility(View.VISIBLE);
            this.courseButton.setOnClickListener(new ReadingGuideNavListener(this, 1));
        } else {
            this.courseButton.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drawing here, after onCreateView, means titleView, coverView and the arrows are already
        // found.
        this.showCurrentUnit();
    }

    public void setOnClickListener(OnGuideActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // This looks up the fixed tag, not the given one, so only an instance added under
        // "ReadingGuideDialog" is removed first.
        Fragment fragment = fragmentManager.findFragmentByTag("ReadingGuideDialog");
        if (fragment != null) {
            // Removing the old instance first keeps two copies from stacking.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        // super.show commits a fragment transaction; any exception from it, such as
        // IllegalStateException after the host's state is saved, is printed and the dialog simply
        // isn't shown.
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnGuideActionListener {
    }
}

/*
 * Shows an answer result as a full-width sheet at the bottom of the screen: a poster, a title and
 * color for right or wrong, the correct answer and one action button. onCreateView only finds the
 * views, and onViewCreated positions the window, fills the views from the arguments and wires the
 * button to ReviewBottomSheetClickListener with type 3. onStart sets the window size again once
 * the dialog has started.
 */
package app.dialog;

import app.click.ReviewBottomSheetClickListener;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zendavo.chinese.R;
import listener.OptionClickListener;

public final class ReviewBottomSheetDialog extends DialogFragment {
    public OptionClickListener listener;
    public ImageView posterView;
    public TextView titleView;
    public TextView messageView;
    public Button actionButton;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // STYLE_NO_TITLE: the dialog has no title bar above the
        // layout.
        setStyle(STYLE_NO_TITLE, R.style.ReviewBottomSheetStyle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.dialog_review_answer, viewGroup, false);
        this.posterView = root.findViewById(R.id.iv_result_poster);
        this.titleView = root.findViewById(R.id.tv_result_title);
        this.messageView = root.findViewById(R.id.tv_answer_message);
        this.actionButton = root.findViewById(R.id.btn_action);
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: full width, with the height of the content.
        getDialog().getWindow().setLayout(-1, -2);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity.BOTTOM pins the window to the bottom of the screen.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // Only outside taps are blocked; the dialog remains cancelable by other means such as
        // back.
        getDialog().setCanceledOnTouchOutside(false);
        // Without arguments the views keep their layout text, though the button still gets its
        // listener.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // A missing "right" key reads as false, so the wrong-answer title and color are used.
            boolean isRight = arguments.getBoolean("right");
            // The selected state marks the poster for a right answer and the unselected state for
            // a wrong one.
            this.posterView.setSelected(isRight);
            this.titleView.setText(getString(isRight ? R.string.right_answer : R.string.wrong_answer));
            this.titleView.setTextColor(isRight ? getContext().getColor(R.color.color_answer_right) : getContext().getColor(R.color.red_wrong));
            // answer_is is a format string, and the "answer" argument fills its placeholder.
            this.messageView.setText(getString(R.string.answer_is, new Object[]{arguments.getString("answer")}));
            this.actionButton.setText(arguments.getString("buttonDesc"));
        }
        this.actionButton.setOnClickListener(new ReviewBottomSheetClickListener(this, 3));
    }

    public void setListener(OptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // This looks up the fixed tag, not the given one, so only an instance added under
        // "ReviewBottomSheetDialog" is removed first.
        Fragment fragment = fragmentManager.findFragmentByTag("ReviewBottomSheetDialog");
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        try {
            // Any exception from super.show, such as IllegalStateException after the host's state
            // is saved, is printed and the sheet simply isn't shown.
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

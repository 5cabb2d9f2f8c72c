/*
 * Shows a two-button confirmation dialog. onCreate reads its texts, colors, text sizes and width
 * share from the fragment arguments, onCreateDialog applies them to the inflated layout, and
 * onStart sizes the window. Colors and sizes travel as resource IDs and are resolved only when the
 * views are built. Cancelling the dialog, for example by a tap outside, runs onCancel, which
 * answers any pending file chooser callback of the listener's web client with null.
 */
package app.dialog;

import app.click.ConfirmDialogClickListener;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.av.xrtc.R;

import app.ui.callback.ExerciseWebChromeClient;

public final class ConfirmDialog extends DialogFragment {
    public String title;
    public String message;
    public String leftText;
    public String rightText;
    /**
     * Color and size fields hold resource IDs, not resolved values; onCreateDialog turns them into
     * a color and a pixel size.
     */
    public int leftTextColor;
    public int rightTextColor;
    public int leftTextSize;
    public int rightTextSize;
    /**
     * Share of the screen width given to the dialog in onStart; the default 0.55 on a
     * 1080-pixel-wide screen gives 594 pixels.
     */
    public float widthProportion;
    public OnDialogCancelListener cancelListener;

    public ConfirmDialog() {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        OnDialogCancelListener listener = this.cancelListener;
        if (listener != null) {
            // The listener is cast to ExerciseChooserCallback to reach its web client, so any
            // other OnDialogCancelListener implementation makes this line throw
            // ClassCastException.
            ExerciseWebChromeClient client = ((ExerciseWebChromeClient.ExerciseChooserCallback) listener).client;
            ValueCallback callback = client.activity.filePathCallback;
            // Answering null ends the chooser request with no file, and clearing the field keeps
            // the same callback from being answered a second time.
            if (callback != null) {
                callback.onReceiveValue(null);
                client.activity.filePathCallback = null;
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(this.requireContext());

        View dialogView = inflater.inflate(R.layout.dialog_simple_confirm, (ViewGroup)null);
        TextView titleTextView = dialogView.findViewById(R.id.tv_title);
        TextView messageTextView = dialogView.findViewById(R.id.tv_message);
        Button button1 = dialogView.findViewById(R.id.btn_confirm_left);
        button1.setText(this.leftText);
        button1.setTextColor(this.requireContext().getColor(this.leftTextColor));
        // COMPLEX_UNIT_PX matches getDimension, which returns pixels.
        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(this.leftTextSize));
        Button button2 = dialogView.findViewById(R.id.btn_confirm_right);
        button2.setText(this.rightText);
        button2.setTextColor(this.requireContext().getColor(this.rightTextColor));
        button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(this.rightTextSize));
        titleTextView.setText(this.title);
        // TextUtils.isEmpty covers both null and "", so a missing message hides the view entirely.
        if (TextUtils.isEmpty(this.message)) {
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(this.message);
        }

        // Each button gets its own ConfirmDialogClickListener bound to this dialog, told apart by
        // the type code passed with it.
        button1.setOnClickListener(new ConfirmDialogClickListener(this, 9));
        button2.setOnClickListener(new ConfirmDialogClickListener(this, 5));
        Dialog dialog = new Dialog(this.requireContext(), R.style.SimpleConfirmDialog);
        dialog.setContentView(dialogView);
        // A tap outside cancels the dialog, which reaches onCancel above.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // Each key has a fallback, so a caller may pass only the values it wants to change;
            // with no arguments at all, every field keeps its Java default.
            this.title = args.getString("title", "提示");
            this.message = args.getString("message", "");
            this.leftText = args.getString("leftText", "");
            this.rightText = args.getString("rightText", "");
            this.leftTextColor = args.getInt("leftTextColorRes", R.color.blue);
            this.rightTextColor = args.getInt("rightTextColorRes", R.color.blue);
            this.leftTextSize = args.getInt("leftTextSizeRes", R.dimen.text_size_medium);
            this.rightTextSize = args.getInt("rightTextSizeRes", R.dimen.text_size_medium);
            this.widthProportion = args.getFloat("widthProportion", 0.55F);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // After detaching, cancelling reaches no listener until setmListener is called again.
        this.cancelListener = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        // Width is the screen width in pixels times widthProportion, cut to an int, and height
        // wraps the content.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int)((float)this.getResources().getDisplayMetrics().widthPixels * this.widthProportion);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

    }

    public void setmListener(OnDialogCancelListener mListener) {
        this.cancelListener = mListener;
    }

    /** The image source picked in the dialog: the left button takes a photo, the right one opens the album. */
    public interface OnDialogCancelListener {
        void onCamera();

        void onAlbum();
    }
}

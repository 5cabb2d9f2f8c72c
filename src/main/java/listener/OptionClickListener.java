package listener;

/**
 * The choice made in one of the app's two-button dialogs (CommonDialog, AgreementPromptDialog,
 * ReviewBottomSheetDialog): confirm is the positive (right) button, cancel the negative (left)
 * one, which most callers leave to the dialog's own dismiss.
 */
public interface OptionClickListener {
    void onConfirm();

    default void onCancel() {
    }
}

package listener;

/**
 * The two buttons of a prompt dialog (CommonDialog, AgreementPromptDialog, ReviewBottomSheetDialog):
 * onConfirm for the positive one, onCancel for the negative one. Both default to doing nothing, so a
 * caller overrides only the button it acts on.
 */
public interface OptionClickListener {
    default void onConfirm() {
    }

    default void onCancel() {
    }
}

/*
 * Adapts a list-position click to the voice-answer dialog. Action 0 forwards the position to its
 * time selection, and any other code forwards it to its language selection.
 */
package com.zalnotra.toolcase;

public final class VoiceAnswerSelectListener implements VoiceAnswerSelectPopWindow.OnItemClickListener {
    public final int action;
    public final TKToolVoiceAnswerDialog dialog;

    public VoiceAnswerSelectListener(TKToolVoiceAnswerDialog tKToolVoiceAnswerDialog, int action) {
        this.action = action;
        this.dialog = tKToolVoiceAnswerDialog;
    }

    /**
     * The position is passed unchanged to the dialog.
     */
    @Override
    public final void onClick(int position) {
        int action = this.action;
        TKToolVoiceAnswerDialog tKToolVoiceAnswerDialog = this.dialog;
        switch (action) {
            case 0:
                TKToolVoiceAnswerDialog.selectTime(tKToolVoiceAnswerDialog, position);
                return;
            default:
                TKToolVoiceAnswerDialog.selectLang(tKToolVoiceAnswerDialog, position);
                return;
        }
    }
}

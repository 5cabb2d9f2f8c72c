/* Stand-in for the SkEgn speech evaluator's request settings (the SDK is not served). */
package com.ralrato.setting;

/**
 * Keeps the four request values as set and returns them unchanged; nothing checks them.
 */
public class RecordSetting {

    private String coreType;
    private String refText;
    private String audioType;
    private boolean needAttachAudioUrlInResult;

    public String getCoreType() {
        return coreType;
    }

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public boolean isNeedAttachAudioUrlInResult() {
        return needAttachAudioUrlInResult;
    }

    public void setNeedAttachAudioUrlInResult(boolean needAttachAudioUrlInResult) {
        this.needAttachAudioUrlInResult = needAttachAudioUrlInResult;
    }
}

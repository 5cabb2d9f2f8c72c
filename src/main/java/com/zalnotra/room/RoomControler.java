package com.zalnotra.room;

import org.json.JSONObject;

/**
 * The room's switches, set by the room's company configuration. They arrive with the room
 * properties as the object "chairmancontrol", one boolean a switch named like the method
 * ({"isShowImList": true, ...}); a switch that is not listed is off.
 */
public class RoomControler {

    private static JSONObject chairmancontrol = new JSONObject();

    /** Takes the switches of the joined room; null clears them. */
    public static void setChairmancontrol(JSONObject control) {
        chairmancontrol = control == null ? new JSONObject() : control;
    }

    private static boolean flag(String name) {
        return chairmancontrol.optBoolean(name, false);
    }

    public static boolean allowAppPatrolReport() {
        return flag("allowAppPatrolReport");
    }

    public static boolean autoSendGift() {
        return flag("autoSendGift");
    }

    public static boolean enterpriseCustomWhiteboard() {
        return flag("enterpriseCustomWhiteboard");
    }

    public static boolean haveTimeQuitClassroomAfterClass() {
        return flag("haveTimeQuitClassroomAfterClass");
    }

    public static boolean haveTimeQuitClassroomShowDialog() {
        return flag("haveTimeQuitClassroomShowDialog");
    }

    public static boolean hideNewMessageReminder() {
        return flag("hideNewMessageReminder");
    }

    public static boolean isAllowedSendChatUrl() {
        return flag("isAllowedSendChatUrl");
    }

    public static boolean isAlowdCloseAudio() {
        return flag("isAlowdCloseAudio");
    }

    public static boolean isAlowdCloseVideo() {
        return flag("isAlowdCloseVideo");
    }

    public static boolean isAudioIsolation() {
        return flag("isAudioIsolation");
    }

    public static boolean isClosecamera() {
        return flag("isClosecamera");
    }

    public static boolean isCustomizeWhiteboard() {
        return flag("isCustomizeWhiteboard");
    }

    public static boolean isDisablecamera() {
        return flag("isDisablecamera");
    }

    public static boolean isFullScreenVideo() {
        return flag("isFullScreenVideo");
    }

    public static boolean isGroupOfflineAnswer() {
        return flag("isGroupOfflineAnswer");
    }

    public static boolean isHasCoursewareNotes() {
        return flag("isHasCoursewareNotes");
    }

    public static boolean isHiddenFontSize() {
        return flag("isHiddenFontSize");
    }

    public static boolean isHiddenMouse() {
        return flag("isHiddenMouse");
    }

    public static boolean isHiddenPageFlipButton() {
        return flag("isHiddenPageFlipButton");
    }

    public static boolean isHiddenShapeTool() {
        return flag("isHiddenShapeTool");
    }

    public static boolean isHideChatButton() {
        return flag("isHideChatButton");
    }

    public static boolean isHideDrawPath() {
        return flag("isHideDrawPath");
    }

    public static boolean isHideEraser() {
        return flag("isHideEraser");
    }

    public static boolean isHideGif() {
        return flag("isHideGif");
    }

    public static boolean isHideKickPeople() {
        return flag("isHideKickPeople");
    }

    public static boolean isHideNetworkAndRefresh() {
        return flag("isHideNetworkAndRefresh");
    }

    public static boolean isHideShowHelp() {
        return flag("isHideShowHelp");
    }

    public static boolean isHideStudentWifiStatus() {
        return flag("isHideStudentWifiStatus");
    }

    public static boolean isHideToolFinger() {
        return flag("isHideToolFinger");
    }

    public static boolean isMarkPen() {
        return flag("isMarkPen");
    }

    public static boolean isNotCloseVideoPlayer() {
        return flag("isNotCloseVideoPlayer");
    }

    public static boolean isOnlyCanDraw() {
        return flag("isOnlyCanDraw");
    }

    public static boolean isOnlyShowTeachersAndVideos() {
        return flag("isOnlyShowTeachersAndVideos");
    }

    public static boolean isOpenRecord() {
        return flag("isOpenRecord");
    }

    public static boolean isOpenmcamera() {
        return flag("isOpenmcamera");
    }

    public static boolean isRelatedBackgrounCourseware() {
        return flag("isRelatedBackgrounCourseware");
    }

    public static boolean isReleasedBeforeClass() {
        return flag("isReleasedBeforeClass");
    }

    public static boolean isRemindClassEnd() {
        return flag("isRemindClassEnd");
    }

    public static boolean isRemoteVideoMirror() {
        return flag("isRemoteVideoMirror");
    }

    public static boolean isRetainHistoricalMsg() {
        return flag("isRetainHistoricalMsg");
    }

    public static boolean isSelectMouse() {
        return flag("isSelectMouse");
    }

    public static boolean isSetStudentShareScreen() {
        return flag("isSetStudentShareScreen");
    }

    public static boolean isShowAllDraw() {
        return flag("isShowAllDraw");
    }

    public static boolean isShowAssistantAV() {
        return flag("isShowAssistantAV");
    }

    public static boolean isShowChatList() {
        return flag("isShowChatList");
    }

    public static boolean isShowClassBeginButton() {
        return flag("isShowClassBeginButton");
    }

    public static boolean isShowEndOfTheAnswerCard() {
        return flag("isShowEndOfTheAnswerCard");
    }

    public static boolean isShowFloat() {
        return flag("isShowFloat");
    }

    public static boolean isShowFocusMode() {
        return flag("isShowFocusMode");
    }

    public static boolean isShowImList() {
        return flag("isShowImList");
    }

    public static boolean isShowLiveNotice() {
        return flag("isShowLiveNotice");
    }

    public static boolean isShowOnlineNumber() {
        return flag("isShowOnlineNumber");
    }

    public static boolean isShowPaintLocus() {
        return flag("isShowPaintLocus");
    }

    public static boolean isShowPersonalResources() {
        return flag("isShowPersonalResources");
    }

    public static boolean isShowQA() {
        return flag("isShowQA");
    }

    public static boolean isShowReportProblem() {
        return flag("isShowReportProblem");
    }

    public static boolean isShowUploadImageCourse() {
        return flag("isShowUploadImageCourse");
    }

    public static boolean isShowWriteUpTheName() {
        return flag("isShowWriteUpTheName");
    }

    public static boolean isStudentCanTurnPage() {
        return flag("isStudentCanTurnPage");
    }

    public static boolean isStudentVideoIsolation() {
        return flag("isStudentVideoIsolation");
    }

    public static boolean isTimeShift() {
        return flag("isTimeShift");
    }

    public static boolean isclickRase() {
        return flag("isclickRase");
    }

    public static boolean paintPenSizeDefault() {
        return flag("paintPenSizeDefault");
    }

    public static boolean patrollerCanClassDismiss() {
        return flag("patrollerCanClassDismiss");
    }

    public static boolean reportTimeLimitCommit() {
        return flag("reportTimeLimitCommit");
    }
}

/*
 * Holds the room's on/off switches as one static string and answers each switch by reading one
 * character of it. setChairmancontrol replaces the string when a room is joined, and each getter
 * calls flag with a fixed position, so the answers change only when the string does. Before any
 * set, or after a null, the string is empty and every switch is off.
 */
package com.zalnotra.room;

/**
 * The room's switches, set by the room's company configuration. They arrive with the room
 * properties as the string "chairmancontrol", one '0'/'1' flag a position, as the room SDK reads
 * it (TKRoomManagerImpl.getChairmanConfigure: 9 media encryption, 127 AGC); only '1' is on, a
 * position past the end is off.
 */
public class RoomControler {

    /**
     * Shared by all getters; never null, because setChairmancontrol maps null to the empty string.
     */
    private static String chairmancontrol = "";

    /** Takes the switches of the joined room; null clears them. */
    public static void setChairmancontrol(String control) {
        chairmancontrol = control == null ? "" : control;
    }

    private static boolean flag(int position) {
        // The length check keeps charAt from throwing past the end. Example: with "0101", flag(1)
        // is true, flag(2) is false, and flag(5) is false because the string has only four
        // characters; any character other than '1', such as '2', reads as off.
        return chairmancontrol.length() > position && chairmancontrol.charAt(position) == '1';
    }

    public static boolean allowAppPatrolReport() {
        // Positions run from 0 upward in the order of the getters below; changing a getter's
        // position changes which character of the string it reads.
        return flag(0);
    }

    public static boolean autoSendGift() {
        return flag(1);
    }

    public static boolean enterpriseCustomWhiteboard() {
        return flag(2);
    }

    public static boolean haveTimeQuitClassroomAfterClass() {
        return flag(3);
    }

    public static boolean haveTimeQuitClassroomShowDialog() {
        return flag(4);
    }

    public static boolean hideNewMessageReminder() {
        return flag(5);
    }

    public static boolean isAllowedSendChatUrl() {
        return flag(6);
    }

    public static boolean isAlowdCloseAudio() {
        return flag(7);
    }

    public static boolean isAlowdCloseVideo() {
        return flag(8);
    }

    /**
     * No getter here reads position 9; after position 8 the next getter reads 10.
     */
    public static boolean isAudioIsolation() {
        return flag(10);
    }

    public static boolean isClosecamera() {
        return flag(11);
    }

    public static boolean isCustomizeWhiteboard() {
        return flag(12);
    }

    public static boolean isDisablecamera() {
        return flag(13);
    }

    public static boolean isFullScreenVideo() {
        return flag(14);
    }

    public static boolean isGroupOfflineAnswer() {
        return flag(15);
    }

    public static boolean isHasCoursewareNotes() {
        return flag(16);
    }

    public static boolean isHiddenFontSize() {
        return flag(17);
    }

    public static boolean isHiddenMouse() {
        return flag(18);
    }

    public static boolean isHiddenPageFlipButton() {
        return flag(19);
    }

    public static boolean isHiddenShapeTool() {
        return flag(20);
    }

    public static boolean isHideChatButton() {
        return flag(21);
    }

    public static boolean isHideDrawPath() {
        return flag(22);
    }

    public static boolean isHideEraser() {
        return flag(23);
    }

    public static boolean isHideGif() {
        return flag(24);
    }

    public static boolean isHideKickPeople() {
        return flag(25);
    }

    public static boolean isHideNetworkAndRefresh() {
        return flag(26);
    }

    public static boolean isHideShowHelp() {
        return flag(27);
    }

    public static boolean isHideStudentWifiStatus() {
        return flag(28);
    }

    public static boolean isHideToolFinger() {
        return flag(29);
    }

    public static boolean isMarkPen() {
        return flag(30);
    }

    public static boolean isNotCloseVideoPlayer() {
        return flag(31);
    }

    /**
     * Each getter reads its switch on every call, so a later setChairmancontrol takes effect at
     * once for screens that ask again.
     */
    public static boolean isOnlyCanDraw() {
        return flag(32);
    }

    public static boolean isOnlyShowTeachersAndVideos() {
        return flag(33);
    }

    public static boolean isOpenRecord() {
        return flag(34);
    }

    public static boolean isOpenmcamera() {
        return flag(35);
    }

    public static boolean isRelatedBackgrounCourseware() {
        return flag(36);
    }

    public static boolean isReleasedBeforeClass() {
        return flag(37);
    }

    public static boolean isRemindClassEnd() {
        return flag(38);
    }

    public static boolean isRemoteVideoMirror() {
        return flag(39);
    }

    public static boolean isRetainHistoricalMsg() {
        return flag(40);
    }

    public static boolean isSelectMouse() {
        return flag(41);
    }

    public static boolean isSetStudentShareScreen() {
        return flag(42);
    }

    public static boolean isShowAllDraw() {
        return flag(43);
    }

    public static boolean isShowAssistantAV() {
        return flag(44);
    }

    public static boolean isShowChatList() {
        return flag(45);
    }

    public static boolean isShowClassBeginButton() {
        return flag(46);
    }

    public static boolean isShowEndOfTheAnswerCard() {
        return flag(47);
    }

    public static boolean isShowFloat() {
        return flag(48);
    }

    public static boolean isShowFocusMode() {
        return flag(49);
    }

    public static boolean isShowImList() {
        return flag(50);
    }

    public static boolean isShowLiveNotice() {
        return flag(51);
    }

    public static boolean isShowOnlineNumber() {
        return flag(52);
    }

    public static boolean isShowPaintLocus() {
        return flag(53);
    }

    public static boolean isShowPersonalResources() {
        return flag(54);
    }

    public static boolean isShowQA() {
        return flag(55);
    }

    public static boolean isShowReportProblem() {
        return flag(56);
    }

    public static boolean isShowUploadImageCourse() {
        return flag(57);
    }

    public static boolean isShowWriteUpTheName() {
        return flag(58);
    }

    public static boolean isStudentCanTurnPage() {
        return flag(59);
    }

    public static boolean isStudentVideoIsolation() {
        return flag(60);
    }

    public static boolean isTimeShift() {
        return flag(61);
    }

    public static boolean isclickRase() {
        return flag(62);
    }

    public static boolean paintPenSizeDefault() {
        return flag(63);
    }

    public static boolean patrollerCanClassDismiss() {
        return flag(64);
    }

    public static boolean reportTimeLimitCommit() {
        // The highest position read is 65, so the string needs at least 66 characters for every
        // getter to be able to return true.
        return flag(65);
    }
}

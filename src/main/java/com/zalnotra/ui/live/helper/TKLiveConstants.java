/*
 * Holds the server endpoints used by the live helper calls and builds the web page address for
 * showing a form. Every URL is BASE_URL plus a path, and BASE_URL is fixed from
 * RoomClient.webServer when the class is initialized, so it does not follow later changes to that
 * field. getLiveFormUrl reads the current user, room and checked-room form sign each time it is
 * called.
 */
package com.zalnotra.ui.live.helper;

import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TKLiveConstants {

    public static final String PUB_QUESTION_NAIRE_IN="QuestionnaireIn";
    public static final String BASE_URL = "https://" + RoomClient.webServer;

    public static final String URL_LIVE_SIGN_IN = BASE_URL + "/ClientAPI/signIn";
    public static final String URL_LIVE_QA_LIST = BASE_URL + "/ClientAPI/qaList";
    public static final String URL_LIVE_ASK_QUESTION = BASE_URL + "/ClientAPI/askQuestion";
    public static final String URL_WEB_FORM_VERSION = BASE_URL + "/ClientAPI/getWebFormVersion";
    public static final String URL_WEB_FORM_SUBMIT = BASE_URL + "/ClientAPI/submitForm";
    public static final String URL_WEB_FORM_ANSWER_REVIEW = BASE_URL + "/ClientAPI/answerReview";
    public static final String URL_LIVE_ONLINE_NUMBER = BASE_URL + "/ClientAPI/serialOnlineNumber";
    public static final String URL_GET_ROOM_FILE = BASE_URL + "/ClientAPI/getRoomFileV2";
    public static final String URL_MODIFY_FORM_STATUS = BASE_URL + "/ClientAPI/modifyFormStatus";
    public static final String URL_MODIFY_FORM_NUMBER = BASE_URL + "/ClientAPI/getFormNumber";
    public static final String URL_MODIFY_FORM_DETAIL = BASE_URL + "/ClientAPI/getFormPublishDetail";
    public static final String URL_GET_FORMS = BASE_URL + "/ClientAPI/getForms";
    public static final String URL_RELATION_ROOM = BASE_URL + "/ClientAPI/relationRoom";
    public static final String URL_DELETEN_FORM = BASE_URL + "/ClientAPI/deleteForm";
    public static final String URL_DELETEN_ROOM_FORM = BASE_URL + "/ClientAPI/delRoomForm";

    /**
     * 授课问卷
     * */
    public static String getLiveFormUrl(String formType, String formMode ,String formId,String formNumber,String formTypeValue,String lang) {
        // Example: formType "q" gives BASE_URL + "/static/q/index.html?" followed by the query
        // built below.
        String formUrl = TKLiveConstants.BASE_URL + "/static/"+formType+"/index.html?";
        StringBuilder stringBuilder = new StringBuilder(formUrl);
        String origin = TKLiveConstants.BASE_URL;
        try {
            // Only host_address and user_name are percent-encoded; the other values are
            // appended exactly as given.
            origin = URLEncoder.encode(origin, "UTF-8");
            // The replace only changes encoded spaces: URLEncoder turns "a b" into "a+b", which
            // becomes "a%20b"; a literal plus is already encoded as %2B and is left alone.
            stringBuilder.append("client_type=").append("app")
                    .append("&mode=").append(formMode)
                    .append("&host_address=").append(origin)
                    .append("&form_type=").append(formTypeValue)
                    .append("&lang=").append(lang)
                    .append("&form_id=").append(formId)
                    .append("&user_id=").append(TKUserUtil.mySelf().getPeerId())
                    .append("&role=").append(TKUserUtil.mySelf_role())
                    .append("&companyid=").append(RoomInfo.getInstance().getCompanyid())
                    .append("&form_number=").append(formNumber)
                    .append("&serial=").append(RoomInfo.getInstance().getSerial())
                    .append("&user_name=").append(URLEncoder.encode(String.valueOf(TKUserUtil.mySelf().getNickName()), "UTF-8").replace("+", "%20"));
            // source=ai is added only when isAiClass() returns exactly 1.
            if (RoomInfo.getInstance().isAiClass() == 1) {
                stringBuilder.append("&source=").append("ai");
            }
            // startTime is the current time in whole seconds; for example 12,345,678 ms becomes
            // 12345.
            stringBuilder.append("&startTime=").append(System.currentTimeMillis()/ 1000L);
            if (TKRoomManager.getInstance().getCheckRoomEntity() != null && TKRoomManager.getInstance().getCheckRoomEntity().getForm() != null) {
                // formSign is appended only when the checked room entity and its form both exist.
                stringBuilder.append("&formSign="+TKRoomManager.getInstance().getCheckRoomEntity().getForm().getFormSign());
            }

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this catch is not expected to run; if
            // it did, the partly built address would still be returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}

/*
 * Builds and sends the live room's form, sign-in, Q&A, online-count and room-file requests, and
 * turns a form-list response into a FormDataBean. The request methods read room values such as the
 * serial and company id from RoomInfo, add their own arguments to a RequestParams, and hand the
 * URL from TKLiveConstants, the params and a callback to HttpHelp. The form calls also add
 * formSign when the room manager holds a checked room entity with a form. Results are not handled
 * here; they go to the callback passed in, except in requestAskQuestion, which uses the callback
 * stored by setCallBack1. Callers reach all of this through the single instance from getInstance.
 */
package com.zalnotra.ui.live.helper;

import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.util.TextUtils;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.tools.forms.FormDataBean;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TKLiveApi {

    /**
     * Callback for requestAskQuestion only; it is read when that method runs, so whichever
     * callback was set last receives the response, and a later setCallBack1 redirects later
     * questions.
     */
    private ResponseCallBack callBack1;

    public void setCallBack1(ResponseCallBack callBack1) {
        this.callBack1 = callBack1;
    }


    /**
     * volatile so that the unlocked read in getInstance sees a fully constructed object from any
     * thread.
     */
    private static volatile  TKLiveApi mInstance;

    private TKLiveApi() {
        // Once mInstance is set, any further construction throws instead of making a second
        // object.
        if(mInstance != null){
            throw new RuntimeException("TKLiveApi instance is exist!");
        }
    }

    public static TKLiveApi getInstance(){
        // The first null check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating one.
        if(mInstance == null){
            synchronized (TKLiveApi.class){
                if(mInstance == null){
                    mInstance = new TKLiveApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * 修改表单状态
     * */
    public void modifyFormStatus(ResponseCallBack callBack,String formid,String status,String isPPTV){
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid",RoomInfo.getInstance().getCompanyid());
        params.add("formid",formid);
        params.add("status",status);
        // formSign is sent only when both the checked room entity and its form exist; otherwise
        // the request goes without it. The same guard is repeated in the other form calls.
        if (TKRoomManager.getInstance().getCheckRoomEntity() != null && TKRoomManager.getInstance().getCheckRoomEntity().getForm() != null) {
            params.add("formSign", TKRoomManager.getInstance().getCheckRoomEntity().getForm().getFormSign());
        }
        // Any non-empty isPPTV adds source=ppt, and the value itself is not sent; null or empty
        // sends no source.
        if(!TextUtils.isEmpty(isPPTV)) params.add("source", "ppt");
        HttpHelp.getInstance().post(TKLiveConstants.URL_MODIFY_FORM_STATUS,params,callBack);
    }


    /**
     * 发布问卷
     * */
    public void getFormNumber(ResponseCallBack callBack,String formid){
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid",RoomInfo.getInstance().getCompanyid());
        params.add("formid",formid);
        if (TKRoomManager.getInstance().getCheckRoomEntity() != null && TKRoomManager.getInstance().getCheckRoomEntity().getForm() != null) {
            params.add("formSign", TKRoomManager.getInstance().getCheckRoomEntity().getForm().getFormSign());
        }
        HttpHelp.getInstance().post(TKLiveConstants.URL_MODIFY_FORM_NUMBER,params,callBack);
    }

    /**
     * 发布问卷
     * */
    public void getFormPublishDetail(ResponseCallBack callBack,String formid){
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid",RoomInfo.getInstance().getCompanyid());
        params.add("formid",formid);
        if (TKRoomManager.getInstance().getCheckRoomEntity() != null && TKRoomManager.getInstance().getCheckRoomEntity().getForm() != null) {
            params.add("formSign", TKRoomManager.getInstance().getCheckRoomEntity().getForm().getFormSign());
        }
        HttpHelp.getInstance().post(TKLiveConstants.URL_MODIFY_FORM_DETAIL,params,callBack);
    }


    /**
     * 获取问卷列表
     * */
    public void getForms(ResponseCallBack callBack,String title,String page,String pagesize,String type,String all){
        RequestParams params = new RequestParams();
        params.put("companyid",RoomInfo.getInstance().getCompanyid());
        // all selects the room filter: "1" limits the list to this room's serial, "0" sends the
        // serial as exceptSerial to leave it out, and any other value sends neither. all is also
        // sent as its own parameter, and a null all throws NullPointerException here before
        // anything is posted.
        if(all.equals("1")){
            params.put("serial", RoomInfo.getInstance().getSerial());
        }else if(all.equals("0")){
            params.put("exceptSerial", RoomInfo.getInstance().getSerial());
        }
        params.add("title",title);
        params.add("page",page);
        params.add("pagesize",pagesize);
        params.add("type",type);
        params.add("all",all);
        if (TKRoomManager.getInstance().getCheckRoomEntity() != null && TKRoomManager.getInstance().getCheckRoomEntity().getForm() != null) {
            params.add("formSign", TKRoomManager.getInstance().getCheckRoomEntity().getForm().getFormSign());
        }
        HttpHelp.getInstance().post(TKLiveConstants.URL_GET_FORMS,params,callBack);
    }

    /**
     * 绑定和解绑定
     * */
    public void relationRoom(ResponseCallBack callBack,String formid,String type){
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid",RoomInfo.getInstance().getCompanyid());
        params.add("formid",formid);
        params.add("type",type);
        if (TKRoomManager.getInstance().getCheckRoomEntity() != null && TKRoomManager.getInstance().getCheckRoomEntity().getForm() != null) {
            params.add("formSign", TKRoomManager.getInstance().getCheckRoomEntity().getForm().getFormSign());
        }
        HttpHelp.getInstance().post(TKLiveConstants.URL_RELATION_ROOM,params,callBack);
    }


    /**
     * 删除问卷
     * */
    public void deleteForm(ResponseCallBack callBack,String formid){
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid",RoomInfo.getInstance().getCompanyid());
        params.add("formid",formid);
        if (TKRoomManager.getInstance().getCheckRoomEntity() != null && TKRoomManager.getInstance().getCheckRoomEntity().getForm() != null) {
            params.add("formSign", TKRoomManager.getInstance().getCheckRoomEntity().getForm().getFormSign());
        }
        HttpHelp.getInstance().post(TKLiveConstants.URL_DELETEN_FORM,params,callBack);
    }

    /**
     * Same parameters as deleteForm, posted to the room-form delete endpoint instead.
     */
    public void delRoomForm(ResponseCallBack callBack,String formid){
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid",RoomInfo.getInstance().getCompanyid());
        params.add("formid",formid);
        if (TKRoomManager.getInstance().getCheckRoomEntity() != null && TKRoomManager.getInstance().getCheckRoomEntity().getForm() != null) {
            params.add("formSign", TKRoomManager.getInstance().getCheckRoomEntity().getForm().getFormSign());
        }
        // 删除课程问卷
        HttpHelp.getInstance().post(TKLiveConstants.URL_DELETEN_ROOM_FORM,params,callBack);
    }

    /**
     * 获取表单版本
     */
    public void getWebFormVersion(ResponseCallBack callBack) {
        // Plain GET with no parameters, unlike the other calls, which POST.
        HttpHelp.getInstance().onGet(TKLiveConstants.URL_WEB_FORM_VERSION, callBack);
    }

    /**
     * 提交表单
     */
    public void requestSubmitForm(String questionnairId, String formNumber, String lang, JSONObject answerJson, ResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        // type is always 0 for a submission, and userid is the current user's peer id.
        params.put("type", 0);
        params.put("formid", questionnairId);
        params.put("userid", TKUserUtil.mySelf().getPeerId());
        params.put("lang", lang);
        params.put("form_number", formNumber);
        params.put("serial", RoomInfo.getInstance().getSerial());

        // The answer array is flattened: plain entries become answer[i] and nested arrays become
        // answer[i][j]. Example: {"answer":["A",["B","C"]]} gives answer[0]=A, answer[1][0]=B,
        // answer[1][1]=C. A null answerJson sends answer as an empty string.
        try {
            if (answerJson != null) {
                JSONArray answerJsonArray = answerJson.getJSONArray("answer");
                for (int i = 0; i < answerJsonArray.length(); i++) {
                    if (answerJsonArray.get(i) instanceof JSONArray) {
                        JSONArray array = (JSONArray) answerJsonArray.get(i);
                        for (int j = 0; j < array.length(); j++) {
                            params.put("answer[" + i + "][" + j + "]", array.get(j));
                        }
                    } else {
                        params.put("answer[" + i + "]", answerJsonArray.get(i));
                    }
                }
            } else {
                params.put("answer", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TKRoomManager.getInstance().getCheckRoomEntity() != null && TKRoomManager.getInstance().getCheckRoomEntity().getForm() != null) {
            params.add("formSign", TKRoomManager.getInstance().getCheckRoomEntity().getForm().getFormSign());
        }
        HttpHelp.getInstance().post(TKLiveConstants.URL_WEB_FORM_SUBMIT, params, callBack);
    }

    /**
     * 获取表单答案
     */
    public void requestAnswerReview(String formId, String formNumber, ResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("formid", formId);
        params.put("serial", RoomInfo.getInstance().getSerial());
        // Answers are looked up for the current user only, by peer id together with form id and
        // form_number.
        params.put("userid", TKUserUtil.mySelf().getPeerId());
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        params.put("form_number", formNumber);
        if (TKRoomManager.getInstance().getCheckRoomEntity() != null && TKRoomManager.getInstance().getCheckRoomEntity().getForm() != null) {
            params.add("formSign", TKRoomManager.getInstance().getCheckRoomEntity().getForm().getFormSign());
        }

        HttpHelp.getInstance().post(TKLiveConstants.URL_WEB_FORM_ANSWER_REVIEW, params, callBack);
    }

    public void requestSignIn(String signinid, final ResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("signinid", signinid);
        params.put("userid", TKUserUtil.mySelf().getPeerId());
        // Sign-in carries the user's peer id, role and nickname, but no company id or formSign.
        params.put("userroleid", TKUserUtil.mySelf_role());
        params.put("username", TKUserUtil.mySelf().getNickName());

        HttpHelp.getInstance().post(TKLiveConstants.URL_LIVE_SIGN_IN, params, callBack);
    }

    public void requestQAData(String type, int pageNum, final ResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());

        params.put("pageNum", pageNum);
        params.put("listOrder", 0);
        params.put("pageListOrder", 1);

        // type "type_my_question" limits the list to the current user's questions and
        // "type_published_question" to published ones; any other value sends only the serial and
        // paging fields. type must not be null.
        if (type.equals("type_my_question")) {
            params.put("userId", TKUserUtil.mySelf().getPeerId());
        } else if (type.equals("type_published_question")) {
            params.put("isPublish", 1);
        }


        HttpHelp.getInstance().post(TKLiveConstants.URL_LIVE_QA_LIST, params, callBack);
    }

    /**
     * Takes no callback; the response goes to callBack1. isPublish is sent under the key "type".
     */
    public void requestAskQuestion(String chatContent, int isPublish) {
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("userId", TKUserUtil.mySelf().getPeerId());
        params.put("userRoleId", TKUserUtil.mySelf_role());
        params.put("userName", TKUserUtil.mySelf().getNickName());
        params.put("content", chatContent);
        params.put("type", isPublish);

        HttpHelp.getInstance().post(TKLiveConstants.URL_LIVE_ASK_QUESTION, params, this.callBack1);
    }


    public void requestOnlineNumber(final ResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid", RoomInfo.getInstance().getCompanyid());

        HttpHelp.getInstance().post(TKLiveConstants.URL_LIVE_ONLINE_NUMBER, params, callBack);

    }


    public void requestRoomFile(final ResponseCallBack callBack, String keyword, String index, int pageSize, String pid) {
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        params.add("index", index);
        // userid comes from RoomVariable.userid here, not from the peer id the other calls use;
        // pageSize is sent as its decimal string, so 20 becomes "20".
        params.add("userid", RoomVariable.userid);
        params.add("pid", pid);
        params.add("keyword", keyword);
        params.add("pageSize", String.valueOf(pageSize));

        HttpHelp.getInstance().post(TKLiveConstants.URL_GET_ROOM_FILE, params, callBack);
    }

    /**
     * Copies a form-list response into a FormDataBean, keeping the order of the data and question
     * arrays. Missing top-level numbers fall back to 0 and missing strings to "", as optInt and
     * optString do. The "data" array and each entry's "question" array must be present, because
     * optJSONArray yields null for a missing key and length() is then called on it; a non-object
     * element makes getJSONObject throw JSONException to the caller.
     */
    public FormDataBean toFormDataBean(JSONObject jsonObject) throws JSONException {
        int count = jsonObject.optInt("count");
        int total_page = jsonObject.optInt("total_page");
        String message = jsonObject.optString("message");
        int result = jsonObject.optInt("result");
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        List<FormDataBean.DataDTO> dataDTOS = new ArrayList<>();
        for (int i=0;i<jsonArray.length();i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            JSONArray questionArray = object.optJSONArray("question");
            List<FormDataBean.DataDTO.QuestionDTO> questionDTOS = new ArrayList<>();
            for (int j=0;j<questionArray.length();j++) {
                JSONObject questionObject = questionArray.getJSONObject(j);
                // Every question field is kept as a string whatever its JSON type, so "required":
                // true becomes "true".
                FormDataBean.DataDTO.QuestionDTO questionDTO = new
                        FormDataBean.DataDTO.QuestionDTO(
                        questionObject.optString("maxlength"),
                        questionObject.optString("item_type"),
                        questionObject.optString("scored"),
                        questionObject.optString("extra"),
                        questionObject.optString("name"),
                        questionObject.optString("input_type"),
                        questionObject.optString("placeholder"),
                        questionObject.optString("baseQuestionId"),
                        questionObject.optString("is_default"),
                        questionObject.optString("required")
                );
                questionDTOS.add(questionDTO);
            }
            // Entry fields are read the same way, with the questions just built attached as the
            // last argument.
            FormDataBean.DataDTO dataDTO = new FormDataBean.DataDTO(
                    object.optString("companyid"),
                    object.optString("type"),
                    object.optString("title"),
                    object.optString("create_time"),
                    object.optString("question_num"),
                    object.optString("belong_to_room"),
                    object.optString("total_score"),
                    object.optString("updateTime"),
                    object.optString("formid"),
                    object.optString("status"),
                    object.optString("relation_status"),
                    questionDTOS
            );
            dataDTOS.add(dataDTO);
        }

        // The constructor takes result, count, total_page, message and data in that order, which
        // differs from the order they are read above.
        return new FormDataBean(result,count,total_page,message,dataDTOS);
    }

}

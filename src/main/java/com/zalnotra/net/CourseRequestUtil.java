/*
 * Wraps the room server's course-document endpoints: catalog search, binding files and catalogs to
 * the room, unbinding one, listing room files and renaming a file. Each method reads the server
 * address and room identity from the room singletons at call time, then posts form parameters
 * through the shared HTTP helper. It reacts in the asynchronous callback. Search and bind results
 * go to the single listener set by setOnResponseCall. Unbinding and renaming publish a room
 * message instead, and the file list is posted as notification 1003. Success means a code of 0,
 * except for the file list, which reads result.
 */
package com.zalnotra.net;

import android.text.TextUtils;

import com.talmeno.bean.ShareDoc;
import com.talmeno.common.Packager;
import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.loopj.android.http.RequestParams;
import com.zalnotra.entity.SearchCourseBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomVariable;
import com.velmeren.room.TKNotificationCenter;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseRequestUtil {

    /**
     * Single listener for search and bind results. It is read when each response arrives.
     */
    private onResponseCall onResponseCall;

    public static CourseRequestUtil mInstance;

    /**
     * keyword, index and id (sent as pid) go to the server as strings, and pageSize is converted
     * to text. The response's own index is handed to the listener together with isLastPage and
     * fileCount.
     */
    public void onGetCourse(final String keyword, final String index, int pageSize, String id, int isself) {
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/getCatalogV2";
        RequestParams params = new RequestParams();
        params.add("serial", RoomInfo.getInstance().getSerial());
        params.add("companyid", RoomInfo.getInstance().getCompanyid());
        params.add("index", index);
        params.add("userid", RoomVariable.userid);
        params.add("pid", id);
        params.add("keyword", keyword);
        params.add("pagesize", String.valueOf(pageSize));
        // The flag is remapped: isself 1 is sent as "2", and every other value, 0 included, as
        // "1".
        params.add("isself", isself == 1 ? "2" : "1");
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response.optInt("code") == 0) {              // 成功
                    try {
                        // getJSONArray throws when data is missing or not an array. The catch
                        // below swallows that exception, so the listener hears nothing.
                        JSONArray array = response.getJSONArray("data");
                        List<SearchCourseBean> docList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is reparsed from its text into a fresh JSONObject. A
                            // non-object element throws, which ends the whole loop and discards
                            // the entries already built.
                            JSONObject object = new JSONObject(array.get(i).toString());

                            // The opt getters turn missing fields into empty strings or 0. The two
                            // literal booleans have the same values for every search result.
                            SearchCourseBean doc = new SearchCourseBean(object.optString("id")
                                    , object.optString("title")
                                    , object.optString("pid")
                                    , object.optString("type")
                                    , object.optString("filetype")
                                    , object.optString("name")
                                    , object.optString("uploadtime")
                                    , object.optLong("size")
                                    , object.optString("swfpath")
                                    , object.optString("fileCount")
                                    , object.optInt("fileprop")
                                    , object.optString("downloadpath")
                                    , object.optString("tailor")
                                    , object.optString("companyid")
                                    , false
                                    , object.optString("pagenum")
                                    , object.optString("dynamicppt")
                                    , object.optString("fileid")
                                    , object.optString("isContentDocument")
                                    , object.optInt("isshareuse")
                                    , object.optInt("dynamicppt_thumb")
                                    , true
                                    , object.optString("data_type")
                            );
                            // fileprop 0 marks a general file. A missing fileprop also reads as 0,
                            // so it counts as general too.
                            doc.setGeneralFile(object.optInt("fileprop") == 0);
                            docList.add(doc);
                        }
                        if (null != onResponseCall)
                            onResponseCall.onSuccess(docList, response.optString("index"), response.optInt("isLastPage"), response.optInt("fileCount"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The boolean tells the listener whether this was a keyword search. A null or
                    // empty keyword gives false.
                    if (null != onResponseCall)
                        onResponseCall.onFailure(!TextUtils.isEmpty(keyword), "");

                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
                // A transport failure is reported the same way as a non-zero code, with an empty
                // message.
                if (null != onResponseCall)
                    onResponseCall.onFailure(!TextUtils.isEmpty(keyword), "");
            }
        });


    }

    /**
     * Each source object contributes only its fileid or catalogid plus its companyid, and its
     * other keys are not sent. is_self uses the same mapping as the search: 1 becomes "2" and
     * anything else becomes "1".
     */
    public void onBindCourse(List<JSONObject> list, List<JSONObject> catalogs, final int is_self) {
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/bandDucumentV2";
        RequestParams params = new RequestParams();
        List<HashMap<String, String>> mList = new ArrayList<>();
        List<HashMap<String, String>> mCatalogList = new ArrayList<>();

        for (JSONObject object : list) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fileid", object.optString("fileid"));
            map.put("companyid", object.optString("companyid"));
            mList.add(map);
        }
        for (JSONObject object : catalogs) {
            HashMap<String, String> map = new HashMap<>();
            map.put("catalogid", object.optString("catalogid"));
            map.put("companyid", object.optString("companyid"));
            mCatalogList.add(map);
        }

        params.put("serial", RoomInfo.getInstance().getSerial());    //房间号
        params.put("companyid", RoomInfo.getInstance().getCompanyid());    //公司ID
        params.put("fileids", mList);           //文档列表
        params.put("isself", is_self == 1 ? "2" : "1");
        params.put("catalogs", mCatalogList);   //目录列表
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // Only code 0 notifies the listener. Other codes and transport failures produce no
                // callback at all, so a caller waiting on onBindSuccess gets no signal in those
                // cases.
                if (response.optInt("code") == 0) {              // 成功
                    if (null != onResponseCall) {
                        onResponseCall.onBindSuccess();
                    }
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
            }
        });
    }


    /**
     * Posts to bandDucument rather than bandDucumentV2. The arrays are passed as given, with no
     * per-item field extraction and no isself field.
     */
    public void onBindCourseV1(Object[] trueFileList, Object[] catalogs) {
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/bandDucument";
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        params.put("fileids", trueFileList);
        params.put("catalogs", catalogs);
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response.optInt("code") == 0) {              // 成功
                    if (null != onResponseCall) {
                        onResponseCall.onBindSuccess();
                    }
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
            }
        });
    }

    public void onCancleBindCourse(final ShareDoc shareDoc) {
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/delBandDucumentV2";
        // A data_type of "1" sends the id under fileid. Any other value, null included, sends it
        // under catalogId.
        String key = TextUtils.equals("1", shareDoc.getData_type()) ? "fileid" : "catalogId";
        RequestParams params = new RequestParams();
        params.add("serial", RoomInfo.getInstance().getSerial());
        params.add(key, shareDoc.getFileid());
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject jsonObject) {
                if (jsonObject.optInt("code") != 0) {
                    return;
                }
                try{
                        // This runs only after the server confirms. The document is packaged,
                        // marked isDel and published as a DocumentChange message to the id
                        // returned by getToExauditor.
                        JSONObject doc = Packager.pageSendData(shareDoc);
                        doc.put("isDel", true);
                        TKRoomManager.getInstance().pubMsg("DocumentChange", "DocumentChange", RoomPubMsgToIdUtil.getInstance().getToExauditor(), doc.toString(), false, null, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }
        });
    }

    /**
     * This call reads result rather than code. It posts the roomfile array under notification id
     * 1003 instead of using the listener. optJSONArray gives null when roomfile is absent.
     */
    public void onGetFileList() {
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/getroomfile";
        RequestParams params = new RequestParams();
        params.add("serial", RoomInfo.getInstance().getSerial());
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response.optInt("result") == 0) {// 成功
                    TKNotificationCenter.getInstance().postNotificationName(1003, response.optJSONArray("roomfile"));
                }

            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }
        });
    }

    public void onRenameCourse(final String fileId, final String fileName) {
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/setFileName";
        RequestParams params = new RequestParams();
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        params.put("filename", fileName);
        params.put("fileid", fileId);
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            // Runs on any HTTP success. Local names change only when the response code is 0.
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response.optInt("code") != 0) {
                    return;
                }

                // Only the first shared doc with a matching id is renamed and announced, because
                // the break stops the scan. Later docs with the same id keep the old name.
                List<ShareDoc> shareDocs = WhiteBoardConfig.getsInstance().getDocList();
                for (ShareDoc shareDoc : shareDocs) {
                    if (TextUtils.equals(shareDoc.getFileid(), fileId)) {
                        shareDoc.setFilename(fileName);
                        JSONObject fileObject = new JSONObject();
                        try {
                            fileObject.put("fileid", fileId);
                            fileObject.put("filename", fileName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Published as FileRename to the id from getToAll, with "ClassBegin" and
                        // an empty string as the last two arguments.
                        TKRoomManager.getInstance().pubMsg("FileRename", "FileRename",
                                RoomPubMsgToIdUtil.getInstance().getToAll(), fileObject.toString(), false, "ClassBegin", "");
                        break;
                    }
                }
                // 同步当前文档名称
                if (TextUtils.equals(WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid(), fileId)) {
                    // The current file and media checks run even when no shared doc matched.
                    WhiteBoardManager.getInstance().getCurrentFileDoc().setFilename(fileName);
                }
                // The media doc is checked separately, so an id matching both the current file and
                // the current media doc renames both.
                if (TextUtils.equals(WhiteBoardManager.getInstance().getCurrentMediaDoc().getFileid(), fileId)) {
                    WhiteBoardManager.getInstance().getCurrentMediaDoc().setFilename(fileName);
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }


        });
    }


    /**
     * Replaces any earlier listener. This setter returns nothing, so it cannot be chained.
     */
    public void setOnResponseCall(CourseRequestUtil.onResponseCall onResponseCall) {
        this.onResponseCall = onResponseCall;
    }

    /**
     * Lazy creation under a class lock, so concurrent first calls share one instance.
     */
    public static CourseRequestUtil getmInstance() {
        synchronized (CourseRequestUtil.class) {
            if (null == mInstance) {
                mInstance = new CourseRequestUtil();
            }
            return mInstance;
        }
    }


    public interface onResponseCall {
        /**
         * id receives the index field of the search response, not the pid that was sent.
         */
        void onSuccess(List<SearchCourseBean> list, String id, int isLastPage, int fileCount);

        /**
         * isSearch is true when a non-empty keyword was sent.
         */
        void onFailure(boolean isSearch, String result);

        void onBindSuccess();
    }
}

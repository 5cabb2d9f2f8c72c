/*
 * Sends red packet requests to the room server for the current user and reports the parsed result
 * to one registered listener. Both requests post the packet id, the user's peer id and nickname,
 * and the room serial. Grabbing and viewing details parse the reply identically into a status,
 * three counters and a list of records. Callers register with setOnResponseCall on the instance
 * from getmInstance before requesting, because the listener is read when the reply arrives.
 */
package com.zalnotra.net;

import com.velmeren.room.TKRoomManager;

import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import com.zalnotra.entity.RedpacketRecordBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.utils.TKUserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedpacketRequestUtil {

    /**
     * Single listener for both requests. A later registration also receives replies to requests
     * already in flight.
     */
    private onResponseCall onResponseCall;
    /**
     * Created lazily by getmInstance under a lock on the class object.
     */
    public static RedpacketRequestUtil mInstance;


    /**
     * Posts to grabRedPacket. The user's identity and the serial are read at call time, so the
     * room must already hold them.
     */
    public void onRequestRedpacket(String packetId) {
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/grabRedPacket";
        RequestParams params = new RequestParams();
        params.put("packetId", packetId);
        params.put("userId", TKUserUtil.mySelf().getPeerId());
        params.put("userName", TKUserUtil.mySelf().getNickName());
        params.put("serial", RoomInfo.getInstance().getSerial());
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // Success is read from result, not code, and a missing result also reads as 0. A
                // non-zero result calls neither onSuccess nor onFailure.
                if (response.optInt("result") == 0) {
                    if (onResponseCall != null) {
                        try {
                            List<RedpacketRecordBean> list = new ArrayList<>();
                            // A missing data array throws JSONException, which is caught below.
                            // The listener then gets no call, even though result was 0.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Missing record fields become empty strings through optString.
                                RedpacketRecordBean bean = new RedpacketRecordBean(
                                        ((JSONObject) jsonArray.get(i)).optString("creatTime"),
                                        ((JSONObject) jsonArray.get(i)).optString("userName"),
                                        ((JSONObject) jsonArray.get(i)).optString("packetNum"),
                                        ((JSONObject) jsonArray.get(i)).optString("userId"));
                                list.add(bean);
                            }
                            // Any top-level counter that is absent is passed as 0.
                            onResponseCall.onSuccess(response.optInt("status"),
                                    response.optInt("receivedNum"),
                                    response.optInt("packetNum"),
                                    response.optInt("totalNum"),
                                    list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
                if (onResponseCall != null) {
                    // Only the HTTP status code is passed on, as text. The error and the body are
                    // discarded.
                    onResponseCall.onFailure(String.valueOf(statusCode));
                }
            }
        });
    }

    // 查看详情
    public void onRequestRedpacketDetail(String packetId) {
        // Sends the same payload as grabbing, posted to getPacketStatus instead.
        String url = TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/getPacketStatus";
        RequestParams params = new RequestParams();
        params.put("packetId", packetId);
        params.put("userId", TKUserUtil.mySelf().getPeerId());
        params.put("userName", TKUserUtil.mySelf().getNickName());
        params.put("serial", RoomInfo.getInstance().getSerial());
        // queryList=1 is added only for the teacher, assistant or patrol-and-parent roles. Other
        // users send no queryList field at all.
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant() || TKUserUtil.mySelf_isPatrolAndParent()) {
            params.put("queryList", "1");
        }

        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // Parsing matches onRequestRedpacket, so any change to the record fields must be
                // made in both places.
                if (response.optInt("result") == 0) {
                    if (onResponseCall != null) {
                        try {
                            List<RedpacketRecordBean> list = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                RedpacketRecordBean bean = new RedpacketRecordBean(
                                        ((JSONObject) jsonArray.get(i)).optString("creatTime"),
                                        ((JSONObject) jsonArray.get(i)).optString("userName"),
                                        ((JSONObject) jsonArray.get(i)).optString("packetNum"),
                                        ((JSONObject) jsonArray.get(i)).optString("userId")
                                );
                                list.add(bean);
                            }
                            onResponseCall.onSuccess(response.optInt("status"),
                                    response.optInt("receivedNum"),
                                    response.optInt("packetNum"),
                                    response.optInt("totalNum"),
                                    list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
                if (onResponseCall != null) {
                    // Mirrors the grab failure path: only the status code is reported, as text.
                    onResponseCall.onFailure(String.valueOf(statusCode));
                }
            }
        });
    }

    public interface onResponseCall {
        /**
         * status and the three counters come straight from the top level of the reply, and list
         * holds one record per data element.
         */
        void onSuccess(int status, int receivedNum, int packetNum, int totalNum, List<RedpacketRecordBean> list);

        void onFailure(String result);
    }

    /**
     * Returns this so that registration can be chained with a request.
     */
    public RedpacketRequestUtil setOnResponseCall(onResponseCall onResponseCall) {
        this.onResponseCall = onResponseCall;
        return this;
    }

    /**
     * Builds the instance on the first call. The class lock keeps concurrent first callers on one
     * instance.
     */
    public static RedpacketRequestUtil getmInstance() {
        synchronized (RedpacketRequestUtil.class) {
            if (mInstance == null)
                mInstance = new RedpacketRequestUtil();
            return mInstance;
        }
    }
}

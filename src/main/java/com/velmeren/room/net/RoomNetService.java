package com.velmeren.room.net;

import com.velmeren.base.net.GET;
import com.velmeren.base.net.NetService;
import com.velmeren.base.net.POST;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.ServerAreaRespose;

import java.util.Map;

/**
 * The room server's HTTP calls, made through Net: each takes the base URL (http(s)://host:port),
 * the message (a form map for request(), a form query string for create()) and the callback.
 * A call without a path goes to the base URL itself.
 */
public interface RoomNetService {

    @POST("ClientAPI/checkroom")
    void checkRoom(String baseUrl, Map params, NetService.Respose<CheckRoomEntity> respose);

    @POST("ClientAPI/getconfig")
    void getConfig(String baseUrl, Map params, NetService.Respose<RoomConfig> respose);

    @POST("ClientAPI/getroomfile")
    void getRoomFile(String baseUrl, Map params, NetService.Respose<String> respose);

    @POST("ClientAPI/getplatform")
    void getPlatForm(String baseUrl, Map params, NetService.Respose<String> respose);

    @POST("ClientAPI/getULiveStream")
    void getULiveStream(String baseUrl, Map params, NetService.Respose<String> respose);

    @POST("ClientAPI/getserverarea")
    void getServiceAreaList(String baseUrl, Map params, NetService.Respose<ServerAreaRespose> respose);

    @POST("ClientAPI/sendFrameBadCount")
    void sendFrameBadCount(String baseUrl, Map params, NetService.Respose<String> respose);

    @GET("ClientAPI/getClientIP")
    void getClientIP(String baseUrl, String query, NetService.Respose<String> respose);

    @POST("ClientAPI/getRoomUserNum")
    void getRoomUserNum(String baseUrl, String form, NetService.Respose<String> respose);

    @POST("ClientAPI/getRoomUserList")
    void getRoomUserList(String baseUrl, String form, NetService.Respose<String> respose);

    /** The speed probe: the whole URL is the base. */
    @GET
    void testSpeed(String url, String message, NetService.Respose<String> respose);

    /** The recorded room's room.json: the whole URL is the base. */
    @GET
    void getPlayBackRoomJson(String url, String message, NetService.Respose<String> respose);
}

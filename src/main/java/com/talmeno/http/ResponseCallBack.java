/*
 * Receives a JSON response; failures are ignored unless an implementer overrides failure.
 */
package com.talmeno.http;

import org.json.JSONObject;

public interface ResponseCallBack {
    void success(int statusCode, JSONObject response);

    default void failure(int statusCode, Throwable throwable, JSONObject errorResponse) {
    }
}

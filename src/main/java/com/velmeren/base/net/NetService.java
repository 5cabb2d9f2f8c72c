package com.velmeren.base.net;

/**
 * Callbacks of the room's HTTP calls made through Net.
 */
public interface NetService {

    /**
     * T is the parsed reply (String for the raw text). onSuccess gets the code, the request
     * message, the raw reply and the parsed value, and for requestPP calls also the Date header.
     */
    abstract class Respose<T> {

        public abstract void onSuccess(int code, String message, String response, T result);

        public void onSuccess(int code, String message, String response, T result, String date) {
            onSuccess(code, message, response, result);
        }

        public abstract void onError(int code, String errorMessage);
    }
}

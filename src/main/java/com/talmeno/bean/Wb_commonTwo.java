/*
 * Carries a class name, a generic data payload and an id, and renders them as JSON-shaped text
 * through toString.
 */
package com.talmeno.bean;

/**
 * 此bean为webview回调nativeBean
 * */

public class    Wb_commonTwo<T> {
    private String className;
    private T data;
    private String id;

    @Override
    public String toString() {
        // data is appended unquoted through its own toString, so it must already print as JSON for
        // the result to parse. A null className or id prints as the text null inside quotes.
        return "{" +
                "\"className\":\"" + className + '\"' +
                ",\"data\":" + data +
                ",\"id\":\"" + id + '\"' +
                '}';
    }

    public String getClassName() {
        return className;
    }

    public T getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }
}

package com.velmeren.base.net;

import com.velmeren.utils.TypeUtil;

import com.google.gson.Gson;

public class BaseRespose<T> {
    private int code;
    private String msg;
    private T entity;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * When entity is null, it is replaced with what TypeUtil.getClassType returns for this response's first
     * type argument.
     */
    public T getEntity() {
        String json = new Gson().toJson(entity);
        if (entity == null) {
            entity = TypeUtil.getClassType(this, 0);
        }
        return entity;
    }
}

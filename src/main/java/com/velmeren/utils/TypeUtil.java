package com.velmeren.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type argument that a (usually anonymous) subclass gives its generic superclass or
 * interface, e.g. CheckRoomEntity for new Respose&lt;CheckRoomEntity&gt;() {...}.
 */
public class TypeUtil {

    public static Type getInterfaceType(Object object, int index) {
        Class<?> clazz = object.getClass();
        while (clazz != null && clazz != Object.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[index];
            }
            for (Type type : clazz.getGenericInterfaces()) {
                if (type instanceof ParameterizedType) {
                    return ((ParameterizedType) type).getActualTypeArguments()[index];
                }
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }

    /** A new instance of that type argument, or null when it cannot be made. */
    @SuppressWarnings("unchecked")
    public static <T> T getClassType(Object object, int index) {
        Type type = getInterfaceType(object, index);
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        if (!(type instanceof Class)) {
            return null;
        }
        try {
            return (T) ((Class<?>) type).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}

package com.alibaba.mtl.log.network;

import java.lang.reflect.Field;

/** Stand-in for the analytics SDK's reflection helper: read fields and call methods by name, null on failure. */
public class SessionConfig {
    public static Object getStaticField(String className, String fieldName) {
        try {
            return field(Class.forName(className), fieldName).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getField(Object target, String fieldName) {
        try {
            return field(target.getClass(), fieldName).get(target);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName, Object[] args, Class<?>... types) {
        try {
            return target.getClass().getMethod(methodName, types).invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}

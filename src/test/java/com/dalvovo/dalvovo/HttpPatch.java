package com.dalvovo.dalvovo;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.Arrays;

import sun.misc.Unsafe;

/**
 * Test helper: Android's HttpURLConnection sends PATCH, this JVM's refuses it ("Invalid HTTP
 * method"). Adds PATCH to the JVM's list of allowed methods, as the app runs on Android.
 */
public final class HttpPatch {

    private HttpPatch() {
    }

    public static synchronized void allow() {
        try {
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            Field methods = HttpURLConnection.class.getDeclaredField("methods");
            Object base = unsafe.staticFieldBase(methods);
            long offset = unsafe.staticFieldOffset(methods);
            String[] allowed = (String[]) unsafe.getObjectVolatile(base, offset);
            if (Arrays.asList(allowed).contains("PATCH")) return;
            String[] more = Arrays.copyOf(allowed, allowed.length + 1);
            more[allowed.length] = "PATCH";
            unsafe.putObjectVolatile(base, offset, more);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * A single Gson shared by every caller, of which only serialization to JSON is exposed.
 */
package com.calsalix.lib_common.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole process.
 */
public class GsonManager {

    /**
     * The holder class loads on the first getInstance() call, so the instance is built once, on
     * first use, under the JVM's class-initialization lock.
     */
    private static class GsonManagerHolder {
        private static final GsonManager sInstance = new GsonManager();
    }

    private final Gson mGson = new Gson();

    private GsonManager() {
    }

    public static GsonManager getInstance() {
        return GsonManagerHolder.sInstance;
    }

    public String toJson(Object object) {
        return mGson.toJson(object);
    }
}

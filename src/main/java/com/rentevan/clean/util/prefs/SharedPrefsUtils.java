/*
 * Reads and writes single values in one private SharedPreferences file named by FILE_NAME, fetched
 * from AppApplication.getInstance() on every call. get and put pick the typed accessor from the
 * simple class name of the default or value, so only Integer, Boolean, String, Float and Long are
 * handled. clear removes every key in that file.
 */
package com.rentevan.clean.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentevan.clean.AppApplication;

public class SharedPrefsUtils {
    private static final String FILE_NAME = "save_file_name";

    /**
     * A null default throws NullPointerException at getClass before any lookup, and a type outside
     * the five, such as Double, returns null. Callers cast the result back: (Integer) get("k", 0)
     * gives the stored int, or 0 when absent. If the key was saved with a different type, the
     * SharedPreferences getter throws ClassCastException.
     */
    public static Object get(String key, Object defaultObject) {
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * A null value throws NullPointerException at getClass. A type outside the five, such as
     * Double, writes nothing, but the empty edit is still committed.
     */
    public static void put(String key, Object value) {
        String type = value.getClass().getSimpleName();
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }

        // commit writes synchronously, so the calling thread waits until the file is written.
        editor.commit();
    }

    /**
     * 清除本地序列化的信息
     */
    public static void clear() {
        SharedPreferences preference = AppApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Removes every key in this file, not only keys written through put, then commits
        // synchronously.
        editor.clear();
        editor.commit();
    }

}

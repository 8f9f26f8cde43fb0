/*
 * Wraps one private SharedPreferences file with a single shared Editor. The runtime class of the
 * value or default passed in picks the typed getter or setter, and every write method commits
 * synchronously before it returns.
 */
package com.talvotra.iceworld.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesHelper {

    private SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor and reused by clear, put and remove, each of which ends in
     * commit.
     */
    private SharedPreferences.Editor editor;

    public SharedPreferencesHelper(Context context, String fileName) {

        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }


    public void clear() {
        editor.clear();
        editor.commit();
    }

    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     * The default's class picks the getter, e.g. passing 0 reads an int. A null or unsupported
     * default falls back to getString with a null default. Reading a key stored under another type
     * makes SharedPreferences throw ClassCastException.
     */
    public Object getSharedPreference(String key, Object defaultObject) {

        if (defaultObject instanceof String) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (int) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }

        return sharedPreferences.getString(key, null);
    }

    /**
     * Types other than the five handled are stored as their toString text and read back only as
     * strings. A null value throws NullPointerException before anything is written.
     */
    public void put(String key, Object object) {

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        editor.commit();
    }


    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

}

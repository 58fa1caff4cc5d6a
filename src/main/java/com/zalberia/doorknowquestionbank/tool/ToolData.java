/*
 * A single process-wide instance wraps one private SharedPreferences file. put and get choose the
 * typed setter or getter from the runtime class of the value or default, so a key must be read
 * with a default of the type it was written with. The context is passed on every call and never
 * stored.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store for screen flags and ids. get() answers with the type of its default value.
 */
public class ToolData {
    private static final String FILE_NAME = "tool_data";
    private static final ToolData instance = new ToolData();

    private ToolData() {}

    public static ToolData getInstance() {
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Strings, booleans, ints, longs and floats keep their type; anything else is stored as text.
     */
    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Any other type falls to text, such as a Double or null: 1.5 is stored as "1.5" and null
        // as "null".
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, String.valueOf(value));
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // get right after already sees the new value.
        editor.apply();
    }

    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        // If the stored value has a different type from the default, SharedPreferences throws
        // ClassCastException.
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        // Any other default reads text: a Double default of 1.5 returns the String "1.5" when the
        // key is absent, and a null default returns null.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    /**
     * Uses the same file as put and get, so an int written here reads back through get with an
     * Integer default.
     */
    public void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }
}

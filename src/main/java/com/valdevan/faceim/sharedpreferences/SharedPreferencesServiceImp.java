/*
 * Maps each put and get onto one private SharedPreferences file from the application context,
 * writing each change with commit. Lists and maps are turned into JSON strings with Gson and
 * stored through putString, and read back through getString with a parameterized type, so the
 * element class must be passed in. Missing keys give null for strings, a given or zero default for
 * numbers and a new empty collection for lists and maps.
 */
package com.valdevan.faceim.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdevan.faceim.service.sharedpreferences.ISharedPreferencesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Key-value storage on one SharedPreferences file; lists and maps are kept as Gson JSON. It is
 * built before MMKV is initialised, so it does not rely on MMKV.
 */
public class SharedPreferencesServiceImp implements ISharedPreferencesService {
    private static final String FILE_NAME = "faceim_shared_preferences";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SharedPreferencesServiceImp(Context context) {
        // The application context keeps the service from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean putString(String spKey, String spFile) {
        // commit writes to disk before returning and reports whether the write succeeded, so each
        // put blocks its calling thread until then.
        return preferences.edit().putString(spKey, spFile).commit();
    }

    @Override
    public String getString(String spKey) {
        // An absent key gives null.
        return preferences.getString(spKey, null);
    }

    @Override
    public float getFloat(String spKey, float defaultVal) {
        return preferences.getFloat(spKey, defaultVal);
    }

    @Override
    public boolean putFloat(String spKey, float defaultVal) {
        return preferences.edit().putFloat(spKey, defaultVal).commit();
    }

    @Override
    public long getLong(String key) {
        // An absent key gives 0; getLongWithDefault lets the caller choose another default.
        return preferences.getLong(key, 0L);
    }

    @Override
    public long getLongWithDefault(String spKey, long defaultValue) {
        return preferences.getLong(spKey, defaultValue);
    }

    @Override
    public boolean putLong(String spKey, long l) {
        return preferences.edit().putLong(spKey, l).commit();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public boolean putInt(String spKey, int i) {
        return preferences.edit().putInt(spKey, i).commit();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultVal) {
        return preferences.getBoolean(key, defaultVal);
    }

    @Override
    public boolean putBoolean(String spKey, boolean flag) {
        return preferences.edit().putBoolean(spKey, flag).commit();
    }

    @Override
    public <T> boolean putList(String spKey, List<T> list) {
        // The list is stored as a JSON array string under the same key space as plain strings.
        return putString(spKey, gson.toJson(list));
    }

    /**
     * An absent key gives an empty list, to which the caller may add.
     */
    @Override
    public <T> List<T> getList(String spKey, Class<T> clazz) {
        String json = getString(spKey);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The parameterized type makes Gson build elements of clazz rather than generic maps; a
        // stored JSON null decodes to null and is turned into an empty list below.
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        return list != null ? list : new ArrayList<>();
    }

    @Override
    public <K, V> boolean putMap(String spKey, Map<K, V> map) {
        // Map keys are written as JSON names, so getMap reads them back as String keys.
        return putString(spKey, gson.toJson(map));
    }

    @Override
    public <V> HashMap<String, V> getMap(String spKey, Class<V> clazz) {
        String json = getString(spKey);
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        // Values decode as clazz; an empty or absent string returns an empty map before Gson runs.
        HashMap<String, V> map = gson.fromJson(json, TypeToken.getParameterized(HashMap.class, String.class, clazz).getType());
        return map != null ? map : new HashMap<>();
    }
}

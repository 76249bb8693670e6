/*
 * Provides a single process-wide ISharedPreferencesService that forwards each call unchanged to a
 * delegate installed through setDelegate. Callers use getInstance() everywhere, while the storage
 * implementation is plugged in once.
 */
package com.valdevan.faceim.service.sharedpreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SharedPreferencesService implements ISharedPreferencesService {

    /**
     * Created eagerly when the class loads, so getInstance() always returns this same non-null
     * object.
     */
    private static final SharedPreferencesService INSTANCE = new SharedPreferencesService();
    /**
     * Starts null, and every forwarding method dereferences it, so any call made before
     * setDelegate throws NullPointerException.
     */
    private ISharedPreferencesService delegate;

    public static SharedPreferencesService getInstance() {
        return INSTANCE;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private SharedPreferencesService() {
    }

    /**
     * Replaces the delegate for every holder of the singleton, so all later calls go to the new
     * store.
     */
    public void setDelegate(ISharedPreferencesService delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean putString(String spKey, String spFile) {
        // The second argument is passed through as the value to store.
        return delegate.putString(spKey, spFile);
    }

    @Override
    public float getFloat(String spKey, float defaultVal) {
        return delegate.getFloat(spKey,defaultVal);
    }

    @Override
    public boolean putFloat(String spKey, float defaultVal) {
        // defaultVal is forwarded as the value to write.
        return delegate.putFloat(spKey,defaultVal);
    }

    @Override
    public long getLong(String key) {
        return delegate.getLong(key);
    }

    @Override
    public long getLongWithDefault(String spKey, long defaultValue) {
        // Forwards the caller's default, unlike getLong, which leaves the missing-key result to
        // the delegate.
        return delegate.getLongWithDefault(spKey, defaultValue);
    }

    @Override
    public boolean putLong(String spKey, long l) {
        return delegate.putLong(spKey, l);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return delegate.getInt(key, defaultValue);
    }

    @Override
    public boolean putInt(String spKey, int i) {
        return delegate.putInt(spKey, i);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultVal) {
        return delegate.getBoolean(key, defaultVal);
    }

    @Override
    public boolean putBoolean(String spKey, boolean flag) {
        return delegate.putBoolean(spKey, flag);
    }

    @Override
    public <T> boolean putList(String spKey, List<T> list) {
        return delegate.putList(spKey, list);
    }

    @Override
    public <T> List<T> getList(String spKey, Class<T> clazz) {
        return delegate.getList(spKey, clazz);
    }

    @Override
    public <K, V> boolean putMap(String spKey, Map<K, V> map) {
        return delegate.putMap(spKey, map);
    }

    @Override
    public <V> HashMap<String, V> getMap(String spKey, Class<V> clazz) {
        return delegate.getMap(spKey, clazz);
    }

    @Override
    public String getString(String key) {
        return delegate.getString(key);
    }
}

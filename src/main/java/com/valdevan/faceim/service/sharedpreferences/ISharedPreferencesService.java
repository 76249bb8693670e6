/*
 * Defines typed get and put operations on a key-value preferences store, including lists and maps
 * restored by element class.
 */
package com.valdevan.faceim.service.sharedpreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ISharedPreferencesService {

    /**
     * 存储单一对象
     */
    boolean putString(String spKey, String spFile);

    /**
     * 获取单一对象
     */
    String getString(String spKey);

    /**
     * 获取单一对象
     */
    float getFloat(String spKey, float defaultVal);

    /**
     * Here defaultVal is the value written, not a fallback.
     */
    boolean putFloat(String spKey, float defaultVal);

    /**
     * 获取单一对象
     */
    long getLong(String key);

    /**
     * getLong takes no default, so what it returns for a missing key is left to the
     * implementation; this variant lets the caller choose.
     */
    long getLongWithDefault(String spKey, long defaultValue);

    /**
     * 存储单一对象
     */
    boolean putLong(String spKey, long l);


    /**
     * 获取单一对象
     */
    int getInt(String key, int defaultValue);

    /**
     * 存储单一对象
     */
    boolean putInt(String spKey, int i);


    /**
     * 根据key获取boolean值
     */
    boolean getBoolean(String key, boolean defaultVal);

    /**
     * 存储boolean值
     */
    boolean putBoolean(String spKey, boolean flag);

    /**
     * 存储列表数据
     */
    <T> boolean putList(String spKey, List<T> list);

    /**
     * 获取对应的列表
     */
    <T> List<T> getList(String spKey, Class<T> clazz);

    /**
     * 存储map数据
     */
    <K, V> boolean putMap(String spKey, Map<K, V> map);

    /**
     * 获取对应的map
     */
    <V> HashMap<String, V> getMap(String spKey, Class<V> clazz);
}

/*
 * Maps the non-final fields declared in a subclass onto one private SharedPreferences file, keyed
 * by each field's Java name. It reads and writes those fields through public getters and setters
 * that reflection finds by the field's name. The constructor opens the file and at once calls
 * assignment(), which reads each stored value (or a type default) and passes it to the setter.
 * save() later reads every field back through its getter and writes them all in one committed
 * edit. Loading covers only String and primitive int, float, long and boolean fields, while save
 * also accepts the boxed types.
 */
package com.valdevan.faceim.service.settings.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public abstract class AbsSharePref {
    private String spName;
    protected SharedPreferences mSharedPreferences;

    /**
     * Because assignment() runs inside this base constructor, a subclass's own field initializers
     * run afterwards and would replace the values loaded here; the subclasses shown declare their
     * fields without initializers.
     */
    public AbsSharePref(Context context, String spName) {
        this.spName = spName;
        mSharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        assignment();
    }

    /**
     * Uses the context only when the preferences handle is null. The result is commit()'s, so it
     * reports the disk write, while a field whose getter is missing or throws is skipped after its
     * stack trace is printed.
     */
    public boolean save(Context context) {
        if (null == mSharedPreferences) {
            mSharedPreferences = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        Class<? extends AbsSharePref> clz = this.getClass();
        // getDeclaredFields returns only the runtime subclass's own fields, so spName and
        // mSharedPreferences are never written, and the final check excludes static final
        // constants.
        Field[] fields = clz.getDeclaredFields();
        String typeName = "";
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (Field f : fields) {
            if (!Modifier.isFinal(f.getModifiers())) {
                typeName = f.getType().getName();
                if (TextUtils.equals(typeName, String.class.getName())) {
                    try {
                        // getMethod finds only public getters; for field scanFace it looks up
                        // getScanFace().
                        Method method = clz.getMethod(getGetterMethodName(f));
                        editor.putString(f.getName(), String.valueOf(method.invoke(this)));
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(typeName, int.class.getName()) || TextUtils.equals(typeName, Integer.class.getName())) {
                    try {
                        Method method = clz.getMethod(getGetterMethodName(f));
                        // invoke returns a boxed value either way, so going through String.valueOf
                        // and parse works for both the int and Integer field types.
                        editor.putInt(f.getName(), Integer.parseInt(String.valueOf(method.invoke(this))));
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(typeName, float.class.getName()) || TextUtils.equals(typeName, Float.class.getName())) {
                    try {
                        Method method = clz.getMethod(getGetterMethodName(f));
                        editor.putFloat(f.getName(), Float.parseFloat(String.valueOf(method.invoke(this))));
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(typeName, long.class.getName()) || TextUtils.equals(typeName, Long.class.getName())) {
                    try {
                        Method method = clz.getMethod(getGetterMethodName(f));
                        editor.putLong(f.getName(), Long.parseLong(String.valueOf(method.invoke(this))));
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(typeName, boolean.class.getName()) || TextUtils.equals(typeName,
                        Boolean.class.getName())) {
                    try {
                        Method method = clz.getMethod(getGetterMethodName(f));
                        editor.putBoolean(f.getName(), Boolean.parseBoolean(String.valueOf(method.invoke(this))));
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return editor.commit();
    }

    protected void assignment() {
        Class<? extends AbsSharePref> clz = this.getClass();
        Field[] fields = clz.getDeclaredFields();
        Object defaultValue = null;
        String typeName = "";
        Class<?> valueType;
        for (Field f : fields) {
            if (!Modifier.isFinal(f.getModifiers())) {
                typeName = f.getType().getName();
                if (TextUtils.equals(typeName, String.class.getName())) {
                    // Missing keys yield "", 0, 0f, 0L and false, so a fresh file sets strings to
                    // empty and numbers and booleans to zero or false.
                    defaultValue = mSharedPreferences.getString(f.getName(), "");
                    valueType = String.class;
                } else if (TextUtils.equals(typeName, int.class.getName())) {
                    defaultValue = mSharedPreferences.getInt(f.getName(), 0);
                    valueType = int.class;
                } else if (TextUtils.equals(typeName, float.class.getName())) {
                    defaultValue = mSharedPreferences.getFloat(f.getName(), 0);
                    valueType = float.class;
                } else if (TextUtils.equals(typeName, long.class.getName())) {
                    defaultValue = mSharedPreferences.getLong(f.getName(), 0);
                    valueType = long.class;
                } else if (TextUtils.equals(typeName, boolean.class.getName())) {
                    defaultValue = mSharedPreferences.getBoolean(f.getName(), false);
                    valueType = boolean.class;
                } else {
                    // Boxed and all other field types are skipped here, so they are never loaded
                    // even though save() writes the boxed ones.
                    continue;
                }
                String methodName = getSetterMethodName(f);
                try {
                    // Searches the subclass only and matches the exact primitive parameter type,
                    // e.g. setScanFace(int) for an int field; a setter taking Integer is not
                    // found.
                    Method method = clz.getDeclaredMethod(methodName, valueType);
                    try {
                        method.invoke(this, defaultValue);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @NonNull
    private String getGetterMethodName(Field f) {
        String tmpName = f.getName();
        // Upper-cases only the first character, so field addFrndReqeust maps to getAddFrndReqeust
        // and setAddFrndReqeust; accessors spelled any other way are not found.
        tmpName = tmpName.substring(0, 1).toUpperCase() + tmpName.substring(1);
        return "get" + tmpName;
    }

    @NonNull
    private String getSetterMethodName(Field f) {
        String tmpName = f.getName();
        tmpName = tmpName.substring(0, 1).toUpperCase() + tmpName.substring(1);
        return "set" + tmpName;
    }
}

/*
 * Wraps private-mode SharedPreferences reads and writes. getValue and putValue choose the typed
 * accessor from the runtime class name of the given object, supporting String, Integer, Boolean,
 * Float and Long. putParcelable stores a Parcelable as the string from BytesUtils.marshall, and
 * getParcelableString reads that raw string back. Every method catches its own errors, so reads
 * fall back to null and writes are simply skipped.
 */
package com.amap.sctx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.amap.sctx.alclog.SExceptionLog;

public class SharedPrefsUtil {
    public static Object getValue(Context context, String file, String key, Object object) {
        try {
            // The default value also selects the type: a null default throws inside the try and
            // yields null, as does an unsupported type or a stored value of another type.
            String type = object.getClass().getSimpleName();
            SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);

            if ("String".equals(type)) {
                return sp.getString(key, (String) object);
            } else if ("Integer".equals(type)) {
                return sp.getInt(key, (Integer) object);
            } else if ("Boolean".equals(type)) {
                return sp.getBoolean(key, (Boolean) object);
            } else if ("Float".equals(type)) {
                return sp.getFloat(key, (Float) object);
            } else if ("Long".equals(type)) {
                return sp.getLong(key, (Long) object);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void putValue(Context context, String file, String key, Object object) {
        try {
            // A null value fails here and nothing is written; an unsupported type reaches apply
            // with no change in the editor.
            String type = object.getClass().getSimpleName();

            SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            if ("String".equals(type)) {
                editor.putString(key, (String) object);
            } else if ("Integer".equals(type)) {
                editor.putInt(key, (Integer) object);
            } else if ("Boolean".equals(type)) {
                editor.putBoolean(key, (Boolean) object);
            } else if ("Float".equals(type)) {
                editor.putFloat(key, (Float) object);
            } else if ("Long".equals(type)) {
                editor.putLong(key, (Long) object);
            }

            // apply updates the in-memory prefs at once and writes to disk in the background.
            editor.apply();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when the key is absent and when reading fails.
     */
    public static String getString(Context context, String file, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            return sp.getString(key, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void remove(Context context, String file, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            sp.edit().remove(key).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getParcelableString(Context context, String file, String key) {
        try {
            // Goes through the application context, unlike getString, but reads the same kind of
            // plain string that putParcelable writes.
            SharedPreferences sp = context.getApplicationContext()
                    .getSharedPreferences(file, Context.MODE_PRIVATE);
            return sp.getString(key, null);
        } catch (Throwable e) {
            SExceptionLog.e("SpUtil", "getParcelableString", e);
            return null;
        }
    }

    public static void putParcelable(Context context, String file, String key, Parcelable parcelable) {
        try {
            SharedPreferences sp = context.getApplicationContext()
                    .getSharedPreferences(file, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // A failure in marshall is logged under the "saveParcelable" tag, and nothing is
            // stored.
            editor.putString(key, BytesUtils.marshall(parcelable));
            editor.apply();
        } catch (Throwable e) {
            SExceptionLog.e("SpUtil", "saveParcelable", e);
        }
    }
}

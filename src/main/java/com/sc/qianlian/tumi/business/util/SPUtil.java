/*
 * Static wrapper around one SharedPreferences file shared by the whole app. Several methods open
 * the file lazily from the application instance on first use, with the stored name and mode. The
 * get(String, Type) and get(String, T) overloads instead return null or an empty string until
 * another call has opened it, and getString and saveString need it open already. Simple values sit
 * under their own key, while string arrays are kept as a counter key plus one numbered key per
 * element.
 */
package com.sc.qianlian.tumi.business.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.sc.qianlian.tumi.business.TuMiBusApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * SP工具
 */

public class SPUtil {
    /**
     * Default file name; init can replace it, but a name set after the file is open does not
     * change sp.
     */
    private static String mFileName = "tumibus.app.data";
    private static Context mContext;
    private static SharedPreferences sp;
    /**
     * Stays 0, which is Context.MODE_PRIVATE, unless init sets it.
     */
    private static int mMode;

    public static void init(Context context, String fileName, int mode) {
        mContext = context;
        mFileName = fileName;
        mMode = mode;
        // Opens the file only on the first call, replacing the given context with the application
        // instance; later calls keep the file already open.
        if (sp == null) {
            mContext = TuMiBusApplication.getInstance();
            sp = mContext.getSharedPreferences(mFileName, mMode);
        }
    }

    public static void put(String key, Object object) {
        if (sp == null) {
            mContext = TuMiBusApplication.getInstance();
            sp = mContext.getSharedPreferences(mFileName, mMode);
        }
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            // Only Integer, String, Boolean, Float and Long are stored; null or any other type
            // writes nothing, though commit still runs.
            if (object instanceof Integer) {
                editor.putInt(key, (Integer) object).apply();

            } else if (object instanceof String) {
                editor.putString(key, (String) object).apply();

            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object).apply();

            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object).apply();

            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object).apply();
            }
            editor.commit();
        } else {
            Toast.makeText(mContext, "请先实例化工具类", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 保存数组
     *
     * @param key
     * @param value
     * @return
     */
    public static boolean saveArray(String key, String value) {
        if (sp == null) {
            mContext = TuMiBusApplication.getInstance();
            sp = mContext.getSharedPreferences(mFileName, mMode);
        }
        if (sp != null) {
            // Appends the value: with key "h" and 2 stored items, h_size becomes 3 and the value
            // goes to h_3. Indices start at 1.
            int size = sp.getInt(key + "_size", 0);
            SharedPreferences.Editor editor = sp.edit();
            size++;
            editor.remove(key + "_size");
            editor.putInt(key + "_size", size);
            editor.remove(key + "_" + size);
            editor.putString(key + "_" + size, value);

            // Returns commit's result, so false means the write to disk failed.
            return editor.commit();
        } else {
            Toast.makeText(mContext, "请先实例化工具类", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 获取数组
     *
     * @param key
     * @return
     */
    @SuppressWarnings("unchecked")
    public static List<String> loadArray(String key) {
        List<String> tempList = new ArrayList<>();
        if (sp == null) {
            mContext = TuMiBusApplication.getInstance();
            sp = mContext.getSharedPreferences(mFileName, mMode);
        }
        if (sp != null) {
            int size = sp.getInt(key + "_size", 0);
            // Reads h_1 to h_size in order; a missing element becomes null, and a missing size key
            // gives an empty list.
            for (int i = 0; i < size; ) {
                String string = sp.getString(key + "_" + (++i), null);
                tempList.add(string);
            }
        } else {
            Toast.makeText(mContext, "请先实例化工具类", Toast.LENGTH_SHORT).show();
        }
        return tempList;
    }

    /**
     * 删除数组
     */
    @SuppressWarnings("unchecked")
    public static void removeArray(String key) {
        if (sp == null) {
            mContext = TuMiBusApplication.getInstance();
            sp = mContext.getSharedPreferences(mFileName, mMode);
        }
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            int size = sp.getInt(key + "_size", 0);
            editor.remove(key + "_size");
            // Removes the same numbered keys that loadArray reads, all in one commit with the size
            // key.
            for (int i = 0; i < size; ) {
                editor.remove(key + "_" + (++i));
            }
            editor.commit();
        } else {
            Toast.makeText(mContext, "请先实例化工具类", Toast.LENGTH_SHORT).show();
        }
    }

    public static void commit() {
        if (sp != null) {
            // Commits a fresh editor that holds no changes.
            sp.edit().commit();
        } else {
            Toast.makeText(mContext, "请先实例化工具类", Toast.LENGTH_SHORT).show();
        }
    }

    public static void clear() {
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            // Removes every key in the file, not only those this class wrote.
            editor.clear();
            editor.commit();
        } else {
            Toast.makeText(mContext, "请先实例化工具类", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 清除登录用户信息
     */
    public static void clearLogin() {
        // Each remove commits on its own, so the eight keys are written out one at a time.
        remove("userid");
        remove("token");
        remove("username");
        remove("is_payword");
        remove("userhead");
        remove("mobile");
        remove("userim");
        remove("userimpwd");
    }

    public static void remove(String key) {
        if (sp == null) {
            mContext = TuMiBusApplication.getInstance();
            sp = mContext.getSharedPreferences(mFileName, mMode);
        }
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public enum Type {
        INT, STR, BOOL, FLO, LONG
    }

    public static Object get(String key, Type type) {
        // Unlike put, this does not open the file; it returns null until another call has done so.
        if (sp == null) {
            return null;
        }
        // Missing keys give 0, "", false, 0f or 0L; a null type returns the empty string.
        Object obj = "";
        if (sp != null) {
            if (type == Type.INT) {
                obj = sp.getInt(key, 0);

            } else if (type == Type.STR) {
                obj = sp.getString(key, "");

            } else if (type == Type.BOOL) {
                obj = sp.getBoolean(key, false);

            } else if (type == Type.FLO) {
                obj = sp.getFloat(key, 0);

            } else if (type == Type.LONG) {
                obj = sp.getLong(key, 0);
            }

            return obj;
        }

        return null;
    }

    public static Object get(Context context, String key, Type type) {
        if (sp == null) {
            // Opens the file with the given context and always MODE_PRIVATE, ignoring the stored
            // mode.
            sp = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
        }
        Object obj = "";
        if (sp != null) {
            if (type == Type.INT) {
                obj = sp.getInt(key, 0);

            } else if (type == Type.STR) {
                obj = sp.getString(key, "");

            } else if (type == Type.BOOL) {
                obj = sp.getBoolean(key, false);

            } else if (type == Type.FLO) {
                obj = sp.getFloat(key, 0);

            } else if (type == Type.LONG) {
                obj = sp.getLong(key, 0);
            }

            return obj;
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(
            String key, T defaultObject) {
        // Only the type of defaultObject picks the getter; its value is ignored and fixed defaults
        // are used, true for Boolean. For any other type, or when the file is not open, the empty
        // string comes back cast to T.
        T obj = (T) "";
        if (sp != null) {

            if (defaultObject instanceof Integer) {
                obj = (T) (Integer) sp.getInt(key, 0);

            } else if (defaultObject instanceof String) {
                obj = (T) sp.getString(key, "");

            } else if (defaultObject instanceof Boolean) {
                obj = (T) (Boolean) sp.getBoolean(key, true);

            } else if (defaultObject instanceof Float) {
                obj = (T) (Float) sp.getFloat(key, 0);

            } else if (defaultObject instanceof Long) {
                obj = (T) (Long) sp.getLong(key, 0);
            }

        } else {
            Toast.makeText(mContext, "请先实例化工具类", Toast.LENGTH_SHORT).show();
        }
        return obj;
    }

    /**
     * 获取String
     *
     * @param key
     */
    public static String getString(String key) {
        // Neither this nor saveString opens the file, so sp must have been opened by an earlier
        // call. A missing key gives null.
        String value = sp.getString(key, null);
        return value;
    }

    /**
     * 保存String
     *
     * @param key
     * @param value
     */
    public static void saveString(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

}

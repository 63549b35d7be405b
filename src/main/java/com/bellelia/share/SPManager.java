/*
 * Wraps one SharedPreferences file as a process-wide singleton. getInstance creates the object
 * lazily, and init must then be called with a Context to open the file named
 * SPConstants.SHARED_NAME in private mode. Every put or get after that goes to that file. Until
 * init runs, the handle is null and any accessor throws NullPointerException. Writes use commit,
 * so each is applied synchronously before the call returns.
 */
package com.bellelia.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 管理器
 *
 */
public class SPManager {

    private static SPManager instance;
    private SharedPreferences sharedPreferences;

    private SPManager() {

    }

    /**
     * 获取实例对象，使用这个方法之前需要先调用init初始化
     */
    public synchronized static SPManager getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }

    /**
     * The context is ignored, so this does not call init.
     */
    @Deprecated
    public static SPManager getInstance(Context context) {

        return getInstance();
    }

    public void init(Context context) {
        // Calling init again replaces the handle; the same file name still reaches the same stored
        // data.
        this.sharedPreferences = context.getSharedPreferences(SPConstants.SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存String
     */
    public void putString(String key, String str) {
        // commit blocks until the write finishes; its success flag is discarded.
        this.sharedPreferences.edit().putString(key, str).commit();
    }

    /**
     * 获取String
     */
    public String getString(String key) {
        // Returns null when the key is absent.
        return getString(key, null);
    }

    /**
     * 获取String
     */
    public String getString(String key, String defValue) {
        return this.sharedPreferences.getString(key, defValue);
    }

    /**
     * 保存boolean
     */
    public void putBoolean(String key, boolean b) {
        this.sharedPreferences.edit().putBoolean(key, b).commit();
    }

    /**
     * 获取boolean
     */
    public boolean getBoolean(String key) {
        // An absent key reads as false.
        return getBoolean(key, false);
    }
    /**
     * 获取boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 保存Int类型
     */
    public void putInt(String key, int value) {
        this.sharedPreferences.edit().putInt(key, value).commit();
    }

    /**
     * 获取Int
     */
    public int getInt(String key) {
        return getInt(key,0);
    }

    /**
     * 获取Int
     */
    public int getInt(String key, int defaultValue) {
        return this.sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 保存long
     */
    public void putLong(String key, long value) {
        this.sharedPreferences.edit().putLong(key, value).commit();
    }

    /**
     * 获取long
     */
    public long getLong(String key) {
        return getLong(key,0);
    }

    /**
     * 获取long
     */
    public long getLong(String key,int defaultValue) {
        // The int default is widened to long, so getLong(key) returns 0L when the key is absent.
        return this.sharedPreferences.getLong(key, defaultValue);
    }

}

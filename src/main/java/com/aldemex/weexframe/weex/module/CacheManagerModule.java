/*
 * Exposes two JS-callable cache operations to Weex pages: reporting the combined size of the app's
 * internal cache directory and, when external storage is mounted, its external cache directory,
 * and clearing them. A clear request deletes the directories on a background thread, padded to
 * last at least one second, and signals completion through a Handler created on the calling
 * thread. That Handler forwards to handleMessage, which posts a YCEvent and invokes the callback
 * kept in jsCallbackMap. The stored callback and the handler field are the state shared between
 * the two threads.
 */
package com.aldemex.weexframe.weex.module;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.util.CaCheUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

/**
 * Weex 缓存管理
 *
 */
public class CacheManagerModule extends WXModule {
    /**
     * Key under which the pending clear-cache callback is stored; handleMessage looks it up with
     * the same key.
     */
    private final int JS_CODE_CLEAR_CACHE = 402;
    /**
     * Created lazily on the first clear request and holds at most one pending clear callback; a
     * later request that passes a callback replaces the earlier one.
     */
    private SparseArray<JSCallback> jsCallbackMap;
    private MyHandler handler;

    @JSMethod(uiThread = true)
    public void cleanCache(JSCallback callback) {
        if (jsCallbackMap == null)
            jsCallbackMap = new SparseArray<>(2);
        if (callback != null)
            jsCallbackMap.put(JS_CODE_CLEAR_CACHE, callback);

        // The method runs on the UI thread, so the no-argument Handler binds to the main Looper
        // and the completion message is handled there; each call replaces this field with a new
        // handler.
        handler = new MyHandler(this);
        final long start = System.currentTimeMillis();
        CaCheUtil.cleanWebViewCache();

        // 清理至少持续 1 秒后再回调
        new Thread() {
            @Override
            public void run() {
                clearAllCache(mWXSDKInstance.getContext());
                long end = System.currentTimeMillis();

                // Pads the work to one second: if deletion took 300 ms the thread sleeps 700 ms,
                // and if it took 1200 ms it does not sleep.
                if ((end - start) < 1000) {
                    try {
                        sleep(1000 - (end - start));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The handler field is read at send time, so if another cleanCache call has
                // replaced it in the meantime, that newer handler receives this message.
                CacheManagerModule.this.handler.sendEmptyMessage(0);

            }
        }.start();
    }

    @JSMethod(uiThread = true)
    public void readCacheSize(JSCallback callback) {
        JSONObject msg = new JSONObject();

        // Without a context the reply is ret 0 with size 0; otherwise it is ret 1 with the total
        // size in bytes.
        if (mWXSDKInstance.getContext() == null) {
            msg.put("ret", 0);
            msg.put("info", 0);
        } else {
            long totalCacheSize = getTotalCacheSizeUnitByte(mWXSDKInstance.getContext());//单位byte
            msg.put("ret", 1);
            msg.put("info", totalCacheSize);
        }

        callback.invoke(msg);
    }

    /**
     * 获取 App 缓存大小（清除缓存时使用）
     *
     * @param context
     * @return unit byte
     */
    private long getTotalCacheSizeUnitByte(Context context) {
        // The external cache is counted only when external storage reports MEDIA_MOUNTED, the same
        // condition clearAllCache uses.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return cacheSize;
    }

    /**
     * 文件夹大小
     *
     * @param file
     * @return
     */
    private long getFolderSize(File file) {
        // Sums file lengths recursively, and a null or unlistable directory counts as 0; for a
        // folder holding a 100-byte file and a subfolder with a 50-byte file, the result is 150.
        long size = 0;
        if (file == null)
            return 0;
        File[] fileList = file.listFiles();
        if (fileList == null)
            return 0;

        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + fileList[i].length();

            }
        }
        return size;
    }

    /**
     * 清除所有缓存
     */
    private void clearAllCache(Context context) {
        // The internal cache directory itself is kept and only its contents are removed, while
        // deleteDir removes the external cache directory together with its contents.
        deleteFileOrDirectory(context.getCacheDir(), true);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }


    /**
     * 删除文件、或者文件夹
     *
     * @param file        文件
     * @param childOnly true：仅删除子文件；false：删除包括自身
     */
    private void deleteFileOrDirectory(File file, boolean childOnly) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            deleteFileSafely(file);
            return;
        }
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File f : listFiles) {
                // Only the top-level call may keep the directory; every recursive call passes
                // false, so each nested folder is removed after its children are gone, because a
                // directory that still has contents cannot be deleted.
                deleteFileOrDirectory(f, false);
            }
        }

        if (!childOnly) {
            deleteFileSafely(file);
        }
    }


    /**
     * 清空文件，目的保证文件不再占用
     *
     * @param file
     * @return
     */
    private boolean deleteFileSafely(File file) {
        if (file != null) {
            // Moves the file to a name made of the current time in milliseconds, in the same
            // folder, then deletes that renamed path; the return value comes from that delete.
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            file.renameTo(tmp);
            return tmp.delete();
        }
        return false;
    }

    private boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // A missing directory counts as already deleted, while a null argument or a path that is
        // not a directory is reported as a failure.
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        // 目录此时为空，可以删除
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return dir.delete();
        }
        // Stops at the first child that cannot be deleted and returns false, leaving the remaining
        // entries in place.
        for (File file : files) {
            if (file.isFile()) {
                // 删除子文件
                if (!file.delete()) {
                    return false;
                }
            } else if (file.isDirectory()) {
                // 递规的方式删除文件夹
                if (!deleteDir(file)) { // 递规调用
                    return false;
                }
            }
        }
        // 删除当前空目录
        return dir.delete();
    }

    /**
     * 通过弱引用把消息转交给模块处理
     */
    class MyHandler extends Handler {
        /**
         * The weak reference lets messages be dropped once the module is no longer strongly
         * reachable.
         */
        private WeakReference<CacheManagerModule> reference;

        public MyHandler(CacheManagerModule activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference.get() != null)
                reference.get().handleMessage(msg);
        }
    }

    private void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The event is posted even when no JS callback is waiting; the callback is removed
            // before it is invoked, so one completion answers it only once.
            EventBus.getDefault().post(new YCEvent(15));

            JSONObject data = new JSONObject();
            data.put("ret", 1);
            data.put("info", "success");
            if (jsCallbackMap == null)
                return;
            JSCallback jsCallback = jsCallbackMap.get(JS_CODE_CLEAR_CACHE);
            if (jsCallback == null)
                return;
            jsCallbackMap.remove(JS_CODE_CLEAR_CACHE);
            jsCallback.invoke(data);

        }
    }

}

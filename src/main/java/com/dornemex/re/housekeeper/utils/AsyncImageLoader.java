/*
 * Downloads images over HTTP into a fixed cache folder on external storage and keeps decoded
 * Drawables in an in-memory LRU cache. Each file is named by the MD5 of its URL plus ".jpg".
 * loadDrawable looks in memory first, then on disk, decoding the file scaled to maxNumOfPixel. On
 * a miss it starts a worker thread whose result goes into the memory cache and back to
 * ImageCallback. loadImageUrl only makes sure the file is on disk and reports true or false
 * through ImageUrlCallback. Both loaders reply through a Handler made on the calling thread, so
 * they must be called from a thread that has a Looper, such as the main thread.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载图片的工具类
 */
public class AsyncImageLoader {
    /**
     * Memory cache keyed by the MD5 file name, not the raw URL. The size budget is in KB.
     * clearCache() empties it and keeps it, so the instance can cache again afterwards.
     */
    private LruCache<String, Drawable> imageCache;

    /**
     * Chunk size used by getByte's read loop.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * AsyncImageLoader的构造方法
     */
    public AsyncImageLoader() {
        // 获取最大的运行内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 用最大内存的1/8来存储图片
        int cacheSize = maxMemory / 8;
        // The capacity and every sizeOf result must share one unit (KB), or eviction would trigger
        // far too early or far too late.
        imageCache = new LruCache<String, Drawable>(cacheSize) {
            // 获取单个图片的大小（单位KB，与缓存容量一致）
            @Override
            protected int sizeOf(String key, Drawable drawable) {
                // 重写此方法列来衡量每张图片的大小，默认返回图片数量
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // A missing or recycled bitmap counts as zero, so it takes none of the budget.
                if (bitmap == null || bitmap.isRecycled()) {
                    return 0;
                }
                // Bytes per row times rows, in KB: a 1000x800 ARGB_8888 bitmap has 4000 bytes per
                // row, so 4000*800/1024 = 3125 KB. Images under 1 KB round down to 0.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    /**
     * 获得本地图片地址
     *
     * @param imageUrl
     * @return
     */
    public String getLocalImgPath(String imageUrl) {
        // Null or empty input gives an empty string rather than null.
        String localImgPath = "";
        if (imageUrl == null || imageUrl.equals("")) {
            return localImgPath;
        }
        // Uses the same MD5 + ".jpg" name as the loaders, so the path points at the file they
        // write. The path is returned whether or not that file exists.
        String imageName = Md5Util.md5(imageUrl) + ".jpg";
        String localPath = ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/" + "cache" + "/";
        return localPath + imageName;
    }

    public interface ImageUrlCallback {
        void loadNext(boolean result);
    }

    /**
     * Makes sure the image for imageUrl is on disk and reports success through callback; no
     * Drawable is produced.
     */
    public void loadImageUrl(final String imageUrl, final Context context, final ImageUrlCallback callback) {
        if (imageUrl == null || imageUrl.equals("")) {
            // Rejected input is reported synchronously, before any thread starts.
            callback.loadNext(false);
            return;
        }

        final String imageName = Md5Util.md5(imageUrl) + ".jpg";

        // When storage is present and the file already exists, success is reported at once on the
        // caller's thread and nothing is downloaded.
        if (FolderOper.isExistSdcard(context)) {
            String localPath = ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/" + "cache" + "/";
            File file = new File(localPath + imageName);
            if (file.exists()) {
                callback.loadNext(true);
                return;
            }
        }

        // Created here, on the caller's thread, so that loadNext runs on that thread and not on
        // the worker thread below.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The worker sends 1 for a finished download and 0 otherwise.
                if (msg.what == 1) {
                    callback.loadNext(true);
                } else {
                    callback.loadNext(false);
                }
            }
        };
        new Thread() {
            public void run() {
                // The network and file I/O run off the calling thread; only the boolean result
                // crosses back through the handler.
                boolean isImageUrlLoaded = loadImageFromUrl(imageUrl, imageName, context);
                if (isImageUrlLoaded) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg); // 发送消息
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg); // 发送消息
                }
            }
        }.start();
    }

    /**
     * 通过url下载图片并保存在sd卡下
     *
     * @param url       网络资源地址
     * @param imageName 图片名称
     * @return
     */
    protected boolean loadImageFromUrl(String url, String imageName, Context context) {
        boolean isCopyFinsh = false;
        HttpURLConnection conn = null;
        try {
            // The literal text "null" is rejected as well as an empty string.
            if (url.equals("null") || url.equals("")) {
                return false;
            }
            URL m = new URL(url);
            conn = (HttpURLConnection) m.openConnection();
            conn.setRequestProperty("User-Agent", "NetFox");
            // Asking for no compression keeps getContentLength equal to the bytes actually read,
            // which copyStream compares.
            conn.setRequestProperty("Accept-Encoding", "identity");
            // Only the connect timeout is set; reads use the connection's default.
            conn.setConnectTimeout(30 * 1000);
            conn.connect();
            // Calls the three-argument overload, which writes the body straight to the file
            // without decoding it.
            isCopyFinsh = saveGifBitmap(imageName, context, conn);
        } catch (Exception e) {
            String savePath = ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/" + "cache" + "/";
            File saveFile = new File(savePath + imageName);

            // Any exception deletes a partly written file, so a later exists() check won't count
            // it as already cached.
            if (saveFile.exists()) {
                saveFile.delete();
            }

            e.printStackTrace();
        }
        // Stays false on every path that throws or rejects the URL.
        return isCopyFinsh;
    }

    /**
     * 从URL保存Gif图
     *
     * @param imageName
     * @param context
     * @param conn
     * @return
     * @throws Exception
     */
    private boolean saveGifBitmap(String imageName, Context context, HttpURLConnection conn) throws Exception {
        // 输入流
        InputStream is = conn.getInputStream();

        // Without storage, nothing is written and false is returned.
        if (FolderOper.isExistSdcard(context)) {
            try {
                // A failure to create the folder is only logged; the FileOutputStream below then
                // throws, and the caller deletes the file and returns false.
                FolderOper.createSDCardDir("/com/dornemex/housekeeper/" + "cache" + "/");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String savePath = ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/" + "cache" + "/";
            File saveFile = new File(savePath + imageName);
            // copyStream closes both the network stream and the file stream.
            boolean isCopyFinsh = copyStream(conn.getContentLength(), is, new FileOutputStream(saveFile));
            if (isCopyFinsh) {
                return true;
            } else {
                // A short copy leaves no file behind, so the next call downloads again instead of
                // seeing a truncated file.
                if (!isCopyFinsh) {
                    if (saveFile.exists())
                        saveFile.delete();
                }
            }
        }

        return false;
    }

    /**
     * 异步加载图片
     *
     * @param imageUrl      图片的Url
     * @param context       上下文
     * @param isSaveIcon    是否保存在sd卡中
     * @param maxNumOfPixel 最大像素数
     * @return
     */
    public Drawable loadDrawable(final String imageUrl, final Activity context, final boolean isSaveIcon,
                                 final int maxNumOfPixel, final ImageCallback callback) {
        // For an empty URL the method returns null and the callback is never called.
        if (imageUrl == null || imageUrl.equals("")) {
            return null;
        }
        // The memory key is the file name, so memory and disk entries for one URL share one key.
        final String imageName = Md5Util.md5(imageUrl) + ".jpg";
        // 如果缓存过就会从缓存中取出图片，一级缓存
        if (imageCache.get(imageName) != null) {
            return imageCache.get(imageName);
        }
        // 如果二级缓存有这张图片，就直接从二级缓存中加载
        if (FolderOper.isExistSdcard(context)) {
            // A disk hit is decoded synchronously on the calling thread, scaled to maxNumOfPixel,
            // and cached in memory; the callback is not called.
            File file = new File(ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/" + "cache" + "/" + imageName);
            if (file.exists()) {
                Bitmap bitmap = new DecodeBitmapUtil().decodeBitmap(file.getAbsolutePath(), maxNumOfPixel);
                Drawable drawable = new BitmapDrawable(bitmap);
                if (imageName != null)
                    imageCache.put(imageName, drawable);
                return drawable;
            }
        }

        // Bound to the caller's thread, so imageLoaded runs there with the Drawable carried in
        // msg.obj.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.imageLoaded((Drawable) msg.obj, imageName);
            }
        };
        // 缓存中没有图像，则从网络上取出数据，将会开启一个新线程来加载数据
        if (imageCache.get(imageName) == null) {
            new Thread() {
                public void run() {
                    // The five-argument overload is given the ".jpg" name, so the saved file
                    // matches the disk lookup above.
                    Drawable drawable = loadImageFromUrl(imageUrl, imageName, context, isSaveIcon, maxNumOfPixel);
                    // A null result isn't cached, but the callback below still receives null.
                    if (imageName != null && drawable != null)
                        imageCache.put(imageName, drawable);
                    // Message 0 carries the Drawable, possibly null, to the handler.
                    handler.sendMessage(handler.obtainMessage(0, drawable));
                }
            }.start();
        }
        return null;
    }

    /**
     * 通过url下载图片并保存在sd卡下
     *
     * @param url           网络资源地址
     * @param isSaveIcon    是否保存在sd卡中
     * @param maxNumOfPixel 最大像素数
     * @return
     */
    protected Drawable loadImageFromUrl(String url, Activity context, boolean isSaveIcon, int maxNumOfPixel) {
        // The name here is the bare MD5, with no ".jpg" suffix.
        String imageName = Md5Util.md5(url);
        return loadImageFromUrl(url, imageName, context, isSaveIcon, maxNumOfPixel);
    }

    /**
     * 通过url下载图片并保存在sd卡下
     *
     * @param url           网络资源地址
     * @param imageName     图片名称
     * @param isSaveIcon    是否保存在sd卡中
     * @param maxNumOfPixel 最大像素数
     * @return
     */
    protected Drawable loadImageFromUrl(String url, String imageName, Activity context, boolean isSaveIcon,
                                        int maxNumOfPixel) {
        Drawable loadedMap = null;
        HttpURLConnection conn = null;
        try {
            // Same rejection of "null" and empty text as the boolean variant.
            if (url.equals("null") || url.equals("")) {
                return null;
            }
            URL m = new URL(url);
            conn = (HttpURLConnection) m.openConnection();
            conn.setRequestProperty("User-Agent", "NetFox");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(30 * 1000);
            conn.connect();
            // The body is decoded to a Drawable first and saved afterwards; the saved file is then
            // decoded again, scaled down to about maxNumOfPixel pixels.
            loadedMap = savePngBitmap(imageName, context, isSaveIcon, conn, maxNumOfPixel);
        } catch (Exception e) {
            // On any failure the partly written file is deleted, and loadedMap stays null.
            String savePath = ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/cache" + "/";
            File saveFile = new File(savePath + imageName);
            if (saveFile.exists()) {
                saveFile.delete();
            }

            e.printStackTrace();
        }
        return loadedMap;
    }

    /**
     * 此方法是用户拷贝流中的数据
     *
     * @param contentLength 得到流的总长度
     * @param is            输入流中的数据
     * @param os            输出流中的数据
     * @return 拷贝的长度是否与总长度一致
     * @throws IOException
     */
    public static boolean copyStream(int contentLength, InputStream is, OutputStream os) throws IOException {
        // Counts every byte written so the total can be checked against the declared length.
        InputStream bis = new BufferedInputStream(is);
        OutputStream bos = new BufferedOutputStream(os);
        int length;
        byte[] bytes = new byte[1024];
        int transLength = 0;

        boolean isFinish = false;

        // read returns -1 at end of stream; the loop also stops on 0, though a non-empty buffer
        // won't return that.
        while ((length = bis.read(bytes)) > 0) {
            transLength += length;
            bos.write(bytes, 0, length);

        }
        // Complete only on an exact match: 5000 bytes read against a declared 5000 is true, but
        // with an unknown length (-1) the result is always false.
        if (transLength == contentLength) {
            isFinish = true;
        }

        // Closes the caller's streams as well as the buffered wrappers, so callers must not use is
        // or os afterwards.
        bos.flush();
        os.flush();
        bis.close();
        is.close();
        bos.close();
        os.close();

        return isFinish;
    }

    /**
     * Receives the loaded Drawable, or null on failure, together with the MD5-based file name that
     * served as its cache key.
     */
    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable, String imageName);
    }

    /**
     * 下载保存Gif图
     *
     * @param imageName     图片名称
     * @param context       上下文
     * @param isSaveIcon    是否保存在sd卡中
     * @param conn          网络连接
     * @param maxNumOfPixel 最大像素数
     * @return
     * @throws Exception
     */
    private Drawable saveGifBitmap(String imageName, Activity context, boolean isSaveIcon, HttpURLConnection conn, int maxNumOfPixel) throws Exception {
        // 输入流
        InputStream is = conn.getInputStream();

        // Nothing is saved or returned unless isSaveIcon is set and storage is present.
        if (isSaveIcon) {
            if (FolderOper.isExistSdcard(context)) {
                try {
                    FolderOper.createSDCardDir("/com/dornemex/housekeeper/" + "cache" + "/");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String savePath = ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/" + "cache" + "/";
                File saveFile = new File(savePath + imageName);
                // The file is decoded scaled only after a full-length copy; otherwise it is
                // deleted and null is returned.
                boolean isCopyFinsh = copyStream(conn.getContentLength(), is, new FileOutputStream(saveFile));
                if (isCopyFinsh) {
                    Bitmap bitmap = new DecodeBitmapUtil().decodeBitmap(saveFile.getAbsolutePath(), maxNumOfPixel);
                    return new BitmapDrawable(bitmap);
                } else {
                    if (!isCopyFinsh) {
                        if (saveFile.exists())
                            saveFile.delete();
                    }

                }
            }
        }

        return null;
    }

    /**
     * 下载保存Png图
     *
     * @param imageName     图片名称
     * @param context       上下文
     * @param isSaveIcon    是否保存在sd卡中
     * @param conn          网络连接
     * @param maxNumOfPixel 最大像素数
     * @return
     * @throws IOException
     * @throws FileNotFoundException
     */
    private Drawable savePngBitmap(String imageName, Context context, boolean isSaveIcon, HttpURLConnection conn, int maxNumOfPixel)
            throws IOException, FileNotFoundException {
        // Decodes the whole body into memory first. If decoding fails, null comes back without
        // saving anything.
        Drawable drawable = Drawable.createFromStream(conn.getInputStream(), "src");
        if (drawable != null) {
            // When saving is off or there is no storage, the full-size decoded Drawable is
            // returned unscaled.
            if (isSaveIcon) {
                if (FolderOper.isExistSdcard(context)) {
                    try {
                        FolderOper.createSDCardDir("/com/dornemex/housekeeper/" + "cache" + "/");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String savePath = ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/" + "cache" + "/";
                    File saveFile = new File(savePath + imageName);
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(saveFile));
                    // Re-encodes the bitmap as PNG (the quality value has no effect on PNG) into
                    // the file named by imageName, whatever its suffix.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                    // The returned Drawable is the saved file decoded again at the reduced size,
                    // not the full-size one decoded above.
                    drawable = new BitmapDrawable(new DecodeBitmapUtil().decodeBitmap(saveFile.getAbsolutePath(), maxNumOfPixel));
                }
            }
        }
        return drawable;
    }

    /**
     * 通过流来获取字节数组
     *
     * @param is 输入流
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unused")
    private byte[] getByte(InputStream is) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            // read returns -1 at end of stream; each chunk of up to BUFFER_SIZE bytes is appended
            // in order.
            int rc = is.read(buffer, 0, BUFFER_SIZE);
            if (rc == -1)
                break;
            bos.write(buffer, 0, rc);
        }
        return bos.toByteArray();
    }

    // 清除缓存
    public void clearCache() {
        // The emptied cache stays in place, so later loads and running downloads can still use it.
        if (imageCache == null || imageCache.size() == 0)
            return;
        // evictAll drops every entry.
        if (imageCache.size() > 0)
            imageCache.evictAll();
    }
}

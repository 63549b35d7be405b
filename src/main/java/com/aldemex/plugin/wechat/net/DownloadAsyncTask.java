/*
 * Loads a bitmap off the main thread from either a network URL or a local file path and hands it
 * to an IFeedBack callback on the main thread. doInBackground takes the first argument and fetches
 * it through downloadFile when it is a network URL, or decodes it from disk otherwise. Any
 * exception yields null. onPostExecute logs a warning on null and passes the result, null
 * included, to the callback.
 */
package com.aldemex.plugin.wechat.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.orhanobut.logger.Logger;
import com.aldemex.plugin.wechat.IFeedBack;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class DownloadAsyncTask extends AsyncTask<String,Integer,Bitmap> {

    private Context context;
    private IFeedBack<Bitmap> feedBack;


    public DownloadAsyncTask(Context context,IFeedBack<Bitmap> feedBack){
        this.context = context;
        this.feedBack = feedBack;
    }


    @Override
    protected Bitmap doInBackground(String... params) {

        String pathTargetOrUrl = params[0];
        Bitmap bitmap = null;

        File cacheDirFile = context.getExternalCacheDir();
        // Without an external cache directory, for example when external storage is not mounted,
        // the task yields null before reading the input, even for local paths.
        if(cacheDirFile == null)return null;
        String cacheDir = cacheDirFile.getAbsolutePath();
        if(cacheDir == null)return null;

        try{
            if(URLUtil.isNetworkUrl(pathTargetOrUrl)){
                bitmap = downloadFile(pathTargetOrUrl, cacheDir);
            }else{
                bitmap = BitmapFactory.decodeFile(pathTargetOrUrl);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return bitmap;
    }


    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if(bitmap == null){
            Logger.w("下载下来的文件的路径是","下载失败");
        }
        feedBack.onFeedback(bitmap);
    }

    /**
     *<br> description: 下载文件
     *
     * @param url       下载链接
     * @param cacheDir  下载路径
     */
    public Bitmap downloadFile(String url,String cacheDir){
        InputStream is = null;
        try {
            URL u = new URL(url);
            is = u.openStream();
            // decodeStream returns null when the bytes are not a decodable image; the stream is
            // closed in finally either way.
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

}

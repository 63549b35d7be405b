/*
 * Downloads a URL to a file under a given directory, naming it by a hash of the URL plus its
 * extension, and reports percent progress through AsyncTask. Subclasses supply doInBackground,
 * which is expected to call downloadFile off the main thread. The returned File, or null on any
 * failure, reaches onPostExecute, which only logs the outcome.
 */
package com.aldemex.plugin.officepreview.net;

import android.os.AsyncTask;

import com.orhanobut.logger.Logger;
import com.aldemex.plugin.officepreview.utils.FilePreviewUtils;
import com.aldemex.plugin.officepreview.utils.Md5Tool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class DownloadAsyncTask extends AsyncTask<String, Integer, File> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if (file == null) {
            Logger.w("下载下来的文件的路径是", "下载失败");
        } else {
            Logger.w("下载下来的文件的路径是", file.getAbsolutePath());
        }
    }

    /**
     * 通过输入流下载文件
     */
    public File downloadFile(String urlStr, String savePath) {
        try {
            URL url = new URL(urlStr);
            URLConnection conn = url.openConnection();
            // 设置输入流
            conn.setDoInput(true);
            // getContentLength returns -1 when the server sends no length, which keeps the
            // progress computed below at 0.
            int fileSize = conn.getContentLength();
            Logger.w("TEST", "文件长度为：" + fileSize / 1024 / 1024);
            conn.getURL().getFile();
            // The saved name depends only on the URL, so downloading the same URL again writes to
            // the same file.
            String path = Md5Tool.hashKey(urlStr) + "." + FilePreviewUtils.getFileType(urlStr);
            path = savePath + File.separatorChar + path;
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                //如果文件的父目录不存在则创建
                file.getParentFile().mkdirs();
            }
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            OutputStream os = new FileOutputStream(file);

            int len;
            byte[] buf = new byte[1024];
            int lengthTotal = 0;
            while ((len = bis.read(buf)) != -1) {
                lengthTotal += len;
                os.write(buf, 0, len);

                // 更新进度（主线程更新）
                int progress = fileSize >= 100 ? lengthTotal / (fileSize / 100) : 0;
                publishProgress(progress);
                System.out.println("下载进度：" + progress + "%\n");
            }

            os.close();
            bis.close();
            is.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

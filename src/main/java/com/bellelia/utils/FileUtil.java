/*
 * Static helpers for app-private and external file paths, writing bitmaps and byte arrays into app
 * storage, turning content and document Uris into filesystem paths, checking media types,
 * formatting sizes and compressing images. The Uri helpers chain together: getFilePath sends
 * document Uris to getDocumentPath, which picks a branch by provider authority, and several
 * branches end in getDataColumn, which reads the "_data" column of the first row.
 * getExternalFileRoot chooses a storage root by API level and is shared by the gallery path and
 * the external-storage document path. refreshAlbum inserts an image into MediaStore, resolves its
 * path with getRealPathFromUri, then broadcasts a media scan.
 */
package com.bellelia.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bellelia.base.YCBaseApplication;
import com.aldemex.base.lib.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;

public class FileUtil {
    private static final String PREFIX_IMAGE = "image/";
    private static final String PREFIX_VIDEO = "video/";

    private static final String TAG = "FileUtil";
    /**
     * This is the app's internal files directory, not its cache directory. It is read once, when
     * the class loads, so YCBaseApplication.getContext() must already return a context before any
     * member of this class is first touched.
     */
    private static File cacheDir = YCBaseApplication.getContext().getFilesDir();
    public static final String MEDIA_DIR_NAME = "media";

    /**
     * 此构造方法禁止外部用户调用，并抛异常
     */
    private FileUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The constant name becomes the temp-file prefix in getTempFile. Every name has at least the
     * three characters File.createTempFile requires.
     */
    public enum FileType {
        IMG, AUDIO, VIDEO, FILE
    }

    public static File getTempFile(FileType fileType) {
        File tempFile = null;
        try {
            // A null suffix makes createTempFile use ".tmp", so names look like "IMG123....tmp".
            // deleteOnExit only removes the file when the VM exits, and an IOException makes the
            // method return null.
            tempFile = File.createTempFile(fileType.toString(), null, cacheDir);
            tempFile.deleteOnExit();
        } catch (IOException e) {
            return null;
        }

        return tempFile;
    }

    /**
     * 获取本地文件路径
     *
     * @param fileName
     * @return
     */
    public static String getCacheFilePath(String fileName) {
        // Only builds the path string; it does not check whether the file exists or create it.
        return cacheDir.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * 获取本地相册路径
     *
     * @param fileName
     * @return
     */
    public static String getGalleryPath(String fileName) {
        return getGalleryPath() + File.separator + fileName;
    }

    /**
     * 获取本地相册路径
     *
     * @return
     */
    public static String getGalleryPath() {
        // Builds <external root>/DCIM/Camera. From Android Q on the root is app-specific storage
        // (see getExternalFileRoot), and any missing directories are created as a side effect of
        // reading the path.
        String galleryDir = getExternalFileRoot(YCBaseApplication.getContext()) + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
        File fileDir = new File(galleryDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return galleryDir;
    }

    /**
     * 文件是否存在
     *
     * @param fileName
     * @return
     */
    public static boolean isCacheFileExist(String fileName) {
        String cacheFilePath = getCacheFilePath(fileName);
        File file = new File(cacheFilePath);
        return file.exists();
    }

    /**
     * 创建Bitmap文件
     */
    public static String createFile(Bitmap bitmap, String fileName) {
        // createNewFile returns false when the name already exists, so an existing file is never
        // overwritten and the method returns null. PNG is lossless, so the quality argument of 0
        // is ignored. The bitmap is encoded into memory first and then written in one call.
        File file = new File(cacheDir, fileName);
        boolean success = false;
        try {
            success = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!success) {
            return null;
        }

        try (FileOutputStream stream = new FileOutputStream(file);
             ByteArrayOutputStream byteOutput = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteOutput);
            stream.write(byteOutput.toByteArray());
            stream.flush();

        } catch (IOException e) {
            Log.e(TAG, "create bitmap file error" + e);
        }

        // The result depends only on whether the file exists, so once createNewFile has succeeded,
        // an IOException during the write still returns the path.
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     *  创建文件
     */
    public static void createFile(byte[] buffer, String fileName) {
        File file = new File(cacheDir, fileName);
        // 创建失败抛异常时仍尝试写入
        boolean success = true;
        try {
            success = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // createNewFile returns false for an existing file, so nothing is written and the old
        // content stays.
        if (!success) {
            return;
        }

        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(buffer);
            stream.flush();

        } catch (IOException e) {
            Log.e(TAG, "create file error" + e);
        }
    }

    /**
     * 检查文件是否存在
     *
     * @param fileName
     * @return true 存在或false 不存在
     */
    public static boolean isFileExist(String fileName, String type) {
        // 判断外部存储器是否可用
        if (isExternalStorageWritable()) {
            // The type names a subdirectory of the app-specific external files directory, and null
            // means its root. False is returned when storage is not mounted or the directory is
            // unavailable.
            File externalFilesDir = YCBaseApplication.getContext().getExternalFilesDir(type);
            // 判断目录是否创建
            if (externalFilesDir != null) {
                File downloadFile = new File(externalFilesDir, fileName);
                return downloadFile.exists();
            }
        }
        return false;
    }

    /**
     * 获取文件路径
     *
     * @param context
     * @param uri
     * @return 文件路径
     */
    public static String getFilePath(Context context, Uri uri) {
        // Null input gives "", but the getDataColumn branch can return null, so callers must
        // handle both values.
        if (context == null || uri == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            } else {
                return getDataColumn(context, uri, null, null);
            }
        }
    }

    /**
     * 获取DocumentUri的文件路径
     *
     * @param context
     * @param uri
     * @return 文件路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        // Document ids look like "primary:DCIM/a.jpg", "image:42" or a numeric download id,
        // depending on the provider.
        String docId = DocumentsContract.getDocumentId(uri);

        if (isExternalStorageDocument(uri)) {
            return getExternalStorageDocumentPath(docId);
        } else if (isDownloadsDocument(uri)) {
            if (!TextUtils.isEmpty(docId)) {
                // The Downloads provider can return ids like
                // "raw:/storage/emulated/0/Download/a.pdf". Uri.parse gives scheme "raw" and path
                // "/storage/emulated/0/Download/a.pdf", so the path is returned directly.
                if (docId.startsWith("raw:/")) {
                    return Uri.parse(docId).getPath();
                }
                Uri contentUri = null;
                // Below Android O the id must be numeric, because Long.valueOf throws
                // NumberFormatException otherwise, and it is appended to the public downloads Uri.
                // From O on, the original document Uri is queried.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                } else {
                    contentUri = uri;
                }

                return getDataColumn(context, contentUri, null, null);
            }
        } else if (isMediaDocument(uri)) {
            return getMediaDocumentPath(context, docId);
        }
        // Reached for an unknown authority or an empty download id.
        return "";
    }

    private static String getExternalStorageDocumentPath(String docId) {
        if (docId == null) {
            return "";
        }
        // For example, "primary:DCIM/a.jpg" splits into ["primary", "DCIM/a.jpg"] and gives
        // <external root>/DCIM/a.jpg. Any volume other than "primary" gives "".
        String[] split = docId.split(":");
        if (split.length >= 2) {
            String type = split[0];
            if ("primary".equalsIgnoreCase(type)) {

                return getExternalFileRoot(YCBaseApplication.getContext()) + "/" + split[1];
            }

        }
        return "";
    }

    /**
     * 获取媒体文件路径
     */
    private static String getMediaDocumentPath(Context context, String docId) {
        if (docId == null) {
            return "";
        }
        // For example, "image:42" selects the Images table with _id = "42". An unknown type leaves
        // contentUri null, and any exception from that query is caught in getDataColumn, which
        // then returns null.
        String[] split = docId.split(":");

        if (split.length >= 2) {
            String type = split[0];
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }

            final String selection = "_id=?";
            final String[] selectionArgs = new String[]{
                    split[1]
            };
            return getDataColumn(context, contentUri, selection, selectionArgs);

        }

        return "";
    }

    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        Cursor cursor = null;
        // Returns the "_data" value of the first row. It returns null when the cursor is null, has
        // no rows, or the query throws. The finally block closes the cursor on every path.
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts, so read-only media returns false and is logged.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        Log.e(TAG, "ExternalStorage not mounted");
        return false;
    }

    /**
     * These three checks compare the Uri authority with the system media, external storage and
     * downloads document providers.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * 获取媒体文件类型
     *
     * @param filePath
     * @return
     */
    private static String getMimeType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        // The lookup uses only the file-name extension, so file content is never read. An unknown
        // extension can yield null, which the callers treat as empty.
        return URLConnection.getFileNameMap().getContentTypeFor(filePath);
    }

    /**
     * 判断是否是视频
     *
     * @param filePath
     * @return
     */
    public static boolean isVideoFile(String filePath) {
        String mimeType = getMimeType(filePath);
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(mimeType)) {
            return false;
        }
        // This is a substring test, so "video/mp4" matches. An empty path or an unknown type
        // returns false.
        return mimeType.contains(PREFIX_VIDEO);
    }

    /**
     * 判断是否是图片
     *
     * @param filePath
     * @return
     */
    public static boolean isImageFile(String filePath) {
        String mimeType = getMimeType(filePath);
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(mimeType)) {
            return false;
        }
        return mimeType.contains(PREFIX_IMAGE);
    }

    /**
     * 根据本地视频地址获取视频首帧图片
     *
     * @param videoPath 视频地址
     * @return
     */
    public static Bitmap getVideoPhoto(String videoPath) {
        Bitmap bitmap = null;
        try {
            // With no time argument, getFrameAtTime returns a representative frame. Any exception,
            // such as a bad path, makes the method return null.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取视频时长
     *
     * @param videoPath
     * @return
     */
    public static String getVideoDuration(String videoPath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // METADATA_KEY_DURATION is a string of milliseconds, for example "15000" for fifteen
            // seconds. The method returns null if setDataSource or the extraction throws.
            String duration
                    = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 根据视频文件uri,获取视频的缩微图
     *
     * @param context
     * @param videoUri
     * @return
     */
    public static String getVideoThumb(Context context, Uri videoUri) {
        if (videoUri == null) {
            return null;
        }
        int videoId = 0;
        // The first query reads the _ID of the video's first row. A videoId of 0 means no row was
        // found, and the thumbnail lookup is then skipped.
        Cursor cursor = context.getContentResolver().query(videoUri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            }
            cursor.close();
        }

        String videoThumb = null;
        if (videoId != 0) {
            // Thumbnails are matched by VIDEO_ID, and the path comes from the "_data" column. The
            // method returns "" when there is no thumbnail, but null when videoUri is null.
            cursor = context.getApplicationContext()
                    .getContentResolver()
                    .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null,
                            MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    videoThumb =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                }
                cursor.close();
            }
        }

        return videoThumb == null ? "" : videoThumb;
    }

    /**
     * 保存bitmap到sd卡
     *
     * @param bitmap
     * @param path
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File tempFile = null;
        try {
            // If creating the file throws, the exception is only printed and tempFile stays null
            // while the write below still runs.
            tempFile = FileIOUtils.createWritableFile(true, path);

        } catch (IOException e) {
            e.printStackTrace();
        }
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // 将bitmap转化为流写入到baos中
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            InputStream input = new ByteArrayInputStream(baos.toByteArray());
            FileIOUtils.writeFileFromIS(tempFile, input, false);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    // 格式化文件大小
    public static String formatFileSize(long fileLength) {
        // Thresholds step by 1024 (SizeUtil). The pattern "#.0" always prints one decimal: 500
        // becomes "500.0B", 1536 becomes 1536 / 1024 = 1.5 and so "1.5K", and 1048575 rounds up to
        // "1024.0K". Zero and negative lengths give "0B".
        String fileSize = "";
        DecimalFormat df = new DecimalFormat("#.0");

        if (fileLength < 1) {
            fileSize = "0B";
        } else if (fileLength < SizeUtil.KB_2_BYTE) {
            fileSize = df.format((double) fileLength) + "B";
        } else if (fileLength < SizeUtil.MB_2_BYTE) {
            fileSize = df.format(fileLength / (double) SizeUtil.KB_2_BYTE) + "K";
        } else if (fileLength < SizeUtil.GB_2_BYTE) {
            fileSize = df.format(fileLength / (double) SizeUtil.MB_2_BYTE) + "M";
        } else {
            fileSize = df.format(fileLength / (double) SizeUtil.GB_2_BYTE) + "G";
        }
        return fileSize;
    }

    // 获取文件图标
    public static int getFileIcon(String fileName) {
        // The suffix starts at the last '.', or is the whole name when there is no dot, and it is
        // tested with contains. So ".docx" gets the Word icon, and "mydocument", which has no dot,
        // also matches "doc". The first match wins, and -1 means no icon.
        if (TextUtils.isEmpty(fileName)) {
            return -1;
        }
        int imgId = -1;
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            index = 0;
        }
        String suffixName = fileName.substring(index).toLowerCase();
        if (suffixName.contains("xls")) {
            imgId = R.drawable.icon_excel;
        } else if (suffixName.contains("pdf")) {
            imgId = R.drawable.icon_pdf;
        } else if (suffixName.contains("ppt")) {
            imgId = R.drawable.icon_ppt;
        } else if (suffixName.contains("doc")) {
            imgId = R.drawable.icon_word;
        }
        return imgId;
    }

    // 是否支持该文件格式
    public static boolean isSupportFileFormat(String fileName) {
        // Uses the same suffix rule as getFileIcon and also accepts "txt". The name must be
        // non-null.
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            index = 0;
        }
        String suffixName = fileName.substring(index).toLowerCase();
        if (suffixName.indexOf("xls") >= 0) {
            return true;
        } else if (suffixName.indexOf("pdf") >= 0) {
            return true;
        } else if (suffixName.indexOf("ppt") >= 0) {
            return true;
        } else if (suffixName.indexOf("doc") >= 0) {
            return true;
        } else if (suffixName.indexOf("txt") >= 0) {
            return true;
        }
        return false;
    }

    // 刷新相册
    public static void refreshAlbum(Context context, File file, boolean delete) {
        // refresh album
        boolean gotRealPath = false;

        // insertImage writes the image into MediaStore as its own entry. The original file is
        // deleted only after that entry's real path has been resolved. Otherwise the original file
        // itself is scanned.
        try {
            // insertImage may return null, in which case the fallback below is used; only
            // FileNotFoundException is caught here.
            String insertedUri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
            Uri fileUri = insertedUri == null ? null : Uri.parse(insertedUri);

            String realPath = fileUri == null ? null : getRealPathFromUri(context, fileUri);
            if (realPath != null) {
                gotRealPath = true;

                // 图片路径
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + realPath)));
                if (delete) {
                    FileIOUtils.deleteFileSafely(file);
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (!gotRealPath) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
        }
    }

    /**
     * 获取文件base64
     * @param path
     * @return
     */
    public static  String  getFileBase64(String path){
        // The whole file is read into memory before it is encoded. NO_WRAP leaves out line breaks.
        // The method returns null for a null path, a missing file or a read error.
        if(null==path){
            return  null;
        }
        File videoFile = new File(path);
        if(!videoFile.exists()){
            return  null;
        }
        try {
            BufferedSource source = Okio.buffer(Okio.source(new File(path)));
            byte[] mVideoBytes = source.readByteArray();
            return Base64.encodeToString(mVideoBytes, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  null;
    }


    /**
     * Unlike getDataColumn, this method catches nothing and does not check the cursor or its first
     * row, so a null cursor or an empty result reaches the caller as an exception. The cursor is
     * still closed in finally.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {
                    MediaStore.Images.Media.DATA
            };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取外部存储器根路径
     *
     * @param context
     * @return
     */
    public static String getExternalFileRoot(Context context) {
        // Below Android Q, the method returns the shared external storage root. From Q on, it
        // returns the app-specific external files directory when storage is mounted, and otherwise
        // the internal files directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            String allCode = Environment.getExternalStorageState();
            if (allCode.equals(Environment.MEDIA_MOUNTED)) {
                File file = context.getExternalFilesDir(null);
                if (file != null) {
                    return file.getAbsolutePath();
                }
            }

            return context.getFilesDir().getAbsolutePath();
        }
    }

    public static File createImageFile(Context context, boolean isCrop) {
        File image = null;
        try {

            // Only a File object is built, under <cache>/capture; the image file itself is not
            // created here. Names look like "IMG_<yyyyMMdd_HHmmss>CROP.jpg". Two calls in the same
            // second with the same isCrop value get the same name.
            File cfile = new File(context.getCacheDir() + File.separator + "capture");
            if (!cfile.exists()) {
                cfile.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "IMG_" + timeStamp
                    + (isCrop ? "CROP" : "") + ".jpg";
            image = new File(cfile.getAbsolutePath() + File.separator + imageFileName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
    }


    public static File compressFile(Context context, File file, int ignorSize) throws IOException {
        if (file == null || !file.exists()) {
            return null;
        }
        // Luban writes into the source file's directory. get() runs synchronously on the calling
        // thread and can throw IOException. Compressed files are named with the current
        // milliseconds plus the original suffix, for example "<millis>.jpg". ignorSize is passed
        // to Luban's ignoreBy threshold.
        List<File> result = Luban.with(context)
                .ignoreBy(ignorSize)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        return System.currentTimeMillis() + parseFileTypeSuffix(filePath);
                    }
                })
                .setTargetDir(file.getParent())
                .load(file).get();

        // If Luban returns no files, the original file is returned.
        if (result != null && result.size() > 0) {
            return result.get(0);
        } else {
            return file;
        }

    }

    public static String parseFileTypeSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The result includes the dot, so "/a/b.jpg" gives ".jpg". A path with no dot makes
        // lastIndexOf return -1, and substring(-1) throws StringIndexOutOfBoundsException.
        return path.substring(path.lastIndexOf("."));
    }
}

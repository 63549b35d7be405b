/*
 * Produces a persistent device ID and keeps copies of it in app-internal storage and, with storage
 * permission, in a hidden folder on external storage. getCustomDevicesId picks the external file
 * name, reads both copies via readFile2String, decides which value wins and mirrors it to the
 * other place via writeString2File. Each write goes through writeInputStream and
 * createWritableFile, which replace the target with a new empty file before copying bytes in;
 * deleteFileSafely frees the old name by renaming before deleting.
 */
package com.aldemex.plugin.update.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bellelia.utils.permission.PermissionManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class MccUDIDTools {

    //缓存的储存目录以及文件名
    private static final String SAVE_DEVICES_SAVE_PATH = "data/.device";
    private static final String SAVE_DEVICES_CACHE_FILE_NAME = "device_id";

    /**
     * Returns a random UUID string that later calls read back from storage, and the internal copy
     * wins whenever it is present. id only shapes the external file name: a non-empty id becomes
     * "." plus its MD5, so the same id finds the same external file even if the stored DEVICES_ID
     * is lost. Without permission it returns the internal value or a new UUID. With permission, an
     * empty external copy gets the internal value, an empty internal copy gets the external one,
     * and differing copies keep the internal one.
     */
    public static String getCustomDevicesId(Context context, String id) {
        String localDevicesId = null;

        //开发者自定义了devicesID时使用其MD5，否则使用默认devicesID
        if (!TextUtils.isEmpty(id)) {
            localDevicesId = "." + MCCUpdateUtils.getStringMD5(id);
        } else {
            localDevicesId = MccDownloadSPHelper.getInstance(context).getString("DEVICES_ID");

            if (TextUtils.isEmpty(localDevicesId)) {
                localDevicesId = null;
            }
        }

        if (TextUtils.isEmpty(localDevicesId)) {
            localDevicesId = "." + UUID.randomUUID().toString();
            MccDownloadSPHelper.getInstance(context).putString("DEVICES_ID", localDevicesId);
        }

        // For example <filesDir>/data/.device/device_id; readFile2String returns "" on failure,
        // which isEmpty treats the same as a missing file.
        String cacheDevicePath = context.getFilesDir() + File.separator + SAVE_DEVICES_SAVE_PATH + File.separator + SAVE_DEVICES_CACHE_FILE_NAME;
        File cacheFile = new File(cacheDevicePath);
        String cacheDevices = cacheFile.exists() && cacheFile.isFile() ? readFile2String(cacheFile) : null;

        //判断是否有SD卡权限，在获取文件操作中使用
        boolean hasStoragePermission = PermissionManager.getInstance().checkPermissions(context, PermissionManager.STORAGE_PERMISSIONS);
        // For example <external root>/data/.device/.<uuid or md5>; read and written only when
        // permission is granted.
        String localDevicesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SAVE_DEVICES_SAVE_PATH + File.separator + localDevicesId;

        String externalDevices = null;
        if (hasStoragePermission) {
            File deviceIDFile = new File(localDevicesPath);
            externalDevices = deviceIDFile.exists() && deviceIDFile.isFile() ? readFile2String(deviceIDFile) : null;
        }

        //没有操作SD卡的权限，只保存到内部存储
        if (!hasStoragePermission) {
            //从内部存储目录找到的缓存ID不为空，直接使用
            if (!TextUtils.isEmpty(cacheDevices)) {
                return cacheDevices;
            }

            //从内部存储目录没找到的缓存ID为空，那么使用默认的ID
            String uuid = UUID.randomUUID().toString();
            writeString2File(uuid, cacheDevicePath);

            return uuid;
        }

        //有SD卡的权限，根据情况使用SD卡
        //如果SD目录下的DeviceID为空，那么使用IO存储目录下的，都为空的话使用默认的
        if (TextUtils.isEmpty(externalDevices)) {
            //优先使用IO存储目录下的ID
            //内部存储的ID为空，就使用默认的ID
            if (TextUtils.isEmpty(cacheDevices)) {
                cacheDevices = UUID.randomUUID().toString();
                writeString2File(cacheDevices, cacheDevicePath);
            }

            // Copy the internal value outward so it can be restored later if internal data is lost
            // and the same external name is computed again.
            writeString2File(cacheDevices, localDevicesPath);
            return cacheDevices;
        }

        //外部存储的ID不为空，内部存储的ID为空，使用外部的ID
        if (TextUtils.isEmpty(cacheDevices)) {
            // Restore the internal copy from external storage, for example after the app's files
            // were cleared while the external file survived.
            writeString2File(externalDevices, cacheDevicePath);
            return externalDevices;
        }

        //内部存储和外部存储都不为空，判断是否相等
        //如果缓存中的ID和SD中的ID不一致，就使用缓存的ID
        if (externalDevices.equals(cacheDevices)) {
            return cacheDevices;
        }

        // Both copies exist but differ: the internal value wins and overwrites the external file.
        writeString2File(cacheDevices, localDevicesPath);
        return cacheDevices;
    }

    /**
     * Reads as UTF-8 and rejoins lines with \n, so a trailing line break is dropped: "abc\n"
     * returns "abc". A null or missing file, or any read error, yields "".
     */
    private static String readFile2String(File file) {
        if (file != null && file.exists() && file.isFile()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(file));
                StringBuilder fileSb = new StringBuilder();
                boolean isFirst = true;
                String line;
                while ((line = source.readUtf8Line()) != null) {
                    if (!isFirst) {
                        fileSb.append("\n");
                    } else {
                        isFirst = false;
                    }
                    fileSb.append(line);
                }

                return fileSb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (source != null) {
                    try {
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns false for empty content or path, or when writeInputStream throws; getBytes uses the
     * platform default charset, which on Android is UTF-8 and matches the reader.
     */
    private static boolean writeString2File(String content, String filePath) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(content.getBytes());
            writeInputStream(inputStream, filePath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Recreates the target as an empty file, then copies the stream in 8 KB chunks; copy errors
     * are caught and printed, while a failure to create the file propagates as IOException.
     */
    private static void writeInputStream(InputStream inputStream, String filePath) throws IOException {
        if (filePath == null) {
            throw new IOException("filePath is invalid");
        }
        File file = createWritableFile(true, filePath);
        BufferedSource source = null;

        BufferedSink output = null;
        try {
            source = Okio.buffer(Okio.source(inputStream));
            long allFileSize = file.length();
            output = Okio.buffer(Okio.sink(file));
            byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = source.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                output.close();
            }

            if (source != null) {
                source.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * With forceCreate an existing file is replaced by a new empty one, otherwise it is kept;
     * missing parent folders are created first, and a null path returns null.
     */
    private static File createWritableFile(boolean forceCreate, String filePath) throws IOException {

        if (filePath == null) {
            return null;
        }
        File fd = new File(filePath);
        File fileFolder = fd.getParentFile();
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        if (fd.exists()) {
            if (forceCreate) {
                deleteFileSafely(fd);
                fd.createNewFile();
            }
        } else {
            fd.createNewFile();
        }
        return fd;
    }

    /**
     * Renames the file to a sibling named by the current millisecond time and deletes that,
     * freeing the original name at once; returns false for null or when the rename fails, since
     * the renamed file then does not exist.
     */
    private static boolean deleteFileSafely(File file) {
        if (file != null) {
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            file.renameTo(tmp);
            return tmp.delete();
        }
        return false;
    }
}

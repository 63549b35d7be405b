/*
 * Turns an upload model into an OkHttp request body according to its content type. FILE uploads a
 * file from disk and compresses images first, TEXT sends the content as UTF-8 bytes, and BASE64
 * sends the decoded bytes. The upload task calls onStart, then createRequestBody, then getFileName
 * when it builds a multipart body, and finally onEnd. FILE depends on this order: onStart chooses
 * the file that the later calls read, and onEnd deletes the temporary compressed copy.
 */
package com.aldemex.plugin.upload.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.orhanobut.logger.Logger;
import com.aldemex.plugin.upload.model.UploadModel;
import com.aldemex.plugin.upload.util.UploadFileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

abstract class UploadContentHandler {
    /**
     * Matching ignores case, and any other type returns null; uploadFile's parameter check rejects
     * such types before a task is created.
     */
    static UploadContentHandler create(String contentType, Context context, UploadModel data) {
        if ("FILE".equalsIgnoreCase(contentType)) {
            return new FileContentHandler(context, data);
        } else if ("TEXT".equalsIgnoreCase(contentType)) {
            return new TextContentHandler(context, data);
        } else if ("BASE64".equalsIgnoreCase(contentType)) {
            return new Base64ContentHandler(context, data);
        } else {
            return null;
        }
    }

    protected final UploadModel mUploadData;
    protected Context mContext;

    UploadContentHandler(Context context, UploadModel data) {
        mContext = context;
        mUploadData = data;
    }

    public abstract RequestBody createRequestBody() throws UploadException;

    public abstract void onStart();

    public abstract void onEnd();

    protected String getContentType() {
        return UploadFileClient.COMMON_CONTENT_TYPE;
    }

    /**
     * Returns null when the model asks for no content type, so the body is created without a media
     * type. Otherwise the model's explicit type wins, and the subclass default fills in when that
     * type is empty.
     */
    MediaType createContentType() {
        MediaType contentType = null;
        if (!mUploadData.isRequestContentTypeNone()) {
            String type = mUploadData.getRequestContentType();
            if (TextUtils.isEmpty(type)) {
                type = getContentType();
            }
            contentType = MediaType.parse(type);
        }
        return contentType;
    }

    public abstract String getFileName();

    private static class FileContentHandler extends UploadContentHandler {
        private File mUploadFile;
        private File mCompressFile;

        private FileContentHandler(Context context, UploadModel data) {
            super(context, data);
        }

        @Override
        public void onStart() {
            // An empty path leaves mUploadFile null, which createRequestBody then reports as
            // "upload file not exists".
            String path = mUploadData.getContent();
            if (!TextUtils.isEmpty(path)) {
                if (UploadFileUtil.isImage(path)) {
                    mCompressFile = compressImage(path);
                }
                // A failed or skipped compression leaves mCompressFile null, so the original file
                // is uploaded.
                if (null != mCompressFile && mCompressFile.exists()) {
                    Logger.t(UploadFileClient.TAG).d("use compress file upload");
                    mUploadFile = mCompressFile;
                } else {
                    Logger.t(UploadFileClient.TAG).d("use origin file upload");
                    mUploadFile = new File(path);
                }
            }
        }

        /**
         * Uses Luban to write a compressed copy into the compress directory and returns the first
         * result; an IOException or an empty result returns null.
         */
        private File compressImage(String path) {
            try {
                List<File> compressFiles = Luban.with(mContext)
                        .setTargetDir(UploadFileUtil.getCompressDirPath())
                        .load(path)
                        .get();
                if (null != compressFiles && compressFiles.size() > 0) {
                    return compressFiles.get(0);
                }
            } catch (IOException e) {
                Logger.t(UploadFileClient.TAG).d("compressImage failed", e);
            }
            return null;
        }


        @Override
        public void onEnd() {
            if (null != mCompressFile) {
                // Deletion is skipped when the compressed file's absolute path equals the content
                // path, so in that case the file the caller named is not removed.
                if (!mCompressFile.getAbsolutePath().equals(mUploadData.getContent())) {
                    Logger.t(UploadFileClient.TAG).d("delete compress file");
                    UploadFileUtil.deleteFile(mCompressFile);
                }
            }
        }

        @Override
        protected String getContentType() {
            // This is only reached from createRequestBody after the existence check, so
            // mUploadFile is non-null here.
            return UploadFileUtil.convertContentType(mUploadFile.getAbsolutePath());
        }

        @Override
        public RequestBody createRequestBody() throws UploadException {
            if (null == mUploadFile || !mUploadFile.exists()) {
                throw UploadException.error("upload file not exists");
            }
            return RequestBody.create(createContentType(), mUploadFile);
        }

        @Override
        public String getFileName() {
            // The task calls this only after createRequestBody has returned a body, so mUploadFile
            // is already set.
            return mUploadFile.getName();
        }
    }

    private static class TextContentHandler extends UploadContentHandler {

        private TextContentHandler(Context context, UploadModel data) {
            super(context, data);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {
        }

        @Override
        public RequestBody createRequestBody() throws UploadException {
            if (TextUtils.isEmpty(mUploadData.getContent())) {
                return null;
            }
            byte[] data = getUploadData();
            return RequestBodyExtension.createByteStreamBody(createContentType(), data);
        }

        protected byte[] getUploadData() throws UploadException {
            return mUploadData.getContent().getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public String getFileName() {
            // The name is the current time in milliseconds plus the model's extension, e.g.
            // "1234567890123.txt" for extension "txt". uploadFile requires the extension for
            // multipart TEXT and BASE64 uploads.
            return System.currentTimeMillis() + "." + mUploadData.getNameExtension();
        }
    }

    private static class Base64ContentHandler extends TextContentHandler {
        private Base64ContentHandler(Context context, UploadModel data) {
            super(context, data);
        }

        @Override
        protected byte[] getUploadData() throws UploadException {
            try {
                // Only runtime exceptions from decoding, such as malformed input, become "Base64
                // decode failed". The "Base64 data empty" exception is an UploadException, so it
                // passes through the catch unchanged.
                byte[] data = Base64.decode(mUploadData.getContent(), Base64.DEFAULT);
                if (null == data || data.length == 0) {
                    throw UploadException.error("Base64 data empty");
                }
                return data;
            } catch (RuntimeException e) {
                throw UploadException.error("Base64 decode failed");
            }
        }
    }
}

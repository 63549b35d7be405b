/*
 * Holds the settings of one upload request, and DataTransformer can fill it from JSON. Several
 * getters are aliases that read the same field: getFilePath reads file, getServer reads URL,
 * getReqDataJson reads reqJson and getFileParamName reads fileKey. headers holds header text in
 * JSON form, and getHeaderMap parses it lazily into headerMap and caches the result.
 */
package com.aldemex.plugin.upload.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Locale;
import java.util.Map;

public class UploadData {

    private String reqJson;
    /*
     * 上传文件的编码类型
     */
    private String requestContentType;
    private String URL;
    /*
     * 上传文件的字段名称，默认为 head
     */
    private String fileKey;
    /*
     * 上传的文件的路径
     */
    private String file;
    private boolean isMultipart;
    private String headers;
    private Map<String, String> headerMap;
    // 上传文件的压缩后的路径
    private String compressFilePath;
    // put 或 post
    private String httpMethod;

    //压缩的质量大小
    @Deprecated
    private int fileSizeRatio;

    private String nameExtension;

    private Map<String, String> parts;
    private String contentType;
    private String content;

    public void setHttpMethod(final String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public String getFilePath() {
        return getFile();
    }

    public void setFilePath(final String filePath) {
        setFile(filePath);
    }

    @Deprecated
    public int getFileSizeRatio() {
        return fileSizeRatio;
    }

    @Deprecated
    public void setFileSizeRatio(final int fileSizeRatio) {
        this.fileSizeRatio = fileSizeRatio;
    }

    public String getReqDataJson() {
        return getReqJson();
    }

    public String getURL() {
        return URL;
    }

    public void setURL(final String URL) {
        this.URL = URL;
    }

    public String getFileKey() {

        // Only null falls back to "head"; an empty string is returned as is.
        return fileKey == null ? "head" : fileKey;
    }

    public void setFileKey(final String fileKey) {
        this.fileKey = fileKey;
    }

    public String getReqJson() {
        return reqJson;
    }

    public void setReqJson(final String reqJson) {
        this.reqJson = reqJson;
    }

    public String getFile() {
        return file;
    }

    public void setFile(final String file) {
        this.file = file;
    }

    public String getServer() {
        return getURL();
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(final String headers) {
        this.headers = headers;
    }

    public String getFileParamName() {
        return getFileKey();
    }

    public String getCompressFilePath() {
        return compressFilePath;
    }

    public void setCompressFilePath(final String compressFilePath) {
        this.compressFilePath = compressFilePath;
    }


    public void setParts(final Map<String, String> parts) {
        this.parts = parts;
    }


    public Map<String, String> getParts() {
        return parts;
    }

    public void setRequestContentType(final String requestContentType) {
        this.requestContentType = requestContentType;
    }

    public boolean isRequestContentTypeNone() {
        // True only for the exact lowercase string "none"; null or "NONE" give false.
        return "none".equals(requestContentType);
    }

    public String getRequestContentType() {
        return requestContentType;
    }

    public boolean isMultipart() {
        return isMultipart;
    }

    public void setMultipart(final boolean multipart) {
        isMultipart = multipart;
    }

    public void setHeaderMap(final Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public Map<String, String> getHeaderMap() {
        try {
            // Parses only when no map was set and headers is non-empty; once headerMap holds a
            // value, later changes to headers are not seen here.
            if (headerMap == null && !TextUtils.isEmpty(headers)) {
                //noinspection unchecked
                headerMap = (Map<String, String>) JSON.parse(headers);
            }
        } catch (Exception e) {
            // If parsing fails or the parsed value is not a map, the exception is printed and
            // headerMap stays null.
            e.printStackTrace();
        }
        // Null when neither a map nor header text was given.
        return headerMap;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public String getNameExtension() {
        return nameExtension;
    }

    public void setNameExtension(final String nameExtension) {
        this.nameExtension = nameExtension;
    }

    @Override
    public String toString() {
        // Reads the raw fileKey field, so an unset key prints as null rather than "head"; the
        // value of fileSizeRatio is formatted with the default locale.
        return String.format(Locale.getDefault(), "{filePath:%s;fileSizeRatio:%d;reqDataJson:%s;server:%s;headers:%s;fileParamName:%s}",
                file, fileSizeRatio, reqJson, URL, headers, fileKey);
    }
}

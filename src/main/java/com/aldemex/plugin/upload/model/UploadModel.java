/*
 * Bean holding the parameters of one uploadLocalFile call, filled by JSON mapping or by setters.
 * It only stores values: nothing is checked or defaulted, so any field missing from the input
 * stays null, or false for the multipart flag. Readers must handle a null URL, a null method, null
 * maps and a null requestContentType themselves.
 */
package com.aldemex.plugin.upload.model;

import java.util.Map;

/**
 * uploadLocalFile 的参数
 * {@code
 * {
 *   "URL": "http(s)://...",
 *   "httpMethod": "POST",                 // POST 或 PUT
 *   "contentType": "FILE",                // FILE、TEXT、BASE64
 *   "content": "文件路径 / 文本 / base64",
 *   "isMultipart": true,
 *   "uploadKey": "file",                  // multipart 时文件的字段名
 *   "nameExtension": "txt",               // multipart 上传 TEXT、BASE64 时的文件扩展名
 *   "parts": {"k": "v"},                  // multipart 时附带的表单字段
 *   "headers": {"k": "v"},
 *   "requestContentType": "image/jpeg"    // 为 "none" 时不设置 Content-Type
 * }
 * }
 */
public class UploadModel {

    private String URL;
    private String httpMethod;
    /**
     * Takes its allowed values from the ContentType annotation; the setter does not enforce them.
     */
    @ContentType
    private String contentType;
    /**
     * Its meaning depends on contentType: a path, plain text or base64 text, and it is never
     * decoded or checked here.
     */
    private String content;
    private boolean isMultipart;
    private String uploadKey;
    private String nameExtension;
    /**
     * Extra form fields are used only for multipart uploads and stay null when not given.
     */
    private Map<String, String> parts;
    /**
     * Stays null when not given, so callers must check before iterating.
     */
    private Map<String, String> headers;
    /**
     * Holds the header value as given; the special value "none" is detected by
     * isRequestContentTypeNone.
     */
    private String requestContentType;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The getter is named isMultipart and the setter setMultipart for the same boolean field.
     */
    public boolean isMultipart() {
        return isMultipart;
    }

    public void setMultipart(boolean multipart) {
        isMultipart = multipart;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public String getNameExtension() {
        return nameExtension;
    }

    public void setNameExtension(String nameExtension) {
        this.nameExtension = nameExtension;
    }

    public Map<String, String> getParts() {
        return parts;
    }

    public void setParts(Map<String, String> parts) {
        this.parts = parts;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getRequestContentType() {
        return requestContentType;
    }

    public void setRequestContentType(String requestContentType) {
        this.requestContentType = requestContentType;
    }

    /**
     * 只有小写的 "none" 表示不设置 Content-Type
     */
    public boolean isRequestContentTypeNone() {
        // The literal is on the left, so a null value returns false instead of throwing; "NONE"
        // also returns false.
        return "none".equals(requestContentType);
    }
}

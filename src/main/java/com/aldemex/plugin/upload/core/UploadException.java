/*
 * Checked exception for upload failures; its constructors and factory methods are package-private,
 * so code outside this package cannot create one.
 */
package com.aldemex.plugin.upload.core;

public class UploadException extends Exception {
    static UploadException error(String message) {
        return new UploadException(message);
    }

    static UploadException error(String message, Throwable cause) {
        return new UploadException(message, cause);
    }

    UploadException(String message) {
        super(message);
    }

    UploadException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Source-only marker annotation for parameters and fields, carrying the three content-kind string
 * constants TEXT, FILE and BASE64.
 */
package com.aldemex.plugin.upload.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface ContentType {
    String TEXT = "TEXT";
    String FILE = "FILE";
    String BASE64 = "BASE64";
}

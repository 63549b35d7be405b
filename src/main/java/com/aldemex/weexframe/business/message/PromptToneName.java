/*
 * Declares the file names of bundled business notification sounds as constants of a
 * source-retained annotation, which can mark fields or parameters that hold such a name.
 */
package com.aldemex.weexframe.business.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//业务消息铃声文件
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface PromptToneName {
    String BUSINESS_PROMPT = "business_prompt.mp3";
}

/*
 * Source-only marker for int fields and parameters that take one of eight park-card status codes,
 * 1 to 8. It is dropped at compile time, so it documents values without checking them at runtime.
 */
package com.aldemex.weexframe.business.home.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface ParkCardStatusEnum {
    int SHOW_PASS_CODE_REMIND_OPENING_PARK_CARD = 0x01;
    int NO_PASS_CODE_AND_EXIST_PARK_CARD = 0x02;
    int ONLY_PASS_CODE = 0x03;
    int ALL_NO = 0x04;
    int BOTH_HAVE_AND_PARK_CARD_OPENED = 0x05;
    int ONLY_PARK_CARD_AND_PARK_CARD_OPENED = 0x06;
    int ONLY_PASS_CODE_AND_PARK_CARD_OPENED = 0x07;
    int ALL_NO_AND_USER_PARK_CARD_OPENED = 0x08;
}

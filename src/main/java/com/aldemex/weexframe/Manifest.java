/*
 * Holds custom permission name strings for push messaging as constants, nested under permission in
 * the style of an Android manifest class.
 */
package com.aldemex.weexframe;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.szihl.yyptapp.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.szihl.yyptapp.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.szihl.yyptapp.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.szihl.yyptapp.permission.PROCESS_PUSH_MSG";
    }
}

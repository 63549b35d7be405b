/*
 * Helpers for lists that treat null like an empty list where they can. The file helpers drop
 * entries that do not exist on disk. filterNotExistFile also drops null and zero-length files, and
 * KDUploadUtils relies on this before it uploads.
 */
package com.dornemex.re.housekeeper.improve.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List list) {
        // True for both null and a list of size zero.
        return list == null || list.size() <= 0;
    }

    /**
     * 获取空列表
     */
    public static <E> List<E> getEmptyList() {
        return new ArrayList<>();
    }

    /**
     * 转成String
     */
    public static String toString(List<?> list) {
        // Each element is followed by a tab, so ["a", "b"] gives "a\tb\t" with a trailing tab.
        // Null or empty gives "".
        if (ListUtils.isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object t : list) {
            sb.append(t);
            sb.append("\t");
        }
        return sb.toString();
    }

    /**
     * 深拷贝
     */
    public static <T> List<T> deepCopy(List<T> src) {
        // Copies by serializing the list to bytes and reading it back. The list and every element
        // must be Serializable. Any failure is rethrown as IllegalArgumentException.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);

            return (List<T>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("List could not be deep copied", e);
        }
    }

    public static int sizeOf(List list) {
        // Returns -1 for null, so a missing list can be told apart from an empty one, which gives
        // 0.
        if (list == null) {
            return -1;
        }
        return list.size();
    }

    public static List<File> filterNotExistFile(List<File> fileList) {
        // A null or empty input is returned as the same reference. Otherwise a new list keeps only
        // non-null files that exist and have a length above zero.
        List<File> tmp = fileList;
        if (!isEmpty(tmp)) {
            List<File> newList = new ArrayList<>();
            for (File f : fileList) {
                if (f != null && f.exists() && f.length() > 0) {
                    newList.add(f);
                }
            }
            tmp = newList;
        }
        return tmp;
    }

    public static List<String> filterNotExistFilePath(List<String> filePathList) {
        List<String> tmp = filePathList;
        // Only existence is checked here, not length. A null path in the list throws
        // NullPointerException from the File constructor.
        if (!isEmpty(tmp)) {
            List<String> newList = new ArrayList<>();
            for (String s : filePathList) {
                File f = new File(s);
                if (f.exists()) {
                    newList.add(s);
                }
            }
            tmp = newList;
        }
        return tmp;
    }

}

/*
 * Models an upload response: an error code, a description and a nested DataBean with the stored
 * file's ids, name, extension, size, key and modification time. Both classes implement
 * Serializable, and each toString prints every field; the outer one includes the nested one's text
 * for data.
 */
package com.dornemex.re.housekeeper.improve.common.bean;

import java.io.Serializable;

public class UploadFileBean implements Serializable {

    public int errcode;
    public String description;
    /**
     * Null when the response carries no file details; UploadInfoBean.parse returns null in that
     * case.
     */
    public DataBean data;

    @Override
    public String toString() {
        return "UploadFileBean{" +
                "errcode=" + errcode +
                ", description='" + description + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        public String file_id;
        public String folder_id;
        public String name;
        public String ext;
        public String size;
        public String skey;
        public String mtime;

        @Override
        public String toString() {
            return "DataBean{" +
                    "file_id='" + file_id + '\'' +
                    ", folder_id='" + folder_id + '\'' +
                    ", name='" + name + '\'' +
                    ", ext='" + ext + '\'' +
                    ", size='" + size + '\'' +
                    ", skey='" + skey + '\'' +
                    ", mtime='" + mtime + '\'' +
                    '}';
        }
    }
}

/*
 * Flattens the file details of an UploadFileBean into c-prefixed string fields; RawUploadInfoBean
 * gathers these records in its files list.
 */
package com.dornemex.re.housekeeper.improve.common.bean;

public class UploadInfoBean {

    public String cext;
    public String cfileID;
    public String cfolderID;
    public String cname;
    public String csize;
    public String cskey;

    /**
     * Copies each DataBean field across one to one; returns null when either the response or its
     * data is null, so callers must check the result.
     */
    public static UploadInfoBean parse(UploadFileBean bean) {
        if (bean == null || bean.data == null) {
            return null;
        }

        UploadInfoBean uploadInfoBean = new UploadInfoBean();
        uploadInfoBean.cfileID = bean.data.file_id;
        uploadInfoBean.cext = bean.data.ext;
        uploadInfoBean.cfolderID = bean.data.folder_id;
        uploadInfoBean.csize = bean.data.size;
        uploadInfoBean.cskey = bean.data.skey;
        uploadInfoBean.cname = bean.data.name;

        return uploadInfoBean;
    }
}

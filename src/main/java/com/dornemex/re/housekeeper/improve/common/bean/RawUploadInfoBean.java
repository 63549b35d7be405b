/*
 * Pairs an access token with a list of uploaded file records.
 */
package com.dornemex.re.housekeeper.improve.common.bean;

import java.util.List;

public class RawUploadInfoBean {
    public String access_token;
    public List<UploadInfoBean> files;
}

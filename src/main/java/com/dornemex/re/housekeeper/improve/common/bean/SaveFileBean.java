/*
 * Carries a file the server has saved, with its id, thumbnail URL and full URL; toString prints
 * all three fields.
 */
package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * 服务端文件返回bean
 *
 */
public class SaveFileBean {

    public String id;
    public String thumbUrl;
    public String url;

    @Override
    public String toString() {
        return "SaveFileBean{" +
                "id='" + id + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

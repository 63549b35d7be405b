/*
 * Plain holder pairing an id string with a message string; the no-argument constructor leaves both
 * null.
 */
package com.dornemex.re.housekeeper.model;

public class UploadFailedBean {

    public String id;

    public String msg;
    
    public UploadFailedBean() {
    }

    public UploadFailedBean(String id, String msg) {
        this.id = id;
        this.msg = msg;
    }

}

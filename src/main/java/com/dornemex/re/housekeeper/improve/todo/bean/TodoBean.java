/*
 * Serializable to-do entry whose Gson-mapped fields hold its title, description, count, icon and
 * link. It also keeps raw settings for up to two action buttons. getAction1 and getAction2 turn
 * the right-hand and center settings into cached ActionBean objects.
 */
package com.dornemex.re.housekeeper.improve.todo.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TodoBean implements Serializable{
    @SerializedName("name")
    public String title;
    @SerializedName("desc")
    public String todoDesc;
    @SerializedName("count")
    public String todoCount;
    /**
     * Defaults to 1 when nothing sets it.
     */
    public int isH5=1;
    @SerializedName("iconUrlLeft")
    public String iconUrl;
    public String url;
    public String type;
    public int drawableId;
    private String iconUrlRitht;
    private String urlRitht;
    private String actionNameRitht;
    private String iconUrlCenter;
    private String urlCenter;
    private String actionNameCenter;

    public int defineType;

    public String progressText;
    public String progressValue;
    public String remainingText;
    public String remainingValue;
    private String animType;
    private ActionBean action1;
    private ActionBean action2;

    public TodoBean() {

    }

    /**
     * Builds action2 from the center fields only when url, action name and icon are all non-empty.
     * The result is cached, so later changes to those fields are not reflected. When any of them
     * is empty, it returns whatever setAction2 stored, or null.
     */
    public ActionBean getAction2() {
        if (TextUtils.isEmpty(urlCenter)||TextUtils.isEmpty(actionNameCenter)
                ||TextUtils.isEmpty(iconUrlCenter)){
            if (action2==null){
                return null;
            }
            return action2;
        }
        if (action2==null){
            action2=new ActionBean();
            action2.iconUrl=iconUrlCenter;
            action2.url=urlCenter;
            action2.actionName=actionNameCenter;
        }
        return action2;

    }

    /**
     * Follows the same rule as getAction2 but uses the right-hand fields, and it also copies
     * animType into the built action.
     */
    public ActionBean getAction1() {
        if (TextUtils.isEmpty(urlRitht)||TextUtils.isEmpty(actionNameRitht)
                ||TextUtils.isEmpty(iconUrlRitht)){
            if (action1==null){
                return null;
            }
            return action1;
        }
        if (action1==null){
            action1=new ActionBean();
            action1.iconUrl=iconUrlRitht;
            action1.url=urlRitht;
            action1.actionName=actionNameRitht;
            action1.animType=animType;
        }
        return action1;

    }

    public void setAction1(ActionBean action1) {
        this.action1 = action1;
    }

    public void setAction2(ActionBean action2) {
        this.action2 = action2;
    }

    public static class ActionBean{
        public String iconUrl;
        public String actionName;
        /**
         * Every action starts in the IDLE state.
         */
        public AnimStatus animStatus= AnimStatus.IDLE;
        public int drawableId;
        public String animType;
        public String url;
    }
}

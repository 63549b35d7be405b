/*
 * Holds the details of one task: id, name, time, counters, a time limit with its flag, whether
 * supporting records are needed, and whether feedback is skipped. It has plain accessors only, and
 * nothing ties the fields to each other.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * 任务详情
 */

public class TaskInfoBean {

    private int current;
    private TaskBean task;
    private String name;
    private int record;
    /**
     * limitFlag and limitTime are set independently, so limitTime may hold a value while limitFlag
     * is false, or be null while it is true.
     */
    private boolean limitFlag;
    private String id;
    /**
     * A String, so compare its content with equals, for example "1".equals(isPictureUpload),
     * rather than with ==.
     */
    private String isPictureUpload;//是否辅助记录：0：不需要 1：需要
    private String time;
    private String limitTime;
    private boolean noFeedback;

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public TaskBean getTask() {
        return task;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }


    public boolean isLimitFlag() {
        return limitFlag;
    }

    public void setLimitFlag(boolean limitFlag) {
        this.limitFlag = limitFlag;
    }

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public String getIsPictureUpload() {
        return isPictureUpload;
    }

    public void setIsPictureUpload(String isPictureUpload) {
        this.isPictureUpload = isPictureUpload;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isNoFeedback() {
        return noFeedback;
    }

    public void setNoFeedback(boolean noFeedback) {
        this.noFeedback = noFeedback;
    }

    /**
     * Declares no members, so a TaskBean carries no data of its own.
     */
    public static class TaskBean {
    }
}

// Stand-in for the unpublished Meizu push SDK (com.meizu.cloud.pushsdk): only the members this app calls.
package com.meizu.cloud.pushsdk.handler;

/**
 * A notification message as the push service hands it to the receiver.
 */
public class MzPushMessage {
    private final String title;
    private final String content;
    private final String taskId;
    private final String selfDefineContentString;
    private final int notifyId;

    public MzPushMessage(String title, String content, String taskId, String selfDefineContentString, int notifyId) {
        this.title = title;
        this.content = content;
        this.taskId = taskId;
        this.selfDefineContentString = selfDefineContentString;
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    public int getNotifyId() {
        return notifyId;
    }
}

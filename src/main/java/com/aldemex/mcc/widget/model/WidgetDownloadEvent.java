/*
 * Carries one download notification: a download type fixed at construction, an action code, the id
 * of the widget it concerns, and two long counters named has and max. copy builds a new event
 * field by field, so a receiver can keep a snapshot while the sender goes on changing the
 * original.
 */
package com.aldemex.mcc.widget.model;

/**
 * ================================================
 * 描    述：下载事件监听
 * ================================================
 */
public class WidgetDownloadEvent {
    private int downloadType;
    private int action;
    private String widgetId;
    private long has;
    private long max;

    public WidgetDownloadEvent(int downloadType) {
        setDownloadType(downloadType);
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public long getHas() {
        return has;
    }

    public void setHas(long has) {
        this.has = has;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    /**
     * Copies all five fields; a field added to the class must be added here too, or copies will
     * carry only its default value.
     */
    public WidgetDownloadEvent copy() {
        WidgetDownloadEvent event = new WidgetDownloadEvent(getDownloadType());
        event.setAction(getAction());
        event.setWidgetId(getWidgetId());
        event.setMax(getMax());
        event.setHas(getHas());
        return event;
    }
}

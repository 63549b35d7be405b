/*
 * Receives a WidgetDownloadEvent for each progress, completion or failure report of a widget
 * download.
 */
package com.aldemex.mcc.widget.download;

import com.aldemex.mcc.widget.model.WidgetDownloadEvent;

public interface OnMccDownloadListener {
    void downloadCallback(WidgetDownloadEvent event);
}

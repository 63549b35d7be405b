/*
 * Holds plain int codes in separate families: step codes, widget download statuses, event actions
 * and download types. Families reuse values, e.g. 0 is both STEP_NON and
 * WIDGET_STATUS_NO_DOWNLOAD, and 1 is STEP_DOWNLOAD, WIDGET_STATUS_DOWNLOADING and
 * DOWNLOAD_TYPE_ADD, so a value only has meaning next to its family.
 */
package com.aldemex.mcc.widget.constant;

public class MCCWidgetConstant {

    public final static int  STEP_NON                  = 0;
    public final static int  STEP_DOWNLOAD             = 1;
    public final static int  STEP_INSTALL              = 2;
    public final static int  STEP_SERVER_API           = 3;
    public final static int  STEP_ADD_TO_USER          = 4;
    public final static int  STEP_PAUSE                = 5;
    public final static int  STEP_RESUME               = 6;
    public final static int  STEP_APK_INSTALL          = 7;

    public final static int  WIDGET_STATUS_NO_DOWNLOAD = 0;
    public final static int  WIDGET_STATUS_DOWNLOADING = 1;
    public final static int  WIDGET_STATUS_DOWNLOAD_OVER = 2;
    /**
     * The failure status is -1, outside the 0 to 2 range of the other statuses.
     */
    public final static int  WIDGET_STATUS_DOWNLOAD_FAIL = -1;

    public final static int EVENT_ACTION_DOWNLOADING    = 101;
    public final static int EVENT_ACTION_DOWNLOAD_FAIL  = 102;
    public final static int EVENT_ACTION_DOWNLOAD_OVER  = 103;
    public final static int EVENT_ACTION_INSTALL_OVER   = 104;
    public final static int EVENT_ACTION_APK_INSTALL_OVER   = 105;
    public final static int EVENT_ACTION_UNZIP_FAIL     = 106;

    public final static int  DOWNLOAD_TYPE_ADD         = 1;
    public final static int  DOWNLOAD_TYPE_OPEN_SERVICE_ROUTE         = 11;

}

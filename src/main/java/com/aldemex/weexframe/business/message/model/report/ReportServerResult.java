/*
 * Plain holder for a server result: a list of ReportType entries, a flag for whether to show a
 * notice, and the notice URL.
 */
package com.aldemex.weexframe.business.message.model.report;

import java.util.List;

public class ReportServerResult {
    private List<ReportType> reportTypeList;
    /**
     * Starts as true, so the notice counts as shown unless a setter or the deserialized response
     * sets it false.
     */
    private boolean isShowNotice=true;
    private String noticeURl;


    public List<ReportType> getReportTypeList() {
        return reportTypeList;
    }

    public void setReportTypeList(List<ReportType> reportTypeList) {
        this.reportTypeList = reportTypeList;
    }

    public boolean isShowNotice() {
        return isShowNotice;
    }

    public void setShowNotice(boolean showNotice) {
        isShowNotice = showNotice;
    }

    public String getNoticeURl() {
        return noticeURl;
    }

    public void setNoticeURl(String noticeURl) {
        this.noticeURl = noticeURl;
    }
}

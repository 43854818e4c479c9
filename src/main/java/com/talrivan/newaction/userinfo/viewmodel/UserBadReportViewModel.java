/*
 * Holds a user report's reason and optional local image path; both start null until set.
 */
package com.talrivan.newaction.userinfo.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;

/**
 * 举报用户的表单：举报理由和可选的本地图片路径
 */
public class UserBadReportViewModel extends BaseViewModel {

    private String reportReason;
    private String reportImagePath;

    public String getReportReason() {
        return reportReason;
    }

    public void setReportReason(String reportReason) {
        this.reportReason = reportReason;
    }

    public String getReportImagePath() {
        return reportImagePath;
    }

    public void setReportImagePath(String reportImagePath) {
        this.reportImagePath = reportImagePath;
    }
}

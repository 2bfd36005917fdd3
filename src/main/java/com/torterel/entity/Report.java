/*
 * Gson-mapped news item; the SerializedName annotations tie each field to the server's keys, and
 * reportId has no getter.
 */
package com.torterel.entity;

import com.google.gson.annotations.SerializedName;
import com.torterel.util.WebServiceHelper;

import java.io.Serializable;

/**新闻实体类
 */
public class Report implements Serializable {
    @SerializedName("P_rp_id")
    private String reportId;
    @SerializedName("C_rp_title")
    private String reportTitle;
    @SerializedName("C_rp_time")
    private String reportTime;
    @SerializedName("C_rp_image")
    private String reportImage;
    @SerializedName("C_rp_content")
    private String reportContent;

    public String getReportTitle() {
        return reportTitle;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getReportImage() {
        // Requires a non-null, non-empty image path, because its first character is dropped before
        // WebServiceHelper.appURL is prefixed.
        return WebServiceHelper.appURL + reportImage.substring(1);
    }

    public String getReportContent() {
        return reportContent;
    }
}

/*
 * Holds one release record (code, id, name, address, content, image, time and two spare strings).
 * Gson SerializedName annotations map each field to its JSON key. The keys mix letter case, for
 * example "c_v_no" and "c_v_image" beside "C_V_name", and Gson matches them exactly as written.
 * Every getter returns its field unchanged.
 */
package com.torterel.entity;

import com.google.gson.annotations.SerializedName;

public class Release {
    /**
     * Lower-case key, unlike most keys in this class; a JSON key written "C_V_no" would leave this
     * field null.
     */
    @SerializedName("c_v_no")
    private String releaseCode;
    @SerializedName("P_V_id")
    private String releaseID;
    @SerializedName("C_V_name")
    private String releaseName;
    @SerializedName("C_V_address")
    private String releaseUrl;
    @SerializedName("C_V_content")
    private String releaseContent;
    @SerializedName("c_v_image")
    private String releaseImage;
    @SerializedName("C_V_time")
    private String releaseTime;
    // 备用
    @SerializedName("C_V_str3")
    private String backup3;
    /**
     * Mapped to "C_V_str4"; like backup3, nothing in this class reads or interprets it.
     */
    @SerializedName("C_V_str4")
    private String backup4;

    public Release() {
        super();
    }

    public String getReleaseCode() {
        return releaseCode;
    }

    public void setReleaseCode(String releaseCode) {
        this.releaseCode = releaseCode;
    }

    public String getReleaseID() {
        return releaseID;
    }

    public void setReleaseID(String releaseID) {
        this.releaseID = releaseID;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public void setReleaseUrl(String releaseUrl) {
        this.releaseUrl = releaseUrl;
    }

    public String getReleaseContent() {
        return releaseContent;
    }

    public void setReleaseContent(String releaseContent) {
        this.releaseContent = releaseContent;
    }

    public String getReleaseImage() {
        // Returned as stored, with no application URL prefix added, unlike the image getters in
        // Recommend, Photo and TravelAgency. A caller that needs a full address must build it.
        return releaseImage;
    }

    public void setReleaseImage(String releaseImage) {
        this.releaseImage = releaseImage;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getBackup3() {
        return backup3;
    }

    public void setBackup3(String backup3) {
        this.backup3 = backup3;
    }

    public String getBackup4() {
        return backup4;
    }

    public void setBackup4(String backup4) {
        this.backup4 = backup4;
    }
}

/*
 * Holds one recommendation entry: id, title, content, time, image path and source name. Gson's
 * SerializedName annotations tie each field to a differently named JSON key, so the field names
 * can change without changing parsing. The image getter builds a full address from the stored
 * path, while every other getter returns its field as stored.
 */
package com.torterel.entity;

import com.google.gson.annotations.SerializedName;
import com.torterel.util.WebServiceHelper;

import java.io.Serializable;

public class Recommend implements Serializable {
    /**
     * Gson reads and writes this field under the key "P_ac_id", not under the field name. Changing
     * the annotation changes which JSON key fills it, and keys are matched case-sensitively.
     */
    @SerializedName("P_ac_id")
    private String recommendId;
    @SerializedName("C_ac_title")
    private String recommendTitle;
    @SerializedName("C_ac_message")
    private String recommendContent;
    @SerializedName("C_ac_time")
    private String recommendTime;
    @SerializedName("C_ac_image")
    private String recommendImage;
    @SerializedName("C_ac_name")
    private String recommendFrom;

    public Recommend() {
        super();
    }

    public String getRecommendFrom() {
        return recommendFrom;
    }

    public void setRecommendFrom(String recommendFrom) {
        this.recommendFrom = recommendFrom;
    }

    public String getRecommendImage() {
        // Same joining as the other image getters: the first character of the stored path is
        // dropped and the rest is appended to WebServiceHelper.appURL. A null or empty stored path
        // throws instead of returning a value.
        return WebServiceHelper.appURL+recommendImage.substring(1);
    }

    public void setRecommendImage(String recommendImage) {
        this.recommendImage = recommendImage;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public void setRecommendContent(String recommendContent) {
        this.recommendContent = recommendContent;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }
}

/*
 * Gson-mapped picture category holding a name, an image path and a count, exposed through getters
 * only.
 */
package com.torterel.entity;

import com.google.gson.annotations.SerializedName;
import com.torterel.util.WebServiceHelper;

import java.io.Serializable;

/**图片分类实体类
 */
public class GalleryType implements Serializable {
    @SerializedName("pt_name")
    private String typeName;
    @SerializedName("pt_image")
    private String typeImage;
    @SerializedName("pt_count")
    private Integer typeCount;

    public String getTypeName() {
        return typeName;
    }

    public String getTypeImage() {
        // Drops the first character of the stored path and prefixes appURL; for example,
        // "/img/a.jpg" becomes appURL + "img/a.jpg".
        return WebServiceHelper.appURL + typeImage.substring(1);
    }

    public Integer getTypeCount() {
        return typeCount;
    }
}

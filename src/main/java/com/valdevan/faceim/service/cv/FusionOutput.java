/*
 * Gson model of a fusion reply: the result image path and a numeric code.
 */
package com.valdevan.faceim.service.cv;

import com.google.gson.annotations.SerializedName;

public class FusionOutput {

    @SerializedName("image_path")
    public String imagePath;

    @SerializedName("code")
    public int code;

}

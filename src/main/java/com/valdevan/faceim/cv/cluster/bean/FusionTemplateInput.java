/*
 * Request body whose constructor always sets app_name to the same constant string.
 */
package com.valdevan.faceim.cv.cluster.bean;

import com.google.gson.annotations.SerializedName;

public class FusionTemplateInput {

    @SerializedName("app_name")
    public final String appName;

    public FusionTemplateInput() {
        this.appName = "f1";
    }
}

/*
 * Gson body for a fusion call: template id, upload path and a fixed app name, written under
 * snake_case keys.
 */
package com.valdevan.faceim.service.cv;

import com.google.gson.annotations.SerializedName;

public class FusionInput {

    @SerializedName("template_id")
    public int templateId;

    @SerializedName("upload_path")
    public String uploadPath;

    @SerializedName("app_name")
    public String appName = "f1";

    public FusionInput(int templateId, String uploadPath) {
        this.templateId = templateId;
        this.uploadPath = uploadPath;
    }

}

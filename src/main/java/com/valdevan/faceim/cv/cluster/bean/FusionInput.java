/*
 * Request payload that Gson serializes with snake_case keys: the constructor sets the template id
 * and upload path, and app_name defaults to "f1".
 */
package com.valdevan.faceim.cv.cluster.bean;

import com.google.gson.annotations.SerializedName;

public class FusionInput {

	@SerializedName("app_name")
	public String appName = "f1";

	@SerializedName("template_id")
	public int templateId;

	@SerializedName("upload_path")
	public String uploadPath;

	public FusionInput(int templateId, String uploadPath) {
		this.templateId = templateId;
		this.uploadPath = uploadPath;
	}
}

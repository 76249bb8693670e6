/*
 * Gson-mapped reply holding a numeric code and a resulting image path.
 */
package com.valdevan.faceim.cv.cluster.bean;

import com.google.gson.annotations.SerializedName;

public class FusionOutput {
	@SerializedName("code")
	public int code;

	@SerializedName("image_path")
	public String imagePath;
}

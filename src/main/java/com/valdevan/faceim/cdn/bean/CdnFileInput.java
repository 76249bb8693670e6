/*
 * Gson body for the upload-token request, built once per fetchCdnData call and serialized under
 * the snake_case names in its annotations.
 */
package com.valdevan.faceim.cdn.bean;

import com.google.gson.annotations.SerializedName;

public class CdnFileInput {
    @SerializedName("business_id")
    public final String businessId;

    @SerializedName("file_name")
    public final String fileName;

    public CdnFileInput(String businessId, String fileName) {
        this.businessId = businessId;
        this.fileName = fileName;
    }
}

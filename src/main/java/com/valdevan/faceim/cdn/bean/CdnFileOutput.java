/*
 * Gson target for the upload-token payload: fileKey and fileToken drive the upload, fileKey and
 * url form the emitted CdnData, and CdnServiceImp never reads tokenExpires.
 */
package com.valdevan.faceim.cdn.bean;

import com.google.gson.annotations.SerializedName;

public class CdnFileOutput {
    @SerializedName("file_token")
    public String fileToken;

    @SerializedName("file_key")
    public String fileKey;

    @SerializedName("token_expires")
    public int tokenExpires;

    @SerializedName("file_url")
    public String url;
}

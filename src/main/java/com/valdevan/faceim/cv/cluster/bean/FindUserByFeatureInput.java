/*
 * Immutable Gson request body for a user lookup by face: a type string, a list of index and
 * face-id pairs, a longitude and latitude, and a gender, each written under the JSON key in its
 * annotation.
 */
package com.valdevan.faceim.cv.cluster.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindUserByFeatureInput {

    @SerializedName("type")
    public final String type;
    @SerializedName("index_faceid")
    public final List<IndexFaceId> indexFaceIds;
    @SerializedName("lng")
    public final float lng;
    @SerializedName("lat")
    public final float lat;
    @SerializedName("gender")
    public final String gender;

    public FindUserByFeatureInput(String type, List<IndexFaceId> indexFaceIds, float lng, float lat, String gender) {
        this.type = type;
        this.indexFaceIds = indexFaceIds;
        this.lng = lng;
        this.lat = lat;
        this.gender = gender;
    }

    /**
     * One entry of index_faceid, pairing an integer index with a face id string.
     */
    public static class IndexFaceId {
        @SerializedName("index")
        public final int index;
        @SerializedName("faceid")
        public final String faceid;

        public IndexFaceId(int index, String faceid) {
            this.index = index;
            this.faceid = faceid;
        }
    }
}

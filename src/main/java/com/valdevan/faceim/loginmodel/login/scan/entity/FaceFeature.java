/*
 * Builds the request body for a face bind. The constructor turns each feature vector into one
 * comma-separated string of numbers in scientific notation and stores it with a latitude, a
 * longitude and a gender. Gson serializes only the non-transient fields, so face_id never goes
 * into the body and only appears in toString.
 */
package com.valdevan.faceim.loginmodel.login.scan.entity;

import android.support.annotation.Keep;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@Keep
public class FaceFeature {

    private List<String> faceid;
    private float lat;
    private float lng;
    private String gender;

    private transient float[][] face_id;

    public FaceFeature(float[][] features, float lat, float lng, String gender) {
        this.faceid = featureToString(features);

        this.lat = lat;
        this.lng = lng;
        this.gender = gender;
    }

    public List<String> featureToString(float[][] features) {
        // US symbols keep the dot and the "E" the server parses, in any locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.########E0", DecimalFormatSymbols.getInstance(Locale.US));
        List<String> fids = new ArrayList<>();
        for (float[] feature : features) {
            StringBuilder faceId = new StringBuilder();

            // Null rows are skipped, so the list can be shorter than the input, while a
            // zero-length row still adds an empty string.
            if (feature == null) {
                continue;
            }
            for (float f : feature) {
                // The pattern keeps up to eight fraction digits; e.g. 0.125f becomes 1.25E-1 and
                // 0.5f becomes 5E-1.
                String floatStr = decimalFormat.format(f);
                faceId.append(floatStr);
                faceId.append(",");
            }
            // Removes only the one trailing comma the loop leaves after the last number.
            faceId = new StringBuilder(faceId.toString().replaceAll(",$", ""));
            fids.add(faceId.toString());
        }
        Log.i("Face", "feature count: " + fids.size());

        return fids;
    }

    public List<String> getFaceid() {
        return faceid;
    }

    public void setFaceid(List<String> faceid) {
        this.faceid = faceid;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        return "FaceFeature{" +
                "face_id=" + Arrays.toString(face_id) +
                ", faceid=" + faceid +
                ", lat=" + lat +
                ", lng=" + lng +
                ", gender='" + gender + '\'' +
                '}';
    }
}

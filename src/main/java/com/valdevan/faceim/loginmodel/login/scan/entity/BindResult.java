/*
 * Gson maps the has_tmp_alike field of a bind response into this holder, and @Keep keeps the class
 * from being stripped or renamed.
 */
package com.valdevan.faceim.loginmodel.login.scan.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BindResult {

    @SerializedName("has_tmp_alike")
    private boolean hasTmpAlike;

    public boolean isHasTmpAlike() {
        return hasTmpAlike;
    }

    public void setHasTmpAlike(boolean hasTmpAlike) {
        this.hasTmpAlike = hasTmpAlike;
    }
}

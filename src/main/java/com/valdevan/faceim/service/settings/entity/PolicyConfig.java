/*
 * Holds five int feature switches that load from and save to the POLICY.config preferences file
 * through AbsSharePref's reflection. The Gson names apply only when the object is mapped to or
 * from JSON. Reflection finds accessors by name, so each non-final field needs a public getter and
 * a setter named after it.
 */
package com.valdevan.faceim.service.settings.entity;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.valdevan.faceim.service.context.ContextService;

@Keep
public class PolicyConfig extends AbsSharePref {

    /**
     * Being static final, it is skipped by AbsSharePref and never stored as a preference.
     */
    private static final String SP_NAME = "POLICY.config";

    /**
     * 扫描面部开关
     */
    @SerializedName("scan_face")
    private int scanFace;

    /**
     * 拍照识别开关
     */
    @SerializedName("pic_identify")
    private int picIdentify;

    /**
     * 照片推荐
     */
    @SerializedName("pic_rec")
    private int picRec;

    /**
     * 关系推荐
     */
    @SerializedName("relation_rec")
    private int relationRec;

    /**
     * 让照片成为你创建群的推荐列表
     */
    @SerializedName("pic_create_group")
    private int picCreateGroup;

    /**
     * Lets callers build it with no arguments, loading from the application returned by
     * ContextService.
     */
    public PolicyConfig() {
        this(ContextService.getApplication());
    }

    public PolicyConfig(Context context) {
        super(context, SP_NAME);
    }

    public int getScanFace() {
        return scanFace;
    }

    public void setScanFace(int scanFace) {
        this.scanFace = scanFace;
    }

    public int getPicIdentify() {
        return picIdentify;
    }

    public void setPicIdentify(int picIdentify) {
        this.picIdentify = picIdentify;
    }

    public int getPicRec() {
        return picRec;
    }

    public void setPicRec(int picRec) {
        this.picRec = picRec;
    }

    public int getRelationRec() {
        return relationRec;
    }

    public void setRelationRec(int relationRec) {
        this.relationRec = relationRec;
    }

    public int getPicCreateGroup() {
        return picCreateGroup;
    }

    public void setPicCreateGroup(int picCreateGroup) {
        this.picCreateGroup = picCreateGroup;
    }

    @Override
    public String toString() {
        return "PolicyConfig{" +
                "scanFace=" + scanFace +
                ", picIdentify=" + picIdentify +
                ", picRec=" + picRec +
                ", relationRec=" + relationRec +
                ", picCreateGroup=" + picCreateGroup +
                '}';
    }

    /**
     * Returns the name of the preferences file that this class reads and writes.
     */
    public static String getSpName() {
        return SP_NAME;
    }
}

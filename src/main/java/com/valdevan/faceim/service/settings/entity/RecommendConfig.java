/*
 * Persists five int switches, each holding SWITCH_OFF or SWITCH_ON, in the RecommendConfig.config
 * preferences file through AbsSharePref's reflection on getter and setter names. The serialized
 * names apply only to JSON, and the preference keys are the Java field names. A field added here
 * needs matching public accessors to be loaded and saved.
 */
package com.valdevan.faceim.service.settings.entity;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.valdevan.faceim.service.context.ContextService;

@Keep
public class RecommendConfig extends AbsSharePref {

    /**
     * Static final, so AbsSharePref skips it just as it skips SWITCH_OFF and SWITCH_ON below.
     */
    private static final String SP_NAME = "RecommendConfig.config";
    /**
     * @see RecommendConfig#SWITCH_OFF
     * @see RecommendConfig#SWITCH_ON
     */
    @SerializedName("face_scaned")
    private int faceScaned;
    /**
     * @see RecommendConfig#SWITCH_OFF
     * @see RecommendConfig#SWITCH_ON
     */
    @SerializedName("new_msg")
    private int newMsg;

    /**
     * @see RecommendConfig#SWITCH_OFF
     * @see RecommendConfig#SWITCH_ON
     */
    @SerializedName("add_frnd_request")
    private int addFrndReqeust;

    /**
     * @see RecommendConfig#SWITCH_OFF
     * @see RecommendConfig#SWITCH_ON
     */
    @SerializedName("slave_game")
    private int slaveGame;

    /**
     * @see RecommendConfig#SWITCH_OFF
     * @see RecommendConfig#SWITCH_ON
     */
    @SerializedName("notification_voice")
    private int notificationVoice;


    /**
     * Declared static final so the reflection loops do not treat them as settings to load or save.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    /**
     * Loads from the application returned by ContextService, so no context is needed at the call
     * site.
     */
    public RecommendConfig() {
        this(ContextService.getApplication());
    }

    public RecommendConfig(Context context) {
        super(context, SP_NAME);
    }

    public int getFaceScaned() {
        return faceScaned;
    }

    public void setFaceScaned(int faceScaned) {
        this.faceScaned = faceScaned;
    }

    public int getNewMsg() {
        return newMsg;
    }

    public void setNewMsg(int newMsg) {
        this.newMsg = newMsg;
    }

    public int getAddFrndReqeust() {
        return addFrndReqeust;
    }

    public void setAddFrndReqeust(int addFrndReqeust) {
        this.addFrndReqeust = addFrndReqeust;
    }

    public int getSlaveGame() {
        return slaveGame;
    }

    public void setSlaveGame(int slaveGame) {
        this.slaveGame = slaveGame;
    }

    public int getNotificationVoice() {
        return notificationVoice;
    }

    public void setNotificationVoice(int notificationVoice) {
        this.notificationVoice = notificationVoice;
    }

    /**
     * Also prints the inherited SharedPreferences object, which is not one of the stored values.
     */
    @Override
    public String toString() {
        return "RecommendConfig{" +
                "faceScaned=" + faceScaned +
                ", newMsg=" + newMsg +
                ", addFrndReqeust=" + addFrndReqeust +
                ", slaveGame=" + slaveGame +
                ", notificationVoice=" + notificationVoice +
                ", mSharedPreferences=" + mSharedPreferences +
                '}';
    }
}

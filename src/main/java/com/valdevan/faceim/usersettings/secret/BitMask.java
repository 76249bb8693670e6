package com.valdevan.faceim.usersettings.secret;

/**
 * Body of base/v1/set_user_flag: one flag, named "privacy.<item>" or "remind.<item>", set to 1 (on)
 * or 0 (off).
 */
public class BitMask {
    private String key;
    private int value;

    public BitMask(String key, int value) {
        this.key = key;
        this.value = value;
    }
}

/*
 * Carries one sale price for user uid, with the owner's and the user's nicknames.
 */
package com.valdevan.faceim.slavegame.data;

import android.support.annotation.Keep;

@Keep
public class SlaveSellingPrice {
    public String owner_nickname;
    public String self_nickname;
    public int price;
    public long uid;
}

/*
 * Holds one row of a rank board: its position, avatar, name, money amount, whether earning is
 * allowed and the user id. @Keep preserves the class and its members through code shrinking, and
 * toString prints every field for logs.
 */
package com.valdevan.faceim.slavegame.slavegamerank.data;

import android.support.annotation.Keep;

@Keep
public class SlaveGameRankData {

    public int rankIndex;
    public String avatarUrl;
    public String name;
    public long moneyCount;
    public boolean isEarningAble;
    public long uid;


    @Override
    public String toString() {
        return "SlaveGameRankData{" +
                "rankIndex=" + rankIndex +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", name='" + name + '\'' +
                ", moneyCount=" + moneyCount +
                ", isEarningAble=" + isEarningAble +
                ", uid=" + uid +
                '}';
    }
}

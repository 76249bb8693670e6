/*
 * Carries a go-away event: its type, the protection time left and the affected SlaveUserInfo.
 */
package com.valdevan.faceim.slavegame.data;

import android.support.annotation.Keep;

@Keep
public class GoAwaySlaveInfo {
    public int go_away_type;
    public long protect_left_time;
    public SlaveUserInfo user;
}

package com.valdevan.faceim.soundpool;

public final class R {
    public static final class raw {
        public static final int slave_game_earning_gold = 0x7f0f0002;
    }

    public static final class string {
        public static final int app_name = 0x7f100036;
    }
}

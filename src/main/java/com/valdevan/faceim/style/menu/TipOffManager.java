/*
 * Supplies the default tip-off texts and ids as index-matched arrays for
 * CommonTipOffLayout.setTipData; each call builds new arrays.
 */
package com.valdevan.faceim.style.menu;

public class TipOffManager {
    public interface TYPE {
        int TYPE_GET_COINS = 1;
        int TYPE_ABOUT_GAME = 2;
    }

    public static String[] getDefaultTexts() {
        // The first text pairs with TYPE_ABOUT_GAME and the second with TYPE_GET_COINS, matching
        // the order in getDefaultTypes.
        return new String[]{"关于游戏", "如何获取更多金币"};
    }

    public static int[] getDefaultTypes() {
        return new int[]{TipOffManager.TYPE.TYPE_ABOUT_GAME, TipOffManager.TYPE.TYPE_GET_COINS};
    }
}

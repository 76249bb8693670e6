package com.valdevan.faceim.statusbar;

/**
 * Holds the status bar look the screens ask for: dark icons on a light bar, or light icons.
 */
public final class StatusBarManager {

    private static boolean darkMode;

    private StatusBarManager() {
    }

    public static void setDarkMode(boolean dark) {
        darkMode = dark;
    }

    public static boolean isDarkMode() {
        return darkMode;
    }
}

/*
 * Keeps one enable flag that stays false until setEnabled(true) is called.
 */
package com.lm.camerabase.config;

public class CoreConfig {
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

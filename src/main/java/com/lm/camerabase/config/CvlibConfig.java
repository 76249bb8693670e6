package com.lm.camerabase.config;

/**
 * 控制 cvlib 是否启用
 */
public class CvlibConfig {
    /** 是否启用 cvlib, true 表示启用, false 表示不启用。默认 true */
    public boolean enabled = true;
}

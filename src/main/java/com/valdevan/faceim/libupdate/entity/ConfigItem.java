package com.valdevan.faceim.libupdate.entity;

import android.support.annotation.Keep;

/**
 * One entry of a GlobalConfigBody.
 */
@Keep
public class ConfigItem {
}

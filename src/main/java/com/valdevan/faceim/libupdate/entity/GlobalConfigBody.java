/*
 * Plain data holder for a string value and a list of config items. The Keep annotation stops
 * shrinking tools from removing or renaming it, and toString prints both fields for logging.
 */
package com.valdevan.faceim.libupdate.entity;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class GlobalConfigBody {

    private String ch;

    private List<ConfigItem> cts;

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public List<ConfigItem> getCts() {
        return cts;
    }

    public void setCts(List<ConfigItem> cts) {
        this.cts = cts;
    }

    @Override
    public String toString() {
        return "GlobalConfigBody{" +
                "ch='" + ch + '\'' +
                ", cts=" + cts +
                '}';
    }
}

package com.valdevan.faceim.libemoj.entity;

import java.io.Serializable;

/**
 * One face of the emoji keyboard: its text name (e.g. "[微笑]"), its drawable and its sort index.
 */
public class EmojiFace extends IFace implements Serializable {
    private final int resId;
    private final int index;

    public EmojiFace(String name, int resId, int index) {
        this.name = name;
        this.resId = resId;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public int getIndex() {
        return index;
    }
}

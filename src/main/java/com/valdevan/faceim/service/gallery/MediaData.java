/*
 * Describes one local media file; every field except duration is fixed at construction. It can be
 * serialized and used as a set or map key.
 */
package com.valdevan.faceim.service.gallery;

import java.io.Serializable;

/**
 * One local image (type 0) or video (type 1). time is in seconds, size in bytes, duration in ms.
 * Equality is on type, path and time.
 */
public class MediaData implements Serializable {
    public final int type;
    public final String path;
    public final long time;
    public final long size;
    public long duration;

    public MediaData(int type, String path, long time, long size) {
        this.type = type;
        this.path = path;
        this.time = time;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaData)) {
            return false;
        }
        MediaData other = (MediaData) o;
        // size and duration are left out, so two records with the same type, path and time are
        // equal even if their sizes differ.
        return type == other.type && time == other.time
                && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (path == null ? 0 : path.hashCode());
        // Both halves of the long time are folded into the int hash, which matches the fields that
        // equals compares; type 1, a null path and time 0 give 961.
        result = 31 * result + (int) (time ^ (time >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "MediaData{type=" + type + ", path=" + path + ", time=" + time + ", size=" + size + "}";
    }
}

/*
 * Wraps a PersonMediaInfo for the album by passing each of its fields to the parent constructor
 * and adding a uid and a nickname. The uid is filled from getUid() at construction, while nickname
 * stays null until set.
 */
package com.valdevan.faceim.chat.add.entity;

import com.valdevan.faceim.service.cv.PersonMediaInfo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Extension of PersonMediaInfo for holding Person information
 */

public class AlbumPersonMediaInfo extends PersonMediaInfo implements Serializable {
    public long uid;

    public String nickname;

    public AlbumPersonMediaInfo(PersonMediaInfo info) {
        super(info.personId,
                info.select,
                info.selectUid,
                info.uids,
                info.path,
                info.imageSize,
                info.time,
                info.previewSize,
                info.faceRect,
                info.landmarks,
                info.roll);
        // Copies the inherited getUid() result into the public field at construction time.
        uid = getUid();
    }

    /**
     * @return Custom String representation of object
     */
    @Override
    public String toString() {
        // Lists only some inherited fields, under its own labels: imageSize as mediaSize,
        // previewSize as featureSize, faceRect as featureHeadRect; time, landmarks and roll are
        // left out.
        return "AlbumPersonMediaInfo{" +
                "nickname='" + nickname + '\'' +
                ", personId=" + personId +
                ", uidArray=" + Arrays.toString(uids) +
                ", select=" + select +
                ", selectUid=" + selectUid +
                ", path='" + path + '\'' +
                ", mediaSize=" + imageSize +
                ", featureSize=" + previewSize +
                ", featureHeadRect=" + faceRect +
                '}';
    }
}

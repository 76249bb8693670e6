/*
 * Holds one PersonMediaInfo for a SlaveUserInfo, starting with a zero-valued default that
 * setPersonMediaInfo can replace.
 */
package com.valdevan.faceim.slavegame.data;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.valdevan.faceim.service.cv.PersonMediaInfo;

/**
 * 这是个包装类
 **/
public class PersonMediaInfoWrap {

    public PersonMediaInfo personMediaInfo = new PersonMediaInfo(
            0L, false, 0L, null,
            "", new Point(), -1L, new Point(),
            new Rect(), new PointF[0], 0.0F);

    /**
     * Accepts null; SlaveUserInfo.isMediaInfoEmpty then reports the wrapper as empty.
     */
    public void setPersonMediaInfo(PersonMediaInfo personMediaInfo) {
        this.personMediaInfo = personMediaInfo;
    }

    public PersonMediaInfoWrap() {
    }


    @Override
    public String toString() {
        return "PersonMediaInfoWrap{personMediaInfo=}";
    }
}

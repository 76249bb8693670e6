package com.valdevan.faceim.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.valdevan.faceim.service.cv.PersonMediaInfo;

/**
 * A round head image: given a person's media, it shows the face cut from that picture (the whole
 * picture when no face rectangle is known); given null it keeps what was set otherwise.
 */
public class HeadImageCircularView extends CircleImageView {
    private PersonMediaInfo info;

    public HeadImageCircularView(Context context) {
        super(context);
    }

    public HeadImageCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageCircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInfo(PersonMediaInfo info) {
        this.info = info;
        if (info == null || info.path == null) {
            return;
        }
        Bitmap picture = BitmapFactory.decodeFile(info.path);
        if (picture == null) {
            return;
        }
        Rect face = info.faceRect;
        if (face != null && face.width() > 0 && face.height() > 0
                && face.right <= picture.getWidth() && face.bottom <= picture.getHeight()
                && face.left >= 0 && face.top >= 0) {
            picture = Bitmap.createBitmap(picture, face.left, face.top, face.width(), face.height());
        }
        setImageBitmap(picture);
    }

    public PersonMediaInfo getInfo() {
        return info;
    }
}

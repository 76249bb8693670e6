/*
 * Image view that shows one of three drawables, chosen by an integer type from 1 to 8 and held in
 * a static SparseIntArray that every instance shares. setType puts the drawable on the view, and
 * getDrawableResource returns the same resource id without touching the view. For a type at or
 * below zero, setType clears the image and getDrawableResource returns 0. Any other type without
 * an entry falls back to TYPE_2's drawable.
 */
package com.valdevan.faceim.slavegame.view.material;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import com.valdevan.faceim.shapeimageview.RoundedImageView;
import com.valdevan.faceim.slavegame.R;

@SuppressLint("AppCompatCustomView")
public class MaterialView extends RoundedImageView {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    /**
     * Types 1, 2, 5 and 6 share game_slave_xijiao, types 3 and 4 share game_slave_chude, and types
     * 7 and 8 share game_slave_bianda.
     */
    private static final SparseIntArray typeDrawables = new SparseIntArray();

    static {
        typeDrawables.put(TYPE_2, R.drawable.game_slave_xijiao);
        typeDrawables.put(TYPE_1, R.drawable.game_slave_xijiao);
        typeDrawables.put(TYPE_3, R.drawable.game_slave_chude);
        typeDrawables.put(TYPE_4, R.drawable.game_slave_chude);
        typeDrawables.put(TYPE_5, R.drawable.game_slave_xijiao);
        typeDrawables.put(TYPE_6, R.drawable.game_slave_xijiao);
        typeDrawables.put(TYPE_7, R.drawable.game_slave_bianda);
        typeDrawables.put(TYPE_8, R.drawable.game_slave_bianda);
    }

    public MaterialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        if (type <= 0) {
            setImageDrawable(null);
            return;
        }
        // Unknown types fall back to the drawable of TYPE_2
        if (typeDrawables.indexOfKey(type) < 0) {
            setImageResource(typeDrawables.get(TYPE_2));
        } else {
            setImageResource(typeDrawables.get(type));
        }
    }

    public int getDrawableResource(int type){
        if (type <= 0) {
            return 0;
        }
        // This is the same lookup as setType: type 9 gives TYPE_2's drawable, type 0 gives 0 and
        // type 3 gives game_slave_chude.
        if (typeDrawables.indexOfKey(type) < 0) {
            return typeDrawables.get(TYPE_2);
        } else {
            return typeDrawables.get(type);
        }
    }
}

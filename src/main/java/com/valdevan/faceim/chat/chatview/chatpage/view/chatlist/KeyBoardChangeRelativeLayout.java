/*
 * A RelativeLayout that reports keyboard changes from its own height changes: a shrinking height
 * is reported as the keyboard shown. Every other size change is reported as hidden, including
 * growth, a width-only change and the first layout, where oldh is 0. With no listener set, size
 * changes only resize.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.valdevan.faceim.service.log.Log;

public class KeyBoardChangeRelativeLayout extends RelativeLayout{

    public KeyBoardChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardChangeRelativeLayout(Context context) {
        super(context);
    }

    private OnKeyBoardChangeListener listener;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            // Only a strict height decrease counts as shown, so a layout pass with equal height
            // still calls onKeyboardHidden.
            if (oldh > h) {
                Log.i("keyboard", "height :" + Math.abs(oldh - h));
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }

    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnKeyBoardChangeListener {
        public void onKeyboardShown();
        public void onKeyboardHidden();
    }
}

/*
 * A bottom control strip holding a back button and a CreationButton. It passes the capture type
 * and callback through to the button and turns back taps into onBack. The child views are looked
 * up in onFinishInflate, so setType, setCallback, setShow and clear only work on an instance
 * created by inflating XML.
 */
package com.valdevan.faceim.cv.camera.creation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valdevan.faceim.cv.R;

public class CreationLayout extends FrameLayout {

    private ImageView backButton;
    private CreationButton creationButton;

    private ICallback callback;

    public CreationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backButton = (ImageView) findViewById(R.id.back_button);
        creationButton = (CreationButton) findViewById(R.id.creation_button);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBack();
            }
        });
    }

    void setType(int type){
        creationButton.setType(type);
    }

    void setCallback(ICallback callback) {
        this.callback = callback;
        creationButton.setCallback(callback);
    }

    /**
     * Showing the strip again also returns the button to idle at frame zero. Hiding it uses
     * INVISIBLE, so it keeps its place in the layout.
     */
    void setShow(boolean show) {
        if(show) {
            setVisibility(View.VISIBLE);
            creationButton.clear();
        } else {
            setVisibility(View.INVISIBLE);
        }
    }


    void clear() {
        creationButton.clear();
    }

    /**
     * Extending the button's callback lets one object serve both the strip and the button.
     */
    interface ICallback extends CreationButton.ICallback {
        void onBack();
    }
}

/*
 * Crop screen that wraps CropView with a back button and a finish button. show and getCropBitmap
 * pass straight through, the back button dismisses the screen, and the caller sets what finish
 * does through setOnFinish.
 */
package com.valdevan.faceim.gallery.single;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevan.faceim.gallery.R;

public class EditLayout extends FrameLayout {
    private CropView cropView;
    private TextView finishView;
    private ImageView backView;

    public EditLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cropView = findViewById(R.id.crop_view);
        finishView = findViewById(R.id.finish_view);
        backView = findViewById(R.id.back_view);

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public boolean isCropShowing() {
        return cropView.isCropShowing();
    }

    public void show(String imagePath) {
        cropView.show(imagePath);
    }

    /**
     * The crop view is dismissed before this layout leaves its parent, so a dismiss when nothing
     * is shown throws before removal; the parent must be a ViewGroup for the cast.
     */
    public void dismiss() {
        cropView.dismiss();

        ((ViewGroup )getParent()).removeView(this);
    }

    public void setOnFinish(OnClickListener l) {
        finishView.setOnClickListener(l);
    }

    public Bitmap getCropBitmap() {
        return cropView.getCropBitmap();
    }
}

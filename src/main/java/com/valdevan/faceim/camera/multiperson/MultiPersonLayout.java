/*
 * Horizontal RecyclerView that holds the person cards and puts 10dp of spacing between cards.
 */
package com.valdevan.faceim.camera.multiperson;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.valdevan.faceim.service.measure.MeasureService;

public class MultiPersonLayout extends RecyclerView {

    public MultiPersonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        addItemDecoration(new SpacesItemDecoration(MeasureService.getInstance().dpToPx(10)));
    }

    private class SpacesItemDecoration extends ItemDecoration {
        private int spacing;

        private SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Half the spacing goes on each side: at 3x density 10dp is 30px, so adjacent cards are
         * 30px apart and the outer edges get 15px.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            //只需要在左右设置间隔即可
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }

}

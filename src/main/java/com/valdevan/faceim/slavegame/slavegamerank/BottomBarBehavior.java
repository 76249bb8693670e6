/*
 * Lets a CoordinatorLayout child depend on any AppBarLayout sibling. It keeps the child's position
 * as is and reports a change each time the app bar changes.
 */
package com.valdevan.faceim.slavegame.slavegamerank;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {

    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        //只关心Dependency为AppbarLayout的情形
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Returning true tells CoordinatorLayout the child changed, even though nothing here moves
        // or resizes it.
        return true;
    }
}

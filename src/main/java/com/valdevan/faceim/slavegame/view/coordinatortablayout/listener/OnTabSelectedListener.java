/*
 * Callback with one method each for a tab becoming selected, becoming unselected or being
 * reselected.
 */
package com.valdevan.faceim.slavegame.view.coordinatortablayout.listener;

import android.support.design.widget.TabLayout;

public interface OnTabSelectedListener {
    void onTabSelected(TabLayout.Tab tab);

    void onTabUnselected(TabLayout.Tab tab);

    void onTabReselected(TabLayout.Tab tab);
}

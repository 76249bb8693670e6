package com.valdevan.faceim.context.protocol;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pages of the main screen. A page that names a layout in getLayoutResource gets it
 * inflated and handed to onContentReady. onVisibilityChanged tells the page when it becomes shown
 * or hidden: resumed, not hidden and with the user-visible hint set.
 */
public class PageFragment extends Fragment {
    private boolean visible;
    private boolean shownOnce;

    /**
     * The page's layout, or 0 when the page builds its view in onCreateView itself.
     */
    protected int getLayoutResource() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutResource();
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentReady(view);
    }

    /**
     * Called with the page's root view once it is created.
     */
    protected void onContentReady(View contentView) {
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * isVisible: the page is now shown; firstTime: this is its first showing.
     */
    public void onVisibilityChanged(boolean isVisible, boolean firstTime) {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    private void updateVisibility() {
        boolean now = isResumed() && !isHidden() && getUserVisibleHint();
        if (now == visible) {
            return;
        }
        visible = now;
        boolean firstTime = now && !shownOnce;
        if (now) {
            shownOnce = true;
        }
        onVisibilityChanged(now, firstTime);
    }
}

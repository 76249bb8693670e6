/*
 * Fragment front end of the singleton delegate. It registers itself with the delegate when
 * constructed and forwards view creation, back-button and permission-panel calls, so the delegate
 * owns the layout and stored settings. Becoming visible resumes the shared presenter, becoming
 * hidden pauses it, and destruction destroys it.
 */
package com.valdevan.faceim.cv.camera;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.context.protocol.PageFragment;
import com.valdevan.faceim.service.cv.ICvFragment;

public class CvFragment extends PageFragment implements ICvFragment {

    private final CvFragmentDelegate delegate = CvFragmentDelegate.getInstance();

    {
        // Runs at construction, before any lifecycle call, so the delegate's getFragment returns
        // this instance instead of creating another one.
        delegate.bindFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.getPresenter().destroy();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return delegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean animated) {
        super.onVisibilityChanged(visible, animated);
        if (visible) {
            delegate.resume();
        } else {
            delegate.pause();
        }
    }

    @Override
    public Fragment getFragment() {
        // Returns whatever fragment the delegate last bound, which is this one unless another
        // CvFragment was constructed later.
        return delegate.getFragment();
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        delegate.setBackButtonVisible(visible);
    }

    @Override
    public boolean hidePermissionPanel() {
        return delegate.hidePermissionPanel();
    }
}

/*
 * Process-wide holder shared by the activity and the fragment. It owns one presenter and creates
 * the layout through it. Visibility flags set before onCreateView are stored, and decor views are
 * queued; onCreateView applies the flags and drains the queue, and later calls go straight to the
 * layout. Face, scale, tips, animation and face-rect calls are dropped while no layout exists, and
 * setPreviewVisible needs a layout. release clears the singleton, so the next getInstance builds a
 * fresh delegate with a new presenter.
 */
package com.valdevan.faceim.cv.camera;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.service.cv.ICvFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps back-button and switch-camera visibility and queued decor views across layout creation, so settings made
 * before onCreateView take effect once a layout exists.
 */
public class CvFragmentDelegate implements ICvFragment {

    /**
     * Stored values are reapplied to every layout that onCreateView creates.
     */
    private boolean backButtonVisible = false;
    private boolean switchCameraVisible = true;
    private Fragment fragment;

    private CvLayout layout;
    /**
     * Holds views added before a layout exists; onCreateView attaches them and then empties the
     * list.
     */
    private List<IDecorViewHolder> pendingDecorHolders = new ArrayList<>();

    /**
     * One presenter per delegate; CvActivity and CvFragment both call destroy on this same object.
     */
    private final CvPresenter presenter = new CvPresenter();

    private static volatile CvFragmentDelegate instance;

    /**
     * Creates the shared instance on first use; later calls return it until release clears it.
     */
    public static CvFragmentDelegate getInstance() {
        if (instance == null) {
            instance = new CvFragmentDelegate();
        }
        return instance;
    }

    static void release() {
        instance = null;
    }

    public void bindFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment getFragment() {
        // With no bound fragment, builds a CvFragment; its initializer binds itself first, so this
        // assignment stores the same object.
        if (fragment == null) {
            fragment = new CvFragment();
        }
        return fragment;
    }


    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each call replaces the layout, which is why the stored flags and back-click listener are
        // set again on the new one.
        layout = presenter.createLayout(container);
        layout.setBackButtonVisible(backButtonVisible);
        layout.setSwitchCameraVisible(switchCameraVisible);
        layout.setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragment.getActivity()!=null)
                   finish();
            }
        });
        // Queued holders attach in the order they were added, and the clear below stops a later
        // onCreateView from attaching them a second time.
        for (IDecorViewHolder holder : pendingDecorHolders) {
            attachHolder(holder);
        }
        pendingDecorHolders.clear();
        return layout;
    }

    public void resume() {
        presenter.onResume();
    }

    public void pause() {
        presenter.onPause();
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        this.backButtonVisible = visible;
        if (layout != null) {
            layout.setBackButtonVisible(visible);
        }
    }

    @Override
    public boolean hidePermissionPanel() {
        // Returns true only when this call has just hidden a visible permission panel.
        if (layout != null) {
            View container = layout.findViewById(R.id.layout_permission_check);
            if (container != null && container.getVisibility() == View.VISIBLE) {
                container.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    public void setSwitchCameraVisible(boolean visible) {
        switchCameraVisible = visible;
        if (layout != null) {
            layout.setSwitchCameraVisible(visible);
        }
    }

    public void finish() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public CvPresenter getPresenter() {
        return presenter;
    }

    private CvFragmentDelegate() {
    }


    public void setPreviewVisible(boolean visible) {
        // Unlike the other setters, this uses layout without a null check, so it must only be
        // called after onCreateView.
        layout.setPreviewVisible(visible);
    }

    public void addDecorView(View view, FrameLayout.LayoutParams layoutParams) {
        // The holder returns the same prebuilt view whatever parent it is given; it is attached
        // immediately if a layout exists, otherwise when one is created.
        addHolder(new IDecorViewHolder() {
            @Override
            public FrameLayout.LayoutParams getLayoutParams() {
                return layoutParams;
            }

            @Override
            public View createView(ViewGroup parent) {
                return view;
            }
        });
    }

    /**
     * With a layout, the view is removed directly. Otherwise queued holders whose createView(null)
     * returns this view are dropped, which works because addDecorView holders ignore the parent.
     * Iterating backwards keeps the indices valid while removing.
     */
    public void removeDecorView(View view) {
        if (layout != null) {
            layout.removeView(view);
            return;
        }
        for (int i = pendingDecorHolders.size() - 1; i >= 0; i--) {
            if (pendingDecorHolders.get(i).createView(null) == view) {
                pendingDecorHolders.remove(i);
            }
        }
    }

    private void addHolder(IDecorViewHolder holder) {
        if (layout == null) {
            pendingDecorHolders.add(holder);
        } else {
            attachHolder(holder);
        }
    }

    private void attachHolder(IDecorViewHolder holder) {
        View view = holder.createView(layout);
        // May be null; CvLayout.attachView then uses match-parent in both directions.
        FrameLayout.LayoutParams lp = holder.getLayoutParams();
        layout.attachView(view, lp);
    }

    /**
     * Not stored: a call made before the layout exists has no effect.
     */
    public void setFaceVisibleDelayed(boolean visible, long delay){
        if(layout!=null) {
            layout.setFaceVisibleDelayed(visible, delay);
        }
    }

    public void setAutoScale(boolean auto){
        if(layout!=null){
            layout.setAutoScale(auto);
        }
    }

    public void setShowTips(boolean showTips){
        if(layout!=null){
            layout.setShowTips(showTips);
        }
    }

    public void startRectAnimation(){
        if(layout!=null){
            layout.startRectAnimation();
        }
    }


    /**
     * createView receives the layout as parent, so a holder may either build its view there or
     * return one it already has.
     */
    public interface IDecorViewHolder {
        FrameLayout.LayoutParams getLayoutParams();

        View createView(ViewGroup parent);
    }


    /**
     * Ignored before the layout exists; the faces and zooms arrays are passed through unchanged.
     */
    public void updateFaces(Rect[] faces, float[] zooms) {
        if (layout != null)
            layout.updateFaces(faces, zooms);
    }
}

/*
 * Discover tab fragment, routed at /discover/main, that takes its view from a DiscoverPresenter
 * built in onCreateView and forwards resume to it so the header can refresh.
 */
package com.valdevan.faceim.discover;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.context.protocol.PageFragment;

@Route(path = "/discover/main")
public class DiscoverFragment extends PageFragment {

    private DiscoverPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The presenter is created here and used by onResume, which the fragment lifecycle calls
        // after onCreateView; container serves only as the inflation parent.
        presenter = new DiscoverPresenter(container);

        return presenter.getLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

}

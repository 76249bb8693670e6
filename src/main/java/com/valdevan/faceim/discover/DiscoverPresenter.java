/*
 * Inflates the discover layout and hands it to a header presenter and a content presenter, each of
 * which finds its own area inside it; only the header is refreshed on resume.
 */
package com.valdevan.faceim.discover;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valdevan.faceim.discover.content.ContentPresenter;
import com.valdevan.faceim.discover.header.HeaderPresenter;

public class DiscoverPresenter {

    private final DiscoverLayout layout;
    private final HeaderPresenter headerPresenter;
    private final ContentPresenter contentPresenter;

    public DiscoverPresenter(ViewGroup parent) {
        // attachToRoot is false so the unattached view can be returned from onCreateView, while
        // still getting layout params from parent.
        layout = (DiscoverLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_layout, parent, false);
        headerPresenter = new HeaderPresenter(layout);
        contentPresenter = new ContentPresenter(layout);
    }

    public ViewGroup getLayout() {
        return layout;
    }

    public void onResume() {
        headerPresenter.onResume();
    }
}

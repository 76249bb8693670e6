/*
 * Shows the gallery screen for the request already stored in the shared GalleryPresenter, and
 * closes at once if none is stored. The cancel button closes the screen and reports the cancel to
 * the request's callback. The back key goes to the layout's own handler first.
 */
package com.valdevan.faceim.gallery;

import android.view.KeyEvent;
import android.view.View;

import com.valdevan.faceim.context.protocol.BaseActivity;
import com.valdevan.faceim.service.gallery.IGalleryService;

public class GalleryActivity extends BaseActivity {

    private GalleryLayout galleryLayout;

    @Override
    protected void initViews() {
        GalleryPresenter presenter = GalleryPresenter.getInstance();
        IGalleryService.IRequest request = presenter.getRequest();
        // GalleryServiceImp.open stores the request before it starts this activity. If nothing is
        // stored, there is nothing to show.
        if (request == null) {
            finish();
            return;
        }
        GalleryLayout layout = presenter.createLayout(this);
        setContentView(layout);
        layout.getTitleLayout().setOnCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivity.this.finish();
                IGalleryService.ICallback callback = request.getCallback();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        this.galleryLayout = layout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && galleryLayout.handleBackKey()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

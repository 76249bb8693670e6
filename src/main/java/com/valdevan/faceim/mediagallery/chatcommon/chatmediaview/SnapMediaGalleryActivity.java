/*
 * Full-screen horizontal pager over chat images and videos. initData builds the presenter, adapter
 * and RecyclerViewPager, then asks the presenter to load the list. The list arrives through
 * showMediaList, which sets the data and scrolls to the start page. With the animation extra on,
 * which is the default, the controls are hidden, an ExpandHelper collapse plays, and showContent
 * restores them. finish plays an expand first and only then really finishes. Page changes switch
 * the close button by media type and rebind the newly selected page.
 */
package com.valdevan.faceim.mediagallery.chatcommon.chatmediaview;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdevan.faceim.mediagallery.R;
import com.valdevan.faceim.mediagallery.chatcommon.view.ExpandHelper;
import com.valdevan.faceim.mediagallery.contract.AbsGalleryBaseActivity;
import com.valdevan.faceim.mediagallery.dataloader.MediaGalleryBean;
import com.valdevan.faceim.recyclerview.cardrecyclerview.RecyclerViewPager;

import java.util.ArrayList;

public class SnapMediaGalleryActivity extends AbsGalleryBaseActivity implements SnapMediaGalleryContract.ViewI {
    private static final String TAG = "SnapMediaGalleryActivity";


    public static final String EXTRA_ANIMATION = "ANIMATION";
    private static final int PAGE_SIZE = 20;
    private RecyclerViewPager recyclerViewPager;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private SnapMediaGalleryContract.Presenter presenter;
    private SnapMediaGalleryAdapter adapter;
    private ViewGroup pagerWrap;
    /**
     * Taken from the intent in onCreate. It decides both the opening animation and how finish
     * behaves.
     */
    private boolean animated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity has sent a signed-out user to the login screen and finished; the views and
        // data were never set up.
        if (isFinishing()) {
            return;
        }
        // A missing extra counts as true, so the animation plays unless it is turned off
        // explicitly.
        animated = getIntent().getBooleanExtra(EXTRA_ANIMATION, true);
        if (animated) {
            // Uses adapter, pagerWrap and closeButton, so initData must already have run by this
            // point.
            prepareTransition();
            // showContent runs only after the collapse animation ends.
            ExpandHelper.collapse(this, false, new Runnable() {
                @Override
                public void run() {
                    showContent();
                }
            });
        }
    }

    @Override
    public void finish() {
        if (animated) {
            prepareTransition();
            // The real finish is deferred to the end of the expand animation.
            ExpandHelper.expand(this, false, new Runnable() {
                @Override
                public void run() {
                    // The qualified super call is needed because a plain finish() inside the
                    // Runnable would re-enter this override.
                    SnapMediaGalleryActivity.super.finish();
                }
            });
        } else {
            super.finish();
        }
    }

    /**
     * Hides the save button of the adapter's current holder and the close button, and clears the
     * pager background so the animation can be seen through it.
     */
    private void prepareTransition() {
        adapter.hideSaveButton();
        closeButton.setVisibility(View.GONE);
        pagerWrap.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    public void showContent() {
        // closeButtonVisible starts false, so the button returns only after onPageChanged has
        // marked the current page as non-image.
        if (closeButtonVisible) {
            closeButton.setVisibility(View.VISIBLE);
        }
        adapter.updateSaveButton();
        pagerWrap.setBackgroundColor(getResources().getColor(R.color.app_background));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.resumeCurrent();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is set after the base class's initViews.
        setContentView(R.layout.activity_media_gallery_layout);
    }

    private ImageView closeButton;
    private boolean closeButtonVisible;

    @Override
    protected void initData() {
        // The local presenter shadows the field. start() calls setPresenter(this), which fills the
        // field, so this.presenter below refers to the same object.
        SnapMediaGalleryPresenter presenter = new SnapMediaGalleryPresenter(this);
        presenter.start();
        pagerWrap = findViewById(R.id.pagerWrap);
        recyclerViewPager = new RecyclerViewPager(this);


        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setHasFixedSize(true);
        recyclerViewPager.setSinglePageFling(true);
        recyclerViewPager.setLayoutManager(layoutManager);
        // The image loader comes from the presenter's createImageLoader.
        adapter = new SnapMediaGalleryAdapter(this, presenter.createImageLoader(this));
        // Set before setAdapter, so every holder created afterwards receives this listener in
        // bindViews.
        adapter.setGalleryListener(new BaseMediaGalleryViewHolder.OnMediaGalleryListener() {
            @Override
            public void onExit() {
                finish();
            }
        });
        recyclerViewPager.setAdapter(adapter);
        pagerWrap.addView(recyclerViewPager);

        snapHelper = new PagerSnapHelper();
        // Makes each fling settle on exactly one page.
        snapHelper.attachToRecyclerView(recyclerViewPager);

        // Loading is asynchronous: the list reaches the adapter later, through showMediaList.
        this.presenter.loadMediaList();
        closeButton = findViewById(R.id.iv_browse_close);

        closeButton.setOnClickListener((View v) -> finish());

        recyclerViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                // Visibility is updated even when the page did not change. notifyItemChanged runs only on a real
                // change.
                if (adapter.getBean(newPosition).getMediaType() == 1) {
                    // Media type 1 maps to TYPE_IMAGE in the adapter, so image pages hide the
                    // close button, because a tap exits there, and other pages show it.
                    closeButtonVisible = false;
                    closeButton.setVisibility(View.GONE);
                } else {
                    closeButtonVisible = true;
                    closeButton.setVisibility(View.VISIBLE);
                }
                if (oldPosition == newPosition) {
                    return;
                }
                // Rebinding makes the new page the adapter's current holder. Autoplay stays off,
                // because the start position was already used up on the first bind.
                adapter.notifyItemChanged(newPosition);
            }
        });

    }

    @Override
    public void setPresenter(SnapMediaGalleryContract.Presenter presenter) {
        // Called by the presenter's start().
        this.presenter = presenter;
    }

    @Override
    public void showMediaList(ArrayList<MediaGalleryBean> chatContents, int pos) {
        // Data and start position are stored before scrollToPosition, so the start page autoplays when it is
        // bound.
        adapter.setData(chatContents, pos);
        recyclerViewPager.scrollToPosition(pos);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses whichever video SnapVideoPlayerStandard treats as current, independent of the
        // holders.
        adapter.pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

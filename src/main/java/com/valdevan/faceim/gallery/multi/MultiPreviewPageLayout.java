/*
 * ViewPager that shows each MediaData of a SelectData as one MultiPreviewPageItemLayout and
 * remembers the page in front. setSelectData creates the adapter and must come before
 * refreshAdapter. The adapter keeps the same list object, so changes made to mediaList appear
 * after refreshAdapter. Pages are plain views used as their own keys and are inflated fresh on
 * each instantiateItem.
 */
package com.valdevan.faceim.gallery.multi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.gallery.R;
import com.valdevan.faceim.service.gallery.MediaData;

import java.util.List;

public class MultiPreviewPageLayout extends ViewPager {
    private PagerAdapter adapter;
    private MultiPreviewPageItemLayout currentItemView;

    public MultiPreviewPageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    void setSelectData(SelectData selectData) {
        List<MediaData> mediaList = selectData.mediaList;

        // A new adapter is built on each call, replacing any earlier one.
        adapter = new PagerAdapter(mediaList);
        setAdapter(adapter);
    }

    MultiPreviewPageItemLayout getCurrentItemView() {
        return currentItemView;
    }

    void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void selectPage(int index) {

        return;
    }

    private class PagerAdapter extends android.support.v4.view.PagerAdapter {
        private final List<MediaData> mediaList;

        private PagerAdapter(List<MediaData> mediaList) {
            this.mediaList = mediaList;
        }

        @Override
        public int getCount() {
            return mediaList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged,
            // so refreshAdapter rebuilds the pages from the current list even when items shift
            // position.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            final MediaData media = mediaList.get(position);

            final MultiPreviewPageItemLayout itemLayout = (MultiPreviewPageItemLayout) LayoutInflater
                    .from(container.getContext())
                    .inflate(R.layout.multi_preview_page_item_layout, container, false);
            // Inflated with attachToRoot false and added explicitly, so the item itself, not the
            // container, is returned as the page key.
            container.addView(itemLayout);

            itemLayout.load(media.path);

            // Type 1 items get a visible play button whose click starts playback for that media;
            // other items have no click listener on the page.
            if (media.type == 1) {
                itemLayout.showPlayView();
                itemLayout.getPlayView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemLayout.playVideo(media);
                    }
                });
            } else {
                itemLayout.setOnClickListener(null);
            }

            return itemLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }

        /**
         * The stored view is what MultiPreviewLayout's onPageSelected reads through
         * getCurrentItemView; the cast holds because instantiateItem only returns item layouts.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);

            // Updated each time setPrimaryItem runs, so it follows the latest page passed there.
            currentItemView = (MultiPreviewPageItemLayout) object;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison, valid because instantiateItem returns the view it added.
            return view == object;
        }
    }
}

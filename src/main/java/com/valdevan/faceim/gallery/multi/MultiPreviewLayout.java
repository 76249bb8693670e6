/*
 * Full-screen preview over a list of media in which each page can be toggled out of the set that
 * confirm acts on. setup wires three views to one SelectData: the swiped page layout, the
 * thumbnail preview bar and the index tag. Swipes and bar taps both end in updateIndex, which
 * keeps currentPosition and the tag in step. Toggling adds or removes the position in
 * selectData.selectedPositions, and the confirm button shows how many positions remain outside
 * that list. setup must run after inflation and before refresh, setPosition or any tap, since they
 * all read selectData and the views found in onFinishInflate.
 */
package com.valdevan.faceim.gallery.multi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevan.faceim.gallery.R;
import com.valdevan.faceim.mediaplayer.SnapVideoPlayerStandard;
import com.valdevan.faceim.service.measure.MeasureService;

import java.util.List;

public class MultiPreviewLayout extends FrameLayout {
    private MultiPreviewPageLayout pageLayout;
    private MultiPreviewBar previewBar;
    private TextView confirmButton;
    private ImageView backView;
    private TextView indexView;
    /**
     * Page index that the tag and the toggle act on; it starts at 0 and is overwritten by
     * updateIndex and setPosition.
     */
    private int currentPosition = 0;
    private String titleText;
    private SelectData selectData;

    public MultiPreviewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pageLayout = findViewById(R.id.multi_preview_page_layout);
        previewBar = findViewById(R.id.multi_preview_bar);
        confirmButton = findViewById(R.id.multi_preview_confirm_button);
        backView = findViewById(R.id.multi_preview_back);
        indexView = findViewById(R.id.multi_preview_index);
    }

    /**
     * A null buttonTitle falls back to the multi_select string; updateConfirmText later joins the
     * title with the count.
     */
    void setup(String buttonTitle, SelectData selectData) {
        if (buttonTitle == null) {
            this.titleText = getResources().getString(R.string.multi_select);
        } else {
            this.titleText = buttonTitle;
        }

        this.selectData = selectData;

        // set click for selection index
        indexView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> selectedPositions = selectData.selectedPositions;
                // A listed position shows the gray tag with no number. Tapping it takes it out of
                // the list, restores the light tag with its 1-based number and plays the scale
                // animation. Tapping an unlisted position adds it and blanks the tag.
                if (selectedPositions.contains(currentPosition)) {
                    // The Integer cast picks List.remove(Object), so the value is removed rather
                    // than the element at that index: with currentPosition 3 and the list [3],
                    // remove(int) would look for a fourth element and throw.
                    selectedPositions.remove((Integer) currentPosition);
                    indexView.setBackgroundResource(R.drawable.multi_select_tag_light_bg);
                    indexView.setText("" + (currentPosition + 1));

                    previewBar.setItemPendingRemove(currentPosition, false);

                    // run animation
                    int pivotX = MeasureService.getInstance().dpToPx(27);
                    int pivotY = MeasureService.getInstance().dpToPx(17);
                    // The pivot is set in dp converted to pixels before the animation, so the tag
                    // scales around that point on any screen density.
                    indexView.setPivotX(pivotX);
                    indexView.setPivotY(pivotY);
                    AnimateManager.playScaleAnimation(indexView);
                } else {
                    selectedPositions.add(currentPosition);
                    indexView.setBackgroundResource(R.drawable.multi_select_tag_gray_bg);
                    indexView.setText("");

                    previewBar.setItemPendingRemove(currentPosition, true);
                }

                // Runs on both branches so the confirm count follows every toggle.
                updateConfirmText();
            }
        });

        // set showing items
        pageLayout.setSelectData(selectData);

        pageLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // put the playing item back to its image before switching pages
                MultiPreviewPageItemLayout itemLayout = pageLayout.getCurrentItemView();
                if (itemLayout != null) {
                    if (itemLayout.videoPrepared) {
                        itemLayout.loadImage(true);
                    }
                }
                // Runs on every page change whether or not a video was started, after the restore
                // above, so the item's image is back before releaseAll is called.
                SnapVideoPlayerStandard.releaseAll();

                // The bar highlights and scrolls to the new page, and updateIndex redraws the tag
                // for it.
                previewBar.setSelect(position);
                previewBar.smoothScrollToPosition(position);
                updateIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        previewBar.setSelectData(selectData);
        previewBar.setOnItemClick(new MultiPreviewBar.IOnItemClick() {
            @Override
            public void onItemClick(int position) {
                // Jumps without a smooth scroll; updateIndex is called here directly as well, so
                // the tag is correct even when the tapped item is already the current page and no
                // page change fires.
                pageLayout.setCurrentItem(position, false);
                updateIndex(position);
            }
        });
    }

    void refresh() {
        int count = selectData.positions.size();
        // Keeps the index inside the list after items go away: with 5 positions left and
        // currentPosition 7 it becomes 4; with an empty list it becomes -1.
        currentPosition = Math.min(currentPosition, count - 1);

        // Pages and bar are rebuilt from selectData before the texts, which read its sizes.
        pageLayout.refreshAdapter();
        previewBar.refreshItems();
        updateConfirmText();
        updateIndex(currentPosition);
    }

    void setPosition(int position) {
        currentPosition = position;
        // When the position differs from the current page, ViewPager reports it through
        // onPageSelected, which updates the bar and the tag.
        pageLayout.setCurrentItem(currentPosition, false);
    }

    private void updateConfirmText() {
        // Counts the positions not toggled out: 5 listed with 2 in selectedPositions shows the
        // title followed by 3; at 0 the button is grayed and disabled.
        int count = selectData.positions.size() - selectData.selectedPositions.size();
        confirmButton.setText(titleText + " " + count);
        if (count == 0) {
            confirmButton.setBackgroundResource(R.drawable.multi_select_confirm_gray_bg);
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setBackgroundResource(R.drawable.multi_select_confirm_light_bg);
            confirmButton.setEnabled(true);
        }
    }

    void setOnConfirmClick(final OnClickListener listener) {
        confirmButton.setOnClickListener(new OnClickListener() {
            // Per-wrapper flag: the listener runs on the first tap only and later taps are
            // ignored; calling setOnConfirmClick again installs a new wrapper with a fresh flag.
            private boolean clicked = false;

            @Override
            public void onClick(View v) {
                if (clicked) {
                    return;
                }
                clicked = true;

                listener.onClick(v);
            }
        });
    }

    void setOnBackClick(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    private void updateIndex(int position) {
        currentPosition = position;
        pageLayout.selectPage(position);

        // Same display rule as the toggle: a listed position shows the gray tag with no text,
        // otherwise the light tag shows position + 1, so page 0 reads 1.
        if (selectData.selectedPositions.contains(currentPosition)) {
            indexView.setBackgroundResource(R.drawable.multi_select_tag_gray_bg);
            indexView.setText("");
        } else {
            indexView.setBackgroundResource(R.drawable.multi_select_tag_light_bg);
            indexView.setText("" + (currentPosition + 1));
        }
    }
}

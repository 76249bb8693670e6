/*
 * Shows and hides a strip of person cards inside a parent ViewGroup. show first removes any
 * earlier strip, then inflates a MultiPersonLayout at the bottom centre and scales it in. When
 * there is more than one card, it also adds a MoreButton that expands the list in place. The strip
 * hides itself after 8 seconds, and scrolling or tapping the more button restarts that countdown.
 * dismiss removes the views, tells the callback stored by the last show that the strip is hidden,
 * and cancels the countdown.
 */
package com.valdevan.faceim.camera.multiperson;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdevan.faceim.camera.R;
import com.valdevan.faceim.service.measure.MeasureService;

import java.util.List;

public class MultiPersonPresenter {

    private MultiPersonLayout personLayout;
    private MoreButton moreButton;
    private boolean shown;
    private Adapter adapter;
    private Animator showAnimator, moreButtonAnimator, expandAnimator;
    private IMultiPersonCallback callback;

    /**
     * Main-looper handler, so the auto-dismiss runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public void show(ViewGroup parent, List<PersonInfo> personInfos, IMultiPersonCallback listener) {
        // When a strip is already shown, the old callback gets onVisibilityChanged(false) here
        // before the new listener gets true below.
        dismiss();

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        personLayout = (MultiPersonLayout) inflater.inflate(R.layout.multi_person_layout, parent, false);
        personLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                resetDismissTimer();
            }
        });

        shown = true;
        // Wraps the listener so that a button click also closes the strip; visibility events from
        // rows are ignored.
        adapter = new Adapter(personInfos, new IMultiPersonCallback() {
            @Override
            public void onButtonClick(int position) {
                listener.onButtonClick(position);
                dismiss();
            }

            @Override
            public void onProfileClick(int position) {
                listener.onProfileClick(position);
            }

            @Override
            public void onReportClick(int position) {
                listener.onReportClick(position);
            }

            @Override
            public void onVisibilityChanged(boolean visible) {

            }
        });
        personLayout.setAdapter(adapter);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The strip sits 120dp above the parent's bottom and the more button 72dp above it, so the
        // button stays below the strip.
        params.bottomMargin = MeasureService.getInstance().dpToPx(120);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        parent.addView(personLayout, params);
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        showAnimator = createScaleAnimator(personLayout);
        showAnimator.start();

        // With a single card there is no more button, and the collapsed adapter shows just that
        // card.
        if (personInfos.size() > 1) {
            moreButton = (MoreButton) inflater.inflate(R.layout.more_button, parent, false);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.bottomMargin = MeasureService.getInstance().dpToPx(72);
            params1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            parent.addView(moreButton, params1);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    resetDismissTimer();

                    adapter.expand();
                    // The button is hidden rather than removed, and dismiss still removes it from
                    // the parent.
                    moreButton.setVisibility(View.INVISIBLE);
                    // Runs on the relayout caused by the expansion. The strip is centred, so
                    // growing it moves its left edge: if left goes from 300 to 100, offset is 200.
                    // translationX=200 keeps the strip visually in place, then it slides back to
                    // 0. The listener removes itself so only this one relayout is animated.
                    personLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                            //后移只需要知道后移的距离
                            int offset = oldLeft - left;
                            personLayout.setTranslationX(offset);
                            if (expandAnimator != null) {
                                expandAnimator.cancel();
                            }
                            expandAnimator = createTranslationAnimator(personLayout, offset);
                            expandAnimator.start();

                            personLayout.removeOnLayoutChangeListener(this);

                            int count = personLayout.getChildCount();
                            // Starts at index 1 because the first card was already on screen; only
                            // laid-out children are counted.
                            for (int index = 1; index < count; index++) {
                                View view = personLayout.getChildAt(index);
                                Animator animator = createFadeAnimator(view);
                                animator.start();
                            }

                        }
                    });

                }
            });
            if (moreButtonAnimator != null) {
                moreButtonAnimator.cancel();
            }
            moreButtonAnimator = createScaleAnimator(moreButton);
            moreButtonAnimator.start();
        }

        listener.onVisibilityChanged(true);

        // dismiss reports to this stored listener, so it must be set before a later show or
        // timeout.
        callback = listener;

        mHandler.postDelayed(dismissRunnable, 8 * 1000);
    }

    public void dismiss() {

        // Returns early when nothing is shown, so repeated calls and a timeout after a manual
        // dismiss do nothing.
        if (!shown) {
            return;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (moreButtonAnimator != null) {
            moreButtonAnimator.cancel();
        }

        ViewGroup parent = (ViewGroup) personLayout.getParent();
        parent.removeView(personLayout);
        if (moreButton != null) {
            parent.removeView(moreButton);
        }
        personLayout = null;

        shown = false;

        callback.onVisibilityChanged(false);

        mHandler.removeCallbacks(dismissRunnable);
    }

    /**
     * Restarts the 8-second countdown from now.
     */
    private void resetDismissTimer() {
        mHandler.removeCallbacks(dismissRunnable);
        mHandler.postDelayed(dismissRunnable, 8 * 1000);
    }


    /**
     * Pops the view in over 300ms: scale 0 to 1.1 to 1 on both axes.
     */
    private static Animator createScaleAnimator(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0, 1.1f, 1});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0, 1.1f, 1});

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.setDuration(300);
        animatorSet.playTogether(animatorX, animatorY);

        return animatorSet;
    }

    private static Animator createTranslationAnimator(View view, int offset) {
        // Starts offset pixels to the side and slides to the laid-out position over 300ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{offset, 0});
        animator.setDuration(300);
        return animator;
    }

    private static Animator createFadeAnimator(View view) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1f});
        fadeAnimator.setDuration(300);
        return fadeAnimator;
    }

    /**
     * Collapsed, the adapter shows only the first card; after expand it shows every card.
     */
    private static class Adapter extends RecyclerView.Adapter {

        private final List<PersonInfo> infos;
        private final IMultiPersonCallback callback;
        private boolean expanded = false;

        private Adapter(List<PersonInfo> infos, IMultiPersonCallback callback) {
            this.infos = infos;
            this.callback = callback;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            PersonLayout personLayout = (PersonLayout) inflater.inflate(R.layout.person_layout, parent, false);
            return new ViewHolder(personLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PersonInfo info = infos.get(position);
            ((ViewHolder) holder).layout.bind(info, position, callback);
        }

        @Override
        public int getItemCount() {
            if (expanded) {
                return infos.size();
            } else {
                // For example, 3 infos give 1 item collapsed and 3 expanded; 0 infos give 0 either
                // way.
                return Math.min(1, infos.size());
            }
        }

        private void expand() {
            expanded = true;
            // A full refresh makes the RecyclerView lay out again, which triggers the expand
            // listener in show.
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        private final PersonLayout layout;

        private ViewHolder(View itemView) {
            super(itemView);

            // The item root from person_layout must be a PersonLayout.
            this.layout =(PersonLayout) itemView;
        }

    }

}

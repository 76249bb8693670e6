/*
 * Plays a coin-collect effect over a given view: showCoinGain sprays 16 coins from that view's
 * screen position and adds a new centered TextView with the text. The text runs two chained
 * animations. First it grows for 500 ms from scale 0 to 4. Then, after a 400 ms delay, it drops
 * 300 pixels and fades out over 500 ms with deceleration, after which the TextView is reset and
 * removed. Each call owns its own TextView, so overlapping calls animate independently.
 */
package com.valdevan.faceim.slavegame.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.slavegame.R;

public class SlaveCollectGoldCoin extends RelativeLayout {

    private static final String TAG = "SlaveCollectGoldCoin";

    private SprayCoinView confettiView;

    private Context context;

    public SlaveCollectGoldCoin(Context context) {
        this(context, null);
    }

    public SlaveCollectGoldCoin(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlaveCollectGoldCoin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates the coin layout into this RelativeLayout and keeps its spray view, which
        // clearCoins and showCoinGain rely on being set here.
        View v = inflate(this.context, R.layout.slave_collect_gload_coin, this);
        confettiView = v.findViewById(R.id.confetti_view);
    }

    public void clearCoins() {
        confettiView.clear();
    }

    public void showCoinGain(View v, String text) {
        int[] parentLocation = new int[2];
        // spray receives the screen coordinates of v's top-left corner, not coordinates relative
        // to this layout.
        v.getLocationOnScreen(parentLocation);
        confettiView.spray(new Point(parentLocation[0], parentLocation[1]), 16);

        TextView textView = new TextView(this.context);
        // Size in scaled pixels, as single-argument setTextSize uses SP.
        textView.setTextSize(10);
        textView.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
        this.addView(textView);
        // The cast holds because addView on a RelativeLayout gives the child
        // RelativeLayout.LayoutParams; the centering rule applies in the layout pass addView
        // already requested.
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.addRule(CENTER_IN_PARENT);
        animateText(textView, text);
    }

    private void animateText(final TextView textView, String text) {

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(textView, "scaleX", 0, 4);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(textView, "scaleY", 0, 4);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        textView.setText(text);
        animatorSet.start();

        // The end callback starts the fade-out, so the drop begins 400 ms after the grow finishes.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.d(TAG, "onAnimationEnd");
                fadeOutText(textView);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                Log.d(TAG, "onAnimationStart");
                super.onAnimationStart(animation);
            }
        });
    }

    private void fadeOutText(final TextView textView) {
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(textView, "translationY", 0, 300);
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.setStartDelay(400);
        animatorSet.playTogether(translateYAnimator, animator);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores scale, text, translation and alpha before the view is detached from
                // this layout.
                textView.setScaleX(0);
                textView.setScaleY(0);
                textView.setText("");
                textView.setTranslationY(0);
                textView.setAlpha(1);
                Log.d(TAG, "本次动画结束");
                SlaveCollectGoldCoin.this.removeView(textView);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }
}

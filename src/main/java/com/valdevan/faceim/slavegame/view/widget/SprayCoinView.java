/*
 * Draws a short burst of coin bitmaps that fly up from a given point and fall back under gravity.
 * spray() fills the coin list with randomly sized and aimed coins and starts a two-second
 * animator. Each tick of that animator recomputes every coin's position from elapsed time and
 * invalidates, and onDraw paints whatever the list holds. The list is shared by spray(), clear(),
 * the update listener and onDraw, and a new spray cancels the running animation before refilling
 * it.
 */
package com.valdevan.faceim.slavegame.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valdevan.faceim.slavegame.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SprayCoinView extends View
{
    /**
     * Ten coin images split into two halves of five; spray() picks from the first half for
     * even-indexed coins and from the second half for odd ones.
     */
    private static final int[] coinIconIds = {
        R.drawable.slave_game_gold_icon_01, R.drawable.slave_game_gold_icon_02,
        R.drawable.slave_game_gold_icon_03, R.drawable.slave_game_gold_icon_04,
        R.drawable.slave_game_gold_icon_05, R.drawable.slave_game_gold_icon_06,
        R.drawable.slave_game_gold_icon_07, R.drawable.slave_game_gold_icon_08,
        R.drawable.slave_game_gold_icon_09, R.drawable.slave_game_gold_icon_10
    };

    private final Paint paint = new Paint();
    private final List<Coin> coins = new ArrayList<>();
    private final Rect sourceRect = new Rect();
    private final Rect destRect = new Rect();
    private ValueAnimator animator;

    public SprayCoinView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        for (Coin coin : coins) {
            BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(coin.id);
            Bitmap bitmap = bd.getBitmap();
            sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int bmpW = bitmap.getWidth();
            int bmpH = bitmap.getHeight();
            // The whole bitmap is scaled by the coin's scale and anchored at its top-left
            // position, so a 100x80 bitmap at scale 0.75 fills 75x60.
            int dstW = (int)(bmpW * coin.scale);
            int dstH = (int)(bmpH * coin.scale);

            destRect.set(coin.position.x, coin.position.y, coin.position.x + dstW, coin.position.y + dstH);
            canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
        }
    }

    /**
     * Empties the list without cancelling the animator or invalidating, so the coins disappear at
     * the next redraw.
     */
    public void clear()
    {
        coins.clear();
    }

    public void spray(final Point origin, int coinNum)
    {
        if (animator != null) {
            animator.cancel();
        }
        coins.clear();
        for (int i = 0; i < coinNum; ++i) {
            Random ran = new Random();
            int coinId = (i % 2 == 0) ? coinIconIds[ran.nextInt(5)] : coinIconIds[ran.nextInt(5) + 5];
            // Horizontal speed spans -1199 to 1200 px/s and vertical speed -8999 to -5000,
            // negative meaning upward on screen; scale falls in 0.6 up to but not including 1.0.
            int xVelocity = 1200 - ran.nextInt(2400);
            int yVelocity = -5000 - ran.nextInt(4000);
            float scale = 0.6f + (ran.nextFloat() * 0.4f);
            Coin coin = new Coin(coinId, xVelocity, yVelocity, 10000f, scale);
            coins.add(coin);
        }
        // Running 0 to 2 linearly over 2000 ms makes the animated value equal the elapsed time in
        // seconds.
        animator = ValueAnimator.ofFloat(0.0f, 2.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float t = (float) animation.getAnimatedValue();
                for (Coin coin : coins) {
                    updateCoinPosition(origin, t, coin);
                }
                invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        animator.start();
    }

    private void updateCoinPosition(Point origin, float t, Coin coin)
    {
        int x = (int) (coin.velocityX * t);
        coin.position.x = origin.x + x;
        int w = this.getWidth();
        // Mirrors a coin that passed a side edge back inside: with width 1000, origin x 900 and
        // speed 1200, at t=0.5 x is 1500 and becomes 500.
        if (coin.position.x > w) {
            coin.position.x = 2 * w - coin.position.x;
        } else if (coin.position.x < 0) {
            coin.position.x = -coin.position.x;
        }

        // Computes y = origin + (vy0 + g*t)/2*t; with vy0 -6000 and gravity 10000, t=0.5 gives
        // -250 (above the origin) and t=1 gives +2000, so the coin rises first and then falls.
        x = (int) ((coin.initialVelocityY + (coin.gravity * t)) / 2.0f * t);
        coin.position.y = origin.y + x;
    }

    private static class Coin
    {
        private final int id;
        private final float velocityX;
        private final float initialVelocityY;
        private final float gravity;
        private final float scale;
        private final Point position = new Point();

        private Coin(int id, float velocityX, float initialVelocityY, float gravity, float scale)
        {
            this.id = id;
            this.velocityX = velocityX;
            this.initialVelocityY = initialVelocityY;
            this.gravity = gravity;
            this.scale = scale;
        }
    }
}

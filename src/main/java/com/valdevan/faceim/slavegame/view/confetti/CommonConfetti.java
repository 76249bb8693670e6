/*
 * Builds preset confetti setups on a ViewGroup: pieces falling from a line just above its top edge
 * or from a given source, or a short burst around a point. Pieces come from bitmaps tinted from
 * color resources or from given bitmaps. Each factory loads the shared pixel sizes and configures
 * a ConfettiManager, and one start method then sets the emission and begins the animation.
 * getManager allows further tuning before a start method is called.
 */
package com.valdevan.faceim.slavegame.view.confetti;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.view.confetti.confetto.BitmapConfetto;
import com.valdevan.faceim.slavegame.view.confetti.confetto.Confetto;

import java.util.List;
import java.util.Random;

public class CommonConfetti {
    /**
     * Pixel sizes shared by every instance, read from resources by loadDimensions.
     */
    private static int confettiSize;
    private static int slowVelocity;
    private static int normalVelocity;
    private static int fastVelocity;
    private static int explosionRadius;
    private ConfettiManager manager;

    private CommonConfetti(ViewGroup root) {
        loadDimensions(root);
    }

    public static CommonConfetti createWithColors(ViewGroup root, int[] colorRes) {
        CommonConfetti instance = new CommonConfetti(root);
        // A horizontal line one piece-size above the top edge, spanning the root's width: size 10
        // and width 1080 give (0, -10) to (1080, -10). Before layout the width is 0 and the line
        // shrinks to one point.
        ConfettiSource confettiSource = new ConfettiSource(0, -confettiSize, root.getWidth(), -confettiSize);
        instance.configureWithColors(root, confettiSource, colorRes);
        return instance;
    }

    public static CommonConfetti createWithBitmaps(ViewGroup root, Bitmap[] bitmaps) {
        CommonConfetti instance = new CommonConfetti(root);
        ConfettiSource confettiSource = new ConfettiSource(0, -confettiSize, root.getWidth(), -confettiSize);
        instance.configureWithBitmaps(root, confettiSource, bitmaps);
        return instance;
    }

    public static CommonConfetti createWithSourceColors(ViewGroup root, ConfettiSource confettiSource, int[] colorRes) {
        CommonConfetti instance = new CommonConfetti(root);
        instance.configureWithColors(root, confettiSource, colorRes);
        return instance;
    }

    public static CommonConfetti createWithSourceBitmaps(ViewGroup root, ConfettiSource confettiSource, Bitmap[] bitmaps) {
        CommonConfetti instance = new CommonConfetti(root);
        instance.configureWithBitmaps(root, confettiSource, bitmaps);
        return instance;
    }

    public static CommonConfetti createAtPosition(ViewGroup root, int posX, int posY, int[] colorRes) {
        CommonConfetti instance = new CommonConfetti(root);
        instance.configureAtPosition(root, posX, posY, colorRes);
        return instance;
    }

    public ConfettiManager getManager() {
        return manager;
    }

    public ConfettiManager startBurst() {
        // Emits 100 pieces at once with no timed emission after them.
        return manager.setNumInitialCount(100).setEmissionDuration(0).animate();
    }

    public ConfettiManager startTimed(long timeInMillis) {
        // Starts with no pieces and emits at rate 50 for the given time.
        return manager.setNumInitialCount(0).setEmissionDuration(timeInMillis).setEmissionRate(50).animate();
    }

    public ConfettiManager startContinuous() {
        // Long.MAX_VALUE as the duration means the emission does not run out on its own.
        return manager.setNumInitialCount(0).setEmissionDuration(Long.MAX_VALUE).setEmissionRate(50).animate();
    }


    private ConfettoGenerator createColorGenerator(int[] colorRes) {
        // The color bitmaps are made once here and reused for every piece.
        final List<Bitmap> bitmaps = Utils.generateConfettiBitmaps(colorRes, confettiSize);
        final int count = bitmaps.size();
        return new ConfettoGenerator() {
            @Override
            public Confetto generateConfetto(Random random) {
                // Picks a bitmap at random; with no colors the count is 0 and nextInt throws
                // IllegalArgumentException when the first piece is made.
                return new BitmapConfetto(bitmaps.get(random.nextInt(count)));
            }
        };
    }

    private ConfettoGenerator createBitmapGenerator(final Bitmap[] bitmaps) {
        final int count = bitmaps.length;
        return new ConfettoGenerator() {
            @Override
            public Confetto generateConfetto(Random random) {
                // An empty array makes nextInt(0) throw when the first piece is made.
                return new BitmapConfetto(bitmaps[random.nextInt(count)]);
            }
        };
    }

    private void configureWithBitmaps(ViewGroup root, ConfettiSource confettiSource, Bitmap[] bitmaps) {
        Context context = root.getContext();
        ConfettoGenerator generator = createBitmapGenerator(bitmaps);
        // Same motion settings as configureWithColors; only the generator differs.
        manager = new ConfettiManager(context, generator, confettiSource, root).setVelocityX(0, slowVelocity).setVelocityY(normalVelocity, slowVelocity).setInitialRotation(180, 180).setRotationalVelocity(360f, 180f).setTargetRotationalVelocity(360);
    }

    private void configureWithColors(ViewGroup root, ConfettiSource confettiSource, int[] colorRes) {
        Context context = root.getContext();
        ConfettoGenerator generator = createColorGenerator(colorRes);
        manager = new ConfettiManager(context, generator, confettiSource, root).setVelocityX(0, slowVelocity).setVelocityY(normalVelocity, slowVelocity).setInitialRotation(180, 180).setRotationalVelocity(360f, 180f).setTargetRotationalVelocity(360);
    }

    private void configureAtPosition(ViewGroup root, int posX, int posY, int[] colorRes) {
        Context context = root.getContext();
        ConfettoGenerator generator = createColorGenerator(colorRes);
        ConfettiSource confettiSource = new ConfettiSource(posX, posY);
        // Pieces live for 1000 and stay inside a square around the point: position (200, 300) and
        // radius 50 give Rect(150, 250, 250, 350). They fade out and move at fast speed on both
        // axes.
        manager = new ConfettiManager(context, generator, confettiSource, root).setTTL(1000)
                .setBound(new Rect(posX - explosionRadius, posY - explosionRadius, posX + explosionRadius, posY + explosionRadius))
                .setVelocityX(0, fastVelocity).setVelocityY(0, fastVelocity).enableFadeOut(Utils.getDefaultAlphaInterpolator()).setInitialRotation(180, 180).setRotationalVelocity(360f, 180f).setTargetRotationalVelocity(360);
    }

    private static void loadDimensions(ViewGroup root) {
        // A size of 0 means the values are not loaded yet; after the first load, every later root
        // reuses the values read from the first root's resources.
        if (confettiSize == 0) {
            Resources res = root.getResources();
            confettiSize = res.getDimensionPixelSize(R.dimen.default_confetti_size);
            slowVelocity = res.getDimensionPixelOffset(R.dimen.default_velocity_slow);
            normalVelocity = res.getDimensionPixelOffset(R.dimen.default_velocity_normal);
            fastVelocity = res.getDimensionPixelOffset(R.dimen.default_velocity_fast);
            explosionRadius = res.getDimensionPixelOffset(R.dimen.default_explosion_radius);
        }
    }
}

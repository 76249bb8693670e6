/*
 * Decides, frame by frame, whether every tracked face rect has stayed still: it keeps the last
 * four rects per face slot, scores their horizontal edge movement, and calls the listener on each
 * frame where every slot scores at most 100. A change in face count discards the history and
 * restarts the count.
 */
package com.valdevan.faceim.cv.camera;

import android.graphics.Rect;

import com.valdevan.faceim.service.cv.Face;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐帧检测脸框是否保持静止
 */

class FixedChecker {

    /**
     * A slot is still when the sum of squared left and right edge shifts across its stored rects
     * is at most this.
     */
    private static final int THRESHOLD = 100;
    /**
     * Rects kept per slot, and frames needed after a reset before any verdict.
     */
    private static final int COUNT = 4;

    interface IOnFixed {
        void onFixed(Face[] faces, int fixedCount);
    }

    private final IOnFixed listener;//回调

    private int faceCount;
    /**
     * One ring of up to COUNT rects per face slot; slot i relies on the caller keeping the same
     * face at index i.
     */
    private List<Rect>[] rectHistory;

    /**
     * Still frames since the last face-count change.
     */
    private int fixedCount;

    private int frameIndex;

    FixedChecker(IOnFixed listener) {
        this.listener = listener;
    }

    /**
     * With zero faces nothing is kept. The frame that changes the count starts a fresh history and
     * becomes its first entry, so the first verdict comes on the fourth frame with that count.
     * Once a ring is full, frameIndex % COUNT picks its oldest entry to overwrite.
     */
    void check(Face[] faces) {
        final int count = faces.length;
        if (count != faceCount) {
            faceCount = count;
            frameIndex = 0;
            fixedCount = 0;

            if (count == 0) {
                return;
            }
            rectHistory = new List[count];
            for (int i = 0; i < count; i++) {
                rectHistory[i] = new ArrayList<>(COUNT);
            }
        }

        if (count == 0) {
            return;
        }
        // 遍历的脸Rect
        for (int i = 0; i < count; i++) {
            final Rect rect = new Rect(faces[i].rect);
            final List<Rect> rects = rectHistory[i];
            if (rects.size() < COUNT) {
                rects.add(rect);
            } else {
                rects.set(frameIndex % COUNT, rect);
            }
        }
        frameIndex++;
        if (frameIndex >= COUNT) {
            boolean fixed1 = true;
            for (final List<Rect> rects : rectHistory) {
                final int score = motionScore(rects);
                if (score > THRESHOLD) {
                    fixed1 = false;
                    break;
                }
            }
            if (fixed1) {
                fixedCount++;
                //检测为静止后 执行 这个listener
                listener.onFixed(faces, fixedCount);
            }
        }
    }

    /**
     * Adds squared left-edge and right-edge differences between neighbouring list entries; top and
     * bottom are ignored. Example: edges moving 3 px per frame give 9 + 9 per pair, 54 over three
     * pairs, which counts as still; 5 px gives 150, which does not.
     */
    private int motionScore(List<Rect> rects) {
        int score = 0;
        for (int i = 0; i < rects.size() - 1; i++) {
            final Rect last = rects.get(i);
            final Rect curr = rects.get(i + 1);
            final int d1 = (last.left - curr.left) * (last.left - curr.left);
            final int d2 = (last.right - curr.right) * (last.right - curr.right);
            score += d1 + d2;
        }
        return score;
    }
}

/*
 * Keeps the face rects of the previous frame in a stable order and maps each new frame's rects
 * onto that order by nearest centre, so a face tends to keep its index across frames. One shared
 * instance serves all callers, and its public methods are synchronized on it. A touch can move the
 * face nearest the touch to the front of that order, after which the monitor set with setMonitor
 * is told of the touch.
 */
package com.valdevan.faceim.cv.camera;

import android.graphics.Rect;

import com.valdevan.faceim.cv.CvLog;
import com.valdevan.faceim.service.cv.Preview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 用来匹配和记录脸框的对应
 */
public class RectChecker {

    private static final String TAG = "RectChecker";
    /**
     * Shared zero-length result for empty frames.
     */
    private static final int[] EMPTY = new int[0];
    private static final RectChecker INSTANCE = new RectChecker();

    public static RectChecker getInstance() {
        return INSTANCE;
    }

    private Preview.IMonitor monitor;
    /**
     * Rects in the order callers see them; index 0 holds the face chosen by touch.
     */
    private List<Rect> lastRects = new ArrayList<>();

    private RectChecker() {

    }

    public synchronized void setMonitor(final Preview.IMonitor iMonitor) {
        monitor = iMonitor;
    }

    /**
     * With fewer than two stored faces, or when the nearest is already first, the order is left
     * alone; a set monitor hears of the touch in every case. Otherwise the nearest rect swaps
     * places with the first, and while the face count stays the same the next matchRects keeps
     * that face at index 0.
     */
    public synchronized void moveNearestToFirst(final int x, final int y) {
        if (lastRects.size() < 2) {
            if (monitor != null){
                monitor.onPreviewTouched();
            }
            return;
        }

        final int nearest = findNearestIndex(x, y, lastRects);
        if (nearest == 0) {
            if (monitor != null){
                monitor.onPreviewTouched();
            }
            return;
        }

        final Rect first = lastRects.get(0);
        final Rect nearestRect = lastRects.get(nearest);
        lastRects.set(0, nearestRect);
        lastRects.set(nearest, first);
        if (monitor != null) {
            monitor.onPreviewTouched();
        }
    }

    /**
     * 将新的脸框与上一次的脸框匹配（尽可能的）
     *
     * @param rects   new rects
     * @param isClean if set true, the stored rects of the last frame are left unchanged
     * @return index in array rects[]
     */
    public synchronized int[] matchRects(final Rect[] rects, final boolean isClean) {
        // Only logged; the branches below handle each size relation.
        if (rects.length != lastRects.size()) {
            CvLog.logError(TAG, "size change " + lastRects.size() + " to " + rects.length);
        }

        //脸框集合
        final List<Rect> rectList = new ArrayList<>(rects.length);
        //将脸框数据放入脸框集合
        Collections.addAll(rectList, rects);
        final int[] refs = new int[rects.length];
        // An empty frame forgets the previous one unless isClean is set, and returns the shared
        // empty array.
        if (rectList.size() == 0) {
            if (!isClean) {
                lastRects.clear();
            }
            return EMPTY;
        }
        //新建集合（上一次脸框集合)
        final List<Rect> copy = new ArrayList<>(lastRects);
        final List<Rect> newList;
        //if last size == new
        if (copy.size() == rectList.size()) {
            //给每个脸框找出匹配点 每个点找距离最小值 搜寻复杂度 n2
            for (int i = 0; i < copy.size(); i++) {
                // Same count: each old slot takes the new rect nearest its centre, so the old
                // order is kept. Example: old centres (0,0) and (100,0) with new centres (98,0)
                // and (2,0) give refs {1, 0}.
                final Rect rect = copy.get(i);
                final int index = findNearest(rect, rectList);
                final Rect fixed = rectList.get(index);
                copy.set(i, fixed);
                refs[i] = index;
            }
        }

        // 上一次 脸框数 大于 新传入脸框数
        else if (copy.size() > rectList.size()) {
            // Fewer faces than before: each new rect overwrites its nearest unclaimed old slot. Old
            // slots no new rect claimed are dropped, and the survivors keep their old order.
            final List<Rect> discards = new ArrayList<>(copy);
            // Example: old centres (0,0), (100,0) and (200,0) with one new centre (198,0): the new
            // rect replaces the third, the other two are dropped, and refs is {0}.
            for (final Rect rect : rectList) {//遍历脸框数组
                final int nearest = findNearest(rect, discards);//获取最小索引
                // Removing the claimed old rect from discards stops two new rects claiming one
                // slot; indexOfSame then finds that same object in copy by identity.
                final Rect old = discards.remove(nearest);
                final int index = indexOfSame(copy, old);
                copy.set(index, rect);
            }
            copy.removeAll(discards);

            // refs is indexed by output slot: the slot now holding new rect i gets i.
            for (int i = 0; i < rectList.size(); i++) {
                refs[copy.indexOf(rectList.get(i))] = i;
            }
        } else {
            //上一次脸框数 小于 新传入脸框数
            final int oldSize = rectList.size();
            // More faces than before: each old slot claims its nearest still-unclaimed new rect,
            // which is removed from rectList, and refs records that rect's position in rects,
            // found by identity.
            for (int i = 0; i < copy.size(); i++) {
                final Rect rect = copy.get(i);
                final int index = findNearest(rect, rectList);
                final Rect fixed = rectList.get(index);
                copy.set(i, fixed);
                refs[i] = indexOfSame(Arrays.asList(rects), fixed);
                rectList.remove(index);
            }
            // New rects no old slot claimed go after the matched ones, in detection order.
            copy.addAll(rectList);
            // Example: one old centre (50,50) with new centres (10,10) and (55,50): the old slot
            // takes the second, the first is appended, and refs is {1, 0}.
            for (int i = lastRects.size(); i < copy.size(); i++) {
                refs[i] = indexOfSame(Arrays.asList(rects), copy.get(i));
            }
        }
        newList = copy;
        if (!isClean) {//设置上一帧
            lastRects = newList;
        }
        return refs;
    }

    /**
     * Compares by reference rather than Rect.equals, so two rects with equal coordinates stay
     * distinct; returns -1 if absent.
     */
    private static int indexOfSame(final List<Rect> list, final Rect rect) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == rect) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Centre found by integer halving, for example left 10 and right 21 give 15.
     */
    private static int findNearest(final Rect rect1, final List<Rect> rectList) {
        final int x = (rect1.left + rect1.right) / 2;
        final int y = (rect1.top + rect1.bottom) / 2;
        return findNearestIndex(x, y, rectList);
    }

    /**
     * Squared distance keeps the same ordering without square roots; ties go to the lower index,
     * and an empty list gives -1.
     */
    private static int findNearestIndex(final int x, final int y, final List<Rect> rectList) {
        int index = -1;
        int min = Integer.MAX_VALUE;//integer的最大值
        for (int i = 0; i < rectList.size(); i++) {//遍历脸框数组
            final Rect rect2 = rectList.get(i);//获取脸框
            final int x2 = (rect2.left + rect2.right) / 2;//中点
            final int y2 = (rect2.top + rect2.bottom) / 2;//中点
            final int distance = (x2 - x) * (x2 - x) + (y2 - y) * (y2 - y);//到该点距离
            if (distance < min) {//取最小值索引
                min = distance;
                index = i;
            }
        }
        return index;//返回最小索引
    }
}

/*
 * Stand-in for com.lm.cvlib.CvlibManager, the Java side of the native face library (libcvlib /
 * libbeautyengine behind com.lm.cvlib.jni.LMDetector), which cannot be loaded here.
 * It does real work on the pixels it is given: faces are the connected skin-coloured regions of a
 * downsampled copy of the image; each face gets its rect, 106 landmarks laid out inside the rect, a
 * roll angle from the region's axis, yaw and pitch angles from where its darker features (eyes,
 * brows, mouth: the holes in the region) sit inside it, and (with face verify on) a 128-float
 * L2-normalised feature vector computed from the face's pixels. Clustering groups features by
 * Euclidean distance.
 * A detect result's handle names the library's native copy of it (the faces as fractions of the
 * image), which the effect engine reads; the last few are kept.
 */
package com.lm.cvlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.lm.camerabase.utils.JniYuvEntry;
import com.lm.cvlib.common.TTClusterArgument;
import com.lm.cvlib.common.TTDetectResult;
import com.lm.cvlib.common.TTFaceCluster;
import com.lm.cvlib.common.TTFaceInfoBase;
import com.lm.cvlib.common.TTFaceInfoExtra;
import com.lm.cvlib.common.TTFaceVerifyInfo;
import com.lm.cvlib.common.TTPoint;
import com.lm.cvlib.common.TTRect;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CvlibManager {
    public static final int FEATURE_LENGTH = 128;
    private static final int GRID = 160;

    public interface ICvlibLog {
        void i(String tag, String s);

        void e(String tag, String s);

        void e(String tag, String msg, Throwable throwable);

        void d(String tag, String msg);
    }

    private static ICvlibLog logger;

    private static final Map<Long, float[]> results = new LinkedHashMap<Long, float[]>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, float[]> eldest) {
            return size() > 16;
        }
    };
    private static long nextHandle = 1;

    /**
     * The faces of the detect result with this handle, as fractions of its image: left, top,
     * right, bottom for each face; null once it is gone.
     */
    public static synchronized float[] getFaceFractions(long handle) {
        return results.get(handle);
    }

    private static synchronized long keepResult(TTDetectResult result, int width, int height) {
        float[] faces = new float[result.faceCount * 4];
        for (int i = 0; i < result.faceCount; i++) {
            TTRect rect = result.faceInfoBases[i].rect;
            faces[4 * i] = rect.left / (float) width;
            faces[4 * i + 1] = rect.top / (float) height;
            faces[4 * i + 2] = rect.right / (float) width;
            faces[4 * i + 3] = rect.bottom / (float) height;
        }
        results.put(nextHandle, faces);
        return nextHandle++;
    }

    public static void setLogger(ICvlibLog log) {
        logger = log;
    }

    private final boolean detectImage;
    private boolean enableFace;
    private boolean enableFaceVerify;
    private boolean destroyed;
    private int faceDataSource;
    private float slamX;
    private float slamY;
    private TTClusterArgument clusterArgument = new TTClusterArgument();
    private final Ability ability = new Ability();
    private final Track track = new Track();
    private int nextTrackId = 1;

    private CvlibManager(Builder builder) {
        this.detectImage = builder.detectImage;
        this.enableFace = builder.detectFace;
    }

    public static class Builder {
        private Context context;
        private boolean detectFace;
        private boolean detectImage;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder detectFace() {
            detectFace = true;
            return this;
        }

        public Builder detectImage() {
            detectImage = true;
            return this;
        }

        public Builder detectVideo() {
            detectImage = false;
            return this;
        }

        public CvlibManager create() {
            if (logger != null) {
                logger.i("CvlibManager", "create, image mode: " + detectImage + ", face: " + detectFace);
            }
            return new CvlibManager(this);
        }
    }

    /**
     * Edits of the detection abilities; they take effect on commit().
     */
    public class Ability {
        private Boolean face;
        private Boolean faceVerify;

        public void setEnableFace(boolean enable) {
            face = enable;
        }

        public void setEnableFaceVerify(boolean enable) {
            faceVerify = enable;
        }

        public void setEnableTtPortrait(boolean enable) {
        }

        public void setEnableTtHair(boolean enable) {
        }

        public void setEnableHand(boolean enable) {
        }

        public void setEnableFaceAttribute(boolean enable) {
        }

        public void setEnableSky(boolean enable) {
        }

        public void setEnableCatFace(boolean enable) {
        }

        public void setEnableMug(boolean enable) {
        }

        public void setEnableSlam(boolean enable) {
        }

        public void setEnableSkeleton(boolean enable) {
        }

        public void commit() {
            if (face != null) {
                enableFace = face;
            }
            if (faceVerify != null) {
                enableFaceVerify = faceVerify;
            }
            face = null;
            faceVerify = null;
        }
    }

    /**
     * Tracking switches (extra points, hands); nothing of them is computed here.
     */
    public class Track {
        public void setEnableFaceExtra(boolean enable) {
        }

        public void setEnableIris(boolean enable) {
        }

        public void setEnableHand(boolean enable) {
        }

        public void setEnableHandCongretulate(boolean enable) {
        }

        public void setEnableHandFingerheart(boolean enable) {
        }

        public void setEnableHandGood(boolean enable) {
        }

        public void setEnableHandHoldUp(boolean enable) {
        }

        public void setEnableHandLove(boolean enable) {
        }

        public void setEnableHandPalm(boolean enable) {
        }

        public void setEnableHandKeyPoint(boolean enable) {
        }

        public void commit() {
        }
    }

    public Ability editAbility() {
        return ability;
    }

    public Track editTrack() {
        return track;
    }

    public void setTtFaceDataSource(int source) {
        this.faceDataSource = source;
    }

    public void setClusterArgument(TTClusterArgument argument) {
        this.clusterArgument = argument;
    }

    public void updateSlamLocation(float x, float y) {
        slamX = x;
        slamY = y;
    }

    public void destroy() {
        destroyed = true;
    }

    public TTDetectResult doDetect(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap src = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer buffer = ByteBuffer.allocate(w * h * 4);
        src.copyPixelsToBuffer(buffer);
        return doDetect(buffer.array(), 0, 0, w, h);
    }

    /**
     * rgba: width * height * 4 bytes per pixel in the platform Bitmap's byte order
     * (JniYuvEntry.redIndex). format and direction are accepted as the library takes them; the
     * image is searched as it is.
     */
    public TTDetectResult doDetect(byte[] rgba, int format, int direction, int width, int height) {
        TTDetectResult result = new TTDetectResult();
        if (destroyed || rgba == null || width <= 0 || height <= 0 || rgba.length < width * height * 4) {
            result.resultCode = -1;
            return result;
        }
        result.resultCode = 0;
        if (!enableFace && !enableFaceVerify) {
            return result;
        }
        List<int[]> regions = findSkinRegions(rgba, width, height);
        int count = Math.min(regions.size(), result.faceInfoBases.length);
        for (int i = 0; i < count; i++) {
            int[] r = regions.get(i);
            TTFaceInfoBase base = new TTFaceInfoBase();
            base.rect = new TTRect(r[0], r[1], r[2], r[3]);
            base.roll = r[4] / 100f;
            base.yaw = r[5] / 100f;
            base.pitch = r[6] / 100f;
            base.ID = detectImage ? i : nextTrackId++;
            base.eye_dist = (r[2] - r[0]) * 0.4f;
            base.score = 1f;
            base.faceDirection = direction;
            layoutPoints(base);
            result.faceInfoBases[i] = base;
            result.faceInfoExtras[i] = extraPoints(base.rect);
        }
        result.faceCount = count;
        result.faceExtraCount = count;
        result.cvResultHandle = keepResult(result, width, height);
        if (enableFaceVerify) {
            result.faceVerify.count = count;
            for (int i = 0; i < count; i++) {
                TTFaceVerifyInfo info = new TTFaceVerifyInfo();
                info.features = features(rgba, width, height, result.faceInfoBases[i].rect);
                result.faceVerify.faceVerifies[i] = info;
            }
        }
        return result;
    }

    private static boolean isSkin(int r, int g, int b) {
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    /**
     * Connected skin regions on a grid of at most GRID cells a side; each region is
     * {left, top, right, bottom, roll * 100, yaw * 100, pitch * 100} in image pixels, largest first.
     */
    private static List<int[]> findSkinRegions(byte[] rgba, int width, int height) {
        int step = Math.max(1, (Math.max(width, height) + GRID - 1) / GRID);
        int gw = (width + step - 1) / step;
        int gh = (height + step - 1) / step;
        boolean[] skin = new boolean[gw * gh];
        int red = JniYuvEntry.redIndex();
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                int x = Math.min(width - 1, gx * step + step / 2);
                int y = Math.min(height - 1, gy * step + step / 2);
                int o = (y * width + x) * 4;
                skin[gy * gw + gx] = isSkin(rgba[o + red] & 0xff, rgba[o + 1] & 0xff, rgba[o + 2 - red] & 0xff);
            }
        }
        int minCells = Math.max(12, gw * gh / 400);
        int[] label = new int[gw * gh];
        int[] stack = new int[gw * gh];
        List<int[]> regions = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        int next = 0;
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || label[start] != 0) {
                continue;
            }
            next++;
            int sp = 0;
            stack[sp++] = start;
            label[start] = next;
            int minX = gw, minY = gh, maxX = -1, maxY = -1, n = 0;
            double sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0;
            while (sp > 0) {
                int c = stack[--sp];
                int cx = c % gw;
                int cy = c / gw;
                n++;
                sx += cx;
                sy += cy;
                sxx += cx * cx;
                syy += cy * cy;
                sxy += cx * cy;
                minX = Math.min(minX, cx);
                maxX = Math.max(maxX, cx);
                minY = Math.min(minY, cy);
                maxY = Math.max(maxY, cy);
                int[] nb = {cx > 0 ? c - 1 : -1, cx < gw - 1 ? c + 1 : -1, cy > 0 ? c - gw : -1, cy < gh - 1 ? c + gw : -1};
                for (int q : nb) {
                    if (q >= 0 && skin[q] && label[q] == 0) {
                        label[q] = next;
                        stack[sp++] = q;
                    }
                }
            }
            int bw = maxX - minX + 1;
            int bh = maxY - minY + 1;
            if (n < minCells || bw < 3 || bh < 3) {
                continue;
            }
            float aspect = (float) bw / bh;
            if (aspect < 0.4f || aspect > 2.5f || n < bw * bh * 0.35f) {
                continue;
            }
            double mx = sx / n, my = sy / n;
            double cxx = sxx / n - mx * mx, cyy = syy / n - my * my, cxy = sxy / n - mx * my;
            // Axis of the region against the vertical, in degrees.
            double roll = Math.toDegrees(0.5 * Math.atan2(2 * cxy, cyy - cxx));
            // The darker features (eyes, brows, mouth) are the cells that are not skin between the
            // region's first and last cell of a row. Where the middle of their box sits in the
            // region gives the turn in degrees, half the region's size being 90: to the image's
            // left a positive yaw, down a positive pitch. Looking straight ahead they sit in the
            // middle across and, down, where the landmark layout has them: from the brows to the
            // mouth, 0.26 to 0.8 of the height.
            int fl = gw, ft = gh, fr = -1, fb = -1;
            for (int cy = minY; cy <= maxY; cy++) {
                int a = minX, b = maxX;
                while (label[cy * gw + a] != next) {
                    a++;
                }
                while (label[cy * gw + b] != next) {
                    b--;
                }
                for (int cx = a + 1; cx < b; cx++) {
                    if (!skin[cy * gw + cx]) {
                        fl = Math.min(fl, cx);
                        fr = Math.max(fr, cx);
                        ft = Math.min(ft, cy);
                        fb = Math.max(fb, cy);
                    }
                }
            }
            double yaw = 0, pitch = 0;
            if (fr >= 0) {
                yaw = Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, 1 - (fl + fr + 1 - 2.0 * minX) / bw))));
                pitch = Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, (ft + fb + 1 - 2.0 * minY) / bh - (0.26 + 0.8)))));
            }
            int[] region = {minX * step, minY * step, Math.min(width, (maxX + 1) * step),
                    Math.min(height, (maxY + 1) * step), (int) Math.round(roll * 100),
                    (int) Math.round(yaw * 100), (int) Math.round(pitch * 100)};
            int pos = 0;
            while (pos < sizes.size() && sizes.get(pos) >= n) {
                pos++;
            }
            sizes.add(pos, n);
            regions.add(pos, region);
        }
        return regions;
    }

    /**
     * 106 landmarks inside the rect: 33 on the jaw line, 18 on the brows, 9 + 9 around the eyes,
     * 15 on the nose, 20 on the mouth and 2 pupils.
     */
    private static void layoutPoints(TTFaceInfoBase base) {
        TTRect r = base.rect;
        float w = r.right - r.left;
        float h = r.bottom - r.top;
        float[][] p = new float[106][];
        int k = 0;
        for (int i = 0; i < 33; i++) {
            double a = Math.PI * i / 32;
            p[k++] = new float[]{0.5f - 0.5f * (float) Math.cos(a), 0.45f + 0.55f * (float) Math.sin(a)};
        }
        for (int i = 0; i < 9; i++) {
            p[k++] = new float[]{0.15f + 0.25f * i / 8, 0.3f - 0.04f * (float) Math.sin(Math.PI * i / 8)};
        }
        for (int i = 0; i < 9; i++) {
            p[k++] = new float[]{0.6f + 0.25f * i / 8, 0.3f - 0.04f * (float) Math.sin(Math.PI * i / 8)};
        }
        for (int i = 0; i < 15; i++) {
            p[k++] = new float[]{0.5f + (i < 5 ? 0 : 0.1f * (float) Math.cos(Math.PI * (i - 5) / 9)), 0.38f + 0.035f * Math.min(i, 8)};
        }
        for (int i = 0; i < 9; i++) {
            double a = 2 * Math.PI * i / 9;
            p[k++] = new float[]{0.3f + 0.08f * (float) Math.cos(a), 0.4f + 0.03f * (float) Math.sin(a)};
        }
        for (int i = 0; i < 9; i++) {
            double a = 2 * Math.PI * i / 9;
            p[k++] = new float[]{0.7f + 0.08f * (float) Math.cos(a), 0.4f + 0.03f * (float) Math.sin(a)};
        }
        for (int i = 0; i < 20; i++) {
            double a = 2 * Math.PI * i / 20;
            p[k++] = new float[]{0.5f + 0.15f * (float) Math.cos(a), 0.75f + (i < 12 ? 0.05f : 0.025f) * (float) Math.sin(a)};
        }
        p[k++] = new float[]{0.3f, 0.4f};
        p[k++] = new float[]{0.7f, 0.4f};
        for (int i = 0; i < 106; i++) {
            base.points_array[i] = new TTPoint(r.left + p[i][0] * w, r.top + p[i][1] * h);
        }
    }

    private static TTFaceInfoExtra extraPoints(TTRect r) {
        TTFaceInfoExtra extra = new TTFaceInfoExtra();
        fillLine(extra.eyebrowLeft, r, 0.15f, 0.4f, 0.28f);
        fillLine(extra.eyebrowRight, r, 0.6f, 0.85f, 0.28f);
        fillLine(extra.eyeLeft, r, 0.2f, 0.4f, 0.4f);
        fillLine(extra.eyeRight, r, 0.6f, 0.8f, 0.4f);
        fillLine(extra.lips, r, 0.35f, 0.65f, 0.75f);
        return extra;
    }

    private static void fillLine(TTPoint[] points, TTRect r, float x0, float x1, float y) {
        float w = r.right - r.left;
        float h = r.bottom - r.top;
        for (int i = 0; i < points.length; i++) {
            float t = points.length == 1 ? 0 : (float) i / (points.length - 1);
            points[i] = new TTPoint(r.left + (x0 + (x1 - x0) * t) * w, r.top + y * h);
        }
    }

    /**
     * 8x8 cells of luminance and 8x8 cells of red-green chroma over the inner face rect, centred
     * and L2-normalised: the same face gives the same vector at any scale.
     */
    private static float[] features(byte[] rgba, int width, int height, TTRect r) {
        float[] f = new float[FEATURE_LENGTH];
        int ri = JniYuvEntry.redIndex();
        // The inner part of the face (eyes, nose, mouth), so the outline shared by all faces
        // does not dominate.
        int left = r.left + (r.right - r.left) * 15 / 100;
        int top = r.top + (r.bottom - r.top) * 15 / 100;
        int cw = Math.max(1, (r.right - r.left) * 70 / 100);
        int ch = Math.max(1, (r.bottom - r.top) * 75 / 100);
        for (int cy = 0; cy < 8; cy++) {
            for (int cx = 0; cx < 8; cx++) {
                int x0 = left + cx * cw / 8, x1 = Math.max(x0 + 1, left + (cx + 1) * cw / 8);
                int y0 = top + cy * ch / 8, y1 = Math.max(y0 + 1, top + (cy + 1) * ch / 8);
                double lum = 0, chroma = 0;
                int n = 0;
                int sy = Math.max(1, (y1 - y0) / 6), sx = Math.max(1, (x1 - x0) / 6);
                for (int y = y0; y < y1 && y < height; y += sy) {
                    for (int x = x0; x < x1 && x < width; x += sx) {
                        int o = (y * width + x) * 4;
                        int red = rgba[o + ri] & 0xff, green = rgba[o + 1] & 0xff, blue = rgba[o + 2 - ri] & 0xff;
                        lum += 0.299 * red + 0.587 * green + 0.114 * blue;
                        chroma += red - green;
                        n++;
                    }
                }
                f[cy * 8 + cx] = n == 0 ? 0 : (float) (lum / n);
                f[64 + cy * 8 + cx] = n == 0 ? 0 : (float) (chroma / n);
            }
        }
        for (int part = 0; part < 2; part++) {
            double mean = 0;
            for (int i = 0; i < 64; i++) {
                mean += f[part * 64 + i];
            }
            mean /= 64;
            for (int i = 0; i < 64; i++) {
                f[part * 64 + i] -= mean;
            }
        }
        double norm = 0;
        for (float v : f) {
            norm += v * v;
        }
        norm = Math.sqrt(norm);
        if (norm > 0) {
            for (int i = 0; i < f.length; i++) {
                f[i] /= norm;
            }
        }
        return f;
    }

    private static float distance(float[] a, int ao, float[] b, int bo, int len) {
        double d = 0;
        for (int i = 0; i < len; i++) {
            double t = a[ao + i] - b[bo + i];
            d += t * t;
        }
        return (float) Math.sqrt(d);
    }

    /**
     * Clusters of one detect result's faces; results carry no native handle here.
     */
    public int runFaceCluster(long resultHandle, TTFaceCluster out) {
        return -1;
    }

    /**
     * Single-linkage clustering of count flat feature vectors: two faces join when their
     * distance is at most the cluster threshold.
     */
    public int runFaceCluster(float[] flat, int count, TTFaceCluster out) {
        if (flat == null || count <= 0 || flat.length % count != 0) {
            return -1;
        }
        int len = flat.length / count;
        int[] parent = new int[count];
        for (int i = 0; i < count; i++) {
            parent[i] = i;
        }
        for (int i = 0; i < count; i++) {
            for (int j = i + 1; j < count; j++) {
                if (distance(flat, i * len, flat, j * len, len) <= clusterArgument.clusterThreshold) {
                    parent[find(parent, j)] = find(parent, i);
                }
            }
        }
        List<List<Integer>> groups = new ArrayList<>();
        int[] groupOf = new int[count];
        java.util.Arrays.fill(groupOf, -1);
        for (int i = 0; i < count; i++) {
            int root = find(parent, i);
            if (groupOf[root] < 0) {
                groupOf[root] = groups.size();
                groups.add(new ArrayList<Integer>());
            }
            groups.get(groupOf[root]).add(i);
        }
        for (List<Integer> g : groups) {
            int[] c = new int[g.size()];
            for (int i = 0; i < c.length; i++) {
                c[i] = g.get(i);
            }
            out.add(c);
        }
        return 0;
    }

    private static int find(int[] parent, int i) {
        while (parent[i] != i) {
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }

    /**
     * Each new face goes under the key of the old cluster holding its nearest old face when that
     * face is within the threshold; the other new faces are clustered among themselves under keys
     * from oldClusters.size() on. Values are indices into the new features.
     */
    public int runFaceIncrementallyCluster(float[] oldFlat, int oldCount, SparseArray<int[]> oldClusters,
                                           float[] newFlat, int newCount, SparseArray<int[]> out) {
        if (newFlat == null || newCount <= 0) {
            return 0;
        }
        int len = newFlat.length / newCount;
        int[] oldKey = new int[Math.max(0, oldCount)];
        java.util.Arrays.fill(oldKey, -1);
        for (int i = 0; i < oldClusters.size(); i++) {
            for (int index : oldClusters.valueAt(i)) {
                if (index >= 0 && index < oldKey.length) {
                    oldKey[index] = oldClusters.keyAt(i);
                }
            }
        }
        SparseArray<List<Integer>> groups = new SparseArray<>();
        List<Integer> rest = new ArrayList<>();
        for (int n = 0; n < newCount; n++) {
            int best = -1;
            float bestDistance = Float.MAX_VALUE;
            for (int o = 0; oldFlat != null && o < oldCount; o++) {
                float d = distance(newFlat, n * len, oldFlat, o * len, len);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = o;
                }
            }
            if (best >= 0 && bestDistance <= clusterArgument.clusterThreshold && oldKey[best] >= 0) {
                List<Integer> g = groups.get(oldKey[best]);
                if (g == null) {
                    g = new ArrayList<>();
                    groups.put(oldKey[best], g);
                }
                g.add(n);
            } else {
                rest.add(n);
            }
        }
        if (!rest.isEmpty()) {
            float[] restFlat = new float[rest.size() * len];
            for (int i = 0; i < rest.size(); i++) {
                System.arraycopy(newFlat, rest.get(i) * len, restFlat, i * len, len);
            }
            TTFaceCluster restClusters = new TTFaceCluster();
            runFaceCluster(restFlat, rest.size(), restClusters);
            int key = oldClusters.size();
            for (int[] c : restClusters.clusters) {
                List<Integer> g = new ArrayList<>();
                for (int i : c) {
                    g.add(rest.get(i));
                }
                groups.put(key++, g);
            }
        }
        for (int i = 0; i < groups.size(); i++) {
            List<Integer> g = groups.valueAt(i);
            int[] c = new int[g.size()];
            for (int j = 0; j < c.length; j++) {
                c[j] = g.get(j);
            }
            out.put(groups.keyAt(i), c);
        }
        return 0;
    }
}

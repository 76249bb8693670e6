/*
 * Imitates GLES20 for host tests without running shaders: a draw copies texels from bound textures
 * to the target by nearest-neighbour sampling, and many queries and state calls give fixed values
 * or ignore arguments that real OpenGL ES honours.
 */
package com.valdevan.faceim.host;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Host side (Robolectric) standing in for the device GPU under android.opengl.GLES20. No
 * renderer: it keeps just enough state that pixels read back are the pixels uploaded or drawn
 * from. Textures are pixel arrays (RGBA, RGB, LUMINANCE, LUMINANCE_ALPHA uploads), framebuffers
 * hold their attached texture, framebuffer 0 is a surface of the viewport's extent, programs
 * remember their shader sources, uniforms and attribute names. A draw samples, nearest-neighbour,
 * the textures bound for it into the bound target over the viewport, following the triangles'
 * positions and texture coordinates (through a "tex..." mat4 uniform if the program has one); a
 * program with two samplers is taken as NV21 (Y + VU) to RGB. Binding state (program,
 * framebuffer, texture units, viewport, attribute pointers, framebuffer 0) is per thread; objects
 * are shared. RGBA client memory (uploads, glReadPixels) is in the host's Bitmap buffer order
 * (BGRA under Robolectric's native graphics, RGBA on a device), so pixels read back and copied
 * into a Bitmap keep their colours, as on a device.
 */
@Implements(GLES20.class)
public class ShadowGles20 {

    /** A texture: ARGB texels, row 0 at t = 0 (the first row uploaded). */
    static final class Texture {
        int width;
        int height;
        int format;
        int[] pixels = new int[0];

        void allocate(int w, int h, int fmt) {
            if (w != width || h != height) {
                pixels = new int[Math.max(0, w * h)];
            }
            width = w;
            height = h;
            format = fmt;
        }
    }

    static final class Program {
        final StringBuilder source = new StringBuilder();
        final Map<String, Integer> attributes = new HashMap<>();
        final Map<String, Integer> uniforms = new HashMap<>();
        final Map<Integer, Object> values = new ConcurrentHashMap<>();
        java.util.Set<String> samplers;

        /** The names declared as samplers in the shaders, read once. */
        synchronized java.util.Set<String> samplers() {
            if (samplers == null) {
                samplers = new java.util.HashSet<>();
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("sampler\\w*\\s+(\\w+)").matcher(source);
                while (m.find()) {
                    samplers.add(m.group(1));
                }
            }
            return samplers;
        }
    }

    static final class State {
        int program;
        int framebuffer;
        int activeUnit;
        final int[][] units = new int[16][2];
        int[] viewport = new int[4];
        int clearColor;
        boolean blend;
        final Map<Integer, FloatBuffer> pointers = new HashMap<>();
        Texture surface;
    }

    /**
     * Textures, framebuffers, shaders and programs all take names from this one counter, whereas
     * real OpenGL ES keeps textures and framebuffers in separate name spaces.
     */
    private static final AtomicInteger ids = new AtomicInteger(1);
    private static final Map<Integer, Texture> textures = new ConcurrentHashMap<>();
    /** Framebuffer id to its colour texture id (0 while none is attached). */
    private static final Map<Integer, Integer> framebuffers = new ConcurrentHashMap<>();
    private static final Map<Integer, Program> programs = new ConcurrentHashMap<>();
    private static final Map<Integer, String> shaders = new ConcurrentHashMap<>();
    private static final ThreadLocal<State> state = ThreadLocal.withInitial(State::new);

    private static volatile Boolean hostBgra;

    /** Between tests the GPU's objects go with the surfaces they were made for. */
    @Resetter
    public static void reset() {
        textures.clear();
        framebuffers.clear();
        programs.clear();
        shaders.clear();
    }

    /** Whether Bitmap.copyPixelsToBuffer gives B, G, R, A on this host. */
    private static boolean hostBgra() {
        if (hostBgra == null) {
            Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            probe.setPixel(0, 0, 0xff0000ff);
            ByteBuffer bytes = ByteBuffer.allocate(4);
            probe.copyPixelsToBuffer(bytes);
            hostBgra = bytes.get(0) == (byte) 0xff;
        }
        return hostBgra;
    }

    /** The calling thread's framebuffer 0 as a bitmap (top row first), null if it has none. */
    public static Bitmap copyDefaultFramebuffer() {
        Texture surface = state.get().surface;
        if (surface == null || surface.width <= 0 || surface.height <= 0) {
            return null;
        }
        int w = surface.width;
        int h = surface.height;
        int[] flipped = new int[w * h];
        for (int y = 0; y < h; y++) {
            System.arraycopy(surface.pixels, (h - 1 - y) * w, flipped, y * w, w);
        }
        return Bitmap.createBitmap(flipped, w, h, Bitmap.Config.ARGB_8888);
    }

    // ---- objects

    private static void gen(int n, int[] out, int offset) {
        for (int i = 0; i < n; i++) {
            out[offset + i] = ids.getAndIncrement();
        }
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textureIds, int offset) {
        gen(n, textureIds, offset);
        for (int i = 0; i < n; i++) {
            textures.put(textureIds[offset + i], new Texture());
        }
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textureIds, int offset) {
        for (int i = 0; i < n; i++) {
            textures.remove(textureIds[offset + i]);
        }
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebufferIds, int offset) {
        gen(n, framebufferIds, offset);
        for (int i = 0; i < n; i++) {
            framebuffers.put(framebufferIds[offset + i], 0);
        }
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] framebufferIds, int offset) {
        for (int i = 0; i < n; i++) {
            framebuffers.remove(framebufferIds[offset + i]);
        }
    }

    @Implementation
    protected static int glCreateShader(int type) {
        int id = ids.getAndIncrement();
        shaders.put(id, "");
        return id;
    }

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        shaders.put(shader, source == null ? "" : source);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        // Every query answers 1 whatever pname is, so compile status always reads as success; real
        // OpenGL ES returns the queried value and GL_FALSE for a failed compile.
        params[offset] = 1;
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static void glDeleteShader(int shader) {
        shaders.remove(shader);
    }

    @Implementation
    protected static int glCreateProgram() {
        int id = ids.getAndIncrement();
        programs.put(id, new Program());
        return id;
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        Program p = programs.get(program);
        String source = shaders.get(shader);
        if (p != null && source != null) {
            p.source.append(source).append('\n');
        }
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        // As for shaders, every program query gives 1, so link status reads as success whatever
        // the sources hold.
        params[offset] = 1;
    }

    @Implementation
    protected static void glDeleteProgram(int program) {
        programs.remove(program);
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        return location(program, name, true);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return location(program, name, false);
    }

    /** A name's index among the program's attributes or uniforms, in the order first asked for. */
    private static int location(int program, String name, boolean attribute) {
        Program p = programs.get(program);
        if (p == null) {
            return -1;
        }
        synchronized (p) {
            Map<String, Integer> names = attribute ? p.attributes : p.uniforms;
            Integer index = names.get(name);
            if (index == null) {
                index = names.size();
                names.put(name, index);
            }
            return index;
        }
    }

    // ---- binding state (per thread)

    @Implementation
    protected static void glUseProgram(int program) {
        state.get().program = program;
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        // Out-of-range units are clamped to 0..15 here, where real OpenGL ES raises
        // GL_INVALID_ENUM.
        state.get().activeUnit = Math.max(0, Math.min(15, texture - GLES20.GL_TEXTURE0));
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        State s = state.get();
        s.units[s.activeUnit][target == GLES20.GL_TEXTURE_2D ? 0 : 1] = texture;
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int framebuffer) {
        state.get().framebuffer = framebuffer;
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        // textarget and level are ignored, and only colour attachment 0 is recorded.
        int framebuffer = state.get().framebuffer;
        if (framebuffer != 0 && attachment == GLES20.GL_COLOR_ATTACHMENT0) {
            framebuffers.put(framebuffer, texture);
        }
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        state.get().viewport = new int[]{x, y, width, height};
    }

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        state.get().clearColor = argb(alpha, red, green, blue);
    }

    @Implementation
    protected static void glEnable(int cap) {
        // Only GL_BLEND is tracked; depth test, scissor and every other capability are ignored.
        if (cap == GLES20.GL_BLEND) {
            state.get().blend = true;
        }
    }

    @Implementation
    protected static void glDisable(int cap) {
        if (cap == GLES20.GL_BLEND) {
            state.get().blend = false;
        }
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
        Program p = programs.get(state.get().program);
        if (p != null) {
            p.values.put(location, x);
        }
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        Program p = programs.get(state.get().program);
        if (p != null && value != null) {
            // count and transpose are ignored: only the first matrix is kept, as given.
            float[] m = new float[16];
            System.arraycopy(value, offset, m, 0, 16);
            p.values.put(location, m);
        }
    }

    @Implementation
    protected static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {
        // Only tightly packed two-component float arrays are recorded; other layouts, which real
        // OpenGL ES accepts, are dropped.
        if (ptr instanceof FloatBuffer && size == 2 && stride == 0) {
            state.get().pointers.put(indx, ((FloatBuffer) ptr).duplicate());
        }
    }

    // ---- pixels

    /** The texture bound to the current thread's framebuffer, or its framebuffer 0 surface. */
    private static Texture target(State s, boolean forDraw) {
        if (s.framebuffer != 0) {
            Integer texture = framebuffers.get(s.framebuffer);
            return texture == null ? null : textures.get(texture);
        }
        // Framebuffer 0 is sized from the viewport's far corner, not from an EGL surface: viewport
        // (0, 0, 640, 480) gives 640 by 480, and a draw after the viewport changes size starts
        // over on a fresh transparent surface.
        int w = s.viewport[0] + s.viewport[2];
        int h = s.viewport[1] + s.viewport[3];
        if (forDraw && (s.surface == null || s.surface.width != w || s.surface.height != h)) {
            s.surface = new Texture();
            s.surface.allocate(w, h, GLES20.GL_RGBA);
        }
        return s.surface;
    }

    private static Texture bound(State s, int target) {
        return textures.get(s.units[s.activeUnit][target == GLES20.GL_TEXTURE_2D ? 0 : 1]);
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                                       int border, int format, int type, Buffer pixels) {
        Texture texture = bound(state.get(), target);
        // Levels other than 0 are dropped, and internalformat and type are ignored; the texel
        // layout comes from format alone.
        if (texture == null || level != 0) {
            return;
        }
        texture.allocate(width, height, format);
        if (pixels != null) {
            upload(texture, 0, 0, width, height, format, pixels);
        } else {
            java.util.Arrays.fill(texture.pixels, 0);
        }
    }

    @Implementation
    protected static void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height,
                                          int format, int type, Buffer pixels) {
        Texture texture = bound(state.get(), target);
        if (texture != null && level == 0 && pixels != null) {
            upload(texture, xoffset, yoffset, width, height, format, pixels);
        }
    }

    private static void upload(Texture texture, int x0, int y0, int width, int height, int format, Buffer pixels) {
        ByteBuffer bytes = (ByteBuffer) pixels;
        int at = bytes.position();
        boolean bgra = format == GLES20.GL_RGBA && hostBgra();
        int channels = format == GLES20.GL_RGBA ? 4 : format == GLES20.GL_RGB ? 3
                : format == GLES20.GL_LUMINANCE_ALPHA ? 2 : 1;
        for (int y = 0; y < height; y++) {
            int row = (y0 + y) * texture.width + x0;
            for (int x = 0; x < width; x++, at += channels) {
                if (at + channels > bytes.limit() || y0 + y >= texture.height || x0 + x >= texture.width) {
                    continue;
                }
                int a = bytes.get(at) & 0xff;
                int color;
                if (channels == 4 || channels == 3) {
                    int alpha = channels == 4 ? bytes.get(at + 3) & 0xff : 0xff;
                    int c = bytes.get(at + 2) & 0xff;
                    color = alpha << 24 | (bgra ? c << 16 | a : a << 16 | c) | (bytes.get(at + 1) & 0xff) << 8;
                } else {
                    int alpha = channels == 2 ? bytes.get(at + 1) & 0xff : 0xff;
                    color = alpha << 24 | a << 16 | a << 8 | a;
                }
                texture.pixels[row + x] = color;
            }
        }
    }

    /** Uploads a bitmap's pixels (top row first) to the bound texture, as GLUtils does. */
    static void uploadBitmap(int target, int xoffset, int yoffset, Bitmap bitmap, boolean allocate) {
        Texture texture = bound(state.get(), target);
        if (texture == null || bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (allocate) {
            texture.allocate(w, h, GLES20.GL_RGBA);
        }
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        for (int y = 0; y < h && yoffset + y < texture.height; y++) {
            int n = Math.min(w, texture.width - xoffset);
            if (n > 0) {
                System.arraycopy(argb, y * w, texture.pixels, (yoffset + y) * texture.width + xoffset, n);
            }
        }
    }

    @Implementation
    protected static void glClear(int mask) {
        State s = state.get();
        Texture t = target(s, true);
        if (t != null && (mask & GLES20.GL_COLOR_BUFFER_BIT) != 0) {
            java.util.Arrays.fill(t.pixels, s.clearColor);
        }
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        Texture t = target(state.get(), false);
        if (t == null || !(pixels instanceof ByteBuffer)) {
            return;
        }
        ByteBuffer out = (ByteBuffer) pixels;
        int at = out.position();
        // Writes four bytes per pixel whatever format and type request, in the host Bitmap's byte
        // order: on a BGRA host, opaque red 0xffff0000 comes out as 00 00 ff ff, where real OpenGL
        // ES with GL_RGBA gives ff 00 00 ff.
        int first = hostBgra() ? 0 : 16;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++, at += 4) {
                int sx = x + col;
                int sy = y + row;
                int c = sx >= 0 && sy >= 0 && sx < t.width && sy < t.height ? t.pixels[sy * t.width + sx] : 0;
                if (at + 4 <= out.limit()) {
                    out.put(at, (byte) (c >> first));
                    out.put(at + 1, (byte) (c >> 8));
                    out.put(at + 2, (byte) (c >> (16 - first)));
                    out.put(at + 3, (byte) (c >>> 24));
                }
            }
        }
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        int[] order = new int[count];
        for (int i = 0; i < count; i++) {
            order[i] = first + i;
        }
        draw(mode, order);
    }

    /**
     * A draw is honoured only when the program has a sampler with a bound texture, plus attributes
     * named with position and coord; otherwise the target is left unchanged.
     */
    private static void draw(int mode, int[] order) {
        State s = state.get();
        Program p = programs.get(s.program);
        if (p == null || order.length < 3) {
            return;
        }
        Texture dst = target(s, true);
        if (dst == null) {
            return;
        }
        // the samplers' textures, their units from glUniform1i (default 0)
        String source = p.source.toString();
        java.util.Set<String> samplerNames = p.samplers();
        Texture[] samplers = new Texture[2];
        int count = 0;
        float[] matrix = null;
        synchronized (p) {
            for (Map.Entry<String, Integer> u : p.uniforms.entrySet()) {
                Object value = p.values.get(u.getValue());
                if (samplerNames.contains(u.getKey()) && count < 2) {
                    int unit = value instanceof Integer ? (Integer) value : 0;
                    int id = s.units[Math.max(0, Math.min(15, unit))][source.contains("samplerExternalOES") ? 1 : 0];
                    if (id == 0) {
                        id = s.units[Math.max(0, Math.min(15, unit))][source.contains("samplerExternalOES") ? 0 : 1];
                    }
                    Texture t = textures.get(id);
                    if (t != null && t.width > 0) {
                        samplers[count++] = t;
                    }
                } else if (value instanceof float[] && u.getKey().toLowerCase().contains("tex")) {
                    matrix = (float[]) value;
                }
            }
        }
        if (count == 0) {
            return;
        }
        Texture y = samplers[0];
        Texture vu = null;
        // Two samplers are treated as NV21 from their texture formats alone, whatever the fragment
        // shader computes, and converted with fixed coefficients.
        if (count == 2 && (samplers[0].format == GLES20.GL_LUMINANCE_ALPHA) != (samplers[1].format == GLES20.GL_LUMINANCE_ALPHA)) {
            // a YUV program: the luminance plane and the interleaved VU plane (NV21), either order
            boolean firstIsVu = samplers[0].format == GLES20.GL_LUMINANCE_ALPHA;
            y = firstIsVu ? samplers[1] : samplers[0];
            vu = firstIsVu ? samplers[0] : samplers[1];
        }
        int positionIndex = -1;
        int coordIndex = -1;
        synchronized (p) {
            for (Map.Entry<String, Integer> a : p.attributes.entrySet()) {
                String name = a.getKey().toLowerCase();
                if (name.contains("position")) {
                    positionIndex = a.getValue();
                } else if (name.contains("coord")) {
                    coordIndex = a.getValue();
                }
            }
        }
        FloatBuffer positions = s.pointers.get(positionIndex);
        FloatBuffer coords = s.pointers.get(coordIndex);
        if (positions == null || coords == null) {
            return;
        }
        int n = order.length;
        float[] px = new float[n];
        float[] py = new float[n];
        float[] ts = new float[n];
        float[] tt = new float[n];
        int[] vp = s.viewport;
        for (int i = 0; i < n; i++) {
            int at = positions.position() + 2 * order[i];
            int coordAt = coords.position() + 2 * order[i];
            if (at + 1 >= positions.limit() || coordAt + 1 >= coords.limit()) {
                return;
            }
            px[i] = vp[0] + (positions.get(at) + 1f) * 0.5f * vp[2];
            py[i] = vp[1] + (positions.get(at + 1) + 1f) * 0.5f * vp[3];
            float cs = coords.get(coordAt);
            float ct = coords.get(coordAt + 1);
            if (matrix != null) {
                ts[i] = matrix[0] * cs + matrix[4] * ct + matrix[12];
                tt[i] = matrix[1] * cs + matrix[5] * ct + matrix[13];
            } else {
                ts[i] = cs;
                tt[i] = ct;
            }
        }
        int triangles = mode == GLES20.GL_TRIANGLES ? n / 3 : n - 2;
        for (int k = 0; k < triangles; k++) {
            int a;
            int b;
            int c;
            if (mode == GLES20.GL_TRIANGLES) {
                a = 3 * k;
                b = 3 * k + 1;
                c = 3 * k + 2;
            } else if (mode == GLES20.GL_TRIANGLE_FAN) {
                a = 0;
                b = k + 1;
                c = k + 2;
            } else {
                a = k;
                b = k + 1;
                c = k + 2;
            }
            triangle(s, dst, y, vu, px, py, ts, tt, a, b, c);
        }
    }

    private static void triangle(State s, Texture dst, Texture src, Texture vu, float[] px, float[] py,
                                 float[] ts, float[] tt, int a, int b, int c) {
        float area = (px[b] - px[a]) * (py[c] - py[a]) - (px[c] - px[a]) * (py[b] - py[a]);
        if (Math.abs(area) < 1e-6f) {
            return;
        }
        int[] vp = s.viewport;
        int x0 = Math.max(Math.max(0, vp[0]), (int) Math.floor(Math.min(px[a], Math.min(px[b], px[c]))));
        int x1 = Math.min(Math.min(dst.width, vp[0] + vp[2]), (int) Math.ceil(Math.max(px[a], Math.max(px[b], px[c]))));
        int y0 = Math.max(Math.max(0, vp[1]), (int) Math.floor(Math.min(py[a], Math.min(py[b], py[c]))));
        int y1 = Math.min(Math.min(dst.height, vp[1] + vp[3]), (int) Math.ceil(Math.max(py[a], Math.max(py[b], py[c]))));
        for (int y = y0; y < y1; y++) {
            float cy = y + 0.5f;
            for (int x = x0; x < x1; x++) {
                float cx = x + 0.5f;
                float wa = ((px[b] - cx) * (py[c] - cy) - (px[c] - cx) * (py[b] - cy)) / area;
                float wb = ((px[c] - cx) * (py[a] - cy) - (px[a] - cx) * (py[c] - cy)) / area;
                float wc = 1f - wa - wb;
                if (wa < -1e-5f || wb < -1e-5f || wc < -1e-5f) {
                    continue;
                }
                float sCoord = wa * ts[a] + wb * ts[b] + wc * ts[c];
                float tCoord = wa * tt[a] + wb * tt[b] + wc * tt[c];
                int color = sample(src, sCoord, tCoord);
                if (vu != null) {
                    int uv = sample(vu, sCoord, tCoord);
                    float lum = ((color >> 16) & 0xff) / 255f;
                    float u = ((uv >>> 24) & 0xff) / 255f - 0.5f;
                    float v = ((uv >> 16) & 0xff) / 255f - 0.5f;
                    color = argb(1f, lum + 1.370705f * v, lum - 0.337633f * u - 0.698001f * v, lum + 1.732446f * u);
                }
                int index = y * dst.width + x;
                if (s.blend) {
                    color = over(color, dst.pixels[index]);
                }
                dst.pixels[index] = color;
            }
        }
    }

    /**
     * Always takes the nearest texel, clamped to the edge, without consulting any filtering or
     * wrap mode.
     */
    private static int sample(Texture t, float s, float tc) {
        int x = Math.max(0, Math.min(t.width - 1, (int) Math.floor(s * t.width)));
        int y = Math.max(0, Math.min(t.height - 1, (int) Math.floor(tc * t.height)));
        return t.pixels[y * t.width + x];
    }

    /**
     * Blending is always source alpha over destination, with the result forced opaque; no blend
     * function is consulted.
     */
    private static int over(int src, int dst) {
        int alpha = src >>> 24;
        int r = (((src >> 16) & 0xff) * alpha + ((dst >> 16) & 0xff) * (255 - alpha)) / 255;
        int g = (((src >> 8) & 0xff) * alpha + ((dst >> 8) & 0xff) * (255 - alpha)) / 255;
        int b = ((src & 0xff) * alpha + (dst & 0xff) * (255 - alpha)) / 255;
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    private static int argb(float a, float r, float g, float b) {
        return channel(a) << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255f)));
    }
}

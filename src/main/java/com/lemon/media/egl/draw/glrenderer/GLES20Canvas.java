/*
 * Maps pixel rectangles to clip space through a canvas matrix and draws each texture as a
 * four-vertex triangle strip, using one of two programs chosen by whether the texture is external
 * (OES). The programs are linked on first use and kept until release, so calls must run where the
 * linking GL context is current. setSize must come before drawing, since the mapping divides by
 * the canvas size. save and restore keep a stack of copies of the canvas matrix.
 */
package com.lemon.media.egl.draw.glrenderer;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;

/**
 * Draws textures as quads with GLES 2 on the current surface; (0, 0) is the top-left corner.
 */
public class GLES20Canvas implements GLCanvas {
    private static final String VERTEX = "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vCoord;\n"
            + "void main() {\n  gl_Position = aPosition;\n  vCoord = (uTexMatrix * aTextureCoord).xy;\n}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\nvarying vec2 vCoord;\n"
            + "uniform sampler2D uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vCoord);\n}\n";
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vCoord;\n"
            + "uniform samplerExternalOES uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vCoord);\n}\n";

    /**
     * Clip-space corners of the rect being drawn, refilled on each draw.
     */
    private final FloatBuffer quad;
    /**
     * Fixed texture coordinates, one pair per corner in the same order as the quad.
     */
    private final FloatBuffer coords;
    private final float[] corner = new float[8];
    /**
     * Canvas matrix applied to rect corners in pixel space; setSize resets it to identity.
     */
    private float[] matrix = new float[16];
    private final ArrayDeque<float[]> saved = new ArrayDeque<>();
    private int program2d;
    private int programOes;
    private int width;
    private int height;

    public GLES20Canvas() {
        // Texture (0, 0) is the texture's first row, drawn at the bottom of the surface as GL does.
        float[] texture = {0, 0, 1, 0, 0, 1, 1, 1};
        // Direct buffers in native order, since GL reads vertex arrays from native memory.
        coords = ByteBuffer.allocateDirect(texture.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        coords.put(texture).position(0);
        quad = ByteBuffer.allocateDirect(texture.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        Matrix.setIdentityM(matrix, 0);
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        Matrix.setIdentityM(matrix, 0);
    }

    @Override
    public void drawTexture(BasicTexture texture, int x, int y, int width, int height) {
        // An identity texture matrix samples the whole texture unchanged.
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        drawTexture(texture, identity, x, y, width, height);
    }

    @Override
    public void drawTexture(BasicTexture texture, float[] textureMatrix, int x, int y, int width, int height) {
        // Nothing is drawn for a null texture, one with no id to bind, or an empty rect.
        if (texture == null || !texture.onBind() || width <= 0 || height <= 0) {
            return;
        }
        int program = texture.isExternal() ? oesProgram() : program2d();
        GLES20.glUseProgram(program);
        // The rect's corners (bottom-left, bottom-right, top-left, top-right) through the canvas
        // matrix, from canvas pixels (origin top-left) to clip space.
        float[] point = new float[4];
        float[] at = new float[4];
        // Example on a 1080 x 1920 canvas: rect x 270, y 480, size 540 x 960 gives bottom-left
        // (270, 1440), mapped to 2*270/1080-1 = -0.5 and 1-2*1440/1920 = -0.5; the full-canvas
        // rect maps to -1..1.
        for (int i = 0; i < 4; i++) {
            point[0] = x + (i % 2) * width;
            point[1] = y + (i < 2 ? height : 0);
            point[3] = 1;
            Matrix.multiplyMV(at, 0, matrix, 0, point, 0);
            corner[2 * i] = 2f * at[0] / this.width - 1f;
            corner[2 * i + 1] = 1f - 2f * at[1] / this.height;
        }
        // position(0) so GL reads the corners from the start of the buffer.
        quad.put(corner).position(0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, textureMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(texture.getTarget(), texture.getId());
        // The sampler reads texture unit 0, the unit bound above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // Unbinding leaves no texture bound on unit 0 for later GL work.
        GLES20.glBindTexture(texture.getTarget(), 0);
    }

    private int program2d() {
        // 0 marks a program not yet linked; release resets to 0, so the next draw links again.
        if (program2d == 0) {
            program2d = link(FRAGMENT_2D);
        }
        return program2d;
    }

    private int oesProgram() {
        if (programOes == 0) {
            programOes = link(FRAGMENT_OES);
        }
        return programOes;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static int link(String fragment) {
        int program = GLES20.glCreateProgram();
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Deleting attached shaders only flags them; GL frees them with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    @Override
    public void save() {
        // A copy is pushed so later changes to matrix leave the saved one intact.
        saved.push(matrix.clone());
    }

    @Override
    public void restore() {
        // restore with nothing saved keeps the current matrix.
        if (!saved.isEmpty()) {
            matrix = saved.pop();
        }
    }

    @Override
    public void release() {
        if (program2d != 0) {
            GLES20.glDeleteProgram(program2d);
        }
        if (programOes != 0) {
            GLES20.glDeleteProgram(programOes);
        }
        program2d = 0;
        programOes = 0;
    }
}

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
    private static final String VERTEX = "uniform mat4 uMvp;\nuniform mat4 uTex;\n"
            + "attribute vec4 aPosition;\nvarying vec2 vCoord;\n"
            + "void main() {\n  gl_Position = uMvp * aPosition;\n  vCoord = (uTex * aPosition).xy;\n}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\nvarying vec2 vCoord;\n"
            + "uniform sampler2D uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vCoord);\n}\n";
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vCoord;\n"
            + "uniform samplerExternalOES uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vCoord);\n}\n";

    private final FloatBuffer quad;
    private final float[] projection = new float[16];
    private final float[] mvp = new float[16];
    private float[] matrix = new float[16];
    private final ArrayDeque<float[]> saved = new ArrayDeque<>();
    private int program2d;
    private int programOes;
    private int width;
    private int height;

    public GLES20Canvas() {
        float[] coords = {0, 0, 1, 0, 0, 1, 1, 1};
        quad = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(coords).position(0);
        Matrix.setIdentityM(matrix, 0);
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        Matrix.orthoM(projection, 0, 0, width, height, 0, -1, 1);
        Matrix.setIdentityM(matrix, 0);
    }

    @Override
    public void drawTexture(BasicTexture texture, int x, int y, int width, int height) {
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        drawTexture(texture, identity, x, y, width, height);
    }

    @Override
    public void drawTexture(BasicTexture texture, float[] textureMatrix, int x, int y, int width, int height) {
        if (texture == null || !texture.onBind() || width <= 0 || height <= 0) {
            return;
        }
        int program = texture.isExternal() ? oesProgram() : program2d();
        GLES20.glUseProgram(program);
        float[] model = matrix.clone();
        Matrix.translateM(model, 0, x, y, 0);
        Matrix.scaleM(model, 0, width, height, 1);
        Matrix.multiplyMM(mvp, 0, projection, 0, model, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, textureMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(texture.getTarget(), texture.getId());
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glBindTexture(texture.getTarget(), 0);
    }

    private int program2d() {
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
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    @Override
    public void save() {
        saved.push(matrix.clone());
    }

    @Override
    public void restore() {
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

/*
 * Draws a fixed image, from a resource or a bitmap, onto each video frame at a spot chosen by
 * Android Gravity inside a rectangle the size of the video. setGravity and setSize both recompute
 * drawRect, so they work in either order, and draw just puts the texture into that rectangle.
 */
package com.lemon.media.egl.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;

import com.lemon.media.egl.draw.glrenderer.BitmapTexture;
import com.lemon.media.egl.draw.glrenderer.GLCanvas;
import com.lemon.media.egl.draw.glrenderer.ResourceTexture;
import com.lemon.media.egl.draw.glrenderer.UploadedTexture;

/**
 * 视频上水印
 */
public class VideoDecorationFilter implements IVideoFilter {

	/** 视频底框的容器 */
	private Rect containerRect = new Rect();
	/** 视频底框的绘制位置 */
	private Rect drawRect = new Rect();
	/** 底框 */
	private UploadedTexture texture;

	/** 底框的对齐方式 */
	private int gravity;
	/** 底框绘制位置的偏移量 */
	private int offsetX, offsetY;


	private int containerWidth;
	private int containerHeight;

	public VideoDecorationFilter(Context context, int resourceId) {
		texture = new ResourceTexture(context, resourceId);
	}

	public VideoDecorationFilter(Bitmap bitmap) {
		texture = new BitmapTexture(bitmap);
		texture.setOpaque(false);
	}

	public void setGravity(int gravity, int offsetX, int offsetY) {
		this.gravity = gravity;
		this.offsetX = offsetX;
		this.offsetY = offsetY;

		// 计算底框的绘制位置
		Gravity.apply(this.gravity, texture.getWidth(), texture.getHeight(), containerRect,
				this.offsetX, this.offsetY, drawRect);
	}

	@Override
	public void init() {

	}

	@Override
	public void setSize(int width, int height) {
		containerWidth = width;
		containerHeight = height;

		// The container's left and top stay 0, so it covers the whole frame; e.g. RIGHT|BOTTOM
		// with a 100x50 texture in 640x480 and offsets 10,10 gives drawRect left 530, top 420.
		containerRect.right = width;
		containerRect.bottom = height;
		// 计算底框的绘制位置
		Gravity.apply(gravity, texture.getWidth(), texture.getHeight(), containerRect, offsetX, offsetY, drawRect);
	}

	@Override
	public void draw(GLCanvas canvas) {
		canvas.drawTexture(texture, drawRect.left, drawRect.top, drawRect.width(), drawRect.height());
	}

	@Override
	public void destroy() {

	}
}

package com.lemon.media.egl.filter;

import com.lemon.media.egl.draw.glrenderer.GLCanvas;

/**
 * 视频特效处理接口
 */

public interface IVideoFilter {
	//初始化
	void init();
	//设置视频尺寸
	void setSize(int width, int height);
	//绘制
	void draw(GLCanvas canvas);
	//销毁
	void destroy();
}

package com.lm.fucamera.display;

import com.lm.fucamera.render.IFuCamFrameRender;

/**
 * 定义截屏功能的参数
 */
public interface IFuCamCaptureProcessor
{

    /**
     * 画面渲染器（如overlay）
     * @return 返回为null表示不处理
     */
    IFuCamFrameRender createPreviewRender(ExtraInfo extraInfo);

    /**
     * 画面渲染器（如overlay）
     * @return 返回为null表示不处理
     */
    IFuCamFrameRender createCaptureRender(ExtraInfo extraInfo);


    /**
     * 截屏返回尺寸
     * @param extraInfo 尺寸信息
     * @return 返回截屏尺寸
     */
    int[] getOutputSizes(ExtraInfo extraInfo);

    /**
     * Sizes passed to the processor: out is the capture output, preview is the input frame.
     */
    class ExtraInfo {
        public int outWidth;// 输出尺寸
        public int outHeight;// 输出尺寸
        public int previewWidth;// 输入尺寸
        public int previewHeight;// 输入尺寸
        public boolean mirror;
    }
}

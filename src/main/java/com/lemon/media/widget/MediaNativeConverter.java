package com.lemon.media.widget;

import com.lemon.media.data.FrameInfo;

/**
 * Android平台NativeMedia接口
 *
 */

public class MediaNativeConverter {

	/**
	 * 音频转换
	 *
	 * @param inputFormat 输入音频格式
	 * @param inputSampleRate 输入音频采样率
	 * @param inputChannel 输入音频通道数
	 * @param outputFormat 输出音频格式
	 * @param outputSampleRate 输出音频采样率
	 * @param outputChannel 输出音频通道数
	 *
	 * @return 返回创建成功的接口
	 */
	public static native long createAudioConverterContext(int inputFormat, int inputSampleRate, int inputChannel,
														  int outputFormat, int outputSampleRate, int outputChannel);


	/**
	 * Takes a handle from createAudioConverterContext. Release it once, after the last
	 * convertAudio.
	 */
	public static native void releaseAudioConverterContext(long context);
	/**
	 * inputSize is the number of bytes of inputBuffer to convert.
	 */
	public static native int convertAudio(long context, byte[] inputBuffer, int inputSize, FrameInfo frameInfo);

	/**
	 * 视频转换
	 *
	 * @param inputFormat 输入视频格式
	 * @param inputWidth 输入视频宽
	 * @param inputHeight 输入视频高
	 * @param outputFormat 输出视频格式
	 * @param outputWidth 输出视频宽
	 * @param outputHeight 输出视频高
	 * @return 返回创建成功的接口
	 */
	public static native long createVideoConverterContext(int inputFormat, int inputWidth, int inputHeight,
														  int outputFormat, int outputWidth, int outputHeight);
	/**
	 * Releases a handle from createVideoConverterContext. The handle must not be used afterwards.
	 */
	public static native void releaseVideoConverterContext(long context);
	/**
	 * 视频转换
	 *
	 * @param context 转化接口
	 * @param srcData 视频原始数据
	 * @param srcStride 视频原始数据步长
	 * @param dstData 输出数据
	 * @param dstStrides 输出数据步长
	 */
	public static native void convertVideo(long context, byte[] srcData, int[]srcStride, byte[] dstData, int[] dstStrides);
}

package com.lm.cvlib.jni;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.lm.cvlib.common.TTClusterArgument;
import com.lm.cvlib.common.TTDetectResult;
import com.lm.cvlib.common.TTFaceCluster;
import com.lm.cvlib.utils.CvlibLog;

import java.nio.ByteBuffer;

/**
 * Binds the native methods only and keeps no Java state, so any new instance can reach the native
 * side.
 */
public class LMDetector
{

	static {
		// A load failure is only logged, so the class still initializes and any later native call
		// fails with UnsatisfiedLinkError.
		try{
			System.loadLibrary("beautyengine");
			System.loadLibrary("cvlib");
			CvlibLog.i("LMDetector", "load cvlib");
		} catch(Throwable e){
			CvlibLog.e("LMDetector", "load so error", e);
		}
	}

	// lm sensor type
	public static final int LM_IMU_ACC = 0X01;         //加速度计
	/**
	 * These codes go in updateSLAMImuData's aSensorType and say which array argument carries the
	 * sample.
	 */
	public static final int LM_IMU_GYR = 0X02;         //陀螺仪
	public static final int LM_IMU_GRA = 0X03;         //重力感应
	public static final int LM_IMU_ORI = 0X04;         //方向

	/** 创建相应的检测实例
	 *  @param detectInstances [out] 返回CvLib检测实例句柄
	 *  @param aFilter         [in] 滤波开关
	 *  @return                返回0表示成功，小于0表示失败
	 */
	public native int createInstance(long[] detectInstances, boolean aFilter);

	/** 销毁相应的检测实例
	 *  @param detectInstance   [in] 待销毁实例
	 *  @return                 返回0表示成功，小于0表示失败
	 */
	public native int destroyInstance(long detectInstance);

	/** 增加检测实例的检测能力
	 *  @param detectInstance 	[in] CvLibDetection实例，可接受多路视频传入
	 *  @param aAbilty			[in] 检测的能力类型
	 *	@param aTask			[in] 检测的配置参数
	 *  @return					返回0表示成功，其他表示失败
	 */
	public native int addDetection(long detectInstance, int aAbilty, LMSetupParam aTask);

	/** 减少检测实例的检测能力
	 *  @param detectInstance   [in] CvLibDetection实例，可接受多路视频传入
	 *  @param aAbilty			[in] 检测的能力类型
	 *  @return					返回0表示成功，其他表示失败
	 */
	public native int removeDetection(long detectInstance, int aAbilty);

	/**查看检测实例具有哪些检测能力
	 *  @param detectInstance   [in] CvLibDetection实例，可接受多路视频传入
	 *  @param aAbility			[in] 检测的能力类型
	 *  @return					返回0表示成功，其他表示失败
	 */
	public native int hasAbility(long detectInstance, int aAbility, boolean[] ret);

	/** 增加对追踪类型的支持
	 *  @param detectInstance	[in] CvLibDetection实例，可接受多路视频传入
	 *  @param aConfigTypes		[in] 配置需要增加的追踪类型
	 *  @return					返回0表示成功，其他表示失败
	 */
	public native int setTrackingConfig(long detectInstance, int []aConfigTypes);


	/** 查看是否具有此追踪类型的能力
	 *  @param detectInstance	[in] CvLibDetection实例，可接受多路视频传入
	 *  @param aType			[in] 需要查看的追踪类型
	 *  @return					返回0表示成功，其他表示失败
	 */
	public native int hasTrackingConfig(long detectInstance, int aType, boolean [] isFound);

	/** setParamDynamic 设置动态参数值
	 *  @param detectInstance	[in] CvLibDetection实例，可接受多路视频传入
	 *  @param aType			[in] 参数的类型
	 *  @param aValue			[in] 参数值
	 *  @return					返回0表示成功，其他表示失败
	 */
	public native int setParamDynamic(long detectInstance, int aType, float aValue);



	/**
	 * ImuManager passes one non-null array per call, the one that matches aSensorType. Timestamp
	 * is in seconds. The rotate array holds a 3x3 matrix of 9 floats.
	 */
	public native void updateSLAMImuData(long detectInstance,
										 float acce[],
										 float gyro[],
										 float gravty[],
										 float rotate[],
										 int aSensorType, double timestamp);
	public native int updateSlamLocation(float pitch, float yaw);

    /**
     * The native side fills result. cvResultHandle must later be released through destroyLMResult,
     * and TTDetectResult.finalize does that if it is still nonzero.
     */
    public native int doDetectWithByte(TTDetectResult result,
                                       long detectInstance,
                                       byte image[],
                                       int width,
                                       int height,
                                       int pixelFormat,
                                       int rotateType,
                                       double timestamp);

    public native int doDetectWithBuffer(TTDetectResult detectresult,
                                         long detectInstance,
                                         ByteBuffer image,
                                         int width,
                                         int height,
                                         int pixelFormat,
                                         int rotateType,
                                         double timestamp);

    /**
     * Same contract as doDetectWithByte, but size and format come from the Bitmap.
     */
    public native int doDetectWithBitmap(TTDetectResult detectresult,
                                         long detectInstance,
										 Bitmap bitmap,
                                         int aMaxFace,
                                         double timestamp);
	/**销毁检测结果
	 */
	public native int destroyLMResult(long cvImageHandle);


    public native int  setModelPath(int ability, String path);


	// cluster
	public native int runFaceCluster(float features[], int count, TTFaceCluster clusterResult);
	//全量聚类
	public native int runFaceCluster(long cvResultHandle, TTFaceCluster clusterResult);
	//增量聚类
	public native boolean runFaceIncrementallyCluster(float lastFeatures[], int lastCount, SparseArray<int[]> lastClusterResult,
													  float nowFeatures[], int nowCount, SparseArray<int[]> newClusterResult);
	/**
	 * The argument's fields are read natively, so their names and types must not change.
	 */
	public native void setClusterArgument(TTClusterArgument arg);
}

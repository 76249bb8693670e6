/*
 * Feeds Android motion-sensor readings into a native detection instance identified by a handle.
 * The constructor looks up the default gyroscope, accelerometer, gravity and game rotation vector
 * sensors so the has* queries can report which exist. start() looks them up again, registers this
 * listener at the fastest rate for each one present and sets mStart; stop() clears mStart, then
 * unregisters and nulls each sensor. onSensorChanged turns each event into one updateSLAMImuData
 * call with a timestamp in seconds.
 */
package com.lm.cvlib.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lm.cvlib.jni.LMDetector;

public class ImuManager implements SensorEventListener {

    /**
     * Gates onSensorChanged, so events that arrive before start() or after stop() are dropped.
     */
    private boolean mStart = false;
    private LMDetector mDetector;

    private SensorManager mSensorManager;
    /**
     * Native instance handle, passed unchanged on every updateSLAMImuData call.
     */
    private long mHandle;
    private Sensor mGyroscopeSensor;
    private Sensor mAcceleratorSeneor;
    private Sensor mGravitySensor;
    private Sensor mRotationVectorSensor;
    /**
     * A sensor missing on the device stays null, which is what the has* methods test.
     */
    public ImuManager(Context context, long aHandle){
        mDetector = new LMDetector();
        mHandle = aHandle;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        mAcceleratorSeneor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mGravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
    }

    public boolean hasGyroscopeSensor(){
        return mGyroscopeSensor != null;
    }

    public boolean hasAcceleratorSeneor(){
        return mAcceleratorSeneor != null;
    }
    public boolean hasGravitySensor(){
        return mGravitySensor != null;
    }

    public boolean hasRotationVectorSensor(){
        return mRotationVectorSensor != null;
    }

    public void start()
    {
        mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        mAcceleratorSeneor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mGravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        // A throw from any registration skips the registrations after it, yet mStart is still set
        // below.
        try
        {
            if (mAcceleratorSeneor != null)
            {
                mSensorManager.registerListener(this, mAcceleratorSeneor, SensorManager.SENSOR_DELAY_FASTEST);
            }

            if (mGyroscopeSensor != null)
            {
                mSensorManager.registerListener(this, mGyroscopeSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }

            if (mGravitySensor != null)
            {
                mSensorManager.registerListener(this, mGravitySensor, SensorManager.SENSOR_DELAY_FASTEST);
            }

            if (mRotationVectorSensor != null)
            {
                mSensorManager.registerListener(this, mRotationVectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Throwable e)
        {
            CvlibLog.e("ImuManager", "registerListener fail", e);
        }
        mStart = true;

    }

    public void stop()
    {
        mStart = false;
        // Each sensor is unregistered in its own try block, so a failure on one does not keep the
        // others registered.
        try
        {
            if (mAcceleratorSeneor != null)
            {
                mSensorManager.unregisterListener(this, mAcceleratorSeneor);
                // The sensor is nulled here, and a later start() looks it up again, so this
                // instance can be restarted.
                mAcceleratorSeneor = null;
            }
        } catch (Throwable ex)
        {
        }

        try
        {
            if (mGyroscopeSensor != null)
            {
                mSensorManager.unregisterListener(this, mGyroscopeSensor);
                mGyroscopeSensor = null;
            }
        } catch (Throwable ex)
        {
        }
        try
        {
            if (mGravitySensor != null)
            {
                mSensorManager.unregisterListener(this, mGravitySensor);
                mGravitySensor = null;
            }
        } catch (Throwable ex)
        {
        }
        try
        {
            if (mRotationVectorSensor != null)
            {
                mSensorManager.unregisterListener(this, mRotationVectorSensor);
                mRotationVectorSensor = null;
            }
        } catch (Throwable ex)
        {
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Events already queued when stop() cleared the flag end here.
        if (!mStart)
        {
            return;
        }

        // SensorEvent.timestamp is in nanoseconds; the division by 1e9 below gives seconds, e.g.
        // 2500000000 ns becomes 2.5.
        long times = event.timestamp;
        float   values[] = null;
        int     type = event.sensor.getType();

        // Each case fills only the argument slot for its sensor, passes null in the other three,
        // and tags the call with the matching LM_IMU_* constant.
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
                // Only the x, y and z components are copied into a new array.
                values = new float[] { event.values[0], event.values[1], event.values[2] };
                if (mStart)
                {
                    mDetector.updateSLAMImuData(mHandle, values, null, null, null, LMDetector.LM_IMU_ACC, times / 1000000000.0);
                }
                break;

            case Sensor.TYPE_GYROSCOPE:
                values = new float[] { event.values[0], event.values[1], event.values[2] };
                if (mStart)
                {
                    mDetector.updateSLAMImuData(mHandle, null, values, null, null, LMDetector.LM_IMU_GYR, times / 1000000000.0);
                }
                break;
            case Sensor.TYPE_GRAVITY:
                values = new float[] { event.values[0], event.values[1], event.values[2]};
                if (mStart)
                {
                    mDetector.updateSLAMImuData(mHandle, null, null, values, null, LMDetector.LM_IMU_GRA, times / 1000000000.0);
                }
                break;
            case Sensor.TYPE_GAME_ROTATION_VECTOR:
                // The rotation vector is converted into a 3×3 rotation matrix of nine floats,
                // which is passed in the rotate slot.
                float[] matrix = new float[9];
                SensorManager.getRotationMatrixFromVector(matrix, event.values);

                if (mStart)
                {
                    mDetector.updateSLAMImuData(mHandle, null, null, null, matrix, LMDetector.LM_IMU_ORI, times / 1000000000.0);
                }
                break;
            // Events from any other sensor type are ignored.
            default:
                break;
        }
    }

    /**
     * Accuracy changes are ignored; only readings are forwarded.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

}

package com.brivolix.shakemoment.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;

import com.base.utility.LogCat;

/**
 * 加速度传感器摇一摇监听。isSensoron 为 true 且 handler 不为空时，摇动一次向 handler 发送 SHAKE 消息
 */
public class ShakeListener implements SensorEventListener {

	private static final String TAG = "ShakeListener";

	/** 摇一摇消息 */
	private static final int SHAKE = 16887;
	/** 任一方向加速度超过此值(m/s²)视为摇动 */
	private static final float SHAKE_THRESHOLD = 15f;
	/** 两次摇动消息的最小间隔(ms) */
	private static final long SHAKE_INTERVAL = 1000;

	/** 接收摇一摇消息的Handler */
	public static Handler handler;
	/** 是否响应摇动 */
	public static boolean isSensoron;

	private final SensorManager sensorManager;
	private long lastShakeTime;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/** 注销传感器监听；之后 CommonUtil.sl 置空，下次启动时重新创建 */
	public void stop() {
		sensorManager.unregisterListener(this);
		if (CommonUtil.sl == this) {
			CommonUtil.sl = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!isSensoron || handler == null) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (Math.abs(x) > SHAKE_THRESHOLD || Math.abs(y) > SHAKE_THRESHOLD || Math.abs(z) > SHAKE_THRESHOLD) {
			long now = SystemClock.elapsedRealtime();
			if (lastShakeTime != 0 && now - lastShakeTime < SHAKE_INTERVAL) {
				return;
			}
			lastShakeTime = now;
			LogCat.i(TAG, "#! shake x=" + x + " y=" + y + " z=" + z);
			handler.sendEmptyMessage(SHAKE);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

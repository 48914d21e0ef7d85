package com.gl.view.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.base.utility.LogCat;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 相机管理（单例）：打开/关闭相机，开始/停止预览，按请求把一帧预览交给解码线程，
 * 并给出取景框在屏幕上和在预览帧里的位置
 */
public final class CameraManager {

	private static final String TAG = CameraManager.class.getSimpleName();

	private static final int MIN_FRAME_SIZE = 240;
	private static final int MAX_FRAME_SIZE = 480;

	private static CameraManager cameraManager;

	private final CameraConfigurationManager configManager;
	private final PreviewCallback previewCallback;
	private final AutoFocusCallback autoFocusCallback;
	private Camera camera;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private boolean initialized;
	private boolean previewing;

	/**
	 * 初始化单例，在使用相机的页面 onCreate 时调用
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.configManager = new CameraConfigurationManager(context);
		previewCallback = new PreviewCallback(configManager);
		autoFocusCallback = new AutoFocusCallback();
	}

	/**
	 * 打开相机并把预览画面输出到 holder
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("没有可用的相机");
			}
			try {
				camera.setPreviewDisplay(holder);
				if (!initialized) {
					initialized = true;
					configManager.initFromCameraParameters(camera);
				}
				configManager.setDesiredCameraParameters(camera);
			} catch (IOException e) {
				closeDriver();
				throw e;
			} catch (RuntimeException e) {
				closeDriver();
				throw e;
			}
		}
	}

	/**
	 * 释放相机
	 */
	public void closeDriver() {
		if (camera != null) {
			if (previewing) {
				stopPreview();
			}
			camera.release();
			camera = null;
			// 屏幕方向可能改变，下次打开时重新计算取景框
			framingRect = null;
			framingRectInPreview = null;
			initialized = false;
		}
	}

	/**
	 * 开始预览
	 */
	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * 停止预览，并取消尚未送出的预览帧和对焦请求
	 */
	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * 请求一帧预览，收到后以 message 发给 handler：arg1 宽，arg2 高，obj 数据(byte[])
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * 请求自动对焦，对焦结束后以 message 通知 handler
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				// 部分相机不支持自动对焦
				LogCat.e(TAG, "autoFocus failed: " + e.getMessage());
			}
		}
	}

	/**
	 * 取景框在屏幕上的位置：居中的正方形，边长为屏幕短边的3/4
	 */
	public Rect getFramingRect() {
		Point screenResolution = configManager.getScreenResolution();
		if (screenResolution == null) {
			return null;
		}
		Rect frame = framingRect;
		if (frame == null) {
			int shortSide = Math.min(screenResolution.x, screenResolution.y);
			int size = shortSide * 3 / 4;
			if (size < MIN_FRAME_SIZE) {
				size = Math.min(MIN_FRAME_SIZE, shortSide);
			} else if (size > MAX_FRAME_SIZE) {
				size = MAX_FRAME_SIZE;
			}
			int leftOffset = (screenResolution.x - size) / 2;
			int topOffset = (screenResolution.y - size) / 2;
			frame = new Rect(leftOffset, topOffset, leftOffset + size, topOffset + size);
			framingRect = frame;
			LogCat.d(TAG, "Calculated framing rect: " + frame);
		}
		return frame;
	}

	/**
	 * 取景框在（竖屏时已旋转的）预览帧里的位置
	 */
	public Rect getFramingRectInPreview() {
		Rect inPreview = framingRectInPreview;
		if (inPreview == null) {
			Rect frame = getFramingRect();
			if (frame == null) {
				return null;
			}
			Point cameraResolution = configManager.getCameraResolution();
			Point screenResolution = configManager.getScreenResolution();
			int previewWidth = configManager.isPortrait() ? cameraResolution.y : cameraResolution.x;
			int previewHeight = configManager.isPortrait() ? cameraResolution.x : cameraResolution.y;
			Rect rect = new Rect(frame);
			rect.left = rect.left * previewWidth / screenResolution.x;
			rect.right = rect.right * previewWidth / screenResolution.x;
			rect.top = rect.top * previewHeight / screenResolution.y;
			rect.bottom = rect.bottom * previewHeight / screenResolution.y;
			framingRectInPreview = rect;
			inPreview = rect;
		}
		return inPreview;
	}

	/**
	 * 预览帧是否需要旋转90度（竖屏）后再解码
	 */
	public boolean isPortrait() {
		return configManager.isPortrait();
	}

	/**
	 * 取预览帧中取景框内的亮度数据（YUV 的 Y 平面）
	 *
	 * @param data 预览帧（已按屏幕方向旋转）
	 * @param width 帧宽
	 * @param height 帧高
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null) {
			return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		}
		int left = Math.max(0, rect.left);
		int top = Math.max(0, rect.top);
		int right = Math.min(width, rect.right);
		int bottom = Math.min(height, rect.bottom);
		if (right <= left || bottom <= top) {
			return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		}
		return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
	}
}

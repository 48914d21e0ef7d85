package com.gl.view.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.base.utility.LogCat;

import java.util.List;

/**
 * 相机参数：根据屏幕大小选择预览尺寸，竖屏时预览旋转90度
 */
final class CameraConfigurationManager {

	private static final String TAG = CameraConfigurationManager.class.getSimpleName();

	private final Context context;
	private Point screenResolution;
	private Point cameraResolution;
	private boolean portrait;

	CameraConfigurationManager(Context context) {
		this.context = context;
	}

	/**
	 * 读取屏幕大小，并从相机支持的预览尺寸中选出最接近屏幕的一个
	 */
	void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenResolution = new Point(dm.widthPixels, dm.heightPixels);
		portrait = screenResolution.x < screenResolution.y;
		LogCat.d(TAG, "Screen resolution: " + screenResolution.x + "x" + screenResolution.y);

		// 相机的预览尺寸总是横向的，竖屏时按交换后的屏幕尺寸比较
		Point screenResolutionForCamera = portrait
				? new Point(screenResolution.y, screenResolution.x)
				: new Point(screenResolution.x, screenResolution.y);
		cameraResolution = findBestPreviewSize(parameters, screenResolutionForCamera);
		LogCat.d(TAG, "Camera resolution: " + cameraResolution.x + "x" + cameraResolution.y);
	}

	/**
	 * 设置预览尺寸；竖屏时预览画面旋转90度
	 */
	void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		camera.setParameters(parameters);
		if (portrait) {
			camera.setDisplayOrientation(90);
		}
	}

	Point getCameraResolution() {
		return cameraResolution;
	}

	Point getScreenResolution() {
		return screenResolution;
	}

	/** 屏幕是否竖向（预览帧需旋转后再解码） */
	boolean isPortrait() {
		return portrait;
	}

	private static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null || sizes.isEmpty()) {
			Camera.Size size = parameters.getPreviewSize();
			if (size != null) {
				return new Point(size.width, size.height);
			}
			// 相机未给出尺寸时按屏幕尺寸取8的倍数
			return new Point((screenResolution.x >> 3) << 3, (screenResolution.y >> 3) << 3);
		}
		Camera.Size best = null;
		int diff = Integer.MAX_VALUE;
		for (Camera.Size size : sizes) {
			int newDiff = Math.abs(size.width - screenResolution.x) + Math.abs(size.height - screenResolution.y);
			if (newDiff == 0) {
				best = size;
				break;
			} else if (newDiff < diff) {
				best = size;
				diff = newDiff;
			}
		}
		return new Point(best.width, best.height);
	}
}

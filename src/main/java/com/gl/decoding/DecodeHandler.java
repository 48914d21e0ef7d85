package com.gl.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.base.utility.LogCat;
import com.gl.activity.MipcaActivityCapture;
import com.gl.view.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.brivolix.shakemoment.R;

import java.util.Map;

/**
 * 解码线程上的 Handler：收到一帧预览数据即用 zxing 解码，结果发回 CaptureActivityHandler
 */
final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final MipcaActivityCapture activity;
	private final MultiFormatReader multiFormatReader;
	private boolean running = true;

	DecodeHandler(MipcaActivityCapture activity, Map<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			running = false;
			Looper.myLooper().quit();
		}
	}

	/**
	 * 解码取景框内的图像。竖屏时先把预览帧（横向）顺时针旋转90度。
	 *
	 * @param data 预览帧 YUV 数据
	 * @param width 帧宽
	 * @param height 帧高
	 */
	private void decode(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		Result rawResult = null;
		PlanarYUVLuminanceSource source = null;

		if (data != null && width > 0 && height > 0 && data.length >= width * height) {
			byte[] frame = data;
			if (CameraManager.get().isPortrait()) {
				byte[] rotatedData = new byte[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						rotatedData[x * height + height - y - 1] = data[x + y * width];
					}
				}
				int tmp = width;
				width = height;
				height = tmp;
				frame = rotatedData;
			}
			source = CameraManager.get().buildLuminanceSource(frame, width, height);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// 这一帧里没有可识别的码
			} finally {
				multiFormatReader.reset();
			}
		}

		Handler handler = activity.getHandler();
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			LogCat.d(TAG, "Found barcode (" + (System.currentTimeMillis() - start) + " ms):\n" + rawResult.getText());
			Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable(DecodeThread.BARCODE_BITMAP, toBitmap(source));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message message = Message.obtain(handler, R.id.decode_failed);
			message.sendToTarget();
		}
	}

	/**
	 * 取景框内图像的灰度缩略图
	 */
	private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
		int[] pixels = source.renderThumbnail();
		int width = source.getThumbnailWidth();
		int height = source.getThumbnailHeight();
		return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
	}

}

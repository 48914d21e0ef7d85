package com.gl.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.gl.view.camera.CameraManager;
import com.google.zxing.ResultPoint;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码取景框：取景框外半透明遮罩，四个角，上下移动的扫描线，提示文字，以及解码时找到的特征点
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 20L;
	private static final int CURRENT_POINT_OPACITY = 0xA0;
	private static final int MAX_RESULT_POINTS = 20;
	private static final int POINT_SIZE = 6;

	/** 四个角的长度与粗细(dp) */
	private static final int CORNER_LENGTH_DP = 20;
	private static final int CORNER_WIDTH_DP = 4;
	/** 扫描线粗细与每次移动的距离(dp) */
	private static final int LASER_WIDTH_DP = 2;
	private static final int LASER_SPEED_DP = 3;
	/** 提示文字大小(sp)与距取景框的距离(dp) */
	private static final int TEXT_SIZE_SP = 14;
	private static final int TEXT_PADDING_DP = 24;

	private final Paint paint;
	private final float density;
	private final float scaledDensity;
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private final int resultPointColor;
	private final String tips;
	private int laserTop = -1;
	private List<ResultPoint> possibleResultPoints;
	private List<ResultPoint> lastPossibleResultPoints;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = getResources();
		density = resources.getDisplayMetrics().density;
		scaledDensity = resources.getDisplayMetrics().scaledDensity;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskColor = resources.getColor(R.color.viewfinder_mask);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		tips = resources.getString(R.string.scan_tips);
		possibleResultPoints = new ArrayList<ResultPoint>(5);
		lastPossibleResultPoints = null;
	}

	@Override
	public void onDraw(Canvas canvas) {
		CameraManager cameraManager = CameraManager.get();
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 取景框外的遮罩
		paint.setAlpha(0xFF);
		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// 四个角
		int cornerLength = (int) (CORNER_LENGTH_DP * density);
		int cornerWidth = (int) (CORNER_WIDTH_DP * density);
		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
		canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

		// 扫描线：从上往下移动，到底后回到顶部
		if (laserTop < frame.top || laserTop >= frame.bottom) {
			laserTop = frame.top;
		}
		int laserWidth = Math.max(1, (int) (LASER_WIDTH_DP * density));
		paint.setColor(laserColor);
		canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + laserWidth, paint);
		laserTop += Math.max(1, (int) (LASER_SPEED_DP * density));

		// 提示文字
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(TEXT_SIZE_SP * scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(tips, width / 2f, frame.bottom + TEXT_PADDING_DP * density, paint);

		// 解码时找到的特征点
		List<ResultPoint> currentPossible;
		List<ResultPoint> currentLast;
		synchronized (this) {
			currentPossible = possibleResultPoints;
			currentLast = lastPossibleResultPoints;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				possibleResultPoints = new ArrayList<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
			}
		}
		paint.setColor(resultPointColor);
		if (!currentPossible.isEmpty()) {
			paint.setAlpha(CURRENT_POINT_OPACITY);
			for (ResultPoint point : currentPossible) {
				canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), POINT_SIZE, paint);
			}
		}
		if (currentLast != null) {
			paint.setAlpha(CURRENT_POINT_OPACITY / 2);
			float radius = POINT_SIZE / 2.0f;
			for (ResultPoint point : currentLast) {
				canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), radius, paint);
			}
		}

		// 只重绘取景框区域，形成扫描动画
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/**
	 * 重新开始显示取景框（扫描线动画）
	 */
	public void drawViewfinder() {
		invalidate();
	}

	/**
	 * 解码线程找到一个特征点
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this) {
			possibleResultPoints.add(point);
			int size = possibleResultPoints.size();
			if (size > MAX_RESULT_POINTS) {
				// 只保留最新的一部分
				possibleResultPoints.subList(0, size - MAX_RESULT_POINTS / 2).clear();
			}
		}
	}

}

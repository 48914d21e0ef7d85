package com.brivolix.shakemoment.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

/**
 * 刮刮卡
 * <p>
 * 文字（奖品）上盖着一层灰色涂层，手指划过的地方涂层被擦掉露出下面的文字；
 * 每次擦除后通过 onWipeListener 报告已刮开面积的百分比（0-100）。
 */
public class RubberView extends TextView {

	/** 涂层颜色 */
	private static final int COVER_COLOR = 0xFFC0C0C0;
	/** 涂层上提示文字的颜色 */
	private static final int COVER_TEXT_COLOR = 0xFF888888;
	/** 擦除笔画宽度（dp） */
	private static final float STROKE_WIDTH_DP = 24;
	/** 手指移动小于此距离（px）不擦除 */
	private static final float TOUCH_TOLERANCE = 4;
	/** 计算刮开比例时最多采样的点数 */
	private static final int MAX_SAMPLES = 10000;

	/** 涂层 */
	private Bitmap mCoverBitmap;
	private Canvas mCoverCanvas;
	/** 擦除用的画笔 */
	private Paint mErasePaint;
	/** 当前手指轨迹 */
	private Path mPath;
	private float mLastX, mLastY;
	/** 本次触摸是否擦过 */
	private boolean mWiped;
	/** 计算比例用的像素缓存 */
	private int[] mPixels;
	/** 上次报告的百分比 */
	private int mLastPercent = -1;

	private onWipeListener mOnWipeListener;

	/**
	 * 擦除监听
	 */
	public interface onWipeListener {
		/**
		 * @param percent 已刮开面积的百分比（0-100）
		 */
		void onWipe(int percent);
	}

	public RubberView(Context context) {
		super(context);
		init();
	}

	public RubberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RubberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPath = new Path();
		mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mErasePaint.setStyle(Paint.Style.STROKE);
		mErasePaint.setStrokeJoin(Paint.Join.ROUND);
		mErasePaint.setStrokeCap(Paint.Cap.ROUND);
		mErasePaint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
	}

	/**
	 * 设置擦除监听
	 */
	public void setOnWipeListener(onWipeListener listener) {
		mOnWipeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			createCover(w, h);
		}
	}

	/**
	 * 生成涂层：灰色底 + 居中的提示文字
	 */
	private void createCover(int w, int h) {
		if (mCoverBitmap != null) {
			mCoverBitmap.recycle();
		}
		mCoverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCoverCanvas = new Canvas(mCoverBitmap);
		mCoverCanvas.drawColor(COVER_COLOR);

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(COVER_TEXT_COLOR);
		textPaint.setTextSize(getTextSize());
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = h / 2f - (fm.ascent + fm.descent) / 2f;
		mCoverCanvas.drawText(getResources().getString(R.string.rubber_cover_hint), w / 2f, baseline, textPaint);

		mPixels = new int[w * h];
		mLastPercent = -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 先画文字，再盖上涂层
		super.onDraw(canvas);
		if (mCoverBitmap != null) {
			canvas.drawBitmap(mCoverBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mCoverBitmap == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			mWiped = false;
			mPath.reset();
			mPath.moveTo(x, y);
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - mLastX);
			float dy = Math.abs(y - mLastY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
				mLastX = x;
				mLastY = y;
				mCoverCanvas.drawPath(mPath, mErasePaint);
				mWiped = true;
				invalidate();
				notifyWipe();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mWiped) {
				mPath.lineTo(x, y);
				mCoverCanvas.drawPath(mPath, mErasePaint);
				invalidate();
				notifyWipe();
			} else {
				// 没有擦动，视为点击
				performClick();
			}
			mPath.reset();
			break;
		case MotionEvent.ACTION_CANCEL:
			mPath.reset();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 计算刮开比例，有变化时通知监听
	 */
	private void notifyWipe() {
		int percent = getWipedPercent();
		if (percent != mLastPercent) {
			mLastPercent = percent;
			if (mOnWipeListener != null) {
				mOnWipeListener.onWipe(percent);
			}
		}
	}

	/**
	 * 已刮开（涂层透明）的面积百分比，按网格采样计算
	 */
	private int getWipedPercent() {
		int w = mCoverBitmap.getWidth();
		int h = mCoverBitmap.getHeight();
		mCoverBitmap.getPixels(mPixels, 0, w, 0, 0, w, h);
		int step = (int) Math.max(1, Math.sqrt((double) w * h / MAX_SAMPLES));
		int total = 0;
		int wiped = 0;
		for (int y = 0; y < h; y += step) {
			int row = y * w;
			for (int x = 0; x < w; x += step) {
				total++;
				if ((mPixels[row + x] >>> 24) == 0) {
					wiped++;
				}
			}
		}
		return total == 0 ? 0 : wiped * 100 / total;
	}
}

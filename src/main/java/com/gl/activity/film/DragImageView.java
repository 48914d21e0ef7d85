package com.gl.activity.film;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片(剧照大图)。图片初始居中适配屏幕，缩放范围为适配大小的1~4倍，
 * 松手后回弹到屏幕内；单击关闭所在页面
 */
public class DragImageView extends ImageView {

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	/** 最大放大倍数(相对适配屏幕的大小) */
	private static final float MAX_ZOOM = 4.0f;

	private Activity mActivity;

	/** 可显示区域的宽高 */
	private int screen_W;
	private int screen_H;

	private Matrix mMatrix;
	private Matrix mSavedMatrix;
	private final float[] mValues = new float[9];

	private int mode = MODE_NONE;
	private PointF mStart = new PointF();
	private PointF mMid = new PointF();
	private float mOldDist = 1f;

	/** 适配屏幕时的缩放比例 */
	private float mFitScale = 1f;

	private int mTouchSlop;
	private boolean mMoved;

	public DragImageView(Context context) {
		super(context);
		init(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mMatrix = new Matrix();
		mSavedMatrix = new Matrix();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setScaleType(ScaleType.MATRIX);
		fitImage();
	}

	public void setmActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		fitImage();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** 可显示区域宽度：已设置屏幕宽度时用之，否则用控件宽度 */
	private int getAreaWidth() {
		return screen_W > 0 ? Math.min(screen_W, getWidth() > 0 ? getWidth() : screen_W) : getWidth();
	}

	private int getAreaHeight() {
		return screen_H > 0 ? Math.min(screen_H, getHeight() > 0 ? getHeight() : screen_H) : getHeight();
	}

	/**
	 * 图片居中并按比例适配可显示区域
	 */
	private void fitImage() {
		if (mMatrix == null) {
			// 父类构造中设置图片时尚未初始化
			return;
		}
		Drawable d = getDrawable();
		int areaW = getAreaWidth();
		int areaH = getAreaHeight();
		if (d == null || areaW <= 0 || areaH <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		mFitScale = Math.min((float) areaW / dw, (float) areaH / dh);
		mMatrix.reset();
		mMatrix.postScale(mFitScale, mFitScale);
		mMatrix.postTranslate((areaW - dw * mFitScale) / 2f, (areaH - dh * mFitScale) / 2f);
		setImageMatrix(mMatrix);
	}

	private float getCurrentScale() {
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private RectF getImageRect(Matrix matrix) {
		Drawable d = getDrawable();
		RectF rect = new RectF();
		if (d != null) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(rect);
		}
		return rect;
	}

	/** 是否已放大 */
	private boolean isZoomed() {
		return getCurrentScale() > mFitScale * 1.01f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mSavedMatrix.set(mMatrix);
			mStart.set(event.getX(), event.getY());
			mode = MODE_DRAG;
			mMoved = false;
			// 放大时拖动图片，不让ViewPager翻页
			requestParentIntercept(!isZoomed());
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			mOldDist = spacing(event);
			if (mOldDist > 10f) {
				mSavedMatrix.set(mMatrix);
				midPoint(mMid, event);
				mode = MODE_ZOOM;
				mMoved = true;
				requestParentIntercept(false);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				float dx = event.getX() - mStart.x;
				float dy = event.getY() - mStart.y;
				if (!mMoved && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
					mMoved = true;
				}
				if (mMoved) {
					mMatrix.set(mSavedMatrix);
					mMatrix.postTranslate(dx, dy);
					setImageMatrix(mMatrix);
				}
			} else if (mode == MODE_ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					float scale = newDist / mOldDist;
					mMatrix.set(mSavedMatrix);
					mMatrix.postScale(scale, scale, mMid.x, mMid.y);
					setImageMatrix(mMatrix);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (mode == MODE_DRAG && !mMoved) {
				// 单击关闭大图页面
				if (mActivity != null) {
					mActivity.finish();
				}
			}
			mode = MODE_NONE;
			checkBounds();
			requestParentIntercept(true);
			break;

		case MotionEvent.ACTION_POINTER_UP:
			mode = MODE_NONE;
			checkBounds();
			break;

		case MotionEvent.ACTION_CANCEL:
			mode = MODE_NONE;
			checkBounds();
			requestParentIntercept(true);
			break;

		default:
			break;
		}
		return true;
	}

	private void requestParentIntercept(boolean allow) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(!allow);
		}
	}

	/**
	 * 限制缩放范围，并让图片回到可显示区域内(小于区域时居中，大于区域时不留空白)
	 */
	private void checkBounds() {
		int areaW = getAreaWidth();
		int areaH = getAreaHeight();
		if (areaW <= 0 || areaH <= 0) {
			return;
		}
		float scale = getCurrentScale();
		if (scale < mFitScale) {
			mMatrix.postScale(mFitScale / scale, mFitScale / scale, areaW / 2f, areaH / 2f);
		} else if (scale > mFitScale * MAX_ZOOM) {
			float max = mFitScale * MAX_ZOOM;
			mMatrix.postScale(max / scale, max / scale, mMid.x, mMid.y);
		}

		RectF rect = getImageRect(mMatrix);
		float dx = 0;
		float dy = 0;
		if (rect.width() <= areaW) {
			dx = (areaW - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < areaW) {
			dx = areaW - rect.right;
		}
		if (rect.height() <= areaH) {
			dy = (areaH - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < areaH) {
			dy = areaH - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	/** 两指间距 */
	private float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0f;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 两指中点 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2f, y / 2f);
	}
}

package com.brivolix.shakemoment.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;

/**
 * iOS风格的开关按钮。
 * <p>
 * 继承CheckBox，用法同CheckBox（setChecked / isChecked / setOnCheckedChangeListener）：
 * 点击切换开关，也可以左右拖动滑块，松手时停在较近的一端；状态改变时滑块以动画滑到另一端。
 * 开关自己绘制（圆角底槽 + 圆形滑块），不使用CheckBox的勾选图标。
 */
public class UISwitchButton extends CheckBox {

	/** 打开时底槽的颜色 */
	private static final int COLOR_ON = 0xFF4CD964;
	/** 关闭时底槽的颜色 */
	private static final int COLOR_OFF = 0xFFE0E0E0;
	/** 滑块颜色 */
	private static final int COLOR_THUMB = 0xFFFFFFFF;
	/** 滑块描边颜色 */
	private static final int COLOR_THUMB_BORDER = 0x33000000;

	/** 默认宽高(dp) */
	private static final int DEFAULT_WIDTH = 52;
	private static final int DEFAULT_HEIGHT = 30;

	/** 滑动动画时长(ms) */
	private static final int ANIMATION_DURATION = 200;
	/** 动画每帧间隔(ms) */
	private static final int ANIMATION_FRAME = 16;

	private Paint paint;
	private RectF trackRect;
	private float density;
	private int touchSlop;

	/** 滑块位置：0为关闭端，1为打开端 */
	private float thumbPosition;

	/** 拖动 */
	private float downX;
	private float downPosition;
	private boolean isDragging;

	/** 动画 */
	private float animStartPosition;
	private float animTargetPosition;
	private long animStartTime;
	private Runnable animationStep;

	public UISwitchButton(Context context) {
		super(context);
		init(context);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackRect = new RectF();
		density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 不使用CheckBox自带的背景和勾选图标
		setBackgroundDrawable(null);
		setButtonDrawable(null);
		setClickable(true);
		thumbPosition = isChecked() ? 1f : 0f;
		animationStep = new Runnable() {
			@Override
			public void run() {
				float progress = (float) (SystemClock.uptimeMillis() - animStartTime) / ANIMATION_DURATION;
				if (progress >= 1f) {
					thumbPosition = animTargetPosition;
				} else {
					thumbPosition = animStartPosition + (animTargetPosition - animStartPosition) * progress;
					postDelayed(this, ANIMATION_FRAME);
				}
				invalidate();
			}
		};
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		// 父类构造时也会调用setChecked，此时尚未初始化
		if (animationStep == null) {
			return;
		}
		float target = checked ? 1f : 0f;
		if (changed && getWidth() > 0 && getWindowToken() != null) {
			animateThumbTo(target);
		} else if (!isDragging) {
			// 尚未显示：直接放到对应的一端
			removeCallbacks(animationStep);
			thumbPosition = target;
			invalidate();
		}
	}

	/**
	 * 以动画把滑块移到指定位置
	 */
	private void animateThumbTo(float target) {
		removeCallbacks(animationStep);
		animStartPosition = thumbPosition;
		animTargetPosition = target;
		animStartTime = SystemClock.uptimeMillis();
		post(animationStep);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animationStep != null) {
			removeCallbacks(animationStep);
			thumbPosition = isChecked() ? 1f : 0f;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (DEFAULT_WIDTH * density + 0.5f) + getPaddingLeft() + getPaddingRight();
		int height = (int) (DEFAULT_HEIGHT * density + 0.5f) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float radius = Math.min(height, width) / 2f;
		int alpha = isEnabled() ? 0xFF : 0x80;

		// 底槽：颜色随滑块位置从关闭色过渡到打开色
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blendColor(COLOR_OFF, COLOR_ON, thumbPosition));
		paint.setAlpha(alpha);
		trackRect.set(left, top, left + width, top + height);
		canvas.drawRoundRect(trackRect, radius, radius, paint);

		// 滑块
		float inset = 2 * density;
		float thumbRadius = radius - inset;
		float cx = left + radius + getThumbRange() * thumbPosition;
		float cy = top + height / 2f;
		paint.setColor(COLOR_THUMB_BORDER);
		canvas.drawCircle(cx, cy, thumbRadius + density / 2f, paint);
		paint.setColor(COLOR_THUMB);
		paint.setAlpha(alpha);
		canvas.drawCircle(cx, cy, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downPosition = thumbPosition;
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE: {
			float dx = event.getX() - downX;
			if (!isDragging && Math.abs(dx) > touchSlop) {
				isDragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// 取消按下状态：拖动结束时不再当作点击
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (isDragging) {
				removeCallbacks(animationStep);
				thumbPosition = Math.max(0f, Math.min(1f, downPosition + dx / getThumbRange()));
				invalidate();
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isDragging) {
				isDragging = false;
				boolean checked = event.getAction() == MotionEvent.ACTION_UP ? thumbPosition >= 0.5f : isChecked();
				if (checked != isChecked()) {
					setChecked(checked);
				} else {
					animateThumbTo(checked ? 1f : 0f);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 滑块可移动的距离
	 */
	private float getThumbRange() {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.max(1f, width - height);
	}

	/**
	 * 按比例混合两种颜色
	 */
	private static int blendColor(int from, int to, float ratio) {
		ratio = Math.max(0f, Math.min(1f, ratio));
		int a = (int) (((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * ratio);
		int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * ratio);
		int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * ratio);
		int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * ratio);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}

package com.gl.activity.film;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.gl.entry.Seat;
import com.brivolix.shakemoment.R;

/**
 * 影厅座位图。座位表 seats[行][列]，null 为过道(无座)；第i行第j列的座位画在
 * (mPosX + j*宽, mPosY + i*宽) 处，宽 = 基准宽度 * mScaleFactor。
 * 拖动和缩放由CinemaChooseSeatFragment在触摸时计算，写入 mPosX、mPosY、mScaleFactor 后 invalidate()；
 * 点中的座位也由它按 getSeatWidth() 换算。
 * 座位状态：0 可选，3 已选(本次选中)，其余为已售
 */
public class SeatView extends View {

	/** 可选 */
	private static final int STATUS_AVAILABLE = 0;
	/** 本次已选 */
	private static final int STATUS_SELECTED = 3;

	/** 座位图的横向偏移(像素) */
	public float mPosX = 0f;
	/** 座位图的纵向偏移(像素) */
	public float mPosY = 0f;
	/** 缩放比例 */
	public float mScaleFactor = 1.f;

	private Seat[][] mSeatTable;
	private int mRowSize;
	private int mColumnSize;
	/** 缩放为1时一个座位格的宽(高)，像素 */
	private int mDefWidth = 20;

	private final Paint mFillPaint;
	private final Paint mStrokePaint;
	private final RectF mRect = new RectF();

	private final int mAvailableColor;
	private final int mAvailableBorderColor;
	private final int mSelectedColor;
	private final int mSoldColor;

	public SeatView(Context context) {
		super(context);
		mAvailableColor = getResources().getColor(R.color.film2_seat_available);
		mAvailableBorderColor = getResources().getColor(R.color.film2_seat_available_border);
		mSelectedColor = getResources().getColor(R.color.film2_seat_selected);
		mSoldColor = getResources().getColor(R.color.film2_seat_sold);

		mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFillPaint.setStyle(Paint.Style.FILL);
		mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setColor(mAvailableBorderColor);
	}

	/**
	 * 设置座位表 seats[行][列]
	 */
	public void setSeatTable(Seat[][] seats) {
		mSeatTable = seats;
		invalidate();
	}

	public int getRowSize() {
		return mRowSize;
	}

	public void setRowSize(int rowSize) {
		mRowSize = rowSize;
	}

	public int getColumnSize() {
		return mColumnSize;
	}

	public void setColumnSize(int columnSize) {
		mColumnSize = columnSize;
	}

	/**
	 * 缩放为1时一个座位格的宽(像素)
	 */
	public void setDefWidth(int defWidth) {
		mDefWidth = defWidth;
		invalidate();
	}

	/**
	 * 当前缩放下一个座位格的宽(高)
	 */
	public float getSeatWidth() {
		return mDefWidth * mScaleFactor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSeatTable == null) {
			return;
		}
		float width = getSeatWidth();
		// 座位之间留空隙
		float gap = width * 0.1f;
		float radius = width * 0.15f;
		mStrokePaint.setStrokeWidth(Math.max(1f, width * 0.06f));
		int rows = Math.min(mRowSize, mSeatTable.length);
		for (int i = 0; i < rows; i++) {
			Seat[] row = mSeatTable[i];
			if (row == null) {
				continue;
			}
			int columns = Math.min(mColumnSize, row.length);
			for (int j = 0; j < columns; j++) {
				Seat seat = row[j];
				if (seat == null) {
					continue;
				}
				float left = mPosX + j * width;
				float top = mPosY + i * width;
				// 不在可见区域的不画
				if (left + width < 0 || left > getWidth() || top + width < 0 || top > getHeight()) {
					continue;
				}
				mRect.set(left + gap, top + gap, left + width - gap, top + width - gap);
				int status = seat.getStatus();
				if (status == STATUS_AVAILABLE) {
					mFillPaint.setColor(mAvailableColor);
					canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
					canvas.drawRoundRect(mRect, radius, radius, mStrokePaint);
				} else if (status == STATUS_SELECTED) {
					mFillPaint.setColor(mSelectedColor);
					canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
				} else {
					mFillPaint.setColor(mSoldColor);
					canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
				}
			}
		}
	}
}

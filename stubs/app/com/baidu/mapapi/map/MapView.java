/*
 * Stand-in for the Baidu Map SDK's MapView (com.baidu.mapapi.map, not served by any Maven registry here).
 * The real view renders map tiles fetched from Baidu, which can't be had: this one is a plain view that
 * holds the marked place (its position and title) and draws it as a pin with its name and coordinates
 * in the middle of an empty grid.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

	private LatLng markerPosition;
	private String markerTitle;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path pin = new Path();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Marks a place and centres the map on it */
	public void setMarker(LatLng position, String title) {
		markerPosition = position;
		markerTitle = title;
		invalidate();
	}

	/** The marked place, null when none */
	public LatLng getMarkerPosition() {
		return markerPosition;
	}

	public String getMarkerTitle() {
		return markerTitle;
	}

	/** The real view resumes, pauses and frees its tile rendering with the screen; this one has none. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float density = getResources().getDisplayMetrics().density;
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(0xDD, 0xD8, 0xCC));
		float step = 40 * density;
		for (float x = 0; x < w; x += step) {
			canvas.drawLine(x, 0, x, h, paint);
		}
		for (float y = 0; y < h; y += step) {
			canvas.drawLine(0, y, w, y, paint);
		}
		if (markerPosition == null) {
			return;
		}
		float cx = w / 2f, cy = h / 2f, r = 10 * density;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(0xE8, 0x45, 0x2C));
		pin.reset();
		pin.moveTo(cx, cy);
		pin.lineTo(cx - r * 0.8f, cy - r * 1.6f);
		pin.lineTo(cx + r * 0.8f, cy - r * 1.6f);
		pin.close();
		canvas.drawPath(pin, paint);
		canvas.drawCircle(cx, cy - r * 2, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy - r * 2, r * 0.4f, paint);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * density);
		if (markerTitle != null) {
			canvas.drawText(markerTitle, cx, cy + 20 * density, paint);
		}
		paint.setTextSize(11 * density);
		canvas.drawText(String.format("%.6f, %.6f", markerPosition.latitude, markerPosition.longitude), cx,
				cy + 36 * density, paint);
	}
}

/*
 * Stand-in for Baidu's map view (an outside SDK and map service that can't be had here). It draws a plain
 * grid with a marker at the centre and the centre's coordinates, so a screen can show where a place is
 * and take a picture of the view.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private int latitudeE6;
	private int longitudeE6;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Centres the map on a point given in microdegrees. */
	public void setCenter(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
		invalidate();
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xDF));
		paint.setColor(Color.rgb(0xCC, 0xC6, 0xB4));
		for (int x = 0; x < w; x += 40) {
			canvas.drawLine(x, 0, x, h, paint);
		}
		for (int y = 0; y < h; y += 40) {
			canvas.drawLine(0, y, w, y, paint);
		}
		paint.setColor(Color.RED);
		canvas.drawCircle(w / 2f, h / 2f, 12, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(24);
		canvas.drawText(latitudeE6 / 1e6 + ", " + longitudeE6 / 1e6, 10, h - 10, paint);
	}
}

/*
 * A View that plays an animated image decoded into an android.graphics.Movie, looping it by
 * elapsed time. onDraw picks the frame from uptime modulo the movie's duration.
 * resetMovieSizeAndDraw then chooses a target width from the image width relative to the screen,
 * and either scales the image up or draws it unscaled in the view centre. Every draw calls
 * invalidate, so the view keeps redrawing. Screen size is read in the constructors and stays at
 * 480×800 if the lookup throws.
 */
package com.solrano.lexungallery.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.InputStream;

public class GalleryMyGifView extends View {
	private Movie movie;
	/**
	 * Zero means playback has not started, and the first onDraw records the start time. setMovie
	 * does not reset it, so a new movie starts at whatever phase the elapsed time gives.
	 */
	private long movieStart;

	private int screenWidth = 480;
	private int screenHeight = 800;
	 
	private Context context;

	public GalleryMyGifView(Context context) {
		super(context);
		this.context = context;
		getScreenSize(context);
	}
 
	public GalleryMyGifView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		getScreenSize(context);
	}

	public GalleryMyGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		getScreenSize(context);
	}

	private void getScreenSize(Context context) {
		try {
			WindowManager wm = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	protected void onDraw(Canvas canvas) {
		try {
			long curTime = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = curTime;
			}
			if (movie != null) {
				int duraction = movie.duration();
				// A zero duration is replaced by 1000 ms, so the modulo below never divides by
				// zero.
				if (duraction == 0) {
					duraction = 1000;
				}
				// Example: 2500 ms after the start with a 1000 ms duration, the frame shown is the
				// one at 500 ms.
				int relTime = (int) ((curTime - movieStart) % duraction);
				movie.setTime(relTime);
				resetMovieSizeAndDraw(canvas);
			}
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	private void resetMovieSizeAndDraw(Canvas canvas) {
		if (movie == null || canvas == null)
			return;
		int imgwidth = movie.width();
		int imgheight = movie.height();
		int maxwidth = screenWidth;
		int maxheight = screenHeight;
		int padding = 0;
		int lw = -1;
		int lh = -2;
		/* 宽屏方案 */
		if ((imgwidth >= (maxwidth / 2))) {
			lw = maxwidth - padding;
			if (lw > imgwidth) {
				double scale = ((double) lw / (double) imgwidth);
				lh = (int) (scale * imgheight);
			}
		} else if (imgwidth >= (maxwidth / 3) && imgwidth <= (maxwidth / 2)) {
			lw = ((int) (maxwidth * 0.70)) - padding;
			if (lw > imgwidth) {
				double scale = ((double) lw / (double) imgwidth);
				lh = (int) (scale * imgheight);
			}
		} else if (imgwidth >= (maxwidth / 4) && imgwidth <= (maxwidth / 3)) {
			lw = ((int) (maxwidth * 0.60)) - padding;
			if (lw > imgwidth) {
				double scale = ((double) lw / (double) imgwidth);
				lh = (int) (scale * imgheight);
			}
		}

		// lh still at its initial -2 means no scaling was chosen, including when the image was
		// already wider than its target width.
		if (lh == -2) {
			movie.draw(canvas, (getWidth() - imgwidth) / 2,
					(getHeight() - imgheight) / 2);
			invalidate();
		} else {
			// Both factors come from the same ratio, so they differ only by rounding of lh.
			float saclex = (float) lw / (float) imgwidth;
			float sacley = (float) lh / (float) imgheight;
			canvas.scale(saclex, sacley);
			float x_pos = (screenWidth - lw)/2;
			// The image is placed 100 px above the vertical centre. If that would be negative,
			// y_pos becomes screenHeight minus lh.
			float y_pos = (screenHeight - lh)/2 - 100;
			if(y_pos < 0 ){
				y_pos = screenHeight - lh;
			}
			movie.draw(canvas, x_pos, y_pos);
			invalidate();
		}
	}

	public Movie getMovie() {
		return movie;
	}

	public void setMovie(String path) {
		try {
			// On an exception or error the previous movie is kept and the trace is printed.
			movie = Movie.decodeFile(path);
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public void setMovie(InputStream is) {
		try {
			movie = Movie.decodeStream(is);
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public void setMovie(Movie movie) {
		try {
			this.movie = movie;
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}

/*
 * A Gallery for full-size photo paging, where the selected GalleryMyImageView can be pinch-zoomed
 * and panned before paging to the next one. The touch listener from the two-argument constructor
 * zooms by the change in distance between two fingers. onScroll either pans an oversized image or
 * lets Gallery scroll, and queues a D-pad key when the drag passes a quarter of the screen width.
 * On ACTION_UP, onTouchEvent replays that key, reports taps, and animates the edges of an enlarged
 * image back onto the screen. Screen size comes from static fields of GalleryPhotoDetilActivity,
 * which must be set before any touch arrives.
 */
package com.solrano.lexungallery.customerview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.lexungallery.adapter.GalleryDetailGalleryAdapter;
import com.solrano.lexungallery.util.GalleryLogger;

public class DetailGallery extends Gallery {

	public static final int KEY_INVALID = -1;
	private GalleryMyImageView imageView;
	private static final boolean DEBUG = false;
	/**
	 * Reused by onScroll, which fills it through Matrix.getValues on each scroll instead of
	 * allocating a new array.
	 */
	float[] matrixValues = new float[9];// 放大的值
	/**
	 * A pending page key. onScroll sets it, a pan cancels it, and ACTION_UP replays it and resets
	 * it to KEY_INVALID.
	 */
	int kEvent = KEY_INVALID;// 判断左右手势的key
	/**
	 * The minimum horizontal travel in pixels that onFling needs. With minVelocity at 0, any
	 * nonzero horizontal velocity passes the velocity test.
	 */
	private int verticalMinDistance = 30;
	private int minVelocity = 0;
	private GestureDetector gestureScanner;
	// 判断是否正在缩放大小
	private boolean isScaleImg = false;

	public GalleryOnClickListener galleryOnClickListener;
	public GalleryMovingListnerer galleryMovingListnerer;// 移动监听事件
	/**
	 * The X position at ACTION_DOWN. ACTION_UP compares against it to detect a tap of under 20
	 * pixels.
	 */
	private float xPosistion = 0;

	public interface GalleryOnClickListener {
		public void showGalleryTopBottom();
	}

	public interface GalleryMovingListnerer {
		public void moveToRight();

		public void moveToLeft();

		public void showTopBottom();

		public void hideTopBottom();

		public void toTheFirst();

		public void toTheEnd();
	}

	public DetailGallery(Context context) {
		super(context);
	}

	/**
	 * Only this constructor installs the pinch listener, so a DetailGallery built with the other
	 * two constructors cannot zoom.
	 */
	public DetailGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new OnTouchListener() {
			float baseValue;
			float originalScale;

			
			// Returning false lets the same event continue to onTouchEvent, so paging and tap
			// handling still run during a pinch.
			public boolean onTouch(View v, MotionEvent event) {
				View view = DetailGallery.this.getSelectedView();
				if (view instanceof GalleryMyImageView) {
					imageView = (GalleryMyImageView) view;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// A baseValue of 0 tells the first two-finger move to record the reference
						// finger distance instead of zooming.
						baseValue = 0;
						originalScale = imageView.getScale();
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (event.getPointerCount() == 2) {
							isScaleImg = true;
							float x = event.getX(0) - event.getX(1);
							float y = event.getY(0) - event.getY(1);
							// Example: if the fingers are 300 px apart on the first move and 450
							// px apart later, the scale is 1.5, so the image zooms to 1.5 times
							// its touch-down scale. getX(1)+x equals getX(0), so the zoom is
							// anchored at the first pointer.
							float value = (float) Math.sqrt(x * x + y * y);
							if (baseValue == 0) {
								baseValue = value;
							} else {
								float scale = value / baseValue;
								imageView.zoomTo(originalScale * scale, event
										.getX(1)
										+ x, event.getY(1) + y);
							}
						} else {
							// A single finger clears the flag, so onTouchEvent shows the top and
							// bottom bars again.
							isScaleImg = false;
						}
					}
				}
				return false;
			}
		});

	}

	public DetailGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void setDetector(GestureDetector dectector) {
		this.gestureScanner = dectector;
	}

	public void setListeners(GalleryOnClickListener galleryOnClickListener,
			GalleryMovingListnerer galleryMovingListnerer) {
		this.galleryMovingListnerer = galleryMovingListnerer;
		this.galleryOnClickListener = galleryOnClickListener;
	}

	/**
	 * 判断是否是向左滚动
	 * 
	 * @param e1
	 * @param e2
	 * @return
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// True when the finger has moved rightwards from the first event.
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		View view = this.getSelectedView();
		if (view != null && view instanceof GalleryMyImageView) {
			float xdistance = calXdistance(e1, e2);
			// Example: on a 720 px wide screen, a drag must exceed 180 px to queue a page change.
			float min_distance = GalleryPhotoDetilActivity.screenWidth / 4f;
			GalleryLogger.d(DEBUG, "xdistance=" + xdistance+",min_distance="+min_distance);

			// A rightward drag past the threshold queues DPAD_LEFT, and a leftward drag queues
			// DPAD_RIGHT.
			if (isScrollingLeft(e1, e2) && xdistance > min_distance) {
				kEvent = KeyEvent.KEYCODE_DPAD_LEFT;

			} else if (!isScrollingLeft(e1, e2) && xdistance > min_distance) {
				kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
			}
			imageView = (GalleryMyImageView) view;
			Matrix m = imageView.getImageMatrix();
			m.getValues(matrixValues);
			// 真实的大小
			float width = imageView.getScale() * imageView.getImageWidth();
			float height = imageView.getScale() * imageView.getImageHeight();
			// At its current scale the image fits on the screen, so Gallery scrolls normally.
			if ((int) width <= GalleryPhotoDetilActivity.screenWidth
					&& (int) height <= GalleryPhotoDetilActivity.screenHeight) {
				super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				// MTRANS_X is the image's left edge in view coordinates, and left plus the scaled
				// width gives its right edge.
				float left = matrixValues[Matrix.MTRANS_X];
				// 图片的右边
				float right = left + width;
				Rect r = new Rect();
				imageView.getGlobalVisibleRect(r);
				// A positive distanceX means the finger moved left. Gallery scrolls only when the
				// view is already offset, or when the image's right edge is inside the screen.
				// Otherwise the image pans and the queued page key is dropped.
				if (distanceX > 0) {
					// 如果左边的坐标Left < 0，说明图片的左边缘已超出屏幕边缘，这样可移动图片显示其余部分
					// 如果图片的右边缘（right）还在屏幕内,则GALLERY移动
					if (r.left > 0
							|| (right < GalleryPhotoDetilActivity.screenWidth)) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						imageView.postTranslate(-distanceX, -distanceY);
						kEvent = KEY_INVALID;
					}
				} else if (distanceX < 0) {
					// 同理
					if (r.right < GalleryPhotoDetilActivity.screenWidth
							|| (left > 0)) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						imageView.postTranslate(-distanceX, -distanceY);
						kEvent = KEY_INVALID;
						return false;
					}
				}
			}
		}

		else {
			super.onScroll(e1, e2, distanceX, distanceY);
		}

		return false;
	}

	/**
	 * 计算当前滑动的距离
	 * 
	 * @param e1
	 * @param e2
	 * @return
	 */
	private float calXdistance(MotionEvent e1, MotionEvent e2) {
		return Math.abs(e2.getX() - e1.getX());
	}

	/**
	 * Gallery's own fling is not called, so it never flings. Paging comes from the key replayed in
	 * ACTION_UP. Example: e1.x 500 and e2.x 400 give 100 > 30, so moveToLeft fires, and toTheEnd
	 * also fires if currentPos is the last index. The adapter must be a
	 * GalleryDetailGalleryAdapter.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 当前的图片下标
		GalleryDetailGalleryAdapter adp = (GalleryDetailGalleryAdapter) this
				.getAdapter();
		int choose = adp.currentPos;
		if ((e1.getX() - e2.getX()) > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity) {// 当手势从右边滑向左边
													// 显示下一张
			int total = this.getAdapter().getCount();
			if (galleryMovingListnerer != null)
				galleryMovingListnerer.moveToLeft();
			if (choose == total - 1) {
				if (galleryMovingListnerer != null)
					galleryMovingListnerer.toTheEnd();
			}

		}
		if ((e2.getX() - e1.getX()) > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity) {// 当手势从左边滑向右边
													// 显示上一张
			if (galleryMovingListnerer != null)
				galleryMovingListnerer.moveToRight();
			if (choose == 0) {
				if (galleryMovingListnerer != null)
					galleryMovingListnerer.toTheFirst();
			}

		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (gestureScanner != null) {

			// The detector sees every event first, and its return value is ignored.
			gestureScanner.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (galleryMovingListnerer != null) {
				// The bars stay hidden while a two-finger zoom is in progress.
				if (isScaleImg == true) {
					galleryMovingListnerer.hideTopBottom();
				} else {
					galleryMovingListnerer.showTopBottom();
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
			xPosistion = event.getX();
			break;

		case MotionEvent.ACTION_UP:
			float x = event.getX();
			float xAbs = Math.abs(x - xPosistion);
			System.out.println("Math.abs(x-xPosistion)<30f----"+Math.abs(x-xPosistion));
			boolean en;
			if(Math.abs(x-xPosistion)<30f){
				en= true; 
			}else{
				en= false;
			}
			System.out.println("en--------"+en);
			if (xAbs < 20f && galleryOnClickListener != null) {
				galleryOnClickListener.showGalleryTopBottom();
			}
			View view = this.getSelectedView();
			if (view instanceof GalleryMyImageView) {
				// Gallery.onKeyDown moves the selection by one item. Resetting kEvent makes each
				// queued key fire only once.
				if (kEvent != KEY_INVALID) {
					this.onKeyDown(kEvent, null);
					kEvent = KEY_INVALID;
				}
				imageView = (GalleryMyImageView) view;
				float width = imageView.getScale() * imageView.getImageWidth();
				float height = imageView.getScale()
						* imageView.getImageHeight();
				// 图片的真实大小不超过屏幕时不做处理，否则把超出的边缘移回屏幕内
				if (GalleryPhotoDetilActivity.screenWidth > GalleryPhotoDetilActivity.screenHeight) {
					if ((int) width <= GalleryPhotoDetilActivity.screenWidth
							&& (int) height <= GalleryPhotoDetilActivity.screenHeight) {

					} else {
						float[] matrixValues = new float[9];
						Matrix m = imageView.getImageMatrix();
						m.getValues(matrixValues);
						float top = matrixValues[Matrix.MTRANS_Y];
						float bottom = top + height;
						// Example: with an image 1600 px high, a 1280 px screen and top at -500,
						// bottom is 1100, so the image slides down 180 px over 200 ms to close the
						// gap at the bottom.
						if (top < 0
								&& bottom < GalleryPhotoDetilActivity.screenHeight)
							imageView
									.postTranslateDur(
											GalleryPhotoDetilActivity.screenHeight
													- bottom, 200.0f);
						;
						// A gap above the image is closed by sliding it up by top.
						if (top > 0
								&& bottom > GalleryPhotoDetilActivity.screenHeight)
							imageView.postTranslateDur(-top, 200.0f);
						float left = matrixValues[Matrix.MTRANS_X];
						float right = left + width;
						// The same edge correction applies horizontally, using the screen width.
						if (left < 0
								&& right < GalleryPhotoDetilActivity.screenWidth) {
							imageView
									.postTranslateXDur(
											GalleryPhotoDetilActivity.screenWidth
													- right, 200.0f);

						}
						;
						if (left > 0
								&& right > GalleryPhotoDetilActivity.screenWidth) {
							imageView.postTranslateXDur(-left, 200.0f);
						}
					}
				} else {
					if ((int) width <= GalleryPhotoDetilActivity.screenWidth
							&& (int) height <= GalleryPhotoDetilActivity.screenHeight) {

					} else {
						float[] matrixValues = new float[9];
						Matrix m = imageView.getImageMatrix();
						m.getValues(matrixValues);
						float top = matrixValues[Matrix.MTRANS_Y];
						float bottom = top + height;
						if (top < 0
								&& bottom < GalleryPhotoDetilActivity.screenHeight)
							imageView
									.postTranslateDur(
											GalleryPhotoDetilActivity.screenHeight
													- bottom, 200.0f);
						;
						if (top > 0
								&& bottom > GalleryPhotoDetilActivity.screenHeight)
							imageView.postTranslateDur(-top, 200.0f);
						float left = matrixValues[Matrix.MTRANS_X];
						float right = left + width;
						if (left < 0
								&& right < GalleryPhotoDetilActivity.screenWidth) {
							imageView
									.postTranslateXDur(
											GalleryPhotoDetilActivity.screenWidth
													- right, 200.0f);

						}
						;
						if (left > 0
								&& right > GalleryPhotoDetilActivity.screenWidth) {
							imageView.postTranslateXDur(-left, 200.0f);
						}
					}
				}
			}
			break;
		default:
			break;
		}

		// Every event still reaches Gallery, so its own scrolling and selection keep working.
		return super.onTouchEvent(event);
	}
}

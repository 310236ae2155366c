/*
 * An ImageView in matrix mode whose shown transform is always mBaseMatrix followed by mSuppMatrix.
 * Setting a bitmap or a layout change recomputes the base fit, and getImageViewMatrix combines the
 * two matrices into one reused matrix. Subclasses zoom or pan by changing mSuppMatrix and pushing
 * the result with setImageMatrix, while center keeps the mapped image centered or free of empty
 * edges. mHandler runs posted work on the thread that created the view.
 */
package com.solrano.lexungallery.customerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、平移的图片控件的基类：mBaseMatrix 把图片适配到控件，mSuppMatrix 记录用户的缩放与平移
 */
public class GalleryBaseImageView extends ImageView {

	protected Matrix mBaseMatrix = new Matrix();
	protected Matrix mSuppMatrix = new Matrix();
	/**
	 * Returned by getImageViewMatrix and overwritten on every call, so callers must not hold on to
	 * it.
	 */
	private final Matrix mDisplayMatrix = new Matrix();
	/**
	 * One buffer that getValue reuses instead of allocating an array per read.
	 */
	private final float[] mMatrixValues = new float[9];

	protected Bitmap image = null;
	protected int imageWidth;
	protected int imageHeight;

	protected float mMaxZoom = 3.0f;
	protected float mMinZoom = 1.0f;
	protected Handler mHandler = new Handler();

	public GalleryBaseImageView(Context context) {
		super(context);
		init();
	}

	public GalleryBaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		image = bitmap;
		if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			// A new bitmap drops any earlier zoom and pan.
			mSuppMatrix.reset();
			setBaseMatrix();
			setImageMatrix(getImageViewMatrix());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Before the first layout the view size is 0 and setBaseMatrix leaves the base at
		// identity. This recomputes the fit once a size is known and keeps mSuppMatrix as it is.
		if (image != null && changed) {
			setBaseMatrix();
			setImageMatrix(getImageViewMatrix());
		}
	}

	/** 按控件大小居中适配图片 */
	private void setBaseMatrix() {
		mBaseMatrix.reset();
		float vw = getWidth();
		float vh = getHeight();
		if (image == null || vw <= 0 || vh <= 0) {
			return;
		}
		// A view of 1000x1000 with an image of 500x250 gives scale min(2, 4) = 2 and a translate
		// of (0, 250). mMinZoom becomes min(1, 2) / 2 = 0.5, which times the base scale is 1, the
		// original size. An image larger than the view gets mMinZoom 1.
		float scale = Math.min(vw / imageWidth, vh / imageHeight);
		mMinZoom = Math.min(1f, scale) / scale;
		mBaseMatrix.postScale(scale, scale);
		mBaseMatrix.postTranslate((vw - imageWidth * scale) / 2f, (vh - imageHeight * scale) / 2f);
	}

	protected Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	/** 当前的缩放比例（相对原图） */
	public float getScale() {
		// The X scale of base times user matrix, in view pixels per image pixel. It equals the
		// scale only while neither matrix rotates or skews.
		return getValue(getImageViewMatrix(), Matrix.MSCALE_X);
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	/** 平移后让图片不留空边：图片小于控件时居中 */
	protected void center(boolean horizontal, boolean vertical) {
		if (image == null) {
			return;
		}
		Matrix m = getImageViewMatrix();
		// Uses the bitmap's own size, while setBaseMatrix uses imageWidth and imageHeight, which
		// the setters can change.
		RectF rect = new RectF(0, 0, image.getWidth(), image.getHeight());
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0, deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			// With view height 1000, mapped height 600 and top 50, deltaY is 200 - 50 = 150. A
			// taller image moves up when a gap shows above it, or down when a gap shows below it.
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	public void postTranslate(float dx, float dy) {
		// Changes only the user transform; the base fit stays as computed.
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}
}

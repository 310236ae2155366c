/*
 * Supplies images for Html.fromHtml: getDrawable returns an empty placeholder at once and starts
 * an asynchronous load; when the bitmap arrives the placeholder gains it as a level, takes scaled
 * bounds, and the TextView re-sets its own text so the layout picks up the new size.
 */
package com.solrano.sqlt.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.view.View;

/**
 * Html.fromHtml 的网络图片：先放一个空位，图片加载完后按控件宽度缩放显示并刷新文字
 */
public class HttpImageGetter implements Html.ImageGetter {

	private final TextView textView;
	private final Activity act;

	public HttpImageGetter(TextView textView, Activity act) {
		this.textView = textView;
		this.act = act;
	}

	@Override
	public Drawable getDrawable(String source) {
		final LevelListDrawable holder = new LevelListDrawable();
		// Zero bounds keep the image from taking space until loaded; a failed or null load leaves
		// it that way.
		holder.setBounds(0, 0, 0, 0);
		ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				if (maxWidth > 0 && w > maxWidth) {
					// Example: a 1320x800 bitmap in a 700 px view with 20 px padding each side
					// gets maxWidth 660 and shows at 660x400; before the view is measured maxWidth
					// is not positive and the natural size is used.
					h = h * maxWidth / w;
					w = maxWidth;
				}
				BitmapDrawable d = new BitmapDrawable(act.getResources(), bitmap);
				holder.addLevel(1, 1, d);
				holder.setBounds(0, 0, w, h);
				holder.setLevel(1);
				// The layout keeps the placeholder bounds it saw when the text was set, so setting
				// the same text again forces a new layout with the loaded size.
				textView.setText(textView.getText());
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
		});
		return holder;
	}
}

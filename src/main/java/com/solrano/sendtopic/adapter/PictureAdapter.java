/*
 * Feeds a grid with square thumbnails for a list of FileInfo entries and reports taps back through
 * a Handler. Each cell reuses a bitmap already cached on its FileInfo. Otherwise it asks
 * PImageLoad, with the shared thread pool, to load the file at cell size, and imageLoadListener
 * stores the result on the entry so later binds skip the load. A tap posts MSG_SELECT_PIC with the
 * position to the handler passed in.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrano.sendtopic.PhotoSelectActivity;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.file.FileInfo;
import com.solrano.sendtopic.load.PImageLoad;
import com.solrano.sendtopic.view.GridItem;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 *	用于文件的加载显示的gridview适配器
 */
public class PictureAdapter extends BaseAdapter {

	private final Activity mContext;
	/** 信息列表*/
	public List<FileInfo> list;
	/** 用于加载布局*/
	public LayoutInflater linflater;
	/** 用于图像加载的线程池*/
	public ExecutorService pool;
	Handler handler;
	/** 屏幕宽度*/
	private final int ScreenWidth;
	//图片加载
	public PImageLoad imageLoad = null;
	/**
	 * Side of each square cell in pixels, computed once from the screen width; for a 1080-pixel
	 * screen it is 1080 / 3 - 20 = 340.
	 */
	int width;

	public PictureAdapter(Activity c, List<FileInfo> ainfoList, Handler handler, ExecutorService pool) {
		mContext = c;
		list = ainfoList;
		linflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
		Display display = mContext.getWindowManager().getDefaultDisplay();
		ScreenWidth = display.getWidth();
		imageLoad = new PImageLoad("");
		this.pool = pool;
		// 每列宽度为屏幕宽度的三分之一再减去20像素
        width = (ScreenWidth / 3) - 20;
	}
	
	@Override
	public int getCount() {
		Log.i("PictureAdapter", "size" + list.size());
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	/**
	 * Only the ImageView variant acts: t is the position given to LoadImage, so the bitmap is
	 * cached on that list entry and shown in the view that asked for it.
	 */
	PImageLoad.OnImageLoadListener imageLoadListener = new PImageLoad.OnImageLoadListener() {

		@Override
		public void onImageLoad(Integer t, Bitmap bitmap, boolean isEmoji) {
		}

		@Override
		public void onImageLoad(ImageView imageView, Integer t, Bitmap bitmap) {
			list.get(t).bitmap = bitmap;
			imageView.setImageBitmap(bitmap);
		}

		@Override
		public void onError(Integer t) {
		}

		@Override
		public void onImageLoad(Integer t, Bitmap bitmap) {
		}

	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		GridItem imageView;
		if (convertView == null) {
			imageView = new GridItem(mContext);
			// Cells are width by width, the same size the loader is asked to produce.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width,width));
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(1, 1, 1, 1);
		} else {
			imageView = (GridItem) convertView;
		}

		final FileInfo tinfo = list.get(position);
		if (tinfo != null) {
			// A recycled bitmap cannot be drawn, so that case falls through to a fresh load just
			// like a missing one.
			if (tinfo.bitmap != null && !tinfo.bitmap.isRecycled()) {
				try {
					imageView.setImageBitmap(tinfo.bitmap);
				} catch (OutOfMemoryError error) {
					error.printStackTrace();
				}
			} else {
				System.out.println(""+mContext.getLocalClassName());
				// The loader gets the target view, the position used later as t in the listener,
				// the activity's local class name, the file path, width for both sides and the
				// shared pool.
				imageLoad.LoadImage(imageView.mImgView, position, mContext.getLocalClassName(), tinfo.filePath, imageLoadListener, width, width,pool, false);
				try {
					imageView.setImgResId(R.drawable.post_bg_default_img);
				} catch (OutOfMemoryError error) {
					error.printStackTrace();
				}
			}
			
			// Set again on every bind so a recycled cell reports the position it now shows.
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					System.out.println("click0...................................................");
					Log.e("imageView   onClick", ""+tinfo.filePath);
					Message msg = new Message();
					// MSG_SELECT_PIC carries the clicked position in arg1 for the owning handler.
					msg.what = PhotoSelectActivity.MSG_SELECT_PIC;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
			
		}
		return imageView;
	}

	

}

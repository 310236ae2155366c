/*
 * Shows each photo folder (CPicdir) as a grid cell with a thumbnail, short folder name and photo
 * count. Thumbnails are loaded through PImageLoad on the shared pool, and the load listener caches
 * each bitmap on its CPicdir so later binds draw it directly instead of loading again. goal must
 * be set through setGoal before a tap; both pickers receive the folder path and short name as
 * extras and return to the hosting activity with request code 1.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.sendtopic.AddResActivity;
import com.solrano.sendtopic.PhotoMulSelectAct;
import com.solrano.sendtopic.PhotoSelectActivity;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.bean.CPicdir;
import com.solrano.sendtopic.load.PImageLoad;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Grid of photo folders; tapping a folder opens a picker for that folder's path and name, chosen
 * by the goal field.
 */
public class PhotoCataAdapter extends BaseAdapter {

	private final Activity mContext;
	public List<CPicdir> list;
	private final int ScreenWidth;
	public LayoutInflater linflater;
	public PImageLoad imageLoad = null;
	public ExecutorService pool;
	Handler handler;
	/**
	 * SINGLE_SELECTION selects the single-photo picker; any other value, including the default 0,
	 * selects the multi-photo picker.
	 */
	private int goal=0;
	public int getGoal() {
		return goal;
	}

	public void setGoal(int goal) {
		this.goal = goal;
	}

	public PhotoCataAdapter(Activity c, List<CPicdir> ainfoList,
			int screenwidth, ExecutorService pool, Handler handler) {
		mContext = c;
		list = ainfoList;
		ScreenWidth = screenwidth;
		linflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		imageLoad = new PImageLoad("");
		this.pool = pool;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("---------------getview");
		// Row views are inflated once and cached in a Holder kept in the tag, so recycled rows
		// skip the findViewById calls.
		Holder h = null;
		if (convertView == null) {
			h = new Holder();
			convertView = linflater.inflate(
					R.layout.phone_photo_gallery_item, null);
			h.imageview = (ImageView) convertView
					.findViewById(R.id.phone_ace_phontos_img_id);
			h.mTitle = (TextView) convertView
					.findViewById(R.id.phone_ace_text_gallery_name_id);
			h.mNum = (TextView) convertView
					.findViewById(R.id.phone_ace_photos_number_id);
			h.layout = (LinearLayout) convertView
					.findViewById(R.id.phone_ace_layout_switch_id);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		final CPicdir tinfo = list.get(position);
		if (tinfo != null) {
			// A missing or recycled cached bitmap starts an async load of prevpath at 200x200,
			// keyed by position; the default image is set meanwhile so a recycled cell does not
			// keep showing another folder's thumbnail.
			if (tinfo.mbitmap == null || tinfo.mbitmap.isRecycled()) {
				System.out.println(mContext.getLocalClassName());
				imageLoad.LoadImage(h.imageview, position,
						mContext.getLocalClassName(), tinfo.prevpath,
						imageLoadListener, 200, 200, pool, false);
				h.imageview.setImageResource(R.drawable.post_bg_default_img);
			} else {
				System.out
						.println("------------!tinfo.mbitmap.isRecycled()---");
				h.imageview.setImageBitmap(tinfo.mbitmap);
			}
			h.mTitle.setText(tinfo.dirshortname);
			// The count is wrapped in spaced parentheses, so nums 12 shows as "( 12 )".
			h.mNum.setText("( "+Integer.toString(tinfo.nums)+" )");

			h.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent data = null;
					if (goal==AddResActivity.SINGLE_SELECTION) {
						data = new Intent(mContext, PhotoSelectActivity.class);
					}else {
						data = new Intent(mContext, PhotoMulSelectAct.class);
					}
					// The picker reads the folder through the "dirpath" extra and uses "headtext"
					// as its heading.
					data.putExtra("dirpath", tinfo.dirpath);
					data.putExtra("headtext", tinfo.dirshortname);
					mContext.startActivityForResult(data, 1);
				}
			});

		}
		return convertView;
	}
	
	PImageLoad.OnImageLoadListener imageLoadListener = new PImageLoad.OnImageLoadListener() {

		@Override
		public void onImageLoad(ImageView imageview, Integer index, Bitmap b) {
			try {
				// index is the position handed to LoadImage, so the bitmap is cached on that
				// folder entry; if the list has shrunk and index is out of range, the exception is
				// caught and printed instead of crashing.
				list.get(index).mbitmap=b;
				imageview.setImageBitmap(b);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onImageLoad(Integer index, Bitmap bitmap, boolean onClick) {
		}

		@Override
		public void onImageLoad(Integer index, Bitmap bitmap) {
		}

		@Override
		public void onError(Integer index) {
		}
	};
	
	
	class Holder {
		public ImageView imageview;
		public TextView mTitle;
		public TextView mNum;
		public LinearLayout layout;

	}

	public void addList(List<CPicdir> alist) {
		notifyDataSetChanged();
	}

	/**
	 * Clears and refills the same list object rather than replacing the reference, so any other
	 * holder of that list sees the new contents too.
	 */
	public void resetlist(List<CPicdir> alist) {
		list.clear();
		list.addAll(alist);
		notifyDataSetChanged();
	}

	public void add(CPicdir o) {
		notifyDataSetChanged();
	}
}

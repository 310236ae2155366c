/*
 * A Gallery adapter over the chosen files, drawing each one as a square thumbnail 60dp on a side.
 * insert and remove match entries by filepathandName, so different objects with the same path
 * count as one. Tapping a thumbnail deselects it: the file leaves CAPP's upload list and this
 * list, the gallery refreshes, and the handler receives MSG_DEL_ONE with the path so its owner can
 * update its own selection marks and count.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.load.OOM_BitMapUtil;
import com.solrano.sendtopic.util.SystemUtil;

import java.util.List;

/**
 * 已选文件的横向缩略图，点击一项即取消选择
 */
public class PicGallayAdapter extends BaseAdapter {

	/** 取消选择一项，同 PhotoMulSelectAct.opt_del_one */
	public static final int MSG_DEL_ONE = 40;

	private final Activity mContext;
	private final List<CFileM> list;
	private final Handler handler;
	/**
	 * The thumbnail side in pixels, computed once from 60dp and used both for the layout params
	 * and as the decode target.
	 */
	private final int size;

	public PicGallayAdapter(Activity context, List<CFileM> list, Handler handler) {
		this.mContext = context;
		this.list = list;
		this.handler = handler;
		this.size = SystemUtil.dip2px(context, 60);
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
		return position;
	}

	/**
	 * 同一路径的文件只放一份
	 */
	public void insert(CFileM file) {
		// Example: inserting a second object with a path already listed leaves the list unchanged,
		// but observers are still notified.
		if (indexOf(file) < 0) {
			list.add(file);
		}
		notifyDataSetChanged();
	}

	/**
	 * 按路径删除（传入的可能是副本）
	 */
	public void remove(CFileM file) {
		int i = indexOf(file);
		if (i >= 0) {
			list.remove(i);
		}
		notifyDataSetChanged();
	}

	private int indexOf(CFileM file) {
		for (int i = 0; i < list.size(); i++) {
			String path = list.get(i).filepathandName;
			// A null path never matches, so a file without a path is added on every insert and
			// never found by remove.
			if (path != null && path.equals(file.filepathandName)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(2, 2, 2, 2);
		} else {
			imageView = (ImageView) convertView;
		}
		final CFileM file = list.get(position);
		Bitmap b = file.bitmap;
		// A bitmap already held by the file is reused unless it was recycled. Otherwise the file
		// is decoded at thumbnail size and recorded under this activity's class name, so
		// OOM_BitMapUtil.clearOneActivityCache can free it later.
		if (b == null || b.isRecycled()) {
			b = OOM_BitMapUtil.compressZoomBitmap(mContext.getLocalClassName(), file.filepathandName, size, size);
		}
		if (b != null) {
			imageView.setImageBitmap(b);
		} else {
			imageView.setImageResource(R.drawable.post_bg_default_img);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消选择：移出上传列表，通知界面更新选中标记和个数
				CAPP.removeUploadList(file);
				// list.remove(Object) matches by equals, not by path as remove(CFileM) does.
				list.remove(file);
				notifyDataSetChanged();
				if (handler != null) {
					handler.obtainMessage(MSG_DEL_ONE, file.filepathandName).sendToTarget();
				}
			}
		});
		return imageView;
	}
}

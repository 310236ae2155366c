/*
 * Shows the pictures attached to a topic as a grid of thumbnails, where an entry whose localurl is
 * null acts as an add button. Tapping that entry opens PhotoListAct through the fragment with
 * request code 1, unless the list already holds more than 10 entries, in which case a toast is
 * shown instead. Every other entry is drawn from OOM_BitMapUtil.compressZoomBitmap at 200x200 on
 * each bind and has a delete button that removes it, refreshes the grid and sends message 10 with
 * its path to the handler.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.load.OOM_BitMapUtil;
import com.solrano.sendtopic.load.PImageLoad;
import com.solrano.sendtopic.view.MyImageView;
import com.solrano.sendtopic.view.ToastUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class PicShowAdapter extends BaseAdapter {

	private final Activity mContext;
	public List<TopicAttachmentBean> list;
	private final int ScreenWidth;
	public LayoutInflater linflater;
	int width;
	public PImageLoad imageLoad = null;
	public ExecutorService pool;
	Handler handler;
	Fragment frament;

	public PicShowAdapter(Activity c, List<TopicAttachmentBean> ainfoList,
			Handler handler, ExecutorService pool, Fragment frament) {
		mContext = c;
		list = ainfoList;
		linflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
		Display display = mContext.getWindowManager().getDefaultDisplay();
		ScreenWidth = display.getWidth();
		width = ScreenWidth / 4 - 20;
		imageLoad = new PImageLoad("");
		this.pool = pool;
		this.frament=frament;
	}
	@Override
	public int getCount() {
		Log.i("PicMulSelectAdapter", "size" + list.size());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("getView......................" + position);
		ViewHandler vh = null;
		// Cell views are inflated once and cached in a ViewHandler in the tag; the listeners and
		// delete button visibility are reset on every bind because a recycled cell may have held
		// the other kind of entry.
		if (convertView == null) {
			vh = new ViewHandler();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.phone_ace_post_add_pic_item, null);
			vh.icon = (MyImageView) convertView.findViewById(R.id.phone_ace_catt_img_id);

			vh.icon_select = (ImageButton) convertView.findViewById(R.id.phone_ace_att_img_delete_id);
			convertView.setTag(vh);
		} else {
			vh = (ViewHandler) convertView.getTag();
		}

		final TopicAttachmentBean bean=list.get(position);
		if (bean!=null) {
			// an entry without a local path is the "add picture" placeholder
			if (bean.localurl==null) {
				vh.icon.setImageResource(R.drawable.messager_icon_myphoto);
				vh.icon_select.setVisibility(View.GONE);
				vh.icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The size includes the placeholder entry itself, so the toast appears
						// from 11 entries upward.
						if (list.size()>10) {
							ToastUtil.showToast(mContext, R.string.tips_addjust_pic_size);
						}else {
							Intent intent=new Intent(mContext,PhotoListAct.class);
							frament.startActivityForResult(intent, 1);
						}
					}
				});
			}else {
				vh.icon_select.setVisibility(View.VISIBLE);
				vh.icon.setImageBitmap(	OOM_BitMapUtil.compressZoomBitmap(
						"WriteTopicActivity", bean.localurl, 200, 200));
				// Clearing the listener stops a recycled cell that used to be the placeholder from
				// still opening the picker.
				vh.icon.setOnClickListener(null);
				vh.icon_select.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Removes by the position captured at bind time; the notify that follows
						// rebinds every cell, so later cells pick up their new positions.
						list.remove(position);
						notifyDataSetChanged();
						// Message what 10 carries the removed file's local path as obj.
						handler.obtainMessage(10, bean.localurl).sendToTarget();

					}
				});
			}
		}
		return convertView;
	}


	public class ViewHandler {
		public ImageView icon;
		public ImageButton icon_select;
	}
	

}

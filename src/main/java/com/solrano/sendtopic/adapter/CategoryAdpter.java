/*
 * Lists files of one category as selectable rows. Each row shows the file's name, its formatted
 * size, an icon and a tick mark. The tick follows the FileInfo.selected flag, which is also set
 * whenever CAPP.uploadfileMap already holds the file's path. Tapping a row either reports its
 * position as SEL_ONE in single-selection mode, or toggles the file in or out of the upload
 * selection. The toggle path checks the extension and a count limit, adds a CFileM through
 * CAPP.addUploadList, and posts multi_add_one or multi_del_one to the Handler.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.sendtopic.AddResActivity;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.bean.Constant;
import com.solrano.sendtopic.file.FileCategoryHelper;
import com.solrano.sendtopic.file.FileInfo;
import com.solrano.sendtopic.util.Util;
import com.solrano.sendtopic.view.ToastUtil;

import java.util.List;

public class CategoryAdpter extends BaseAdapter {
	/**
	 * This is the message "what" code used to report a picked position in single-selection mode.
	 */
	public static final int SEL_ONE = 20;

	public Activity context;
	public List<FileInfo> list;
	Handler handler;
	FileCategoryHelper.FileCategory file_type = null;
	public int sel_pos = -1;
	int goal;
	LayoutInflater inflater;
	/**
	 * This leaves list, handler and goal unset. list must be assigned before the adapter is
	 * attached, because getCount reads list.size() directly.
	 */
	public CategoryAdpter(Activity context) {
		this.context = context;
	}

	/**
	 * goal selects the click behaviour: it is compared with AddResActivity.SINGLE_SELECTION when a
	 * row is tapped.
	 */
	public CategoryAdpter(Activity context, List<FileInfo> list,
			Handler handler, int goal) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.goal = goal;
	}

	/**
	 * The category is passed to MusicAdpter.setIcon3 on each bind, so a change shows on rows bound
	 * after this call.
	 */
	public void setFile_type(FileCategoryHelper.FileCategory file_type) {
		this.file_type = file_type;
	}

	@Override
	public int getCount() {
		System.out.println(list.size() + "  =getCount.......");
		return list.size(); // 返回数据的数量
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) { // 直接使用position即可
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		System.out.println(position + "  getview.......");
		final ViewHandler vh;
		if (convertView != null) {
			vh = (ViewHandler) convertView.getTag();
		} else {
			vh = new ViewHandler();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.post_chose_card_file_item,
					null);
			vh.icon = (ImageView) convertView
					.findViewById(R.id.ace_post_file_img_id);
			vh.icon_select = (ImageView) convertView
					.findViewById(R.id.phone_ace_item_chosed_ico_id);
			vh.title = (TextView) convertView
					.findViewById(R.id.ace_post_file_item_name_id);
			vh.content = (TextView) convertView
					.findViewById(R.id.ace_post_file_item_size_id);
			vh.layout = (LinearLayout) convertView
					.findViewById(R.id.post_chose_list_item_lly);
			convertView.setTag(vh);
		}
		final FileInfo file = list.get(position);
		if (file != null) {
			vh.title.setText(file.fileName);
			String size = Util.formatSize(file.fileSize);
			vh.content.setText("大小:" + size);
			// This only ever sets the flag to true. A path still in the upload map therefore shows
			// as selected even after the flag was cleared elsewhere.
			if (CAPP.uploadfileMap.containsKey(file.filePath)) {
				file.selected = true;
			}
			if (file.selected) {
				vh.icon_select.setVisibility(View.VISIBLE);
			} else {
				vh.icon_select.setVisibility(View.GONE);
			}
			// The icon is chosen from the category together with the file's path and name.
			MusicAdpter.setIcon3(context, file_type, null, vh.icon, null,
					file.filePath,file.fileName);
			final ViewHandler vh_tmp = vh;
			// The listener is replaced on each bind, so it always captures this row's current file
			// and position.
			vh.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With goal SINGLE_SELECTION the adapter acts as a single picker: the tap
					// reports the position as SEL_ONE and skips the upload checks and selection
					// marks.
					if(goal==AddResActivity.SINGLE_SELECTION){
						handler.obtainMessage(SEL_ONE, position).sendToTarget();
						return;
					}
					if (!file.selected) {
						// The extension is lowercased before the upload check, so the check does
						// not depend on the extension's case.
						String ext = Util.getEXTByUrl(file.filePath);
						if (!Constant.canUpload(ext.toLowerCase())) {
							ToastUtil.showToast(context,
									R.string.tips_cannot_upload);
							return;
						}
						// The limit counts entries already in the upload map. With 9 entries a
						// tenth can be added; with 10 the toast is shown.
						if (CAPP.uploadfileMap.size() > 9) {
							ToastUtil.showToast(context,
									R.string.tip_select_pic_num);
							return;
						}
						vh_tmp.icon_select.setVisibility(View.VISIBLE);
						file.selected = true;
						// The path is copied into prevpath, filepathandName and dirPath. check is
						// always 1 here, because selected was just set to true.
						CFileM newFilem = new CFileM();
						newFilem.prevpath = file.filePath;
						newFilem.check = file.selected ? 1 : 0;
						newFilem.filepathandName = file.filePath;
						newFilem.dirPath = file.filePath;
						newFilem.size = file.fileSize;
						newFilem.bitmap = file.bitmap;
						CAPP.addUploadList(newFilem);
						handler.obtainMessage(AddResActivity.multi_add_one, file.filePath) // 选中一个文件
								.sendToTarget();
					} else {
						// Deselecting only sends multi_del_one with the path; removing the entry
						// from CAPP.uploadfileMap is left to the handler, otherwise getView would
						// reselect it on the next bind.
						vh_tmp.icon_select.setVisibility(View.GONE);
						file.selected = false;
						handler.obtainMessage(AddResActivity.multi_del_one, file.filePath) // 取消一个文件
								.sendToTarget();
					}
				}
			});
		}
		return convertView;
	}

	public class ViewHandler {
		public ImageView icon;
		public ImageView icon_select;
		public TextView title;
		public TextView content;
		public LinearLayout layout;
	}
}

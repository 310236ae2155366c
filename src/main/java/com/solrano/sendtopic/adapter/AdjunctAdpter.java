/*
 * Shows the attachments of a topic being written as list rows and sends add and delete requests to
 * a Handler. An entry whose localurl is null is drawn as an "add attachment" button. Tapping it
 * posts ADD_PIC unless the list is already large. Any other entry shows its file name, an icon
 * chosen from its path and its formatted size. Its delete button removes the entry from the shared
 * list, refreshes the adapter and posts ADJUNCT_DELETE. Recycled rows keep their widgets in a
 * ViewHandler stored as the row's tag.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.fragment.CompositeFragment;
import com.solrano.sendtopic.util.Util;
import com.solrano.sendtopic.view.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjunctAdpter extends BaseAdapter {
	public Activity context;
	public List<TopicAttachmentBean> list;
	Fragment fragment;
	Handler handler;
	public Map<String, Integer> selcetMap = new HashMap<String, Integer>();

	/**
	 * The handler is the target of every message the rows send. The list is held by reference, so
	 * removals made here change the caller's list as well.
	 */
	public AdjunctAdpter(Activity context, Fragment fragment,
			List<TopicAttachmentBean> list, Handler handler) {
		this.list = list;
		this.context = context;
		this.fragment = fragment;
		this.handler = handler;
	}

	/**
	 * This constructor leaves list and handler null. getCount then reports 0 until setList is
	 * called.
	 */
	public AdjunctAdpter(WriteTopicActivity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		System.out.println((list == null ? 0 : list.size()) + "  =getCount.......");
		return list == null ? 0 : list.size(); // 如果有数据则返回数据的数量,否则返回0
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println(position + "  getview.......");
		ViewHandler vh;
		// A recycled row can come from either kind of entry, so both branches below reset
		// visibility and listeners on every bind.
		if (convertView != null) {
			vh = (ViewHandler) convertView.getTag();
		} else {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.phone_ace_post_add_att_item, null);
			vh = new ViewHandler();
			vh.icon = (ImageView) convertView
					.findViewById(R.id.phone_ace_img_att_logo_id);
			vh.icon_select = (ImageButton) convertView
					.findViewById(R.id.phone_ace_att_img_delete_id);
			vh.title = (TextView) convertView
					.findViewById(R.id.phone_ace_att_file_name_id);
			vh.size = (TextView) convertView
					.findViewById(R.id.phone_ace_att_file_size_id);
			convertView.setTag(vh);
		}
		final TopicAttachmentBean attachment = list.get(position);
		if (attachment != null) {
			if (attachment.localurl == null) {
				// 没有本地路径的项作为"添加附件"按钮
				vh.icon.setImageResource(R.drawable.messager_icon_myphoto);
				vh.icon_select.setVisibility(View.GONE);
				vh.title.setVisibility(View.GONE);
				vh.size.setVisibility(View.GONE);
				vh.icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The size includes the add-button entry. With 11 entries a tap shows a
						// toast; with 10 it posts ADD_PIC.
						if (list.size() > 10) {
							ToastUtil.showToast(context,
									R.string.tips_addjust_size);
						} else {
							// localurl is null in this branch, so the message object is always
							// null.
							handler.obtainMessage(CompositeFragment.ADD_PIC, attachment.localurl) // 添加附件
									.sendToTarget();
						}
					}
				});
			} else {
				// This clears a click listener left on the icon when the row was last bound as the
				// add button.
				vh.icon.setOnClickListener(null);
				vh.icon_select.setVisibility(View.VISIBLE);
				vh.title.setVisibility(View.VISIBLE);
				vh.size.setVisibility(View.VISIBLE);
				String filename = FileUtil
						.getNameFromFilepath(attachment.localurl);
				vh.title.setText(filename);
				MusicAdpter.setIcon2(context, vh.icon, null,
						attachment.localurl);
				String size = Util.formatSize(attachment.filesize);
				vh.size.setText(size);
				vh.icon_select.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position is the one captured at bind time. Because
						// notifyDataSetChanged follows at once, the rows are rebound with fresh
						// positions before the next tap.
						list.remove(position);
						notifyDataSetChanged();
						// ADJUNCT_DELETE carries the removed path so the handler can drop it from
						// its own state; the adapter list is already updated here.
						handler.obtainMessage(CompositeFragment.ADJUNCT_DELETE, attachment.localurl) // 删除附件
								.sendToTarget();
					}
				});
			}
		}
		return convertView;
	}

	public class ViewHandler {
		public ImageView icon;
		public ImageButton icon_select;
		public TextView title;
		public TextView size;
		public TextView content;
	}

	

	/**
	 * This only swaps the reference; the caller has to call notifyDataSetChanged for the list to
	 * be redrawn.
	 */
	public void setList(List<TopicAttachmentBean> list) {
		this.list = list;
	}
}

/*
 * Binds a list of TopicAttachmentBean entries to editable rows, each with a title field, a link
 * field, a numbered label and a delete button. Typed text is written back into the bean only when
 * a field loses focus, so the shared list holds a field's new text only after focus has moved
 * away. Deleting removes the bean from the shared list and posts REFESH_LIST to the handler; that
 * path does not call notifyDataSetChanged itself. When the link field loses focus, CheckIsPanUrl
 * decides whether its text is drawn in the normal colour or in red.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.fragment.NetResFragment;
import com.solrano.sendtopic.load.PImageLoad;
import com.solrano.sendtopic.util.SystemUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class NetResAdapter extends BaseAdapter {

	public Activity context;
	public List<TopicAttachmentBean> list;
	LayoutInflater inflater;
	public PImageLoad imageLoad = null;
	Handler handler;
	public ExecutorService pool;
	int w, h;
	int type;
	Fragment fragment;

	/**
	 * Sets only context and inflater; list must be assigned through the public field before the
	 * adapter is attached, since getCount and getView read it directly.
	 */
	public NetResAdapter(Activity context) {

		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public NetResAdapter(Activity context, List<TopicAttachmentBean> list,
			Handler handler, ExecutorService pool, Fragment fra, int type) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		imageLoad = new PImageLoad("");
		this.pool = pool;
		this.w = SystemUtil.dip2px(context, 80);
		this.h = SystemUtil.dip2px(context, 53);
		this.fragment = fra;
		this.type = type;
	}

	@Override
	public int getCount() {
		System.out.println(list.size() + "  =getCount.......");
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println(position + "  getview.......");
		ViewHolder holder = null;
		// A row is inflated once and its views are cached in a ViewHolder stored in the tag; a
		// recycled row reuses that holder, and the listeners set below replace the ones from its
		// previous position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.forum_item_network, null);
			holder.title = (EditText) convertView
					.findViewById(R.id.forum_item_network_et_content_id);
			holder.url = (EditText) convertView
					.findViewById(R.id.forum_item_network_et_id);
			holder.del_tag = (ImageButton) convertView
					.findViewById(R.id.phone_ace_att_img_delete_id);
			holder.tv_id = (TextView) convertView
					.findViewById(R.id.forum_item_network_tv_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final copies let the anonymous listeners capture this row's holder and this position's
		// bean.
		final ViewHolder viewHolder = holder;
		final TopicAttachmentBean info = list.get(position);
		if (info != null) {
			System.out.println("adapter--url:" + info.localurl);
			// The label is the prefix plus the 1-based position, so position 0 shows the prefix
			// followed by 1; it is recomputed on every bind, so numbers close up after a delete
			// and refresh.
			holder.tv_id.setText("资源" + (position + 1));
			holder.title.setText(info.title);
			holder.title.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						Log.e("setOnFocusChangeList", "hasFocus == true");

					} else {
						Log.e("res", "失去焦点............");
						// Only on focus loss is the trimmed text stored in the bean; text that is
						// typed but never blurred is not saved.
						info.title = viewHolder.title.getText().toString()
								.trim();
					}

				}
			});
			holder.url.setText(info.localurl);
			holder.url.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						Log.e("setOnFocusChangeList", "hasFocus == true");

					} else {
						Log.e("res", "失去焦点............");
						info.localurl = viewHolder.url.getText().toString()
								.trim();

						// The test uses the stored trimmed link: a matching prefix gets colour
						// xin_cl333 and anything else, including an empty field, gets red.
						if (CheckIsPanUrl(info.localurl)) {
							viewHolder.url.setTextColor(context.getResources()
									.getColor(R.color.xin_cl333));
						} else {
							viewHolder.url.setTextColor(context.getResources()
									.getColor(R.color.red));
						}

					}

				}
			});
			holder.del_tag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes by object identity rather than by index, so a stale position after
					// earlier removals cannot delete the wrong entry.
					list.remove(info);
					// The list change reaches the screen only through this message; the adapter
					// does not notify itself here.
					handler.sendEmptyMessage(NetResFragment.REFESH_LIST);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {
		public EditText title;
		public EditText url;
		public ImageButton del_tag;
		public TextView tv_id;
	}

	/**
	 * 判断是否是网盘链接
	 */
	public boolean CheckIsPanUrl(String urlValue) {
		boolean isTrue = false;
		String tempValue = urlValue.toLowerCase();
		isTrue = tempValue.startsWith("http://pan.baidu.com/s/")
				|| tempValue.startsWith("http://pan.baidu.com/share/")
				|| tempValue.startsWith("http://yun.baidu.com/share/")
				|| tempValue.startsWith("http://yun.baidu.com/s/")
				|| tempValue.startsWith("http://share.weiyun.com/")
				|| tempValue.startsWith("http://www.kuaipan.cn/file/")
				|| tempValue.startsWith("http://kuai.xunlei.com/d/")
				|| tempValue.startsWith("http://ishare.iask.sina.com.cn/f/")
				|| tempValue.startsWith("http://vdisk.weibo.com/s/")
				|| tempValue.startsWith("http://yunpan.cn/")
				|| tempValue.startsWith("https://itunes.apple.com/")
				|| tempValue.startsWith("http://www.windowsphone.com/")
				|| tempValue.startsWith("http://y.qq.com/")
				|| tempValue.startsWith("http://data.music.qq.com/")
				|| tempValue.startsWith("http://m.kugou.com/")
				|| tempValue.startsWith("http://www.kugou.com/t/")
				|| tempValue.startsWith("http://v.youku.com/v_show/");

		return isTrue;
	}
}

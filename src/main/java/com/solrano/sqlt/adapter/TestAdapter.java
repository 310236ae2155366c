/*
 * Shows a list of strings, each row with the string as its label, a fixed remote image loaded
 * through Universal Image Loader, and a tap that shows a message containing the value. setList
 * must be called before the list view draws rows, because it both sets the data and creates the
 * LayoutInflater that getView uses. add appends to the list set there and is ignored before it;
 * update triggers the redraw.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.sqlt.R;
import com.solrano.sqlt.util.Msg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class TestAdapter extends BaseAdapter {
	private Activity act;
	private List<String> list;
	private LayoutInflater mInflater;
	private ListView listview;
	private ExecutorService pool;

	public TestAdapter(Activity act, ListView _listview, ExecutorService _pool) {
		this.act = act;
		this.listview = _listview;
		this.pool = _pool;
	}

	/**
	 * @msg 自定义列表项要显示的内容
	 **/
	public void setList(List<String> _list) {
		// The inflater is created here rather than in the constructor, so getView called before
		// setList fails on a null inflater.
		this.mInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = _list;

	}

	/**
	 * 刷新列表
	 **/
	public void update() {
		super.notifyDataSetChanged();
	}

	/**
	 * @msg 添加一条消息到对应列表项显示的数据中
	 **/
	public void add(String info) {
		if (list != null) {
			list.add(info);
		}
	}

	/**
	 * @msg 添加许多消息到对应列表项显示的数据中
	 **/
	public void add(List<String> _list) {
		// Null or empty input, or no list yet, returns unchanged; otherwise each string goes
		// through add(String).
		if (_list == null || _list.size() <= 0 || list == null)
			return;
		for (String info : _list) {
			add(info);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.test_activity_main_item,
					null);
			holder.forumname = (TextView) convertView
					.findViewById(R.id.listview_item_txt);
			holder.img = (ImageView) convertView.findViewById(R.id.listview_logo);
			holder.layout = convertView.findViewById(R.id.listview_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Final so the listener can capture it. The listener is replaced on every bind, so a
		// recycled row reports the string it now shows.
		final String info = getItem(position);
		if (info != null) {
			holder.forumname.setText(info);
			holder.layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Msg.show(act, "my value is " + info) ;
				}
			});
			// Universal Image Loader must have been initialised before displayImage; every row
			// loads the same fixed image.
			ImageLoader.getInstance().displayImage("http://img.forum.example/d12/act/20131224/12/80233583.png", holder.img);
		}
		return convertView;
	}

	public class Holder {
		TextView forumname;
		View layout;
		ImageView img ;
	}
}

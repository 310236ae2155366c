/*
 * Feeds the floors quoted by one reply (a TopicRlyBean's floor list) to a list for the reply
 * screen, each row showing the floor's nickname header followed by content built by DetailHelper.
 * setList must run before getView, because it both binds the list and obtains the inflater that
 * getView uses. The constructor requires the activity to be a ReplyAct, since it casts it and
 * later passes it to DetailHelper.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.ReplyAct;
import com.solrano.sqlt.util.DetailHelper;
import com.solrano.sqlt.view.ReplyFloor;

import java.util.List;

public class Reply2FloorAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private ReplyFloor replyFloor;
	private ReplyAct repact;

	private ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener;

	public Reply2FloorAdapter(Activity _act) {
		context = _act;
		repact = (ReplyAct) _act;
	}
	public void setFloorRefReplyListener(FloorReferenceReply2 _floorrefrlylistener2) {
		this.floorrefrlylistener2 = _floorrefrlylistener2;
	}

	public void setOnReplyContetClickListener(
			ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener) {
		this.onReplyContetClickListener = onReplyContetClickListener;
	}

	public void setFloorContainer(ReplyFloor _replyFloor) {
		this.replyFloor = _replyFloor;
	}

	private List<FloorBean> list;
	private TopicRlyBean bean;

	public void setList(TopicRlyBean bean) {
		this.bean = bean;
		// The adapter keeps the bean's own list rather than a separate one, so insert and add
		// below change bean.floor itself.
		list = bean.floor;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void update() {
		super.notifyDataSetChanged();
	}

	public void insert(FloorBean info, int location) {
		if (this.list != null) {
			// location must lie within 0..size, otherwise List.add throws
			// IndexOutOfBoundsException; before setList nothing happens.
			this.list.add(location, info);
		}
	}

	public void add(FloorBean info) {
		if (this.list != null) {
			this.list.add(info);
		}
	}

	public void add(List<FloorBean> _list) {
		// Null or empty input, or no bound list yet, is a no-op.
		if (_list != null && _list.size() > 0 && this.list != null) {
			for (FloorBean info : _list) {
				this.add(info);
			}
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public FloorBean getItem(int position) {
		// Throws if setList was never called, though getCount then reports zero, so a list asks
		// for no rows.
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
			convertView = mInflater.inflate(
					R.layout.phone_ace_comment_item_floor, null);
			holder.nick = (TextView) convertView
					.findViewById(R.id.reply_floor_nickname);
			holder.floorid = (TextView) convertView
					.findViewById(R.id.reply_floor_id);
			holder.layout = (ViewGroup) convertView
					.findViewById(R.id.layout_head);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final int pos = position;
		FloorBean info = this.getItem(position);
		if (info != null) {
			holder.nick.setText(info.nick);
			holder.floorid.setText("");
			ViewGroup vg = (ViewGroup) convertView;
			// Clearing and re-adding only the header keeps a recycled row from carrying the
			// previous floor's content before DetailHelper builds the new one.
			vg.removeAllViewsInLayout();
			vg.addView(holder.layout);
			DetailHelper.createContentView(repact, "",
					info.contentList, vg, 2, null, null,onReplyContetClickListener, 
					pos, bean);
		}
		return convertView;
	}

	class Holder {
		TextView nick;
		TextView content;
		ViewGroup layout;
		TextView floorid;
	}
	public interface FloorReferenceReply2 {
		public void onClick(long rid);
	}

	private FloorReferenceReply2 floorrefrlylistener2;
}

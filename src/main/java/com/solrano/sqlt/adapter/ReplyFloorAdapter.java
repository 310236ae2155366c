/*
 * Feeds the floors quoted by one reply to ReplyAdapter's addOneReplyView, which calls getView
 * directly for each index. Each row is a nickname header followed by content built by
 * DetailHelper. When setList finds that floors were skipped, it prepares one clickable
 * hidden-floors entry. getView puts that entry at the top of the third row, and a click reports
 * the reply bean and its container to the ShowHideFloorListener.
 */
package com.solrano.sqlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.DetailHelper;
import com.solrano.sqlt.view.ReplyFloor;

import java.util.List;

/**
 * 回复楼层的adapter
 */
public class ReplyFloorAdapter extends BaseAdapter {
	private Context context;
	private DetailAct detailAct;
	private ReplyAdapter.ShowHideFloorListener showHideFloorListener;
	private LayoutInflater mInflater;

	private FloorReferenceReply floorrefrlylistener;
	private OnReplyContetClickListener onReplyContetClickListener;

	/**
	 * Leaves detailAct null, and getView passes that null on to DetailHelper.
	 */
	public ReplyFloorAdapter(Context _context) {
		context = _context;
	}
	public ReplyFloorAdapter(DetailAct detailAct, Context _context) {
		context = _context;
		this.detailAct = detailAct;
	}

	public void setFloorRefReplyListener(FloorReferenceReply _floorrefrlylistener) {
		this.floorrefrlylistener = _floorrefrlylistener;
	}

	public void setOnReplyContetClickListener(
			OnReplyContetClickListener onReplyContetClickListener) {
		this.onReplyContetClickListener = onReplyContetClickListener;
	}

	public void setShowHideListener(ReplyAdapter.ShowHideFloorListener _showHideFloorListener) {
		this.showHideFloorListener = _showHideFloorListener;
	}

	/**
	 * The container is read only when the hidden-floors entry is clicked, so it may be set after
	 * setList.
	 */
	public void setFloorContainer(ReplyFloor _replyFloor) {
		this.replyFloor = _replyFloor;
	}

	private List<FloorBean> list;
	private TopicRlyBean bean;

	/**
	 * Besides binding the list and getting the inflater, this decides once whether the
	 * hidden-floors entry exists; its click listener is attached only if setShowHideListener was
	 * called first.
	 */
	public void setList(TopicRlyBean bean) {
		this.bean = bean;
		list = bean.floor;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 第3条不是第3楼时，说明中间楼层被省略，显示“隐藏楼层”入口
		if(list != null && list.size() >= 4
				&& list.get(2).floornum != 3){
			// For floors numbered 1, 2, 7, 8 the third entry is floor 7, so the entry is made; 1,
			// 2, 3, 4 makes none, and fewer than four floors never get it.
			haveHideFloor = true;
			hideFloorLayout = (ViewGroup)mInflater.inflate(
					R.layout.phone_ace_comment_item_hide_floor, null);
			if(showHideFloorListener != null){
				hideFloorLayout.setClickable(true);
				hideFloorLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(showHideFloorListener != null){
							try{
								showHideFloorListener.onClick(bean, replyFloor);
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
	}

	public void update() {
		super.notifyDataSetChanged();
	}

	/**
	 * Set only by setList; together with hideFloorLayout it gates the insertion in getView.
	 */
	boolean haveHideFloor = false;
	private ViewGroup hideFloorLayout;
	private ReplyFloor replyFloor;

	public void insert(FloorBean info, int location) {
		if (this.list != null) {
			this.list.add(location, info);
		}
	}

	public void add(FloorBean info) {
		if (this.list != null) {
			this.list.add(info);
		}
	}

	public void add(List<FloorBean> _list) {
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
			// Clearing and re-adding only the header keeps a recycled row from carrying earlier
			// content, and also detaches the hidden-floors entry if this row held it.
			vg.removeAllViewsInLayout();
			vg.addView(holder.layout);
			DetailHelper.createContentView(detailAct,
							"",
							info.contentList, vg, 2, null, null,
							onReplyContetClickListener, pos, bean);
		}
		// Only row index 2 receives the entry, at child index 0, so it sits above that floor's
		// header.
		if(convertView != null && hideFloorLayout != null 
				&& haveHideFloor && position == 2
				){
				ViewGroup vg = (ViewGroup)convertView;
				try {
					vg.addView(hideFloorLayout, 0);
				} catch (Error e) {
					// ignored: the entry may already be attached elsewhere
				}catch (Exception e) {
					// ignored
				}
		}
		return convertView;
	}

	class Holder {
		TextView nick;
		TextView floorid;
		TextView content;
		Button phone_ace_btn_reply_id;
		ViewGroup layout;
	}

	public interface FloorReferenceReply {
		public void onClick(long rid);
	}

	public interface OnReplyContetClickListener {
		public void Onclick(TopicRlyBean bean, View v, int post);
	}

}

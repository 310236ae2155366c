/*
 * Backs a ListView of TopicBean rows whose behaviour depends on typeid. Type 1 shows edit and
 * delete buttons when ismyself is set. Types 3 and 4 send a tap on the right-hand area to the
 * favorite or history delete listener. Type 5 turns row taps into link-selection toggles, and any
 * other type opens DetailAct. getView inflates a row once and stores a Holder as its tag, and the
 * row, edit and delete click listeners read that Holder back to find the bound TopicBean and
 * position. setList must run before the first getView because it creates the inflater, and
 * setTopicType and setIsMyself must run before rows are inflated because Holder reads them only
 * when it is built.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.DialogBox;
import com.solrano.sqlt.R;
import com.solrano.sqlt.task.DeletMyTopicTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

/**
 * 我的帖子 收藏列表 历史记录
 */
public class MyTopicAdapter extends BaseAdapter {

	/** 页面引用 */
	private Activity activity;
	/** 列表数据 */
	private List<TopicBean> list = null;
	/** 对象 */
	private LayoutInflater mInflater;
	/** 资源 */
	private Resources resources = null;
	/** 帖子类型 */
	private int typeid = 0;
	/** 是不是自己*/
	private boolean ismyself = false;
	/** 删除帖子的侦听 */
	private DeletMyTopicTask.DeleteTopicListener deleteListener;
	/** 删除历史的侦听 */
	private DeleteHistroyListener deleteHistroyListener;
	/** 删除收藏的侦听 */
	private DeleteFavoriteListener deleteFavoriteListener;
	
	/** 生成外链点击侦听 */
	private OnClickListener onInsertLinkClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};
	/** 点击侦听 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				v.getTag();
				if (v != null && v.getTag() != null
						&& v.getTag() instanceof Holder) {
					Holder holder = (Holder) v.getTag();
					final TopicBean info = holder.itemBean;
				
					// Type 5 toggles the flag on the bean itself, not only on the view.
					// resetHolder redraws link_select_stuta from isselecttolink, so the check mark
					// survives view recycling, and getSelectTopicUrl later collects the flagged
					// beans.
					if (typeid == 5) {
						if (info.isselecttolink == 0) {
							info.isselecttolink = 1;
							holder.link_select_stuta.setVisibility(View.VISIBLE);
						} else {
							info.isselecttolink = 0;
							holder.link_select_stuta.setVisibility(View.GONE);
						}
					}
					else {
						if(info!=null){
							// 帖子
							Intent intent = new Intent(activity,
									DetailAct.class);
							// DetailAct receives the topic id, title and typeflag under the extras
							// topicid, title and topictype.
							intent.putExtra("topicid", info.id);
							intent.putExtra("title", info.title);
							intent.putExtra("topictype", info.typeflag);
							// gameflag is cleared after launching, which hides the new-reply
							// marker the next time resetHolder binds this bean; the row itself is
							// not redrawn here.
							activity.startActivity(intent);
							//消除新回复标志
							info.gameflag = 0;										
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/** 点击侦听(编辑帖子) */
	private OnClickListener editOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				v.getTag();
				if (v != null && v.getTag() != null
						&& v.getTag() instanceof Holder) {
					Holder holder = (Holder) v.getTag();
					final TopicBean info = holder.itemBean;
					if (info != null) {
						// The network check comes first, so startEditTopicListener.onOver fires
						// only when online and gets the bean and row index held in the Holder.
						if (!SystemUtil.isNetworkAvilable(activity)) {
							Msg.show(activity, "网络异常,无法编辑帖子");
							return;
						}
						if(startEditTopicListener!=null){
							startEditTopicListener.onOver(info,holder.position);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	};
	
	/** 点击侦听（删除帖子） */
	private OnClickListener deleteOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				v.getTag();
				if (v != null && v.getTag() != null
						&& v.getTag() instanceof Holder) {
					Holder holder = (Holder) v.getTag();
					final TopicBean info = holder.itemBean;
					// Bean and position are copied into finals for the dialog callback because the
					// Holder is reused and its fields change when the row is recycled.
					final int pos = holder.position;
					if (info != null) {
						if (!SystemUtil.isNetworkAvilable(activity)) {
							Msg.show(activity, "网络异常,无法删除帖子");
							return;
						}
						final DialogBox dialog = new DialogBox(activity,"确定要删除当前帖子吗？");
						dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {

							@Override
							public void onOk() {

								try {
									// Confirming closes the prompt, shows a loading dialog and
									// runs DeletMyTopicTask with info.id, info.bid and the row
									// position; the task reports to the deleteListener given
									// through setDeleteTopicListener.
									dialog.dialogMiss();
									DialogUtil.showmiddleLoadingDialog(activity,"正在删除帖子...");
									DeletMyTopicTask dt = new DeletMyTopicTask(activity);
									dt.setListener(deleteListener);
									dt.setParams(info.id,info.bid,pos+0);
									dt.exec();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
	
							@Override
							public void onCancel() {
								dialog.dialogMiss();
							}});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}; 
	
	/** <br> 功能简述: 构造函数 */
	public MyTopicAdapter(Activity _activity) {
		// Only the activity is taken here; list and inflater stay null until setList is called.
		activity = _activity;
		resources = activity.getResources();
	}
	
	/**删除历史的接口*/
	public interface DeleteHistroyListener 
	{
		public void onclick (int id);
	}
	
	/**删除历史的接口*/
	public MyTopicAdapter setdeleteHistroyListener (DeleteHistroyListener deleteHistroyListener)
	{	
		// The listener setters return this so they can be chained after construction.
		this.deleteHistroyListener = deleteHistroyListener;
		return this;
	}
	/**删除收藏接口*/
	public interface DeleteFavoriteListener 
	{
		public void onclick (int favid);
	}
	
	/**删除收藏的接口*/
	public MyTopicAdapter setdeleteFavoriteListener (DeleteFavoriteListener deleteFavoriteListener)
	{	
		this.deleteFavoriteListener = deleteFavoriteListener;
		return this;
	}	
	
	/**
	 * Told when an edit button is tapped while online; if it is unset, tapping edit does nothing.
	 */
	private StartEditTopicListener startEditTopicListener;
	
	public interface StartEditTopicListener{
		public void onOver(TopicBean bean ,int index);
	}
	
	public MyTopicAdapter setStartEditTopicListener(StartEditTopicListener _startEditTopicListener){
		startEditTopicListener = _startEditTopicListener;
		return this;
	}
	
	/**
	 * 获取当前分享的帖子的链接 
	 * @return	 帖子链接
	 */
	public String getSelectTopicUrl()
	{
		// Adds one bracketed link entry for each topic whose isselecttolink is 1, holding the
		// topic id and title and followed by two newlines. With two selected topics the result is
		// two entries separated by a blank line. A null list, no selection or any exception yields
		// an empty string.
		String url = "";
		try {
			if(list != null)
			{
				for (TopicBean a: list ) {

					if (a.isselecttolink == 1) 
					{
						url = url 
								+"(url=http://www.forum.example/detail.aspx?id="
								+a.id
								+")"
								+ a.title 
								+"(/url)"
								+ '\n'+'\n';
					}
				}
			}
		} catch (Exception e) {
			url = "";
		}
		
		return url;
	}
	
	/**删除记录 by topicid*/
	public void removeforcid(int topcid) {
		// Matches on TopicBean.id and refreshes at once, unlike delete(int).
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == topcid) {
				list.remove(i);
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**删除记录 by favid*/
	public void removeforfavid(int favid) {
		// Works like removeforcid but matches favid, the key that DeleteFavoriteListener receives
		// for favorite rows.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).favid == favid) {
				list.remove(i);
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**编辑完成后替换*/
	public int editforcid(int topcid,String title,String content) {
		// Overwrites title and content on matching rows and returns the index of the last match.
		// With no match it returns 0, the same value as a match on the first row.
		int pos = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == topcid) {
				list.get(i).title = title;
				list.get(i).content = content;
				pos = i;
			}
		}
		this.notifyDataSetChanged();
		return pos;
	}
	
	/**
	 * <br> 功能简述: 设置列表内容
	 * 
	 * @param _list
	 *            帖子列表
	 */
	public void setList(List<TopicBean> _list) {
		// The list is kept by reference, so later add, delete and clear calls change the caller's
		// list; creating the inflater here is what makes getView usable.
		list = _list;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** <br> 功能简述: 设置删除帖子侦听*/
	public void setDeleteTopicListener(DeletMyTopicTask.DeleteTopicListener _deleteListener) {
		deleteListener = _deleteListener;
	}
	
	/** <br> 功能简述: 设置是否是自己*/
	public void setIsMyself(boolean _ismyself) {
		ismyself = _ismyself;
	}
	
	/** <br> 功能简述: 设置类型 */
	public void setTopicType(int _typeid) {
		typeid = _typeid;
	}

	/** <br> 功能简述: 更新数据 */
	public void update() {
		try {
			super.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/** <br> 功能简述: 删除指定位置对应的帖子数据 */
	public void delete(int pos) {
		// Out-of-range positions and a null list are ignored. No refresh happens, so callers
		// follow with update().
		if (list != null && pos < list.size() && pos >= 0) {
			list.remove(pos);
		}
	}

	/** <br> 功能简述: 增加帖子数据 */
	public void add(TopicBean info) {
		// Does not notify either; while setList has not been called, the item is silently dropped.
		if (list != null) {
			list.add(info);
		}
	}

	/** <br> 功能简述: 增加帖子数据列表 */
	public void add(List<TopicBean> _list) {
		// Null or empty input is a no-op; otherwise items are appended one at a time through
		// add(TopicBean).
		if (_list != null && _list.size() > 0 && list != null) {
			for (TopicBean info : _list) {
				add(info);
			}
		}
	}

	/** <br> 功能简述: 清除帖子数据列表 */
	public void clearListView() {
		try {
			if (list != null) {
				// Clears in place, so the list given to setList is emptied too, then refreshes.
				list.clear();
				update();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list keeps the ListView from calling getItem before setList.
		return list == null ? 0 : list.size();
	}

	@Override
	public TopicBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and given its Holder only when no recycled view is offered; a
		// recycled view already carries its Holder, so only resetHolder runs.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.phone_ace_item_home_public_my_topic_new, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TopicBean info = getItem(position);
		holder.resetHolder(info , position);
		return convertView;
	}

	 /**
	  * Caches a row's views plus the bean and position last bound to it. It is also the tag on the
	  * row and its edit and delete buttons, which is how the click listeners find their data.
	  */
	 private class Holder
	 {
		 //确认选择链接的控制
		 View link_select_stuta;
		 //帖子标题
		 TextView title;
		 //作者昵称
		 TextView author;
		 //发帖 时间
		 TextView publishtime;

		 // 我发布的帖子 编辑和删除
		 View editBtn;
		 View delteBtn;
		
		 //新回复提示
		 View replyNot;
		 
		 //每个页面最下面一个细线的
		 View community_my_topic_list_item_btm2_gap_id;
		 View community_my_topic_list_item_btm_gap_id;
		 //右侧区域，收藏和历史中点击删除
		 LinearLayout message_tongzhi_item_right_layout;
		 
		 TopicBean itemBean;
		 int position;
		 
		protected Holder(View convertView) {
			try {
				//确认选择链接的控制
				link_select_stuta = convertView.findViewById(R.id.link_select_stuta);
				//title
				title = (TextView) convertView.findViewById(R.id.ace_post_title_text_id);
				//发帖昵称
				author = (TextView) convertView.findViewById(R.id.ace_post_post_nickname_text_id);
				//发贴 时间
				publishtime = (TextView) convertView.findViewById(R.id.ace_post_post_time_text_id);
				//编辑 删除
				editBtn = convertView.findViewById(R.id.ace_post_editor_topic);
                delteBtn = convertView.findViewById(R.id.ace_post_delete_topic);
				//新回复提示
				replyNot = convertView.findViewById(R.id.phone_ace_my_send_topic_note_id);
				//最下面的细线
				community_my_topic_list_item_btm2_gap_id = convertView.findViewById(R.id.community_my_topic_list_item_btm2_gap_id);
				//最下面的细线
				community_my_topic_list_item_btm_gap_id = convertView.findViewById(R.id.community_my_topic_list_item_btm_gap_id);
				//右侧区域子类布局	
				message_tongzhi_item_right_layout = (LinearLayout) convertView.findViewById(R.id.community_famuous_item_right_layout);

				//新帖提醒
				replyNot.setVisibility(View.GONE);
				//右侧区域的尺寸
				LinearLayout.LayoutParams lp2 = (LayoutParams) message_tongzhi_item_right_layout.getLayoutParams();
				// The right-hand area is fixed at 150 pixels wide and the full row height.
				lp2.width = 150;
				lp2.height = LayoutParams.MATCH_PARENT ;
				
				//我的帖子
				if (typeid == 1) 
				{	

					//不显示昵称，去掉时间的间隔
					author.setVisibility(View.GONE);
					// Type 1 hides the nickname, so the time needs no left gap.
					publishtime.setPadding(0, 0, 0, 0);
					
					// 只有自己的信息才能编辑和删除 
					if (ismyself) {
						// Tagging the buttons with this Holder lets the edit and delete listeners
						// read whatever bean and position are bound at click time.
						editBtn.setTag(this);
						delteBtn.setTag(this);
						editBtn.setOnClickListener(editOnClickListener);
						delteBtn.setOnClickListener(deleteOnClickListener);

						editBtn.setVisibility(View.VISIBLE);
						delteBtn.setVisibility(View.VISIBLE);
					} else {
						editBtn.setVisibility(View.GONE);
						delteBtn.setVisibility(View.GONE);						
					}
				} 
				else 
				{
					editBtn.setVisibility(View.GONE);
					delteBtn.setVisibility(View.GONE);						
				}
				//设置点击侦听
				convertView.setOnClickListener(onClickListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Rebinds a recycled row on every getView. The reply marker, check mark and divider lines
		 * are set in both branches, so a row never keeps the state of another bean.
		 */
		protected void resetHolder(TopicBean _itemBean ,int _position) 
		{
			try {
				position = _position;
				itemBean = _itemBean;
				if (itemBean != null) 
				{
					// A fresh listener on each bind reads this Holder's itemBean when tapped. Type
					// 3 reports favid, type 4 reports id, and other types ignore the tap.
					message_tongzhi_item_right_layout.setOnClickListener(new OnClickListener() {	
						@Override
						public void onClick(View v) {
							if (typeid == 3) { 
								if(deleteFavoriteListener!=null){
									deleteFavoriteListener.onclick(itemBean.favid);						
								}

							}
							else 
								if (typeid == 4) {
									if(deleteHistroyListener!=null){
										deleteHistroyListener.onclick(itemBean.id);
									}
	
								} 
						}
					});
					
					//帖子标题
					title.setText(itemBean.title);
					//帖子发表者
					author.setText(itemBean.nick);
					// History rows (type 4) show createdate and other rows show post_timestamp.
					// Either value is divided by 1000 before TimeStamp2Date and shown as an
					// interval.
					if (typeid == 4) {
						publishtime.setText(SystemUtil.getInterval(SystemUtil.TimeStamp2Date(itemBean.createdate / 1000)));
					} else {
						publishtime.setText(SystemUtil.getInterval(SystemUtil.TimeStamp2Date(itemBean.post_timestamp/1000)));
					}
					// Without a nickname the time loses its left gap. Otherwise, types other than
					// 1 get a 13 dp gap, and type 1 keeps the zero padding set in the constructor.
					if (TextUtils.isEmpty(itemBean.nick)) 
					{
						//没有昵称时去掉时间的间隔
						publishtime.setPadding(0, 0, 0, 0);
					} else if (typeid != 1) 
					{
						publishtime.setPadding(SystemUtil.dip2px(activity, 13), 0, 0 , 0);
					}
					
					if (itemBean.gameflag == 1) {
						replyNot.setVisibility(View.VISIBLE);
					} else {
						replyNot.setVisibility(View.GONE);
					}
					
					//选择链接的标记
					link_select_stuta.setVisibility(itemBean.isselecttolink == 1 ? View.VISIBLE : View.GONE);
					
					//设置细线图是不是显示
					if(list!= null &&  list.size() -1 == position)
					{
						// The last row hides both divider lines. With 5 rows, position 4 equals
						// size - 1 and hides them, while positions 0 to 3 show them.
						community_my_topic_list_item_btm_gap_id.setVisibility(View.GONE);		
						community_my_topic_list_item_btm2_gap_id.setVisibility(View.GONE);					
					}
					else
					{
						community_my_topic_list_item_btm2_gap_id.setVisibility(View.VISIBLE);									
						community_my_topic_list_item_btm_gap_id.setVisibility(View.VISIBLE);									
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}

/*
 * Shows search results in one of three row styles chosen by type: forums with a favourite checkbox
 * and a link-selection marker, topics with an arrow icon, or forum rows for the share search with
 * the checkbox hidden. setList must run before the first getView, since it also creates the
 * inflater. On forum rows a title tap either toggles the forum's isselecttolink flag, when
 * SearchAct.isselecttolink is on, or stores the forum and starts HomeAct; getSelectForumUrl later
 * turns the toggled forums into link markup. Taps on the favourite area go to the StoreOkListener
 * passed to setStoreForumListener.
 */
package com.solrano.sqlt.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.SearchAct;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

/**
 * 搜索适配器
 * 
 */
public class SearchAdapter extends BaseAdapter {
	/**
	 * Raw list whose element type must match type: getView casts elements to ForumBean for type 1
	 * and to TopicBean for type 2.
	 */
	private List list = null;
	private Resources resources = null;
	private Context context;
	private ListView listview;
	private LayoutInflater mInflater;

	public SearchAdapter(Context _context, ListView _listview) {
		context = _context;
		listview = _listview;
		resources = context.getResources();
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public SearchAdapter setStoreForumListener(StoreOkListener _storeOkListener) {
		storeOkListener = _storeOkListener;
		return this;
	}

	/**
	 * 赋值原始的list
	 * 
	 * @param _list
	 */
	public void setList(List _list) {
		// Keeps the caller's list itself; later add calls change it in place.
		list = _list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 接口更新
	 */
	public void update() {
		super.notifyDataSetChanged();
	}

	/**
	 * Read when a row is inflated and when it is bound; a recycled view keeps the layout it was
	 * inflated with, so set this before any rows are shown.
	 */
	private int type = 0;

	/**
	 * 1：论坛，2：帖子，3：分享到搜索
	 * 
	 * @param _type
	 */
	public void setType(int _type) {
		type = _type;
	}

	/**
	 * 加入对象到LIST集合中
	 * 
	 * @param info
	 */
	public void add(Object info) {
		// With no list yet (setList not called) the item is dropped. Nothing is notified; call
		// update afterwards.
		if (list != null)
			list.add(info);
	}

	/**
	 * 把list中的对象加入到list里(要求传入集合与对象一致)
	 * 
	 * @param _list
	 */
	public void add(List _list) {
		if (_list != null && _list.size() > 0 && list != null) {
			for (Object info : _list) {
				add(info);
			}
		}
	}

	/**
	 * 获得选择分享到网址的论坛
	 * 
	 * @return
	 */
	public String getSelectForumUrl() {
		// Each forum with isselecttolink == 1 adds a (url=...)name(/url) entry followed by two
		// newlines, so two selected forums give two entries separated by a blank line, and none
		// selected gives an empty string. If an element is not a ForumBean, the exception is
		// caught and the result is empty.
		String result = "";
		try {
			if (list != null) {
				List<ForumBean> forumlist = (List<ForumBean>) list;
				for (ForumBean forum : forumlist) {
					if (forum.isselecttolink == 1) {
						result += "(url=http://f6.forum.example/list.aspx?bid=" + forum.bid + ")" + forum.bname + "(/url)" + '\n' + '\n';
					}
				}

			}
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The Holder is filled only with the views the current type's layout provides; type 2 sets
		// only title, leaving the other fields null.
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			if (type == 1) {
				convertView = mInflater.inflate(R.layout.phone_ace_search_store_item, null);
				holder.title = (Button) convertView.findViewById(R.id.flea_market_transaction_btn_id);
				holder.storeBtn = (CheckBox) convertView.findViewById(R.id.ace_post_title_mine_fav_btn_id);
				holder.storeBtnLayout = convertView.findViewById(R.id.ace_post_title_mine_fav_btn_layout_id);
				holder.link_select_stuta = convertView.findViewById(R.id.link_select_stuta);
			} else if (type == 2) {
				convertView = mInflater.inflate(R.layout.phone_ace_search_history_item_a2, null);
				holder.title = (Button) convertView.findViewById(R.id.flea_market_transaction_btn_id);
			} else if (type == 3) {// 分享到搜索
				convertView = mInflater.inflate(R.layout.phone_ace_search_store_item, null);
				holder.title = (Button) convertView.findViewById(R.id.flea_market_transaction_btn_id);
				holder.storeBtn = (CheckBox) convertView.findViewById(R.id.ace_post_title_mine_fav_btn_id);
				holder.storeBtn.setVisibility(View.GONE);
				holder.storeBtnLayout = convertView.findViewById(R.id.ace_post_title_mine_fav_btn_layout_id);
			}

			// In the share-to-link search the favourite area is hidden on each newly inflated row,
			// leaving the title and the selection marker.
			if (SearchAct.isselecttolink) {
				holder.storeBtnLayout.setVisibility(View.GONE);
			}

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Object obj = getItem(position);
		if (type == 1) {
			if (obj != null)
				forum(position, (ForumBean) obj, holder);
		} else if (type == 2) {
			// Topic rows get a right-side arrow icon, set again on each bind.
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.phone_ace_ico_item_right, 0);
			if (obj != null)
				topic(position, (TopicBean) obj, holder);
		}

		return convertView;
	}

	/**
	 * 搜索到的论坛
	 * 
	 * @param position
	 * @param forumBean
	 * @param holder
	 */
	private void forum(int position, final ForumBean forumBean, final Holder holder) {
		// Binds the name, the favourite state (checked only when isfav is 1) and the marker (shown
		// for any isselecttolink other than 0), then rebinds both click listeners to this
		// forumBean so recycled rows act on their current item.
		if (forumBean != null && holder != null) {
			holder.title.setText(forumBean.bname);
			if (forumBean.isfav == 1)
				holder.storeBtn.setChecked(true);
			else
				holder.storeBtn.setChecked(false);

			if (forumBean.isselecttolink == 0) {
				holder.link_select_stuta.setVisibility(View.GONE);
			} else {
				holder.link_select_stuta.setVisibility(View.VISIBLE);
			}

			holder.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both Error and Exception thrown in this handler are swallowed, so a failed
					// tap leaves the screen unchanged.
					try {

						// Flips isselecttolink on the bean itself between 0 and 1 and mirrors it
						// in the marker, e.g. 0 becomes 1 and the marker shows; getSelectForumUrl
						// reads these flags later.
						if (SearchAct.isselecttolink) {// 分享到外部app的搜索
							if (forumBean.isselecttolink == 0) {
								forumBean.isselecttolink = 1;
								holder.link_select_stuta.setVisibility(View.VISIBLE);
							} else {
								forumBean.isselecttolink = 0;
								holder.link_select_stuta.setVisibility(View.GONE);
							}

						} else {
							// Sets the global change flag and saves the forum before HomeAct
							// starts; FLAG_ACTIVITY_NEW_TASK lets the start work from a
							// non-Activity context.
							BaseApplication.isChangeForum = true;
							SystemUtil.storeForumInfo(context, forumBean);
							Intent intent = new Intent(context, HomeAct.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);

						}

					} catch (Error e) {
					} catch (Exception e) {

					}

				}
			});

			holder.storeBtnLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener the tap does nothing; an exception from the listener is
					// printed and swallowed.
					if (storeOkListener != null) {
						try {
							storeOkListener.onclick(forumBean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

		}
	}

	/**
	 * 搜索到的帖子
	 * 
	 * @param position
	 * @param info
	 * @param holder
	 */
	private void topic(int position, final TopicBean info, final Holder holder) {
		if (info != null && holder != null) {
			holder.title.setText(info.title);
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 点击搜索的贴子
					Intent intent = new Intent(context, DetailAct.class);
					// Starts without FLAG_ACTIVITY_NEW_TASK, unlike forum rows, so here context is
					// expected to be an Activity.
					intent.putExtra("topicid", info.id);
					context.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Holder 无继承
	 */
	private class Holder {
		CheckBox storeBtn;
		Button title;
		View storeBtnLayout;
		View link_select_stuta;
	}

	private StoreOkListener storeOkListener;

	/**
	 * Callback for a tap on a forum row's favourite area; receives that row's ForumBean.
	 */
	public interface StoreOkListener {
		void onclick(ForumBean forumInfo);
	}

}

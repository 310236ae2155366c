/*
 * Binds a topic's replies to the reply list. Each row shows the author of the reply, taken from
 * the last FloorBean of its floor list, with avatar, nickname and id, time, floor label and score.
 * addOneReplyView then nests the earlier floors it quotes and the reply's own content inside a
 * ReplyFloor, building a ReplyFloorAdapter per row and handing it the listeners held here. setList
 * and setTopic must be called before rows are drawn, because getView uses the inflater set in
 * setList and reads topic.userid. Flags and listeners are read when a row is bound or clicked.
 */
package com.solrano.sqlt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.DetailHelper;
import com.solrano.sqlt.util.ImageLoaderOptions;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.ReplyFloor;
import com.solrano.sqlt.view.ReplyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 回复的adapter
 */
public class ReplyAdapter extends BaseAdapter {
	private Context context;
	private DetailAct detailAct;
	private LayoutInflater mInflater;
	private boolean ismyself = false;
	private boolean canreply = true;
	private TopicBean topic;
	private ReferenceReply refrlylistener;
	private ReplyFloorAdapter.FloorReferenceReply floorrefrlylistener;
	private ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener;
	private AnswerSetBestQues answerlistener;
	private ShowHideFloorListener showHideFloorListener;
	private ReplyUserNick usernicklistener;
	/**
	 * rlycount is the total reply count from which getView derives each row's floor number.
	 */
	private int rlycount, tk;
	private ReplyListView listview;
	/**
	 * Starts from UserBean.userid in the constructor and is refreshed from LoginHelper each time a
	 * reply button is clicked.
	 */
	private boolean islogin = false;

	public ReplyAdapter(Context _context, ReplyListView _listview,
			DetailAct _detailAct) {
		context = _context;
		detailAct = _detailAct;
		listview = _listview;
		ismyself = false;
		canreply = true;
		islogin = UserBean.userid > 0;
	}

	public void setCanReply(boolean _canreply) {
		canreply = _canreply;
	}
	public void setTK(int _tk) {
		tk = _tk;
	}
	public void setIsMyself(boolean _ismyself) {
		ismyself = _ismyself;
	}

	public void setTopic(TopicBean _topic) {
		this.topic = _topic;
	}

	private List<TopicRlyBean> list;

	public void setList(List<TopicRlyBean> _list) {
		// The adapter keeps the caller's list itself, so add and refreshAdapterData mutate it;
		// this call also obtains the inflater that getView depends on.
		list = _list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnReplyContetClickListener(
			ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener) {
		this.onReplyContetClickListener = onReplyContetClickListener;
	}

	public void setFloorRefReplyListener(
			ReplyFloorAdapter.FloorReferenceReply _floorrefrlylistener) {
		this.floorrefrlylistener = _floorrefrlylistener;
	}

	public void setRefReplyListener(ReferenceReply _refrlylistener) {
		this.refrlylistener = _refrlylistener;
	}

	public void setAnswerSetBestQues(AnswerSetBestQues _answerlistener) {
		this.answerlistener = _answerlistener;
	}

	public void setUserNickListener(ReplyUserNick _usernicklistener) {
		this.usernicklistener = _usernicklistener;
	}

	public void setShowHideFloorListener(
			ShowHideFloorListener _showHideFloorListener) {
		showHideFloorListener = _showHideFloorListener;
	}

	public void setRlyCount(int _rlycount) {
		rlycount = _rlycount;
	}

	public void update() {
		super.notifyDataSetChanged();
	}
	public void add(TopicRlyBean info, int location) {
		if (this.list != null) {
			// location must lie in 0..size or List.add throws IndexOutOfBoundsException; before
			// setList nothing happens.
			this.list.add(location, info);
		}
	}
	public void add(TopicRlyBean info) {
		if (this.list != null) {
			this.list.add(info);
		}
	}

	/**
	 * Replaces the contents in place: the bound list is cleared and refilled from _list, so
	 * passing that same list leaves it empty, because clearing comes first. When no list is bound
	 * yet, neither the items nor rlycount change. The view is not refreshed here; call update
	 * afterwards.
	 */
	public void refreshAdapterData(List<TopicRlyBean> _list, int _rlycount) {
		if (this.list != null) {
			this.list.clear();
			rlycount = _rlycount;
			if (_list != null && _list.size() > 0) {
				for (TopicRlyBean info : _list) {
					this.add(info);
				}
			}
		}
	}

	public void add(List<TopicRlyBean> _list) {
		if (_list != null && _list.size() > 0 && this.list != null) {
			for (TopicRlyBean info : _list) {
				this.add(info);
			}
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TopicRlyBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		long startTime = System.currentTimeMillis();
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.phone_ace_comment_item,
					null);
			holder.totalText = convertView
					.findViewById(R.id.ace_post_total_text_layout_id);
			holder.headImgLayout = convertView
					.findViewById(R.id.ace_post_img_head_img_layout_id);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.ace_post_img_head_id);
			holder.nick = (TextView) convertView
					.findViewById(R.id.ace_post_text_nickname_id);
			holder.rlybtn = convertView
					.findViewById(R.id.phone_ace_btn_reply_id);
			holder.getscore = (TextView) convertView
					.findViewById(R.id.ace_comment_text_score_id);
			holder.date = (TextView) convertView
					.findViewById(R.id.ace_pose_comment_time_id);
			holder.floor = (TextView) convertView
					.findViewById(R.id.ace_pose_comment_floor_id);
			holder.reply = (ReplyFloor) convertView
					.findViewById(R.id.solrano_text_comment_content_id);
			holder.vipimg = (ImageView) convertView
					.findViewById(R.id.vip_img);
			holder.reply_islouzhu_tv = convertView
					.findViewById(R.id.reply_islouzhu_tv);

			holder.imglayout = convertView
					.findViewById(R.id.ace_post_layou_pic_id);
			holder.img1 = (ImageView) convertView
					.findViewById(R.id.ace_post_shown_pic);
			holder.img2 = (ImageView) convertView
					.findViewById(R.id.ace_post_shown_pic_two);
			holder.img3 = (ImageView) convertView
					.findViewById(R.id.ace_post_shown_pic_three);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final TopicRlyBean info = getItem(position);
		if (info != null) {
			final List<FloorBean> floorlist = info.floor;
			// A reply with no floors leaves the row's views as they were.
			if (floorlist != null && floorlist.size() > 0) {
				int floorsize = floorlist.size();
				// The last floor is treated as the reply's own author and content; earlier entries
				// are drawn as quoted floors by addOneReplyView.
				final FloorBean floor = floorlist.get(floorsize - 1);
				// Marks the reply when its author is the topic starter; this needs setTopic to
				// have been called, or it throws NullPointerException.
				if(floor.userid==topic.userid){
					holder.reply_islouzhu_tv.setVisibility(View.VISIBLE);
				}else{
					holder.reply_islouzhu_tv.setVisibility(View.GONE);
				}
				String url = floor.headimg;
				if (!TextUtils.isEmpty(url)) {
					// When image display is turned off, the whole avatar area is hidden instead of
					// loaded.
					boolean isshowImg = SystemUtil.checkIsShowImgs(detailAct,false);
					if(isshowImg){
						LoginHelper lhp = new LoginHelper(context);
						int userId=lhp.getUserid();
						// For the logged-in user's own replies, the locally stored face URL
						// replaces the one in the reply data.
						if(floor.userid== userId){
							url = lhp.getUserFace();
						}	
						ImageLoader.getInstance().displayImage(url,
						holder.avatar, ImageLoaderOptions.getOptions(2));	
					}else{
						holder.headImgLayout.setVisibility(View.GONE);
					}
				}else{
					// An empty headimg shows the default picture without consulting the image
					// display setting.
					holder.avatar.setImageResource(R.drawable.picture_default_small_img);
				}
				// Deleted replies (isdel > 0) never show the reply button.
				if (info.floor.get(info.floor.size() - 1).isdel > 0) {
					holder.rlybtn.setVisibility(View.GONE);
				} else {
					if (islogin) {
						holder.rlybtn.setVisibility(View.VISIBLE);
					} else {
						holder.rlybtn.setVisibility(View.GONE);
					}
					// This check runs after the login check, so canreply alone sets the final
					// visibility: a logged-out user still sees the button when canreply is true.
					if (canreply) {
						holder.rlybtn.setVisibility(View.VISIBLE);
					} else {
						holder.rlybtn.setVisibility(View.GONE);
					}
				}
				if (canreply && refrlylistener != null
						&& holder.rlybtn != null) {
					holder.rlybtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// Login is rechecked at click time, so a user who logged in after
								// the row was bound can reply; the result also updates the field
								// read in later binds.
								islogin = new LoginHelper(detailAct).isLogin(1);
								if (islogin) {
									if (detailAct != null) {
										// The activity receives this reply's floor list before the
										// callback is given the rid of the reply's last floor.
										detailAct.floorList = floorlist;
									}
									refrlylistener.onClick(floor.rid);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				holder.nick.setText(floor.nick + "(" + floor.userid + ")");
				if(holder.vipimg != null && floor.viprank > 0 && floor.vipimage != null){
						ImageLoader.getInstance().displayImage(
								floor.vipimage, holder.vipimg, ImageLoaderOptions.getOptions(1));
				}
				holder.date.setText(floor.writetime);
				// A reply whose ip equals this literal is labelled with the full reply count.
				// Every other row counts down from rlycount by position: rlycount 20 gives 20楼 at
				// position 0 and 17楼 at position 3. A null ip throws here.
				if (floor.ip.equals("8.5.2.7")) {
					holder.floor.setText(rlycount + "楼");
				} else {
					holder.floor.setText((rlycount - position) + "楼");
				}
				// Amounts are shown in units of 10000 with integer division, so stone 25000 shows
				// 获2w and 9000 shows 获0w; stone takes precedence over gamevalue.
				if (floor.stone > 0) {
					holder.getscore.setText("获" + floor.stone / 10000 + "w");
					holder.getscore.setVisibility(View.VISIBLE);
				} else if (floor.gamevalue > 0) {
					holder.getscore.setText("获" + floor.gamevalue / 10000 + "w");
					holder.getscore.setVisibility(View.VISIBLE);
				} else {
					holder.getscore.setVisibility(View.GONE);
				}

				// The avatar and the text area share one listener that reports the author's id,
				// nickname and avatar URL.
				if (usernicklistener != null) {
					View.OnClickListener lis = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							usernicklistener.onClick(floor.userid, floor.nick,
									floor.headimg);
						}
					};
					holder.avatar.setOnClickListener(lis);
					holder.totalText.setOnClickListener(lis);
				}

				// The picture strip is always hidden in this list.
				holder.imglayout.setVisibility(View.GONE);
				// rid is public on the holder, so code reading the row's tag gets the rid of the
				// reply it shows.
				holder.rid = floor.rid;
				// The author block and the nested floors are timed separately and both times are
				// printed for each row.
				long tiemgao = System.currentTimeMillis() - startTime;
				System.out.println("---加载回复第" + (position + 1) + "层，创建回复人资料时间：" + tiemgao +"ms");
				
				startTime = System.currentTimeMillis();
				this.addOneReplyView(info, holder.reply);
				tiemgao = System.currentTimeMillis() - startTime;
				System.out.println("---加载回复第" + (position + 1) + "层，创建回复楼层时间：" + tiemgao +"ms");
			}
		}
		return convertView;
	}

	/**
	 * Caches the views of each inflated row through setTag, so findViewById runs only when a row
	 * is first inflated.
	 */
	public class Holder {
		public long rid;
		ImageView avatar;
		TextView nick;
		TextView date;
		TextView floor;
		public TextView getscore;
		ReplyFloor reply;
		View rlybtn;
		View setbest;
		View imglayout;
		ImageView img1, img2, img3,vipimg;
		View headImgLayout,totalText,reply_islouzhu_tv;
	}

	public interface ReplyUserNick {
		public void onClick(int userid, String nick, String imgurl);
	}

	/**
	 * Receives the rid of a reply's last floor when its reply button is pressed.
	 */
	public interface ReferenceReply {
		public void onClick(long rid);
	}

	public interface AnswerSetBestQues {
		public void onClick(int floorid, long rid);
	}

	/**
	 * Passed on to each ReplyFloorAdapter, which calls it with the reply bean and its ReplyFloor
	 * when the hidden-floors entry is tapped.
	 */
	public interface ShowHideFloorListener {
		public void onClick(TopicRlyBean bean, ReplyFloor replyFloor);
	}

	/**
	 * 给回复框添加一个回复楼层
	 */
	public void addOneReplyView(TopicRlyBean bean, ReplyFloor replyFloor) {
		// Nothing is drawn for a missing bean, a null or empty floor list, or a missing container.
		if (bean == null || bean.floor == null || bean.floor.size() <= 0
				|| replyFloor == null) {
			return;
		}
		List<FloorBean> floorlist = bean.floor;
		int floorsize = floorlist.size();
		FloorBean floor = floorlist.get(floorsize - 1);
		// Only replies that quote something, with two or more floors, get nested views; a single
		// floor goes straight to its content.
		if (floorsize > 1) {
			// A fresh adapter is made per reply; setShowHideListener must come before setList,
			// because setList wires the hidden-floors click only if that listener is already set.
			ReplyFloorAdapter adapter = new ReplyFloorAdapter(detailAct,
					context);
			adapter.setShowHideListener(showHideFloorListener);
			adapter.setList(bean);
			adapter.setFloorRefReplyListener(floorrefrlylistener);
			adapter.setFloorContainer(replyFloor);
			adapter.setOnReplyContetClickListener(onReplyContetClickListener);
			ViewGroup vg_cur = null, vg_last = null;
			LinearLayout misslayout = null;
			int floorsize2 = floorsize - 2;
			// Quoted floors are built oldest first, and each later floor view takes the earlier
			// one as its first child. With four floors, i runs 0..2 and the views nest as v2
			// containing v1 containing v0, so v2, the last quoted floor, is the outermost box.
			for (int i = 0; i <= floorsize2; i++) {
				View v = adapter.getView(i, null, null);
				ViewGroup tmp = null;
				if (v != null) {
					tmp = (ViewGroup) v;
				}
				if (tmp != null) {
					// post is the distance from the newest quoted floor: 0 when i == floorsize2,
					// growing for older floors.
					final int post = floorsize2 - i;
					boolean ismaxfloor = post >= ReplyListView.MAX_FLOOR;

					// Created on first need; the oldest floors are visited first, so it exists
					// before the floor with post == MAX_FLOOR is reached.
					if (ismaxfloor && misslayout == null) {
						misslayout = new LinearLayout(context);
						misslayout.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(
								-1, -2);
						misslayout.setLayoutParams(ppp);
					}
					// Every quoted floor except the outermost gets a 2-unit margin, which insets
					// each nested box inside its parent.
					if (i != floorsize2) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								-1, -2);
						int margin = (int) SystemUtil.getDimension(context, 2);
						params.setMargins(margin, margin, margin, margin);
						tmp.setLayoutParams(params);
					}
					// At exactly MAX_FLOOR the flat container becomes the child to nest, so all
					// deeper floors appear stacked in one vertical block inside that floor instead
					// of nesting ever deeper.
					if (ismaxfloor && post == ReplyListView.MAX_FLOOR) {
						vg_last = misslayout;
					}

					if (ismaxfloor && post != ReplyListView.MAX_FLOOR) {
						misslayout.addView(tmp, misslayout.getChildCount());
					} else {
						vg_cur = tmp;
						if (vg_last != null) {
							vg_cur.addView(vg_last, 0);
						}
						vg_last = vg_cur;

					}
					System.out.println("最高楼层 : " + i);
				}

			}
			// The outermost quoted box goes in at index 0, ahead of whatever the container already
			// holds and of the content built below.
			if (vg_cur != null && replyFloor != null) {
				replyFloor.addView(vg_cur, 0);
				int margin = (int) SystemUtil.getDimension(context, 5);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						-1, -2);
				params.setMargins(margin, margin, 0, 0);
				replyFloor.setLayoutParams(params);
			}
		}
		// The reply's own content is rendered last, with the topic title (or the literal "title"
		// when no topic is set) and floorsize - 1 as its index.
		if (floor.contentList != null && floor.contentList.size() > 0) {
			String title = "title";
			if (topic != null) {
				title = topic.title;
			}
			DetailHelper.createContentView(detailAct, title,
					floor.contentList, replyFloor, null,
					onReplyContetClickListener, floorsize - 1, bean);
		}
	}

}

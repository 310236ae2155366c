/*
 * Binds a list of TopicRlyBean replies to list rows inside a ReplyAct, where each reply carries a
 * chain of FloorBean entries whose last element is the reply itself and whose earlier elements are
 * the posts it quotes. Callers configure the adapter through chained setters, then add or replace
 * data and call update to redraw. setList must come first because it creates the inflater, and
 * setTopic must be called before rows are drawn. getView fills a recycled Holder with the author's
 * avatar, nick, time, floor number and reward, then lays out the quoted entries either in four
 * fixed FloorHolder slots or, for chains longer than five, as nested views built by
 * addOneReplyView. Clicks are forwarded to the listener interfaces declared at the bottom, and the
 * reply button also hands the chain to the owning ReplyAct.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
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
import com.solrano.sqlt.R;
import com.solrano.sqlt.ReplyAct;
import com.solrano.sqlt.util.DetailHelper;
import com.solrano.sqlt.util.ImageLoaderOptions;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.ReplyFloor;
import com.solrano.sqlt.view.ReplyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Reply2Adapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Backing list, taken by reference in setList; add and refreshAdapterData change it in place
     * and do not notify, so callers follow them with update.
     */
    private List<TopicRlyBean> list;
    /**
     * Callbacks stay null until their setters run; getView checks refrlylistener2 and
     * usernicklistener2 for null before wiring clicks to them.
     */
    private ReferenceReply2 refrlylistener2;
    private Reply2FloorAdapter.FloorReferenceReply2 floorrefrlylistener2;
    private AnswerSetBestQues2 answerlistener2;
    private ReplyUserNick2 usernicklistener2;
    private Activity act;
    /**
     * Defaults come from the constructor: ismyself false, canreply true, islogin from whether
     * UserBean.userid is positive.
     */
    private boolean ismyself ;
    private boolean canreply;
    private boolean islogin;
    private int tk,tc;
    /**
     * Total reply count, used by getView to derive the displayed floor number when floors count
     * down.
     */
    private int rlycount;
	/**
	 * Overwritten from repact.baseDetail.ordertype on each row bind; 0 means floors count down
	 * from rlycount, any other value counts up from 1.
	 */
	private int orders = 0;
	final int MAX_FLOOR = 2;

	private ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener;
    private TopicBean topic;

	/**
	 * Same object as act, cast so getView can read baseDetail and write floorList.
	 */
	private ReplyAct repact;

    public Reply2Adapter(Activity _act) {
        act = _act;
        // The cast throws ClassCastException unless the Activity passed in is a ReplyAct.
        repact=(ReplyAct)_act;
        ismyself = false;
        canreply = true;
        // UserBean.userid is read once here; setIslogin can override the result later.
        islogin = UserBean.userid>0;
    }
    
    /**
     * Each setter returns this so configuration can be chained; canreply decides both whether the
     * reply button shows and whether it gets a click handler.
     */
    public Reply2Adapter setCanReply(boolean _canreply){
    	canreply = _canreply;
    	return this;
    }
    
    public Reply2Adapter setIsMyself(boolean _ismyself){
    	ismyself = _ismyself;
    	return this;
    }
    
    public Reply2Adapter setIslogin(boolean _islogin){
    	islogin = _islogin;
    	return this;
    }
    
    public Reply2Adapter setTK(int _tk){
    	tk = _tk;
    	return this;
    }
    
    public Reply2Adapter setTopic(TopicBean _topic){
    	topic = _topic;
    	return this;
    }

    /**
     * Must run before any row is drawn, because getView inflates rows with the inflater created
     * here.
     */
    public Reply2Adapter setList(List<TopicRlyBean> _list) {
        list = _list;
        mInflater = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
        return this;
    }

    public Reply2Adapter setRefReplyListener(ReferenceReply2 _refrlylistener2) {
        refrlylistener2 = _refrlylistener2;
        return this;
    }
    
    public void setFloorRefReplyListener(Reply2FloorAdapter.FloorReferenceReply2 _floorrefrlylistener2) {
        floorrefrlylistener2 = _floorrefrlylistener2;
    }

    public Reply2Adapter setAnswerSetBestQues(
            AnswerSetBestQues2 _answerlistener2) {
        answerlistener2 = _answerlistener2;
        return this;
    }

    public void setOnReplyContetClickListener(
            ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener) {
        this.onReplyContetClickListener = onReplyContetClickListener;
    }

    public Reply2Adapter setUserNickListener(
            ReplyUserNick2 _usernicklistener2) {
        usernicklistener2 = _usernicklistener2;
        return this;
    }

    public Reply2Adapter setShowHideFloorListener(
            ShowHideFloorListener2 _showHideFloorListener2) {
        showHideFloorListener2 = _showHideFloorListener2;
        return this;
    }

    public Reply2Adapter setRlyCount(int _rlycount) {
        rlycount = _rlycount;
        return this;
    }

    /**
     * Needed after add or refreshAdapterData, which change the list without notifying observers.
     */
    public void update() {
        super.notifyDataSetChanged();
    }

    /**
     * 先清空原数据，更新回帖数量后加入新数据。
     */
    public void refreshAdapterData(List<TopicRlyBean> _list,int _rlycount) {
        // New data replaces the old, and rlycount is updated. list must already be set, or the
        // clear call below fails.
        if (list != null) {
            // Clearing first means a null or empty _list leaves the adapter empty while still
            // taking the new count.
            list.clear();
            rlycount = _rlycount;
            if (_list != null && _list.size() > 0) {
                for (TopicRlyBean info : _list) {
                    add(info);
                }
            }
        }else{
        	list.clear();
        }
    }

    /**
     * Inserts with List.add semantics, so location must be between 0 and the current size or an
     * IndexOutOfBoundsException is thrown.
     */
    public void add(TopicRlyBean info, int location) {
        if (list != null) {
            list.add(location, info);
        }
    }

    public void add(TopicRlyBean info) {
        if (list != null) {
            list.add(info);
        }
    }

    /**
     * 加入新数据
     * 
     * @param _list
     *            数据列表
     */
    public void add(List<TopicRlyBean> _list) {
        // Null or empty input is ignored, and nothing happens before setList has supplied a list.
        if (_list == null || _list.size() <= 0 || list == null)
            return;
        for (TopicRlyBean info : _list) {
            add(info);
        }
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Reads straight from the list, so position must be below getCount.
     */
    public TopicRlyBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Ids are positions, so an item's id changes whenever items before it are inserted or cleared.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views for one quoted-entry slot: floorLyaout is the outer box toggled by setVisiable, and
     * floorLyaout_content holds the nickname, id and body views that init looks up.
     */
    public class FloorHolder {
        LinearLayout floorLyaout;
        LinearLayout floorLyaout_content;
        TextView nickName;
        TextView floorId;
        LinearLayout floorContent;
        /**
         * Must run after floorLyaout_content is assigned; if it is null the child views stay null.
         */
        public void init() {
            if (null != floorLyaout_content) {
                nickName = (TextView) floorLyaout_content.findViewById(R.id.reply_floor_nickname);
                floorId = (TextView) floorLyaout_content.findViewById(R.id.reply_floor_id);
                floorContent = (LinearLayout) floorLyaout_content.findViewById(R.id.reply_floor_content);
            }
        }

        public void setVisiable(boolean show) {
            if (null != floorLyaout) {
                if (show) {
                    floorLyaout.setVisibility(View.VISIBLE);
                } else {
                    floorLyaout.setVisibility(View.GONE);
                }
            }
        }
        
        /**
         * Writes the nickname and blanks the floor-id text; any exception is printed and swallowed
         * so a slot with missing views does not stop the row from binding.
         */
        public void setText(String nickname,String content,int floorid) {
            try {
                nickName.setText(nickname);
				floorId.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cached views for one row, stored as the convertView tag so recycled rows skip the
     * findViewById lookups.
     */
    public class Holder {
        /**
         * 楼层ID
         */
        public long rid;
        /** 总容器布局",头像,昵称等内容放在此布局中; */
        View totalText;
        /** 头像的Layout */
        View headImgLayout;
        /** 头像 */
        ImageView avatar;
        /** 昵称 */
        TextView nick;
        // 感谢
        public TextView getscore;
        /** 发表时间 */
        TextView date;
        TextView floor;
        /** 回复按钮 */
        View rlybtn;
        View setbest;
        ReplyFloor reply;
        ImageView vipimg;
        View reply_islouzhu_tv;
        /**
         * Four fixed slots for quoted entries; getView fills them so that slot 0 holds the entry
         * nearest the reply and higher slots hold older entries.
         */
        FloorHolder[] replyFloor = new FloorHolder[4];
        View imglayout;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ViewGroup floorLayout;
        /**
         * Expand button for the four-entry case; hidden when the row is created and again whenever
         * the chain has more than one entry.
         */
        ViewGroup floorMore;

    }

    /**
     * Binds one row: inflates and caches views on first use, then reads the reply's floor chain,
     * putting the last element in the row header and the earlier elements in the quoted area.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(
                    R.layout.phone_ace_comment_item_reply, null);
            holder.totalText = convertView
                    .findViewById(R.id.ace_post_total_text_layout_id);
            // 头像
            holder.headImgLayout = convertView
                    .findViewById(R.id.ace_post_img_head_img_layout_id);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.ace_post_img_head_id);
            // 昵称
            holder.nick = (TextView) convertView
                    .findViewById(R.id.ace_post_text_nickname_id);
            // 回复按钮
            holder.rlybtn = convertView
                    .findViewById(R.id.phone_ace_btn_reply_id);
            // 感谢
            holder.getscore = (TextView) convertView
                    .findViewById(R.id.ace_comment_text_score_id);
            // 发表时间
            holder.date = (TextView) convertView
                    .findViewById(R.id.ace_pose_comment_time_id);
            // 楼层
            holder.floor = (TextView) convertView
                    .findViewById(R.id.ace_pose_comment_floor_id);
            // 回复内容
            holder.reply = (ReplyFloor) convertView
                    .findViewById(R.id.solrano_text_comment_content_id);
            holder.vipimg = (ImageView) convertView
                    .findViewById(R.id.vip_img);
            holder.reply_islouzhu_tv=convertView.findViewById(R.id.reply_islouzhu_tv);// 楼主
            holder.imglayout = convertView
                    .findViewById(R.id.ace_post_layou_pic_id);
            // 图片
            holder.img1 = (ImageView) convertView
                    .findViewById(R.id.ace_post_shown_pic);
            holder.img2 = (ImageView) convertView
                    .findViewById(R.id.ace_post_shown_pic_two);
            holder.img3 = (ImageView) convertView
                    .findViewById(R.id.ace_post_shown_pic_three);
            holder.floorLayout = (ViewGroup) convertView
                    .findViewById(R.id.solrano_text_comment_content_id_floor);
            holder.floorLayout = (LinearLayout) convertView
                    .findViewById(R.id.solrano_text_comment_content_id_floor);
            // Each slot is wired to its own pair of layout ids, and the loop below runs init on
            // all four only after both views of each slot are assigned.
            holder.replyFloor[0] = new FloorHolder();
            holder.replyFloor[0].floorLyaout = (LinearLayout) convertView
                    .findViewById(R.id.ace_layout_floor_one);
            holder.replyFloor[0].floorLyaout_content = (LinearLayout) convertView
                    .findViewById(R.id.ace_layout_floor_one_f);
            holder.replyFloor[1] = new FloorHolder();
            holder.replyFloor[1].floorLyaout = (LinearLayout) convertView
                    .findViewById(R.id.ace_layout_floor_two);
            holder.replyFloor[1].floorLyaout_content = (LinearLayout) convertView
                    .findViewById(R.id.ace_layout_floor_two_f);
            holder.replyFloor[2] = new FloorHolder();
            holder.replyFloor[2].floorLyaout = (LinearLayout) convertView
                    .findViewById(R.id.ace_layout_floor_three);
            holder.replyFloor[2].floorLyaout_content = (LinearLayout) convertView
                    .findViewById(R.id.ace_layout_floor_three_f);
            holder.replyFloor[3] = new FloorHolder();
            holder.replyFloor[3].floorLyaout = (LinearLayout) convertView
                    .findViewById(R.id.ace_layout_floor_four);
            holder.replyFloor[3].floorLyaout_content = (LinearLayout) convertView
                    .findViewById(R.id.ace_layout_floor_four_f);
            for (int i = 0; i < 4; i++) {
                holder.replyFloor[i].init();
            }
            holder.floorMore = (LinearLayout) convertView
                    .findViewById(R.id.ace_layout_floor_more_yy);
            // Starts hidden; only the four-entry branch below makes it visible.
            holder.floorMore.setClickable(true);
            holder.floorMore.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
       
        // getItem reads the list directly, so this relies on position being within getCount.
        final TopicRlyBean info = getItem(position);
        if (null != info) {
            System.out.println("--getview--" + (rlycount - position) + "层");
            System.out.println("--getview--info-"
                    + info.floor.size() + "子层数量");
        }
        if (null != info) {
            // floorlist is final so the reply-button listener can store it on ReplyAct when
            // clicked.
            final List<FloorBean> floorlist = info.floor;
            Log.e("replyAdapter", "floorlist.size: "+floorlist.size());
            if (null != floorlist && floorlist.size() != 0) {
            	int floorsize=floorlist.size();
                // The last chain entry is the reply itself; every entry before it is quoted
                // content.
                final FloorBean floor = floorlist.get(floorsize-1);
                // topic must be set through setTopic before rows are drawn; the author marker
                // shows when the reply's author is the topic's author.
                if (floor.userid == topic.userid) {
                	holder.reply_islouzhu_tv.setVisibility(View.VISIBLE);
                } else {
                	holder.reply_islouzhu_tv.setVisibility(View.GONE);
                }
                final String avatarurl = floor.headimg;
                if (!TextUtils.isEmpty(avatarurl)) {
                    // When image display is off, the whole avatar area is hidden instead of
                    // loading anything.
                    if (SystemUtil.checkIsShowImgs(act, false)) {
                        LoginHelper lhp = new LoginHelper(act);
                        String uf=avatarurl;
            			// For the signed-in user's own replies, the face URL stored by LoginHelper
            			// replaces the one carried in the reply.
            			if(floor.userid == lhp.getUserid()){
            				uf=lhp.getUserFace();
            			}
            			ImageLoader.getInstance().displayImage(uf,
        						holder.avatar, ImageLoaderOptions.getOptions(2));
                    	holder.headImgLayout.setVisibility(View.VISIBLE);
                    } else {
                    	holder.headImgLayout.setVisibility(View.GONE);
                    }
                } else {
                	holder.avatar
                            .setImageResource(R.drawable.picture_default_small_img);
                }
                // 回复
                if(info.floor.get(info.floor.size()-1).isdel>0){
                	holder.rlybtn.setVisibility(View.GONE);
                }else{
                    if (islogin)
                    	holder.rlybtn.setVisibility(View.VISIBLE);
                    else
                    	holder.rlybtn.setVisibility(View.GONE);
                    if (canreply)
                    	holder.rlybtn.setVisibility(View.VISIBLE);
                    else
                    	holder.rlybtn.setVisibility(View.GONE);
                }
                if (canreply) {
                	if(null!=holder.rlybtn && null!=refrlylistener2){
	                	// floorlist is stored on ReplyAct before the callback fires, so the reply
	                	// screen receives the quoted chain alongside the rid.
	                	holder.rlybtn.setOnClickListener(new View.OnClickListener() {
	                        public void onClick(View v) {
	                        	if (null!=repact) {
	                        		repact.floorList=floorlist;
	    						}
	                        	refrlylistener2.onClick(floor.rid);
	                        }
	                    });
                	}
                }
                
                // 昵称
                holder.nick.setText(floor.nick + "(" + floor.userid + ")");
                if(null!=holder.vipimg && floor.viprank > 0 && null!=floor.vipimage){
                	holder.vipimg.setVisibility(View.VISIBLE);
                	ImageLoader.getInstance()
    				.displayImage(floor.vipimage, holder.vipimg , ImageLoaderOptions.getOptions(1));
                }else{
    				holder.vipimg.setVisibility(View.GONE);
                }
                // 发表时间
                holder.date.setText(floor.writetime);
                // 楼层
                int cpos=0;
                // Rows whose ip matches this fixed string always show rlycount as their floor; all
                // others use the ordering from repact.baseDetail.
                if (floor.ip.equals("8.5.2.7")) {
                	cpos =rlycount;
				} else {
					orders=repact.baseDetail.ordertype;
					// Example with rlycount 20: position 0 shows 20楼 when ordertype is 0 and 1楼
					// otherwise; position 3 shows 17楼 or 4楼.
					if (orders == 0) {
						cpos =rlycount - position;
					} else {
						// 正序显示楼层
						cpos =position + 1;

					}
				}
                holder.floor.setText(cpos + "楼");
                // 领雷
                if (floor.stone > 0) {
                	// Integer division drops the remainder, so a stone of 35000 shows 获3w and any
                	// value below 10000 shows 获0w; stone takes precedence over gamevalue.
                	holder.getscore.setText("获"+floor.stone / 10000 + "w");
                	holder.getscore.setVisibility(View.VISIBLE);
                } else if (floor.gamevalue > 0) {
                	holder.getscore.setText("获"+floor.gamevalue / 10000 + "w");
                	holder.getscore.setVisibility(View.VISIBLE);
                } else {
                	holder.getscore.setVisibility(View.GONE);
                }
                if (null != usernicklistener2) {
                    // One listener serves both the avatar and the header area, passing the reply
                    // author's id, nick and avatar URL.
                    View.OnClickListener lis = new View.OnClickListener() {
                        public void onClick(View v) {
                            usernicklistener2.onClick(floor.userid,
                                    floor.nick, floor.headimg);
                        }
                    };
                    holder.avatar.setOnClickListener(lis);
                    holder.totalText.setOnClickListener(lis);
                }
                // 用来点击楼层时候用的
                holder.rid = floor.rid;
                // 显示图片
                holder.imglayout.setVisibility(View.GONE);
                // Cleared before rebuilding because a recycled row still holds the previous
                // reply's views.
                holder.reply.removeAllViews();
                long start = (System.currentTimeMillis());
                // Quoted entries take one of three layouts: more than five entries nest through
                // addOneReplyView, exactly five fill all four fixed slots, and two to four fill
                // one to three slots.
                if (floorsize > 1) {
                	holder.floorLayout.setVisibility(View.VISIBLE);
                	holder.reply.setVisibility(View.VISIBLE);
                	holder.floorMore.setVisibility(View.GONE);
                    if(floorsize>5){
                    	// The fixed slots are hidden here and holder.reply receives the nested
                    	// view tree instead.
                    	holder.floorLayout.setVisibility(View.GONE);
                        // 生成楼内回复
                    	 addOneReplyView(info, holder.reply);
                    }else if (floorsize==5) {
                    	holder.replyFloor[0].setVisiable(true);
                    	holder.replyFloor[1].setVisiable(true);
                    	holder.replyFloor[2].setVisiable(true);
                    	holder.replyFloor[3].setVisiable(true);
						// Entry i goes to slot 3 - i, so entry 0, the oldest, lands in slot 3 and
						// entry 3, the one just before the reply, lands in slot 0.
						for (int i = 0; i < 4; i++) {
							Log.i("5 reply floor", "i:"+i);
							FloorBean f1 = floorlist.get(i); 

							// Each slot's body is emptied before createContentView adds the
							// entry's content, so recycled slots do not keep old content.
							holder.replyFloor[3 - i].setText(f1.nick, "",
									f1.floornum);
							holder.replyFloor[3 - i].floorContent
									.removeAllViews();
							if (null != f1.contentList
									&& f1.contentList.size() > 0
									&& null != holder.replyFloor[3 - i].floorContent) {

								removeInerAllViews(holder.replyFloor[3 - i].floorContent);
								DetailHelper
										.createContentView(act, "",
												f1.contentList,
												holder.replyFloor[3 - i].floorContent,
												null,
												onReplyContetClickListener, i, info);
							}
							Log.i("5 reply floor", "i:"+i);
						}
					}else {
                    	// Only a four-entry chain reaches this branch: entries 0 to 2 fill slots 2
                    	// to 0 and slot 3 is hidden.
                    	if (floorsize>=4) {
                        	holder.replyFloor[0].setVisiable(true);
                        	holder.replyFloor[1].setVisiable(true);
                        	holder.replyFloor[2].setVisiable(true);
                        	holder.replyFloor[3].setVisiable(false);
    						for (int i = 0; i < 3; i++) {
								int pobj=floorlist.size()-i-2;
								Log.i("4 reply floor", "i:"+i);
                                FloorBean f1 = floorlist.get(i); 

                                holder.replyFloor[2 - i].setText(f1.nick, "",
                                        f1.floornum);
                                holder.replyFloor[2 - i].floorContent
                                        .removeAllViews();
                                if (null != f1.contentList
                                        && f1.contentList.size() > 0
                                        && null != holder.replyFloor[2 - i].floorContent) {

                                	removeInerAllViews(holder.replyFloor[2 - i].floorContent);
                                    DetailHelper
                                            .createContentView(act, "",
                                                    f1.contentList,
                                                    holder.replyFloor[2 - i].floorContent,
                                                    null,
                                                    onReplyContetClickListener, i, info);
                                }
                                Log.i("4 reply floor", "i:"+i);
    						}
    						// 显示展开楼层按钮
    						if (floorlist.size()==4 && floorlist.get(2).floornum!=3) {
    							// The expand button appears only for exactly four entries whose
    							// third entry's floornum is not 3; holder is not final, so a final
    							// copy is captured, and the click hands the button, the data and
    							// both containers to showHideFloorListener2 when one is set.
    							final Holder curHolder = holder;
    							View.OnClickListener lis = new View.OnClickListener() {

    								@Override
    								public void onClick(View v) {
    									if (showHideFloorListener2 != null) {
    										showHideFloorListener2.onClick(curHolder.floorMore,
    												info, curHolder.reply, curHolder.floorLayout);
    									}
    								}
    							};
    							holder.floorMore.setVisibility(View.VISIBLE);
    							holder.floorMore.setClickable(true);
    							holder.floorMore.setOnClickListener(lis);
    						}
						} else if(floorsize>=3){
                        	// Three entries: entries 0 and 1 fill slots 1 and 0, and slots 2 and 3
                        	// are hidden.
                        	holder.replyFloor[0].setVisiable(true);
                        	holder.replyFloor[1].setVisiable(true);
                        	holder.replyFloor[2].setVisiable(false);
                        	holder.replyFloor[3].setVisiable(false);
							for (int i = 0; i < 2; i++) {
								int pobj=floorlist.size()-i-2;
								Log.i("3 reply floor", "i:"+i);
                                FloorBean f1 = floorlist.get(i); 

                                holder.replyFloor[1 - i].setText(f1.nick, "",
                                        f1.floornum);
                                holder.replyFloor[1 - i].floorContent
                                        .removeAllViews();
                                if (null != f1.contentList
                                        && f1.contentList.size() > 0
                                        && null != holder.replyFloor[1 - i].floorContent) {

                                	removeInerAllViews(holder.replyFloor[1 - i].floorContent);
                                    DetailHelper
                                            .createContentView(act, "",
                                                    f1.contentList,
                                                    holder.replyFloor[1 - i].floorContent,
                                                    null,
                                                    onReplyContetClickListener, i, info);
                                }
                                Log.i("3 reply floor", "i:"+i);
							}
						}else if (floorsize>=2) {
                        	holder.replyFloor[0].setVisiable(true);
                        	holder.replyFloor[1].setVisiable(false);
                        	holder.replyFloor[2].setVisiable(false);
                        	holder.replyFloor[3].setVisiable(false);
                            // Two entries: the single quoted entry goes to slot 0, and the index
                            // passed to createContentView is floorsize-2, which is 0 here.
                            FloorBean f1 = floorlist.get(0); 
                            holder.replyFloor[0].setText(f1.nick, "",
                                    f1.floornum);

                            if (null != f1.contentList
                                    && f1.contentList.size() > 0
                                    && null != holder.replyFloor[0].floorContent) {

                                removeInerAllViews(holder.replyFloor[0].floorContent);
                                DetailHelper.createContentView(act, "",
                                        f1.contentList,
                                        holder.replyFloor[0].floorContent,
                                        null,
                                        onReplyContetClickListener, floorsize-2, info);
                            }
                        }
                        
                    }

                } else {
                	// A single-entry chain has nothing quoted, so the fixed-slot area is hidden.
                	holder.floorLayout.setVisibility(View.GONE);
                }

                Log.i(" floor.contentlist","position:"+position);
                // holder.reply receives the reply's own content here, after addOneReplyView has
                // inserted any nested quotes at index 0.
                if (floor.contentList != null && floor.contentList.size() > 0
                        && null != holder.reply) {
                    DetailHelper.createContentView(act, "", floor.contentList,
                            holder.reply, null, onReplyContetClickListener, floorsize-1, info);
                }
                // start was taken before the quoted entries were built, so the printed time covers
                // this row's whole floor rendering.
                System.out.println("-----盖楼耗时-楼层--"+cpos+
						"--耗时--"+
                                (System.currentTimeMillis() - start)+"ms");
            }
        }

        return convertView;
    }

    /**
     * 加載單個回复
     * 
     * @param info
     * @param replyFloor
     */
    public void addOneReplyView(TopicRlyBean info, ReplyFloor replyFloor) {
        // Builds nested views for every quoted entry of info and inserts the outermost one at the
        // top of replyFloor; chains with one entry add nothing.
        if(null!=info && null!=info.floor && info.floor.size()>0 && null!=replyFloor){
        	List<FloorBean> floorlist = info.floor;
        	int floorsize=floorlist.size();
            final FloorBean bean = floorlist.get(floorsize-1);
            if (floorsize>1) {
            	 // 加载楼内回复
                Reply2FloorAdapter floorAdapter = new Reply2FloorAdapter(act);
                floorAdapter.setList(info);
                floorAdapter.setFloorRefReplyListener(floorrefrlylistener2);
                floorAdapter.setFloorContainer(replyFloor);
                floorAdapter.setOnReplyContetClickListener(onReplyContetClickListener);
                ViewGroup vg_cur = null;
                ViewGroup vg_last = null;
                LinearLayout misslayout = null;
                int startsub=floorsize-2;
                for (int i = 0; i <= startsub; i++) {

                    View v = floorAdapter.getView(i, null, null);
                    ViewGroup tmp = (ViewGroup) v;
                    // cur_sub measures distance from the reply: the last quoted entry has 0 and
                    // the oldest has startsub.
                    int cur_sub=startsub-i;
                    if (null != tmp) {
                        boolean ismaxfloor= cur_sub>=ReplyListView.MAX_FLOOR;
                        // Entries at or beyond ReplyListView.MAX_FLOOR stop nesting deeper; those
                        // past the limit are stacked flat in misslayout, which is created once.
                        if (ismaxfloor && misslayout == null) {
                            misslayout = new LinearLayout(act);
                            misslayout.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            misslayout.setLayoutParams(ppp);
                        }
                        
                        // Every view except the outermost one gets a margin, so each sits inset
                        // inside its parent.
                        if (i != startsub) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            int margin = (int) SystemUtil.getDimension(act, 2);
                            params.setMargins(margin, margin, margin, margin);
                            tmp.setLayoutParams(params);
                        }
                        // Trace with startsub 4 and ReplyListView.MAX_FLOOR equal to 2: views 0
                        // and 1 go flat into misslayout, view 2 takes misslayout as its first
                        // child, view 3 wraps view 2, and view 4 wraps view 3 and becomes vg_cur.
                        if (ismaxfloor  && cur_sub==ReplyListView.MAX_FLOOR) {
                            vg_last = misslayout;
                        }
                        if (ismaxfloor  && cur_sub!=ReplyListView.MAX_FLOOR) {
                            misslayout.addView(tmp,
                                    misslayout.getChildCount());
                        } else {
                            // Each nesting view puts the previously built chain at index 0, above
                            // its own content.
                            vg_cur = tmp;
                            if (vg_last != null) {
                                vg_cur.addView(vg_last, 0);
                            }
                            vg_last = vg_cur;
                        }
                        System.out.println("最高楼层 : "+i);
                    }
                }
                // vg_cur ends as the view for the last quoted entry, which contains all the
                // others.
                ViewGroup vg = vg_cur;
                if (null != vg && null != replyFloor) {
                    replyFloor.addView(vg, 0);
                    int margin = (int) SystemUtil.getDimension(act, 5);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(margin, margin, 0, 0);
                    replyFloor.setLayoutParams(params);
                }
            }
        }
    }
    
    /**
     * Exceptions, including those from a null viewGroup, are printed and swallowed.
     */
    private void removeInerAllViews(ViewGroup viewGroup) {
        try {
            viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复回调
     */
    public interface ReferenceReply2 {
        /**
         * Called from the reply button with the rid of the row's reply.
         */
        public void onClick(long rid);
    }

    public interface ReferenceReply3 {
        public void onClick(long rid);
    }
    
    /**
     * 提交修改最佳贴
     */
    public interface AnswerSetBestQues2 {
        /**
         * Receives a row position and a reply id.
         */
        public void onClick(int position, long rid);
    }

    public interface ReplyUserNick2 {
        /**
         * Receives the author's id, nick and avatar URL from avatar or header clicks.
         */
        public void onClick(int userid, String nick, String headimg);
    }

    /**
     * 显示或隐藏楼层数据
     *
     */
    public interface ShowHideFloorListener2 {
        /**
         * @param bt
         *            显示/隐藏楼层按钮
         * @param info
         *            楼层数据
         * @param reply
         *            回复内容父节点
         * @param floorLayout
         *            楼层数据父节点
         */
        public void onClick(ViewGroup bt, TopicRlyBean info,
                ReplyFloor reply, ViewGroup floorLayout);
    }

    /**
     * Set through setShowHideFloorListener and read only by the expand button's click handler.
     */
    private ShowHideFloorListener2 showHideFloorListener2;
}

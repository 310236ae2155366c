/*
 * Binds a list of forum topics to rows of a ListView: each row shows either a recommended-topic
 * card or a normal post with its author, counts, time, tags, thumbnails and an optional voice
 * clip. Callers hand in the data with setList and later add or edit entries by topic id. Views are
 * recycled through a per-row Holder, and every Holder created also registers its HomeListItemBean
 * in a shared list. startLoadLimitItems walks that shared list to load images for the visible
 * range. Taps go through the Holder, which uses the TopicBean last bound to it to open a detail
 * screen, a special page, a video player or a gallery that is filled from an attachment request.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexunbbs.jsonbean.FileListAllJsonBean;
import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.lexungallery.entity.GalleryinfoBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.bean.HomeListItemBean;
import com.solrano.sqlt.bean.ItemImgBean;
import com.solrano.sqlt.bean.ItemImgBeanOnclickListener;
import com.solrano.sqlt.task.GetTopicAttachTask;
import com.solrano.sqlt.util.DownRecord;
import com.solrano.sqlt.util.Expressions;
import com.solrano.sqlt.util.ImageLoaderOptions;
import com.solrano.sqlt.util.SqltConstants;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicAdapter extends BaseAdapter {

	private Activity act;
	private LayoutInflater mInflater;
	private List<TopicBean> list = null;
	/**
	 * Maps a topic's typeflag to the label shown in the type tag; several codes share one label,
	 * and a typeflag missing from the map hides the tag.
	 */
	private Map<Integer, String> topictypeMap;
	//临时存储话题id和list中的坐标
	private Map<Integer,Integer> topicIdMap = new HashMap<Integer,Integer>(); 
	/**
	 * Holds two values, thumbnail width and then height in pixels, as computed by
	 * getItemImgMaxSize.
	 */
	private int[] maxItemSize;

	private Resources resources = null;
	private String toutiaoName = "";
	private float imgHeightScale = 0.8f;
	/**
	 * Collects the HomeListItemBean of every Holder ever created, so visible rows can be asked to
	 * load their images.
	 */
	private List<HomeListItemBean> homeListItemBeanList = new ArrayList<HomeListItemBean>();

	private Map<String, Integer> ItemImgResMap = null;
	// 是否显示图片
	private boolean isShowImg = true;
	
	private RecommentOnClickListener recommentOnClickListener;
	
	// 是否显示版务内容
	private boolean isCanSendBanwu = false;
	// 是否从话题
	private boolean isFromHuati = false;
	
	private ListView listview;

	public TopicAdapter(Activity _act,ListView _listview) {
		act = _act;
		listview = _listview;
		resources = act.getResources();
		topictypeMap = new HashMap<Integer, String>();
		topictypeMap.put(2, "图片");
		topictypeMap.put(31, "图片");
		topictypeMap.put(3, "附件");
		topictypeMap.put(4, "附件");
		topictypeMap.put(5, "附件");
		topictypeMap.put(6, "资源");
		topictypeMap.put(32, "附件");
		topictypeMap.put(7, "提问");
		topictypeMap.put(8, "派币");
		topictypeMap.put(9, "隐藏");
		topictypeMap.put(11, "投票");
		topictypeMap.put(35, "视频");
		topictypeMap.put(33, "语音");
		maxItemSize = getItemImgMaxSize();
		ItemImgResMap = getItemImgResMap();
		// Reads the show-images setting once here; update and startLoadLimitItems read it again
		// before redrawing or loading.
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
	}
	
	public void setIsFromHuati(){
		isFromHuati = true;
	}

	public TopicAdapter setRecommentOnClickListener(RecommentOnClickListener recommentOnClickListener) {
		this.recommentOnClickListener = recommentOnClickListener;
		return this;
	}

	@SuppressWarnings("unused")
	private void addTopicToMap(List<TopicBean> _list){
	}

	public void setList(List<TopicBean> _list) {
		this.list = _list;
		// The inflater is obtained only here, and getView depends on it; this is harmless because
		// getCount stays 0 until a list has been set.
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// topicIdMap is rebuilt from the new list, so ids of the old list no longer count as
		// present in add(). Null entries are skipped.
		topicIdMap.clear();
		if (_list != null && _list.size() > 0) {
			for (int i = 0; i < _list.size(); i ++) {
				TopicBean  tb = _list.get(i);
				if(tb==null){
					continue;
				}
				topicIdMap.put(tb.id, i);
			}
		}
	}

	/**
	 * Copies the flags onto every entry whose id matches, then redraws.
	 */
	public void edittopicforcid(int topcid, int isgood, int istop,
			int isbottom, int islock, int isfreezing) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == topcid) {
				list.get(i).isgood = isgood;
				list.get(i).istop = istop;
				list.get(i).isbottom = isbottom;
				list.get(i).islock = islock;
				list.get(i).isfreezing = isfreezing;
			}
		}
		notifyDataSetChanged();
	}

	public void removeforcid(int topcid) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == topcid) {
				list.remove(i);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the index of the last entry whose id matches, or 0 when none matches; only the title
	 * is changed, and the content argument is not stored.
	 */
	public int editforcid(int topcid, String title, String content) {
		int j = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == topcid) {
				list.get(i).title = title;
				j = i;
			}
		}
		notifyDataSetChanged();
		return j;
	}

	/**
	 * Re-reads the show-images setting so that rows drawn after this call follow it.
	 */
	public void update() {
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
		super.notifyDataSetChanged();
	}

	/**
	 * Skips a null topic, a missing list and any id already recorded in topicIdMap, so re-adding a
	 * page keeps one row per id. It does not redraw, so the caller has to call
	 * notifyDataSetChanged after adding.
	 */
	public void add(TopicBean info) {
		if(list==null||info==null||topicIdMap.containsKey(info.id)){
			return;
		}
		list.add(info);
		topicIdMap.put(info.id,list.size()-1);
	}
	
	public void setToutiaoName(String _toutiaoName) {
		toutiaoName = _toutiaoName;
	}

	private int type = 0;
	/**
	 * The new size array is only passed to HomeListItemBeans created after this call, because each
	 * one gets the array when its Holder is built.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == SqltConstants.TYPE_RETU_LIST) {
			maxItemSize = getItemImgMaxSize();
		}
	}

	public void setIsCanSendBanwu(boolean isCanSendBanwu) {
		this.isCanSendBanwu = isCanSendBanwu;
	}

	public void add(List<TopicBean> _list) {
		if (_list != null && _list.size() > 0 && list != null)
			for (TopicBean info : _list)
				add(info);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TopicBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		// A fresh row inflates the layout, caches every child view in a Holder and hides the
		// optional parts; a recycled row reuses its Holder from the tag, so every visibility must
		// be set again below for the current topic.
		if (view == null) {
			holder = new Holder();
			view = mInflater.inflate(R.layout.phone_ace_item_home_public, null);
			holder.tagText = (TextView) view.findViewById(R.id.community_ace_post_title_text_topic_type_id);
			holder.tagText.setVisibility(View.GONE);
			holder.banwuText = (TextView) view.findViewById(R.id.community_ace_post_title_text_banwu_id);
			holder.banwuText.setVisibility(View.GONE);
			holder.head_user_info = view .findViewById(R.id.head_user_info);
			holder.head_user_info.setVisibility(View.VISIBLE);

			holder.shorContent = (TextView) view.findViewById(R.id.phone_ace_item_text_post_content_id);
			holder.shorContent.setVisibility(View.GONE);
			holder.shorContent.setText("");

			holder.icon_record = view .findViewById(R.id.community_ace_post_title_text_record_id);

			holder.title = (TextView) view.findViewById(R.id.ace_post_title_text_id);

			holder.reads = (TextView) view.findViewById(R.id.ace_post_browse_number_id);
			holder.replyLayout = view.findViewById(R.id.ace_post_comment_number_layout_id);
			holder.replys = (TextView) view.findViewById(R.id.ace_post_comment_number_id);
			holder.replys.setSelected(true);
			holder.author = (TextView) view.findViewById(R.id.ace_post_post_nickname_text_id);
			holder.publishtime = (TextView) view.findViewById(R.id.ace_post_post_time_text_id);
			holder.layout = view.findViewById(R.id.tradelist_item);
			holder.topictype = (TextView) view.findViewById(R.id.ace_post_title_tag_id);
			// The position given here belongs to the row this view was first built for;
			// setDataList passes the current position on each bind.
			holder.homeListItemBean = new HomeListItemBean(act, position,maxItemSize);
			holder.homeListItemBean.initViews(view, ItemImgResMap);
			holder.topGap = view.findViewById(R.id.community_my_topic_list_item_top_gap_id);
			holder.recordview_in_topiclist = (LinearLayout) view.findViewById(R.id.recordview_in_topiclist);

			holder.community_ace_post_des_layout = view.findViewById(R.id.community_ace_post_des_layout); // 帖子描述布局
			holder.community_ace_recommend_layout = view.findViewById(R.id.community_ace_recommend_layout);// 推荐话题布局
			holder.community_ace_recommend_img = (ImageView) view.findViewById(R.id.community_ace_recommend_img); // 推荐话题图
			holder.community_ace_recommend_join_btn = (Button) view.findViewById(R.id.community_ace_recommend_join_btn);// 加入话题按钮
			holder.community_ace_recommend_layout.setVisibility(View.GONE);
			holder.community_ace_recommend_text = (TextView) view.findViewById(R.id.community_ace_recommend_text);
			
			holder.setListenner();
			// Registers the bean for startLoadLimitItems; nothing in this class removes entries
			// from this list.
			homeListItemBeanList.add(holder.homeListItemBean);
			
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Only the first row shows the top spacing view.
		if(position==0){
			holder.topGap.setVisibility(View.VISIBLE);
		}else{
			holder.topGap.setVisibility(View.GONE);
		}
		final TopicBean info = getItem(position);
		
		//话题推荐
		if (info!=null && info.isrecommend == 1) {
			holder.currentTopicBean = info;
			holder.community_ace_recommend_layout.setVisibility(View.VISIBLE);
			holder.community_ace_post_des_layout.setVisibility(View.GONE);

			holder.head_user_info.setVisibility(View.GONE);
			holder.recordview_in_topiclist.setVisibility(View.GONE);
			holder.shorContent.setVisibility(View.GONE);
			if(TextUtils.isEmpty(info.title)){
				holder.community_ace_recommend_text.setVisibility(View.GONE);
			}else{
				holder.community_ace_recommend_text.setText(info.title);
				holder.community_ace_recommend_text.setVisibility(View.VISIBLE);
			}
			
			holder.homeListItemBean.setDataList(info, position, isShowImg);
			
			if (!TextUtils.isEmpty(info.imgcontent)) {
				String[] urls = info.imgcontent.split(",");
				if (urls != null && urls.length > 0) {
					ImageLoader.getInstance().displayImage(urls[0],holder.community_ace_recommend_img, ImageLoaderOptions.getOptions(1), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View imageView) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View imageView,FailReason failReason) {
						}
						@Override
						public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
							if (loadedImage != null && imageView != null) {
								// Resizes the card image to keep the bitmap's aspect ratio across
								// the screen width minus 32dp. For example, a width of 984px and a
								// 600x300 bitmap give a height of 492px.
								int w = SystemUtil.getScreemWidth(act)- SystemUtil.dip2px(act, 32f); // 屏幕宽度减去左右边距
								float bw = loadedImage.getWidth();
								float bh = loadedImage.getHeight();
								if (w > 0 && bw > 0 && bh > 0) {
									int hh = (int) (w * (bh / bw));
									if (hh > 0) {
										imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,hh));
									}
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View imageView) {
						}
					});
				}
			}
		} else if (info!=null){
			holder.community_ace_recommend_layout.setVisibility(View.GONE);
			holder.community_ace_post_des_layout.setVisibility(View.VISIBLE);

			holder.head_user_info.setVisibility(View.VISIBLE);
			holder.recordview_in_topiclist.setVisibility(View.VISIBLE);

			// The excerpt is hidden when the content is blank, or when the topic is a typeflag 15
			// post and this list may not show those.
			if (TextUtils.isEmpty(info.content) || TextUtils.isEmpty(info.content.trim()) || (info.typeflag == 15 && !isCanSendBanwu)) {
				//帖子描述
				holder.shorContent.setVisibility(View.GONE);
				holder.shorContent.setText("");
			} else {
				holder.shorContent.setVisibility(View.VISIBLE);
				// Content containing the BQ10 marker is turned into styled text by Expressions;
				// other content is shown as it is.
				if (!TextUtils.isEmpty(info.content) && info.content.contains("BQ10")) {
					holder.shorContent.setText(Expressions .getBqSpannableSb(act, info.content));
				} else {
					holder.shorContent.setText(info.content);
				}
			}
			// Typeflag 15 always shows the banwu label, even when its excerpt is hidden above.
			if(info.typeflag == 15){
				holder.banwuText.setVisibility(View.VISIBLE);
			}else{
				holder.banwuText.setVisibility(View.GONE);
			}
			
			holder.currentTopicBean = info;
			holder.title.setText(info.title);
			holder.reads.setText(info.readcount+"");
			holder.replys.setText(info.rlycount+"");
			holder.author.setText(info.nick);
			// The reply timestamp is divided by 1000 before it is converted to a date and then to
			// a relative interval.
			holder.publishtime.setText(SystemUtil.getInterval(SystemUtil.TimeStamp2Date(info.rly_timestamp / 1000)));
			/************** 根据顶、精、强设置标题图标 ********************/
			if (info.toptype == 2 && info.isgood <= 0 && info.qt <= 0) {
				SystemUtil.setCompoundDrawables(act, holder.title,R.drawable.ace_ico_item_label_ding_img, 1);
			} else if (info.isgood > 0 && info.qt <= 0 && info.toptype != 2) {
				SystemUtil.setCompoundDrawables(act, holder.title,R.drawable.ace_ico_item_label_jing_img, 1);
			} else if (info.qt > 0 && info.toptype != 2 && info.isgood <= 0) {
				SystemUtil.setCompoundDrawables(act, holder.title,R.drawable.ace_ico_item_label_strength_img, 1);
			} else if (info.toptype == 2 && info.isgood > 0 && info.qt <= 0) {
				SystemUtil.setCompoundDrawables(act, holder.title,R.drawable.gaoshou_icon_label_ding_and_jing, 1);
			} else if (info.toptype == 2 && info.qt > 0 && info.isgood <= 0) {
				SystemUtil.setCompoundDrawables(act, holder.title,R.drawable.gaoshou_icon_label_ding_and_qiang, 1);
			} else if (info.isgood > 0 && info.qt > 0 && info.toptype != 2) {
				SystemUtil.setCompoundDrawables(act, holder.title,R.drawable.gaoshou_icon_label_jing_and_qiang, 1);
			} else if (info.toptype == 2 && info.isgood > 0 && info.qt > 0) {
				SystemUtil.setCompoundDrawables(act, holder.title,R.drawable.gaoshou_icon_label_ding_and_jing_and_qiang, 1);
			} else {
				holder.title.setCompoundDrawables(null, null, null, null);
			}
			holder.head_user_info.setVisibility(View.VISIBLE);
			// Toptype 0, 1 and -1 show a headline or notice tag and clear any title icon chosen
			// above. Toptype 1 needs toutiaoName to be set, and toptype -1 also hides the author
			// header.
			if (info.toptype == 0) {
				holder.tagText.setText("乐讯头条");
				holder.tagText.setVisibility(View.VISIBLE);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0); // 清除标题图标
			} else if (info.toptype == 1 && !TextUtils.isEmpty(toutiaoName)) {
				holder.tagText.setText(toutiaoName + "头条");
				holder.tagText.setVisibility(View.VISIBLE);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0); // 清除标题图标

			} else if (info.toptype == -1){
				holder.head_user_info.setVisibility(View.GONE);
				holder.tagText.setText("公告");
				holder.tagText.setVisibility(View.VISIBLE);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0); // 清除标题图标

			} else {
				holder.tagText.setVisibility(View.GONE);
			}
			
			// Notices (toptype -1) get a red title; every other row resets to gray, because the
			// view may be recycled.
			if(info.toptype == -1){
				holder.title.setTextColor(act.getResources().getColor(R.color.red));
			}else{
				holder.title.setTextColor(act.getResources().getColor(R.color.gray_text_color));
			}
			
			if (topictypeMap.containsKey(info.typeflag)) {
				holder.topictype.setVisibility(View.VISIBLE);
				holder.topictype.setText(topictypeMap.get(info.typeflag));
			} else {
				holder.topictype.setVisibility(View.GONE);
			}
			if (info.typeflag == 33) { // 语音
				holder.icon_record.setVisibility(View.VISIBLE);
			} else {
				holder.icon_record.setVisibility(View.GONE);
			}
			// Any non-empty imgurl hides the excerpt, since split on a non-empty string always
			// returns at least one element.
			if(!TextUtils.isEmpty(info.imgurl)){
				String[] urlArray = info.imgurl.split(",");
				if(urlArray!=null && urlArray.length>0){
					holder.shorContent.setVisibility(View.GONE);
				}
			}
			//设置item的图片
			holder.homeListItemBean.setDataList(info, position, isShowImg);
			
			//设置item的语音
			if (info.typeflag == 33 && !TextUtils.isEmpty(info.filepath)) {
				holder.recordview_in_topiclist.setVisibility(View.VISIBLE);
				final int time = info.duration;
				View recordView = LayoutInflater.from(act).inflate(R.layout.sqlt_btn_voice, null);
				final ImageView img = (ImageView) recordView.findViewById(R.id.record_amin_imgview);
				final TextView timetv = (TextView) recordView.findViewById(R.id.record_time_textview);
				final View process = recordView.findViewById(R.id.record_down_process);
				recordView.setPadding(0, 0, 5, 0);
				// Durations up to 60 seconds show as seconds, for example 45 gives 45''. Longer
				// ones split into minutes and seconds, so 125 gives 2'5''.
				if (time<=60) {
					timetv.setText(time+"''");
				}else {
					timetv.setText(time/60+"'"+time%60+"''");
				}
				recordView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the player passes the icon and progress views to DownRecord and
						// requests the download of this topic's filepath.
						DownRecord.creatDownRecord(act)
									.setImagView(img)
									.setProcessView(process)
									.down(info.filepath);
					}
				});
				holder.recordview_in_topiclist.removeAllViews();
				holder.recordview_in_topiclist.addView(recordView);
			} else {
				holder.recordview_in_topiclist.setVisibility(View.GONE);
				holder.recordview_in_topiclist.removeAllViews();
			}
		}
		return view;
	}

	/**
	 * 获取ResMap
	 * 
	 * @return
	 */
	private Map<String, Integer> getItemImgResMap() {
		// Links resource-name strings to view ids, so HomeListItemBean.initViews can find its
		// image views in the row layout.
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("phone_ace_only_home_item_img_id",
				R.id.phone_ace_only_home_item_img_id);
		map.put("ace_post_shown_pic", R.id.ace_post_shown_pic);
		map.put("ace_post_shown_pic_two", R.id.ace_post_shown_pic_two);
		map.put("ace_post_shown_pic_three", R.id.ace_post_shown_pic_three);
		map.put("ace_post_layou_pic_id", R.id.ace_post_layou_pic_id);
		map.put("forum_vedio_list_img_bg", R.id.forum_vedio_list_img_bg);
		return map;
	}

	/**
	 *开始加载所有可见item的图片
	 **/
	public void startLoadLimitItems(ListView listview) {
		try {
			// Nothing happens until at least one row has been created, because the beans come from
			// getView.
			if (listview == null || homeListItemBeanList == null|| homeListItemBeanList.size() <= 0) {
				return;
			}
			// 可见位置减1作为数据下标
			int start = listview.getFirstVisiblePosition() - 1;
			int end = listview.getLastVisiblePosition() - 1;
			if (start < 0) {
				start = 0;
			}
			if (list != null && end >= list.size()) {
				end = list.size() - 1;
			}
			isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
			// Each bean decides for itself whether its row falls inside start..end. An exception
			// from one bean is only printed, so the rest still load.
			for (HomeListItemBean bean : homeListItemBeanList) {
				if(bean==null){
					continue;
				}
				
				try {
					bean.startLoadOneItem(start, end, isShowImg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取图片最大size
	 * 
	 * @return
	 */
	private int[] getItemImgMaxSize() {
		// 先确定图片最大宽和高
		int lr = (int) (2f * act.getResources().getDimension(
				R.dimen.chat_item_lly_padding_left));
		int lddp = SystemUtil.dip2px(act, lr);
		// Three thumbnails share the usable width, while TYPE_RETU_LIST gives two thirds of it to
		// one image. For example, with a width of 1080 and lddp 60, ww is 340 and hh is 272 at
		// scale 0.8, or 680 and 544 for TYPE_RETU_LIST.
		int ww = (BaseApplication.width - lddp) / 3;
		if (type == SqltConstants.TYPE_RETU_LIST) {
			ww = (BaseApplication.width - lddp) * 2 / 3;
		}
		// A width of zero or less falls back to 100, which makes hh 80.
		if (ww <= 0) {
			ww = 100;
		}
		int hh = 0;
		if (ww > 0) {
			hh = (int) (ww * imgHeightScale);
		} else {
			int la = (int) act.getResources().getDimension(
					R.dimen.market_shown_pic_height);
			int da = SystemUtil.dip2px(act, la);
			hh = da;
		}
		return new int[] { ww, hh };
	}

	/**
	 * 设置当前界面的activity
	 * 
	 * @param _act
	 */
	public void setActivity(Activity _act) {
		// Only later launches and lookups use the new activity; the sizes and resources read in
		// the constructor stay as they were.
		act = _act;
	}

	/**
	 * Holds the cached views of one row together with currentTopicBean, the topic last bound to
	 * it. Each listener reads that field when it fires, so a tap on a recycled row acts on the
	 * topic shown at that moment.
	 */
	private class Holder {
		TextView title;
		TextView reads, replys;
		TextView author;
		TextView publishtime;
		View replyLayout;
		TextView topictype;
		View layout;
		View imglayout, record_layout;
		TextView banwuText, tagText;// 版务内容
		ImageView record_amin_imgview;
		// 带表iten图片的加载
		HomeListItemBean homeListItemBean;
		// item顶部间隔
		View topGap;
		LinearLayout recordview_in_topiclist;
		TextView record_time_textview, shorContent;

		View icon_record, head_user_info ;
		
		TopicBean currentTopicBean;

		// 推荐话题
		View community_ace_post_des_layout; // 帖子描述
		ImageView community_ace_recommend_img; // 推荐话题图
		View community_ace_recommend_layout; // 推荐话题布局
		Button community_ace_recommend_join_btn; // 加入话题按钮
		TextView community_ace_recommend_text;
		
		private void setListenner(){
			// A tap on the reply-count area is forwarded to the listener set through
			// setRecommentOnClickListener, if any.
			replyLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(recommentOnClickListener!=null){
						recommentOnClickListener.onclick(currentTopicBean);
					}
				}
			});
			
			if(homeListItemBean!=null){
				homeListItemBean.setItemImgBeanOnclickListener(imgItemOnclick);
			}
			
			if(layout!=null){
				// A tap anywhere on the row is resolved by judgeType.
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						judgeType();		
					}
				});
			}
		}
		
		private void judgeType(){
			if(currentTopicBean==null){
				return ;
			}
			try{
			// Normal topics open DetailAct only while the shared IsClickTopicItem flag is false,
			// and the flag is set first. This way repeated taps start one screen until the flag is
			// cleared again.
			if(currentTopicBean.isrecommend==0){
				if (!BaseApplication.IsClickTopicItem) {
					BaseApplication.IsClickTopicItem = true;
					Intent intent = new Intent(act, DetailAct.class);
					intent.putExtra("topicid", currentTopicBean.id);
					intent.putExtra("title", currentTopicBean.title);
					intent.putExtra("topictype", currentTopicBean.typeflag);
					intent.putExtra("forumName", currentTopicBean.bname);
					if(isFromHuati){
						intent.putExtra("isFromHuati", true);
					}
					act.startActivity(intent);
				}
			}else{
				// Recommended entries are routed by typeflag: 2 opens a special page, 1 opens a
				// topic page with the first imgcontent URL as logo, 5 opens filepath as a website,
				// and 6 and 7 open an event page in modes 1 and 2. Other typeflags do nothing.
				switch (currentTopicBean.typeflag) {
				case 2:
					SystemUtil.toZhuantiPage(act, currentTopicBean.id);
					break;
				case 1:
					String logo = "";
					if(!TextUtils.isEmpty(currentTopicBean.imgcontent)){
						String[] strs = currentTopicBean.imgcontent.split(",");
						if(strs!=null && strs.length>0)logo = strs[0];
					}
					SystemUtil.toHuatiPage(act, currentTopicBean.title, currentTopicBean.content, logo,currentTopicBean.id);
					break;
				case 5:
					SystemUtil.openWebSiteVPostUser(act, currentTopicBean.filepath);
					break;
				case 6:
					SystemUtil.toHuodongPage(act, currentTopicBean.id,1);
					break;
				case 7:
					SystemUtil.toHuodongPage(act, currentTopicBean.id,2);
					break;
					default:
						break;
				}
			}
			}catch(Error e){}catch(Exception e){SystemUtil.customerLog(e);}
		}
		
		/**
		 * Blocks further image taps on this row while an attachment request is running; onOver
		 * clears it.
		 */
		boolean isLoading = false;
		private ItemImgBeanOnclickListener imgItemOnclick = new ItemImgBeanOnclickListener() {
			@Override
			public void onclick(final ItemImgBean itemBean) {
				try{
				if(isLoading){
					return ;
				}
				if(currentTopicBean==null || itemBean==null || TextUtils.isEmpty(itemBean.imgUrl)){
					return;
				}
				// A row with a video URL opens the player with its preview image instead of
				// fetching attachments.
				if(homeListItemBean!=null && ! TextUtils.isEmpty(homeListItemBean.vedioUrl)){
					SystemUtil.openVedioPlayAct(act, homeListItemBean.vedioUrl, homeListItemBean.preImgUrl);
					return ;
				}
				isLoading = true;
				GetTopicAttachTask task = new GetTopicAttachTask(act);
				// Requests the topic's attachment list by board id and topic id; onOver receives
				// the result.
				task.setParams(currentTopicBean.bid, currentTopicBean.id);
				task.setListener(new GetTopicAttachTask.GetTopicAttachListener() {
					@Override
					public void onOver(FileListAllJsonBean result) {
						try{
						isLoading = false;
						// Any answer with a result of 0 or less, or an empty file list, ends here
						// with no screen opened.
						if(result == null || result.result<= 0 ||result.filelist==null || result.filelist.size()<=0){
							return ;
						}
						List<TopicFileBean> list = result.filelist;
						//点击图片序号
						Map<String,Integer> uriMap = new HashMap<String,Integer>();
						for(int i=0;i<list.size();i++){
							TopicFileBean bean = list.get(i);
							if(bean==null){
								continue;
							}
							uriMap.put(bean.prevpath,i);
						}
						Integer posObj = uriMap.get(itemBean.imgUrl);
						int realPosition = 0;
						if(posObj!=null){
							realPosition = posObj;
						}
						
						try{
						List<GalleryinfoBean> piclist = new ArrayList<GalleryinfoBean>();
						// Builds one gallery entry per attachment from its size, actual path and
						// memo, in the same order as the list, so the index found above points at
						// the tapped image.
						for(TopicFileBean tfb : list){
							 GalleryinfoBean mo=new GalleryinfoBean(tfb.filesize, tfb.actpath, tfb.filememo);
							 piclist.add(mo);
						}
						Intent mintent = new Intent(act,GalleryPhotoDetilActivity.class);
						Bundle mbundle = new Bundle();
						mbundle.putInt("intent", 2);
						mbundle.putSerializable("RESULT_LIST",(Serializable) piclist);
						mbundle.putInt("POSITION", realPosition);
						mbundle.putSerializable("topicbean",currentTopicBean);
						mintent.putExtras(mbundle);
						Log.v("HXY", "浏览图集,图片数量:" + list.size());
						act.startActivity(mintent);
						}catch(Error e){
						}catch(Exception e){
						}
						}catch(Exception e){SystemUtil.customerLog(e);}
					}
				});
				task.exec();
				}catch(Exception e){SystemUtil.customerLog(e);}
			}
		};
		
	}
	
	/**
	 * Receives the topic bound to a row when that row's reply-count area is tapped.
	 */
	public interface RecommentOnClickListener {

		public void onclick(TopicBean bean);
	}

}

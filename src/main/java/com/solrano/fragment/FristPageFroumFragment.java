/*
 * Builds a forum front page with two sections that fill in from background tasks: a ranked list of
 * recommended forums and a two-column grid of hot circles. onCreateView runs setContentView,
 * initView, initEvent and initData in that order. initEvent needs the views found in initView and
 * creates the grid click listener, and initData starts the tasks whose callbacks fill the
 * sections. Tapping a circle stores it and opens DefaultNewAct with a click-statistics id. Tapping
 * a ranked row opens HomeAct with the forum id and title. Icons that finish loading are collected
 * in the static imgmap, keyed by bid.
 */
package com.solrano.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.IndexFroumMidlleBean;
import com.solrano.lexunbbs.bean.XinqquCircleBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.IndexFroumMidlleJsonBean;
import com.solrano.lexunbbs.jsonbean.XinqquCircleJsonBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DefaultNewAct;
import com.solrano.sqlt.DialogBox;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.SearchAct;
import com.solrano.sqlt.task.EditFavForumListTask;
import com.solrano.sqlt.task.GetIndexFroumMidleeTask;
import com.solrano.sqlt.task.GetXingquCircleTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.MyLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenritro.statistics.android.utils.StatisticsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FristPageFroumFragment extends BaseFragment {
	private View lxsqxg_mtcfsy_first_search_layout;
	private ViewGroup lxsqxg_mtcfsy_new_men_xingqu_layout;
	private LinearLayout lxsqxg_mtcfsy_new_men_top_layout;
	private LinearLayout lxsqxg_mtcfsy_new_men_medill_layout;
	private View tuijian_froum_layout;
	private View jingpin_froum_layout;
	private View postlayout;
	LayoutInflater minflater;
	int oldidex;
	
	private boolean isShowImg=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(inflater, R.layout.forum_item_forum_page);
		// act here is whatever setAct stored, because initView, which reads getActivity(), runs
		// afterwards.
		isShowImg=SystemUtil.checkIsShowImgs(act, isShowImg);
		this.minflater = inflater;
		initView();
		initEvent();
		initData();
		return mainview;
	}

	@Override
	protected void initView() {
		super.initView();
		this.fouc = R.drawable.yuan_03;
		this.nomrl = R.drawable.yuan2_05;
		lxsqxg_mtcfsy_new_men_xingqu_layout = (ViewGroup) mainview.findViewById(R.id.lxsqxg_mtcfsy_new_men_xingqu_layout);
		lxsqxg_mtcfsy_first_search_layout = mainview.findViewById(R.id.lxsqxg_mtcfsy_first_search_layout);
		lxsqxg_mtcfsy_new_men_top_layout = (LinearLayout) mainview.findViewById(R.id.lxsqxg_mtcfsy_new_men_top_layout);
		lxsqxg_mtcfsy_new_men_medill_layout = (LinearLayout) mainview.findViewById(R.id.lxsqxg_mtcfsy_new_men_medill_layout);
		tuijian_froum_layout = mainview.findViewById(R.id.tuijian_froum_layout);
		jingpin_froum_layout = mainview.findViewById(R.id.jingpin_froum_layout);
	}

	protected void initData() {
		// maxRowNum is static, so this value applies to every MyLinearLayout, not only this
		// fragment's.
		MyLinearLayout.maxRowNum = -1;
		readMidlleandTop();
		readNewMenXinqu();
	}

	private View.OnClickListener newMenXingquOnclickListener;

	protected void initEvent() {
		super.initEvent();
		// One listener is shared by all grid cells. It reads the XinqquCircleBean that
		// filXingquCircleItems put in the cell's tag, and views without a tag are ignored.
		this.newMenXingquOnclickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (v.getTag() != null) {
						XinqquCircleBean bean = (XinqquCircleBean) v.getTag();
						
						SystemUtil.storeForumInfo(act, bean);
						Intent intent = new Intent(act, DefaultNewAct.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Only a positive id is logged and passed as the "clicknum" extra.
						// Channels missing from the table give 0, and then neither happens.
						int clcik = getClickStatisticsid(bean.channelid);
						if(clcik>0){
							StatisticsUtils.getInstance(context).userClickPage(clcik);
							intent.putExtra("clicknum", clcik);
						}
						act.startActivity(intent);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		// Records a fixed page-click id, then opens SearchAct in forum mode.
		lxsqxg_mtcfsy_first_search_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					StatisticsUtils.getInstance(context).userClickPage(41);
					Intent intent = new Intent(act, SearchAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("type", SearchAct.Forum);
					startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
	}
	/**
	 * Maps a fixed set of channel ids to click-statistics ids. For example, 39 gives 43, 40 gives
	 * 55 and 36 gives 175, while an unlisted channel such as 38 falls through to 0.
	 */
	public int getClickStatisticsid(int channelid){
		if(channelid==39){
			return 43;
		}else  if(channelid==40){
			return 55;
		}else  if(channelid==30){
			return 67;
		}else  if(channelid==42){
			return 79;
		}else  if(channelid==35){
			return 91;
		}else if(channelid==43){
			return 103;
		}else if(channelid==32){
			return 115;
		}else if(channelid==33){
			return 127;
		}else if(channelid==41){
			return 139;
		}else if(channelid==37){
			return 151;
		}else if(channelid==34){
			return 163;
		}else if(channelid==36){
			return 175;
		}
		return 0;
	}

	public void readMidlleandTop() {
		GetIndexFroumMidleeTask gTask = new GetIndexFroumMidleeTask(act);
		gTask.setListener(new GetIndexFroumMidleeTask.GetIndexFroumMidleeListener() {

			@Override
			public void onOver(IndexFroumMidlleJsonBean result) {
				try {
					// A null or empty list hides the whole recommended section instead of showing
					// it empty.
					if (result != null && result.list != null && result.list.size() > 0) {
						tuijian_froum_layout.setVisibility(View.VISIBLE);
						showFroumMdille(result);
					} else {
						tuijian_froum_layout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		gTask.start();
	}

	private void showFroumMdille(IndexFroumMidlleJsonBean result) {
		if (result != null && result.list != null && result.list.size() >= 0) {
			// The old rows are cleared first, so a reload replaces them instead of appending
			// duplicates.
			lxsqxg_mtcfsy_new_men_medill_layout.removeAllViews();
			List<IndexFroumMidlleBean> list = result.list;
			for (int i = 0; i < list.size(); i++) {
				final IndexFroumMidlleBean bean = list.get(i);
				View v =minflater.inflate(R.layout.forum_item_ranking, null);
				TextView title=(TextView) v.findViewById(R.id.forum_page_content_rylt_tv_title_id);
				TextView content=(TextView)v.findViewById(R.id.forum_page_content_rylt_tv_id);
				ImageView img=(ImageView)v.findViewById(R.id.forum_page_content_rylt_img_id);
				TextView rank=(TextView)v.findViewById(R.id.forum_page_item_rangk);
				// The rank is the 1-based position in the order the server returned, for example
				// "1" for index 0.
				rank.setText(""+(i+1));
				title.setText(bean.bname);
				content.setText(bean.description);
				ImageLoader.getInstance().displayImage(bean.logo, img);
				// Each row's listener captures its own final bean, so every row opens its own
				// forum.
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(act, HomeAct.class);
						intent.putExtra("forumid", bean.bid);
						intent.putExtra("title", bean.bname);
						act.startActivity(intent);
					}
				});
				lxsqxg_mtcfsy_new_men_medill_layout.addView(v);
			}
		}
	}
	/**
	 * Needs a logged-in user, checked through a fresh initLogin(), and a positive bid. Otherwise
	 * it shows the failure string. Confirming runs EditFavForumListTask with type 1 and shows the
	 * server message, or a fixed success or failure text when that message is empty.
	 */
	private void joinCircle(final IndexFroumMidlleBean bean) {
		try {
			if (initLogin().isLogin() && bean != null && bean.bid > 0) {
				final DialogBox dialogbox = new DialogBox(act, act.getString(R.string.lxsq_xqq_confirm_joincircle_faile));
				dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {

					@Override
					public void onOk() {
						dialogbox.dialogMiss();
						EditFavForumListTask task = new EditFavForumListTask(act);
						task.setBid(bean.bid).setBname(bean.bname).setType(1);
						task.setListener(new EditFavForumListTask.EditFavForumListListener() {

							@Override
							public void onOver(BaseJsonBean result) {
								try {
									if (result != null && result.result > 0) {
										// A result greater than 0 counts as success and raises the
										// shared isChangeMyForum flag on BaseApplication.
										BaseApplication.isChangeMyForum=true;
										result.msg = TextUtils.isEmpty(result.msg) ? "收藏论坛成功" : result.msg;
										Msg.show(act, result.msg);
									} else {
										result.msg = TextUtils.isEmpty(result.msg) ? "收藏论坛失败" : result.msg;
										Msg.show(act, result.msg);
									}
								} catch (Exception e) {
									SystemUtil.customerLog(e);
								}
							}
						});
						task.exec();
					}

					@Override
					public void onCancel() {
						dialogbox.dialogMiss();
					}
				});
			} else {
				Msg.show(act, R.string.lxsq_xqq_joincircle_faile);
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	int fouc;
	int nomrl;

	/**
	 * Loads again only while the grid has no children, so calls after it is filled do not fetch
	 * again.
	 */
	private void refreshNewMenXinquContent() {
		try {
			if (lxsqxg_mtcfsy_new_men_xingqu_layout != null) {
				if (lxsqxg_mtcfsy_new_men_xingqu_layout.getChildCount() <= 0) {
					readNewMenXinqu();
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private void readNewMenXinqu() {
		try {
			// Shows the error layout with loading text until the task calls back. hideError then
			// runs whatever the result.
			showError("正在加载", true);
			GetXingquCircleTask xInfoTask = new GetXingquCircleTask(act);
			xInfoTask.setListener(new GetXingquCircleTask.GetXingquCircleListener() {

				@Override
				public void onOver(XinqquCircleJsonBean result) {
					try {
						hideError();
						if (result != null && result.circlehotlist.size() > 0) {
							jingpin_froum_layout.setVisibility(View.VISIBLE);
							// A new map is created on each non-empty load, dropping earlier icons.
							// It is static, so every instance shares it.
							imgmap = new HashMap<Integer, Bitmap>();
							filXingquCircleItems(result.circlehotlist);
						} else {
							jingpin_froum_layout.setVisibility(View.GONE);
						}

					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			});
			xInfoTask.start();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	public static  Map<Integer, Bitmap> imgmap;

	/**
	 * Reorders the list first, then puts two beans in each row view. Tracing 5 items: i=0 inflates
	 * row 1 and fills its left half, i=1 fills its right half, i=2 starts row 2, and i=4 fills the
	 * left half of row 3, whose right half stays invisible.
	 */
	private void filXingquCircleItems(List<XinqquCircleBean> circlehotlist) {
		try {
			if (circlehotlist != null && circlehotlist.size() > 0) {
				refreshXingquCircleList(circlehotlist);
				lxsqxg_mtcfsy_new_men_xingqu_layout.removeAllViews();
				LayoutInflater inflayter = LayoutInflater.from(act);
				TextView fouc_tv;
				TextView fouc_distance;
				ImageView fouc_img;
				View fouc_view = null;
				for (int i = 0; i < circlehotlist.size(); i++) {
					// The per-item catch skips a failing item and carries on with the rest. On an
					// odd index, fouc_view is then the row created for the item before it.
					try {
						// An even index i, where (i+1) is odd, starts a new row with both halves
						// hidden until they are filled.
						if ((i + 1) % 2 != 0) {
							fouc_view = inflayter.inflate(R.layout.lxsq_xqq_xrxqq_item, null);
							lxsqxg_mtcfsy_new_men_xingqu_layout.addView(fouc_view);
							fouc_view.findViewById(R.id.lxsq_xqq_yjr_layout02_id).setVisibility(View.INVISIBLE);
							fouc_view.findViewById(R.id.lxsq_xqq_yjr_layout01_id).setVisibility(View.INVISIBLE);
						}
						final XinqquCircleBean bean = circlehotlist.get(i);
						if (bean != null) {
							if ((i + 1) % 2 == 0) {
								// 偶数项
								fouc_img = (ImageView) fouc_view.findViewById(R.id.xqq_xrxqq_item_right_img_id);
								// Clears the image before the asynchronous load, so an earlier
								// bitmap is not shown while it loads.
								fouc_img.setImageBitmap(null);
								fouc_tv = (TextView) fouc_view.findViewById(R.id.lxsq_xqq_yjr_text02_id);
								fouc_distance = (TextView) fouc_view.findViewById(R.id.lxsq_xqq_yjr_des02_id);
								fouc_tv.setText(bean.bname);
								fouc_distance.setText(bean.usercount + "圈友");
								if(isShowImg){
									ImageLoader.getInstance().displayImage(bean.ico, fouc_img, new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(String imageUri, View view) {
											
										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											
										}

										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											imgmap.put(bean.bid, loadedImage);
										}

										@Override
										public void onLoadingCancelled(String imageUri, View view) {
											
										}
									});
								}
								View xqqItem02 = fouc_view.findViewById(R.id.lxsq_xqq_yjr_layout02_id);
								xqqItem02.setTag(bean);
								xqqItem02.setVisibility(View.VISIBLE);
								xqqItem02.setOnClickListener(newMenXingquOnclickListener);
							} else {
								// 奇数项
								fouc_img = (ImageView) fouc_view.findViewById(R.id.xqq_xrxqq_item_left_img_id);
								fouc_img.setImageBitmap(null);
								fouc_tv = (TextView) fouc_view.findViewById(R.id.lxsq_xqq_yjr_text01_id);
								fouc_distance = (TextView) fouc_view.findViewById(R.id.lxsq_xqq_yjr_des01_id);
								fouc_tv.setText(bean.bname);
								fouc_distance.setText(bean.usercount + "圈友");
								if(isShowImg){
									ImageLoader.getInstance().displayImage(bean.ico, fouc_img, new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(String imageUri, View view) {
											
										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											
										}

										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											imgmap.put(bean.bid, loadedImage);
										}

										@Override
										public void onLoadingCancelled(String imageUri, View view) {
											
										}
									});
								}
								View xqqItem01 = fouc_view.findViewById(R.id.lxsq_xqq_yjr_layout01_id);
								xqqItem01.setTag(bean);
								xqqItem01.setVisibility(View.VISIBLE);
								xqqItem01.setOnClickListener(newMenXingquOnclickListener);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 将本班论坛放到第一位
	 * 
	 * @param circlehotlist
	 */
	private void refreshXingquCircleList(List<XinqquCircleBean> circlehotlist) {
		// Moves the circle whose channelid equals the current channel id to the front, changing
		// the list in place. The loop keeps the last match, and a pos of 0 or -1 leaves the order
		// alone. For example, channel ids [30, 39, 40] with cid 40 give pos 2 and become [40, 30,
		// 39].
		try {
			if (circlehotlist != null && circlehotlist.size() > 0) {
				int cid = SystemUtil.getChannelid(act);
				int pos = -1;
				XinqquCircleBean bean;
				for (int i = 0; i < circlehotlist.size(); i++) {
					bean = circlehotlist.get(i);
					if (bean != null && bean.channelid == cid) {
						pos = i;
					}
				}
				// 将论坛放到第一位
				if (pos > 0) {
					XinqquCircleBean bb = circlehotlist.remove(pos);
					circlehotlist.add(0, bb);
				}
			}

		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * The pages MyAdapter shows. It must be set before the adapter is used.
	 */
	List<View> data;

	/**
	 * Each page's key object is its own view, so the identity check in isViewFromObject matches a
	 * page to the object returned by instantiateItem.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data.get(position));
			return data.get(position);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}

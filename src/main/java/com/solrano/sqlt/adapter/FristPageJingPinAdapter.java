/*
 * Shows a list of IndexContentBean rows, inflating each from one layout that holds two alternative
 * sub-layouts. bindView fills the layout for datatype 0 (type badge, icon, description and counts)
 * or, for any other datatype, the one with three images and a nickname. getView recycles rows
 * through a Holder kept in the view tag and calls bindView. It then gives the row a click listener
 * chosen by datatype and typeid, and a non-empty url on a bean whose relationid is 0 or less
 * replaces that listener. Images are requested through ImageLoader only when isShowImg is set, and
 * that is decided once in the constructor.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.fragment.BaseFragment;
import com.solrano.lexunbbs.bean.IndexContentBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.ImageLoaderOptions;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FristPageJingPinAdapter extends BaseAdapter {
	private BaseFragment baseFragment;
	private List<IndexContentBean> list;
	private LayoutInflater inflater;
	private Activity act;
	/**
	 * True is the default passed into SystemUtil.checkIsShowImgs, whose result is kept for the
	 * adapter's lifetime.
	 */
	private boolean isShowImg=true;
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated; fields
	 * ending in 2 belong to the second sub-layout.
	 */
	class Holder {
		public ImageView forum_page_content_rylt_img_id;
		public TextView forum_page_content_type_id;
		public TextView forum_page_content_title_id;
		public TextView forum_page_content_rylt_tv_id;
		public TextView forum_page_content_recordcount_nums_id;
		public TextView forum_page_content_replycount_nums_id;
		public TextView forum_page_content_type_id2;
		public TextView forum_page_content_title_id2;
		public TextView forum_page_content_rylt_tv_id2;
		public TextView forum_page_content_recordcount_nums_id2;
		public TextView forum_page_content_replycount_nums_id2;

		public View forum_page_content_img_layout;

		public ImageView forum_page_content_img1_id;

		public ImageView forum_page_content_img2_id;

		public ImageView forum_page_content_img3_id;
		/**
		 * 昵称
		 */
		public TextView forum_page_content_nick_tv_id;
		public View forum_page_content_type2_layout;
		public View forum_page_content_type1_layout;
	}

	public FristPageJingPinAdapter(Activity act, BaseFragment baseFragment, List<IndexContentBean> list) {
		this.list = list;
		this.baseFragment = baseFragment;
		isShowImg=SystemUtil.checkIsShowImgs(act, isShowImg);
		this.act = act;
		inflater = LayoutInflater.from(act);
	}

	/**
	 * Appends to the list the adapter was built with and does not call notifyDataSetChanged; a
	 * null bean, or a null backing list, is ignored.
	 */
	public void add(IndexContentBean info) {
		if (list != null && info != null)
			list.add(info);
	}

	/**
	 * Adds each bean through add(IndexContentBean) and then refreshes once; a null or empty list
	 * does nothing and causes no refresh.
	 */
	public void add(List<IndexContentBean> _list) {
		if (_list != null && _list.size() > 0 && list != null) {
			for (IndexContentBean info : _list) {
				add(info);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when items are inserted before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final IndexContentBean bean = list.get(position);
		Holder holder;
		// A row is inflated and given a new Holder only when there is no view to recycle;
		// otherwise the Holder stored in its tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forum_page_jingp, null);
			holder = new Holder();
			holder.forum_page_content_rylt_img_id = (ImageView) convertView.findViewById(R.id.forum_page_content_rylt_img_id);
			holder.forum_page_content_type_id = (TextView) convertView.findViewById(R.id.forum_page_content_type_id);
			holder.forum_page_content_title_id = (TextView) convertView.findViewById(R.id.forum_page_content_title_id);
			holder.forum_page_content_rylt_tv_id = (TextView) convertView.findViewById(R.id.forum_page_content_rylt_tv_id);
			holder.forum_page_content_recordcount_nums_id = (TextView) convertView.findViewById(R.id.forum_page_content_recordcount_nums_id);
			holder.forum_page_content_replycount_nums_id = (TextView) convertView.findViewById(R.id.forum_page_content_replycount_nums_id);
			holder.forum_page_content_type_id2 = (TextView) convertView.findViewById(R.id.forum_page_content_type_id2);
			holder.forum_page_content_title_id2 = (TextView) convertView.findViewById(R.id.forum_page_content_title_id2);
			holder.forum_page_content_rylt_tv_id2 = (TextView) convertView.findViewById(R.id.forum_page_content_rylt_tv_id2);
			holder.forum_page_content_recordcount_nums_id2 = (TextView) convertView.findViewById(R.id.forum_page_content_recordcount_nums_id2);
			holder.forum_page_content_replycount_nums_id2 = (TextView) convertView.findViewById(R.id.forum_page_content_replycount_nums_id2);
			holder.forum_page_content_img_layout = convertView.findViewById(R.id.forum_page_content_img_layout);
			holder.forum_page_content_img1_id = (ImageView) convertView.findViewById(R.id.forum_page_content_img1_id);
			holder.forum_page_content_img2_id = (ImageView) convertView.findViewById(R.id.forum_page_content_img2_id);
			holder.forum_page_content_img3_id = (ImageView) convertView.findViewById(R.id.forum_page_content_img3_id);
			holder.forum_page_content_nick_tv_id = (TextView) convertView.findViewById(R.id.forum_page_content_nick_tv_id);
			holder.forum_page_content_type2_layout = convertView.findViewById(R.id.forum_page_content_type2_layout);
			holder.forum_page_content_type1_layout = convertView.findViewById(R.id.forum_page_content_type1_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The binding runs first, and each branch below then sets a new listener, replacing any
		// listener a recycled row still carries.
		bindView(holder, bean, position);

		// Only datatype 1 opens DetailAct here, while bindView checks for datatype 0, so a
		// datatype 0 row gets its listener from the typeid branches below.
		if (bean.datatype == 1) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FristPageJingPinAdapter.this.act, DetailAct.class);
					intent.putExtra("topicid", bean.relationid);
					FristPageJingPinAdapter.this.act.startActivity(intent);
				}
			});
		} else {

			// Opens the topic page with the bean's title, description, icon and relationid.
			if (bean.typeid == 1) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SystemUtil.toHuatiPage(FristPageJingPinAdapter.this.act, bean.title, bean.description, bean.ico, bean.relationid);
					}
				});
			} else if (bean.typeid == 2) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SystemUtil.toZhuantiPage(FristPageJingPinAdapter.this.act, bean.relationid);
					}
				});
			} else if (bean.typeid == 6 || bean.typeid == 7) {
				// typeid 6 passes type 1 and typeid 7 passes type 2. The page opens only when
				// baseFragment is non-null and initLogin().isLogin(1) returns true, and any
				// exception is passed to SystemUtil.customerLog.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							if (FristPageJingPinAdapter.this.baseFragment != null && FristPageJingPinAdapter.this.baseFragment.initLogin().isLogin(1)) {
								int type = 1;
								if (bean.typeid != 6) {
									type = 2;
								}
								SystemUtil.toHuodongPage(FristPageJingPinAdapter.this.act, bean.relationid, type);
							}
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
					}
				});
			} else {
				// Every other typeid falls back to DetailAct with relationid as topicid.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FristPageJingPinAdapter.this.act, DetailAct.class);
						intent.putExtra("topicid", bean.relationid);
						FristPageJingPinAdapter.this.act.startActivity(intent);
					}
				});
			}

		}
		// A relationid of 0 or less with a non-empty url replaces whichever listener was set above
		// with one that opens the url. With an empty url, the listener set above stays.
		if (bean.relationid <= 0) {
			if (!TextUtils.isEmpty(bean.url)) {

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SystemUtil.openWebSiteVPostUser(FristPageJingPinAdapter.this.act, bean.url);
					}
				});
			}

		}

		return convertView;
	}

	/**
	 * Both sub-layouts are shown or hidden on every call because a recycled row may last have
	 * shown the other datatype.
	 */
	public void bindView(Holder holder, IndexContentBean bean, int pos) {
		if (bean.datatype == 0) {
			holder.forum_page_content_type2_layout.setVisibility(View.GONE);
			holder.forum_page_content_type1_layout.setVisibility(View.VISIBLE);
			holder.forum_page_content_recordcount_nums_id.setVisibility(View.VISIBLE);
			holder.forum_page_content_replycount_nums_id.setVisibility(View.VISIBLE);
			if (bean.typeid == 1) {
				holder.forum_page_content_type_id.setBackgroundResource(R.drawable.forum_page_content_draw_tv_blue);
				holder.forum_page_content_type_id.setTextColor(act.getResources().getColor(R.color.blue));
				holder.forum_page_content_type_id.setVisibility(View.VISIBLE);
				holder.forum_page_content_type_id.setText("话题");

				// Counts are hidden for typeid 1, 2, 6 and 7; they are set back to VISIBLE above
				// for every row, so a recycled row reused for another type shows them.
				holder.forum_page_content_recordcount_nums_id.setVisibility(View.GONE);
				holder.forum_page_content_replycount_nums_id.setVisibility(View.GONE);

			} else if (bean.typeid == 2) {
				holder.forum_page_content_type_id.setBackgroundResource(R.drawable.forum_page_content_draw_tv_red);
				holder.forum_page_content_type_id.setTextColor(act.getResources().getColor(R.color.red));
				holder.forum_page_content_type_id.setVisibility(View.VISIBLE);
				holder.forum_page_content_type_id.setText("专题");
				holder.forum_page_content_recordcount_nums_id.setVisibility(View.GONE);
				holder.forum_page_content_replycount_nums_id.setVisibility(View.GONE);
			} else if (bean.typeid == 3) {
				holder.forum_page_content_type_id.setVisibility(View.VISIBLE);
				holder.forum_page_content_type_id.setBackgroundResource(R.drawable.forum_page_content_draw_tv_yellowgreen);
				holder.forum_page_content_type_id.setTextColor(act.getResources().getColor(R.color.yellowgreen));
				holder.forum_page_content_type_id.setText("发现");
			} else if (bean.typeid == 6) {
				holder.forum_page_content_type_id.setBackgroundResource(R.drawable.forum_page_content_draw_tv_red);
				holder.forum_page_content_type_id.setTextColor(act.getResources().getColor(R.color.red));
				holder.forum_page_content_type_id.setVisibility(View.VISIBLE);
				holder.forum_page_content_type_id.setText("图片");
				holder.forum_page_content_recordcount_nums_id.setVisibility(View.GONE);
				holder.forum_page_content_replycount_nums_id.setVisibility(View.GONE);
			} else if (bean.typeid == 7) {
				holder.forum_page_content_type_id.setBackgroundResource(R.drawable.forum_page_content_draw_tv_red);
				holder.forum_page_content_type_id.setTextColor(act.getResources().getColor(R.color.red));
				holder.forum_page_content_type_id.setVisibility(View.VISIBLE);
				holder.forum_page_content_type_id.setText("语音");
				holder.forum_page_content_recordcount_nums_id.setVisibility(View.GONE);
				holder.forum_page_content_replycount_nums_id.setVisibility(View.GONE);
			} else {
				holder.forum_page_content_type_id.setVisibility(View.GONE);
			}
			// With images off, the icon view is not given a new image, so a recycled row keeps
			// whatever it last displayed.
			if(isShowImg){
				ImageLoader.getInstance().displayImage(bean.ico, holder.forum_page_content_rylt_img_id, ImageLoaderOptions.getOptions(0));
			}
			holder.forum_page_content_rylt_tv_id.setText(bean.description);

			holder.forum_page_content_title_id.setText(bean.title);
			// The counts are turned into strings by concatenation; for typeid 1, 2, 6 and 7 they
			// are set but stay hidden.
			holder.forum_page_content_recordcount_nums_id.setText(bean.readcount + "");
			holder.forum_page_content_replycount_nums_id.setText(bean.rlycount + "");

		} else {
			holder.forum_page_content_type2_layout.setVisibility(View.VISIBLE);
			holder.forum_page_content_type1_layout.setVisibility(View.GONE);

			// Badge texts for the second sub-layout depend only on typeid 1 and 2; other values
			// hide the badge.
			if (bean.typeid == 1) {
				holder.forum_page_content_type_id2.setVisibility(View.VISIBLE);
				holder.forum_page_content_type_id2.setText("图片故事");
			} else if (bean.typeid == 2) {
				holder.forum_page_content_type_id2.setVisibility(View.VISIBLE);
				holder.forum_page_content_type_id2.setText("找乐子");
			} else {
				holder.forum_page_content_type_id2.setVisibility(View.GONE);
			}
			// bean.image is a comma-separated list of at least three urls. A null image, or one
			// with fewer than three parts, throws inside this try and is printed. For example,
			// "a,b" requests the first two images before urls[2] throws. The text fields below are
			// still set either way.
			try {
				String[] urls = bean.image.split(",");
				if(isShowImg){
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.forum_page_content_img1_id.getLayoutParams();

					// Each thumbnail is 0.8 of a third of BaseApplication.width; for example, a
					// width of 1080 gives 360 * 0.8 = 288.
					lp.height = (int) ((BaseApplication.width / 3) * 0.8);
					holder.forum_page_content_img1_id.setLayoutParams(lp);

					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.forum_page_content_img2_id.getLayoutParams();

					lp1.height = (int) ((BaseApplication.width / 3) * 0.8);
					holder.forum_page_content_img2_id.setLayoutParams(lp1);
					// The margins are set on the same params object after it is assigned; they
					// give the middle image 7 on its left and right, separating it from the other
					// two.
					lp1.setMargins(7, 0, 7, 0);

					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holder.forum_page_content_img3_id.getLayoutParams();

					lp2.height = (int) ((BaseApplication.width / 3) * 0.8);
					holder.forum_page_content_img3_id.setLayoutParams(lp2);

					ImageLoader.getInstance().displayImage(urls[0], holder.forum_page_content_img1_id, ImageLoaderOptions.getOptions(1));
					ImageLoader.getInstance().displayImage(urls[1], holder.forum_page_content_img2_id, ImageLoaderOptions.getOptions(1));
					ImageLoader.getInstance().displayImage(urls[2], holder.forum_page_content_img3_id, ImageLoaderOptions.getOptions(1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These fields are set after the try, so they update even when loading the images
			// failed.
			holder.forum_page_content_nick_tv_id.setText(bean.nick);
			holder.forum_page_content_rylt_tv_id2.setText(bean.description);

			holder.forum_page_content_title_id2.setText(bean.title);
			holder.forum_page_content_recordcount_nums_id2.setText(bean.readcount + "");
			holder.forum_page_content_replycount_nums_id2.setText(bean.rlycount + "");
		}

	}

}

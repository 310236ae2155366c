/*
 * Backs a list of ClientListBean rows, each showing a name, description and logo plus a download
 * button. The inflater comes from setList, so setList must precede any getView. Each Holder wires
 * two shared listeners once, when its row is inflated. Tapping the row reads the Holder from the
 * row tag and opens the bean's detailurl through SystemUtil.openWebSiteV2. The button reads the
 * bean from its own tag and hands downurl and clientname to DownLoadFile. refreshHolder updates
 * currentBean and the button tag on every bind, which keeps both listeners pointing at the current
 * position.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.ClientListBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.DownLoadFile;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppListViewAdapter extends BaseAdapter {

	private List<ClientListBean> list;

	private Activity act;
	private LayoutInflater mInflater;

	public AppListViewAdapter(Activity _act) {
		act = _act;
	}

	public void setList(List<ClientListBean> _list) {
		mInflater = (LayoutInflater) act
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		list = _list;
	}

	public void update() {
		super.notifyDataSetChanged();
	}

	public void add(ClientListBean info) {
		if (list != null) {
			list.add(info);
		}
	}

	public void add(List<ClientListBean> _list) {
		if (_list == null || _list.size() <= 0 || list == null)
			return;
		for (ClientListBean info : _list) {
			add(info);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ClientListBean getItem(int position) {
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
			convertView = mInflater.inflate(
					R.layout.community_solrano_app_listview_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.refreshHolder(position);
		return convertView;
	}

	public class Holder {
		ClientListBean currentBean;
		TextView appName;
		TextView appDes;
		ImageView appImg;
		ImageView newTag;
		Button downdloadBtn;

		public Holder(View view) {
			if (view != null) {
				appDes = (TextView) view
						.findViewById(R.id.community_my_topic_list_item_des_text_id);
				appImg = (ImageView) view
						.findViewById(R.id.community_my_topic_list_item_img_id);
				newTag = (ImageView) view
						.findViewById(R.id.community_my_topic_list_item_newtag_id);
				appName = (TextView) view
						.findViewById(R.id.community_my_topic_list_item_text_id);
				downdloadBtn = (Button) view
						.findViewById(R.id.community_my_topic_list_item_downdload_id);
				// The listener fields belong to the adapter and are initialised when it is
				// constructed, so they already exist when the first Holder is built.
				view.setOnClickListener(itemOnclickListener);
				downdloadBtn.setOnClickListener(downdloadOnclickListener);
			}
		}

		private void refreshHolder(int position) {
			currentBean = getItem(position);
			if (currentBean != null) {
				// The button carries the bean itself in its tag because it has no Holder tag; the
				// download listener depends on this.
				downdloadBtn.setTag(currentBean);
				appName.setText(currentBean.clientname);
				appDes.setText(currentBean.desc);
				ImageLoader.getInstance().displayImage(currentBean.logo, appImg);
			}
		}
	}

	private View.OnClickListener itemOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The row's tag is the Holder set in getView, so currentBean is whatever the last
				// bind of this recycled row stored.
				if (v != null && v.getTag() != null
						&& v.getTag() instanceof Holder) {
					Holder holder = (Holder) v.getTag();
					ClientListBean bean = holder.currentBean;
					// Rows without a detailurl ignore the tap.
					if (bean != null && !TextUtils.isEmpty(bean.detailurl)) {
						SystemUtil.openWebSiteV2(act, bean.detailurl);
					}
				}
			} catch (Exception e) {
				System.out.println(e);
			}

		}
	};

	// 下载按钮
	private View.OnClickListener downdloadOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			try {
				if (v != null && v.getTag() != null
						&& v.getTag() instanceof ClientListBean) {
					ClientListBean bean = (ClientListBean) v.getTag();
					// An empty downurl makes the button do nothing; the clientname is passed along
					// with the url.
					if (!TextUtils.isEmpty(bean.downurl)) {
						DownLoadFile.create(act).downdLoad(bean.downurl,
								bean.clientname);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

}

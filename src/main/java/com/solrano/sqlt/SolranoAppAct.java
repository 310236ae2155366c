/*
 * Shows two app lists fetched by GetSolranoAppTask: installed apps in a MyGallery and
 * not-installed apps in a ListView. onCreate runs initView, initEvent and then initData, so the
 * views and listeners exist before read starts the first fetch. Tapping the error layout calls
 * read again.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.ClientListBean;
import com.solrano.sqlt.adapter.AppGalleryAdapter;
import com.solrano.sqlt.adapter.AppListViewAdapter;
import com.solrano.sqlt.task.GetSolranoAppTask;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.MyGallery;

import java.util.List;

/**
 * 应用中心
 * 
 */
public class SolranoAppAct extends BaseActivity {
	/** 未安装 */
	private ListView community_solrano_app_listview_id;
	private ImageView community_solrano_app_post_img_bg_id;
	/** 已安装 */
	private MyGallery community_solrano_app_gallery_id;

	/**
	 * Replaced by each fetch result; the gallery click reads installAdapter, not these lists.
	 */
	private List<ClientListBean> installAppList;
	private List<ClientListBean> unInstallAppList;

	private AppGalleryAdapter installAdapter;
	private AppListViewAdapter unInstallAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_new_game);
		this.backkeyExit = false;
		
		this.initLogin();
		this.initView();
		this.initEvent();
		this.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		community_solrano_app_listview_id = (ListView) this
				.findViewById(R.id.community_solrano_app_listview_id);
		community_solrano_app_post_img_bg_id = (ImageView) this
				.findViewById(R.id.community_solrano_app_post_img_bg_id);
		community_solrano_app_gallery_id = (MyGallery) this
				.findViewById(R.id.community_solrano_app_gallery_id);

	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// The title text is set only when the base class supplies a header view.
		if (this.headtitle != null) {
			this.headtitle.setText("星河软件");
		}
		this.setClickErrorLayoutListener(new ClickErrorLayout() {
			@Override
			public void onClick() {
				try {
					read();
				} catch (Exception ex) {
					System.out.println(ex);
				}
			}
		});

		// 已安装
		community_solrano_app_gallery_id
				.setOnMyGalleryItemClickListener(onItemClickListener);
	}
	

	/**
	 * Looks up the tapped position through installAdapter and opens that app by package name.
	 * Nothing happens before the first fetch builds the adapter, or when pkgname is empty.
	 */
	private MyGallery.MyGalleryOnItemClickListener onItemClickListener = new MyGallery.MyGalleryOnItemClickListener() {
		@Override
		public void onItemClick(int position) {
			try {
				if (installAdapter != null) {
					ClientListBean bean = installAdapter.getItem(position);
					if (bean != null) {
						if (!TextUtils.isEmpty(bean.pkgname)) {
							SystemUtil.openApp(act, bean.pkgname);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void initData() {
		super.initData();
		read();
	}

	/**
	 * 加载应用列表数据
	 */
	private void read() {
		try {
			// Any earlier error is cleared and the loading view shown before the fetch; onOver
			// hides loading first, whatever the result.
			this.hideError();
			this.showLoading();
			GetSolranoAppTask task = new GetSolranoAppTask(act);
			task.setListener(new GetSolranoAppTask.GetSolranoAppListener() {
				@Override
				public void onOver(List<ClientListBean> installList,
						List<ClientListBean> uninstallList) {
					try {
						hideLoading();
						installAppList = installList;
						unInstallAppList = uninstallList;
						// The error page appears only when both lists are null or empty; when one
						// list has items, each view is handled separately below.
						if ((installAppList != null && installAppList.size() > 0)
								|| (unInstallAppList != null && unInstallAppList
										.size() > 0)) {
							if (installAppList != null
									&& installAppList.size() > 0) {
								// New adapters are built on every successful fetch, replacing
								// those from an earlier read.
								installAdapter = new AppGalleryAdapter(act);
								installAdapter.setList(installAppList);
								community_solrano_app_gallery_id
										.setAdapter(installAdapter);
							} else {
								// An empty installed list hides the gallery, while an empty
								// uninstalled list leaves the list view's earlier adapter, if any,
								// in place.
								community_solrano_app_gallery_id
										.setVisibility(View.GONE);
							}
							if (unInstallAppList != null
									&& unInstallAppList.size() > 0) {
								unInstallAdapter = new AppListViewAdapter(act);
								unInstallAdapter.setList(unInstallAppList);
								community_solrano_app_listview_id
										.setAdapter(unInstallAdapter);
							}
							hideError();
						} else {
							// 显示错误页面
							showError("很抱歉应用列表暂时为空", true);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			});
			task.exec();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

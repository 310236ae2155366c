/*
 * A list adapter that draws one row per draft or outbox article, showing its title, send status,
 * progress bar and action buttons, and turns taps on those buttons into pause, send or resume,
 * edit and delete actions. Rows read `topicBean.status` and `rate` from each `Article`. Upload
 * code calls `upuploadpro` and `upArticlestatu` to change those fields by topic id and redraw the
 * list. The button handlers share state with the send pipeline: the static `SendService.queue`,
 * the pause flags in `SendHelper.pusemap`, `SendingActivity`'s article list and the draft table
 * reached through `ArticleAdo`. Each handler updates this shared state and then refreshes the
 * adapter.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.SendingActivity;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.Constant;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.ado.ArticleAdo;
import com.solrano.sendtopic.send.SendHelper;
import com.solrano.sendtopic.send.SendService;
import com.solrano.sendtopic.util.LogUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.util.SystemUtil;
import com.solrano.sendtopic.view.ToastUtil;

import java.util.List;

public class DraftBoxAdpter extends BaseAdapter {
	public static final String TAG = "DraftBoxAdpter";
	/**
	 * Rows shown by the adapter. `getCount` and `getView` read it directly, so it must be set
	 * before the adapter is attached to a list view.
	 */
	public List<Article> list;
	/**
	 * Only the two constructors that take a list assign this, and `getView` inflates every new row
	 * through it.
	 */
	LayoutInflater inflater;
	public Activity context;
	public String key = "";

	public DraftBoxAdpter(Activity context) {
		this.context = context;
	}

	public DraftBoxAdpter(Activity context, List<Article> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public DraftBoxAdpter(Activity context, List<Article> list, String key) {
		this.list = list;
		this.context = context;
		this.key = key;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the reference only. The caller must call `notifyDataSetChanged` for the list view
	 * to show the new rows.
	 */
	public void setList(List<Article> list) {
		this.list = list;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Row holder stored in the row view's tag, so a recycled row reuses its looked-up widgets
	 * instead of calling `findViewById` again.
	 */
	public class ViewHandler {
		public TextView title;
		public TextView content;
		public Button btn;
		public Button ace_outbox_btn_repost_delete_btn_id;
		public LinearLayout layout;
		public Button ace_outbox_btn_edit_id;
		public TextView tv_fail;

		public ProgressBar pbar;
	}

	// 根据id更新文集的状态
	public void upArticlestatu(int topicid, int status) {
		try {

			// Linear search by topic id that stops at the first match. An unknown id changes
			// nothing, and any exception, such as a null `topicBean`, is only printed.
			for (Article t : list) {
				if ((t.topicBean.id == topicid)) {
					t.topicBean.status = status;
					this.notifyDataSetChanged();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void upuploadpro(int topicid, int progress) {
		try {

			for (Article t : list) {
				if ((t.topicBean.id == topicid)) {
					t.rate = progress;
					// Forces the uploading status so that `getView` takes the branch that prints
					// the percentage. For example, progress 42 gives the speed label followed by
					// "42%".
					t.topicBean.status = 35; // 上传状态
					this.notifyDataSetChanged();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		System.out.println(list.size()
				+ "  =getCount.......");
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		System.out.println(position + "  getview.......size:"
				+ list.size());
		ViewHandler vh;
		// A non-null view is a recycled row whose holder was stored by `setTag` below.
		if (view != null) {
			vh = (ViewHandler) view.getTag();
		} else {
			view = inflater.inflate(R.layout.ace_post_out_box_item, null);
			vh = new ViewHandler();
			vh.title = (TextView) view
					.findViewById(R.id.ace_outbox_send_file_name_id);
			vh.content = (TextView) view.findViewById(R.id.outbox_textView);
			vh.btn = (Button) view.findViewById(R.id.ace_outbox_btn_repost_id);
			vh.ace_outbox_btn_repost_delete_btn_id = (Button) view
					.findViewById(R.id.ace_outbox_btn_repost_delete_btn_id);
			vh.ace_outbox_btn_edit_id = (Button) view
					.findViewById(R.id.ace_outbox_btn_edit_id);

			vh.tv_fail = (TextView) view
					.findViewById(R.id.outbox_textView_failure_id);
			vh.pbar = (ProgressBar) view
					.findViewById(R.id.ace_outbox_send_progress_bar_id);
			// The maximum is 100, so `rate` can be passed straight to `setProgress` as a
			// percentage.
			vh.pbar.setMax(100);
			vh.layout = (LinearLayout) view.findViewById(R.id.id_ly_cc);
			view.setTag(vh);
		}
		// Rows are bound only when `position` is inside the current list. Otherwise the inflated
		// or recycled view is returned as it is.
		if (list == null || list.size() > 0) {
			if (list != null && position < getCount()) {
				final Article m = list.get(position);

				if (m != null) {

					// A positive `iseditsended` puts the edit prefix before the title. An empty
					// title falls back to the no-title string resource.
					if (!StringUtils.isEmpty(m.topicBean.title)) {
						if (m.topicBean.iseditsended > 0) {
							vh.title.setText("(修改)" + m.topicBean.title);
						} else {
							vh.title.setText(m.topicBean.title);
						}
					} else {
						if (m.topicBean.iseditsended > 0) {
							vh.title.setText("(修改)" + context.getString(R.string.tips_no_title));
						} else {
							vh.title.setText(R.string.tips_no_title);
						}

					}

					// 31 待发送，32 等待发送，33 正在压缩，34 压缩完成准备发送，35 上传中，36 已暂停，
					// 37 正在发帖，38 上传完成正在发帖，39 发送失败，40 本地文件丢失，3 上传失败
					if (m.topicBean.status == 31) {
						// Every branch sets the content text, the progress, the failure text and
						// the main button, because a recycled row still holds the previous
						// article's state. States 32 to 35, which the pause handler also treats as
						// in progress, hide delete and edit. States 37 and 38 also hide the main
						// button.
						vh.content.setVisibility(View.VISIBLE);
						vh.content.setText("点击加入发送队列");
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.GONE);
						vh.btn.setVisibility(View.VISIBLE);
						vh.btn.setText(R.string.post_start_uploaded);
						vh.ace_outbox_btn_repost_delete_btn_id
								.setVisibility(View.VISIBLE);
						vh.ace_outbox_btn_edit_id.setVisibility(View.VISIBLE);

					} else if (m.topicBean.status == 32) {

						vh.content.setVisibility(View.VISIBLE);
						vh.content.setText("等待发送");
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.GONE);
						vh.btn.setVisibility(View.VISIBLE);
						vh.btn.setText("暂停");
						vh.ace_outbox_btn_repost_delete_btn_id
								.setVisibility(View.GONE);
						vh.ace_outbox_btn_edit_id.setVisibility(View.GONE);

					} else if (m.topicBean.status == 33) {
						vh.content.setVisibility(View.VISIBLE);
						vh.content.setText("正在压缩...");
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.GONE);
						vh.btn.setVisibility(View.VISIBLE);
						vh.btn.setText("暂停");
						vh.ace_outbox_btn_repost_delete_btn_id
								.setVisibility(View.GONE);
						vh.ace_outbox_btn_edit_id.setVisibility(View.GONE);

					} else if (m.topicBean.status == 34) {

						vh.content.setVisibility(View.VISIBLE);
						vh.content.setText("压缩完成准备发送");
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.GONE);
						vh.btn.setVisibility(View.VISIBLE);
						vh.btn.setText("暂停");
						vh.ace_outbox_btn_repost_delete_btn_id
								.setVisibility(View.GONE);
						vh.ace_outbox_btn_edit_id.setVisibility(View.GONE);

					} else if (m.topicBean.status == 35) {

						vh.content.setVisibility(View.VISIBLE);
						vh.content.setText(context
								.getString(R.string.post_speed_text)
								+ m.rate
								+ "%");
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.GONE);
						vh.btn.setVisibility(View.VISIBLE);
						vh.btn.setText("暂停");
						vh.ace_outbox_btn_repost_delete_btn_id
								.setVisibility(View.GONE);
						vh.ace_outbox_btn_edit_id.setVisibility(View.GONE);

					} else if (m.topicBean.status == 36) {
						vh.content.setVisibility(View.VISIBLE);
						vh.content.setText("已暂停");
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.GONE);
						vh.btn.setVisibility(View.VISIBLE);
						vh.btn.setText("继续");
						vh.ace_outbox_btn_repost_delete_btn_id
								.setVisibility(View.VISIBLE);
						vh.ace_outbox_btn_edit_id.setVisibility(View.VISIBLE);

					} else if (m.topicBean.status == 37) {
						vh.content.setVisibility(View.VISIBLE);
						vh.content.setText("正在发帖");
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.GONE);
						vh.btn.setVisibility(View.GONE);
						vh.ace_outbox_btn_repost_delete_btn_id
								.setVisibility(View.GONE);
						vh.ace_outbox_btn_edit_id.setVisibility(View.GONE);

					} else if (m.topicBean.status == 38) {
						vh.content.setVisibility(View.VISIBLE);
						vh.content.setText("上传完成，正在发帖");
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.GONE);
						vh.btn.setVisibility(View.GONE);
						vh.ace_outbox_btn_repost_delete_btn_id
								.setVisibility(View.GONE);
						vh.ace_outbox_btn_edit_id.setVisibility(View.GONE);

					} else if (m.topicBean.status == 39) {
						vh.content.setVisibility(View.GONE);
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.VISIBLE);
						vh.tv_fail.setText("发送失败，点击重发");
						vh.btn.setVisibility(View.VISIBLE);
						vh.btn.setText("重发");
						Log.e("DraftBoxAdpter", "R.drawable.post_ico_cant_send ---- "
								+ "  state" + m.topicBean.status);
						vh.ace_outbox_btn_edit_id.setVisibility(View.VISIBLE);
						vh.ace_outbox_btn_repost_delete_btn_id
								.setVisibility(View.VISIBLE);

					} else if (m.topicBean.status == 40) {
						vh.content.setVisibility(View.GONE);
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.VISIBLE);
						vh.tv_fail.setText("本地文件丢失，请重新编辑");
						vh.btn.setVisibility(View.GONE);
						Log.e("DraftBoxAdpter", "R.drawable.post_ico_cant_send ---- "
								+ "  state" + m.topicBean.status);
						vh.ace_outbox_btn_edit_id.setVisibility(View.VISIBLE);
						vh.ace_outbox_btn_repost_delete_btn_id
								.setVisibility(View.VISIBLE);
					} else if (m.topicBean.status == 3) {
						vh.content.setVisibility(View.GONE);
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.VISIBLE);
						vh.tv_fail.setText("上传失败，点击重发");
						vh.btn.setVisibility(View.VISIBLE);
						vh.btn.setText("重发");
						Log.e("DraftBoxAdpter", "R.drawable.post_ico_cant_send ---- "
								+ "  state" + m.topicBean.status);
						vh.ace_outbox_btn_edit_id.setVisibility(View.VISIBLE);
						vh.ace_outbox_btn_repost_delete_btn_id
								.setVisibility(View.VISIBLE);
					} else {
						// Any status outside the listed codes shows its raw number in the failure
						// text and offers the resend button.
						vh.content.setVisibility(View.GONE);
						vh.pbar.setProgress(m.rate);
						vh.tv_fail.setVisibility(View.VISIBLE);
						vh.tv_fail.setText("这是什么状态+" + m.topicBean.status);
						vh.btn.setVisibility(View.VISIBLE);
						vh.btn.setText("重发");
						Log.e("DraftBoxAdpter", "R.drawable.post_ico_cant_send ---- "
								+ "  state" + m.topicBean.status);
						vh.ace_outbox_btn_edit_id.setVisibility(View.VISIBLE);

					}

					// Each bind attaches a fresh listener that captures this row's article `m`, so
					// a recycled row always acts on the article it currently shows.
					vh.ace_outbox_btn_edit_id.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								if (m != null && m.topicBean != null) {

									// Topics with this category id get a toast instead of opening
									// the editor.
									if (m.topicBean.cid == 34109) {// 是春联
										ToastUtil.showToast(context, "春联活动贴无法编辑");
									} else {

										Intent intent = new Intent(context,
												WriteTopicActivity.class);
										intent.putExtra("intent", 6); // 本地文集
																		// ，需要传文集id
										intent.putExtra("id", m.topicBean.id);
										intent.putExtra("forumid", m.topicBean.forumid);
										// The host `Activity` receives the editor's result under
										// request code 999. The editor is told the local draft id
										// and forum id through extras.
										context.startActivityForResult(intent, 999);
									}
								} else {
									ToastUtil.showToast(context, "很抱歉，暂时无法编辑");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					});
					// The main button toggles by status. Statuses 32 to 35 pause the article,
					// status 2 does nothing, and any other status queues it for sending.
					vh.btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							System.out.println("重发........................"
									+ m.topicBean.status);
							if (m.topicBean.status == 32
									|| m.topicBean.status == 34
									|| m.topicBean.status == 33
									|| m.topicBean.status == 35) { // 发送中的文集点击后设置为暂停
								// Pausing sets state 36 and pause flag 1 for this topic id, saves
								// the draft, then broadcasts a stop so the running upload can
								// halt.
								m.setArticleState(36);
								SendHelper.pusemap.put(m.topicBean.id, 1);
								ArticleAdo ado = new ArticleAdo(context);
								ado.updateDraft2TopicBean(m);

								Log.w("DraftBoxAdpter",
										"发送广播...stop send.........");
								sendStopBroadcast();
								Log.e("DraftBoxAdpter", "sendBroadcast 停止上传......"
										+ m.topicBean.id + m.topicBean.title);
								LogUtil.writeLog("DraftBoxAdptersendBroadcast 停止上传.... "
										+ m.topicBean.id + m.topicBean.title);

								DraftBoxAdpter.this.notifyDataSetChanged();

							} else if (m.topicBean.status != 2) {
								// 开始上传
								System.out.println("=========继续send=========================");
								// Resuming needs a network and a passing `validatetype`. If either
								// check fails, only a toast is shown and the state is left
								// unchanged.
								if (SystemUtil.isHaveNetwork(context)) {
									if (validatetype(m)) {

										m.setArticleState(32);
										ArticleAdo ado = new ArticleAdo(context);

										ado.updateDraft2TopicBean(m);
										// The pause flag is cleared before the article is queued,
										// so the send service does not treat it as still paused.
										SendHelper.pusemap.put(m.topicBean.id, 0);

										// The article goes into the shared static queue before the
										// service is started, so the service can pick it up from
										// the queue.
										SendService.queue.offer(m);
										Intent i = new Intent(context,
												SendService.class);
										context.startService(i);
										DraftBoxAdpter.this.notifyDataSetChanged();
									}

								} else {
									ToastUtil.showToast(context,
											R.string.tips_no_result_no_network);
								}
							}

						}

					});

					vh.ace_outbox_btn_repost_delete_btn_id
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Log.e("DraftBoxAdpter", "删除===============");

									// Builds a confirmation popup each time delete is tapped. Only
									// tapping its delete text actually removes the draft.
									View dview = inflater.inflate(R.layout.point_subnav,
											null);
									final PopupWindow popupWindow = new PopupWindow(
											context);
									popupWindow.setBackgroundDrawable(new BitmapDrawable());
									DisplayMetrics dm = new DisplayMetrics();
									context.getWindowManager().getDefaultDisplay()
									.getMetrics(dm);
									int w = dm.widthPixels;
									// The popup is half the screen wide. `xOffset` centres it: on
									// a 1080-pixel screen the popup is 540 wide and the offset is
									// (1080 − 540) / 2 = 270.
									popupWindow.setWidth(w/2);
									popupWindow
											.setHeight(SystemUtil.dip2px(context, 50.0F));

									popupWindow.setOutsideTouchable(true);

									popupWindow.setFocusable(true);
									popupWindow.setContentView(dview);
									popupWindow.setAnimationStyle(R.style.popwin_anim_style);
									// The vertical offset adds the anchor's height plus 10 dp to
									// the drop-down position.
									int xOffset=(w-popupWindow.getWidth())/2;
									// 显示在start view下方

									popupWindow.showAsDropDown(v, xOffset,
											SystemUtil.dip2px(context, 10.0F) + v.getHeight());

									TextView textview = (TextView) dview
											.findViewById(R.id.delete_text);

									textview.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The compression history for this topic id is cleared
											// before the draft record and queue entries are
											// removed.
											SendHelper.DeletYasuoHistroy(m.topicBean.id);
											deleteArticle(m);
											popupWindow.dismiss();
										}
									});

								}
							});
				}
			}
		}
		return view;
	}

	/**
	 * Deletes the draft from the database, drops it from SendingActivity's list and the send
	 * queue, clears its pause flag and broadcasts the new queue size; failures are only printed.
	 */
	public void deleteArticle(Article article) {
		try {
			ArticleAdo ado = new ArticleAdo(context);
			ado.deleteDraft(article);
			// 判断是否在发送队列里面，如果在发送队列里面则删除
			SendingActivity.removeArticle2List(article);

			// The scan keeps the last queued copy with the same topic id and removes that object
			// by reference.
			Article dele = null;
			for (Article a : SendService.queue) {
				if (a.topicBean.id == article.topicBean.id) {
					dele = a;
				}
			}
			if (dele != null) {
				SendService.queue.remove(dele);
				// The id is boxed so the map removes the entry under this key.
				SendHelper.pusemap.remove(Integer.valueOf(dele.topicBean.id));
			}
			this.notifyDataSetChanged();
			// The broadcast carries the size of `SendingActivity`'s list after the removal, plus a
			// fixed −1.
			SendHelper.sendSizeBroadcast(context,
					SendingActivity.articleList.size(), -1); // 发送状态改变广播
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 暂停上传广播
	 */
	public void sendStopBroadcast() {
		// Receivers registered for this action get extra `send` = 9. `sendStopBroadcast` is called
		// only from the pause branch.
		Intent intent = new Intent();
		intent.setAction("com.solrano.action.broadcast.bbs");
		intent.putExtra("send", 9);
		context.sendBroadcast(intent);
	}

	/**
	 * Looks up the first four type ids. When none match, `b` stays 0 and the name at index 0 is
	 * returned. For example, an id equal to `article_type_id[2]` returns `article_type[2]`.
	 */
	public String getname(int id) {
		int b = 0;
		for (int i = 0; i < 4; i++) {
			if (id == Constant.article_type_id[i]) {
				b = i;
				break;
			}
		}
		return Constant.article_type[b];
	}

	/**
	 * 活动验证
	 * 
	 * @param article
	 */
	public boolean validatetype(Article article) {
		// Only `topictype` 2 is checked, and every other type returns true. A type 2 topic with no
		// attachments fails with a toast.
		boolean b = true;
		if (article.topicBean.topictype == 2) {// 活动贴
			if (article.adjunctList != null && article.adjunctList.size() > 0) {// 发送了附件
				if (article.topicBean.subjecttype == 1) {
					// 图片活动
					// 类型
					for (TopicAttachmentBean bean : article.adjunctList) {

						// An image activity needs every attachment's local path to pass the
						// image-extension check. The first failure shows a toast and stops the
						// loop.
						if (SystemUtil.isImageExt(bean.localurl)) {

						} else {

							ToastUtil.showToast(context, "图片活动只能发送图片附件");
							b = false;
							break;
						}
					}

				} else if (article.topicBean.subjecttype == 2) {// 语音活动

					// 只检查第一个附件
					for (TopicAttachmentBean bean : article.adjunctList) {

						if (SystemUtil.isReccordext(bean.localurl)) {

						} else {
							ToastUtil.showToast(context, "语音活动只能发送语音附件");
							b = false;
							break;
						}
						// This unconditional break ends the loop after the first attachment, so
						// later attachments in a voice activity are never checked.
						break;
					}

				}
			} else {
				// 没有附件 不能进行发送
				b = false;
				ToastUtil.showToast(context, "参与活动并未发送任何附件");
			}
		}
		return b;
	}
}

/*
 * Shows the current forum's list of allied forums and lets the user add or delete entries through
 * dialogs that each run a server task. onCreate calls initView, initData and initEvent in that
 * order. initData must create the delete listener before read() builds the adapter that receives
 * it, and initEvent needs the add button found in initView. A successful add reloads the whole
 * list through read(), while a successful delete drops only the matching row from the adapter.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.TbidAlignBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidAlignJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.adapter.FroumUnionAdapter;
import com.solrano.sqlt.task.AddUnionTask;
import com.solrano.sqlt.task.DeletUnionTask;
import com.solrano.sqlt.task.GetFroumUnionTask;
import com.solrano.sqlt.util.Msg;

public class FroumUnionAct extends BaseActivity {

	public LayoutInflater inflater;
	private View community_head_btn_add_id;
	private ListView listview;
	FroumUnionAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_community_forum_statistics);
		inflater = LayoutInflater.from(act);
		backkeyExit = false;
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText("论坛联盟");
		community_head_btn_add_id = findViewById(R.id.community_head_btn_add_id);
		community_head_btn_add_id.setVisibility(View.VISIBLE);
		// Unless BanWuManageAct.quanxian is exactly 1, the add button is hidden.
		if (BanWuManageAct.quanxian != 1) {
			community_head_btn_add_id.setVisibility(View.INVISIBLE);
		}
		listview = (ListView) findViewById(R.id.new_community_list_statistics_id);
	}

	@Override
	protected void initData() {
		deldetListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's tag must hold the row's TbidAlignBean.
				final TbidAlignBean bean = (TbidAlignBean) v.getTag();
				d = new DialogBox(act);
				d.setTitle("确定删除联盟？");
				d.setListener(new DialogBox.OnDialogBoxButtonClick() {

					@Override
					public void onOk() {
						d.dialogMiss();
						DeletUnionTask re = new DeletUnionTask(act);
						// On success only the row whose itemno matches is removed locally, with no
						// reload from the server.
						re.setParams(bean.bid, bean.itemno)
								.setListener(new DeletUnionTask.DeletUnionListener() {

									@Override
									public void onOver(BaseJsonBean result1) {
										if (result1.result == 1) {
											adapter.remove(bean.itemno);
										} else {
											Msg.show(act, result1.msg);
										}
									}
								}).exec();
					}

					@Override
					public void onCancel() {
						d.dialogMiss();
					}
				});

			}
		};
		// The listener is assigned before read(), so the adapter built when results arrive gets a
		// non-null listener.
		super.initData();
		read();

	}

	@Override
	protected void initEvent() {
		super.initEvent();
		community_head_btn_add_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addUnion = new DialogBoxHaveEdit(act);
				addUnion.setTitle("添加联盟论坛:");
				addUnion.setOnlyNum();
				addUnion.setEdithint("请输入联盟论坛ID");
				addUnion.setTwoEdit("联盟名称(4个汉字以内)");
				addUnion.setTwoEditZiShu(4);
				addUnion.setThreeEdit("排序(只能输入数字)");
				addUnion.setThreeOnlyNum();
				addUnion.setListener(new DialogBoxHaveEdit.OnDialogBoxButtonClick() {

					@Override
					public void onOk(final String twoStr) {
						// twoStr is parsed as the allied forum ID. An empty field leaves the ID or
						// sort order at 0. Text that does not parse shows a message and returns
						// with the dialog still open, so nothing is sent; for example, a sort
						// order of "abc" stops here.
						int abid = 0;
						int seqno = 0;
						try {
							if (addUnion.getThreeEdit() != null
									&& !addUnion.getThreeEdit().equals("")) {
								seqno = Integer.parseInt(addUnion
										.getThreeEdit());
							}
						} catch (Exception e) {
							Msg.show(act, "请输入正确的排序");
							return;
						}
						try {
							if (twoStr != null && !twoStr.equals("")) {
								abid = Integer.parseInt(twoStr);
							}
						} catch (Exception e) {
							Msg.show(act, "请输入正确的论坛ID");
							return;
						}
						addUnion.dialogMiss();
						AddUnionTask re = new AddUnionTask(act);
						re.setParams(BaseApplication.currentForumId, abid,
								addUnion.getTwoEdit(), seqno);
						re.setListener(new AddUnionTask.AddUnionListener() {

							@Override
							public void Onover(BaseJsonBean result) {
								// A null result is ignored.
								if (result != null) {
									if (result.result == 1)
										read();
									else
										Msg.show(act, result.msg);
								}
							}
						}).exec();

					}

					@Override
					public void onCancel() {
						addUnion.dialogMiss();
					}
				});
			}
		});
	}

	/**
	 * This is kept as a field so onOk can read the dialog's second and third fields after the
	 * click.
	 */
	DialogBoxHaveEdit addUnion;

	/**
	 * Shows the loading overlay and fetches the allied forums for BaseApplication.currentForumId;
	 * the no-result callback shows the network notice instead.
	 */
	public void read() {
		final String note = getString(R.string.commuity_solrano_text_notwork);
		DialogUtil.LoadingNoResultListener noResultListener = new DialogUtil.LoadingNoResultListener() {

			@Override
			public void noResult() {

				try {
					showError(note, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		showLoading(noResultListener);
		GetFroumUnionTask re = new GetFroumUnionTask(act);
		re.setParams(BaseApplication.currentForumId).setListener(
				new GetFroumUnionTask.GetFroumUnionListener() {

					@Override
					public void onOver(TbidAlignJsonBean result) {
						hideLoading();
						if (result.result == 1 && result.list != null) {
							// A new adapter is built on every successful read, so the reload after
							// an add replaces the list rather than appending to it.
							adapter = new FroumUnionAdapter(act,
									result.list);
							adapter.setListener(deldetListener);
							listview.setAdapter(adapter);
						} else {
							showError("没有数据", true);
						}
					}
				}).exec();

	}

	/**
	 * This confirm dialog is shared: each delete click replaces it, and the callbacks dismiss
	 * whatever d holds when they run.
	 */
	DialogBox d;
	View.OnClickListener deldetListener;

}

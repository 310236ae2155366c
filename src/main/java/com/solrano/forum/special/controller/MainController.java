/*
 * Each method wraps one MainModel call in an anonymous DoAsyncTaskCallback and passes it to
 * BaseController's doAsyncTask, together with the UI callback and the request values. Those values
 * arrive as varargs in the order they are passed, and the callback reads them by index. The first
 * argument is always the current time cast to int.
 */
package com.solrano.forum.special.controller;

import android.content.Context;

import com.solrano.forum.pecial.data.bean.JsonTopicListEntity;
import com.solrano.forum.pecial.data.bean.VotePageBean;
import com.solrano.forum.pecial.data.bean.WidgetListPageBean;
import com.solrano.forum.special.exception.IException;
import com.solrano.forum.special.model.MainModel;

import java.io.IOException;

public class MainController extends BaseController {

	private MainModel mainModel;

	public MainController(Context context) {
		mainModel = new MainModel(context);
	}

	// 获取数据
	public void downMainJson(
			UpdateViewAsyncCallback<WidgetListPageBean> mainCallBack, int pageid) {
		// The cast keeps only the low 32 bits of the millisecond clock, so the value can be
		// negative, and two calls in the same millisecond get the same value.
		doAsyncTask((int) System.currentTimeMillis(), mainCallBack,
				new DoAsyncTaskCallback<Integer, WidgetListPageBean>() {

					@Override
					public WidgetListPageBean doAsyncTask(Integer... params)
							throws IException, OutOfMemoryError, IOException {
						// params[0] is the pageid passed after the callback.
						return mainModel.getDataBean(params[0]);
					}
				}, pageid);
	}

	// 强制从网络获取数据
	public void downMainJsonFromNet(
			UpdateViewAsyncCallback<WidgetListPageBean> mainCallBack,
			int pageid, int version) {
		// Same as downMainJson, but goes to the network with an explicit version.
		doAsyncTask((int) System.currentTimeMillis(), mainCallBack,
				new DoAsyncTaskCallback<Integer, WidgetListPageBean>() {

					@Override
					public WidgetListPageBean doAsyncTask(Integer... params)
							throws IException, OutOfMemoryError, IOException {
						// The index order matches the argument order pageid, version.
						return mainModel.getDataBeanFromNet(params[0],
								params[1]);
					}
				}, pageid, version);
	}

	public void commitVoteInf(
			UpdateViewAsyncCallback<VotePageBean> voteCallBack,
			String themeId, String voteId, String curthemeid, String curvoteid) {
		doAsyncTask((int) System.currentTimeMillis(), voteCallBack,
				new DoAsyncTaskCallback<String, VotePageBean>() {

					@Override
					public VotePageBean doAsyncTask(String... params)
							throws IException, OutOfMemoryError, IOException {
						// Indexes 0 to 3 are themeId, voteId, curthemeid, curvoteid, in that
						// order.
						return mainModel.getVoteResult(params[0], params[1],
								params[2], params[3]);
					}
				}, themeId, voteId, curthemeid, curvoteid);
	}

	public void getTopicList(
			UpdateViewAsyncCallback<JsonTopicListEntity> topicCallBack,
			int topicId, int page) {
		doAsyncTask((int) System.currentTimeMillis(), topicCallBack,
				new DoAsyncTaskCallback<Integer, JsonTopicListEntity>() {

					@Override
					public JsonTopicListEntity doAsyncTask(Integer... v)
							throws IException, OutOfMemoryError, IOException {

						// v[0] is topicId and v[1] is page.
						return mainModel.getTopicListBean(v[0], v[1]);

					}
				}, topicId, page);

	}

	public void commitCommentContent(
			UpdateViewAsyncCallback<JsonTopicListEntity> commentCallBack,
			String topicId, String content) {
		doAsyncTask((int) System.currentTimeMillis(), commentCallBack,
				new DoAsyncTaskCallback<String, JsonTopicListEntity>() {

					@Override
					public JsonTopicListEntity doAsyncTask(String... params)
							throws IException, OutOfMemoryError, IOException {
						// params[0] is topicId and params[1] is the comment text.
						return mainModel.commitComment(params[0], params[1]);
					}
				}, topicId, content);
	}

}

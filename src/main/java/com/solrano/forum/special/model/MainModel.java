/*
 * Fetches forum page data, vote results and topic lists through MainDao and turns each JSON reply
 * into a bean with Gson. Each request method follows the same path. If the HttpUtil reports an
 * mErrorType above zero, a fresh bean carries that error type and message. Otherwise the stream is
 * read into a string and parsed, which leaves null when parsing fails. Page data is read from a
 * file cache first, and fresh page data that has a list is written back to that cache on a
 * background thread. The static FileUtils.ifFromNet flag records whether the last page data came
 * from the network or from the cache.
 */
package com.solrano.forum.special.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.forum.pecial.data.bean.JsonTopicListEntity;
import com.solrano.forum.pecial.data.bean.VotePageBean;
import com.solrano.forum.pecial.data.bean.WidgetListPageBean;
import com.solrano.forum.special.dao.MainDao;
import com.solrano.forum.special.exception.NetworkException;
import com.solrano.forum.special.exception.TimeoutException;
import com.solrano.forum.special.utils.FileUtils;

public class MainModel extends BaseModel {
	private MainDao mainDao;
	private FileUtils fileUtils;

	public MainModel(Context context) {
		this.fileUtils = new FileUtils(context);
		this.mainDao = new MainDao(context);

	}

	public WidgetListPageBean getDataBean(int typeid) throws TimeoutException,
			NetworkException {
		// Cache first: a bean read from the file for typeid is returned as is, and ifFromNet is
		// cleared. With no cached bean, the network is asked with backverid 0.
		WidgetListPageBean widgetListPageBean = fileUtils
				.readObjectFromFile(WidgetListPageBean.class, typeid);
		if (widgetListPageBean == null) {
			widgetListPageBean = getDataBeanFromNet(typeid, 0);
		} else {
			FileUtils.ifFromNet = false;
		}
		return widgetListPageBean;
	}

	public WidgetListPageBean getDataBeanFromNet(int typeid, int backverid)
			throws TimeoutException, NetworkException {
		// The flag is set before the request, so it reads true even when the request reports an
		// error or yields null.
		FileUtils.ifFromNet = true;
		HttpUtil http = mainDao.getMainBean(typeid, backverid);
		WidgetListPageBean widgetListPageBean = null;
		if (http.mErrorType > 0) {
			widgetListPageBean = new WidgetListPageBean();
			widgetListPageBean.msg = http.mErrorMsg;
			widgetListPageBean.errortype = http.mErrorType;
		} else {
			String response = StreamUtil.getStreamString(http.mInStream);
			System.out.println("response:" + response);
			// An empty body skips parsing, and any exception from Gson is caught; both cases leave
			// the result null.
			if (!TextUtils.isEmpty(response)) {
				try {
					widgetListPageBean = new Gson().fromJson(response,
							WidgetListPageBean.class);
				} catch (Exception e) {
					System.out.println("Json解析出错！");
					e.printStackTrace();
				}
			}
			// Only parsed beans with a non-null list are cached. The write runs on its own thread,
			// so this method returns without waiting for the file.
			if (widgetListPageBean != null && widgetListPageBean.list != null) {// 缓存数据
				new Thread(new SaveObject(widgetListPageBean, typeid)).start();
			}
		}
		return widgetListPageBean;
	}

	public VotePageBean getVoteResult(String themeid, String voteid,
			String curthemeid, String curvoteid) throws TimeoutException,
			NetworkException {
		HttpUtil http = mainDao.doVote(themeid, voteid, curthemeid,
				curvoteid);
		VotePageBean votePageBean = null;
		if (http.mErrorType > 0) {
			votePageBean = new VotePageBean();
			votePageBean.msg = http.mErrorMsg;
			votePageBean.errortype = http.mErrorType;
		} else {
			String response = StreamUtil.getStreamString(http.mInStream);
			// Only JsonSyntaxException is caught here; other runtime exceptions from Gson reach
			// the caller.
			try {
				votePageBean = new Gson().fromJson(response,
						VotePageBean.class);
			} catch (JsonSyntaxException ex) {
				System.out.println("解析失败！");
				ex.printStackTrace();
			}
		}
		return votePageBean;
	}

	public JsonTopicListEntity commitComment(String topicId, String content)
			throws TimeoutException, NetworkException {
		HttpUtil http = mainDao.doCommitComment(topicId, content);
		JsonTopicListEntity jsonTopicListEntity = null;
		if (http.mErrorType > 0) {
			jsonTopicListEntity = new JsonTopicListEntity();
			jsonTopicListEntity.msg = http.mErrorMsg;
			jsonTopicListEntity.errortype = http.mErrorType;
		} else {
			String response = StreamUtil.getStreamString(http.mInStream);

			try {
				jsonTopicListEntity = new Gson().fromJson(response,
						JsonTopicListEntity.class);
			} catch (JsonSyntaxException ex) {
				ex.printStackTrace();
			}
		}
		return jsonTopicListEntity;
	}

	public JsonTopicListEntity getTopicListBean(int topicId, int page)
			throws TimeoutException, NetworkException {
		// The third argument to doGetTopicList is fixed at 20.
		HttpUtil http = mainDao.doGetTopicList(topicId, page, 20);
		JsonTopicListEntity jsonTopicListEntity = null;
		if (http.mErrorType > 0) {
			jsonTopicListEntity = new JsonTopicListEntity();
			jsonTopicListEntity.msg = http.mErrorMsg;
			jsonTopicListEntity.errortype = http.mErrorType;
		} else {
			String response = StreamUtil.getStreamString(http.mInStream);

			try {
				jsonTopicListEntity = new Gson().fromJson(response,
						JsonTopicListEntity.class);
			} catch (JsonSyntaxException ex) {
				ex.printStackTrace();
			}
		}
		return jsonTopicListEntity;
	}

	/**
	 * Writes one bean to the file cache under pageid. Holding the fileUtils lock keeps concurrent
	 * saves from overlapping, and the time stamp is set just before the write.
	 */
	class SaveObject implements Runnable {
		private WidgetListPageBean bean;
		private int pageid;

		public SaveObject(WidgetListPageBean bean, int pageid) {
			this.bean = bean;
			this.pageid = pageid;
		}

		public void run() {
			synchronized (fileUtils) {
				bean.time = System.currentTimeMillis();
				fileUtils.writeObjectToFile(bean, pageid);
			}
		}

	}

}

/*
 * Builds GET requests for the topic server. Each method assembles a query string in a
 * StringBuffer, joins URLPREFIX with an endpoint name from ConfigProperties, and returns the
 * result of HttpUtil.get called with the stored Context.
 */
package com.solrano.forum.special.dao;

import android.content.Context;
import android.net.Uri;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.forum.special.config.ConfigProperties;
import com.solrano.forum.special.exception.NetworkException;
import com.solrano.forum.special.exception.TimeoutException;

public class MainDao extends RemoteBaseDao {

	private static final String URLPREFIX = "http://act.example/ztapp/ClientInterface/";

	private Context context;

	public MainDao(Context context) {
		this.context = context;
	}

	public HttpUtil getMainBean(int pageid, int version)
			throws TimeoutException, NetworkException {
		StringBuffer sb = new StringBuffer();
		// Example: pageid 3 and version 0 give "pageid=3&version=0".
		sb.append("pageid=").append(pageid);
		sb.append("&version=").append(version);
		String url = URLPREFIX + ConfigProperties.SPECIAL;
		return HttpUtil.get(context, url, sb.toString());
	}

	public HttpUtil doVote(String themeid, String voteid, String curthemeid,
			String curvoteid) throws TimeoutException, NetworkException {
		StringBuffer sb = new StringBuffer();
		// The query lists the current theme and vote ids first, then the target ones.
		sb.append("curthemeid=").append(curthemeid).append("&curvoteid=")
				.append(curvoteid);
		sb.append("&themeid=").append(themeid).append("&voteid=")
				.append(voteid);
		String url = URLPREFIX + ConfigProperties.VOTE;
		return HttpUtil.get(context, url, sb.toString());
	}

	public HttpUtil doCommitComment(String topicId, String content)
			throws TimeoutException, NetworkException {
		StringBuffer sb = new StringBuffer();
		// Only the free-text content goes through Uri.encode, because an & or = in it would
		// otherwise split the query; the ids are appended as given.
		sb.append("topicid=").append(topicId).append("&content=")
				.append(Uri.encode(content));
		// The comment request always asks for 5 items per page, while doGetTopicList takes its
		// page size from the caller.
		sb.append("&pagesize=").append(5);
		String url = URLPREFIX + ConfigProperties.COMMENT;
		return HttpUtil.get(context, url, sb.toString());
	}

	public HttpUtil doGetTopicList(int topicid, int page, int pagesize)
			throws TimeoutException, NetworkException {
		StringBuffer sb = new StringBuffer();
		sb.append("topicid=").append(topicid).append("&pageindex=")
				.append(page);
		sb.append("&pagesize=").append(pagesize);
		String url = URLPREFIX + ConfigProperties.topicList;
		return HttpUtil.get(context, url, sb.toString());
	}

}

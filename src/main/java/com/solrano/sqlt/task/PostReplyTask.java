/*
 * Posts a reply through ReplyAdo.doReply, with the ids, text, quoted id, user ip, recorded length
 * and actpath taken from the setters, then gives the result bean to the listener. Any value left
 * unset goes out as 0 or null, except userip, which defaults to an empty string.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;

/**
 * 发表回复
 */
public class PostReplyTask extends MyBaseTask {

	private int topicid;
	private int bid;
	private int fid;
	private String content;
	private long quoterid;
	private String userip = "";
	private TopicRlyResultJsonBean result;
	private PostReplyOver listener;
	private int len;// 语音长度
	private String actpath;

	public PostReplyTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	public PostReplyTask setTopicid(int topicid) {
		this.topicid = topicid;
		return this;
	}

	public PostReplyTask setBid(int bid) {
		this.bid = bid;
		return this;
	}

	public PostReplyTask setFid(int fid) {
		this.fid = fid;
		return this;
	}

	public PostReplyTask setRecordLen(int len) {
		this.len = len;
		return this;
	}

	public PostReplyTask setContent(String content) {
		this.content = content;
		return this;
	}

	public PostReplyTask setQuoterid(long quoterid) {
		this.quoterid = quoterid;
		return this;
	}

	public PostReplyTask setUserip(String userip) {
		this.userip = userip;
		return this;
	}

	public PostReplyTask setActpath(String actpath) {
		this.actpath = actpath;
		return this;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Everything thrown in this block, including an Error, is caught silently. If doReply
			// itself throws, the listener receives null.
			System.out.println("回复中语音的事件为" + len);
			result = ReplyAdo.doReply(topicid, bid, fid, content, quoterid,
					userip, len, actpath);
			initBaseResult(result);
			// After a successful reply (result 1) whose content holds the image marker, the task
			// waits 2000 ms before it finishes, which delays the listener by two seconds.
			// Text-only or failed replies return at once.
			if (result != null && result.result == 1
					&& judgeIsContainImg(content)) {
				Thread.currentThread().sleep(2000);
			}
		} catch (Error e) {

		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 返回是否包含图片
	 */
	private boolean judgeIsContainImg(String content) {
		// Null or empty content counts as having no image. Otherwise this is a plain substring
		// test, so "see (img/)" returns true and "see img" returns false.
		if (!TextUtils.isEmpty(content) && content.contains("(img/)")) {
			return true;
		} else {
			return false;
		}
	}

	public interface PostReplyOver {
		void onOver(TopicRlyResultJsonBean result);
	}

	public PostReplyTask setListener(PostReplyOver _listener) {
		listener = _listener;
		return this;
	}
}

/*
 * Wraps a TopicDraftBean with a numeric state and its attachments, which are kept both in a map
 * keyed by local path and in a list in insertion order. add and clearAdjunct change the two
 * collections together. setArticleState copies the state into the draft so both agree. equals and
 * clone rely on the draft's type, class, user, title and content plus the attachments' local
 * paths.
 */
package com.solrano.sendtopic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class Article implements Cloneable, Serializable {

	/**
	 * Two code ranges, 0 to 15 and 31 to 40, with gaps; this class only stores the value and never
	 * checks it against the list.
	 */
	public static final int STATE_SEND_WAIT = 0;
	public static final int STATE_SEND_OVER = 2;
	public static final int STATE_SEND_FAIL = 3;
	public static final int STATE_SEND_FAIL_NETWORK = 4;
	public static final int STATE_SEND_FAIL_STOP = 5;
	public static final int STATE_READY_TO_SEND = 7;
	public static final int STATE_YASUOING = 9;
	public static final int STATE_YASUOEND = 10;
	public static final int STATE_JAOYANYASUO = 11;
	public static final int STATE_NO_SEND = 14;
	public static final int STATE_NOFILE_SENDING = 15;
	public static final int NO_SEND_STATE = 31;
	public static final int SEND_WAIT_STATE = 32;
	public static final int YASUO_ING_STATE = 33;
	public static final int YASUO_END_STATE = 34;
	public static final int UPLAOD_ING_STATE = 35;
	public static final int SEND_PUSE_STATE = 36;
	public static final int NOFILE_SENDING_STATE = 37;
	public static final int FILE_SENDING_STATE = 38;
	public static final int SEND_FAIL_STATE = 39;
	public static final int NOFILE_LOACL_STATE = 40;

	private static final long serialVersionUID = 7247714666080613254L;

	public TopicDraftBean topicBean;
	public int state = 0;
	public int curpos;
	public int count;
	public int rate = 0;
	public String uploadContent = "";
	public Map<String, TopicAttachmentBean> adjunctMap;
	public List<TopicAttachmentBean> adjunctList;
	public boolean isVedio = false;

	public Article() {
		topicBean = new TopicDraftBean();
		adjunctMap = new HashMap<String, TopicAttachmentBean>();
		adjunctList = new ArrayList<TopicAttachmentBean>();
	}

	/**
	 * The type argument goes into topicBean.cid and cid goes into topicBean.classid, so the
	 * parameter and field names cross.
	 */
	public Article(int userid, int forumid, String forumname, int type, int cid) {
		topicBean = new TopicDraftBean();
		topicBean.cid = type;
		topicBean.classid = cid;
		topicBean.userid = userid;
		topicBean.forumid = forumid;
		topicBean.forumname = forumname;
		state = 0;
		adjunctMap = new HashMap<String, TopicAttachmentBean>();
		adjunctList = new ArrayList<TopicAttachmentBean>();
	}

	/**
	 * Because the map is keyed by localurl, a second attachment with the same localurl replaces
	 * the map entry but is appended to the list again, so the list grows longer than the map.
	 */
	public void add(TopicAttachmentBean a) {
		adjunctMap.put(a.localurl, a);
		adjunctList.add(a);
	}

	public void clearAdjunct() {
		adjunctMap.clear();
		adjunctList.clear();
	}

	public void setArticleState(int s) {
		state = s;
		topicBean.status = s;
	}

	/**
	 * Requires matching cid, classid, userid, title and content and equal map sizes. Each localurl
	 * here must also be found in the other map, and with equal sizes this makes the key sets
	 * identical. State and the other attachment fields are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Article)) {
			return false;
		}
		Article a = (Article) o;
		if (topicBean.cid == a.topicBean.cid
				&& topicBean.classid == a.topicBean.classid
				&& topicBean.userid == a.topicBean.userid
				&& topicBean.title.equals(a.topicBean.title)
				&& topicBean.content.equals(a.topicBean.content)
				&& adjunctMap.size() == a.adjunctMap.size()) {
			Set<Entry<String, TopicAttachmentBean>> es = adjunctMap.entrySet();
			Iterator<Entry<String, TopicAttachmentBean>> it = es.iterator();
			while (it.hasNext()) {
				TopicAttachmentBean ae = it.next().getValue();
				TopicAttachmentBean aea = a.adjunctMap.get(ae.localurl);
				if (aea == null || !ae.localurl.equals(aea.localurl)) {
					System.out.println("2.................false");
					return false;
				}
			}
		} else {
			System.out.println("1.................false");
			return false;
		}
		return true;
	}

	/**
	 * Passes cid and classid in the order the constructor swaps back, then copies title and
	 * content. Attachments are new beans carrying only localurl, so state, rate and the other
	 * fields start at their defaults.
	 */
	public Object clone() {
		Article a = new Article(topicBean.userid, topicBean.forumid,
				topicBean.forumname, topicBean.cid, topicBean.classid);
		a.topicBean.classid = topicBean.classid;
		a.topicBean.title = topicBean.title;
		a.topicBean.content = topicBean.content;
		Set<Entry<String, TopicAttachmentBean>> es = adjunctMap.entrySet();
		Iterator<Entry<String, TopicAttachmentBean>> it = es.iterator();
		while (it.hasNext()) {
			TopicAttachmentBean ae = it.next().getValue();
			TopicAttachmentBean aea = new TopicAttachmentBean();
			aea.localurl = ae.localurl;
			a.add(aea);
		}
		return a;
	}
}

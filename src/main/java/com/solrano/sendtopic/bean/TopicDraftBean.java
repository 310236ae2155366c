/*
 * Serializable topic draft: ids for user, forum, topic, type and class, title and text parts,
 * status, vote and score settings, and other numeric options. Article.setArticleState writes
 * status. Article's constructor fills cid from its type argument and classid from its cid
 * argument. Strings start empty rather than null.
 */
package com.solrano.sendtopic.bean;

import java.io.Serializable;

public class TopicDraftBean implements Serializable {
    private static final long serialVersionUID = 7293900108968823777L;
    public int id;
    public int userid;
    public int forumid;
    public int topicid;
    public int cid;
    public int classid;
    public String title = "";
    public String content = "";
    public String hideContent = "";
    public String voteContent = "";
    public int    status;
    public long addtime;
    public int    iseditsended;
    public int    votenums;
    public int    votescore;
    public int    subjecttype = 0;
    public long   score = 0;
    public int    topictype;
    public int    thanksuid;
    public int    subjectid;
    public int    rlyscore;
    public int    writetype;
    public String remark = "";
    public String forumname= "";
}

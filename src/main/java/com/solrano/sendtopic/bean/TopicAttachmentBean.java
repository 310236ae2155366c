/*
 * Serializable record of one topic attachment: local path, remote preview and full URLs, sizes,
 * flags, timestamps and video dimensions. Article keys its attachment map by localurl, and
 * localurl is the only attachment field Article's equals and clone use.
 */
package com.solrano.sendtopic.bean;

import java.io.Serializable;

public class TopicAttachmentBean implements Serializable {
    private static final long serialVersionUID = -4191907169026070392L;
    public int id;
    public int    status;
    public String localurl;
    public String httpprevurl;
    public String httpurl;
    public long filesize;
    public long uploadsize;
    public int  isshow;
    public int  isrecord;
    public long addtime;
    public int  exrid;
    public String exfiletype;
    public String title = "";

	public int vediowidth;
	public int vedioheight;
    public int draftid;
}

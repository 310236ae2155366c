/*
 * Serializable record for one reply in a topic's comment list. It carries ids, author, text,
 * attachment file details, a quoted reply and display flags.
 */
package com.solrano.forum.pecial.data.bean;

import java.io.Serializable;

/**
 * 评论列表实体
 */
public class TTopicRlyInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public long rid;
    public int bid;
    public int id;
    /**
     * The comment widget does not read this. It labels floors by list position plus one.
     */
    public int floorid;
    /**
     * The comment widget uses this as the click tag on the author name and passes it to goToZone.
     * A value of 0 or -1 would take that widget's full-list or publish branch instead.
     */
    public int userid;
    public String nick;
    public String content;
    public int isgood;
    public int gameflag;
    public long gamevalue;
    public int typeflag;
    public String filepah;
    public String fileext;
    public int filesize;
    public String ip;
    /**
     * Kept as a string, and the comment widget shows it as-is.
     */
    public String credate;
    public long qutorid;
    public String qutocontent;
    public String headimg;
    public int viprank;
    public int circleid;
    public int mflag;
    public int aflag;
    public int bflag;
    public int v6flag;
    public long stone;
    public String circlesign;
    public String astr;
    public String bstr;
    public String userurl;

    @Override
    public String toString() {
        // Prints every field, so the log line for one reply can be long.
        return "TTopicRlyInfo [rid=" + rid + ", bid=" + bid + ", id=" + id
                + ", floorid=" + floorid + ", userid=" + userid + ", nick="
                + nick + ", content=" + content + ", isgood=" + isgood
                + ", gameflag=" + gameflag + ", gamevalue=" + gamevalue
                + ", typeflag=" + typeflag + ", filepah=" + filepah
                + ", fileext=" + fileext + ", filesize=" + filesize + ", ip="
                + ip + ", credate=" + credate + ", qutorid=" + qutorid
                + ", qutocontent=" + qutocontent + ", headimg=" + headimg
                + ", viprank=" + viprank + ", circleid=" + circleid
                + ", mflag=" + mflag + ", aflag=" + aflag + ", bflag=" + bflag
                + ", v6flag=" + v6flag + ", stone=" + stone + ", circlesign="
                + circlesign + ", astr=" + astr + ", bstr=" + bstr
                + ", userurl=" + userurl + "]";
    }

}

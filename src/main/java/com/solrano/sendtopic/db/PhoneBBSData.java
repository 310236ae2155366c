/*
 * Holds the local database schema for post drafts, draft attachments, per-topic reply counts,
 * custom categories, search history, forums, topic votes and topics. Each of the eight tables has
 * a public nested class of String constants naming the table and its columns, and a static
 * Get...Sql method that joins those constants into one "create table if not exists" statement. The
 * methods only build and return text; running it against a database is left to the caller. No
 * state is kept, so the methods can be called in any order and as often as needed, and callers can
 * reuse the same constants so each column name is set in one place.
 */
package com.solrano.sendtopic.db;

/**
 * Only static members are declared, so the class is used as a namespace for schema strings and
 * never needs an instance.
 */
public class PhoneBBSData {

	/** 
	 * @return 发帖草稿箱 SQL
	 */
	public static String GetNewDraftBoxSql() {
		// A fresh buffer per call means repeated calls never share or accumulate text.
		StringBuffer sql = new StringBuffer();
		// "if not exists" makes the statement a no-op when the table is already there, so adding
		// or retyping a column here does not change a table that an earlier run already created.
		sql.append("create table if not exists ").append(NewDraftBoxColumns.TABLE_NAME).append("(");
		// _id is the row key, filled automatically on insert; SUBJECTID below is a separate,
		// non-unique column, so the same server draft id can appear in more than one row as far as
		// the schema is concerned.
		sql.append(NewDraftBoxColumns.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append(NewDraftBoxColumns.SUBJECTID).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.SUBJECTTYPE).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.TOPICTYPE).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.USERID).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.FORUMID).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.FORUMNAME).append(" VARCHAR(200),");
		sql.append(NewDraftBoxColumns.WRITETYPE).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.CID).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.CLASSID).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.SCORE).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.RLYSCORE).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.TITLE).append(" VARCHAR(200),");
		sql.append(NewDraftBoxColumns.CONTENT).append(" VARCHAR(1000),");
		sql.append(NewDraftBoxColumns.THANKSUID).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.HIDECONTENT).append(" VARCHAR(1000),");
		sql.append(NewDraftBoxColumns.VOTECONTENT).append(" VARCHAR(1000),");
		sql.append(NewDraftBoxColumns.VOTESCORE).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.VOTENUMS).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.ISEDITSENDED).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.TOPICID).append(" INTEGER,");
		sql.append(NewDraftBoxColumns.REMARK).append(" VARCHAR(512),");
		sql.append(NewDraftBoxColumns.STATUS).append(" INTEGER,");
		// The last column is appended without a trailing comma; a new column must go before this
		// one, or this line must gain a comma, or the statement becomes invalid.
		sql.append(NewDraftBoxColumns.ADDTIME).append(" BIGINT");
		// No spaces are added around "(" or after commas, e.g. "t_topicdraft_new(_id INTEGER
		// PRIMARY KEY AUTOINCREMENT,subjectid INTEGER,...AddTime BIGINT)", which is still valid
		// SQL.
		sql.append(")");
		return sql.toString();
	}
	
	/**
	 * 发帖草稿箱
	 */
	public static final class NewDraftBoxColumns {
		/** 表名 */
		public static final String TABLE_NAME = "t_topicdraft_new";
		/** id */
		public static final String ID = "_id";
		/** 后台的草稿id */
		public static final String SUBJECTID = "subjectid";
		
		/** 草稿来源 */
		public static final String SUBJECTTYPE = "subjecttype";
		/** 草稿类型 */
		public static final String TOPICTYPE = "topictype";
		
		/** 用户id */
		public static final String USERID = "UserID";
		/** 版块id */
		public static final String FORUMID = "ForumID";
		/** 版块名称 */
		public static final String FORUMNAME = "ForumName";
		/** 草稿箱类型 */
		public static final String WRITETYPE = "writetype";
		/** 编号 */
		public static final String CID = "cid";
		
		/** 主题分类id*/
		public static final String CLASSID = "ClassID";
		
		/** 阅读积分 */
		public static final String SCORE = "score";
		/** 回复积分 */
		public static final String RLYSCORE = "rlyscore";
		/** 标题 */
		public static final String TITLE = "Title";
		/** 内容 */
		public static final String CONTENT = "Content";
		/** 感谢的用户id */
		public static final String THANKSUID = "thanksuid";
		/** 隐藏的内容 */
		public static final String HIDECONTENT = "hideContent";
		/** 投票内容 */
		public static final String VOTECONTENT = "voteContent";
		/** 投票积分 */
		public static final String VOTESCORE = "votescore";
		/** 投票限制 */
		public static final String VOTENUMS = "votenums";
		/** 编辑后是否已发送 */
		public static final String ISEDITSENDED = "iseditsended";
		/** 主题id，回覆用 */
		public static final String TOPICID = "topicid";
		
		/** 扩展字段*/
		public static final String REMARK = "remark";
		/** 状态*/
		public static final String STATUS = "status";
		/** 添加时间 */
		public static final String ADDTIME = "AddTime";
	}
	
	/** 
	 * @return 草稿箱附件表 SQL
	 */
	public static String GetAttachmentSql() {
		// Builds the attachment table statement in the same pattern as the draft table: name,
		// comma-terminated columns, then AddTime last without a comma.
		StringBuffer sql = new StringBuffer();
		sql.append("create table if not exists ").append(AttachmentColumns.TABLE_NAME).append("(");
		sql.append(AttachmentColumns.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		// Draftid has no FOREIGN KEY clause, so the schema itself neither checks that a matching
		// draft row exists nor removes attachments when a draft row is deleted.
		sql.append(AttachmentColumns.DRAFTID).append(" INTEGER,");
		sql.append(AttachmentColumns.TITLE).append(" VARCHAR(200),");
		sql.append(AttachmentColumns.LOCALURL).append(" VARCHAR(200),");
		sql.append(AttachmentColumns.HTTPURL).append(" VARCHAR(200),");
		sql.append(AttachmentColumns.EXRID).append(" INTEGER,");
		sql.append(AttachmentColumns.HTTPPREVURL).append(" VARCHAR(200),");
		sql.append(AttachmentColumns.EXFILETYPE).append(" VARCHAR(200),");
		sql.append(AttachmentColumns.FILESIZE).append(" INTEGER,");
		sql.append(AttachmentColumns.UPLOADSIZE).append(" INTEGER,");
		sql.append(AttachmentColumns.STATUS).append(" INTEGER,");
		sql.append(AttachmentColumns.ISSHOW).append(" INTEGER,");
		sql.append(AttachmentColumns.ISRECORD).append(" INTEGER,");
		sql.append(AttachmentColumns.VEDIOWIDTH).append(" INTEGER,");
		sql.append(AttachmentColumns.VEDIOHEIGHT).append(" INTEGER,");
		
		// Must stay the final column or keep the comma rule described for the draft table; the
		// blank line above marks where new attachment columns go.
		sql.append(AttachmentColumns.ADDTIME).append(" BIGINT");
		sql.append(")");
		return sql.toString();
	}
	
	/**
	 * 草稿箱附件表
	 */
	public static final class AttachmentColumns {
		/** 表名 */
		public static final String TABLE_NAME = "t_attachment";
		/** id */
		public static final String ID = "_id";
		/** 草稿表对应 */
		public static final String DRAFTID = "Draftid";
		/** 标题 */
		public static final String TITLE = "Title";
		/** 本地地址 */
		public static final String LOCALURL = "Localurl";
		/** http地址 */
		public static final String HTTPURL = "Httpurl";
		/** id */
		public static final String EXRID = "exrid";
		/** http预览地址 */
		public static final String HTTPPREVURL = "Httpprevurl";
		/** 文件类型 */
		public static final String EXFILETYPE = "exfiletype";
		/** 文件总大小 */
		public static final String FILESIZE = "FileSize";
		/** 上传成功大小 */
		public static final String UPLOADSIZE = "Uploadsize";
		/** 状态*/
		public static final String STATUS = "Status";
		/** 是否显示在正文中 */
		public static final String ISSHOW = "Isshow";
		/** 录音标记 */
		public static final String ISRECORD = "Isrecord";
		
		/** 视频宽度 */
		public static final String VEDIOWIDTH = "Vediowidth";
		/** 视频高度 */
		public static final String VEDIOHEIGHT = "Vedioheight";
		
		/** 添加时间*/
		public static final String ADDTIME = "AddTime";
	}
	
	/**
	 * Returns the reply-count table statement; worked through, it yields exactly "create table if
	 * not exists t_rlycount(TopicID INTEGER PRIMARY KEY,rlycount BIGINT)".
	 */
	public static String GetRlyCountSql() {
		StringBuffer sql = new StringBuffer();
		sql.append("create table if not exists ").append(TopicRlyCountColumns.TABLE_NAME).append("(");
		// Unlike the other tables, the topic id itself is the primary key with no AUTOINCREMENT
		// and no separate _id, so the table holds at most one row per topic; inserting a second
		// row for the same TopicID fails unless the insert replaces the old one.
		sql.append(TopicRlyCountColumns.TOPICID).append(" INTEGER PRIMARY KEY,");
		// Stored as BIGINT, so counts beyond the 32-bit range fit.
		sql.append(TopicRlyCountColumns.RLYCOUNT).append(" BIGINT");
		sql.append(")");
		return sql.toString();
	}
	
	/**
	 * Column names for t_rlycount; TopicID here is spelled differently from TopicColumns.TOPICID
	 * ("topicid"), so refer to each table's own constant rather than copying a name across tables.
	 */
	public static final class TopicRlyCountColumns {
		public static final String TABLE_NAME = "t_rlycount";
		public static final String TOPICID = "TopicID";
		public static final String RLYCOUNT = "rlycount";
	}
	
	/** 
	 * @return 自定义类目表 SQL
	 */
	public static String GetSclubCateSql() {
		// Builds the custom category table: an auto-numbered _id, the category id, its name and
		// the time it was added.
		StringBuffer sql = new StringBuffer();
		sql.append("create table if not exists ").append(SclubCateColumns.TABLE_NAME).append("(");
		sql.append(SclubCateColumns.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		// cateid is not declared unique, so the schema allows several rows with the same category
		// id.
		sql.append(SclubCateColumns.CATEID).append(" INTEGER,");
		sql.append(SclubCateColumns.NAME).append(" VARCHAR(200),");
		sql.append(SclubCateColumns.ADDTIME).append(" BIGINT");
		sql.append(")");
		return sql.toString();
	}
	
	/**
	 * Constants for t_sclubcate, shared by GetSclubCateSql and any code that queries this table.
	 */
	public static final class SclubCateColumns {
		public static final String TABLE_NAME = "t_sclubcate";
		public static final String ID = "_id";
		/** 分类id */
		public static final String CATEID = "cateid";
		/** 名称 */
		public static final String NAME = "name";
		/** 添加时间 */
		public static final String ADDTIME = "AddTime";
	}
	/** 
	 * @return 查询记录表 SQL
	 */
	public static String GetSearchRecordSql() {
		// Builds the search history table; each row holds a keyword, its search type, a count of
		// times, a spare text column and the time it was added.
		StringBuffer sql = new StringBuffer();
		sql.append("create table if not exists ").append(SearchRecordColumns.TABLE_NAME).append("(");
		sql.append(SearchRecordColumns.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append(SearchRecordColumns.KEYWORD).append(" VARCHAR(200),");
		sql.append(SearchRecordColumns.SEARCHTYPE).append(" INTEGER,");
		// times is a plain INTEGER with no default, so a row inserted without it stores NULL
		// rather than zero.
		sql.append(SearchRecordColumns.TIMES).append(" INTEGER,");
		sql.append(SearchRecordColumns.FLAG).append(" VARCHAR(200),");
		sql.append(SearchRecordColumns.ADDTIME).append(" BIGINT");
		sql.append(")");
		return sql.toString();
	}
	
	/**
	 * Constants for t_searchrecord; FLAG is a free VARCHAR(200) column with no fixed meaning in
	 * this schema.
	 */
	public static final class SearchRecordColumns {
		public static final String TABLE_NAME = "t_searchrecord";
		public static final String ID = "_id";
		/** 关键字 */
		public static final String KEYWORD = "keyword";
		/** 查询类型 */
		public static final String SEARCHTYPE = "searchtype";
		/** 查询次数 */
		public static final String TIMES = "times";
		/** 备用字段 */
		public static final String FLAG = "flag";
		/** 添加时间 */
		public static final String ADDTIME = "AddTime";
	}
	
	/** 
	 * @return 版块表 SQL
	 */
	public static String GetForumSql() {
		// Builds the forum table; all id, count and flag columns are INTEGER and only AddTime is
		// BIGINT, matching the other tables' time column.
		StringBuffer sql = new StringBuffer();
		sql.append("create table if not exists ").append(ForumColumns.TABLE_NAME).append("(");
		sql.append(ForumColumns.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		// forumid is separate from the auto-numbered _id and not unique, so a forum can be stored
		// twice unless callers update existing rows instead of inserting.
		sql.append(ForumColumns.FORUMID).append(" INTEGER,");
		sql.append(ForumColumns.FORUMNAME).append(" VARCHAR(200),");
		sql.append(ForumColumns.TABLEID).append(" INTEGER,");
		sql.append(ForumColumns.TOPICCOUNT).append(" INTEGER,");
		sql.append(ForumColumns.FORUMTYPE).append(" INTEGER,");
		sql.append(ForumColumns.REFERID).append(" INTEGER,");
		sql.append(ForumColumns.PARENTFORUMID).append(" INTEGER,");
		// Forum remark is VARCHAR(200), while the draft table's remark is VARCHAR(512); the two
		// columns share a name but not a declared size.
		sql.append(ForumColumns.REMARK).append(" VARCHAR(200),");
		sql.append(ForumColumns.ISOPEN).append(" INTEGER,");
		sql.append(ForumColumns.SPTID).append(" INTEGER,");
		sql.append(ForumColumns.TPTID).append(" INTEGER,");
		sql.append(ForumColumns.YPTID).append(" INTEGER,");
		sql.append(ForumColumns.ONLINE).append(" INTEGER,");
		sql.append(ForumColumns.CACHETAG).append(" INTEGER,");
		sql.append(ForumColumns.ADDTIME).append(" BIGINT");
		sql.append(")");
		return sql.toString();
	}
	
	/**
	 * Constants for t_forum; SPTID, TPTID and YPTID are three distinct columns even though their
	 * existing comments read the same.
	 */
	public static final class ForumColumns {
		public static final String TABLE_NAME = "t_forum";
		public static final String ID = "_id";
		/** 版块id */
		public static final String FORUMID = "forumid";
		/** 版块名称 */
		public static final String FORUMNAME = "forumname";
		/** 表id */
		public static final String TABLEID = "tableid";
		/** topic 数 */
		public static final String TOPICCOUNT = "topiccount";
		/** 版块类型 */
		public static final String FORUMTYPE = "forumtype";
		/** 联合版块id */
		public static final String REFERID = "referid";
		/** 父版块id */
		public static final String PARENTFORUMID = "parent_forumId";
		/** 备注 */
		public static final String REMARK = "remark";
		/** 是否开放 */ 
		public static final String ISOPEN = "isopen";
		/** tab id */
		public static final String SPTID = "sptid";
		/** tab id */
		public static final String TPTID = "tptid";
		/** tab id */
		public static final String YPTID = "yptid";
		/** 在线 */
		public static final String ONLINE = "online";
		/** cache标记 */
		public static final String CACHETAG = "cachetag";
		/** 添加时间 */
		public static final String ADDTIME = "AddTime";
	}
	
	/** 
	 * @return 投票表 SQL
	 */
	public static String GetTopicVoteRecordSql() {
		// Builds the topic vote table, one row per stored vote with topic, user and item ids plus
		// the time added.
		StringBuffer sql = new StringBuffer();
		sql.append("create table if not exists ").append(TopicVoteRecordColumns.TABLE_NAME).append("(");
		sql.append(TopicVoteRecordColumns.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append(TopicVoteRecordColumns.TOPICID).append(" INTEGER,");
		sql.append(TopicVoteRecordColumns.USERID).append(" INTEGER,");
		// No unique constraint covers TopicID, userid and itemid together, so the schema itself
		// accepts duplicate votes from one user on one item.
		sql.append(TopicVoteRecordColumns.ITEMID).append(" INTEGER,");
		sql.append(TopicVoteRecordColumns.ADDTIME).append(" BIGINT");
		sql.append(")");
		return sql.toString();
	}
	
	/**
	 * Constants for t_topic_vote; USERID here is "userid", whereas NewDraftBoxColumns.USERID is
	 * "UserID".
	 */
	public static final class TopicVoteRecordColumns {
		public static final String TABLE_NAME = "t_topic_vote";
		public static final String ID = "_id";
		/** 主题id */
		public static final String TOPICID = "TopicID";
		/** 用户id */
		public static final String USERID = "userid";
		/** 条目id*/
		public static final String ITEMID = "itemid";
		/** 添加时间 */
		public static final String ADDTIME = "AddTime";
	}
	
	/** 
	 * @return 帖子表 SQL
	 */
	public static String GetTopicSql() {
		// Builds the topic table, the widest statement here; columns are appended in the same
		// order as most constants in TopicColumns, with AddTime last.
		StringBuffer sql = new StringBuffer();
		sql.append("create table if not exists ").append(TopicColumns.TABLE_NAME).append("(");
		sql.append(TopicColumns.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append(TopicColumns.TOPICID).append(" INTEGER,");
		sql.append(TopicColumns.USERID).append(" INTEGER,");
		sql.append(TopicColumns.NICK).append(" VARCHAR(64),");

		sql.append(TopicColumns.FORUMID).append(" INTEGER,");
		sql.append(TopicColumns.FORUMNAME).append(" VARCHAR(200),");
		sql.append(TopicColumns.TITLE).append(" VARCHAR(200),");
		// The constant is named CREATE but its value is "credate", so the column in the database
		// is credate.
		sql.append(TopicColumns.CREATE).append(" BIGINT,");
		sql.append(TopicColumns.ISTOP).append(" INTEGER,");
		// ISGOOG holds the column name "isgood"; queries must use the constant or the value, not
		// the constant's spelling.
		sql.append(TopicColumns.ISGOOG).append(" INTEGER,");
		sql.append(TopicColumns.PREVPATH).append(" VARCHAR(200),");
		sql.append(TopicColumns.STATE).append(" INTEGER,");
		sql.append(TopicColumns.TOPICTYPE).append(" INTEGER,");		
		sql.append(TopicColumns.RLYDATE).append(" BIGINT,");
		sql.append(TopicColumns.READTOTAL).append(" INTEGER,");
		sql.append(TopicColumns.RLYCOUNT).append(" INTEGER,");
		sql.append(TopicColumns.ISFOOT).append(" INTEGER,");
		
		sql.append(TopicColumns.RANK).append(" INTEGER,");
		sql.append(TopicColumns.PID).append(" INTEGER,");
		sql.append(TopicColumns.FROMAPP).append(" INTEGER,");
		sql.append(TopicColumns.SCORE).append(" INTEGER,");
		sql.append(TopicColumns.TSTATE).append(" INTEGER,");
		sql.append(TopicColumns.CID).append(" INTEGER,");
		sql.append(TopicColumns.CLASSID).append(" INTEGER,");
		sql.append(TopicColumns.REASON).append(" VARCHAR(200),");

		sql.append(TopicColumns.FREESCORE).append(" INTEGER,");
		sql.append(TopicColumns.RLYUSERID).append(" INTEGER,");
		sql.append(TopicColumns.RLYNICK).append(" VARCHAR(64),");
		sql.append(TopicColumns.HEADIMG).append(" VARCHAR(200),");
		sql.append(TopicColumns.DESCRIP).append(" VARCHAR(200),");
		sql.append(TopicColumns.ACTSCORE).append(" INTEGER,");
		// Latitude, longitude and distance use REAL so fractional coordinates keep their decimals
		// instead of being stored as whole numbers.
		sql.append(TopicColumns.LAT).append(" REAL,");
		
		sql.append(TopicColumns.LNG).append(" REAL,");
		sql.append(TopicColumns.ADDR).append(" VARCHAR(200),");
		sql.append(TopicColumns.DISTANCE).append(" REAL,");
		sql.append(TopicColumns.CACHETAG).append(" INTEGER,");
		// As in the other builders, only this final column lacks the trailing comma before the
		// closing parenthesis.
		sql.append(TopicColumns.ADDTIME).append(" BIGINT");
		sql.append(")");
		return sql.toString();
	}
	
	/**
	 * Constants for t_topic; every column listed here appears in GetTopicSql, so a new constant
	 * also needs a matching append there to exist in the table.
	 */
	public static final class TopicColumns {
		public static final String TABLE_NAME = "t_topic";
		public static final String ID = "_id";
		/** 主题id */
		public static final String TOPICID = "topicid";
		/** 作者id */
		public static final String USERID = "userid";
		/** 作者昵称 */
		public static final String NICK = "nick";
		/** 版块id */
		public static final String FORUMID = "forumid";
		/** 版块名称 */
		public static final String FORUMNAME = "forumname";
		/** 标题 */
		public static final String TITLE = "title";
		/** 发帖时间 */
		public static final String CREATE = "credate";
		/** 是否置顶 */
		public static final String ISTOP = "istop";
		/** 是否精华 */
		public static final String ISGOOG = "isgood";
		/** 前三层楼层地址 */
		public static final String PREVPATH = "prevpath";
		/** 标记  */
		public static final String STATE = "state";
		/** 主题类型 */
		public static final String TOPICTYPE = "topictype";
		/** 回帖时间 */
		public static final String RLYDATE = "rlydate";
		/** 浏览数 */
		public static final String READTOTAL = "readtotal";
		/** 回帖数 */
		public static final String RLYCOUNT = "rlycount";
		/** 是否显示楼层用户信息 */
		public static final String ISFOOT = "isFoot";
		
		/** 权限 */
		public static final String RANK = "rank";
		/**
		 * These columns carry no description here; their meaning is set only by the code that
		 * reads and writes them.
		 */
		public static final String PID = "pid";
		public static final String FROMAPP = "fromapp";
		public static final String SCORE = "score";
		public static final String TSTATE = "tstate";
		public static final String CID = "cid";
		
		public static final String CLASSID = "classid";
		public static final String REASON = "reason";
		
		/** 自由积分 */
		public static final String FREESCORE = "freescore";
		/** 用户id */
		public static final String RLYUSERID = "rlyuserid";
		/** 用户nick */
		public static final String RLYNICK = "rlynick";
		/** 头像图标 */
		public static final String HEADIMG = "headimg";
		/** 简介 */
		public static final String DESCRIP = "descrip";
		/** 经验 */
		public static final String ACTSCORE = "actscore";
		/** 纬度 */
		public static final String LAT = "lat";
		/** 经度 */
		public static final String LNG = "lng";
		/** 位置 */
		public static final String ADDR = "addr";
		/** 距离 */
		public static final String DISTANCE = "distance";
		
		
		/** cache标记*/
		public static final String CACHETAG = "cachetag";
		
		/** 添加时间 */
		public static final String ADDTIME = "AddTime";
	}
}

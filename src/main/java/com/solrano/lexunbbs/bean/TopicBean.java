package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子
 */
public class TopicBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String filepath = "";
	public int duration;
	public int id = 0;
	public int userid = 0;
	public int isgood = 0;//是否是精贴
	public int islock = 0;//0未锁,1已锁 是否是锁贴
	public int qt = 0;//0普通帖,1圈贴 判断是否加入圈子
	/**
	 * 0 none, 1 top of this forum, 2 system-wide top.
	 */
	public int toptype = 0;//0无,1本版置顶(一般置顶),2系统置顶(超级置顶)
	/**
	 * 65 is the only non-zero value named, meaning a game-score topic to refresh.
	 */
	public int gameflag = 0;//0普通帖,65要刷新的游戏分贴
	public int gamevalue = 0;//游戏分张数
	/**
	 * Bit flags tested with AND: 0x1 comments locked, 0x2 has an edit box, 0x04 phone. For
	 * example, 0x5 means locked comments and phone.
	 */
	public int typeflag = 0;//属性标志 8位 0x1锁定评论 0x2该贴有编辑框 0x04手机
	public int readcount = 0;	//0阅读数
	public int rlycount = 0;	//0回复数
	public String ip = "";
	public int cid = 0;
	public String cname = "";
	public int bid = 0;
	public int digg = 0;//点赞
	public int totalpage = 0;//分页总数
	public int total = 0;//列表总数
	/**
	 * Only some lists return this, so 0 can also mean "not sent".
	 */
	public int hideflag = 0;//隐藏字符标志(0否,1是),仅部分列表返回此字段
	public String nick = "";
	public String mysign = "";
	public int lxlevel;//帖子作者等级
	public String classname;//分类名称
	public String urank = "";
	public String title = "";//主题
	public String headimg = "";//头像
	public String bname = "";//作者的昵称
	public String writetime = "";
	public int istop = 0;//是否是置顶
	public int isbottom = 0;//是否是底部置顶
	public int ztid = 0;
	public String ztname = "";
	public int isroll = 0;//是否滚动
	public int isfreezing = 0;
	public String replytime = "";
	public int isselecttolink;//1 内容链接
	public String content = "";
	public String imgurl = "";//帖子配图
	/**
	 * long holds epoch-style values that are too big for int.
	 */
	public long post_timestamp = 0;//转时间戳
	public long rly_timestamp = 0;//转时间戳
	public int canmanage = 0;//是否可以管理(有管理权限)
	public int classid = 0;
	public int favid = 0;
	public long createdate;//此贴的创建时间
	public String parentname = "";//隶属分类
	/**
	 * No default, so this is null until set, unlike hidelist in TopicContentBean.
	 */
	public List<TopicFileBean> filelist;
	public int issavanttoqt = 0;//是否是圈精
	/**
	 * long, since bean amounts can exceed the int range.
	 */
	public long awardstone = 0;//幻豆
	public int awardusercount = 0;//人数
	/**
	 * May be null when the topic has no special topic.
	 */
	public ZtBean ztinfo;
	public int topictype = 0;//标示话题的类型
	public String imgcontent = "";//图片类型 帖子内容
	public int isrecommend = 0;//是否加管理员推荐,0代表没有
	/**
	 * No defaults, so vipimage can be null.
	 */
	public int viprank;
	public String vipimage;
	
}

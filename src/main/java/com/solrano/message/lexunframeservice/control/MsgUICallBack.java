package com.solrano.message.lexunframeservice.control;

/**
 * 界面上的消息回调
 */
public interface MsgUICallBack {
	/** 收到或发出私信、群消息 */
	public void callback(String msg);

	/** 帐号在别处登录，被迫下线 */
	public void callbackoffline(String msg);

	/** 服务端提示 */
	public void callbackmsgtip(String msg);

	/** 关联帐号解除 */
	public void callbackrelate(String msg);

	/** 附近的人、群 */
	public void callbacknearby(String msg);

	/** 群成员变化 */
	public void callbackgroup(int groupid, int userid, String msg);

	/** 好友信息变化 */
	public void callbackfriendeidt(String msg);

	/** 聊天室消息 */
	public void callbackroom(String msg);

	/** 聊天室消息发送失败 */
	public void callbackroomError(String msg);
}

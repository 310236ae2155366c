package com.solrano.socketuploadfile;

import com.google.gson.Gson;
import com.solrano.socketuploadfile.bean.AllMsgPack;
import com.solrano.socketuploadfile.bean.CMessage;
import com.solrano.socketuploadfile.bean.CPart;
import com.solrano.socketuploadfile.bean.CPartHead;
import com.solrano.socketuploadfile.bean.SocketMessage;

/**
 * 消息包操作类
 */
public class CMessageOperate {

	/**
	 * 反序列化|反解析服务端返回的结果,返回CMessage
	 * @param jsonData
	 * @return 将字符串序列化成 CMessage 反回服务器端返回的数据消息结果
	 */
	public static CMessage explainJsonToObjectList(String jsonData){
		// Every parse method returns null when the JSON is malformed or the type does not match,
		// because exceptions are swallowed.
		CMessage msg =null;
		try {
			Gson gson = new Gson();
			// Null or empty input makes Gson return null, not an exception.
			msg = gson.fromJson(jsonData, CMessage.class);
		} catch (Exception e) { 
		} 
		return msg;
	}
	/**
	 * 反序列化|反解析socket服务端返回的SocketMessage
	 * @param jsonData
	 * @return SocketMessage
	 */
	public static SocketMessage explainSocketMessage(String jsonData){
		SocketMessage msg =null;
		try {
			Gson gson = new Gson();
			// Same null-on-failure rule as the CMessage parser.
			msg = gson.fromJson(jsonData, SocketMessage.class);
		} catch (Exception e) { 
		} 
		return msg;
	}
	/**
	 * 反序列化解析
	 * @param jsonData
	 * @return CPart
	 */
	public static CPart explainJsonToCPart(String jsonData){
		CPart msg =null;
		try {
			Gson gson = new Gson();
			// Same null-on-failure rule as the other parsers.
			msg = gson.fromJson(jsonData, CPart.class);
		} catch (Exception e) { 
		} 
		return msg;
	}
	/**
	 * 序列化／打包文件块信息报文
	 * @param pHead 文件块头信息
	 * @return JSON字符串
	 */
	public static String CreatePartHead(
			CPartHead pHead){
		Gson gson = new Gson();
		// Serialises the part header to JSON; null fields are left out by default Gson.
		return gson.toJson(pHead);
	} 
	/**
	 * 创建消息包
	 * @param pack
	 * @return JSON字符串
	 */
	public static String CReateAllMsgPack(AllMsgPack pack){
		Gson gson = new Gson();
		return gson.toJson(pack);
	}
	/**
	 * 创建消息包
	 * @param pack
	 * @return JSON字符串
	 */
	public static String CreateSocketMsgPack(SocketMessage pack){
		Gson gson = new Gson();
		return gson.toJson(pack);
	}
}

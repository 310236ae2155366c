/*
 * Fans message events (received, sent and send failed) out to every registered OnMessageReceive
 * listener through one shared instance. Adding and removing listeners locks the listener list,
 * while each notify call walks a copy taken under that lock. This lets a listener add or remove
 * listeners during a callback without disturbing the loop in progress.
 */
package com.solrano.message.frame.service;

import java.util.ArrayList;

public class CDispatch
{
	private static CDispatch instance;
	private final ArrayList<OnMessageReceive> Listener = new ArrayList<OnMessageReceive>();
	private ArrayList<OnMessageReceive> snapshotListeners()
	{
		synchronized (Listener)
		{
			// Copying under the lock gives each loop a stable list, and any change made afterwards
			// applies from the next notification on.
			return new ArrayList<OnMessageReceive>(Listener);
		}
	}
	public static CDispatch getInstance(){
		if (null == instance)
		{
			instance = new CDispatch();
		}
		return instance;
	}
	private CDispatch()
	{
		
	}
	/**
	 * 通知应用层，有收到的消息
	 * @param jsonMessage
	 */
	public void notifyMessageReceive(String jsonMessage)
	{
		for (OnMessageReceive l : snapshotListeners())
		{
			try
			{
				// A listener that throws is logged and skipped, so the remaining listeners are
				// still called.
				l.onReceiveMessage(jsonMessage);
			}catch(Exception e){
				LogUtil.writeLog( "notifyMessageReceive error:"+e.toString());
			}
		}
	}
	/**
	 * 通知消息已发送
	 * @param jsonMessage
	 */
	public void notifyMessageSend(String jsonMessage)
	{
		for (OnMessageReceive l : snapshotListeners())
		{
			try
			{
				l.onSendMessage(jsonMessage);
			}catch(Exception e){
				LogUtil.writeLog( "notifyMessageSend error:"+e.toString());
			}
		}
	}
	/**
	 * 通知消息已发送失败
	 * @param jsonMessage
	 */
	public void notifyMessageSendError(String jsonMessage)
	{
		synchronized (Listener)
		{
			for (OnMessageReceive l : snapshotListeners())
			{
				try
				{
					l.onSendMessageError(jsonMessage);
				}catch(Exception e){
					LogUtil.writeLog( "notifyMessageSendError error:"+e.toString());
				}
			}
		}
	}
	/**
	 * 增加监听
	 * @param l 监听器
	 */
	public void addMessageListener(OnMessageReceive l)
	{
		synchronized (Listener){
			if (l != null)
			{
				// Null is ignored and there is no duplicate check, so a listener added twice is
				// called twice per event.
				Listener.add(l);
			}	
		}
	}
	/**
	 * 移除监听
	 * @param l 监听器
	 */
	public void removeMessageListener(OnMessageReceive l)
	{
		synchronized (Listener){
			if (l != null)
			{
				// ArrayList.remove drops only the first matching entry, so a listener added twice
				// must be removed twice.
				Listener.remove(l);
			}	
		}
	}
	/**
	 * 接收到消息，则回调该接口
	 */
	public interface OnMessageReceive{
		/**
		 * 收到消息
		 * @param jsonMessage
		 */
		public void onReceiveMessage(String jsonMessage);
		
		/**
		 * 消息发送
		 * @param jsonMessage
		 */
		public void onSendMessage(String jsonMessage);
		
		/**
		 * 消息发送失败
		 * @param jsonMessage
		 */
		public void onSendMessageError(String jsonMessage);
	}
}

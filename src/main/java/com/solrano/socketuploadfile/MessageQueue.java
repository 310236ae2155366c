/*
 * Holds outgoing socket messages keyed by pkid, in insertion order. Every operation synchronizes
 * on a private lock, so many threads can share one queue. pop takes the oldest entry. pop(int)
 * lets the caller resend any message whose last send time has passed a timeout.
 */
package com.solrano.socketuploadfile;

import com.solrano.socketuploadfile.bean.SocketMessage;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MessageQueue {
	private Object lock = new Object();
	final LinkedHashMap<String, SocketMessage> mQueue = new LinkedHashMap<String, SocketMessage>();


	public void add(SocketMessage value) {
		synchronized(lock) {
			// A duplicate pkid is ignored, so the first message keeps its place and content.
			if(!mQueue.containsKey(value.pkid)) {
				mQueue.put(value.pkid, value);
			} 
		}
	}


	public void remove(String key) {
		synchronized (lock) {
			mQueue.remove(key);
		}
	}


	public SocketMessage pop() {
		synchronized(lock) {
			// LinkedHashMap iterates in insertion order, so the first entry is the oldest added.
			Iterator<Map.Entry<String, SocketMessage>> iter = mQueue.entrySet().iterator(); 
			SocketMessage msg = null;
			if(iter.hasNext()) {
				Map.Entry<String, SocketMessage> entry = iter.next();
				msg = entry.getValue();
				String key = entry.getKey();
				mQueue.remove(key);
			}

			return msg;
		}
	}
	
	public void clear(){
		synchronized(lock) {
			mQueue.clear();
		}
	}
	
	/**
	 * 判断是否已经超过没有接收到信息的时间，则重新发送，返回超时的数据包，如果没有超时返回null，此方法主要是保证断点续传|重现发送上包没有达到服务器的消息串
	 * @param second 超时秒数
	 * @return 超时的数据包，没有则返回null
	 */
	public SocketMessage pop(int second) {
		synchronized(lock) {
			Iterator<Map.Entry<String, SocketMessage>> iter = mQueue.entrySet().iterator(); 
			SocketMessage msg = null;
			while(iter.hasNext()) {
				Map.Entry<String, SocketMessage> entry = iter.next();
				msg = entry.getValue();
				String key = entry.getKey();
				// For example, with second 5 and a last send 6000 ms ago, 6000 > 5000, so that
				// message is removed and returned.
				if(System.currentTimeMillis()-msg.lastsendtime>second*1000){
					// Returning right after the removal means the iterator is never advanced
					// again.
					mQueue.remove(key);
					return msg;
				}
			}
			return null; 
		}
	}
	
	public boolean contains(String pkid){
		synchronized (lock) {
			return mQueue.containsKey(pkid);
		}
	}

 
}

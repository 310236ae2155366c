/*
 * Holds outgoing message strings for a send thread and wakes that thread whenever sendMessage is
 * called. The queue is a lock-free concurrent queue. The most recently constructed MessageQueue
 * becomes the instance returned by getInstance, which is null until one exists.
 */
package com.solrano.message.frame.service;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageQueue
{
    final ConcurrentLinkedQueue<String> mQueue = new ConcurrentLinkedQueue<String>();
    private final Thread    mThread ;
    private static MessageQueue instance = null ;
    MessageQueue(CSolranoCommService.SendThread thread){
        this.mThread    = thread;
        instance = this ;
    }
    /**
     * 发送请求
     * @param msg
     */
    public void sendMessage(String msg){
        try{
            Log.d("hwd", "得到要发送的消息:"+msg) ;
            // An identical string that is already waiting is not queued twice, but the thread is
            // still woken so the waiting copy gets sent.
            if( mQueue.contains(msg) ){
                notifySendThead();
                return ;
            }
            LogUtil.writeLog("MessageQueue.sendMessage :"+msg);
            mQueue.add(msg);
            notifySendThead();
        }catch(Exception ex){
            Log.d("hwd", "错误！！！！！！！");
            Log.d("hwd", ex.toString());
            LogUtil.writeLog("MessageQueue.sendMessage error:"+ex.toString());
        }
    }
    /**
     * 通知发送线程有消息要发送
     */
    protected void notifySendThead()
    {
        // notify only reaches a thread waiting on this same thread object's monitor, which is why
        // the lock taken is mThread.
        synchronized (mThread)
        {
            mThread.notify();
        }
    }
    
    public static MessageQueue getInstance(){
        return instance ;
    }
}

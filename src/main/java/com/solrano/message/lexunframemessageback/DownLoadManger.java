/*
 * Runs media download tasks on a fixed pool of five threads and keeps two lists of tasks in flight
 * so the same message is not queued twice. Plain tasks are keyed by the message's rid and
 * chat-room tasks by its itemno. addDownLoadTask checks the key, records the task, sets its state
 * to 1 and submits it to the pool. Stopping only sets the task's isStop flag, and removTask drops
 * a task from its list. The lists are plain ArrayLists with no locking.
 */
package com.solrano.message.lexunframemessageback;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载线程管理,用线程池执行下载任务
 */
public class DownLoadManger {
	
	private Context mContext=null;
	/**
	 * Lazily created singleton with no locking; the first Context passed is kept.
	 */
	private static DownLoadManger _instance = null;
	private ExecutorService pool=null;
	public final int MaxDownLoadTheadNum=5;
	public final String LoginKey="login_id";
	private List<DownLoadMediaTask>  mDownLoadList=null; 
	private List<ChatRoomDownLoadMediaTask>  mRoomDownLoadList=null; 
	
	/**
	 * Only stored and read here; nothing in this class acts on it.
	 */
	private boolean isStopCallBack=false;
	
	public static DownLoadManger getInstance(Context ctx)
	{
		if (_instance == null) {
			_instance = new DownLoadManger(ctx);
		}
		return _instance;
	}
	
	private DownLoadManger(Context ctx)
	{	
		mContext=ctx;
		pool = Executors.newFixedThreadPool(MaxDownLoadTheadNum);
		mDownLoadList=new ArrayList<DownLoadMediaTask>();
		mRoomDownLoadList=new ArrayList<ChatRoomDownLoadMediaTask>();
	}
	
	public boolean isStopCallBack() {
		return isStopCallBack;
	}

	public void setStopCallBack(boolean isStopCallBack) {
		this.isStopCallBack = isStopCallBack;
	}


	/**
	 * Returns true only when the task was added, which is the condition for it to be submitted;
	 * null tasks, tasks without a message and duplicate itemno values return false.
	 */
	private boolean addDownLoadList(ChatRoomDownLoadMediaTask mRoomDownLoad)
	{
		boolean bItem=false;
		if(mRoomDownLoad!=null&&mRoomDownLoad.mMessageItem!=null)
		{
			if(!isExistRoomTask(mRoomDownLoad.mMessageItem.itemno.intValue()))
			{
				mRoomDownLoadList.add(mRoomDownLoad);
				bItem=true;
			}
		}
		return bItem;
	}
	
	/**
	 * Same rule as for room tasks, but duplicates are detected by the message rid.
	 */
	private boolean addDownLoadList(DownLoadMediaTask mDownLoad)
	{
		boolean bItem=false;
		if(mDownLoad!=null&&mDownLoad.mMessageItem!=null)
		{
			if(!isExistTask(mDownLoad.mMessageItem.rid.intValue()))
			{
				mDownLoadList.add(mDownLoad);
				bItem=true;
			}
		}
		return bItem;
	}
	
	/**
	 * 停止任务
	 * @param Itemno
	 */
	public void stopTaskByRid(int Itemno){
		if(mDownLoadList!=null){
			for(DownLoadMediaTask item:mDownLoadList){
				if(item.mMessageItem !=null && item.mMessageItem.rid.intValue() == Itemno){
					item.isStop=true;
				}
			}
		}
	}
	
	public void stopRoomTaskByRid(int Itemno){
		if(mRoomDownLoadList!=null){
			for(ChatRoomDownLoadMediaTask item:mRoomDownLoadList){
				if(item.mMessageItem !=null && item.mMessageItem.itemno.intValue() == Itemno){
					item.isStop=true;
				}
			}
		}
	}
	
	/**
	 * Despite the parameter name, the value is compared against each task's message rid.
	 */
	public boolean isExistTask(int itemno)
	{
		boolean bItem=false;
		if(mDownLoadList!=null)
		{
			for(DownLoadMediaTask mDownLoadMediaTask:mDownLoadList)
			{
				if(mDownLoadMediaTask.mMessageItem!=null&&mDownLoadMediaTask.mMessageItem.rid.intValue()==itemno)
				{
					bItem=true;
				}
			}
		}
		
		return bItem;
	}
	
	/**
	 * Compares the value against each room task's message itemno.
	 */
	public boolean isExistRoomTask(int itemno)
	{
		boolean bItem=false;
		if(mDownLoadList!=null)
		{
			for(ChatRoomDownLoadMediaTask mDownLoadMediaTask:mRoomDownLoadList)
			{
				if(mDownLoadMediaTask.mMessageItem!=null&&mDownLoadMediaTask.mMessageItem.itemno.intValue()==itemno)
				{
					bItem=true;
				}
			}
		}
		
		return bItem;
	}
	
	public void removTask(ChatRoomDownLoadMediaTask item)
	{
		if(item!=null&&this.mRoomDownLoadList!=null&&this.mRoomDownLoadList.contains(item))
		{
			this.mRoomDownLoadList.remove(item);
		}
	}
	
	public void removTask(DownLoadMediaTask item)
	{
		if(item!=null&&this.mDownLoadList!=null&&this.mDownLoadList.contains(item))
		{
			this.mDownLoadList.remove(item);
		}
	}
	
	/**
	 * The whole list check and submit is wrapped so any exception, including one from the pool, is
	 * swallowed.
	 */
	public void addDownLoadTask(DownLoadMediaTask item)
	{
		try{
			if(item!=null)
			{
				if(addDownLoadList(item))
				{
					item.setState(1);
					pool.execute(item);
				}
			}
		}catch (Exception e) {
			
		}
	}
	
	public void addDownLoadTask(ChatRoomDownLoadMediaTask item)
	{
		try{
			if(item!=null)
			{
				if(addDownLoadList(item))
				{
					item.setState(1);
					pool.execute(item);
				}
			}
		}catch (Exception e) {
			
		}
	}
	
	/**
	 * Runs an arbitrary Runnable on the same pool without list tracking or duplicate checks, so it
	 * shares the five threads with downloads.
	 */
	public void addTask(Runnable item)
	{
		if(item!=null)
		{
			try{
				pool.execute(item);
			}catch (Exception e) {
			}
		}		
	}
}

/*
 * Uploads local files to a server in resumable byte-range parts: a line-based control socket
 * carries packed commands and replies, while each part is streamed over its own socket. A
 * registered file queues "allmessage"; its reply, routed through processBackMsg, lets depart start
 * one UpLoadOnePartThread per unfinished part. Each part ends by queuing "checkpart", which either
 * restarts the part or, once the server reports the file complete, leads to "onefilefinish" and
 * the client callbacks. Four daemon threads share the socket, both queues, the maps and the status
 * flags: PlusThread reconnects, replays and heartbeats, SendThread writes, RecevieThread reads,
 * CheckThread watches reply timeouts.
 */
package com.solrano.socketuploadfile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solrano.socketuploadfile.bean.AllMsgPack;
import com.solrano.socketuploadfile.bean.CMessage;
import com.solrano.socketuploadfile.bean.CPart;
import com.solrano.socketuploadfile.bean.CPartHead;
import com.solrano.socketuploadfile.bean.SocketMessage;
import com.solrano.socketuploadfile.bean.UploadItem;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.socketuploadfile.bean.UploadState;
import com.solrano.socketuploadfile.cache.CUploadDB;
import com.solrano.socketuploadfile.util.FileUtil;
import com.solrano.socketuploadfile.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * getInstance reuses _instance until stopUpLoad clears it; constructing the object starts the
 * background threads at once, so the maps and queues must exist before them.
 */
public class CSolranoUpLoad {

	private static final String TAG = "CSolranoUpLoad";
	/**
	 * Shared timestamps: bTime marks the last "b" reply (PlusThread drops the connection after 40
	 * s without one), plusTime the last heartbeat, checkTime the last urgent-data probe,
	 * lastActiveTime the last non-heartbeat traffic (600 s limit), alltime the start time (3600 s
	 * limit), and callbacktime limits UPLOADING callbacks to about one per second. bTime starts at
	 * 0, so PlusThread's first pass always sees more than 40 s of silence and resets it.
	 */
	private static Long bTime = 0l,plusTime = 0l, checkTime = 0l, lastActiveTime = 0l,alltime = 0l,callbacktime = 0l;
	/** 当前对象实例 */
	private static CSolranoUpLoad _instance = null;
	
	/**
	 * Files still in progress, keyed by source id; whether it is empty decides heartbeats, whether
	 * "stop" may be sent, and when ALLFINISH is reported.
	 */
	private HashMap<String, UploadItem> hFileSourceid = null;// 文件队列hashmap，源id为key
	/**
	 * Keyed by absolute path so adding the same file again only binds another key instead of
	 * starting a second upload.
	 */
	public HashMap<String, UploadItem> hFilePath = null; // 文件队列hashmap，文件路径为key
	/**
	 * Parts not yet confirmed complete by the server; depart and checkpart remove an entry when
	 * the server reports it finished.
	 */
	private HashMap<Integer, CPart> hPart = null;//切片线程hashmap,切片id为key
	/**
	 * Part ids with a running part thread, used as a set and guarded by locking the map itself;
	 * depart and checkpart check it before starting a thread, and the part thread removes its id
	 * in its finally block.
	 */
	private HashMap<Integer, Integer> hPartUPloading = null;//切片线程上传hashmap,切片id为key
	/**
	 * Restart counter per part, raised by checkpart each time it restarts a part; cleared by
	 * depart and when a part is reported complete.
	 */
	private HashMap<Integer, Integer> hPartTimes = null;//切片校验次数后入队列hashmap,切片id为key
	/**
	 * Seeded by depart with the bytes a part still had to send (endpos - pos + 1); each part
	 * thread starts its uploadPos from this value and checkpart reads it when correcting
	 * uploadsize.
	 */
	private HashMap<Integer, Long> hPartPos = null;//用于启动切片保存上传上传的偏移量
	/**
	 * Every caller key bound to a source id; callback sends one result per key.
	 */
	private HashMap<String, ArrayList<String>> hSourceidKey = null;
	
	
	

	private String Server = "files.example"; // 上传服务器
	/**
	 * Control connection port; part data goes to UploadPort on a fresh socket per part thread.
	 */
	private int ServerPort = 6377;
	private int UploadPort = 6388;

	private RecevieThread rThread = null;
	private SendThread sThread = null;
	private PlusThread pThread = null;
	private CheckThread cThread = null;
	
	private Socket socket = null;
	/**
	 * mQueue holds messages waiting to be written; mQueueSended holds written messages awaiting a
	 * reply, removed by pkid in processBackMsg and replayed by PlusThread once
	 * pop(MaxReturnSecond) yields them.
	 */
	private MessageQueue mQueue;
	private MessageQueue mQueueSended;
	private final int MaxReturnSecond = 5;
	/**
	 * Set by SendThread after every write and cleared on every received line; CheckThread treats a
	 * nonzero value older than MaxReturnSecond as a lost connection, and 0 as nothing outstanding.
	 */
	private Long waitCheckTime = 0L;//发送数据后，等待返回
	private final int plustimesleepSecond = 20;
	private final int checkSecond = 10;
	private ExecutorService pool;

	private String imei;
	private long totalfilesize, nTime, uTime;
	private long totaluploadsize = 0;// 总的上传文件的大小
	private long utotaluploadsize = 0;// 总的上传文件的大小
	private long totalspeed = 0;// 总的上传速度

	private final int NetWorkUnavailable = -1;// 内部约定网络不可用
	private final int NetWorkMobile = 2;// 内部约定蜂窝网络
	private final int NetWorkWifi = 3;// 内部约定wifi网络
	private final int NetWorkUnkown = 0;// 内部约定未知网络
	/**
	 * Starts as NetWorkUnkown; connectSocket only opens a connection in the mobile or wifi states.
	 */
	private int mNetWorkState = 0;// 当前网络状态

	private boolean isReceiveThreadStop = false;// 是否停止
	private boolean isSendThreadStop = false;
	private boolean isPlusThreadStop = false;// 是否停止平加
	private boolean isSocketConnected = false;// 是否已经连接上服务器
	
	/**
	 * Re-entry guard for connectSocket; it is a plain field, not a lock.
	 */
	private boolean Conntecting = false;//是否正在连接

	/**
	 * Consecutive failed connects, reset on success; once it passes 30, noticeNetWrokError reports
	 * and stops everything.
	 */
	private int ConnectErrortimes = 0;

	private UploadCallback uploadCallback;
	private final Context context;
	private boolean isAllStop;// 是否全部停止

	private List<Thread> uploadthreadList;
	
	private final CUploadDB db ;

	private CSolranoUpLoad(Context _context,UploadCallback _callback, ExecutorService _pool) {
		uploadCallback = _callback;
		context = _context;
		isAllStop = false;
		db = new CUploadDB(context);
		pool = _pool;
		hPartUPloading = new HashMap<Integer,Integer>();
		hPartTimes = new HashMap<Integer,Integer>();
		hFileSourceid = new HashMap<String, UploadItem>();
		hFilePath = new HashMap<String, UploadItem>();
		hPart = new HashMap<Integer,CPart>();
		hPartPos = new HashMap<Integer,Long>();
		hSourceidKey = new HashMap<String,ArrayList<String>>();
		mQueue = new MessageQueue();
		mQueueSended = new MessageQueue();
		// Read before the threads start because AddUploadFile packs this value into every
		// "allmessage".
		imei = getIMEI(context);
		uploadthreadList = new ArrayList<Thread>();
		// Sets mNetWorkState before the threads start so their first pass already sees a network
		// state.
		initNetWrokState(context);
		isAllStop = false;
		pThread = new PlusThread();
		pThread.setDaemon(true);
		pThread.start();

		sThread = new SendThread();
		sThread.setDaemon(true);
		sThread.start();

		rThread = new RecevieThread();
		rThread.setDaemon(true);
		rThread.start();
		
		cThread = new CheckThread();
		cThread.setDaemon(true);
		cThread.start();
		
		// Timestamps are taken after the threads start; PlusThread sleeps one second before its
		// first check, so it sees these values.
		plusTime = System.currentTimeMillis();
		checkTime = System.currentTimeMillis();
		lastActiveTime = System.currentTimeMillis();
		alltime = System.currentTimeMillis();
		callbacktime = System.currentTimeMillis();
	}

	/**
	 * Later calls return the existing object and ignore their callback and pool arguments.
	 */
	public static CSolranoUpLoad getInstance(Context _context,UploadCallback _callback, ExecutorService _pool) {
		if (_instance == null) {
			_instance = new CSolranoUpLoad(_context,_callback, _pool);
		}
		return _instance;
	}

	/**
	 * True from the first getInstance until stopUpLoad clears _instance.
	 */
	public static boolean isRunning() {
		return _instance != null;
	}

	/**
	 * Resets totals, empties both queues, raises the stop flags and interrupts each thread, closes
	 * the control socket, interrupts the part threads, then clears _instance. Threads blocked in
	 * wait or sleep are woken by the interrupt, loop once, and exit on their flag. The flags are
	 * never lowered again, so this object's threads stay stopped and a new getInstance builds a
	 * fresh object.
	 */
	public void stopUpLoad() {
		isAllStop = true;
		Log.d(TAG, "onDestroy");
		totalfilesize = 0;
		totaluploadsize = 0;
		utotaluploadsize = 0;
		totalspeed = 0;
		mQueue.clear();
		mQueueSended.clear();

		// Each stop step has its own try so a failure in one does not skip the rest.
		try {
			// 停止rthread
			Log.d(TAG, "关闭rthread");
			if (rThread != null) {
				try {
					isReceiveThreadStop = true;
					rThread.interrupt();
				} catch (Exception e) {
				}
			}
			// 停止pthread
			Log.d(TAG, "关闭pThread");
			if (pThread != null) {
				try {
					isPlusThreadStop = true;
					pThread.interrupt();
				} catch (Exception e) {
				}
			}
			// 停止sthread
			Log.d(TAG, "关闭sThread");
			if (sThread != null) {
				try {
					isSendThreadStop = true;
					sThread.interrupt();
				} catch (Exception e) {
				}
			}
			Log.d(TAG, "关闭cThread");
			if (cThread != null) {
				try {
					// CheckThread has no flag of its own and exits on the same flag as PlusThread.
					isPlusThreadStop = true;
					cThread.interrupt();
				} catch (Exception e) {
				}
			}
			// 停止socket
			if (socket != null) {
				try {
					socket.close();
					socket = null;
				} catch (Exception e) {

				}
				Log.d(TAG, "关闭socket");
			}
			// 停止子线程

			if (uploadthreadList != null) {
				for (int i = 0; i < uploadthreadList.size(); i++) {
					try {

						// Only UpLoadOnePartThread objects are ever added to this list, so the
						// cast holds.
						UpLoadOnePartThread upthread = (UpLoadOnePartThread) uploadthreadList
								.get(i);
						if (upthread != null) {
							try {

								upthread.interrupt();
							} catch (Exception e) {
							}
						}
					} catch (Exception e) {
					}
				}
				uploadthreadList.clear();
			}
			// With _instance null, isRunning turns false and the next getInstance creates a new
			// object.
			_instance = null;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog("CSolranoCommService.onDestroy error2:"
					+ e.toString());
		}
	}

	/**
	 * Ignored unless userid > 0 and the file exists. A path already registered only gains another
	 * key under its bound source id. A new path reuses the id CUploadDB binds to the file,
	 * creating and saving a random UUID only when none is bound, then builds the UploadItem, adds
	 * its length to totalfilesize, computes the file's MD5 and queues "allmessage" with size,
	 * device id, name, title, source id, user id and MD5.
	 */
	public void AddUploadFile(File file, String title, int sid, int userid, String key) {
		if (userid > 0 && file.exists()) {
			String path = file.getAbsolutePath();
			long fileLen = 0; // 获取文件的大小
			if (hFilePath.containsKey(path)) {
				String sourceid = db.getBindId(file);
				if (sourceid != null) {
					db.saveSourceKey(sourceid, key);
					ArrayList<String> keyList = hSourceidKey.get(sourceid);
					keyList.add(key);
				}
			} else {
				if (file.exists()) {
					String sourceid = db.getBindId(file);
					if (sourceid == null) {	
						sourceid = UUID.randomUUID().toString();
						db.save(sourceid, file);
					}
					Log.d(TAG, sourceid);
					// The key is stored first so getAllSourceKey returns it together with any keys
					// bound earlier.
					db.saveSourceKey(sourceid, key);
					ArrayList<String> keyList = db.getAllSourceKey(sourceid);
					hSourceidKey.put(sourceid, keyList);
					fileLen = file.length();
					UploadItem upItem = new UploadItem(file, title, key, path,sourceid, sid, userid, fileLen);
					// An item added after stopUpLoad inherits isAllStop and is marked stopped.
					upItem.isstop = isAllStop;
					hFilePath.put(path, upItem);
					hFileSourceid.put(sourceid, upItem);
					totalfilesize +=fileLen;
					// The MD5 is computed over the whole file on the caller's thread before the
					// message is queued.
					String md5 = FileUtil.getFileMD5(file);
					AllMsgPack allMsgPack = new AllMsgPack(sid, fileLen, imei, file.getName(), title, sourceid, userid,md5);
					String head = CMessageOperate.CReateAllMsgPack(allMsgPack);
					addMessageToQueue(new SocketMessage("allmessage", head));
				}
			}
		}
	}
	
	/**
	 * Without an explicit key the absolute path serves as the key.
	 */
	public void AddUploadFile(File file, String title, int sid, int userid) {
		AddUploadFile(file, title, sid, userid, file.getAbsolutePath());
	}

	/**
	 * 连接socket。
	 */
	private void connectSocket() {
		// Skips the call while another connect is running and returns when already flagged
		// connected. Otherwise it refreshes the network state, closes any old socket and connects
		// only on mobile or wifi; the unknown state falls through without an attempt. Conntecting
		// is cleared on every exit path.
		if(!Conntecting)
		{
			Conntecting = true;
			if (isSocketConnected) {
				Conntecting = false;
				return;
			}

			initNetWrokState(context);

			if (socket != null) {
				try {
					socket.close();
					socket = null;
				} catch (Exception ex) {
					ex.printStackTrace();
					LogUtil.writeLog("CSolranoCommService.connectSocket error2:"
							+ ex.toString());
				}
			}
			if (mNetWorkState == NetWorkUnavailable) {
				Log.d(TAG, "network is unavailable");
				Conntecting = false;
				return;
			}
			if (socket == null
					&& (mNetWorkState == NetWorkMobile || mNetWorkState == NetWorkWifi)) {
				try {
					socket = new Socket(InetAddress.getByName(Server),
							ServerPort);
					if (socket != null) {
						socket.setKeepAlive(true);
						socket.setTcpNoDelay(true);
						isSocketConnected = true;
						ConnectErrortimes = 0;
						// Queued before the send thread is woken, so when files are pending the
						// first line on a new connection is a heartbeat.
						sendSmallPlus();
						notifyReceiveThead();
						notifySendThead();
						Log.d(TAG, "connect success!! 连接上服务器 = " + isSocketConnected);
					}
					Conntecting = false;
				} catch (Exception ex) {
					// PlusThread calls this about once a second, so the 31st consecutive failure
					// triggers noticeNetWrokError, which reports NETWORK_ERROR and stops the
					// upload.
					ConnectErrortimes = ConnectErrortimes + 1;
					if (ConnectErrortimes > 30) {
						noticeNetWrokError();// 通知客户端错误
					}
					isSocketConnected = false;
					ex.printStackTrace();
					Log.d(TAG, "connect failed!! isSocketConnected = " + isSocketConnected);
					LogUtil.writeLog("CSolranoCommService.connectSocket error1:"
							+ ex.toString());
					Conntecting = false;
				}
			}
			Conntecting = false;
		}
	}

	private void sendSmallPlus() {
		
			// Heartbeats go out only while files are pending; SendThread writes them as the bare
			// "a" and does not track them for replay.
			if (hFileSourceid.size() > 0) {
				addMessageToQueue(new SocketMessage("heartbeat", "a"));
			}
	}


	/**
	 * 添加一个新的消息到发送队列
	 * 
	 * @param sm
	 */
	private void addMessageToQueue(SocketMessage sm) {

		// Queue first, then notify, so a SendThread waiting on an empty queue wakes and finds the
		// message.
		mQueue.add(sm);
		notifySendThead();
	}

	/**
	 * 通知接收线程开始接收
	 */
	protected void notifyReceiveThead() {
		if (rThread != null) {
			// Each worker waits on its own Thread object, so notify must hold that object's
			// monitor.
			synchronized (rThread) {
				rThread.notify();
			}
		}
	}

	/**
	 * 通知发送线程开始发送
	 */
	protected void notifySendThead() {
		if (sThread != null) {
			synchronized (sThread) {
				sThread.notify();
			}
		}
	}

	/**
	 * 通知平加线程
	 */
	protected void notifyPlusThead() {
		if (pThread != null) {
			synchronized (pThread) {
				pThread.notify();
			}
		}
	}

	/**
	 * 通知自检线程
	 */
	protected void notifyCheckThead() {
		if (cThread != null) {
			synchronized (cThread) {
				cThread.notify();
			}
		}
	}

	/**
	 * 处理服务器返回来的消息
	 * 
	 * @param content
	 */
	private void processBackMsg(String content) {
		System.out.println("----processBackMsg----content-"+content);
		// "b" is the server's heartbeat answer and only refreshes bTime. Any other line is
		// decoded, its pkid removes the matching entry from mQueueSended so PlusThread will not
		// replay it, and the command picks the handler; an "allfinish" reply queues "stop" only
		// when no files remain.
		if ("b".equals(content)) {
			bTime = System.currentTimeMillis();
		} else {
			SocketMessage sm = CMessageOperate.explainSocketMessage(content);
			if (sm != null) {
				mQueueSended.remove(sm.pkid);
				if ("allmessage".equals(sm.cmd)) {// 第一个消息返回，记录上传文件id
					depart(sm.jsonmessage);
				} else if ("checkpart".equals(sm.cmd)) {// 第二个消息返回，保存返回的地址，并进行切片
					checkpart(sm.jsonmessage);
				} else if ("onefilefinish".equals(sm.cmd)) {// 一个文件接收完成，移除队列，且返回一个前台信息
					onefilefinish(sm.jsonmessage);
				} else if ("allfinish".equals(sm.cmd)) {// 最后一个消息返回，移除队列
					if (hFileSourceid.size() == 0) {
						addMessageToQueue(new SocketMessage("stop", ""));
					}
				}
			}
		}
	}

	/**
	 * 发送第一次的返回消息0，2的在onefilefinish中取出
	 * 
	 * @param response
	 *            json格式
	 */
	private void depart(String response) {
		// Sets the item's uploadsize from the server, then walks the server's parts: a part with
		// isallok == 1 queues "onefilefinish" and returns at once, skipping any later parts; a
		// part with bytes left is recorded and gets a part thread unless one is already running.
		// With no part list and isallok == 1 the file is already complete: database records go,
		// ONE_UPLOAD_SUCCESS is reported, and the last file triggers ALLFINISH.
		CMessage cmsg = CMessageOperate.explainJsonToObjectList(response);
		String sourceid = cmsg.sourceid;

		UploadItem upItem = hFileSourceid.get(sourceid);// 获取对应的uploaditem,如果为空则取消
		if (upItem != null) {

			upItem.uploadsize = Long.valueOf(cmsg.uploadsize);
			LogUtil.writeLog("upItem.uploadsize_"+ sourceid + " " +upItem.uploadsize);

			if (cmsg.part != null) {
				for (int i = 0; i < cmsg.part.size(); i++) {
					CPart part = cmsg.part.get(i);
					hPart.remove(part.partid);
					if(hPartTimes.containsKey(part.partid))
					{
						hPartTimes.remove(part.partid);
					}
					if (part.isallok == 1) //如果服务器返回是全部完成，就更新服务器上队列完成
					{
						addMessageToQueue(new SocketMessage("onefilefinish",part.sourceid, part.sourceid));
						return;
					} else {

						// Example: startpos 0, endpos 9999, pos 4000 gives 6000 bytes left, stored
						// in hPartPos; pos 10000 means the part is done and is skipped.
						if ((part.endpos + 1) != part.pos) {//未上传完
							String threadName = "子线程" + part.partid + ":";
							hPart.put(part.partid, part);
							hPartPos.put(part.partid,part.endpos - part.pos + 1L);
							// Check and insert happen under one lock here, so two replies for the
							// same part cannot both start a thread.
							synchronized (hPartUPloading) {
								if(hPartUPloading.containsKey(part.partid)) //判断此部分是否正在上传
								{
									continue;
								}
								hPartUPloading.put(part.partid,1);
							}
							UpLoadOnePartThread pThread = new UpLoadOnePartThread(
									sourceid, part, threadName);
							pThread.setDaemon(true);
							// The part runs on the executor; it is also kept in the item's and the
							// global thread lists so stopUpLoad can interrupt it.
							pool.submit(pThread);
							upItem.threadList.add(pThread);
							uploadthreadList.add(pThread);

							LogUtil.writeLog("解析切片信息--------part_"+part.partid);
						} 
					}
				}
			}
			else //没有子项时
			{
				if(cmsg.isallok == 1) //如果是全部完成
				{
					// Local records are deleted before the success callback, so a later
					// AddUploadFile of the same file gets a new source id.
					db.delete(sourceid);
					db.deleteSourcetKey(upItem.sourceid);
					Log.d(TAG, "从数据库中删除成功:");
					hFilePath.remove(upItem.localpath);
					upItem.prevpath = cmsg.prevpath;
					upItem.actpath = cmsg.actpath;
					upItem.exrid = cmsg.exrid;
					callback(upItem, UploadState.ONE_UPLOAD_SUCCESS);
					hFileSourceid.remove(sourceid);
					// The ALLFINISH callback itself runs stopUpLoad; the "allfinish" message is
					// queued afterwards.
					if (hFileSourceid.size() == 0) {
						Log.d(TAG, "allfinish");
						callback(UploadState.ALLFINISH);
						addMessageToQueue(new SocketMessage("allfinish", ""));// 全部发送完成，如果文件队列为0，发送一个stop
					}
				}
				
			}
		} else {
			LogUtil.writeLog("未找到上传对应文件------->>>>>>" + response);
		}
	}


	/**
	 * 第二次返回，保存返回的地址，并进行切片
	 * 
	 * @param response
	 */
	private void checkpart(String response) {
		// Handles the server's report on one part. With bytes left and no running thread, the part
		// is restarted from the server's pos after raising its restart count; a count above 5
		// reports ONE_UPLOAD_ERROR instead. With nothing left and isok == 1 the part is forgotten,
		// and isallok == 1 queues "onefilefinish". Replies for unknown source ids are ignored.
		System.out.println("-------------response:"+response);
		CPart part = CMessageOperate.explainJsonToCPart(response);
		if (part != null) {
			long leftlen = part.endpos - part.pos  + 1;
			String sourceid = part.sourceid;
			UploadItem upItem = hFileSourceid.get(sourceid);
			
			if(upItem != null)
			{
				LogUtil.writeLog(part.sourceid+"______part_" + part.partid+ "剩余的长度"+ leftlen+"");
				if(leftlen > 0) //非完整，检查正在进行的线程是否还在上传
				{
					boolean uploading;
					synchronized (hPartUPloading) {
						uploading = hPartUPloading.containsKey(part.partid);
					}
					if(!uploading) //判断此部分是否正在上传
					{
						if (hPartTimes.containsKey(part.partid)) {
							Integer tims = hPartTimes.get(part.partid);
							// Counts go 1 through 6 on six restarts; the seventh report without
							// progress sees 6 > 5 and reports the file as failed.
							if (tims > 5) {
								callback(upItem, UploadState.ONE_UPLOAD_ERROR);
								return;
							} else {
								hPartTimes.put(part.partid, tims + 1);
							}
						} else {
							hPartTimes.put(part.partid, 1);
						}

						Long uploadPos = 0L;
						if(hPartPos.containsKey(part.partid))
						{
							uploadPos = hPartPos.get(part.partid);
						}
								
						String threadName = "重启子线程" + "part_" + part.partid;
						LogUtil.writeLog("upItem.uploadsize" + upItem.uploadsize+" leftlen"+leftlen+" oldPart.pos"+ uploadPos);
						// Example: uploadsize 10000, server leftlen 3000, stored hPartPos value
						// 6000 gives 10000 - 3000 + 6000 = 13000; a missing hPartPos entry counts
						// as 0.
						upItem.uploadsize = upItem.uploadsize - leftlen + uploadPos;
						LogUtil.writeLog("upItem.uploadsize -= leftlen_"+sourceid + " "+upItem.uploadsize);
						if (!hPart.containsKey(part.partid)) 
						{
							hPart.put(part.partid, part);
						}
						UpLoadOnePartThread pThread = new UpLoadOnePartThread(
								part.sourceid, part, threadName);
						pThread.setDaemon(true);
						// Marked as running before submission so a concurrent depart or checkpart
						// sees the part as busy.
						synchronized (hPartUPloading) {
							hPartUPloading.put(part.partid,1);
						}
						pool.submit(pThread);
						upItem.threadList.add(pThread);
						uploadthreadList.add(pThread);
						
					}
				}
				else //全部完整，检查是否全部完整，且从保存队列中删除之
				{
					// A part with no bytes left but isok other than 1 is left as is.
					if(part.isok == 1)
					{
						hPart.remove(part.partid);
						hPartTimes.remove(part.partid);
						if (part.isallok == 1) //如果服务器返回是全部完成
						{
							addMessageToQueue(new SocketMessage("onefilefinish",part.sourceid, part.sourceid));
						}
					}
				}
			}			
		}
	}

	/**
	 * 一个文件接收完成，且服务器返回了之后，移除队列，且返回一个前台信息
	 * 
	 * @param response
	 */
	private void onefilefinish(String response) {
		// Acts only when the server reports isallok == 1: the item gets the server's paths and
		// ONE_UPLOAD_SUCCESS, is removed from both maps, and its database record is deleted. When
		// no files remain, ALLFINISH is reported, which stops the upload, and "allfinish" is
		// queued.
		CMessage cmsg = CMessageOperate.explainJsonToObjectList(response);
		if(cmsg != null)
		{
			if(cmsg.isallok == 1)
			{
				String sourceid = cmsg.sourceid;
				UploadItem upItem = hFileSourceid.get(sourceid);
				if(upItem != null)
				{
					hFilePath.remove(upItem.localpath);
					upItem.prevpath = cmsg.prevpath;
					upItem.actpath = cmsg.actpath;
					upItem.exrid = cmsg.exrid;
					callback(upItem, UploadState.ONE_UPLOAD_SUCCESS);
				}
				hFileSourceid.remove(sourceid);
				if (hFileSourceid.size() == 0) {
					Log.d(TAG, "allfinish");
					callback(UploadState.ALLFINISH);
					addMessageToQueue(new SocketMessage("allfinish", ""));// 全部发送完成，如果文件队列为0，发送一个stop
				}
				hFileSourceid.remove(sourceid);		
				db.delete(sourceid);
				Log.d(TAG, "从数据库中删除成功:");
				
			}
		}	
	}

	
	/**
	 * Runs about once a second: refreshes the network state, drops the connection after 40 s with
	 * no "b", probes every 10 s, notices a closed socket, reconnects, and stops everything after
	 * 600 s without activity or, while connected, 3600 s since start. While connected it requeues
	 * unanswered messages and sends a heartbeat every 20 s.
	 */
	public class PlusThread extends Thread
	{

		@Override
		public void run() {
			while (true) {
				if (isPlusThreadStop) {
					break;
				}

				try {
					Thread.sleep(1 * 1000);
					Log.d(TAG, "PlusThread running");
					initNetWrokState(context);
					// 10000*4 = 40000 ms, four heartbeat periods of 10 s.
					if(System.currentTimeMillis() - bTime > 10000*4)
					{
						isSocketConnected = false;
						bTime = System.currentTimeMillis();
					}
					checkisConnect();
					if (socket == null || socket.isClosed() || !socket.isConnected()) {
						Log.d(TAG, "plusthread disconnect socket");
					    isSocketConnected = false;
					}
						
					connectSocket();
					if(System.currentTimeMillis() - lastActiveTime > 1000 *600)
					{
						noticeNetWrokError();
						Log.d(TAG, "超过600秒没有任何响应，停止服务");
					}	
					if (isSocketConnected) {
						// alltime is set only in the constructor, so an hour after creation any
						// connected pass stops the service.
						if(System.currentTimeMillis() - alltime > 1000 * 3600)
						{
							noticeNetWrokError();
							Log.d(TAG, "超过3600秒服务重置");
						}
						SocketMessage temp;
						// Moves each message unanswered for MaxReturnSecond back onto the send
						// queue; SendThread counts each resend.
						while((temp=mQueueSended.pop(MaxReturnSecond)) != null)
						{
							addMessageToQueue(temp);
						}
					}
				} catch (Exception e) {
				}

				if (isSocketConnected) {
					if ((System.currentTimeMillis() - plusTime) > plustimesleepSecond * 1000) {
						sendSmallPlus(); // 发送心跳
						plusTime = System.currentTimeMillis();
					}
				}
			}
		}
	}
	
	/**
	 * Sleeps while the network is unavailable or nothing awaits a reply; SendThread notifies it
	 * after each write. Once woken it polls every 100 ms: a received line clears waitCheckTime and
	 * stops the polling, while 5 s without one marks the connection lost and parks the thread
	 * again.
	 */
	public class CheckThread extends Thread
	{
		@Override
		public void run() {
			while (true) {
				if (isPlusThreadStop) 
				{
					break;
				}

				try {
					if(mNetWorkState == NetWorkUnavailable)
					{
						Log.d(TAG, "网络不可用,CheckThread wait");
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException exp) {

							}
						}
					}
					if(waitCheckTime == 0)
					{
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException exp) {

							}
						}
					}
					Thread.sleep(100);
					if((System.currentTimeMillis() - waitCheckTime) > MaxReturnSecond * 1000 && waitCheckTime != 0)//超过5秒没返回
					{
						isSocketConnected = false;
						waitCheckTime = 0L;
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException exp) {

							}
						}
					}
				}
				catch(Exception e)
				{
					
				}			
			}
		}
	}

	public void checkisConnect() {
		// Probes at most every 10 s with one urgent byte; checkTime advances only on success, so
		// after a failure the next call probes again immediately.
		if ((System.currentTimeMillis() - checkTime) > 1000 * 10) {
			try {
				if (socket != null) {
					socket.sendUrgentData(0xFF);
				}
				Log.d(TAG, "检查是否在线，10");
				checkTime = System.currentTimeMillis();
			} catch (IOException e) {
				Log.d(TAG, e.toString() + ":下线了！");
				isSocketConnected = false;
			}
		}
	}

	/**
	 * Polls once a second until the network, the socket and isSocketConnected all allow reading,
	 * then reads lines until the stream ends, errors or the stop flag rises. Every line clears
	 * waitCheckTime; lines other than "b" refresh lastActiveTime.
	 */
	public class RecevieThread extends Thread {
	
		@Override
		public void run() {
			while (true) {
				if (isReceiveThreadStop) {
					break;
				}
				try {
					Log.d("hwd", "RecevieThread is running");
					if (mNetWorkState == NetWorkUnavailable) {
						Log.d("RecevieThread", "网络不可用，RecevieThread休眠");
						Thread.sleep(1 * 1000);
						continue;
					}
					if (socket == null || socket.isClosed() || !socket.isConnected()) {
						Log.d("RecevieThread", "没有连接上服务器，RecevieThread休眠");
						Thread.sleep(1 * 1000);
						continue;
					}
						
					if (!isSocketConnected) {
						Log.d("RecevieThread", "没有连接上服务器，RecevieThread休眠 isSocketConnected");
						Thread.sleep(1 * 1000);
						continue;
					}
					Thread.sleep(100);
					if (socket != null) {
						try {
							InputStream in = socket.getInputStream();
							// A new reader per connection pass; closing its input stream after the
							// loop also closes the socket, so the next pass sleeps until
							// PlusThread reconnects.
							BufferedReader inbuf = new BufferedReader(new InputStreamReader(in));
							while (isReceiveThreadStop == false) {
								try {

									String content = inbuf.readLine();
									Log.d(TAG, "00收到消息：" + content);
									if (content != null) {
										if(!content.equals("b"))
										{
											lastActiveTime = System.currentTimeMillis();
										}
										waitCheckTime = 0L;
										LogUtil.writeLog("RecevieThread:" + content);
										processBackMsg(content);
									} else {
										// readLine returns null when the server closes the
										// connection, which ends this pass.
										break;
									}
								} catch (IOException e) {
									isSocketConnected = false;
									e.printStackTrace();
									LogUtil.writeLog("RecevieThread error1:"
											+ e.toString());
									
									break;
								}

							}
							if (in != null) {
								in.close();
							}
						} catch (IOException e) {
							isSocketConnected = false;
							LogUtil.writeLog("RecevieThread error1:"
									+ e.toString());
							Log.d(TAG, "从服务器接收消息错误，RecevieThread休眠 ，等待重连后再启动本线程");
							continue;
						}
					}
				} catch (InterruptedException e) {
					// An interrupt from one of the sleeps lands here; the loop then checks
					// isReceiveThreadStop.
					isSocketConnected = false;
					LogUtil.writeLog("RecevieThread error2:" + e.toString());
				}
			}
		}
	}

	/**
	 * Waits on itself while there is no open socket or no connection flag, asking PlusThread to
	 * connect, and while the queue is empty. Otherwise it writes one message per pass, 100 ms
	 * apart, as a CRLF-terminated line. Any write failure marks the network unavailable, and
	 * changeNetWorkState then reports an error and stops everything.
	 */
	public class SendThread extends Thread {

		@Override
		public void run() {
			while (true) {
				if (isSendThreadStop) {
					break;
				}

				SocketMessage sMessage = null;
				try {

					if (socket == null || socket.isClosed() || !socket.isConnected()) {
						Log.d(TAG, "没有连接上服务器，SendThread休眠 ");
						notifyPlusThead();
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException exp) {

							}
						}
						continue;
					}
					Log.d(TAG, "SendThread is running");
					if (!isSocketConnected) {
						notifyPlusThead();
						Thread.sleep(100);
						Log.d(TAG, "没有连接上服务器，SendThread休眠2 ");
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException exp) {

							}
						}
					}

					sMessage = mQueue.pop();
					if (sMessage == null) {
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException exp) {

							}
						}
						continue;
					}

					// A "stop" popped while files remain is dropped, not requeued.
					if (hFileSourceid.size() > 0
							&& ("stop".equals(sMessage.cmd))) {
						
						LogUtil.writeLog("还有文件没有上传完，不能stop#################");
						continue;
					}
					try {
						String senString = "";
						
						if(sMessage.cmd == "heartbeat")
						{
							senString ="a";
						}
						else
						{
							senString = CMessageOperate.CreateSocketMsgPack(sMessage);
							if(sMessage.cmd != "stop")
							{
								sMessage.sendtims += 1;
								sMessage.lastsendtime = System.currentTimeMillis();
								// A message written 20 times, counting PlusThread's replays,
								// reports a network error and ends this thread through the return.
								if(sMessage.sendtims >= 20)
								{
									noticeNetWrokError();//通知客户端错误
									return;
								}
								// Tracked for replay before the write, so a message whose reply
								// never arrives is resent by PlusThread.
								mQueueSended.add(sMessage);
							}
						}
						System.out.println("---senString-"+senString);
						OutputStreamWriter osw = new OutputStreamWriter(socket.getOutputStream());
						BufferedWriter writer = new BufferedWriter(osw);
						writer.write(senString+"\r\n");
						writer.flush();
						// Starts CheckThread's 5 s reply timer.
						waitCheckTime = System.currentTimeMillis();
						
						// After "stop" both queues are emptied and the whole upload is shut down
						// from this thread.
						if(sMessage.cmd == "stop")
						{
							mQueueSended.clear();
							mQueue.clear();
							stopUpLoad();
						}
						else
						{
							notifyCheckThead();
						}
						if(!senString.equals("a"))
							lastActiveTime = System.currentTimeMillis();
						

					} catch (Exception ex) {
						isSocketConnected = false;
						ex.printStackTrace();
						changeNetWorkState(NetWorkUnavailable);

					}
				} catch (Exception e) {
					isSocketConnected = false;
					LogUtil.writeLog("SendThread error2:" + e.toString());
					Log.d(TAG, "发送数据过程中发生异常:" + e.toString() + ",SendThread休眠 ,等待重新连接后再启动");
					synchronized (this) {
						try {
							wait();
						} catch (InterruptedException exp) {

						}
					}
					continue;
				}

				try {
					Thread.sleep(100);
				} catch (Exception e) {

				}

			}
		}
	}

	/**
	 * Streams one part's remaining bytes over its own socket, then asks the server for a
	 * "checkpart" report. The constructor captures the item and the hPartPos value when the thread
	 * is built.
	 */
	class UpLoadOnePartThread extends Thread {
		private CPart part;
		private UploadItem upItem;
		private String TheadNames;
		private Long uploadPos;
		
		public UpLoadOnePartThread(String sourceid,CPart _part,String _theadNames) {
			upItem = hFileSourceid.get(sourceid);
			part = _part;
			uploadPos = hPartPos.get(part.partid);
			TheadNames = _theadNames;
		}

		@Override
		public void run() {

			Socket upsocket = null;
			DataOutputStream outStream = null;
			RandomAccessFile fileOutStream = null;
			boolean connSucess = false;
			Log.d(TAG, TheadNames + "开始");
			int i = 0;
			// Up to three connect attempts, 100 ms apart, skipped entirely while the network is
			// unavailable; if all fail the file is reported as ONE_UPLOAD_ERROR.
			while (i < 3 && !connSucess && mNetWorkState!=NetWorkUnavailable) {
				try {

					upsocket = new Socket(InetAddress.getByName(Server),UploadPort);
					upsocket.setTcpNoDelay(true);
					connSucess = true;
				} catch (UnknownHostException e) {
					Log.d(TAG, "连接服务器错误--------");
				} catch (IOException e) {
					Log.d(TAG, "连接服务器错误-------->>>");
				}
				if (!connSucess) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
				i++;
			}
			if(!connSucess)
			{
				callback(upItem, UploadState.ONE_UPLOAD_ERROR);
				Log.d(TAG, TheadNames + "结束");
				return;
			}
			byte buffer[] = new byte[1024 * 10];
			long len = 1024 * 10;
			try {
				long pos = part.pos;// 文件位置指针位置
		
				long leftlen = part.endpos - part.pos + 1;// 未上传的长度
				outStream =  new DataOutputStream(
						upsocket.getOutputStream());
				fileOutStream = new RandomAccessFile(upItem.file, "r");// 读取已存的文件操作
				

				outStream.flush();
				// The header line carries part id, startpos, endpos and pos so the server can
				// place the bytes that follow.
				CPartHead partHead = new CPartHead(part.partid, part.startpos, part.endpos,
						part.pos);
				String cphString = CMessageOperate.CreatePartHead(partHead);
				outStream.write((cphString+"\r\n").getBytes());
				outStream.flush();
				Log.d(TAG, TheadNames + "发送头部信息");
				
				//切片中给出了已上传的位置,将文件位置指针移动到此位置。
				fileOutStream.seek(pos);
				LogUtil.writeLog("开始上传，part_"+part.partid+" startpos_"+part.startpos+" part.endpos"+part.endpos+" part.pos"+part.pos+" leftlen"+leftlen);
				Log.d(TAG, TheadNames + ":开始上传");
				long uplen = 0;
				Log.d(TAG, "upsocket.getSendBufferSize:"+upsocket.getSendBufferSize());
				// Sends 10 KiB chunks. Example, 25000 bytes left: 10240 leaves 14760, 10240 leaves
				// 4520, then len shrinks to 4520 and leftlen is set to 0; the subtraction takes it
				// to -4520, clamped back to 0, for 25000 bytes in all.
				while (leftlen > 0) {
					if(len > leftlen)
					{
						len = leftlen;
						leftlen = 0;
					}
					lastActiveTime = System.currentTimeMillis();
					fileOutStream.read(buffer, 0, (int) len);
					Log.d(TAG, TheadNames + "leftlen=" + leftlen);
					outStream.write(buffer, 0, (int) len);
					outStream.flush();
					leftlen -=  len;
					if(leftlen < 0)
					{
						leftlen = 0;
					}
					uplen+= len;
					upItem.uploadsize += len;
					totaluploadsize += len;
					uploadPos += len;
					// Progress callbacks are limited to about one per second across all part
					// threads by the shared callbacktime.
					if(System.currentTimeMillis() - callbacktime > 1000)
					{
						callbacktime = System.currentTimeMillis();
						callback(upItem, UploadState.UPLOADING);
					}
					// Raising the item's isstop or isAllStop aborts the part with ONE_UPLOAD_ERROR
					// after the current chunk.
					if(upItem.isstop || isAllStop)
					{
						callback(upItem, UploadState.ONE_UPLOAD_ERROR);
						break;
					}
				}
				Log.d(TAG, TheadNames + "上传完毕!上传数据长度:"+uplen);
				// After a full send it waits 2 s, then queues "checkpart" so the server reports
				// what it received for this part.
				if(leftlen == 0)
				{
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
					}
					addMessageToQueue(new SocketMessage("checkpart", part.partid+"", part.partid+""));
				}
				// Half-closing the output signals the end of the part data to the server.
				upsocket.shutdownOutput();
				return;
			} catch (FileNotFoundException fnfe) {
				callback(upItem, UploadState.FILE_NOTEXISTS);
				Log.d(TAG, TheadNames + ":error000:" + fnfe.toString());// 文件不存在
				// Both error paths also queue "checkpart", letting the server's report decide
				// whether the part restarts.
				addMessageToQueue(new SocketMessage("checkpart", part.partid+"", part.partid+""));
			} catch (IOException ioe) {
				Log.d("CSolranoUpLoaderror", "传送数据发生异常");
				Log.d(TAG, TheadNames + ":error:" + ioe.toString());
				addMessageToQueue(new SocketMessage("checkpart", part.partid+"", part.partid+""));
			} finally {
				// Releasing the running mark lets a later checkpart restart this part.
				synchronized (hPartUPloading) {
					hPartUPloading.remove(part.partid);
				}
				Log.d(TAG, TheadNames + "上传完毕2222222222!");
				if (fileOutStream != null)
					try {
						fileOutStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if (outStream != null)
				{
					try
					{
						outStream.flush();
						outStream.close();
					}
					catch(IOException ioe)
					{
					}
				}
				if (upsocket != null)
				{
					try
					{
					upsocket.close();
					}
					catch(IOException ioe)
					{
					}

				}
				
			}
		}

	}

	/**
	 * 更改网络状态
	 */
	public synchronized void changeNetWorkState(int state) {
		// Mobile or wifi wakes the plus, check and receive threads; unavailable reports a network
		// error and stops everything. PlusThread refreshes the state every second, so losing the
		// active network stops the upload within about a second.
		mNetWorkState = state;

		if (mNetWorkState == NetWorkMobile || mNetWorkState == NetWorkWifi) {
			notifyPlusThead();
			notifyCheckThead();
			notifyReceiveThead();
		}
		if (mNetWorkState == NetWorkUnavailable) {
			noticeNetWrokError();// 通知客户端错误
		}
	}

	/**
	 * 初始化网络状态
	 */
	private void initNetWrokState(Context context) {
		// With an active network, mobile is preferred when available, then wifi; if neither is
		// available the state is left unchanged. No active network means unavailable, and any
		// exception sets the unknown state, in which connectSocket makes no attempt.
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				if (mNetworkInfo != null) { // 先检测gprs,再检测wifi
					mNetworkInfo = mConnectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
						changeNetWorkState(NetWorkMobile);// gprs有效
					} else {
						mNetworkInfo = mConnectivityManager
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
							changeNetWorkState(NetWorkWifi);// wifi有效
						}
					}
				} else {
					changeNetWorkState(NetWorkUnavailable); // 网卡不可用
				}
			}
		} catch (Exception e) {
			changeNetWorkState(NetWorkUnkown); // 未知网络
			LogUtil.writeLog("CSolranoCommService.initNetWrokState error:"
					+ e.toString());
		}

	}

	/**
	 * 通知客户端网络错误
	 */
	private void noticeNetWrokError() {
		// Sends NETWORK_ERROR for each pending item and then once without an item, only when items
		// are pending; stopUpLoad runs in every case.
		if (hFileSourceid != null && hFileSourceid.size() > 0) {
			Iterator<Map.Entry<String, UploadItem>> iter = hFileSourceid.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, UploadItem> entry = iter.next();
				callback(entry.getValue(),UploadState.NETWORK_ERROR);
			}
			callback(UploadState.NETWORK_ERROR);
		}
		stopUpLoad();
	}

	/**
	 * 通知客户端
	 */
	private void callback(UploadItem upItem, int auploadstate) {
		// Builds one UploadResult and fills state-specific text; UPLOADING and ONE_UPLOAD_SUCCESS
		// refresh the speeds first, and success copies the server's paths. The same object is
		// delivered once for each other key bound to the source id and finally for the item's own
		// key, with only the key changed between calls. Example: keys [A, B] with item key A give
		// a callback for B, then one for A.
		if (uploadCallback != null) {
			
			UploadResult result = new UploadResult();
			result.uploadstate = auploadstate;


			if (upItem != null) {
				
				switch(auploadstate)
				{
					case UploadState.UPLOADING:
						calcuUploadSpeed(upItem);
						result.msg = "正在努力上传中";
						break;
					case UploadState.ONE_UPLOAD_ERROR:
						result.msg = "文件上传失败";
						break;
					case UploadState.FILE_NOTEXISTS:
						result.msg = "文件不存在";
						break;
					case UploadState.ONE_UPLOAD_SUCCESS:
						calcuUploadSpeed(upItem);
						result.prevpath = upItem.prevpath;
						result.actpath = upItem.actpath;
						result.exrid = upItem.exrid;
						// The file size is cast to int, though uploadsize is overwritten with the
						// long value below.
						result.uploadsize = (int)upItem.filesize;
						result.isok = 1;
						result.msg = "文件上传成功";
						break;
				}
				result.totalfilesize = totalfilesize;
				result.totalspeed = totalspeed;
				result.totaluplaodsize = totaluploadsize;
				result.localpath = upItem.localpath;
				result.filesize = upItem.filesize;
				result.uploadsize = upItem.uploadsize;
				result.speed = upItem.speed;
				// Seconds since the item started, truncated: 65432 ms gives 65.
				result.time = Integer.valueOf(Long.toString((System.currentTimeMillis() - upItem.starttime) / 1000));
				
				ArrayList<String> keyList = hSourceidKey.get(upItem.sourceid);
				for(String key:keyList)
				{
					LogUtil.writeLog("keyList________"+key);
					if(!key.equals(upItem.key))
					{
						result.key = key;
						uploadCallback.callback(result);
					}
				}
				result.key = upItem.key;
				uploadCallback.callback(result);
			} else {
				switch(auploadstate)
				{
					case UploadState.ALLFINISH:
						// Reports the uploaded total as equal to the file total and stops the
						// upload before notifying the client.
						totaluploadsize = totalfilesize;
						result.msg = "全部上传完成";
						stopUpLoad();
						break;
					case UploadState.NETWORK_ERROR:
						result.msg = "上传发生错误";
						break;
				}
				if (uploadCallback != null) {
					uploadCallback.callback(result);
				}
			}
		}
	}
	
	private void callback(int auploadstate)
	{
		callback(null,auploadstate);
	}

	/**
	 * 计算上传速度
	 * 
	 * @param upItem
	 */
	private void calcuUploadSpeed(UploadItem upItem) {
		// The item's speed and the total speed are each refreshed at most once per second from the
		// bytes added since their last sample. Example: 2000000 bytes in 1600 ms gives 2000000 *
		// 1000 / 1600 = 1250000 bytes per second. The global uTime starts at 0, so the first total
		// sample divides by the time since the epoch and comes out near 0.
		upItem.nTime = System.currentTimeMillis();
		nTime = System.currentTimeMillis();
		if (upItem.nTime != 0 && upItem.nTime - upItem.uTime > 1000) {
			long speed = calcuSpeed(upItem.uTime, upItem.nTime,upItem.uploadsize - upItem.uUpLoadsize);
			upItem.uTime = upItem.nTime;
			upItem.uUpLoadsize = upItem.uploadsize;
			upItem.speed = speed;
			upItem.endtime = upItem.nTime;
		}
		if (nTime - uTime > 1000) {
			totalspeed = calcuSpeed(uTime, nTime, totaluploadsize - utotaluploadsize);
			uTime = nTime;
			utotaluploadsize = totaluploadsize;
		}
	}

	/**
	 * 计算速度
	 * 
	 * @param utime
	 * @param ntime
	 * @param size
	 * @return 每秒字节数
	 */
	private long calcuSpeed(long utime, long ntime, long size) {
		// Both callers only get here when more than 1000 ms have passed, so the divisor is never
		// zero.
		return size * 1000 / (ntime - utime);
	}

	/**
	 * 获取imei
	 * 
	 * @param _context
	 * @return
	 */
	private String getIMEI(Context _context) {
		// Uses TelephonyManager.getDeviceId; the value is sent as the device id in every
		// "allmessage".
		TelephonyManager telephonyManager = (TelephonyManager) _context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();

	}

}

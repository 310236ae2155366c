/*
 * Runs a long-lived Android service that keeps one TCP socket to a chat server and exchanges
 * newline-terminated JSON lines over it. Four daemon threads share the socket and a set of flags.
 * PlusThread connects, reconnects and sends keepalives; SendThread drains MessageQueue onto the
 * socket; RecevieThread reads lines and passes them to CDispatch; CheckThread drops the connection
 * when a sent line gets no reply in time. Each thread parks with wait() on itself and is woken
 * through the notify* helpers. Network broadcasts and user changes arriving through the AIDL
 * binder close or flag the socket and wake PlusThread, and a Handler timer polls topic replies and
 * pushes every five minutes.
 */
package com.solrano.message.frame.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.JsonUtil;
import com.solrano.message.frame.service.bean.MessageLocation;
import com.solrano.message.frame.service.bean.MessagePlus;
import com.solrano.message.frame.service.bean.QueueBean;
import com.solrano.message.frame.service.bean.SocketMessage;
import com.solrano.message.frame.service.db.DBQueue;
import com.solrano.message.friendlib.cache.DatabaseHelper;
import com.solrano.message.friendlib.message.FriMessage;
import com.solrano.message.lexunframemessageback.AppMsgAdo;
import com.solrano.message.lexunframemessageback.CMessage;
import com.solrano.message.lexunframemessageback.ChatroomAdo;
import com.solrano.message.lexunframemessageback.DownLoadManger;
import com.solrano.message.lexunframemessageback.MessageNotifyManager;
import com.solrano.message.lexunframemessageback.UploadManager;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.bean.GroupSendListBean;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.MessageUser;
import com.solrano.message.lexunframemessageback.bean.MsgAppBean;
import com.solrano.message.lexunframemessageback.bean.SessionBean;
import com.solrano.message.lexunframemessageback.bean.TopicPushBean;
import com.solrano.message.lexunframemessageback.bean.TopicPushJsonBean;
import com.solrano.message.lexunframemessageback.bean.TopicReplyMsgBean;
import com.solrano.message.lexunframemessageback.bean.TopicReplyMsgJsonBean;
import com.solrano.message.lexunframemessageback.cache.DBMsgAppBean;
import com.solrano.message.lexunframemessageback.cache.DBMsgLoginUser;
import com.solrano.message.lexunframemessageback.cache.DBMsgTopicPush;
import com.solrano.message.lexunframemessageback.cache.DBSession;
import com.solrano.message.lexunframemessageback.cache.SQLAdapter;
import com.solrano.message.lexunframeservice.control.IMessageCallBack;
import com.solrano.message.lexunframeservice.control.MsgCallbackControler;
import com.solrano.message.lexunframeservice.control.MsgConnectInterface;
import com.solrano.message.lexunframeservice.control.MsgConstants;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.sjgsparts.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * The static instance is set in onCreate and cleared in onDestroy, so getInstance() returns null
 * whenever no service object is live. Most mutable fields below are read and written by several
 * worker threads and binder threads without locking.
 */
public class CSolranoCommService extends Service {
	private static final String TAG = CSolranoCommService.class.getSimpleName();
	public static final String Msg_Service_Action_Name = "com.solrano.publicmsg.service.action";
	/**
	 * Holds the live service between onCreate and onDestroy; getInstance() returns it.
	 */
	private static CSolranoCommService instance;
	/**
	 * Time of the last socket traffic in either direction. SendThread and RecevieThread refresh
	 * it, and PlusThread sends a heartbeat only once it is more than plustimesleepSecond seconds
	 * old.
	 */
	private static Long plusTime = 0L;
	private static Long checkTime = 0L;
	public static boolean isRunning = false;
	public String TimeStrRecieve;
	public String TimeStrSend;
	/**
	 * The sid of the app whose user is current; getCurrentSid reports it, and logout resets it to
	 * 0.
	 */
	public int _sid;
	public RecevieThread rThread = null;
	public SendThread sThread = null;
	public PlusThread pThread = null;
	public CheckThread cThread = null;
	public Socket socket;
	private Handler mHandler;
	private Context mContext;
	public final String LoginKey = "login_id";
	/**
	 * The current user id; -1 means no user. connectSocket and sendPlusPack do nothing for ids
	 * below 10000, so -1 and any small id keep the socket closed.
	 */
	public int _userid = -1;
	private final int MaxReturnSecond = 5;
	/**
	 * Send time of the last non-feedback line still awaiting any reply; 0 means nothing is
	 * outstanding. RecevieThread clears it on every received line, and CheckThread compares it
	 * against the reply timeout.
	 */
	private Long waitSendTime = 0L;
	/**
	 * SendThread pauses sleepSecond * 50 ms between writes, that is 2 * 50 = 100 ms.
	 */
	private final int sleepSecond = 2;
	/**
	 * The heartbeat idle limit in seconds: 4 * 60 = 240 s.
	 */
	private int plustimesleepSecond = 4 * 60;
	private int ErrorTimes = 0;
	private MessageQueue mQueue;
	/**
	 * Set once a real message has been written and stored in DBQueue. While it is true, PlusThread
	 * wakes every 3 s instead of 150 s and retry_sendmsg resends the stored rows. It is cleared
	 * when DBQueue returns no rows.
	 */
	private Boolean retryflag = false;
	/**
	 * Network states held in mNetWorkState. The initial 0 (NetWorkUnkown) is neither unavailable
	 * nor mobile/wifi: threads do not park on it, but connectSocket makes no attempt in that
	 * state.
	 */
	public final int NetWorkUnavailable = -1;
	public final int NetWorkMobile = 2;
	public final int NetWorkWifi = 3;
	public final int NetWorkUnkown = 0;
	private int mNetWorkState = 0;
	/**
	 * Loop guards for the worker threads. The notify* helpers reset them to false, and
	 * stopserverice sets them to true.
	 */
	public boolean isReceiveThreadStop = false;
	public boolean isSendThreadStop = false;
	public boolean isPlusThreadStop = false;
	/**
	 * Means the socket was opened and has not since been judged dead by a read or write error, a
	 * reply timeout or a network change. The threads check it in addition to the socket's own
	 * state.
	 */
	public boolean isSocketConnected = false;
	private PowerManager.WakeLock wakeLock = null;
	private WifiManager.WifiLock mWifiLock = null;
	private WifiManager mWifiManager;
	public boolean Conntecting = false;
	private Long sendLocTime = 0L;
	/**
	 * The location upload period in seconds: 3600 * 6 = 21600, six hours.
	 */
	private int sendLocInterval = 3600 * 6;
	/**
	 * Counts connect failures in a row. It is reset on success, and from
	 * default_connect_fail_max_time onward connectSocket drops the cached server address.
	 */
	private int mErrorCount = 0;
	private CMessage mCMessage = null;
	private ChatroomAdo chatroomAdo = null;
	private FriMessage mFriMessage = null;
	private MsgCallbackControler msgCallbackControler;
	private CDispatch mCDispatch = null;
	private MessageNotifyManager mMessageNotifyManager = null;
	private MsgServiceConnectImpl msgServiceConnectImpl = new MsgServiceConnectImpl();
	private final SendMsgOnTimeHandler sendMsgOnTimeHandler = new SendMsgOnTimeHandler();
	private boolean isStopTimer = false;
	/**
	 * The topic poll period: 5 * 60 * 1000 = 300000 ms.
	 */
	private final long upadatAppMstTime = 5 * 60 * 1000;
	private final int sendMsgHandlerWhat = 888;
	/**
	 * Package name mapped to the reply notice count last notified. AppMsgThread raises a
	 * notification only when the server count differs from this value.
	 */
	private Map<String, Integer> replyMsgCountMap = new HashMap<String, Integer>();
	private MessageLocation userLocation;
	private MessageLocation lastLocation;
	/**
	 * Starts at 0, so on the very first connect the elapsed time exceeds max_change_ip_time and
	 * the server address is fetched afresh.
	 */
	private long lastConnectSocketOkTime = 0;
	private final int default_connect_fail_max_time = 3;
	/**
	 * 12 hours in ms: 1000 * 60 * 60 * 12 = 43,200,000.
	 */
	private final long max_change_ip_time = 1000 * 60 * 60 * 12;

	/**
	 * Synchronized so the receiver, binder and worker threads set the state one at a time. Only a
	 * switch to mobile or wifi wakes PlusThread, so it can reconnect at once instead of finishing
	 * its 3 s or 150 s wait.
	 */
	public synchronized void changeNetWorkState(int state) {
		mNetWorkState = state;
		if (mNetWorkState == NetWorkMobile || mNetWorkState == NetWorkWifi)
			notifyPlusThead();
	}

	public CMessage getmCMessage() {
		return mCMessage;
	}

	public void setmCMessage(CMessage mCMessage) {
		this.mCMessage = mCMessage;
	}

	@Override
	public void onCreate() {
		try {
			Log.i(TAG, "onCreate");
			CSolranoCommService.instance = this;
			mContext = this.getApplicationContext();
			// Below API level 18 the service is moved to the foreground with a bare notification.
			if (Build.VERSION.SDK_INT < 18) {
				setForedPross();
			}
			initNetWrokState(mContext);
			mCDispatch = CDispatch.getInstance();
			isRunning = true;
			msgCallbackControler = MsgCallbackControler.getInstance(mContext);
			// Each location fix is copied into userLocation as strings. PlusThread uploads it only
			// after longitude has become non-empty.
			CLocation.getInstance(mContext).addCallback(new CLocation.ILocationCallback() {
				
				@Override
				public void callbackPoi(BDLocation arg0) {
				}
				
				@Override
				public void callback(BDLocation goc) {
					if (goc != null) {
						userLocation.latitude = ""+goc.getLatitude();
						userLocation.longitude = ""+goc.getLongitude();
						userLocation.radius = ""+ goc.getRadius();
						userLocation.addr = goc.getAddrStr();
						userLocation.city = goc.getCity();
						userLocation.district = goc.getDistrict();
						userLocation.province = goc.getProvince();
						userLocation.userid = "" + _userid;
					}
				}
			});
			userLocation = new MessageLocation();
			lastLocation = new MessageLocation();
			mHandler = new Handler();
			// All worker threads are daemons, so they never keep the process alive by themselves.
			// Each parks itself on its first pass until the socket is up.
			rThread = new RecevieThread();
			rThread.setDaemon(true);
			rThread.start();
			sThread = new SendThread();
			sThread.setDaemon(true);
			sThread.start();
			Log.d("hwd", "sThread = new SendThread();");
			// MessageQueue is handed sThread, so it is built only after SendThread exists.
			// SendThread skips its queue step while mQueue is still null.
			mQueue = new MessageQueue(sThread);
			Log.d("hwd", "mQueue = new MessageQueue(sThread);");
			pThread = new PlusThread();
			pThread.setDaemon(true);
			pThread.start();
			cThread = new CheckThread();
			cThread.setDaemon(true);
			cThread.start();
			mCMessage = CMessage.getInstance(mContext);
			chatroomAdo = ChatroomAdo.getInstance(mContext);
			mFriMessage = FriMessage.getInstance(mContext);
			UploadManager.getInstance(mContext);
			// The first topic poll runs 20 s from now; later polls run every upadatAppMstTime.
			startTimer();
			try {
				// Listens for connectivity changes, which force a reconnect, and for screen-on,
				// which wakes PlusThread. A failed registration is only logged and does not abort
				// onCreate.
				IntentFilter mFilter = new IntentFilter();
				mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				mFilter.addAction(Intent.ACTION_SCREEN_ON);
				registerReceiver(mReceiver, mFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMessageNotifyManager = MessageNotifyManager.getInstance(mContext);
			// The notify manager starts with -1 because no user is known yet; storeAppInfo and
			// updateUserbean update it later.
			mMessageNotifyManager.setmUerId(_userid);
			plusTime = System.currentTimeMillis();
			checkTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts an empty ongoing notification, which cannot be cleared, under id 1 and calls
	 * startForeground with it. Any failure is only printed.
	 */
	@SuppressWarnings("deprecation")
	private void setForedPross() {
		try {
			Notification notification = new Notification();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
			startForeground(1, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on PlusThread and blocks there while it connects. After a successful connect it queues
	 * the handshake lines and wakes the receive and send threads; every failure raises mErrorCount
	 * and leaves isSocketConnected false.
	 */
	private void connectSocket() {
		if (isSocketConnected || _userid < 10000)
			return;
		LogUtilSocket.writeLog("connectSocket:连接服务器");
		// The network state is re-read first, because the branches below depend on it and the last
		// broadcast may be stale.
		initNetWrokState(mContext);
		try {
			LogUtilSocket.writeLog("connectSocket:连接服务器，关闭原来的socket");
			// Closing sets socket to null, and a new connection is attempted only when socket ==
			// null.
			closeSocket();
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.writeLog(TAG + ".connectSocket error2:" + ex.toString());
		}
		// While the network is unavailable no attempt is made and mErrorCount is left unchanged.
		if (mNetWorkState == NetWorkUnavailable) {
			Log.d("connectsocket", "network is unavailable");
			LogUtilSocket.writeLog("connectSocket:连接服务器，NetWorkUnavailable,网络不存在，不连接");
		} else if (socket == null
				&& (mNetWorkState == NetWorkMobile || mNetWorkState == NetWorkWifi)) {
			// If UserBean has no lxt yet, it is filled from the stored current MessageUser, but
			// only when that user's id equals _userid. Any error in this lookup is ignored.
			if (TextUtils.isEmpty(UserBean.lxt) && _userid > 0) {
				try {
					MessageUser mu = MsgServiceControl.getInstance(mContext).getCurrentMsgUser();
					if (mu != null && !TextUtils.isEmpty(mu.lxt)&& _userid == mu.userid) {
						UserBean.userid = mu.userid;
						UserBean.lxt = mu.lxt;
					}
				} catch (Exception e) {
				}
			}
			// Too many failures or a long-lived address: fetch the server address again
			if (mErrorCount >= default_connect_fail_max_time
					|| System.currentTimeMillis() - lastConnectSocketOkTime > max_change_ip_time) {
				// Example: after the third failed attempt mErrorCount is 3, so the SocketConnect
				// singleton is dropped and getInstance below builds it afresh.
				SocketConnect.emptyInstance();
			}
			SocketConnect scBean = SocketConnect.getInstance(mContext);
			try {
				LogUtilSocket.writeLog("connectSocket:连接服务器，正连接...");
				try {
					// UnknownHostException, IOException and AssertionError each count one failure
					// and return with socket still null.
					socket = new Socket(scBean.getIp(), scBean.getPort());
				} catch (UnknownHostException e) {
					mErrorCount++;
					isSocketConnected = false;
					e.printStackTrace();
					return;
				} catch (IOException e) {
					mErrorCount++;
					isSocketConnected = false;
					e.printStackTrace();
					return;
				} catch (AssertionError e) {
					mErrorCount++;
					isSocketConnected = false;
					return;
				}
				LogUtilSocket.writeLog("connectSocket:连接服务器，连接完成...");
				if (this.socket != null) {
					// Keepalive lets the OS probe an idle link, and TcpNoDelay stops small lines
					// such as the heartbeat from being held back for batching.
					this.socket.setKeepAlive(true);
					this.socket.setTcpNoDelay(true);
					isSocketConnected = true;
					mErrorCount = 0;
					lastConnectSocketOkTime = System.currentTimeMillis();

					LogUtilSocket.writeLog("connectSocket:连接服务器，连接成功");
					// A one-character heartbeat is queued first and the PLUS handshake one second
					// later. Both are written once SendThread is woken, and the receive thread is
					// woken too so it starts reading the new socket.
					sendSmallPlus();
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
					sendPlusPack();
					notifyReceiveThead();
					notifySendThead();
					Log.d("plusthread", "connect success!! 连接上服务器 = "
							+ isSocketConnected);
					LogUtilSocket.writeLog("connectSocket:连接服务器，连接成功ok");
				}

			} catch (Exception ex) {
				// Any other exception in the setup, such as one from setKeepAlive, also counts as
				// a failure.
				mErrorCount++;
				isSocketConnected = false;
				LogUtilSocket.writeLog("connectSocket:连接服务器错误，失败isSocketConnected = false"
						+ ex.toString());
				ex.printStackTrace();
				Log.d("plusthread", "connect failed!! isSocketConnected = "
						+ isSocketConnected);
				LogUtil.writeLog(TAG + ".connectSocket error1:" + ex.toString());
			}
		}

	}

	/**
	 * Builds a SocketMessage with cmd PLUS whose jsonmessage is itself a serialized MessagePlus,
	 * then serializes the whole object, so the inner JSON travels as a string field. It runs after
	 * each connect and whenever the server sends requestshake, and does nothing when the user id
	 * is below 10000.
	 */
	private void sendPlusPack() {
		if (_userid>=10000) {
			MessagePlus plus = new MessagePlus();
			plus.message = "plus";
			SocketMessage socketMessage = new SocketMessage();
			socketMessage.cmd = "PLUS";
			socketMessage.userid = _userid;
			socketMessage.jsonmessage = JsonUtil.serialiseFromGson(plus);
			String msg = JsonUtil.serialiseFromGson(socketMessage);
			mQueue.sendMessage(msg);
			System.out.println("hjx-发送握手包-uid:"+_userid);
		}
	}

	/**
	 * Queues the single line "a". At 1 character it is below SendThread's 10-character storage
	 * limit, so it is never stored in DBQueue. It is not a feedback, though, so it still sets
	 * waitSendTime and wakes CheckThread, which means the server must answer it within the
	 * timeout.
	 */
	private void sendSmallPlus() {

		mQueue.sendMessage("a");

	}

	/**
	 * Writes the app's usage fields through DBMsgAppBean, and only when a package name is present.
	 * Errors are printed and swallowed.
	 */
	private synchronized void setCurrentUsingApp(MsgAppBean msgAppBean) {
		try {
			if (msgAppBean != null
					&& !TextUtils.isEmpty(msgAppBean.apppackagename)) {
				DBMsgAppBean db = new DBMsgAppBean(mContext);
				db.updateMsgAppBeanSome(msgAppBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shutdown order: callbacks are finished first, then the socket is closed and the threads are
	 * stopped, then the notify manager is released and the poll timer cancelled.
	 */
	@Override
	public void onDestroy() {
		MsgCallbackControler.getInstance(mContext).finishAllCallBack();
		stopserverice();
		if (mMessageNotifyManager != null) {
			mMessageNotifyManager.release();
		}
		isRunning = false;
		CSolranoCommService.instance = null;
		stopTimer();
		System.out.println("销毁服务：" + getClass().getSimpleName() + "--");
	}

	/**
	 * Shuts down input and output before closing, so a readLine blocked in RecevieThread returns.
	 * Each thread's stop flag is set and the thread interrupted, which ends a wait() or sleep() so
	 * the loop can see the flag.
	 */
	public void stopserverice() {
		Log.i(TAG, "onDestroy");
		hideNotification();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mReceiver);
		LogUtilSocket.writeLog("stopserverice：停止服务！！！！！！！！！！！！！！");
		try {
			if (this.socket != null) {
				try {
					this.socket.shutdownInput();
					this.socket.shutdownOutput();
					closeSocket();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (rThread != null) {
				try {
					isReceiveThreadStop = true;
					rThread.interrupt();
				} catch (Exception e) {
				}
			}
			if (pThread != null) {
				try {
					isPlusThreadStop = true;
					pThread.interrupt();
				} catch (Exception e) {
				}
			}

			if (sThread != null) {
				try {
					isSendThreadStop = true;
					sThread.interrupt();
				} catch (Exception e) {
				}
			}
			// CheckThread loops on isPlusThreadStop as well, so this flag stops both PlusThread
			// and CheckThread.
			if (cThread != null) {
				try {
					isPlusThreadStop = true;
					cThread.interrupt();
				} catch (Exception e) {
				}
			}
			LogUtilSocket.writeLog("stop serverice");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog(TAG + ".onDestroy error2:" + e.toString());
		}
	}

	/**
	 * The default Service.onStartCommand calls this deprecated method, so it runs on every start
	 * request. It records the starting app and re-arms the poll timer.
	 */
	@Override
	public void onStart(Intent intent, int startid) {
		try {
			Log.i(TAG, "onStart");
			storeAppInfo(intent);
			startTimer();
			System.out.println("ontart-uid:"+_userid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * notify() must hold the thread object's monitor, the same one its run loop waits on with
	 * synchronized (this). Clearing the stop flag afterwards keeps the loop condition true after a
	 * reconnect.
	 */
	protected void notifyReceiveThead() {
		if (rThread != null) {
			Log.d("receiveThread", "唤醒receiveThread");
			synchronized (rThread) {
				rThread.notify();
			}
		}
		isReceiveThreadStop = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent, which storeAppInfo ignores.
		return START_STICKY;
	}

	protected void notifySendThead() {
		if (sThread != null) {
			Log.d("SendThread", "唤醒SendThread");
			synchronized (sThread) {
				sThread.notify();
			}
		}
		isSendThreadStop = false;
	}

	protected void notifyPlusThead() {
		if (pThread != null) {
			Log.d("plusThread", "唤醒plusThread");
			LogUtilSocket.writeLog("notifyPlusThead,唤醒plusThread");
			synchronized (pThread) {
				pThread.notify();
			}
		}
		isPlusThreadStop = false;
	}

	/**
	 * Also clears isPlusThreadStop, the flag that CheckThread loops on.
	 */
	protected void notifyCheckThead() {
		if (cThread != null) {
			Log.d("CheckThead", "唤醒CheckThead");
			LogUtilSocket.writeLog("notifyCheckThead,唤醒CheckThead");
			synchronized (cThread) {
				cThread.notify();
			}
		}
		isPlusThreadStop = false;
	}

	/**
	 * Checks only the local socket object: it must exist, be not closed and have been connected. A
	 * connection lost on the far side is detected instead by read and write errors or by the
	 * CheckThread timeout.
	 */
	public boolean isSocketOk() {
		try {
			if (this.socket != null) {
				synchronized (this.socket) {
					if (this.socket != null && !this.socket.isClosed()
							&& this.socket.isConnected()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Locks on the socket so isSocketOk never sees a half-closed object. After this, socket is
	 * null and isSocketOk returns false.
	 */
	private void closeSocket() throws IOException {
		if (this.socket != null) {
			synchronized (this.socket) {
				if (this.socket != null) {
					this.socket.close();
				}
				this.socket = null;
			}
		}
	}

	/**
	 * Acknowledges a received message by its pkid. Because the line contains "feedback",
	 * SendThread neither stores it for retry nor waits for a reply to it.
	 */
	public void sendFeedback(SocketMessage sm) {
		String _feedback = "{\"cmd\":\"feedback\",\"pkid\":\"" + sm.pkid + "\"}";
		mQueue.sendMessage(_feedback);
	}

	public String getSystemTime() {
		Time t = new Time();
		t.setToNow();
		return t.toString();
	}

	/**
	 * Empties the whole pending queue and reports each line to CDispatch as a failed send.
	 * SendThread calls it when the network is unavailable or stays marked disconnected.
	 */
	public void notifyMessageSendError() {
		Queue<String> queue = this.mQueue.mQueue;
		if (!queue.isEmpty()) {
			while (queue.size() > 0) {
				String msg = queue.poll();
				mCDispatch.notifyMessageSendError(msg);
			}
			return;
		}
	}

	/**
	 * Runs on PlusThread after every connected pass. It resends the rows that DBQueue.getList(15)
	 * returns and bumps each row's retry count.
	 */
	private void retry_sendmsg() {
		if (retryflag) {
			DBQueue db = new DBQueue(mContext);
			List<QueueBean> list = db.getList(15);
			if (list == null || list.size() == 0) {
				retryflag = false;
				return;
			}
			QueueBean z;
			int maxretry = 0;
			for (int i = 0; i < list.size(); i++) {
				z = list.get(i);
				if (maxretry < z.retry)
					maxretry = z.retry;
				mQueue.sendMessage(z.msg);
				db.updateRetry(z.pkid);
				Log.d("retry", z.msg);
			}
			// Example: if the highest retry count is 3, nothing more happens. At 5 or 10 the
			// connection is marked dead, and PlusThread reconnects on its next pass, at most 3 s
			// later while retries are pending.
			if (maxretry % 5 == 0) {
				isSocketConnected = false;
				LogUtilSocket
						.writeLog("SendThread:有部分手机socket连上 消息发不出 重试5次还不行就重连 ,等待重新连接后再启动 isSocketConnected = false");
			}
		}
	}

	public void setPlusTime() {

	}

	/**
	 * Sends queued lines one at a time. Before each send it checks that the network and socket are
	 * usable, and it parks whenever they are not or the queue is empty.
	 */
	public class SendThread extends Thread {

		@Override
		public void run() {
			while (!isSendThreadStop) {
				String msg = "";
				try {
					// When there is no usable socket or no network, the thread fails all queued
					// lines if the network is down, wakes PlusThread to reconnect, and parks until
					// connectSocket calls notifySendThead.
					if (!isSocketOk() || mNetWorkState == NetWorkUnavailable) {
						Log.d("SendThread", "没有连接上服务器，SendThread休眠 ");
						LogUtilSocket
								.writeLog("SendThread:没有连接上服务器，SendThread休眠");
						if (mNetWorkState == NetWorkUnavailable) {
							notifyMessageSendError();
						}
						notifyPlusThead();
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException e) {
							}
						}
						continue;
					} else if (isSocketConnected == false) {
						Thread.sleep(3000);
						if (!isSocketConnected)
							notifyMessageSendError();
						Log.d("SendThread", "没有连接上服务器，SendThread休眠2 ");
						LogUtilSocket
								.writeLog("SendThread:没有连接上服务器，SendThread休眠2");
						notifyPlusThead();
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException e) {
							}
						}
					}
					if (mQueue == null)
						continue;
					// The queue is read directly through MessageQueue's mQueue field.
					Queue<String> queue = mQueue.mQueue;
					if (queue.isEmpty()) {
						Log.d("SendThread", "没有要发送的消息，SendThread休眠 ");
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException e) {
							}
						}
						continue;
					}
					try {
						// Each message is written as one line ending in CRLF and flushed at once
						// through a fresh writer on the socket's output stream.
						msg = queue.poll();
						LogUtil.writeLog("SendThread aa:" + msg);
						OutputStreamWriter osw = new OutputStreamWriter(
								socket.getOutputStream());
						BufferedWriter writer = new BufferedWriter(osw);
						writer.write(msg + "\r\n");
						writer.flush();
						LogUtilSocket.writeLog("SendThread:发送消息:" + msg);
						// Any write postpones the next heartbeat, because plusTime measures idle
						// time.
						plusTime = System.currentTimeMillis();
						// Anything but a feedback expects a reply; CheckThread watches for the timeout
						if (!msg.contains("\"feedback\""))
							waitSendTime = System.currentTimeMillis();
						if (!msg.contains("\"feedback\"")) {
							notifyCheckThead();
						}
						// Example: the heartbeat "a" (1 character) and feedback lines are skipped.
						// A longer JSON message is stored in DBQueue until a feedback line with
						// its pkid deletes the row, and retryflag makes PlusThread resend it until
						// then.
						if (msg.length() > 10 && !msg.contains("\"feedback\"")) {
							DBQueue q = new DBQueue(mContext);
							q.addOne(msg);
							mCDispatch.notifyMessageSend(msg);
							retryflag = true;
						}
						LogUtil.writeLog("SendThread:" + msg);
						Log.d("lx", "发送消息：" + msg);
					} catch (Exception ex) {
						// A failed write marks the socket dead, reports the message if it was a
						// real one, and sets the network to unavailable. The threads then park
						// until a connectivity broadcast or initNetWrokState sets mobile or wifi
						// again.
						isSocketConnected = false;
						LogUtilSocket.writeLog("SendThread:发送数据错误001:"
								+ ex.toString() + " set isSocketConnected = false ");
						LogUtil.writeLog("SendThread error1:"
								+ ex.toString());
						ex.printStackTrace();
						if (msg.length() > 10 && !msg.contains("\"feedback\"")) {
							mCDispatch.notifyMessageSendError(msg);
						}
						changeNetWorkState(NetWorkUnavailable);
					}
				} catch (Exception e) {
					LogUtilSocket.writeLog("SendThread:发送数据过程中发生异常:"
							+ e.toString()
							+ ",SendThread休眠 ,等待重新连接后再启动 isSocketConnected = false");
					isSocketConnected = false;
					LogUtil.writeLog("SendThread error2:" + e.toString());
					// For errors outside the write itself, msg may still be "", and that empty
					// string is what gets reported. The thread parks until it is woken again.
					mCDispatch.notifyMessageSendError(msg);
					Log.d(
							"SendThread",
							"发送数据过程中发生异常:" + e.toString()
									+ ",SendThread休眠 ,等待重新连接后再启动");
					synchronized (this) {
						try {
							wait();
						} catch (InterruptedException ex) {
						}
					}
					continue;
				}
				try {
					// Paces consecutive writes 100 ms apart.
					Thread.sleep(sleepSecond * 50);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reads server lines and routes each by its cmd field. Between connections it parks through
	 * three separate checks, and notifyReceiveThead after a connect wakes it.
	 */
	public class RecevieThread extends Thread {

		@Override
		public void run() {
			while (!isReceiveThreadStop) {
				try {
					if (mNetWorkState == NetWorkUnavailable) {
						Log.d("RecevieThread", "网络不可用，RecevieThread休眠");
						LogUtilSocket
								.writeLog("RecevieThread:网络不可用，RecevieThread休眠");
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException ex) {
							}
						}
						continue;

					}
					if (!isSocketOk()) {
						Log.d("RecevieThread", "没有连接上服务器，RecevieThread休眠");
						LogUtilSocket
								.writeLog("RecevieThread:没有连接上服务器，RecevieThread休眠");
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException ex) {
							}
						}
						continue;
					}

					if (!isSocketConnected) {
						Log.d("RecevieThread",
								"没有连接上服务器，RecevieThread休眠 isSocketConnected");
						LogUtilSocket
								.writeLog("RecevieThread:没有连接上服务器，RecevieThread休眠 isSocketConnected");
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException ex) {
							}
						}
						continue;
					}

					Thread.sleep(100);
					TimeStrRecieve = "recevie:" + getSystemTime();
					if (socket == null)
						continue;
					InputStream in = null;
					// ErrorTimes is reset for each new read session.
					ErrorTimes = 0;
					try {
						in = socket.getInputStream();
						BufferedReader inbuf = new BufferedReader(
								new InputStreamReader(in));

						// Reads until readLine returns null (stream ended) or throws. The finally
						// block below then closes the input stream, which in Java also closes the
						// socket, so the next pass finds isSocketOk false and parks until a
						// reconnect.
						while (!isReceiveThreadStop) {
							try {
								String content = inbuf.readLine();
								Log.d("lx", "00收到消息：" + content);
								if (content != null) {
									// Any line counts as a reply: it clears the pending-reply mark
									// that CheckThread watches and postpones the heartbeat.
									waitSendTime = 0l;
									plusTime = System.currentTimeMillis();
									LogUtilSocket.writeLog("RecevieThread:到消息："
											+ content);
									// Short heartbeat replies carry no message
									if (content.length() < 5
											&& content.contains("b")) {
										continue;
									}
									SocketMessage sm = JsonUtil
											.deserialiseFromGson(content,
													SocketMessage.class);
									if (sm != null) {
										// A feedback line deletes the matching DBQueue row so it
										// is not retried, and requestshake answers with a fresh
										// PLUS handshake. Every other message is passed to
										// CDispatch and then acknowledged with a feedback carrying
										// its pkid.
										String cmd = sm.cmd.toLowerCase();
										if ("feedback".equals(cmd)) {
											DBQueue q = new DBQueue(mContext);
											q.delOne(sm.pkid);
											continue;
										} else if ("requestshake"
												.equals(cmd)) {
											sendPlusPack();
											continue;
										}
										mCDispatch.notifyMessageReceive(content);
										sendFeedback(sm);
									}
								} else {
									break;
								}
							} catch (IOException ex) {
								isSocketConnected = false;
								LogUtilSocket
										.writeLog("RecevieThread:接收数据错误，isSocketConnected = false"
												+ ex.toString());
								ex.printStackTrace();
								LogUtil.writeLog("RecevieThread error1:"
										+ ex.toString());
								break;
							} catch (Exception ex) {
								isSocketConnected = false;
								ex.printStackTrace();
								break;
							}
						}

					} catch (Exception ex) {
						// If getting the stream fails, the connection is marked dead and the
						// thread parks until notifyReceiveThead.
						isSocketConnected = false;
						LogUtilSocket
								.writeLog("RecevieThread:从服务器接收消息错误，RecevieThread休眠 ，等待重连后再启动本线程 isSocketConnected = false"
										+ ex.toString());
						ex.printStackTrace();
						Log.d("plusthread",
								"RecevieThread111 set isSocketConnected = false;"
										+ ex.toString() + "{}}|||"
										+ ex.getMessage());
						LogUtil.writeLog("RecevieThread error1:"
								+ ex.toString());
						Log.d("RecevieThread", "从服务器接收消息错误，RecevieThread休眠 ，等待重连后再启动本线程");
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException ex1) {
							}
						}

					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (InterruptedException exx) {
					isSocketConnected = false;
					LogUtilSocket
							.writeLog("RecevieThread:InterruptedException从服务器接收消息错误，RecevieThread休眠 ，等待重连后再启动本线程 isSocketConnected = false"
									+ exx.toString());
					exx.printStackTrace();
					LogUtil.writeLog("RecevieThread error2:"
							+ exx.toString());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Keeps the connection alive. Each pass waits, reconnects if the socket or flag says it is
	 * down, sends a heartbeat or location when due, and retries unacknowledged messages.
	 */
	public class PlusThread extends Thread {

		@Override
		public void run() {
			while (!isPlusThreadStop) {
				try {
					// With no network the thread parks until changeNetWorkState or another
					// notifyPlusThead wakes it, then re-reads the real state before looping.
					if (mNetWorkState == NetWorkUnavailable) {
						Log.d("PlusThread", "网络不可用,plusthread wait");
						LogUtilSocket
								.writeLog("PlusThread:网络不可用,plusthread wait");
						synchronized (this) {
							try {
								wait();
							} catch (Exception e) {
							}
						}
						initNetWrokState(mContext);
						continue;
					}
					try {
						int _sleep;
						// Example: with unacknowledged messages the thread waits 3000 ms,
						// otherwise 150000 ms (150 s). notifyPlusThead ends either wait early.
						if (retryflag) {
							_sleep = 3000;
						} else {
							_sleep = 150000;
						}
						Log.d("plusthread", "retryflag=" + (retryflag));
						Log.d("plusthread", "睡眠" + _sleep / 1000 + "秒");
						synchronized (this) {
							this.wait(_sleep);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.d("plusthread", "...:" + plustimesleepSecond);
					if (!isSocketOk()) {
						Log.d("plusthread", "plusthread disconnect socket");
						isSocketConnected = false;
						LogUtilSocket
								.writeLog("PlusThread:1:socket == null || socket.isClosed() || !socket.isConnected(),没有连接上服务器");
					}
					// connectSocket does nothing when the user id is below 10000, so without a
					// user this loop just keeps waiting.
					if (!isSocketConnected) {
						connectSocket();
					}
					// A failed connect skips the heartbeat and the retry step for this pass.
					if (!isSocketConnected) {
						LogUtilSocket.writeLog("PlusThread:1:连接服务器失败");
						continue;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (isSocketConnected) {
					// Example: with traffic last at t=0 and 150 s waits, the pass at 150 s sends
					// nothing (150 < 240), and the pass at 300 s sends "a" and resets plusTime.
					if ((System.currentTimeMillis() - plusTime) > plustimesleepSecond * 1000) {
						sendSmallPlus();
						Log.d("plusthread", "发送心跳包");
						LogUtilSocket
								.writeLog("PlusThread:1:连接服务器成功,发送心跳包");
						plusTime = System.currentTimeMillis();
					}
					// The location is uploaded at most every 21600 s, and only once a fix has
					// filled in longitude.
					if((System.currentTimeMillis() - sendLocTime)>(sendLocInterval*1000)&&userLocation!=null&&!userLocation.longitude.equals("")){
						sendLocation();
						sendLocTime = System.currentTimeMillis();
					}
				}
				retry_sendmsg();
			}
		}
	}


	/**
	 * Mobile is checked before wifi, so when both report available the state becomes mobile. If
	 * there is an active network but neither type is available, the state is left unchanged; an
	 * exception sets NetWorkUnkown.
	 */
	public void initNetWrokState(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info == null) {
					changeNetWorkState(NetWorkUnavailable);
				} else {
					NetworkInfo mMobileNetInfo = cm
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (mMobileNetInfo != null && mMobileNetInfo.isAvailable()) {
						changeNetWorkState(NetWorkMobile);
					} else {
						NetworkInfo mWifiNetInfo = cm
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if (mWifiNetInfo != null && mWifiNetInfo.isAvailable()) {
							changeNetWorkState(NetWorkWifi);
						}
					}
				}
			}
		} catch (Exception e) {
			changeNetWorkState(NetWorkUnkown);
			LogUtil.writeLog(TAG + ".initNetWrokState error:" + e.toString());
		}
	}

	/**
	 * Acquires a partial wake lock only once; the lock is released and nulled in releaseWakeLock.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, this.getClass()
					.getCanonicalName());
			wakeLock.acquire();
			wakeLock.setReferenceCounted(false);
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	public void createWifiLock(String lockName) {
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mWifiLock = mWifiManager.createWifiLock(lockName);
	}

	/**
	 * Creates the lock on first use. It is made non-reference-counted after acquiring, so a single
	 * release frees it.
	 */
	public void AcquireWifiLock() {
		if (mWifiLock == null) {
			createWifiLock("BaseWifiLock");
		}
		mWifiLock.acquire();
		mWifiLock.setReferenceCounted(false);
	}

	public void releaseWifiLock() {
		if (mWifiLock != null && mWifiLock.isHeld()) {
			mWifiLock.release();
		}
	}
	/**
	 * Any connectivity change first marks the socket dead so PlusThread reconnects over the new
	 * route. Unlike initNetWrokState, wifi is checked here before mobile.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d("mark", "网络状态已经改变");
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					isSocketConnected = false;
					LogUtilSocket
							.writeLog("BroadcastReceiver 网络改变 需要断掉连接，设置isSocketConnected = false");
					NetworkInfo info = cm.getActiveNetworkInfo();
					if (info == null) {
						changeNetWorkState(NetWorkUnavailable);
					} else {
						NetworkInfo mWifiNetInfo = cm
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if (mWifiNetInfo != null
								&& mWifiNetInfo.isAvailable()) {
							changeNetWorkState(NetWorkWifi);
						} else {
							NetworkInfo mMobileNetInfo = cm
									.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
							if (mMobileNetInfo != null
									&& mMobileNetInfo.isAvailable()) {
								changeNetWorkState(NetWorkMobile);
							}
						}
					}
				}
			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
				Log.d("tools", "屏幕开启");
				notifyPlusThead();
				sendSmallPlus();
			}
		}

	};

	/**
	 * Watches for replies. It parks while nothing is outstanding; once woken by a send, it checks
	 * every second whether the reply timeout has passed.
	 */
	public class CheckThread extends Thread {

		@Override
		public void run() {
			int returntime = 15;
			while (!isPlusThreadStop) {
				try {
					if (mNetWorkState == NetWorkUnavailable) {
						LogUtilSocket
								.writeLog("CheckThread:发送数据过程中发生异常网络不可用,CheckThread wait");
						Log.d("CheckThread", "网络不可用,CheckThread wait");
						synchronized (this) {
							try {
								Log.d("hwd", "CheckThread is wait11111111111111");
								this.wait();
							} catch (InterruptedException ex) {
								LogUtilSocket
										.writeLog("CheckThread:2:" + ex.toString());
							}
						}
					}
					// A send resets waitSendTime and calls notifyCheckThead, which ends this wait.
					if (waitSendTime == 0) {
						Log.d("hwd", "CheckThread is wait12222222222");
						synchronized (this) {
							try {
								this.wait();
							} catch (InterruptedException ex) {
								LogUtilSocket
										.writeLog("CheckThread:3:" + ex.toString());
							}
						}
					}
					Thread.sleep(1000);
					Log.d("hwd", "CheckThread is run");
					// Allowed reply time depends on whether one of our apps is in front
					if (isRunningForeground(mContext)) {
						returntime = 5;
						Log.d("hwd", "前台运行" + returntime);
					} else {
						returntime = 15;
						Log.d("hwd", "后台运行" + returntime);
					}
					if ((System.currentTimeMillis() - waitSendTime) > (returntime * 1000)
							&& waitSendTime != 0) {
						isSocketConnected = false;
						waitSendTime = 0l;
						notifyPlusThead();
						LogUtilSocket
								.writeLog("CheckThread:发送数据到服务器，服务器没有回应，时间超时"
										+ returntime + "秒，重新连接服务器");
						Log.d("hwd", "CheckThread is wait3333333333");
						synchronized (this) {
							try {
								this.wait();
							} catch (InterruptedException ex) {
								LogUtilSocket
										.writeLog("CheckThread:4:" + ex.toString());
							}
						}
					}
				} catch (Exception ex) {
					LogUtilSocket.writeLog("CheckThread:5:" + ex.toString());
				}
			}
		}
	}

	/**
	 * Every bind gets the same MsgServiceConnectImpl instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("--绑定服务：" + getClass().getSimpleName()
				+ "--msgServiceConnectImpl:" + msgServiceConnectImpl
				+ "-action:" + intent.getAction());
		return msgServiceConnectImpl;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		System.out.println("--解除绑定服务：" + getClass().getSimpleName());
		return super.onUnbind(intent);
	}

	/**
	 * Builds an ongoing notification under NotifyId. Its intent carries the current user id as
	 * LoginId.
	 */
	private void showNotification() {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.massager_logo;

		CharSequence tickerText = "乐讯聊吧";
		Notification notification = new Notification(icon, tickerText,
				System.currentTimeMillis());
		notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;

		CharSequence contentTitle = "乐讯聊吧";
		CharSequence contentText = "";
		Intent notificationIntent = new Intent(
				"com.android.solrano.action.MAIN");
		notificationIntent.putExtra("LoginId", _userid);
		PendingIntent contentItent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(mContext, contentTitle, contentText,
				contentItent);
		notificationManager.notify(NotifyId, notification);
	}

	/**
	 * The id is shared by showNotification and hideNotification, so cancel removes what notify
	 * posted.
	 */
	public final int NotifyId = 888;

	private void hideNotification() {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NotifyId);
	}

	/**
	 * The AIDL binder for client apps. Its methods run on binder threads, so writes such as
	 * _userid here happen at the same time as the worker threads read them.
	 */
	public class MsgServiceConnectImpl extends MsgConnectInterface.Stub {

		@Override
		public String isConnect() {
			return "SUCCESS";
		}

		/**
		 * Calls with userid <= 0 or an empty lxt are ignored. Otherwise the user is stored in the
		 * UserBean statics and as the current MessageUser, and the app is recorded as in use. If
		 * the id differs from _userid, the socket is closed and PlusThread woken, so the server
		 * sees the new id after the reconnect.
		 */
		@Override
		public void updateUserbean(int sid, String packagename, int userid,
				String nick, String lxt, String userface, String userfacesmall)
				throws RemoteException {
			try {
				if (userid > 0 && !TextUtils.isEmpty(lxt)) {
					UserBean.userid = userid;
					UserBean.nick = nick;
					UserBean.lxt = lxt;
					UserBean.userface = userface;
					UserBean.userfacesmall = userfacesmall;
					MsgAppBean msgAppBean = new MsgAppBean();
					msgAppBean.apppackagename = packagename;
					msgAppBean.appsid = sid;
					msgAppBean.applxt = lxt;
					msgAppBean.appuid = userid;
					msgAppBean.appislogin = msgAppBean.judgeIsLogin();
					msgAppBean.isserviceprocess = msgAppBean
							.judgeIsServiceProcess(mContext);
					msgAppBean.isuseing = 1;
					msgAppBean.lastusingtime = System.currentTimeMillis();
					setCurrentUsingApp(msgAppBean);
					MessageUser messageUser = new MessageUser();
					messageUser.mainuserid = userid;
					messageUser.userid = userid;
					messageUser.lxt = lxt;
					messageUser.nick = nick;
					messageUser.userface = userface;
					MsgServiceControl.getInstance(mContext).setCurrentUser(
							messageUser);
					if (_sid != sid) {
						_sid = sid;
					}
					if (userid != _userid) {
						_userid = userid;
						_sid = sid;
						try {
							closeSocket();
						} catch (Exception ex) {
							ex.printStackTrace();
							LogUtil.writeLog(TAG + ".getUserid error:"
									+ ex.toString());
						}
						mMessageNotifyManager.setmUerId(_userid);
						notifyPlusThead();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Marks the app logged out and deletes all stored login users. With _userid back at -1,
		 * PlusThread finds the socket unusable on its next pass, but connectSocket refuses to
		 * reconnect until a new user arrives.
		 */
		@Override
		public void notifyServiceLogout(String apppackagename)
				throws RemoteException {
			try {
				if (!TextUtils.isEmpty(apppackagename)) {
					new DBMsgAppBean(mContext)
							.updateMsgAppBeanLogout(apppackagename);
					new DBMsgLoginUser(mContext).deleteAll(mContext);
					_userid = -1;
					_sid = 0;
					try {
						closeSocket();
					} catch (Exception ex) {
						ex.printStackTrace();
						LogUtil.writeLog(TAG + ".getUserid error:"
								+ ex.toString());
					}
					mMessageNotifyManager.setmUerId(_userid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCurrentUserId() throws RemoteException {
			return _userid;
		}

		@Override
		public int getCurrentSid() throws RemoteException {
			return _sid;
		}

		/**
		 * Null callbacks are ignored.
		 */
		@Override
		public void registerCallback(int appSid, int uid, String lxt,
				String packageName, String appName, IMessageCallBack iCallBack)
				throws RemoteException {
			if (iCallBack != null) {
				MsgCallbackControler.getInstance()
						.registerCallback(appSid, uid, lxt, packageName,
								appName, iCallBack);
			}
		}

		@Override
		public void unregisterCallback(String appPackageName)
				throws RemoteException {
			if (!TextUtils.isEmpty(appPackageName)) {
				MsgCallbackControler.getInstance(mContext).unregisterCallback(
						appPackageName);
			}
		}

		/**
		 * Only type 12 changes the reply count; every other type does nothing.
		 */
		@Override
		public void updateMsgCount(int type, String packagename)
				throws RemoteException {
			if (type == 12) {
				try {
					MessageNotifyManager mnm = MessageNotifyManager
							.getInstance(mContext);
					mnm.updateReplyMsgCount(packagename, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void clearStatusNotifyMsg(int type, int sid)
				throws RemoteException {
			try {
				MessageNotifyManager mnm = MessageNotifyManager
						.getInstance(mContext);
				mnm.clearStatusNotifyMsg(type, sid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void stopMyService() throws RemoteException {
			CSolranoCommService.this.stopSelf();
		}

		@Override
		public void stopUploadCallBack() throws RemoteException {
			UploadManager uploadManager = UploadManager
					.getInstance(getApplicationContext());
			uploadManager.setStopCallBack(true);
		}

		@Override
		public void stopDowndloadCallBack() throws RemoteException {
			DownLoadManger downLoadManger = DownLoadManger
					.getInstance(getApplicationContext());
			downLoadManger.setStopCallBack(true);
		}

		/**
		 * This and the send methods below fall back to CMessage.getInstance when the field has not
		 * been set yet.
		 */
		@Override
		public void sendRead(int userid, int objuserid) throws RemoteException {
			if (mCMessage == null) {
				mCMessage = CMessage.getInstance(mContext);
			}
			mCMessage.sendRead(userid, objuserid);
		}

		@Override
		public void sendMessageagain(String message, String lxt, int receiverid)
				throws RemoteException {
			if (!TextUtils.isEmpty(message)) {
				if (mCMessage == null) {
					mCMessage = CMessage.getInstance(mContext);
				}
				MessageBean messageBean = JsonUtil.deserialiseFromGson(message,
						MessageBean.class);
				mCMessage.sendMessageagain(messageBean, lxt, receiverid);
			}
		}

		@Override
		public long sendMessage(int userid, int receiverid,
				String receivername, String content, String userface,
				String lxt, String userface2, int isgroup) throws RemoteException {
			if (mCMessage == null) {
				mCMessage = CMessage.getInstance(mContext);
			}
			return mCMessage.sendMessage(userid, receiverid, receivername,
					content, userface, lxt, userface2, isgroup);
		}

		/**
		 * Returns 0 when list is empty, cannot be parsed or has no entries; otherwise it returns
		 * what CMessage.sendMessageGroup returns.
		 */
		@Override
		public int sendMessageGroup(int userid, String list, String content,
				String userface, String lxt, String userface2)
				throws RemoteException {
			int tag = 0;
			if (!TextUtils.isEmpty(list)) {
				if (mCMessage == null) {
					mCMessage = CMessage.getInstance(mContext);
				}
				GroupSendListBean groupSendListBean = JsonUtil
						.deserialiseFromGson(list, GroupSendListBean.class);
				if (groupSendListBean != null && groupSendListBean.list != null
						&& groupSendListBean.list.size() > 0) {
					tag = mCMessage.sendMessageGroup(userid,
							groupSendListBean.list, content, userface, lxt,
							userface2);
				}
			}
			return tag;
		}

		@Override
		public boolean sendMessageMedia(String message, String lxt)
				throws RemoteException {
			boolean tag = false;
			if (!TextUtils.isEmpty(message)) {
				if (mCMessage == null) {
					mCMessage = CMessage.getInstance(mContext);
				}
				MessageBean messageBean = JsonUtil.deserialiseFromGson(message,
						MessageBean.class);
				if (messageBean != null) {
					tag = mCMessage.sendMessageMedia(messageBean, lxt);
				}
			}
			return tag;
		}

		@Override
		public void sendRoomMessage(int userid, int roomid, String content)
				throws RemoteException {
			if (chatroomAdo == null) {
				chatroomAdo = ChatroomAdo.getInstance(mContext);
			}
			chatroomAdo.sendRoomMessage(userid, roomid, content);
		}

		@Override
		public boolean sendRoomMedia(String message) throws RemoteException {
			boolean tag = false;
			if (!TextUtils.isEmpty(message)) {
				if (chatroomAdo == null) {
					chatroomAdo = ChatroomAdo.getInstance(mContext);
				}

				ChatroomMsgBeanAttach chatroomMsgBeanAttach = JsonUtil
						.deserialiseFromGson(message,
								ChatroomMsgBeanAttach.class);
				if (chatroomMsgBeanAttach != null) {
					tag = chatroomAdo.sendRoomMedia(chatroomMsgBeanAttach);
				}
			}
			return tag;
		}

		@Override
		public void sendRoomMessageAgain(String message) throws RemoteException {
			if (!TextUtils.isEmpty(message)) {
				if (chatroomAdo == null) {
					chatroomAdo = ChatroomAdo.getInstance(mContext);
				}
				ChatroomMsgBeanAttach chatroomMsgBeanAttach = JsonUtil
						.deserialiseFromGson(message,
								ChatroomMsgBeanAttach.class);
				if (chatroomMsgBeanAttach != null) {
					chatroomAdo.sendRoomMedia(chatroomMsgBeanAttach);
				}
			}
		}

		@Override
		public void setIsShowNotifyOnStatus(boolean flag)
				throws RemoteException {
			if (mCMessage != null) {
				mCMessage.setShowNotifyOnStatus(flag);
			}
		}


		/**
		 * Returns "" instead of null when serialization gives nothing, so callers always get a
		 * string.
		 */
		@Override
		public String getMessageBean(String content, int receiverid,
				String receivername, int userid, String userface,
				int fileSize, String localPath, int upLoadSize, int upLoadState,
				long lTotalSec, int msgType, int isgroup)
				throws RemoteException {
			if (mCMessage == null) {
				mCMessage = CMessage.getInstance(mContext);
			}
			MessageBean messageBean = mCMessage.getMessageBean(content,
					receiverid, receivername, userid, userface, fileSize, localPath,
					upLoadSize, upLoadState, lTotalSec, msgType, isgroup);
			String jsonBean = JsonUtil.serialiseFromGson(messageBean);
			if (TextUtils.isEmpty(jsonBean)) {
				jsonBean = "";
			}
			return jsonBean;
		}

		/**
		 * Returns "" unless the group list parses to a non-empty list and CMessage returns a bean.
		 */
		@Override
		public String sendMessageMediaGroup(int userid, String list,
				String content, String userface, String lxt,
				String userface2, int fileSize, String localPath, int upLoadSize,
				int upLoadState, long lTotalSec, int msgType)
				throws RemoteException {
			String tag = "";
			if (!TextUtils.isEmpty(list)) {
				if (mCMessage == null) {
					mCMessage = CMessage.getInstance(mContext);
				}
				GroupSendListBean groupSendListBean = JsonUtil
						.deserialiseFromGson(list, GroupSendListBean.class);
				if (groupSendListBean != null && groupSendListBean.list != null
						&& groupSendListBean.list.size() > 0) {
					MessageBean messageBean = mCMessage.sendMessageMediaGroup(
							userid, groupSendListBean.list, content, userface,
							lxt, userface2, fileSize, localPath, upLoadSize,
							upLoadState, lTotalSec, msgType);
					if (messageBean != null) {
						tag = JsonUtil.serialiseFromGson(messageBean);
					}
				}
			}
			return tag;
		}

		@Override
		public String sendRoomMediaPre(int userid, int roomid, String content,
				int filesize, String localpath, int uploadsize, int uploadstate,
				int msgtype, int totalsec) throws RemoteException {
			if (chatroomAdo == null) {
				chatroomAdo = ChatroomAdo.getInstance(mContext);
			}
			ChatroomMsgBeanAttach chatroomMsgBeanAttach = chatroomAdo
					.sendRoomMediaPre(userid, roomid, content, filesize,
							localpath, uploadsize, uploadstate, msgtype, totalsec);
			
			String jsonBean = "";
			if (chatroomMsgBeanAttach != null) {
				jsonBean = JsonUtil.serialiseFromGson(chatroomMsgBeanAttach);
				if (TextUtils.isEmpty(jsonBean)) {
					jsonBean = "";
				}
			}
			
			return jsonBean;
		}

		/**
		 * Type 1 cleans the lexunframemessageback SQLAdapter, type 2 the frame.service.db
		 * SQLAdapter and type 3 DatabaseHelper. Other values do nothing, and each failure is only
		 * printed.
		 */
		@Override
		public void callbackinitmsgdatabase(int type) throws RemoteException {
			try {
				if (type == 1) {
					try {
						SQLAdapter adapter = SQLAdapter.getInstance(mContext);
						adapter.cleanDBInCurentProcess();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (type == 2) {
					try {
						com.solrano.message.frame.service.db.SQLAdapter adapter = com.solrano.message.frame.service.db.SQLAdapter
								.getInstance(mContext);
						adapter.cleanDBInCurentProcess();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (type == 3) {
					try {
						DatabaseHelper.getInstance(mContext)
								.cleanDBInCurentProcess();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Needs a package name and an appsid above 0 in the extras; missing strings default to "". The
	 * app is always inserted into DBMsgAppBean. If it is logged in while no user is current, its
	 * uid becomes _userid and PlusThread is woken to connect under it.
	 */
	private void storeAppInfo(Intent intent) {
		if (intent != null) {
			try {
				String appPackageName = intent
						.getStringExtra(MsgConstants.Start_Service_Intent.LEXUNPACKAGENAME);
				if (!TextUtils.isEmpty(appPackageName)) {
					int appsid = intent.getIntExtra(
							MsgConstants.Start_Service_Intent.LEXUNAPPSID, 0);
					if (appsid > 0) {
						int uid = intent.getIntExtra(
								MsgConstants.Start_Service_Intent.LEXUNUSERID,
								0);
						String lxt = intent
								.getStringExtra(MsgConstants.Start_Service_Intent.LEXUNLXT);
						if (TextUtils.isEmpty(lxt)) {
							lxt = "";
						}
						String nick = intent
								.getStringExtra(MsgConstants.Start_Service_Intent.LEXUNNICK);
						if (TextUtils.isEmpty(nick)) {
							nick = "";
						}
						String userface = intent
								.getStringExtra(MsgConstants.Start_Service_Intent.LEXUNUSERFACE);
						if (TextUtils.isEmpty(userface)) {
							userface = "";
						}
						String appName = intent
								.getStringExtra(MsgConstants.Start_Service_Intent.LEXUNAPPNAME);
						if (TextUtils.isEmpty(appName)) {
							appName = "";
						}

						MsgAppBean bean = new MsgAppBean();
						bean.apppackagename = appPackageName;
						bean.appname = appName;
						bean.appsid = appsid;
						bean.appuid = uid;
						bean.applxt = lxt;
						bean.appislogin = bean.judgeIsLogin();

						// The app is marked in use only when it is logged in and would become the
						// current user.
						if (bean.appislogin == 1 && _userid <= 0)
							bean.isuseing = 1;
						else
							bean.isuseing = 0;
						bean.isserviceprocess = bean
								.judgeIsServiceProcess(mContext);
						bean.pushontimestart = "00:00";
						bean.pushontimeend = "00:00";
						bean.lastusingtime = System.currentTimeMillis();
						try {
							if (bean.judgeIsLogin() == 1 && _userid <= 0) {
								_userid = bean.appuid;
								_sid = bean.appsid;
								MessageUser messageUser = new MessageUser();
								messageUser.mainuserid = uid;
								messageUser.userid = uid;
								messageUser.lxt = lxt;
								messageUser.nick = nick;
								messageUser.userface = userface;
								MsgServiceControl.getInstance(mContext)
										.setCurrentUser(messageUser);
								try {
									closeSocket();
								} catch (Exception ex) {
									ex.printStackTrace();
									LogUtil.writeLog(TAG + ".getUserid error:"
											+ ex.toString());
								}
								mMessageNotifyManager.setmUerId(_userid);
								notifyPlusThead();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						DBMsgAppBean ds = new DBMsgAppBean(mContext);
						ds.insert(bean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static CSolranoCommService getInstance() {
		return CSolranoCommService.instance;
	}

	/**
	 * Each tick starts an AppMsgThread, so the network polls stay off the handler's thread, and
	 * re-posts itself upadatAppMstTime later unless stopTimer has run.
	 */
	class SendMsgOnTimeHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				AppMsgThread appMsgThread = new AppMsgThread();
				appMsgThread.setDaemon(true);
				appMsgThread.start();
				if (false == isStopTimer) {
					this.sendEmptyMessageDelayed(sendMsgHandlerWhat,
							upadatAppMstTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Arms the timer only when no tick is pending, so repeated onStart calls never stack a second
	 * chain of ticks.
	 */
	private void startTimer() {
		try {
			if (!sendMsgOnTimeHandler.hasMessages(sendMsgHandlerWhat)) {
				isStopTimer = false;
				sendMsgOnTimeHandler.removeMessages(sendMsgHandlerWhat);
				sendMsgOnTimeHandler.sendEmptyMessageDelayed(
						sendMsgHandlerWhat, (20 * 1000));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting isStopTimer stops a tick that is already running from re-posting itself.
	 */
	private void stopTimer() {
		try {
			isStopTimer = true;
			sendMsgOnTimeHandler.removeMessages(sendMsgHandlerWhat);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs one poll. It picks the most recently used logged-in app per sid and fetches its topic
	 * reply notices, then fetches topic pushes for every sid and notifies those not seen before.
	 */
	private class AppMsgThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {

				Map<String, MsgAppBean> allAppMap = MsgCallbackControler
						.getInstance().getAllMsgAppBeanMap();
				if (allAppMap != null && allAppMap.size() > 0) {

					MsgAppBean bean;
					MsgAppBean mb;
					// Most recently used logged-in app per sid
					Map<Integer, MsgAppBean> topicRepyAppMap = new HashMap<Integer, MsgAppBean>();
					for (Object obj2 : allAppMap.values()) {
						bean = (MsgAppBean) obj2;
						if (bean != null && bean.appsid > 0
								&& bean.appislogin != 0
								&& !TextUtils.isEmpty(bean.applxt)) {
							// Example: two logged-in apps share sid 7, with lastusingtime 100 and
							// 200. The one used at 200 is kept.
							mb = topicRepyAppMap.get(bean.appsid);
							if (mb == null
									|| (mb != null && bean.lastusingtime > mb.lastusingtime)) {
								topicRepyAppMap.put(bean.appsid, bean);
							}
						}
					}
					MsgAppBean msgAppBean;
					TopicReplyMsgJsonBean topicReplyMsgJsonBean;
					for (Object obj : topicRepyAppMap.values()) {
						msgAppBean = (MsgAppBean) obj;
						try {
							topicReplyMsgJsonBean = AppMsgAdo
									.getTopicReplyMsgList(
											String.valueOf(msgAppBean.appsid),
											msgAppBean.applxt);
							if (topicReplyMsgJsonBean != null
									&& topicReplyMsgJsonBean.result == 1
									&& topicReplyMsgJsonBean.replynoticelist != null
									&& topicReplyMsgJsonBean.replynoticelist
											.size() > 0) {
								TopicReplyMsgBean replyMsgBean = topicReplyMsgJsonBean.replynoticelist
										.get(0);
								// Example: the recorded count is 3. A server count of 3 does
								// nothing; a count of 5 raises a notification, records 5 and calls
								// the package's callback with 5.
								if (replyMsgBean.noticecount > 0) {
									int tempMsgCount = 0;
									Integer integer = replyMsgCountMap
											.get(msgAppBean.apppackagename);
									if (integer != null)
										tempMsgCount = integer;
									if (tempMsgCount != replyMsgBean.noticecount) {
										MessageNotifyManager
												.getInstance(mContext)
												.sendNotify(3, msgAppBean,
														replyMsgBean);
										replyMsgCountMap
												.put(msgAppBean.apppackagename,
														replyMsgBean.noticecount);

										MsgCallbackControler.getInstance(
												mContext)
												.callBackOne(
														msgAppBean.apppackagename,
														replyMsgBean.noticecount);
									}
								}
							} else if (topicReplyMsgJsonBean != null
									&& topicReplyMsgJsonBean.result == 1) {
								MsgCallbackControler.getInstance(mContext)
										.callBackOne(
												msgAppBean.apppackagename, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					MsgAppBean topicPush;
					// Unlike the map above, this one keeps the latest app per sid whether or not
					// it is logged in, so pushes cover every known sid.
					Map<Integer, MsgAppBean> sendTopicAppMap = new HashMap<Integer, MsgAppBean>();
					for (Object obj2 : allAppMap.values()) {
						topicPush = (MsgAppBean) obj2;
						if (topicPush != null && topicPush.appsid > 0) {
							mb = sendTopicAppMap.get(topicPush.appsid);
							if (mb == null
									|| (mb != null && topicPush.lastusingtime > mb.lastusingtime)) {
								sendTopicAppMap.put(topicPush.appsid,
										topicPush);
							}
						}
					}
					if (sendTopicAppMap.size() > 0) {
						try {
							// Joins the sids with commas and no trailing comma. Example: keys 12
							// and 34 give "12,34", in HashMap iteration order.
							StringBuilder sb = new StringBuilder();
							int tag = 0;
							for (Object o3 : sendTopicAppMap.keySet()) {
								tag++;
								if (tag < sendTopicAppMap.size())
									sb.append(o3).append(",");
								else
									sb.append(o3);
							}
							TopicPushJsonBean topicPushJsonBean = AppMsgAdo
									.getTopicPushMsgList(sb.toString());
							if (topicPushJsonBean != null
									&& topicPushJsonBean.result == 1
									&& topicPushJsonBean.topicnoticlist != null
									&& topicPushJsonBean.topicnoticlist.size() > 0) {
								for (TopicPushBean topicPushBean : topicPushJsonBean.topicnoticlist) {
									if (topicPushBean != null) {
										try {
											// Each push is notified only the first time its sid
											// and id pair is seen.
											boolean ispush = isTopicNoticCanSend(topicPushBean);
											if (ispush) {
												MessageNotifyManager.getInstance(
														mContext)
														.sendNotify(
																2,
																sendTopicAppMap
																		.get(topicPushBean.sid),
																topicPushBean);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns false for a null bean, a non-positive sid or id, or a pair already stored in
	 * DBMsgTopicPush. A new pair is stored and written to the push session before true is
	 * returned. If an exception is thrown, the result stays true.
	 */
	private boolean isTopicNoticCanSend(TopicPushBean topicPushBean) {
		boolean ispush = true;
		try {
			if (topicPushBean == null || topicPushBean.sid <= 0
					|| topicPushBean.id <= 0) {
				return false;
			} else {
				DBMsgTopicPush dbMsgTopicPush = new DBMsgTopicPush(mContext);
				boolean isTag = dbMsgTopicPush.isEsistTopicPushBean(
						topicPushBean.sid, topicPushBean.id);
				if (isTag == false) {
					dbMsgTopicPush.insert(topicPushBean);
					updateTopicpushSession(topicPushBean, false);
				} else {
					ispush = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ispush;
	}

	/**
	 * Creates the shared push session on first use. With isPush false, as in the only call, an
	 * existing session is always updated with the latest title, id and time.
	 */
	private void updateTopicpushSession(TopicPushBean topicPushBean,
			boolean isPush) {
		DBSession dbHelper = new DBSession(mContext);
		// Topic pushes share one session under a fixed pseudo user id
		SessionBean sessionBean = dbHelper.getSession(_userid, 1234567890);

		if (sessionBean == null) {
			sessionBean = new SessionBean();
			sessionBean.isgroup = 0;
			sessionBean.istop = 0;
			sessionBean.msgcount = 0;
			sessionBean.msgtype = 0;
			sessionBean.objuserid = 1234567890;
			sessionBean.objusernick = "精彩推送";
			sessionBean.userid = _userid;
			sessionBean.sid = topicPushBean.sid;
		} else {
			if (isPush) {
				return;
			}
		}
		sessionBean.content = topicPushBean.topictitle;
		sessionBean.msgrid = (long) topicPushBean.id;
		sessionBean.updatetime = System.currentTimeMillis();
		dbHelper.addSession(sessionBean, true);
	}

	/**
	 * True when the top activity's class name starts with one of PUSHMSGPACKAGES. CheckThread uses
	 * this to choose a 5 s or 15 s reply timeout.
	 */
	public boolean isRunningForeground(Context amContext) {
		String topActivityClassName = null;
		topActivityClassName = getTopActivityName(amContext);
		boolean isMainF = false;
		for (String packagename : PUSHMSGPACKAGES) {
			if (packagename != null && topActivityClassName != null) {
				if (topActivityClassName.startsWith(packagename)) {
					isMainF = true;
					break;
				}
			}

		}
		return isMainF;
	}

	/**
	 * Returns "" for a null context and null when getRunningTasks(1) gives no task. Either value
	 * makes isRunningForeground return false.
	 */
	private String getTopActivityName(Context context) {
		if (context == null) {
			return "";
		}
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			ComponentName f = runningTaskInfos.get(0).topActivity;
			topActivityClassName = f.getClassName();
		}
		return topActivityClassName;
	}

	/**
	 * Class-name prefixes that count as the app being in the foreground.
	 */
	private String[] PUSHMSGPACKAGES = { "com.android.solrano.message",
			"com.solrano.friend.activity", "com.solrano.message.mainframe",
			"com.solrano.lexunphoto" };


	/**
	 * Sends the last location fix as a location command, with the serialized MessageLocation
	 * nested as a string. It queues through MessageQueue.getInstance() instead of the mQueue
	 * field.
	 */
	private void sendLocation() {
		SocketMessage sm = new SocketMessage();
		sm.cmd = "location";
		sm.userid = _userid;
		sm.jsonmessage = JsonUtil.serialiseFromGson(userLocation);
		MessageQueue.getInstance().sendMessage(
				JsonUtil.serialiseFromGson(sm));
	}


}

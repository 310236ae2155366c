/*
 * Singleton that records page visits and clicks as StatisticsBean rows through StatisticsDBManager
 * and later uploads them. Entering a page fills the shared commitBean and stores a start time.
 * Leaving sets the dwell time, one click and state 1, then updates the row. A click does the same
 * through a second bean pair with zero time. commitAll queries every row, skips rows with zero
 * clicks, stamps app and device fields, turns the list into jsonStr with Gson, and posts it
 * through BaseController's async task. A success response passes the sent beans to clearData.
 * dbManager exists only when the instance was built with a database name, so leave, click and
 * commit calls need that path first.
 */
package com.zenritro.statistics.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrano.common.com.Phone;
import com.solrano.common.config.BaseGlobal;
import com.zenritro.statistics.bean.BasePageBean;
import com.zenritro.statistics.bean.InitDataBean;
import com.zenritro.statistics.bean.StatisticsBean;
import com.zenritro.statistics.bean.StatisticsCommitBean;
import com.zenritro.statistics.db.StatisticsDBManager;
import com.zenritro.statistics.framework.controller.BaseController;
import com.zenritro.statistics.framework.exception.IException;
import com.zenritro.statistics.framework.exception.NetworkException;
import com.zenritro.statistics.framework.exception.TimeoutException;
import com.zenritro.statistics.framework.http.HttpPostUtil;
import com.zenritro.statistics.framework.http.HttpResult;
import com.zenritro.statistics.framework.utils.PhoneStateUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticsUtils extends BaseController{
	/** 唯一的实例 */
	private static volatile StatisticsUtils statisticsUtils = null;
	/** 许多方法会返回对象，为了防止在多线程下造成对象出现多个，则使用此对象进行同步 */
	private static Object syncObject = new Object();
	/** 页面数据，每项依次为classid、classname、pageid、pagename */
	public static String[][] applicationData;
	/** 上下文对象，用来获取数据保存地址 */
	private Context context;
	/** 设置提交地址 */
	private String url = "http://stats.example/addbehavior.aspx";
	/** 从BaseGlobal中获得，用于分辨软件 */
	private String softid;
	/** 手机的IMEI */
	private String imei;
	/** 本地版本号 */
	private String versionCode;
	/** 本地版本名称 */
	private String versionName;
	/** 用户点击实体，储存用户点击数据 */
	private StatisticsCommitBean commitBean;
	/** 用户点击实体，与commitBean对应，用于数据库更新 */
	private StatisticsBean statisticsBean;
	/** 用户点击实体集合，即存放上传的所有有效数据 */
	private List<StatisticsCommitBean> statisticsCommitBeans;
	/** 用于记录一次查询的所有数据 */
	private List<StatisticsBean> statisticsBeans;
	/** 用户进入时间，用于计算用户停留时间 */
	private long enterTime;
	/** 判断用户是否已进入页面 */
	private boolean ifEnter;
	/** 记录用户普通点击的实体 */
	private StatisticsCommitBean clickCommitBean;
	/** 记录用户点击更新的实体，用于对数据库进行更新操作 */
	private StatisticsBean clickStatisticsBean;
	/** 序列化为json后保存在成员变量，提交时使用 */
	private String jsonStr;
	/** 数据库操作 */
	private StatisticsDBManager dbManager;
	/** 是否需要保存到sd卡 */
	private boolean ifSaveSd;
	/** 设定数据库名称 */
	private String dbName;
	/** 提交数据的请求工具 */
	private HttpPostUtil httpPostUtil;
	
	
	//单例模式，不允许外部实例化此对象
	private StatisticsUtils(Context context){
		enterTime = 0;
		ifEnter = false;
		// Without a global soft id the manifest value is used, so a NameNotFoundException gives
		// "-1" and any other failure gives "0".
		softid = BaseGlobal.getSoftId();
		if(softid == null){
			softid = "" + getSid(context);
		}
		this.context = context;
		imei = Phone.IMEI;
		// The IMEI is encoded once with the one-argument URLEncoder, which uses the platform
		// default charset.
		imei = URLEncoder.encode(imei);
		versionCode = BaseGlobal.getmVersionCode();
		if(versionCode == null){
			// versionCode is kept as a string; the four-argument getInstance compares it with the
			// installed version code.
			versionCode = "" + getVersionCode(context);
		}

		versionName = getVersionName(context);
		httpPostUtil = new HttpPostUtil();
	}
	public void setDbManager(String dbName,int version) {
		this.dbName = dbName;
		// Every database call in this class goes through dbManager, so this must run before
		// userLeavePage, userClickPage, initCommitBeans or commitAll.
		dbManager = new StatisticsDBManager(dbName, version, context);		
	}
	//单例模式，不允许外部实例化此对象
	private StatisticsUtils(Context context, String[][] applicationData){
		this(context);
		StatisticsUtils.applicationData = applicationData;
	}
	//单例模式，不允许外部实例化此对象
	private StatisticsUtils(Context context, String[][] applicationData, String dbName, int version){
		this(context, applicationData);
		setDbManager(dbName, version);		
	}
	/** 获取已有的实例，请根据实际情况使用 */
	public static StatisticsUtils getInstance(Context context){
		// Rebuilds the instance from the InitDataBean that the four-argument getInstance wrote as
		// "StaticInitInf", restoring the table and database settings.
		if(null == statisticsUtils){
			synchronized(syncObject){
				if(null == statisticsUtils){
					ObjectUtils.setPath(context.getFilesDir().getPath());
					InitDataBean dataBean = ObjectUtils.readObjectFromFile(InitDataBean.class, "StaticInitInf");
					statisticsUtils = new StatisticsUtils(context,dataBean.datas,dataBean.dbName,dataBean.dbVersion);
				}else{
					// Reached only when another thread built the instance between the two null
					// checks; a caller that sees the instance on the first check keeps the old
					// context.
					statisticsUtils.context = context;
				}
			}
		}
		return statisticsUtils;
	}

	/** 获取并初始化实例 */
	public static StatisticsUtils getInstance(Context context, String[][] applicationData){
		if(null == statisticsUtils){
			synchronized(syncObject){
				if(null == statisticsUtils){
					// This path never calls setDbManager, so dbManager stays null until
					// setDbManager is called.
					statisticsUtils = new StatisticsUtils(context,applicationData);
				}
			}
		}
		return statisticsUtils;
	}
	/** 此方法第一次调用时设置了数据库名，并把初始化数据保存到文件中 */
	public static StatisticsUtils getInstance(Context context, String[][] applicationData, String dbName, int version){
		if(null == statisticsUtils){
			synchronized(syncObject){
				if(null == statisticsUtils || ! String.valueOf(getVersionCode(context)).equals(statisticsUtils.versionCode)){
					statisticsUtils = new StatisticsUtils(context,applicationData, dbName, version);
					ObjectUtils.setPath(context.getFilesDir().getPath());
					// The arguments are persisted so the one-argument getInstance can later
					// rebuild the same table and database.
					ObjectUtils.writeObjectToFile(new InitDataBean(applicationData,dbName, version), "StaticInitInf");
				}
			}
		}
		return statisticsUtils;
	}
	/**
	 * 如果需要获取用户进入页面的时间，请使用此方法
	 * 需要方法调用者自行计时，并传入区分时间
	 * @param enterTime 用户进入页面的时间
	 * @param classid 分类id
	 * @param classname 分类名称
	 * @param pageid  页id
	 * @param pagename 页名称
	 */
	public synchronized void userEnterPage(long enterTime, String classid, String classname, String pageid, String pagename){
		// Repeated enters before userLeavePage are ignored, so the first enterTime is kept;
		// statisticsBean is created first because the four-string overload dereferences it.
		if(!ifEnter){
			if(statisticsBean == null){
				statisticsBean = new StatisticsBean();
			}
			this.enterTime = enterTime;
			userEnterPage(classid, classname, pageid, pagename);
			ifEnter =true;
		}
	}
	//多线程会出现不能同步的情况，所以设为同步类型
	public synchronized void userEnterPage(String classid, String classname, String pageid, String pagename){
		// The same commitBean is reused and overwritten. statisticsBean is linked to it only once,
		// and later page ids mutate that same object, so statisticsBean must already exist.
		if(commitBean == null){
			commitBean = new StatisticsCommitBean();
		}

		commitBean.setClassid(classid);
		commitBean.setClassname(classname);
		commitBean.setPageid(pageid);
		commitBean.setPagename(pagename);
		if(statisticsBean.getCommitBean() == null){
			statisticsBean.setCommitBean(commitBean);
		}
	}
	//提供多种传参方式
	public synchronized void userEnterPage(long enterTime, String[] params){
		// params needs at least four entries, in the order classid, classname, pageid, pagename.
		this.userEnterPage(enterTime, params[0], params[1], params[2], params[3]);
	}
	//提供多种传参方式
	public synchronized void userEnterPage(String[] params){
		this.userEnterPage(params[0], params[1], params[2], params[3]);
	}
	//提供多种传参方式
	public synchronized void userEnterPage(long enterTime, int id){
		if(applicationData != null){
			// The id indexes the table from 0 here, while userClickPage subtracts 1; for example,
			// id 3 selects row 3 here but row 2 there.
			this.userEnterPage(enterTime, applicationData[id]);
		}else{
			System.out.println("没有给相应数据赋值！");
		}
	}
	//提供多种传参方式
	public synchronized void userEnterPage(int id){
		System.out.println("调用了用户进入页面方法！");
		// Stamps the enter time with the same clock that userLeavePage subtracts from.
		long enterTime = System.currentTimeMillis();
		if(applicationData != null){
			this.userEnterPage(enterTime, applicationData[id]);
		}else{
			System.out.println("没有给相应数据赋值！");
		}
	}

	//同其它方法不同，需要当前对象的配合。这样设计只是对数据库进行更新操作，而不用同时赋值两个对象，没有特殊需要，请使用 userClickPage 方法
	public synchronized void userClickPageInit(String[] params){
		if(clickStatisticsBean == null){
			clickStatisticsBean = new StatisticsBean();
		}
		// clickStatisticsBean must exist before the private overload, which dereferences it.
		userClickPageInit(params[0], params[1], params[2], params[3]);
	}
	private void userClickPageInit(String classid, String classname, String pageid, String pagename){
		if(clickCommitBean == null){
			clickCommitBean = new StatisticsCommitBean(classid, classname, pageid, pagename);
		}else{
			clickCommitBean.setClassid(classid);
			clickCommitBean.setClassname(classname);
			clickCommitBean.setPageid(pageid);
			clickCommitBean.setPagename(pagename);
		}
		if(clickStatisticsBean.getCommitBean() == null){
			clickStatisticsBean.setCommitBean(clickCommitBean);
		}
	}
	//userLeavePage 只能在 userEnterPage 之后调用
	public synchronized void userLeavePage(){
		// Dwell time is the difference in System.currentTimeMillis; for example, entering at 1000
		// and leaving at 6000 stores 5000, so any caller-supplied enterTime must use that clock.
		if(ifEnter){
			System.out.println("调用了用户离开方法！");
			//用户离开页面时计算时间，如果用户准确调用两个方法，则这里的时间为计算时间
			long userTime = System.currentTimeMillis() - enterTime;
			commitBean.setUsetime(userTime);
			commitBean.setClicks(1);
			System.out.println();
			statisticsBean.setState(1);
			//更新
			if(dbManager.update(statisticsBean) != -1){
				System.out.println("更新成功！");
			}else{
				ifEnter = true;
				System.out.println("更新失败！");
			}
			// Whatever update returned, the page now counts as left, so the next userEnterPage is
			// accepted.
			ifEnter = false;
		}else{
			System.out.println("没有先调用用户进入方法！");
		}
	}

	public synchronized void userClickPage(int id){
		if(applicationData != null){
			// Every caller numbers the table's rows from 1 (SetUpAct's 夜间模式 is 30, row 29).
			userClickPageInit(applicationData[id - 1]);
			// Zero time and one click mark a plain click, as opposed to a visit.
			clickCommitBean.setUsetime(0);
			clickCommitBean.setClicks(1);
			clickStatisticsBean.setState(1);
			//更新
			if(dbManager.update(clickStatisticsBean) != -1){
				System.out.println("更新成功！");
			}else{
				System.out.println("更新失败！");
			}
		}else{
			System.out.println("没有给相应数据赋值！");
		}
	}
	/**
	 * 直接进行所有数据的提交，包括数据库提取和封装
	 */
	public void commitAll(){
		try {
			initCommitBeans();
			if(statisticsCommitBeans == null || statisticsCommitBeans.size() <= 0){
				System.out.println("没有数据！");
			}else{//网络状态
				// Without a network nothing is sent and the rows stay in the database for the next
				// call.
				if(PhoneStateUtil.hasInternet(context)){//有网络
					Gson gson = new Gson();
					jsonStr = gson.toJson(statisticsCommitBeans);
					System.out.println("jsonStr:" + jsonStr);
					if(ifSaveSd){
						FileUtils fileUtils = new FileUtils(context);
						// For example, dbName "stats" at millis 123 gives "stats123.txt".
						fileUtils.saveStatisticsXml(jsonStr, dbName+System.currentTimeMillis());
					}
					// The cast keeps only the low 32 bits of the time, so the sequence id can be
					// negative.
					commitInfo(new DoCommit(),(int) System.currentTimeMillis());
				}else{//没有网络
					System.out.println("没有网络！");
				}
			}
		} catch (Exception e) {
			// Every exception from the query, serialization or task start ends here, and the
			// method returns normally.
			e.printStackTrace();
		}
	}
	/**
	 * 在commitAll之前使用，获取所有需要上传的数据，初始化statisticsCommitBeans对象
	 */
	public void initCommitBeans() {
		// A new list is built on each call. Rows with zero clicks are left out, so they are never
		// passed to clearData after an upload.
		statisticsCommitBeans = new ArrayList<StatisticsCommitBean>();
		//查询数据库所有数据
		statisticsBeans = dbManager.query();
		//得到所有点击事件
		for (int i = 0; i < statisticsBeans.size(); i++) {
			StatisticsCommitBean tempCommitBean = statisticsBeans.get(i).getCommitBean();
			if(tempCommitBean.getClicks() == 0){//省去无意义数据，优化数据长度
				continue;
			}
			// The identity fields are set on the bean objects returned by query, not on copies
			// made here.
			tempCommitBean.setSoftid(this.softid);
			tempCommitBean.setImei(this.imei);
			tempCommitBean.setVersionName(this.versionName);
			tempCommitBean.setVersionCode(this.versionCode);
			statisticsCommitBeans.add(tempCommitBean);
		}
	}
	private void commitInfo(BaseController.UpdateViewAsyncCallback<BasePageBean> doCommit, int seqId) {

		// BaseController runs the anonymous doAsyncTask to produce the BasePageBean that DoCommit
		// receives.
		doAsyncTask(seqId, doCommit,
				new DoAsyncTaskCallback<Void, BasePageBean>() {
					public BasePageBean doAsyncTask(Void... params)
							throws TimeoutException, NetworkException {
						return commitStatistics();
					}
				}, new Void[] {});
	}
	private class DoCommit extends CommonUpdateViewAsyncCallback<BasePageBean>{
		@Override
		public void onPostExecute(BasePageBean result) {
			if(result != null){
				// Only errortype 0 clears data. clearData reads the field at callback time, so it
				// gets the list from the latest initCommitBeans.
				if(result.errortype == 0){
					try {
						dbManager.clearData(statisticsCommitBeans);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				System.out.println(result.msg);
			}else{
				System.out.println("上传数据为空或数据上传失败！");
			}
		}
		@Override
		public void onException(IException ie) {
			System.out.println("数据上传异常！");
		}
	}
	private BasePageBean commitStatistics() throws TimeoutException,
	NetworkException {
		// Returns null when no body was sent or the response is not valid JSON; DoCommit treats
		// null as a failed upload.
		BasePageBean backInfo = null;
		// 请求后台数据
		try {
			String json = doCommitStatistics();

			if (json != null) {
				Gson gson = new Gson();
				backInfo = gson.fromJson(json, BasePageBean.class);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return backInfo;
	}

	private String doCommitStatistics() throws TimeoutException,
	NetworkException {
		String json = null;
		HttpResult res;
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// jsonStr is set only by commitAll, so this returns null if nothing has been serialized.
		if(jsonStr != null) {
			requestParams.put("databody", jsonStr);
		} else {
			return null;
		}
		res = httpPostUtil.executeRequest(url, requestParams);
		if (res.isResponseNormal()) {
			json = res.getResponse();
		} else {
			System.out.println("statusCode = " + res.getStatusCode());
			// Any abnormal response becomes a NetworkException carrying its status code, which the
			// async callback receives instead of a result.
			throw new NetworkException(res.getStatusCode());
		}
		return json;
	}
	/** 设置url */
	public void setUrl(String url){
		this.url = url;
	}
	/** 把提交的Bean转为HashMap */
	public HashMap<String, String> BeanToMap(){
		HashMap<String,String> hashMap = new HashMap<String, String>();
		// Reads the shared commitBean, so userEnterPage must have run first or this throws
		// NullPointerException.
		hashMap.put("softid", commitBean.getSoftid());
		hashMap.put("clicks", ""+commitBean.getClicks());
		hashMap.put("usetime", ""+commitBean.getUsetime());
		hashMap.put("classid", commitBean.getClassid());
		hashMap.put("classname", commitBean.getClassname());
		hashMap.put("pageid", commitBean.getPageid());
		hashMap.put("pagename", commitBean.getPagename());
		hashMap.put("imei", commitBean.getImei());
		return hashMap;
	}
	/** 设置页面数据 */
	public static void setApplicationData(String[][] applicationData){
		// Static, so it changes the table for every caller at once, including the index lookups in
		// userEnterPage and userClickPage.
		StatisticsUtils.applicationData = applicationData;
	}
	/** 返回判断是否保存到sd卡的变量 */
	public boolean isIfSaveSd() {
		return ifSaveSd;
	}
	/** 设置判断是否保存到sd卡的变量
	 * 如果为false，则不保存，默认为false */
	public void setIfSaveSd(boolean ifSaveSd) {
		this.ifSaveSd = ifSaveSd;
	}
	/** 在退出时关闭数据库 */
	public void closeDataBase(){
		if(dbManager != null){
			dbManager.closeDatabase();
		}
	}
	/** 获取当前程序的版本名称 */
	public static String getVersionName(Context mContext) {
		// "0.0" is returned only when the package lookup fails; otherwise the manifest versionName
		// is returned, even if it is null.
		String vsname = "0.0";
		//获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		//getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try {
			String packname = mContext.getPackageName();
			packInfo = packageManager.getPackageInfo(packname,0);
			vsname = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return vsname;
	}
	/** 获取当前程序的版本号 */
	public static int getVersionCode(Context context){
		// -1 means the package could not be found.
		int nowVer = -1;
		try {
			String packname = context.getPackageName();
			nowVer = context.getPackageManager().getPackageInfo(packname, 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return nowVer;
	}
	/** 获取SID */
	public static int getSid(Context act) {
		int _sid = -1;
		if (_sid == -1) {
			try {
				ApplicationInfo info = act.getPackageManager()
						.getApplicationInfo(act.getPackageName(),
								PackageManager.GET_META_DATA);
				// A missing key gives 0 from Bundle.getInt. A missing meta-data bundle throws and
				// is caught below, also giving 0.
				_sid = info.metaData.getInt("SOLRANO_SID");
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				_sid = 0;
			}
			System.out.println("获取了SID," + _sid);
		}
		return _sid;
	}
}

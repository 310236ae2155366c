/*
 * Process-wide uncaught-exception handler, kept as a singleton, that records a crash's stack trace
 * into an ErrorBean pre-filled with device and app details. Depending on
 * BaseApplication.IS_UPLOAD_ERROR_MSG, the bean is either saved to solrano_error.log through
 * ErrorUtil or printed. After that, the exception always passes to the handler that was the
 * default when this one was created, so earlier handling still runs.
 */
package com.solrano.sqlt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.solrano.sqlt.frame.reporterror.ErrorBean;
import com.solrano.sqlt.frame.reporterror.ErrorUtil;
import com.solrano.sqlt.util.SystemUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class MessageExceptionHandler implements Thread.UncaughtExceptionHandler {

	public static final String ErrorFileName = "solrano_error.log";
	
	private static MessageExceptionHandler mHandler;
	/**
	 * 错误消息Bean
	 */
	private ErrorBean mErrorBean = null;
		
	private Context mContext;
	/** 原来的默认处理器，保存错误后交给它 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private MessageExceptionHandler(Context context)
	{
		mContext = context;
		// The handler that is the default at construction is the one later crashes are passed on
		// to.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		mErrorBean = new ErrorBean();

		
		// bean的初始化
		mErrorBean.sid = 856;

		// 设备号
		mErrorBean.imei = "";
		TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);		
		// getDeviceId throws SecurityException without phone-state permission; both that and a
		// null ID end up as an empty string.
		try {
			mErrorBean.imei = tm.getDeviceId();
		} catch (SecurityException e) {
			mErrorBean.imei = null;
		}
		if(mErrorBean.imei == null)
		{
			mErrorBean.imei = "";
		}
		
		// 系统版本号
		mErrorBean.systemversion = Build.VERSION.RELEASE;
		if(mErrorBean.systemversion == null)
		{
			mErrorBean.systemversion = "";
		}
		
		// App版本号
		mErrorBean.softversion = getVersionName(mContext);
		if(mErrorBean.softversion == null)
		{
			mErrorBean.softversion = "";
		}
		
		// 手机型号
		mErrorBean.phonename = Build.MODEL;
		if(mErrorBean.phonename == null)
		{
			mErrorBean.phonename = "";
		}
	}
	/**
	 * [获取应用程序版本号VersionName]
	 * 
	 * @param context
	 * @return
	 */
	private String getVersionName(Context context) {
		// Falls back to an empty string when the package is not found; a null versionName is
		// turned into an empty string by the constructor.
		String versionName = "";

		PackageManager packageManager = context.getPackageManager();
		try {

			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	
	
	/**
	 * Synchronized, so only one instance is built; the context from the first call is kept and
	 * later contexts are ignored.
	 */
	public synchronized static MessageExceptionHandler getInstance(Context context)
	{
		if(mHandler == null)
		{
			mHandler = new MessageExceptionHandler(context);
		}
		return mHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		try
		{
			// 写入本地文件
	        Writer writer = new StringWriter();
	        PrintWriter printWriter = new PrintWriter(writer);
	        ex.printStackTrace(printWriter);
	        // The single shared bean is overwritten with each new crash's trace.
	        mErrorBean.error = writer.toString();
	        if(BaseApplication.IS_UPLOAD_ERROR_MSG)
	        {
	        	ErrorUtil.save(SystemUtil.errorMessageSavePath(mContext), ErrorFileName, mErrorBean);
	        }else{
	        	System.out.println(mErrorBean.error);
	        }
	        
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Passing the exception on after saving lets the earlier handler's behaviour still take
		// place.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
	
	
	

}

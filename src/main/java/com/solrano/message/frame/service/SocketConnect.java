/*
 * Holds the host and port of the chat socket server, starting from built-in defaults and replacing
 * them with values from a configuration request made when the shared instance is built. The
 * request sends the app version name, expects a Base64 gzip body, and reads the host and port from
 * it with a regular expression. Any failure along the way leaves the defaults in place.
 */
package com.solrano.message.frame.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.GzipUtils;
import com.solrano.common.utils.StreamUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocketConnect {
	
	private Context mContext;	
	private String ip     = "chat-host.example";
	private int port   = 16666;	

	
	private SocketConnect(Context context){
		mContext = context;
		initIpAndPort();
		Log.d("socket", "ip:"+ip+"  port:"+port);
		
	}
	
	public String getIp(){
		return ip;
	}
	public int getPort(){
		return port;
	}
	
	private static SocketConnect instance =null;
	/**
	 * The first call runs the configuration request inside the constructor, so it blocks on the
	 * network.
	 */
	public static SocketConnect getInstance(Context context){
		if(null==instance){
			synchronized (SocketConnect.class){
				if(null==instance){
					instance = new SocketConnect(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * After this, the next getInstance builds a new instance and repeats the configuration
	 * request.
	 */
	public static void emptyInstance(){
		instance=null;
	}

	private void initIpAndPort()
	{
		String Url = "http://config-host.example/get.aspx";
		String sTdata = "version=" + HttpUtil.UrlEncode(getVersionName());
		
		HttpUtil xHttp = HttpUtil.get(mContext,Url,sTdata);
		
		String temp_str = StreamUtil.getStreamString(xHttp.mInStream);
		try{
	    	xHttp.mInStream.close();
        }catch ( IOException e ){
            e.printStackTrace();
        }
		
		if (temp_str == null)
			return;
				
		//开始解析
		String _Json = "";
		try{
			_Json = GzipUtils.decompressFromBase64String(temp_str);
		}catch ( Exception e ){
		}

		// A decompression failure leaves _Json empty, so the defaults survive.
		if (_Json.length() == 0)
			return;
		
		Log.d("comservice", "http get source : " + _Json);
		System.out.println("http get source : " + _Json);
    	//响应格式为: domain:<主机名>;port:<端口>
    	Pattern p = Pattern.compile("domain:([a-zA-Z0-9\\._-]+);port:(\\d+)", Pattern.CASE_INSENSITIVE);  
    	Matcher m = p.matcher(_Json);  
    	// For a body containing domain:chat;port:9000, the host becomes chat and the port 9000. If
    	// the digits do not fit an int, parseInt throws: the host is replaced while the default
    	// port stays.
    	if ( m.find() ){
    		ip = m.group(1);
    		try{
    			port = Integer.parseInt( m.group(2) );
    		}catch ( Exception e )
            {
            }
    	}

	}
	
	private String getVersionName() {
		// 获取packagemanager的实例
		String version = "";
		PackageManager packageManager = mContext.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			// An unknown package leaves the version empty, and the empty value is still sent.
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}

		return version;
	}
	
}

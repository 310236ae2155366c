/*
 * Writes a message to the Android log at info level under the tag LogUtil and ignores null
 * messages; the method is synchronized on the class.
 */
package com.solrano.lexunbbs;

import android.os.Environment;
import android.util.Log;

public	class	LogUtil  {

	public	static	final	String	TAG="LogUtil";
	
	public	static	final	String	FILENAME="lexunlog.txt";//文件名称

	public	static	final	String LOGFILE=Environment.getExternalStorageDirectory().getAbsolutePath();

	public	static	final	boolean	flag=false;



	// 加同步关键字
	public	synchronized	static	void	writeLog(String	info){

		if(info==null)	return;
		Log.i(TAG, info);
	}


}

/*
 * Writes a log line at info level under the LogUtilSocket tag, ignores null, and serialises
 * callers so one line is written at a time.
 */
package com.solrano.message.frame.service;

import android.os.Environment;
import android.util.Log;

public class LogUtilSocket
{
    public final static String TAG              = "LogUtilSocket";
    public static final boolean flag        = false;
    public static final String FILENAME     = "solranoSocketLog.txt";
    /**
     * This path is read from external storage once, when the class is first loaded.
     */
    public static final String LOGFILE = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static synchronized void writeLog(String str)
    {
        if ( str != null )Log.i( TAG , str );
    }
}

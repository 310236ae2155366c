/*
 * Writes a log line at info level under the LogUtil tag, ignores null, and serialises callers so
 * one line is written at a time.
 */
package com.solrano.message.frame.service;

import android.os.Environment;
import android.util.Log;

public class LogUtil
{
    public final static String TAG          = "LogUtil";
    public static final boolean flag        = false;
    public static final String FILENAME     = "lexunlog.txt";
    /**
     * This path is read from external storage once, when the class is first loaded.
     */
    public static final String LOGFILE = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static synchronized void writeLog(String str)
    {
        if ( str != null )Log.i( TAG , str );
    }
}

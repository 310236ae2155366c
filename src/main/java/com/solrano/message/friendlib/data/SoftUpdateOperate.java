/*
 * Asks the update endpoint whether a newer build exists for the given version number and returns
 * the parsed SoftUpdatePageBean. The result is never null: a transport failure carries HttpUtil's
 * error type and message, and a reply that cannot be parsed becomes error 101.
 */
package com.solrano.message.friendlib.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.message.friendlib.pagebean.SoftUpdatePageBean;

/**
 * 软件更新相关
 *
 */
public class SoftUpdateOperate {
    private Context context;
    
    public SoftUpdateOperate(Context _context)
    {
        context = _context;
    }
    
    /**
     * 检查更新
     * @param version 版本号
     * @return
     */
    public SoftUpdatePageBean CheckUpdate(int version)
    {
    	SoftUpdatePageBean pageBean = null;
    	StringBuilder sb = new StringBuilder();
        // The version goes out as an integer next to a fixed sid of 1.
        sb.append("version=").append(version)
        .append("&sid=1");
        HttpUtil http = HttpUtil.get(context, "http://clienterror.messenger.example/update.aspx", sb.toString());
        if (http.mErrorType > 0)
        {
        	pageBean = new SoftUpdatePageBean();
            pageBean.errortype = http.mErrorType;
            pageBean.msg = http.mErrorMsg;
        } else
        {
            String strJson = StreamUtil.getStreamString(http.mInStream);
            try {
            	pageBean = new Gson().fromJson(strJson, SoftUpdatePageBean.class);
            } catch (Exception e) {
            }
            // Reached when Gson threw or returned nothing; the caller still gets a bean it can
            // check through errortype.
            if (pageBean == null)
            {
            	pageBean = new SoftUpdatePageBean();
                pageBean.errortype = 101;
                pageBean.msg = "获取更新数据失败！";
            }
        }
        return pageBean;
    }

}

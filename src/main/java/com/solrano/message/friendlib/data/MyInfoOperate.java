/*
 * Sends a new personal signature to the server over HTTP GET and turns the reply into an
 * EditSignNamePageBean, so the caller always gets a non-null bean with either the server's answer
 * or an error type and message. A transport failure copies HttpUtil's error type and message, and
 * an unparseable reply becomes error 101. Only a reply with errortype 0 is written to the local
 * profile through MyInfoAdo.
 */
package com.solrano.message.friendlib.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.message.friendlib.ado.MyInfoAdo;
import com.solrano.message.friendlib.pagebean.EditSignNamePageBean;

/**
 * 我的资料操作
 *
 */
public class MyInfoOperate {
    private Context context;
    
    public MyInfoOperate(Context _context)
    {
        context = _context;
    }
    
    /**
     * 编辑个性签名
     * @param signName 签名
     * @return
     */
    public EditSignNamePageBean EditSignName(int userid,String signName)
    {
        EditSignNamePageBean pageBean = null;
        StringBuilder sb = new StringBuilder();
        // URL-encoding keeps spaces, ampersands and non-ASCII text together as one query value.
        sb.append("content=").append(HttpUtil.UrlEncode(signName));
        HttpUtil http = HttpUtil.get(context, "http://c.messenger.example/cfriend/editsignname.aspx", sb.toString());
        if (http.mErrorType > 0)
        {
            pageBean = new EditSignNamePageBean();
            pageBean.errortype = http.mErrorType;
            pageBean.msg = http.mErrorMsg;
        } else
        {
            String strJson = StreamUtil.getStreamString(http.mInStream);
            try {
                pageBean = new Gson().fromJson(strJson, EditSignNamePageBean.class);
            } catch (Exception e) {
            }
            if (pageBean != null)
            {
            	// The local profile takes the signname the server echoes back, not the signName
            	// argument.
            	if(pageBean.errortype==0)
            	{
            		//更新本地个性签名
                	new MyInfoAdo(context).updateSignName(userid, pageBean.signname);
            	}
            } else
            {
                pageBean = new EditSignNamePageBean();
                pageBean.errortype = 101;
                pageBean.msg = "修改个性签名失败！";
            }
        }
        return pageBean;
    }
}

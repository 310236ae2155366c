/*
 * Sends login and unbind requests to reglogin.aspx. Both public calls go through _reglogin, which
 * always sends every field (empty strings for unused ones) plus _relateflag=1 and the main account
 * id. The page is passed by its bare name, not under common.URLPREFIX2 as the group calls are.
 */
package com.solrano.message.lexunframemessageback;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.UMD5;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.LoginJsonBean;

// 登陆
public class LoginAdo {

  private static String pagename = "reglogin.aspx";
  private static <T extends BaseJsonBean> T _reglogin(String method, String userid, String pwd,
      String nick, String phone, String ip,int mainuserid,T json)
  {
    String TmpData = "method=" + HttpUtil.UrlEncode(method);
    TmpData += "&userid=" + userid;
    // The password goes through UMD5.GetMD5 before URL encoding, so the query never carries the
    // text the caller passed.
    TmpData += "&pwd=" + HttpUtil.UrlEncode(UMD5.GetMD5(pwd));
    TmpData += "&nick=" + HttpUtil.UrlEncode(nick);
    TmpData += "&phone=" + HttpUtil.UrlEncode(phone);
    TmpData += "&ip=" + HttpUtil.UrlEncode(ip);
    TmpData += "&_relateflag=1&mainuserid="+mainuserid;
    
    return common.httpGet(pagename, TmpData, json);
  }

  public static LoginJsonBean Login(String userid, String pwd,int mainuserid) {
    LoginJsonBean json = new LoginJsonBean(); 
    return _reglogin("login", userid, pwd, "", "", "",mainuserid,json);
  }
  
  public static BaseJsonBean DeleteRelate(String userid,int mainuserid)
  {
      BaseJsonBean json = new BaseJsonBean();
      return _reglogin("delrelate", userid, "", "", "", "",mainuserid,json);
  }

}

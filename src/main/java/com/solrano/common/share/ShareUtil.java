/*
 * Entry points that combine the local cache tables with the network helpers in common. The share
 * address is read from DBShare first and fetched from the server only on a miss, then cached. The
 * share code is read from DBShareParam, or parsed from an XML asset on first use and stored there;
 * uploadShareData also sends it to the server with an MD5 check value.
 */
package com.solrano.common.share;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Xml;

import com.solrano.common.com.Phone;
import com.solrano.common.config.BaseGlobal;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.UMD5;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ShareUtil
{
    
    /**
     * 获取软件分享地址
     * 
     * @return
     */
    public static String getSoftShareAddress(Context c, int sharetype)
    {
        if (c == null)
            return null;
        DBShare share = new DBShare(c);
        String shareAddress = null;
        if (share != null)
        {
            // Null here means no usable cached address, which leads to the network request below.
            shareAddress = share.getShareAddress(sharetype);
        }
        if (shareAddress == null)
        {
            String pageName = common.URLPREFIX + "share.aspx";
            String parm = "sid=" + BaseGlobal.getSoftId() + "&lxt="
                    + UserBean.lxt + "&type=" + sharetype;
            ShareJsonBean jbean = new ShareJsonBean();
            jbean = common.httpGet(pageName, parm, jbean);
            // Only a reply with errortype 0 and a non-empty shareurl is cached and returned; any
            // other reply falls through and returns null.
            if (jbean != null && jbean.errortype == 0
                    && jbean.shareurl != null && !jbean.shareurl.isEmpty())
            {
                DBShare info = new DBShare(c);
                info.updateShareAddress(jbean.shareurl, sharetype);
                return jbean.shareurl;
            }
        }
        return shareAddress;
    }
    
    /**
     * 上传分享软件分享码 返回分享接口返回信息
     * 
     */
    public static BaseJsonBean uploadShareData(Context c)
    {
        if (c == null)
        {
            return null;
        }
        BaseJsonBean jbean = null;
        DBShareParam codeDB = new DBShareParam(c);
        String key = null;
        if (codeDB != null)
        {
            // The text passed here is the same as DBShareParam.SHARECODE.
            key = codeDB.getShareParam("solranoShareCode");
        }
        if (key == null)
        {
            try
            {
                key = getShareKey(c);
                // An empty key is not stored, but since it is not null it is still uploaded below.
                if (key != null && !TextUtils.isEmpty(key))// 参数不为空
                {
                    codeDB.AddShareParam("solranoShareCode", key);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        // 上传分享码
        if (key != null)
        {
            String pageName = common.URLPREFIX + "sharerecord.aspx";
            // check is the MD5 of the key joined directly to Phone.IMEI, e.g. key "k1" and IMEI
            // "123" give GetMD5("k1123").
            String parm = "scode=" + key + "&lxt=" + UserBean.lxt + "&check="
                    + UMD5.GetMD5(key + Phone.IMEI);
            jbean = new BaseJsonBean();
            jbean = common.httpGet(pageName, parm, jbean);
        }
        
        // Null when no context was given or no key could be found; otherwise the parsed server
        // reply.
        return jbean;
    }
    
    /**
     * 获取平台分享码
     * 
     * @return
     */
    public static String getSolranoShareKey(Context c)
    {
        if (c == null)
            return null;
        DBShareParam share = new DBShareParam(c);
        String Key = null;
        if (share != null)
        {
            Key = share.getShareParam("solranoShareCode");
        }
        // A missing stored code triggers parsing the asset file; any failure there is swallowed
        // and null is returned.
        if (Key == null)
        {
            try
            {
                Key = getShareKey(c);
                if (Key != null && !TextUtils.isEmpty(Key))// 参数不为空
                {
                    DBShareParam codeDB = new DBShareParam(c);
                    if (codeDB != null)
                    {
                        codeDB.AddShareParam("solranoShareCode", Key);
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
        return Key;
    }
    
    /**
     * Path inside the APK assets holding the XML with the Share element.
     */
    private final static String FILENAME = "channell/channel.xml";
    
    /**
     * 获取分享码
     * 
     * @param c
     * @return
     */
    private static String getShareKey(Context c)
    {
        String key = null;
        if (c != null)
        {
            Resources r = c.getResources();
            try
            {
                // A missing asset throws here and is caught below, so the method returns null.
                InputStream is = r.getAssets().open(FILENAME);
                
                XmlPullParser xpp = Xml.newPullParser();
                xpp.setInput(is, "UTF-8");
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        case XmlPullParser.START_TAG:
                            // Only a Share element with exactly two attributes is accepted; other
                            // elements are skipped.
                            if (xpp.getName().equals("Share")
                                    && xpp.getAttributeCount() == 2)
                            {
                                String keyname = xpp.getAttributeName(0);
                                String keyvalue = xpp.getAttributeName(1);
                                if (keyname != null && "key".equals(keyname)
                                        && keyvalue != null
                                        && "value".equals(keyvalue))
                                {
                                    // 当前标签为分享
                                    
                                }
                                // Returns the second attribute's value, e.g. key="a" value="b"
                                // gives "b".
                                return xpp.getAttributeValue(1);
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = xpp.next();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Reached only when no suitable Share element exists or parsing failed, so this is null.
        return key;
    }
}

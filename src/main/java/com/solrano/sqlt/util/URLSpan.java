/*
 * A clickable span that acts on its stored URL according to a numeric part type: it dials a
 * number, opens a topic, switches the current forum or opens a web page, and type 6 does nothing.
 * TextStyleUtil.appendLinked attaches it to text ranges through the two-argument constructor. It
 * is also Parcelable, but only the URL passes through a Parcel.
 */
package com.solrano.sqlt.util;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.HomeAct;

import java.util.HashMap;
import java.util.Map;

public class URLSpan extends ClickableSpan implements ParcelableSpan{
	/**
	 * Defaults to 0, which onClick treats as a web address; only the two-argument constructor sets
	 * it.
	 */
	private int parttype = 0; 
	
    private final String mURL;
    
    /**
     * Rebuilds from a Parcel written by writeToParcel; parttype is not stored there, so it stays
     * 0.
     */
    public URLSpan(Parcel src) {
        mURL = src.readString();
    }

    public URLSpan(String url) {
        mURL = url;
    }
    
    public URLSpan(String url,int partType){
    	mURL = url;
    	parttype = partType;
    }
    
    public int getSpanTypeId() {
        return 11;
    }
    
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mURL);
    }

    /**
     * The Internal variants delegate to the public ones, so both entry points report the same id
     * and write the same data.
     */
    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }

    public String getURL() {
        return mURL;
    }

    public void onClick(View widget) {
        String url = getURL();
        // Activities and dialling start from the clicked view's context, not from a stored
        // Activity.
        Context context = widget.getContext();
        Log.v("HXY", "parttype=" + parttype + " , url = " + url);
        if(parttype == 6){
			//普通网址
        	
		}else if(parttype == 7){
			//手机号码
			SystemUtil.callNumber(context, url);
		}else if(parttype == 10){
			//乐村精华贴
			try {
				// A non-numeric url makes the parse throw; the exception is swallowed and nothing
				// opens.
				int id = Integer.parseInt(url);
				Intent intent = new Intent(context, DetailAct.class);
				intent.putExtra("topicid", id);
				intent.putExtra("title", "");
				intent.putExtra("topictype", 0);
				intent.putExtra("forumName", "");
				context.startActivity(intent);
			} catch (Exception e) {

			} catch (Error e) {

			}
		}else if(parttype == 11){
			//切换论坛
			try {
				int id = Integer.parseInt(url);
				ForumBean fb = new ForumBean();
				fb.bid = id;
				fb.bname = "";
				fb.cid = 0;
				SystemUtil.storeForumInfo(context, fb);
				BaseApplication.isChangeForum = true;
				Intent intent = new Intent(context, HomeAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {

			} catch (Error e) {

			}
		}else{
			//其他网址
        	if(url.indexOf("http://") == -1 && url.indexOf("https://") == -1){
        		url = "http://" + url;
        	}
			url = url.replace("cdlxt=", "lxt=");
			// 只给论坛自己的网址带上 lxt
			if (SystemUtil.isForumSite(url)) {
				url = url.replace("lxt={0}", "lxt=" + (UserBean.lxt == null ? "" : UserBean.lxt));
			}
			SystemUtil.openWebSiteV2(context, url);
		}
    }
    
	/**
	 * Splits a query string on & and then on =, keeping the second piece of each pair;
	 * "a=1&b&d=&c=2=3" gives {a=1, c=2}, because a bare key or an empty value yields fewer than
	 * two pieces.
	 */
	private Map<String, String> getParams(String params) {
		Map<String, String> map = new HashMap<String, String>();
		String ss[] = params.split("&");
		for (String s : ss) {
			String[] keyValue = s.split("=");
			if (keyValue.length > 1) {
				map.put(keyValue[0], keyValue[1]);
			}
		}
		return map;
	}
}

/*
 * Lazily created singleton that starts ShareActivity with a ShareBean carried in the "share"
 * extra.
 */
package com.solrano.share;

import android.content.Context;
import android.content.Intent;

import com.solrano.share.bean.ShareBean;

public class ShareHelper {
	
	private Context context=null;
	private ShareHelper(Context _context){
		context=_context;
	}
	
	private static ShareHelper instanceHelper=null;
	/**
	 * The context from the first call is kept for good; later calls' contexts are ignored.
	 */
	public static ShareHelper getInstance(Context context){
		if(instanceHelper==null){
			instanceHelper=new ShareHelper(context);
		}
		return instanceHelper;
	}
	
	/**
	 * 添加分享
	 */
	public void AddShare(ShareBean share){
		try{
			Intent intent=new Intent(context,ShareActivity.class);
			intent.putExtra("share", share);
			// NEW_TASK lets startActivity work when the stored context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);	
		}catch (Exception e) {
			 e.printStackTrace();
		}catch (Error e) {
			 e.printStackTrace();
		}
	}
}

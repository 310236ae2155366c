/*
 * Fetches festival message categories and their notes from the chosen.aspx page and stores them in
 * the local DBCategory and DBNote caches. deal builds the step/cid query and passes it to
 * common.httpGet, which fills the given JSON bean type; getCategory uses step 1 and getNote uses
 * step 2.
 */
package com.solrano.message.frame.service;

import android.content.Context;

import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.CategoryBean;
import com.solrano.message.lexunframemessageback.bean.CategoryJsonBean;
import com.solrano.message.lexunframemessageback.bean.NoteBean;
import com.solrano.message.lexunframemessageback.bean.NoteJsonBean;
import com.solrano.message.lexunframemessageback.cache.DBCategory;
import com.solrano.message.lexunframemessageback.cache.DBNote;

public class ChosenAdo 
{
	private static String pagename = "chosen.aspx";
	/**
	 * 业务处理函数
	 * @param step 步骤 1 获取分类，2获取节日祝福
	 * @param cid 分类标识 step为1时，该值为0即可，step为2时，该值为分类id
	 * @param jsonBean 的实例对象
	 * @return 返回的对象
	 */
	 private static <T extends BaseJsonBean> T deal(int step,int cid,T jsonBean)
	{
		//参数
		String param = "step=" + step+"&cid="+cid;
		
		//发送 get 请求
		return common.httpGet(pagename, param, jsonBean);
	}	
	
	/**
	 * 获取分类列表
	 * @return
	 */
	public static CategoryJsonBean getCategory()
	{
		CategoryJsonBean jsonBean = new CategoryJsonBean();
		return deal(1, 0, jsonBean);
	}
	
	/**
	 * 获取内容列表
	 * @param cid 分类标识
	 * @return
	 */
	public static NoteJsonBean getNote(int cid)
	{
		NoteJsonBean jsonBean = new NoteJsonBean();
		// For cid 7 the query becomes step=2&cid=7, and common then appends the screen width.
		return deal(2, cid, jsonBean);
	}
	
	/**
	 * Makes one request for the category list and then one per category, so N categories cost N+1
	 * blocking requests and this must run off the UI thread. A failed or empty category response
	 * writes nothing, while a category whose notes fail is still stored without notes.
	 */
	public static void initChosenData(Context context){
		
    	CategoryJsonBean categoryJsonBean = getCategory();
    	if(categoryJsonBean!=null&&categoryJsonBean.list!=null){
    		DBCategory db1 = new DBCategory(context);
    		DBNote db2 = new DBNote(context);
    		for(CategoryBean c:categoryJsonBean.list){
    			db1.insertOne(c);
    			NoteJsonBean noteJsonBean = getNote(c.cid);
    			if(noteJsonBean!=null&&noteJsonBean.list!=null){
    				for(NoteBean n:noteJsonBean.list){
    					db2.insertOne(n);
    				}
    			}
    		}
    	}
    }
}

/*
 * Reads the views array from the msc.cfg file in a given directory into a map of ViewItem objects
 * keyed by each entry's tag, and keeps one shared instance. init must run before getInstance
 * returns anything but null. Later init calls return the first instance and ignore their
 * arguments. getView then looks items up by tag.
 */
package com.iflytek.ui.config;

import android.content.Context;

import com.iflytek.msc.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音UI交互配置类。记录了所有交互界面的动画配置信息
 */
public class ViewConfig {
	private static ViewConfig instance = null;
	
	/**
	 * 记录动画配置
	 */
	private HashMap<String, ViewItem> views = new HashMap<String, ViewItem>();
	
	/**
	 * 构建ViewConfig
	 * @param context
	 * @param path
	 */
	public ViewConfig(Context context,String path){
		// If msc.cfg cannot be parsed, loadViews returns an empty map, so every later getView
		// returns null.
		views = loadViews(context, path);
	}
	
	/**
	 * 获取ViewConfig实例对象
	 * @return
	 */
	public static ViewConfig getInstance() {
		return instance;
	}
	
	/**
	 * 初始化ViewConfig实例对象
	 * @param context
	 * @param path
	 * @return
	 */
	public static ViewConfig init(Context context, String path) {
		if (instance == null) {
			instance = new ViewConfig(context, path);
		}
		return instance;
	}
	
	/**
	 * 加载配置文件
	 * @param context
	 * @param path
	 * @return
	 */
	public static HashMap<String, ViewItem> loadViews(Context context,String path) {
		HashMap<String, ViewItem> result = new HashMap<String, ViewItem>();
		
		// 获取文件 path/msc.cfg 的内容，返回一个字节数组
		byte[] bytes = FileUtil.readBytes(context, path+File.separator+"msc.cfg");
								
		// 将字节数组转为字符串			
		String cfg = EncodingUtils.getString(bytes, "utf-8");
		
		try {
			// 缓存msc.cfg的json内容
			JSONObject cfgJson = new JSONObject(cfg);
			JSONArray array = cfgJson.getJSONArray("views");
			
			// 遍历msc.cfg下views下的所有对象
			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = array.getJSONObject(i);
				ViewItem vItem = new ViewItem();
				
				// 遍历每个对象下的键值对，tag标记了对应的动画
				for(Iterator<String> iter = item.keys(); iter.hasNext();){
					String key = iter.next();
					if(!key.equals("tag")){
						// Every key other than tag is stored on the item as a string value.
						vItem.put(key, item.getString(key));		
					}else{
						vItem.setTag(item.getString(key));
					}
				}
				
				// 添加一个键值对item["tag"]:vItem
				// 最终将msc.cfg中的views下所有内容都添加到map中
				result.put(item.getString("tag"), vItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 获取动画配置项
	 * @param name 
	 * @return
	 */
	public ViewItem getView(String name){
		return views.get(name);
	}
}

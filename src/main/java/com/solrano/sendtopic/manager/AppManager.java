/*
 * Keeps one process-wide registry of activities keyed by a caller-chosen name, reached through
 * getInstance, so code can look an activity up by name, finish every registered one, or pick any
 * live one.
 */
package com.solrano.sendtopic.manager;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppManager {
	private static AppManager instance=new AppManager();
	/**
	 * Adding under an existing name replaces the earlier activity; entries stay until delete is
	 * called, even after finishAll.
	 */
	private Map<String, Activity> activitieMap=new HashMap<String, Activity>();
	private AppManager(){
		
	}
	
	public static AppManager getInstance(){
		if(instance==null)instance=new AppManager();
		return instance;
	}
	
	
	public void add(String actName,Activity activity){
		activitieMap.put(actName, activity);
		System.out.println("map size: "+activitieMap.size()+"   add  one  activity :"+actName);
	}
	
	public void delete(String actName){
		activitieMap.remove(actName);
		System.out.println("map size: "+activitieMap.size());
	}
	
	public Activity getActivity(String actName){
		return activitieMap.get(actName);
	}
	
	public void finishAll(){
		System.out.println("map size: "+activitieMap.size());
		for(Activity act:activitieMap.values()){
			if(act!=null)
			act.finish();
		}
	}

	

	/**
	 * Returns the first non-null value in HashMap iteration order, which is unspecified, so with
	 * several entries the choice follows neither insertion nor recency.
	 */
	public Activity currentActivity(){
		for(Activity act:activitieMap.values()){
			if(act!=null)
			return act;
		}
		return null;
	}
	
	
}

/*
 * Keeps a process-wide registry of activities keyed by a class name, so any code can look one up
 * or finish it. add registers an activity, get returns it or null, and close finishes matching
 * activities and drops them from the map; exit finishes the given activity and then every
 * registered one.
 */
package com.solrano.sqlt.util;

import android.app.Activity;
import android.text.TextUtils;

import com.solrano.sqlt.bean.RuntimeActInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 管理运行中的界面
 */
public class CRuntime {
	/**
	 * Static, so entries keep their activities referenced until close removes them.
	 */
	private static Map<String, RuntimeActInfo> actlist = new HashMap<String, RuntimeActInfo>();

	public static void exit(Activity act, int exitcode) {
		act.finish();
		close();
	}

	public static void add(String classname, Activity act) {
		// First registration wins; a later add under the same name keeps the old activity.
		if (!actlist.containsKey(classname)) {
			actlist.put(classname, new RuntimeActInfo(classname, act));
		}
	}

	public static Activity get(String classname) {
		RuntimeActInfo info = actlist.get(classname);
		Activity act = null;
		if (info != null) {
			act = info.act;
		}
		return act;
	}

	public static void close(String classname) {
		Set<String> setkey = actlist.keySet();
		List<String> removeList = null;
		for (String key : setkey) {
			RuntimeActInfo item = actlist.get(key);
			if (item != null && item.act != null) {
				// A null or empty classname matches every entry; otherwise the stored actname is
				// compared, not the map key.
				if (TextUtils.isEmpty(classname)
						|| item.actname.equals(classname)) {
					try {
						item.act.finish();
						if (removeList == null) {
							removeList = new ArrayList<String>();
						}
						// Keys are collected and removed after the loop, because removing from the
						// map while iterating its keySet throws ConcurrentModificationException;
						// an entry whose finish throws stays registered.
						removeList.add(key);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (removeList != null && removeList.size() > 0) {
			for (String key : removeList) {
				actlist.remove(key);
			}
		}
	}

	public static void close() {
		close(null);
	}
}

/*
 * Looks up a type number for a subject id in a map cached under "HadVistHuodongsCache", and
 * records ids it has not seen in that map. doInBackground reads the cache and sets isNeedSave.
 * dosaveCache writes the new entry, and onPostExecute reports type to the listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.sqlt.bean.HuodongMapBean;
import com.solrano.sqlt.bean.SimpleHuodongBean;
import com.solrano.sqlt.util.CacheUtils;

import java.util.HashMap;

public class JudgeHuodongTypeTask extends BaseTaskThread {

	/**
	 * Reported when the subject id is not in the cache. subjectid and subjecttitle also start from
	 * fixed defaults, and only subjectid has a setter.
	 */
	private int type = 2;
	private int subjectid = 117;
	private String subjecttitle = "想你我想了那么久";
	private HuodongMapBean huodongMapBean;
	private JudgeHuodongTypeListener listener;
	private boolean isNeedSave = false;

	public JudgeHuodongTypeTask(Activity act) {
		super(act);
	}

	public JudgeHuodongTypeTask setSubjectid(int subjectid) {
		this.subjectid = subjectid;
		return this;
	}

	@Override
	protected void doInBackground() {
		super.doInBackground();
		CacheUtils cache = new CacheUtils(act, "/cache");
		huodongMapBean = cache.readObjectFromFile(HuodongMapBean.class,
				"HadVistHuodongsCache");
		// A hit replaces the default type with the cached one. A miss, including a missing cache
		// file, leaves type at 2 and marks the entry for saving.
		if(huodongMapBean != null && huodongMapBean.actMap != null && huodongMapBean.actMap.containsKey(subjectid)){
			type = huodongMapBean.actMap.get(subjectid).type;
		} else {
			isNeedSave = true;
		}
	}

	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		if(listener != null) listener.onOver(type);
	}
	
	@Override
	protected void dosaveCache() {
		super.dosaveCache();
		if(isNeedSave){
			SimpleHuodongBean bean = new SimpleHuodongBean();
			// With no cache file yet, a new map is built. The stored entry takes the current type,
			// so an id first seen here is recorded as type 2; for example, subjectid 117 maps to
			// 2, and later lookups return that.
			if(huodongMapBean == null) {
				huodongMapBean = new HuodongMapBean();
				huodongMapBean.actMap = new HashMap<Integer, SimpleHuodongBean>();
			}
			bean.type = type;
			bean.subjectid = subjectid;
			bean.subjecttitle = subjecttitle;
			huodongMapBean.actMap.put(bean.subjectid, bean);
			CacheUtils cache = new CacheUtils(act, "/cache");
			cache.writeObjectToFile(huodongMapBean, "HadVistHuodongsCache");
		}
	}
	

	public interface JudgeHuodongTypeListener {
		void onOver(int type);
	}

	public JudgeHuodongTypeTask setListener(JudgeHuodongTypeListener _listener) {
		listener = _listener;
		return this;
	}
}

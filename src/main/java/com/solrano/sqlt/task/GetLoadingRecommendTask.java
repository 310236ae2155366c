/*
 * Shows a loading-page recommendation from a local file cache first, and refreshes that cache from
 * ClientAdo when it is missing, incomplete or more than a minute old. onPreExecute reads the
 * cached bean into result and hands it to onPre. doInBackground keeps that bean if it carries
 * startconfiginfo; otherwise it fetches a new one and sets isNeedCheckUpdateLocal. onPostExecute
 * passes any non-null result to onOver. dosaveCache writes a bean back to the cache file and
 * stamps the save time that isTimeToUpdate compares against.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.jsonbean.LoadingPageJsonBean;
import com.solrano.sqlt.util.CacheUtils;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

public class GetLoadingRecommendTask extends BaseTaskThread {

    private LoadingPageJsonBean result;
    private GetLoadingRecommendListener listener;

    public GetLoadingRecommendTask(Activity act) {
        super(act);
    }

    public interface GetLoadingRecommendListener {
        public void onOver(LoadingPageJsonBean result);

        public void onPre(LoadingPageJsonBean result);

    }

    //圈子热点时间间隔
    private long TIME_GET_CIRCLE_MENU = 60 * 1000;
    /**
     * Set by doInBackground: true when result came from the network rather than the cache, so
     * dosaveCache stores that bean instead of fetching again.
     */
    private boolean isNeedCheckUpdateLocal = false;


    /**
     * Reads the same "/cache" directory and "LoadingPageRecommendCache" key that onPreExecute
     * reads and dosaveCache writes.
     */
    public LoadingPageJsonBean getFromCache() {
        CacheUtils cache = new CacheUtils(act, "/cache");
        return cache.readObjectFromFile(LoadingPageJsonBean.class,
                        "LoadingPageRecommendCache");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        CacheUtils cache = new CacheUtils(act, "/cache");
        LoadingPageJsonBean res = cache.readObjectFromFile(LoadingPageJsonBean.class, "LoadingPageRecommendCache");
        if (listener != null) {
            listener.onPre(res);
        }
        result = res;
    }

    protected void doInBackground() {
        super.doInBackground();
        // A cached bean counts as usable only if it has startconfiginfo; a bean without it is
        // replaced by a network fetch.
        if (result != null && result.startconfiginfo != null) {
            isNeedCheckUpdateLocal = false;

        } else {
            result = ClientAdo.getLoadingPageRecommend();
            isNeedCheckUpdateLocal = true;
        }
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
        if (result != null) {
            if (listener != null) {
                listener.onOver(result);
            }
        }
    }


    @Override
    protected void dosaveCache() {
        super.dosaveCache();
        //1判断缓存文件存不存在；2,解析是不是null；3时间是不是到了
        if (isNeedCheckUpdateLocal || isTimeToUpdate()) {
            try {
                LoadingPageJsonBean cacheresult = null;
                // When the flag is false the listener already got a valid cached bean, so the
                // fresh fetch here only updates the file and is never passed to onOver.
                if (!isNeedCheckUpdateLocal) {
                    cacheresult = ClientAdo.getLoadingPageRecommend();
                } else {
                    cacheresult = result;
                }
                if (cacheresult != null) {
                    new CacheUtils(act, "/cache").writeObjectToFile(cacheresult,
                            "LoadingPageRecommendCache");
                    // The time is stamped only after a non-null bean is written, so a failed fetch
                    // keeps the old time and the next run tries again.
                    SystemConfig.putLong(act, "LOADING_RECOMMEND_LASTUPDATATIME",
                            System.currentTimeMillis());
                }
            } catch (Exception e) {
                SystemUtil.customerLog(e);
            }
        }
    }


    public boolean isTimeToUpdate() {
        // A default of 0 makes a cache that was never saved always due. For example, saved at 1000
        // and now 62000 gives 61000 > 60000, so a refresh runs.
        long lasttime = SystemConfig.getLong(act, "LOADING_RECOMMEND_LASTUPDATATIME", 0l);
        return System.currentTimeMillis() - lasttime > TIME_GET_CIRCLE_MENU;
    }


    public GetLoadingRecommendTask setListener(GetLoadingRecommendListener _listener) {
        this.listener = _listener;
        return this;
    }
}

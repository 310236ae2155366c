/*
 * Builds the list of forum client apps and splits it into installed and not-installed groups.
 * doInBackground takes the list from DBClientsList when it was saved within twelve hours and is
 * non-empty; otherwise it takes it from ClientAdo and saves any non-empty fetch back to the
 * database. It then checks each app's pkgname against the package map from
 * SystemUtil.getInstallAppPackage, and onPostExecute hands both lists to the listener. setContext
 * can swap the Activity used for the database and package lookups.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.text.TextUtils;

import com.solrano.common.task.Task;
import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.bean.ClientListBean;
import com.solrano.lexunbbs.db.DBClientsList;
import com.solrano.lexunbbs.jsonbean.ClientListJsonBean;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获得论坛软件类表
 */
public class GetSolranoAppTask extends Task {
    private Activity act;
    /**
     * Both lists stay null when no app list is found, and the listener then receives nulls.
     */
    private List<ClientListBean> installAppList;
    private List<ClientListBean> unInstallAppList;
    private GetSolranoAppListener listener = null;

    public GetSolranoAppTask(Activity act) {
        super(act);
        this.act = act;
    }

    public interface GetSolranoAppListener {
        public void onOver(List<ClientListBean> installList, List<ClientListBean> unInstallList);
    }

    @Override
    protected void onPostExecute(String _result) {
        super.onPostExecute(_result);
        if (listener != null) {
            listener.onOver(installAppList, unInstallAppList);
        }
    }

    //缓存有效期
    private long max_limit_time = 1000 * 60 * 60 * 12;


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            long lastTime = new DBClientsList(act).getLastUpdateTimme();
            List<ClientListBean> appList = null;
            // The database copy is used only if a save time exists and is within twelve hours. For
            // example, a list saved at 1,000,000 is used until now passes 44,200,000.
            if (lastTime > 0 && System.currentTimeMillis() <= max_limit_time + lastTime) {
                appList = new DBClientsList(act).getList();
                // An empty or missing database list falls back to the network even while the save
                // time is fresh.
                if (appList == null || appList.size() <= 0) {
                    ClientListJsonBean appListBean = ClientAdo.getClientList();
                    appList = appListBean.clientlist;
                    if (appList != null && appList.size() > 0) {
                        new DBClientsList(act).insert(appList);
                    }
                }
            } else {
                ClientListJsonBean appListBean = ClientAdo.getClientList();
                appList = appListBean.clientlist;
                if (appList != null && appList.size() > 0) {
                    new DBClientsList(act).insert(appList);
                }
            }
            if (appList != null && appList.size() > 0) {
                // Only the map's keys are used, matched against each pkgname; its values are not
                // read here.
                Map<String, String> isInstalllMap = SystemUtil.getInstallAppPackage(act.getApplicationContext(), 2);
                // Without installed-package data no check is possible, so the whole list is
                // reported as not installed and installAppList stays null on a first run.
                if (isInstalllMap != null && isInstalllMap.size() > 0) {
                    unInstallAppList = new ArrayList<>();
                    installAppList = new ArrayList<>();
                    for (ClientListBean bean : appList) {
                        // Null entries are skipped and appear in neither list.
                        if (bean != null) {
                            // An app with no package name cannot be matched, so it is counted as
                            // not installed.
                            if (TextUtils.isEmpty(bean.pkgname)) {
                                unInstallAppList.add(bean);
                                continue;
                            }
                            if (isInstalllMap.containsKey(bean.pkgname)) {
                                installAppList.add(bean);
                            } else {
                                unInstallAppList.add(bean);
                            }
                        }
                    }
                } else {
                    unInstallAppList = appList;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Replaces the Activity used by doInBackground; call it before running for it to take effect.
     */
    public GetSolranoAppTask setContext(Activity act) {
        this.act = act;
        return this;
    }


    public GetSolranoAppTask setListener(GetSolranoAppListener _listener) {
        listener = _listener;
        return this;
    }

}

/*
 * Pairs a name string with an Activity reference; the constructor sets both.
 */
package com.solrano.sqlt.bean;

import android.app.Activity;

public class RuntimeActInfo {
    public String actname;
    public Activity act;

    public RuntimeActInfo(String _actname, Activity _act) {
        this.actname = _actname;
        this.act = _act;
    }
}

/*
 * Serializable entry with a boolean flag, a title and an output message, all set through the
 * constructor.
 */
package com.solrano.sqlt.bean;

import java.io.Serializable;

public class SignItemBean implements Serializable {
    public boolean flag = false;
    public String title = "";
    public String outmsg = "";

    public SignItemBean(boolean _flag, String _title, String _outmsg) {
        flag = _flag;
        title = _title;
        outmsg = _outmsg;
    }
}

/*
 * JSON result bean that extends BaseJsonBean with a list of SignItemBean entries.
 */
package com.solrano.sqlt.bean;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

import java.util.List;

public class SignBean extends BaseJsonBean {
    public List<SignItemBean> list;
}

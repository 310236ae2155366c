/*
 * Groups a list of views with a list of TopicContentBean entries; the constructor stores both list
 * references exactly as passed.
 */
package com.solrano.sqlt.bean;

import android.view.View;

import com.solrano.lexunbbs.bean.TopicContentBean;

import java.util.List;

public class HideLayoutContentBean {

    public  List<View> hideLayoutList;
    public  List<TopicContentBean> hideContentList;

    public HideLayoutContentBean(List<View> _hideLayoutList, List<TopicContentBean> _hideContentList) {
        this.hideLayoutList=_hideLayoutList;
        this.hideContentList=_hideContentList;

    }

}

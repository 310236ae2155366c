/*
 * Serializable wrapper around an Integer-keyed map that stays null until assigned.
 */
package com.solrano.sqlt.bean;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("serial")
public class HuodongMapBean implements Serializable {
    private static final long serialVersionUID = -3408056511025102750L;
    public HashMap<Integer, SimpleHuodongBean> actMap;// 帖子跟活动的关系对应表

}

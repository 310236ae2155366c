/*
 * Holds one filter entry's title, icon name, resource id, sort order and category; the constructor
 * takes the icon name before the title.
 */
package com.solrano.sqlt.bean;

/***
 *
 * @Description: 分层处理类别和排序bean
 *
 */
public class FilterItemInfo {

    public String title;
    public String iconname;
    public int resid;
    public int orders;// 排序id
    public int category;// 类别id
    public FilterItemInfo(String _iconname, String _title, int _orders,
                          int _category, int _resid) {
        iconname = _iconname;
        title = _title;
        orders = _orders;
        category = _category;
        resid = _resid;
    }
}

/*
 * Plain holder that pairs an integer id with a title.
 */
package com.solrano.sqlt.bean;

public class LinkResultBean {

    public int id;
    public String title;

}

/*
 * Plain holder for a paged reply: error type, paging counts, message and string list.
 */
package com.solrano.sqlt.bean;

import java.util.List;

public class TestInfo {
    public int errortype;
    public int page;
    public int pagesize;
    public int total;
    public String msg;
    public int msgcount;
    public List<String> list;
}

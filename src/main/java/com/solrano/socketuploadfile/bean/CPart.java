/*
 * Mutable record of one segment: start, end and current positions plus status flags.
 */
package com.solrano.socketuploadfile.bean;

public class CPart {
    public int partid;
    public long startpos;
    public long endpos;
    public long pos;
    public int isok;
    public String sourceid;
    public int isallok;
}

/*
 * Holds one activity record in a Serializable class whose fields match the keys of the JSON sample
 * above one for one: the sample's 0 values become ints and its "string" values become Strings.
 * Every field has a default of 0 or empty, so an unfilled bean never yields null. No
 * serialVersionUID is declared, so the runtime derives one from the class shape.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/*
        "subjectid": 0,
        "userid": 0,
        "title": "string",
        "logo": "string",
        "startdate": "string",
        "enddate": "string",
        "description": "string",
        "content": "string",
        "award": 0,
        "usertotal": 0,
        "topictotal": 0,
        "bid": 0,
        "bname": "string",
        "tagname": "string",
        "circleid": 0,
        "classid": 0,
        "writetime": "string",
        "istop": 0,
        "readtotal": 0
 */


public class ActivityBean implements Serializable {
	public int subjectid=0;
	public int userid=0;
	public String title="";
	public String logo="";
	public String startdate="";
	public String enddate="";
	public String description="";
	public String content="";
	public int award=0;
	public int usertotal=0;
	public int topictotal=0;
	public int bid=0;
	public String bname="";
	public String tagname="";
	public int circleid=0;
	public int classid=0;
	public String writetime="";
	public int istop=0;
	public int readtotal=0;
	
}

/*
 * Serializable hot-subject record whose fields match the keys of the JSON sample above. The
 * sample's numbers become ints and its strings become Strings. Each field defaults to 0 or empty
 * rather than to the sample's values, so topicnums reads 0, not 10001, until it is set. It shares
 * the subjectid key with the activity and topic beans.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/*
	"subjectid": 6,
    "title": "string",  
    "topicnums": 10001,            
    "description": "string",        
    "bid": 11,                   
    "bname": "string",        
    "circleid": 22,            
    "classid": 33,                
    "content": "string",        
    "istop": 0,                     
    "logo": "string",                      
    "tagname": "string",              
    "userid": 67,                    
    "writetime": "string"  
 */

/**
 * 热门专题
 */
public class HotSubjectBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int subjectid=0;
	public String title="";
	public int topicnums=0;
	public String description="";
	public int bid=0;
	public String bname="";
	public int circleid=0;
	public int classid=0;
	public String content="";
	public int istop=0;
	public String logo="";
	public String tagname="";
	public int userid=0;
	public String writetime="";
}

/*
 * Serializable Q&A category linked to a cid and a cname, with all its tags held in one String. No
 * serialVersionUID is declared.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 问答分类类
 * 
 */
public class QtClassBean implements Serializable {

		public int qtcid=0;
		public String qtcname="";
		public String memo="";
		public int cid=0;
		public String cname="";
		public String tags="";
}

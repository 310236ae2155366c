package com.solrano.common.bean;

import java.io.Serializable;

/**
 * 分页实体类
 */
public class CPage implements Serializable, Cloneable {
	private static final long serialVersionUID = 4120305485113563568L;
	
	private int page;
	private int mPagesize;
	private int mTotal;
	private boolean mIsnextpage;
	private int mIndex;
	
	public CPage(){
		this.page = 0;				
		this.mPagesize=20;
		this.mTotal=0;
		this.mIsnextpage=false;
		this.mIndex=0;
	}
	
	public CPage(int pagesize){
		this.page = 0;				
		this.mPagesize=pagesize;
		this.mTotal=0;
		this.mIsnextpage=false;
		this.mIndex=0;
	}
	
	public CPage(int p, int pagesize){
		this.page = p;				
		this.mPagesize=pagesize;
		this.mTotal=0;
		this.mIsnextpage=false;
		this.mIndex=0;
	}
	
	/**
	 * @param p current pageIndex
	 * @param pagesize record numbers of per page
	 * @param total total record count
	 */
	public CPage(int p, int pagesize, int total){
		this.page = p;				
		this.mPagesize=pagesize;
		this.mTotal=total;
		this.mIsnextpage=false;
		this.mIndex=0;
	}
	
	public void setIsnextpage(boolean isnextpage) {
		this.mIsnextpage = isnextpage;
	}

	/**
	 * if it is page one, anyway return false.
	 * otherwise whether has next page or not.
	 */
	public boolean getIsnextpage() {
		// Page 0 never reports a next page, whatever the flag says; hasNextPage differs only for
		// negative pages, which this accepts and hasNextPage rejects.
		return (this.mIsnextpage && page!=0);
	}
	
	/**
	 * if has next page or not.
	 */
	public boolean hasNextPage() {
		return (this.mIsnextpage && page>0);
	}

	public void setP(int p){
		this.page=p;
	}
	
	public int getP(){
		return page;
	}
	
	public void setPagesize(int pagesize){
		this.mPagesize=pagesize;
	}
	
	public int getPagesize(){
		return mPagesize;
	}
	
	public void setTotal(int total){
		this.mTotal = total;
	}
	
	public int getTotal(){
		return mTotal;
	}
	
	public void setIndex(int index){
		this.mIndex = index;
	}
	
	public int getIndex(){
		return mIndex;
	}
	
	/**
	 * Shallow copy; every field is a primitive, so the clone shares nothing with the original.
	 */
	public Object clone() throws CloneNotSupportedException{
	        return super.clone();
	}
	
	/**
	 * to split page numbers
	 */
	public int getTotalNow(){
		// Integer ceiling of total over pagesize, e.g. total 41, pagesize 20 gives 40/20+1 = 3;
		// total 0 gives 1. A pagesize of 0 throws ArithmeticException.
		return (this.getTotal()-1)/this.getPagesize()+1;
	}
	
	/**
	 * get [p=X&total=X&pagesize=X] form data
	 */
	public String getInParamsStyle(){
		return "p=" + getP() + "&total=" + getTotal() + "&pagesize=" + getPagesize();
	}
	
	/**
	 * reset pagger
	 */
	public void reset(){
		// Page size is kept across a reset; only position, total, index and the next-page flag
		// return to their defaults.
		this.page = 0;				
		this.mIsnextpage=false;
		this.mTotal=0;
		this.mIndex=0;
	}
}

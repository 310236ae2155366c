package com.solrano.lexungallery.entity;

import java.io.Serializable;

/**
 * 图片实体 包含图片所有信息
 *
 */
public class GalleryinfoBean  implements Serializable {
	/**原图路径*/
	public String actpath="";
	/**预览图路径*/
	public String prevpath="";  
	/**图片描述*/
	public String description=""; 
	
	/**文件大小*/
	public int filesize;
	
	/**0:显示默认图19：显示失败重新加载图 */
	public int egg=0;
	
	/**
	 * 
	 * @param Size   图片大小
	 * @param act		原图
	 * @param des		描述
	 */
	public GalleryinfoBean(int Size,String act,String des){
		// Only size, original path and description are set here; prevpath stays an empty string
		// and egg stays 0.
		filesize=Size;
		actpath=act;
		description=des;
		
	}
}

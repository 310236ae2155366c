/*
 * Pairs an image URL with the view that will show it, either an ImageView or a TextView. It also
 * carries a type code and, for vote items, an item number.
 */
package com.solrano.forum.pecial.data.bean;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageBean {
	public ImageView imageView;//图片
	public String url;//图片url
	public TextView textView;//文本内容
	/**
	 * Only the two three-argument constructors set this, so the two-argument one leaves it at 0.
	 */
	public int type;
	public int num;//投票项的序号
	
	public ImageBean(ImageView imageView, String url){
		this.imageView = imageView;
		this.url = url;
	}
	
	public ImageBean(String url, TextView textView, int type){
		this.url = url;
		this.textView = textView;
		this.type = type;
	}
	
	public ImageBean(ImageView imageView, String url, int type){
		this.imageView = imageView;
		this.url = url;
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}

package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/*
 	 {
		「typeflag」: 3, //显示输入框内容类型(0不处理,1仅支持在论坛发贴的编辑器,2仅支持在论坛回帖的编辑器,3既能发贴又能回帖的编辑器(比如,标题输入+内容输入))
		「rlytips」: 「给楼主加分或送石头!」,
		「flag」: 1 //是否可见(1可见,5隐藏发帖/回帖)
	}
 */

public class PostEditInfoBean implements Serializable {
	//显示输入框内容类型(0不处理,1仅支持在论坛发贴的编辑器,2仅支持在论坛回帖的编辑器,3既能发贴又能回帖的编辑器(比如,标题输入+内容输入))
	public int typeflag = 0;
	//回帖提示信息 
	public String rlytips = "";
	//是否可见(1可见,5隐藏发帖/回帖)
	public int flag = 0;

}

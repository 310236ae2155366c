/*
 * Public static strings naming resources for the background, dialog parts, list item states,
 * document list and title bar. Because they are not final, callers can reassign them to point the
 * UI at other resource names.
 */
package com.solrano.common.config;

/**
 * 项目的资源引用
 * 
 */
public class Resources {
	
	public static String background = "background";
	
	//对话框
	public static String custom_dialog_top_bg = "dialog_top";
	public static String custom_dialog_icon = "dialog_icon";
	public static String custom_dialog_bottom_bg = "dialog_bottom";
	public static String custom_dialog_button = "bg_button_h";
	
	//列表
	public static String list_item_selecte = "bg_item_selecte";
	public static String list_item_default = "bg_item_default";
	
	//文档列表
	public static String doc = " doc";
	
	//标题栏
	public static String titlebar_bg = "bg_titlebar";
	public static String titilebar_right = "title_back";
}

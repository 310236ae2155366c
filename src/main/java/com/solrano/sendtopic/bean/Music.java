/*
 * Holds one resource category's display name, category id and icon value.
 */
package com.solrano.sendtopic.bean;

/**
 * 资源分类：名字、分类id和图标
 */
public class Music {
	public String name;
	public int id;
	public int logo;

	public Music(String name, int id, int logo) {
		this.name = name;
		this.id = id;
		this.logo = logo;
	}
}

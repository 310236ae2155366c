/*
 * Base serializable entity with an integer ID that defaults to zero.
 */
package com.solrano.common.entity;

import java.io.Serializable;

/**
 * 客户端实体类的基类
 * 
 * 
 */
public class LXItem implements Serializable {
	public int ID = 0;// id
}

/*
 * Holds a count and a total size, both as long.
 */
package com.solrano.sendtopic.file;

public class CategoryInfo {
	public long count;
	public long size;
}

/*
 * Path with start and end offsets. compareTo looks only at start, so sorting orders beans by start
 * and ignores end.
 */
package com.solrano.sendtopic.bean;

public class PicBean implements Comparable<PicBean> {
	public String path = "";
	public Integer start = 0;
	public int end = 0;

	public PicBean() {
	}

	@Override
	public int compareTo(PicBean o) {
		return start.compareTo(o.start);
	}
}

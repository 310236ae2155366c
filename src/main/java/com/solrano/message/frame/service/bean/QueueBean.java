/*
 * In-memory copy of one t_queue row, filled by DBQueue.LoadList.
 */
package com.solrano.message.frame.service.bean;

public class QueueBean {
	public String pkid = "";
	public String msg = "";
	public Long writetime = 0L;
	public Long lasttime = 0L;
	public int retry = 0;
}

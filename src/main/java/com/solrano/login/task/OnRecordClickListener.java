/*
 * Callback receiving a record's title, content and image URL string.
 */
package com.solrano.login.task;

public interface OnRecordClickListener {
	public void OnClick(String title,String content,String imgurls);
}

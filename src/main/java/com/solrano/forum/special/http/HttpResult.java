/*
 * Carries the outcome of one HTTP request: the status code as a string, plus either a text body or
 * a decoded bitmap with its raw bytes, depending on which constructor built it. Fields that the
 * chosen constructor does not set stay null.
 */
package com.solrano.forum.special.http;

import android.graphics.Bitmap;

import org.apache.http.HttpStatus;

public class HttpResult {
	private String statusCode;
	private Bitmap bitresponse;
	private String response;
	// 添加application/octet-stream 等类型，保存返回结果
	private byte[] saveData;

	public byte[] getSaveData() {
		return saveData;
	}

	public void setSaveData(byte[] saveData) {
		this.saveData = saveData;
	}

	public HttpResult(String status, String response) {
		this.statusCode = status;
		this.response = response;
	}

	// 添加application/octet-stream 等类型，保存返回结果
	public HttpResult(String status, Bitmap bitresponse, byte[] data) {
		this.statusCode = status;
		this.bitresponse = bitresponse;
		this.saveData = data;
	}

	public HttpResult(String status, Bitmap bit) {
		this.statusCode = status;
		this.bitresponse = bit;
	}

	public Bitmap getBitresponse() {
		return bitresponse;
	}

	public void setBitresponse(Bitmap bitresponse) {
		this.bitresponse = bitresponse;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * 正常返回结果
	 */
	public boolean isResponseNormal() {
		// Compares as strings, so "200" passes, while "404", "200 " or a null status all return
		// false.
		return String.valueOf(HttpStatus.SC_OK).equals(statusCode);
	}

}

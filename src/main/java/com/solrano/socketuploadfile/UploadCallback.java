/*
 * Callback that receives the result once an upload has finished.
 */
package com.solrano.socketuploadfile;

import com.solrano.socketuploadfile.bean.UploadResult;

/**
 * 数据上传回调接口
 */
public interface UploadCallback {
	public void callback(UploadResult result);
}

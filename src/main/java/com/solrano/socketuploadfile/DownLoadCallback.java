/*
 * Callback that receives the result once a download has finished.
 */
package com.solrano.socketuploadfile;

import com.solrano.socketuploadfile.bean.UploadResult;

/**
 * 文件下载回调接口
 */
public interface DownLoadCallback {
	public void callback(UploadResult result);
}

/*
 * Integer status codes with gaps between them; UploadResult's uploadstate comment documents only
 * codes 1 to 3.
 */
package com.solrano.socketuploadfile.bean;

public class UploadState {
	public static final int UPLOADING=1;
	public static final int ONE_UPLOAD_SUCCESS=2;
	public static final int ONE_UPLOAD_ERROR=3;
	public static final int FILE_NOTEXISTS=4;
	public static final int NETWORK_ERROR=5;
	public static final int ALLFINISH=7;
}

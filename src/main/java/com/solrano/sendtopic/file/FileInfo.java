package com.solrano.sendtopic.file;

import android.graphics.Bitmap;

public class FileInfo
{
	/**
	 * Every field gets a value, so the String fields never start out null.
	 */
	public FileInfo()
	{
		fileName = "";
		filePath  = "";
		fileSize = 0;
		IsDir = false;
		Count = 0;
		ModifiedDate = 0;
		bitmap=null;
		selected = false;
		canRead = false;
		canWrite = false;
		isHidden = false;
		dbId = 0;
	}
	
	public String fileName;	//文件名
	 public Bitmap bitmap; // 预显示图片
	public String filePath; //文件路径
	public long fileSize; // 文件大小
	public boolean IsDir;	//是否为目录
	public int Count;	//包含的文件数目
	public long ModifiedDate;	//修改日期
	public boolean selected; // 是否选中
	public boolean canRead; // 是否可读
	public boolean canWrite; // 是否可写
	public boolean isHidden; // 是否隐藏
	public long dbId; // 数据库中的 id
}

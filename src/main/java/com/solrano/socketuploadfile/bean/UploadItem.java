package com.solrano.socketuploadfile.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * State for one upload; the counters below are updated as data is sent.
 */
public class UploadItem {
	public File file;
	public String title;
	public String key;
	public String localpath;
	public int sid;
	public int userid;
	public List<Thread> threadList;
	public String sourceid;
	public long filesize;//文件大小 ，单位为byte
	public String prevpath;
	public String actpath;
	
	/**
	 * threadList stays null with this constructor, so code that uses it must check for null or use
	 * the other constructors.
	 */
	public UploadItem(){
		prevpath="";
		actpath="";
         starttime=System.currentTimeMillis();
     }
	
	public UploadItem(File _file,String _title,String _key,String _path,int _sid,int _userid){
		file=_file;
		title=_title;
		key=_key;
		localpath=_path;
		sid=_sid;
		userid=_userid;
		threadList=new ArrayList<Thread>();
		prevpath="";
		actpath="";
		starttime=System.currentTimeMillis();
	}
	
	/**
	 * @param _file 打包后的文件
	 * @param _title 标题
	 * @param _key 唯一id
	 * @param _localpath 本地路径
	 * @param _sourceid 源标识
	 * @param _sid 系统id
	 * @param _userid 用户id
	 * @param _filesize 源数据文件的总大小
	 */
	public UploadItem(File _file,String _title,String _key,String _localpath,String _sourceid,int _sid,int _userid,long _filesize){
		file=_file;
		title=_title;
		key=_key;
		localpath=_localpath;
		sourceid=_sourceid;
		sid=_sid;
		userid=_userid;
		filesize=_filesize;
		threadList=new ArrayList<Thread>();
		prevpath="";
		actpath="";
		starttime=System.currentTimeMillis();
	}
	
	//用于判断某个上传是否被停止
	public boolean isstop;
	//用于计算单个实体的上传所实际的上传流量
	public long uploadsize;
	//获取当前时间，用于后面计算上传速度
	public long starttime;
	//获取当前时间，用于后面计算上传速度
	public long endtime;
	//累计的时间段，用于计算总速度,单位秒
	public long uTime;
	//累计的文件大小，在bytes为单位,总流量
	public long uUpLoadsize;
	//临时计算当前的近似时间
	public long nTime;
	//速度
	public long speed;
	//文件过期时间，单位秒
	public int exrid;	
}

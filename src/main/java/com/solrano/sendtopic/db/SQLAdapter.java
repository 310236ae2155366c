/*
 * Gives the whole process one shared SQLiteOpenHelper for lxfilemanager.db at schema version 10,
 * from which callers such as PhoneTopicAdo take readable or writable handles. On first open the
 * helper creates the file manager tables, seeds the file type table and runs the draft-box and
 * attachment DDL from PhoneBBSData. On a version change, onUpgrade drops or alters tables step by
 * step and then reruns onCreate. The file manager tables use "if not exists" and the seeding skips
 * a non-empty table, so that rerun does not fail on or duplicate them.
 */
package com.solrano.sendtopic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLAdapter { 
  	private static SQLAdapter INSTANCE = null;  
  	private static Object INSTANCE_LOCK = new Object(); 
  	private final DBHelper mDBhelper;  
    private SQLAdapter(Context app) {  
        mDBhelper = new DBHelper(app);  
    }  
     
    /**
     * Locking on INSTANCE_LOCK makes concurrent first calls build only one adapter; the context
     * matters only on the call that builds it.
     */
    public static SQLAdapter getInstance(Context app) {  
        synchronized (INSTANCE_LOCK) {
            if (INSTANCE == null) {  
                INSTANCE = new SQLAdapter(app);  
            }  
            return INSTANCE;  
        } 
    }  
    
    class DBHelper extends SQLiteOpenHelper {  
        final static String DB_NAME = "lxfilemanager.db"; 
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored old version on
         * the next open.
         */
        final static int DB_VERSION = 10; 
  
        public DBHelper(Context context) {  
            super(context, DB_NAME, null,DB_VERSION);  
        }  
          
        @Override  
        public void onCreate(SQLiteDatabase db) {  
        	create_filemanager_fileTable(db);//创建文件信息表
        	create_filemanager_filetypeTable(db);//创建文件类型表
        	create_filemanager_picdirTable(db);//创建图片文件夹表
        	create_filemanager_lastmodifyTable(db);//创建文件刷新日期表
    		// Seeding must come after the file type table is created, since initfiletype counts
    		// and inserts into it.
    		initfiletype(db) ;
    		db.execSQL(PhoneBBSData.GetNewDraftBoxSql());//创建草稿箱表
    		db.execSQL(PhoneBBSData.GetAttachmentSql());//创建附件表
        }
        
        @Override  
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
        	   // Stores older than version 7 lose the four file manager tables; the onCreate call
        	   // at the end rebuilds them empty and reseeds the file types.
        	   if (oldVersion < 7) {
           		db.execSQL("DROP TABLE IF EXISTS t_filemanager_file");
        		   db.execSQL("DROP TABLE IF EXISTS t_filemanager_filetype");
        		   db.execSQL("DROP TABLE IF EXISTS t_filemanager_picdir");
        		   db.execSQL("DROP TABLE IF EXISTS t_filemanager_lastmodify");
               
            }  
        	   //update from 7 to 8
        	   if(oldVersion<=7 && newVersion>=8){
        		   //create columns
        		   db.execSQL("ALTER TABLE t_topicdraft_new ADD iseditsended INTEGER"); //修改发贴的提交状态
        		   db.execSQL("ALTER TABLE t_topicdraft_new ADD topicid INTEGER");  //帖子id
        		   db.execSQL("ALTER TABLE t_attachment ADD Isrecord INTEGER"); //是否已经保存录音文件标志位
        		   // Each step tests the old version against its own start and the new version
        		   // against its end, so upgrading from 7 to 10 runs all three steps: 7<=7, 8<=8
        		   // and 8<=9.
        		   oldVersion=8;
        	   }
        	   //update from 8 to 9
        	   if(oldVersion<=8 && newVersion>=9){
        		   //create columns 
        		   db.execSQL("ALTER TABLE t_topicdraft_new ADD subjectid INTEGER"); //保存选择的主题id
        		   db.execSQL("ALTER TABLE t_topicdraft_new ADD topictype INTEGER");  //保存选择的类别id
        		   db.execSQL("ALTER TABLE t_topicdraft_new ADD subjecttype INTEGER"); //保存选择的主题类型
        	   }
        	  //update from 9 to 10
        	   if(oldVersion<=9 && newVersion>=10){
        		   db.execSQL("ALTER TABLE t_attachment ADD Vediowidth INTEGER"); //视频宽度
        		   db.execSQL("ALTER TABLE t_attachment ADD Vedioheight INTEGER"); //视频高度
        	   }
        	 // Rerunning onCreate after the steps recreates any file manager table dropped above,
        	 // while existing tables and seeded type rows are left as they are.
        	 onCreate(db); 
        }
        
        public void create_filemanager_fileTable(SQLiteDatabase db){
	  		String sqlstr="create table if not exists t_filemanager_file (";//创建文件信息表
	  		// In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so inserts that omit
	  		// fileid get the next id automatically.
	  		sqlstr+="fileid INTEGER PRIMARY KEY,";//文件id，自动增长
	  		sqlstr+="filepathandName VARCHAR,";//文件路径和文件名称
	  		sqlstr+="ftype INTEGER,";//文件类型
	  		sqlstr+="filePath VARCHAR,";//文件路径
	  		sqlstr+="dirpath VARCHAR,";//文件夹路径
	  		sqlstr+="fileext VARCHAR,";//文件后缀名
	  		sqlstr+="credate INTEGER,";//文件创建时间
	  		sqlstr+="prevpath VARCHAR,";//文件预览图片路径
	  		sqlstr+="filesize INTEGER,";//文件大小
	  		sqlstr+="flag INTEGER";//文件是否是新文件
	  	    sqlstr+=")";
  		    db.execSQL(sqlstr);
        }
        
        /**
         * The table has no key, so only initfiletype's emptiness check keeps repeated onCreate
         * runs from adding duplicate type rows.
         */
        public void create_filemanager_filetypeTable(SQLiteDatabase db){
	  		String sqlstr="create table if not exists t_filemanager_filetype (";//创建文件类型表
	  		sqlstr+="ftype INTEGER,";//文件类型id
	  		sqlstr+="ftypename VARCHAR,";//文件类型名称
	  		sqlstr+="fTypeext VARCHAR,";//文件类型后缀
	  		sqlstr+="newnum INTEGER,";//新文件数目
	  		sqlstr+="totalsize BIGINT";//文件总大小
	  	    sqlstr+=")";
		    db.execSQL(sqlstr);
        }
        
        /**
         * A single-column table for the date on which the program last refreshed its file list.
         */
        public void create_filemanager_lastmodifyTable(SQLiteDatabase db){
	  		String sqlstr="create table if not exists t_filemanager_lastmodify (";//创建文件刷新日期表
	  		sqlstr+="lastmodify VARCHAR";//程序最后刷新文件日期
	  	    sqlstr+=")";
		    db.execSQL(sqlstr);
        }
        
        public void create_filemanager_picdirTable(SQLiteDatabase db){
	  		String sqlstr="create table if not exists t_filemanager_picdir (";//创建图片文件夹表
	  		// Like fileid, dirid is an SQLite rowid alias and is assigned when omitted.
	  		sqlstr+="dirid INTEGER PRIMARY KEY,";//文件夹id，自动增长
	  		sqlstr+="dirpath VARCHAR,";//文件夹路径
	  		sqlstr+="dirshortname VARCHAR,";//文件夹短名称
	  		sqlstr+="prevpic VARCHAR,";//预览图片
	  		sqlstr+="nums INTEGER,";//图片数量
	  		sqlstr+="newnum INTEGER";//新图片数目
	  	    sqlstr+=")";
		    db.execSQL(sqlstr);
        }
        
        
        /**
         * Seeds ftype 1 to 6 into an empty table, each with its extension list and with totalsize
         * and newnum starting at 0.
         */
        public void initfiletype(SQLiteDatabase db) {//初始化表t_filemanager_filetype各列的数据
        	// Returning as soon as any row exists keeps the onCreate rerun at the end of onUpgrade
        	// from inserting the six types a second time.
        	if (DatabaseUtils.queryNumEntries(db, "t_filemanager_filetype") > 0) {
        		return;
        	}
        	ContentValues cv=new ContentValues();//创建ContentValues变量，用来存储各列数据
      		cv.clear();//初始化新值各列数据
    		cv.put("ftype", 1);//文件类型1：图片
    		cv.put("ftypename", "图片");
    		cv.put("fTypeext", "jpg,jpeg,png,gif,bmp");
    		cv.put("totalsize", 0);
    		cv.put("newnum", 0);
    	    db.insert("t_filemanager_filetype", null, cv);//将数据插入表
    	    
    	    
    		// The same ContentValues object is reused, and clearing it before each type keeps keys
    		// from the previous row out of the next insert.
    		cv.clear();
    		cv.put("ftype", 2);//文件类型2：视频
    		cv.put("ftypename", "视频");
    		cv.put("fTypeext", "3gp,avi,rmvb,mp4");
    		cv.put("totalsize", 0);
    		cv.put("newnum", 0);
    	    db.insert("t_filemanager_filetype", null, cv);
    	    
    		cv.clear();
    		cv.put("ftype", 3);//文件类型3：安装包
    		cv.put("ftypename", "安装包 ");
    		cv.put("fTypeext", "apk");
    		cv.put("totalsize", 0);
    		cv.put("newnum", 0);
    	    db.insert("t_filemanager_filetype", null, cv);
    	    
    		cv.clear();
    		cv.put("ftype", 4);//文件类型4：音乐
    		cv.put("ftypename", "音乐");
    		cv.put("fTypeext", "mid,mp3,wav");
    		cv.put("totalsize", 0);
    		cv.put("newnum", 0);
    	    db.insert("t_filemanager_filetype", null, cv);
    	    
    		cv.clear();
    		cv.put("ftype", 5);//文件类型5：压缩包
    		cv.put("ftypename", "压缩包");
    		cv.put("fTypeext", "zip,rar,jar");
    		cv.put("totalsize", 0);
    		cv.put("newnum", 0);
    	    db.insert("t_filemanager_filetype", null, cv);
    	    
    		cv.clear();
    		cv.put("ftype", 6);//文件类型6：文档
    		cv.put("ftypename", "文档");
    		cv.put("fTypeext", "txt,doc,xml");
    		cv.put("totalsize", 0);
    		cv.put("newnum", 0);
    	    db.insert("t_filemanager_filetype", null, cv);
        }
        
        
    }  
    /**
     * SQLiteOpenHelper runs onCreate or onUpgrade on the first call that opens the file, so the
     * first caller pays for schema work.
     */
    public SQLiteDatabase getWriteDatabase() {  
        return mDBhelper.getWritableDatabase();  
    }  
  
    public SQLiteDatabase getReadableDatabase() {  
        return mDBhelper.getReadableDatabase();  
    }  
}

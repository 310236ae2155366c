/*
 * Holds app-wide constants and lookup tables: relative folder names, game and app category lists,
 * topic type lists, upload extensions, and directory lists built from the external storage root.
 * Static initializers fill the lists once at class load, in the order they appear. priorityDirList
 * is therefore built from the storage path read at that moment.
 */
package com.solrano.sendtopic.bean;

import android.os.Environment;

import com.solrano.sendtopic.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Constant {
	
	public static final String filename="solrano/sqlt";
	public static final String dirname="solrano";
	
	public static final String logfile="solrano/sqlt/log";
	public static final String tmpfile="solrano/sqlt/.cache";	
	public static final String httpimgfile="solrano/sqlt/httpimg";	
	public static final int 	SID=3;
	
	public static final String[] gameTypeArray = { "赛车游戏", "体育竞技", "角色扮演",
			"动作格斗", "益智游戏", "冒险游戏"};
	/**
	 * Filled in the static block below. Each entry is built from a label, a numeric id and a
	 * drawable resource. Ids are not sequential; gameList ends with id 12 after id 21.
	 */
	public static List<Music>  gameList= new ArrayList<Music>();
	public static List<Music>  appList= new ArrayList<Music>();
	
	public static final int ARTICLE_TYPE_GAME=0;
	public static final int ARTICLE_TYPE_APK=1;
	public static final int ARTICLE_TYPE_VIDEO=2;
	public static final int ARTICLE_TYPE_MUSIC=3;
	
	static{
		gameList.add(new Music("竞速赛车",1,R.drawable.game_ace_default_logo_racing_img));
		gameList.add(new Music("体育运动",2,R.drawable.game_ace_default_logo_sports_img));
		gameList.add(new Music("角色扮演",3,R.drawable.game_ace_default_logo_role_img));
		gameList.add(new Music("动作格斗",4,R.drawable.game_ace_default_logo_action_img));
		gameList.add(new Music("益智休闲",5,R.drawable.game_ace_default_logo_intelligence_img));
		gameList.add(new Music("冒险解谜",6,R.drawable.game_ace_default_logo_adventure_img));
		gameList.add(new Music("模拟器类",7,R.drawable.game_ace_default_logo_imitate_img));
		gameList.add(new Music("棋牌游戏",8,R.drawable.game_ace_default_logo_chess_img));
		gameList.add(new Music("射击游戏",9,R.drawable.game_ace_default_logo_shoot_img));
		gameList.add(new Music("经营策略",11,R.drawable.game_ace_default_logo_strategy_img));
		gameList.add(new Music("养成游戏",13,R.drawable.game_ace_default_logo_develop_img));
		gameList.add(new Music("飞行游戏",20,R.drawable.game_ace_default_logo_flight_img));
		gameList.add(new Music("模拟塔防",21,R.drawable.game_ace_default_logo_tower_img));
		gameList.add(new Music("其它游戏",12,R.drawable.game_ace_default_logo_other_img));
		
		
		appList.add(new Music("系统工具",1,R.drawable.ace_default_logo_system_img));
		appList.add(new Music("网络工具",2,R.drawable.ace_default_logo_network_img));
		appList.add(new Music("通讯辅助",3,R.drawable.ace_default_logo_message_img));
		appList.add(new Music("日常工具",4,R.drawable.ace_default_logo_life_img));
		appList.add(new Music("中文输入",5,R.drawable.ace_default_logo_input_img));
		appList.add(new Music("播放器类",6,R.drawable.ace_default_logo_video_img));
		appList.add(new Music("图像摄影",8,R.drawable.ace_default_logo_photo_img));
		appList.add(new Music("杀毒软件",9,R.drawable.ace_default_logo_secure_img));
		appList.add(new Music("字库词典",10,R.drawable.ace_default_logo_read_img));
		appList.add(new Music("城市指南",11,R.drawable.ace_default_logo_navigation_img));
		appList.add(new Music("即时聊天",19,R.drawable.ace_default_logo_sociality_img));
		appList.add(new Music("桌面插件",20,R.drawable.ace_default_logo_desktop_img));
		appList.add(new Music("理财",25,R.drawable.ace_default_logo_finance_img));
		appList.add(new Music("办公",26,R.drawable.ace_default_logo_office_img));
		appList.add(new Music("资讯",27,R.drawable.ace_default_logo_information_img));
		appList.add(new Music("其他",12,R.drawable.ace_default_logo_other_img));
		

		
	}
	
	/**
	 * Scans whichever list is passed, and the parameter shadows the static gameList, so appList
	 * works too. Returns the first entry whose id matches, or null when none does. For example,
	 * getById(7, appList) returns null because appList has no id 7.
	 */
	public static Music  getById(int id,List<Music> gameList){
		Music tmp=null;
		Iterator<Music> it= gameList.iterator();
		while (it.hasNext()) {
			Music type = it.next();
			if (type.id==id) {
				return type;
			}
		}
		return tmp;
		
	}
	
	
	/**
	 * Both lists are public and mutable. The Banwu list starts with articleTypeList's seven
	 * references and adds one more type, for eight entries.
	 */
	public static List<ArticleType> articleTypeList = new ArrayList<ArticleType>();
	public static List<ArticleType> articleTypeListWithBanwu = new ArrayList<ArticleType>();
	static{
		articleTypeList.add(new ArticleType(1,"文本帖"));
		// setClass_id returns the same object, so class_id is set inline. 100 and 200 equal
		// RES_TYPE_PIC and RES_TYPE_RES, while the other types keep class_id 0.
		articleTypeList.add(new ArticleType(34,"多图帖").setClass_id(100));
		articleTypeList.add(new ArticleType(32,"网盘贴").setClass_id(200));
		articleTypeList.add(new ArticleType(7,"提问帖"));
		articleTypeList.add(new ArticleType(8,"派币帖"));
		articleTypeList.add(new ArticleType(9,"隐藏帖"));
		articleTypeList.add(new ArticleType(11,"投票帖"));
		// addAll copies references, so changing an ArticleType through either list changes it in
		// both.
		articleTypeListWithBanwu.addAll(articleTypeList);
		articleTypeListWithBanwu.add(new ArticleType(15,"版务帖"));
		
	}
	
	public static final int RES_TYPE_PIC=100;
	public static final int RES_TYPE_RES=200;

	
	/**
	 * Parallel arrays matched by index: article_type[i] goes with article_type_id[i], so index 2
	 * pairs with 107.
	 */
	public static String[] article_type={"游戏","软件","视频","音乐"};
	public static int[] article_type_id={102,101,107,106};
	public static String UpLoadFileType="jar|jad|sis|mid|midi|imy|wav|adp|mmf|amr|wma|aac|m4a|mp3|gif|jpg|jpeg|png|wbmp|mp4|3gp|sis|sdt|std|thm|cab|mpeg|avi|nol|jad|sis|rmvb|m1v|m2v|mpg|vob|asf|wma|divx|ogm|mkv|ifo|lrc|mp4|ogg|rm|wmv|mjp|umd|tsk|nth|utz|mtf|sisx|hme|mtf|mpkg|mtf|mpkg|cab|jar|cer|ape|flac|n-gage|mrp|pxl|nes|zip|rar|apk|swf|ipa|mth|install|pkg|oth|med|apt|deb|jra|app|mgx|mgs|smt|wgz|xap|ssfx|sgs|met|mor|meg|app|axf|jra|wgt|bada|medx|m4r|bmp|mbm|bds|uct|lfm|mtz|txt";
	/**
	 * True when fileext appears anywhere in UpLoadFileType as a substring, not only as a whole
	 * entry. "mp3" and "mp" both match, while "JPG" does not, because contains is case-sensitive.
	 */
	public static boolean canUpload(String fileext){
		 return UpLoadFileType.contains(fileext);
	}
	
	public static String sdcardDir= "";
	public static String rootDir = "";
	/**
	 * filterDirs mixes bare folder names with absolute /mnt paths. priorityDirs lists the same
	 * suffixes that the static block below appends to sdcardDir.
	 */
	public static String [] filterDirs = {"log","logs","theme","tencent","tempdata","images","image",
		"camera","dcim","framework","/mnt/obb","/mnt/asec","/mnt/secure","/mnt/usbdrive"};
	public static String [] priorityDirs = {"/taoupdate","/wandoujia/app","/ucdownloads"
		,"/download","/pris/download","/qcpicture/softupdate","/qqbrowser/download",
		"/qyer/qyerguide/zip","/tqpic/reload","/lexundownload"};
	
	public static List<String> priorityDirList;
	
	static{
		// Read once at class load, independently of CPath.initPath, so these values do not follow
		// its fallback to the data directory.
		sdcardDir =  Environment.getExternalStorageDirectory().getAbsolutePath();
		rootDir =  Environment.getRootDirectory().getAbsolutePath();
		priorityDirList= new ArrayList<String>();
		priorityDirList.add(sdcardDir+"/taoupdate");
		priorityDirList.add(sdcardDir+"/wandoujia/app");
		priorityDirList.add(sdcardDir+"/ucdownloads");
		priorityDirList.add(sdcardDir+"/download");
		priorityDirList.add(sdcardDir+"/pris/download");
		priorityDirList.add(sdcardDir+"/qcpicture/softupdate");
		priorityDirList.add(sdcardDir+"/qqbrowser/download");
		priorityDirList.add(sdcardDir+"/qyer/qyerguide/zip");
		priorityDirList.add(sdcardDir+"/tqpic/reload");
		priorityDirList.add(sdcardDir+"/lexundownload");
	}
		

	public static final int BLACK_DIALOG_EXIST_TIME = 4000;
}

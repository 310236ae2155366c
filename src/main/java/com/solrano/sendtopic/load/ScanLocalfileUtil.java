/*
 * Scans device storage and records files in a local file database. doscan merges any special
 * directories into the shared Constant.priorityDirList and saves the files directly inside those
 * directories through searchDir. It then notifies the listener with SEARCH_DATA_PRIORITY and runs
 * deal, which walks the storage roots depth-first through getAllFiles, and finally notifies
 * SEARCH_DATA_OVER. dofilter decides for every file whether it is skipped, using the scan
 * timestamp that deal loads into lastmodify. stop sets a flag that ends the walk early, and a
 * stopped walk writes no counts and no timestamp.
 */
package com.solrano.sendtopic.load;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.solrano.common.utils.CFileUtil;
import com.solrano.sendtopic.bean.CFileBean;
import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.bean.CPath;
import com.solrano.sendtopic.bean.CPicdir;
import com.solrano.sendtopic.bean.Constant;
import com.solrano.sendtopic.db.CFileDB;
import com.solrano.sendtopic.db.CFileTypeDB;
import com.solrano.sendtopic.db.CPicdirDB;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanLocalfileUtil {

	public static final String TAG = "ScanLocalfileUtil";

	public Activity context;
	public List<CFileBean> list;
	/**
	 * Incremented for every entry listed under each walked directory, directories included, not
	 * only for saved files.
	 */
	public int totalfile;
	public int totalpic;

	public CFileDB fileado;
	public CFileTypeDB typeado;

	public CPicdirDB picdirado;


	/**
	 * While null, callback does nothing.
	 */
	private OnLoadingOverListener listener = null;

	public boolean isTest = false;
	public boolean isStop = false;

	/**
	 * saveFile increments these and deal does not reset them, so a second deal on the same
	 * instance adds to the earlier totals.
	 */
	public int newVideoNum = 0;
	public int newMusicNum = 0;
	public int newRARNum = 0;
	public int newDocNum = 0;
	public int newAPKNum = 0;

	public int newPicNum = 0;

	public ScanLocalfileUtil(Activity act) {
		context = act;
		totalfile = 0;
		totalpic = 0;
		list = new ArrayList<CFileBean>();

		fileado = new CFileDB(context.getApplication());
		typeado = new CFileTypeDB(context.getApplication());

		picdirado = new CPicdirDB(context.getApplication());
	}

	public void stop() {
		isStop = true;
	}

	public ScanLocalfileUtil setOnLoadingOverListener(OnLoadingOverListener listener) {
		this.listener = listener;
		return this;
	}

	public void doscan() {
		// Any exception is only printed, so a failure in searchDir skips both listener callbacks.
		try {

			System.out.println("先扫优先目录..........");
			{

				// The additions go into a static shared list, so they stay for later scans and
				// other instances; a directory already in the list is not added twice.
				if (specialDirList != null && specialDirList.size() > 0) {
					for (String adddir : specialDirList) {

						if (!Constant.priorityDirList.contains(adddir)) {
							Constant.priorityDirList.add(adddir);
						}
					}
				}

				// With save_fileType 0, every unfiltered file directly inside these directories is
				// saved; subdirectories are not entered.
				ScanLocalfileUtil.searchDir(context, Constant.priorityDirList, 0);

				System.out.println("先扫优先目录......over....");
				callback(SEARCH_DATA_PRIORITY);

				deal();

				callback(SEARCH_DATA_OVER);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void deal() {

		// A stored value below 1 becomes 0, which makes dist the whole epoch in seconds, so the
		// scan runs. Example: a last scan 1800 s ago gives dist 1800 and is skipped; dist 0 or
		// negative (clock moved back) also scans.
		lastmodify = fileado.getLastModifytime();
		if (lastmodify < 1) {
			lastmodify = 0;
		}
		int dist = (int) ((System.currentTimeMillis() - lastmodify) / 1000);
		Log.d(TAG, "扫描间隔:" + dist);
		if (dist < 3600 && dist > 0) {
			// 小于1小时内 不进行扫描...
			System.out.println("1个小时内是不扫描...");
		} else {

			// When /mnt exists, only it is walked; the external storage root and the two card
			// paths are tried only when it is absent.
			File mnt = new File("/mnt");
			if (mnt.exists()) {

				getAllFiles(mnt);
			} else {
				Log.e(TAG, "extSdcard  不存在:");

				if (Util.isExistSdCard()) {
					File rootExterl = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

					Log.e(TAG, "    rootExterl-path:" + rootExterl.getAbsolutePath());

					getAllFiles(rootExterl);
				}

				File extSdcard = new File("/mnt/extSdCard");
				if (extSdcard.exists()) {

					getAllFiles(extSdcard);
				} else {
					Log.e(TAG, "extSdcard  不存在:");
				}

				File extSdcard2 = new File("/mnt/sdcard-ext");

				if (extSdcard2.exists()) {
					getAllFiles(extSdcard2);
				} else {
					Log.e(TAG, "extSdcard2  不存在");
				}
			}

			// A stopped walk is not finished: it counts and stamps nothing, so the next scan redoes it.
			if (isStop) {
				return;
			}

			// A count is written only when it is nonzero, and each goes to its own type id in
			// typeado.
			if (newAPKNum > 0) {
				typeado.updateNewNums(3, newAPKNum);
			}

			if (newRARNum > 0) {
				typeado.updateNewNums(5, newRARNum);
			}

			if (newDocNum > 0) {
				typeado.updateNewNums(6, newDocNum);
			}

			// The timestamp is stored in milliseconds as a string; the next run compares file
			// modification times against it in dofilter.
			fileado.updateLastModifytime(String.valueOf(System.currentTimeMillis()));

		}

	}

	/**
	 * Returns true when the directory must not be entered. Matching is by lowercase substring, so
	 * "/sdcard/library" is skipped because it contains "lib". Any path ending with an entry of
	 * Constant.filterDirs or Constant.priorityDirs is also skipped.
	 */
	public static boolean isfilterDir(String abspath) {
		boolean res = true;

		abspath = abspath.toLowerCase();
		if (abspath.contains("thumb") || abspath.contains("nomedia") || abspath.contains("lxfilemanager")
				|| abspath.contains("temp") || abspath.contains("cache") || abspath.contains("com.")
				|| abspath.contains("bin") || abspath.contains("lib")) {
			return res;
		}

		for (String dir : Constant.filterDirs) {
			if (abspath.endsWith(dir)) {
				return res;
			}
		}

		for (String dir : Constant.priorityDirs) {
			if (abspath.endsWith(dir)) {
				return res;
			}
		}

		return false;
	}

	/**
	 * Applies only the substring words of isfilterDir, without the directory suffix lists;
	 * dofilter uses it for files.
	 */
	public static boolean isneedfilter(String abspath) {
		boolean res = false;

		abspath = abspath.toLowerCase();
		if (abspath.contains("thumb") || abspath.contains("nomedia") || abspath.contains("lxfilemanager")
				|| abspath.contains("temp") || abspath.contains("cache") || abspath.contains("com.")
				|| abspath.contains("bin") || abspath.contains("lib")) {
			return true;
		}

		return res;
	}

	/**
	 * The root is checked with isneedfilter and isHidden, while child directories are checked with
	 * isfilterDir before recursing. The stop flag is tested on each call, so a stop ends the walk
	 * at the next directory.
	 */
	public void getAllFiles(File root) {
		Log.e(TAG, "root..........s........" + root.getAbsolutePath());
		if (isStop) {
			return;
		}

		if (isneedfilter(root.getAbsolutePath())) {
			Log.d(TAG, "getAllFiles  return........................");
			return;
		}

		if (root.isHidden()) {
			Log.e(TAG, "root.isHidden()  return........................");
			return;
		}

		File[] files = root.listFiles();
		if (files != null) {
			for (File f : files) {
				totalfile++;
				if (f.isDirectory()) {
					if (isfilterDir(f.getAbsolutePath())) {
						System.out.println("getall file.....目录被过滤......" + f.getAbsolutePath());
					} else {
						getAllFiles(f);
					}

				} else {
					// dofilter may delete an outdated record for this path before returning false,
					// so saveFile writes the replacement.
					if (!dofilter(fileado, f, lastmodify)) {

						Log.e(TAG, "保存数据库...................." + f.getAbsolutePath());

						saveFile(root, f);
					}

				}
			}
		}

	}

	public void callback(int type) {
		if (listener != null) {
			listener.onLoadingOver(type);
		}

	}

	public static final int SEARCH_DATA_OVER = 21;
	public static final int SEARCH_DATA_PRIORITY = 22;

	int newpnum;
	List<String> specialDirList;

	/**
	 * Matches by suffix and is case-sensitive, so callers must lowercase the path first, as
	 * saveFile does. A path with no listed suffix gives 0, the All code.
	 */
	public static int getFiletype(String abspath) {
		int filetype = 0;
		if (abspath.endsWith(".mid") || abspath.endsWith(".mp3") || abspath.endsWith(".wav")) {
			filetype = FileType.Music;
		} else if (abspath.endsWith(".3gp") || abspath.endsWith(".avi") || abspath.endsWith(".rmvb")
				|| abspath.endsWith(".mp4")) {
			filetype = FileType.Video;
		} else if (abspath.endsWith(".jpg") || abspath.endsWith(".jpeg") || abspath.endsWith(".png")
				|| abspath.endsWith(".bmp") || abspath.endsWith(".gif")) {
			filetype = FileType.Picture;
		} else if (abspath.endsWith(".xml") || abspath.endsWith(".txt") || abspath.endsWith(".doc")
				|| abspath.endsWith(".pdf")) {
			filetype = FileType.Doc;
		} else if (abspath.endsWith(".zip") || abspath.endsWith(".rar")) {
			filetype = FileType.Zip;
		} else if (abspath.endsWith(".apk")) {
			filetype = FileType.Apk;
		}

		return filetype;
	}

	/**
	 * 保存文件
	 * 
	 * @param root
	 * @param f
	 */
	private void saveFile(File root, File f) {
		// Only Apk, Zip and Doc files are written to the database and counted by type. Every file
		// reaching here increments totalpic, and the random preview path is cleared for each saved
		// type.
		CFileM filem = new CFileM();
		filem.size = f.length();
		filem.credate = f.lastModified();

		String abspath = f.getAbsolutePath().toLowerCase();

		int filetype = getFiletype(abspath);

		filem.filePath = root.getPath();
		filem.filepathandName = f.getAbsolutePath();
		filem.title = FileUtil.getNameFromFilepath(filem.filepathandName);
		filem.fileext = CFileUtil.getExtensionName(f.getName());

		filem.ftype = filetype;

		String prevpath = CPath.filerootpath + "/" + Util.getRandNumStr() + ".jpg";
		filem.prevpath = prevpath;
		filem.dirPath = root.getAbsolutePath();

		if (filetype == FileType.Apk) {
			filem.prevpath = "";

			filem.flag = 1;
			fileado.save(filem);

			newAPKNum++;
		} else if (filetype == FileType.Zip) {
			filem.flag = 1;
			filem.prevpath = "";
			fileado.save(filem);
			newRARNum++;
		} else if (filetype == FileType.Doc) {
			filem.flag = 1;
			filem.prevpath = "";
			fileado.save(filem);
			newDocNum++;
		}

		totalpic++;

	}

	/**
	 * 处理图片目录以及文件数加1 newnum 加1
	 * 
	 * @param root
	 * @param f
	 * @param prevpath
	 * @param filetype
	 */
	private void dealPic(File root, File f, String prevpath, int filetype) {
		// An already recorded directory gets its counts raised through updateNewNumsadd2.
		// Otherwise a new record with newnum and nums of 1 is created, but only while newpnum is
		// above 0.
		if (picdirado.isExists(root.getAbsolutePath())) {
			System.out.println("更新 root.getAbsolutePath() exist:"
					+ root.getAbsolutePath());
			picdirado.updateNewNumsadd2(root.getAbsolutePath());
		} else if (newpnum > 0) {
			System.out.println("新增 dir :" + root.getAbsolutePath());
			CPicdir c = new CPicdir();
			c.dirpath = root.getAbsolutePath();
			c.dirshortname = root.getName();
			c.newnum = 1;
			c.nums = 1;
			c.prevpath = prevpath;
			c.filetype = filetype;
			picdirado.save(c);
		}
	}

	/**
	 * Returns true when the caller must skip the file. Example: an 800-byte file is skipped. A
	 * recorded file with modification time 1000 and lastmodify 2000 is skipped. With modification
	 * time 3000, its record is deleted and false is returned so it is saved again.
	 */
	public static boolean dofilter(CFileDB fileado, File f, long lastmodify) {
		boolean res = false;
		if (isneedfilter(f.getAbsolutePath()) || f.length() < 1024) {
			System.out.println("searchDir file.....文件被过滤......"
					+ f.getAbsolutePath() + "    " + f.length());
			return true;
		}

		if (fileado.isExists(f.getAbsolutePath())) {

			// 此时判断修改时间 如果小于 上一次更新时间 那么不用理他，否则删除原记录保存新 记录
			if (f.lastModified() <= lastmodify) {
				System.out.println("searchDir file.....文件已存在......");
				return true;
			}
			fileado.deletebypath(f.getAbsolutePath());
			Log.e("scanFile ", "1修改过存在先删除   " + f.getAbsolutePath());
		}
		Log.d("searchDir", "扫描到新文件:" + f.getAbsolutePath() + " lastmodify:"
				+ lastmodify + " f.lastModified():" + f.lastModified());
		return res;

	}

	public static void searchDir(Activity ctx, List<String> dirList, int save_fileType) {

		// Uses its own database object and reads the timestamp without the clamp that deal
		// applies.
		CFileDB fileado = new CFileDB(ctx.getApplication());

		long lastmodify = fileado.getLastModifytime();
		for (String dir : dirList) {

			File root = new File(dir);

			if (!root.exists()) {
				continue;
			}

			File[] files = root.listFiles();
			if (files == null || files.length <= 0) {
				continue;
			}
			for (File f : files) {

				if (dofilter(fileado, f, lastmodify)) {
					continue;
				}

				int filetype = getFiletype(f.getAbsolutePath());

				// A nonzero save_fileType saves only Apk and Zip files, whatever its value.
				if (save_fileType == 0 || filetype == FileType.Apk || filetype == FileType.Zip) {
					System.out.println("searchDir file.....开始保存 文件......"
							+ f.getAbsolutePath() + "     " + filetype);

					CFileM filem = new CFileM();
					filem.size = f.length();
					filem.credate = f.lastModified();

					filem.filePath = root.getPath();
					filem.filepathandName = f.getAbsolutePath();
					filem.title = FileUtil.getNameFromFilepath(filem.filepathandName);
					filem.fileext = CFileUtil.getExtensionName(f.getName());

					filem.ftype = filetype;
					filem.prevpath = "";
					filem.dirPath = root.getAbsolutePath();

					filem.flag = 1;

					fileado.save(filem);

				}

			}
		}

	}

	public interface OnLoadingOverListener {

		public void onLoadingOver(int codetype);

	}

	/**
	 * Set by deal before the walk and read by getAllFiles for each file.
	 */
	public long lastmodify;
	public int lasttotalfile;

	/**
	 * Takes effect only if called before doscan, which reads the list once at its start.
	 */
	public void setSpecialDirList(List<String> specialDirList) {
		this.specialDirList = specialDirList;
	}

	/**
	 * Codes stored in CFileM.ftype by getFiletype; 0 is also the result for unrecognised files.
	 */
	public class FileType {
		public static final int All = 0;
		public static final int Music = 1;
		public static final int Video = 2;
		public static final int Picture = 3;
		public static final int Doc = 4;
		public static final int Zip = 5;
		public static final int Apk = 6;
		public static final int Other = 7;
	}

	/**
	 * Both parameters are ignored. Loads the Apk and Zip records and deletes each one whose file
	 * no longer exists, keeping records for files still present.
	 */
	public void deleteData(Application app, List<CFileM> list) {

		List<CFileM> listfile = fileado.getListByFtype(FileType.Apk, FileType.Zip);

		if (listfile != null && listfile.size() > 0) {
			Log.e("deleteData", "listfile.size():" + listfile.size());
			for (CFileM file : listfile) {
				File f = new File(file.filepathandName);

				// 文件不存在的 删除数据库记录
				if (!f.exists()) {
					fileado.deletebypath(file.filepathandName);
					Log.e("deleteData", "" + file.filepathandName);
				} else {
					Log.i("deleteData", "文件存在：" + file.filepathandName);
				}

			}

		}
	}

	/**
	 * 获取/mnt 目录下的子目录
	 * 
	 * @return
	 */
	public List<String> getDirList() {
		// An empty list comes back when /mnt is missing or cannot be listed.
		List<String> dirList = new ArrayList<String>();
		File mnt = new File("/mnt");
		if (mnt.exists()) {
			File[] files = mnt.listFiles();
			if (files == null) {
				return dirList;
			}
			for (File f : files) {
				if (f.isDirectory()) {
					f.listFiles();

					for (File file : files) {
						if (f.isDirectory()) {
							dirList.add(f.getAbsolutePath());

						}
					}
				}
			}
		} else {
			Log.e("ScanLocalfileUtil", "no dir : mnt  ");
		}
		return dirList;
	}
}

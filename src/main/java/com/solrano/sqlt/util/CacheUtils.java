/*
 * Saves and loads Java-serialized objects as .dat files, with the string constants serving as key
 * suffixes. getSaveDirectory chooses and creates the folder, getObjecPath builds the file path
 * from a class's simple name plus a key, and write, read and delete all go through that path. The
 * internal files path is a static field set by the Context constructors and shared by every
 * instance, so instances built without a Context still use it once any Context constructor has
 * run.
 */
package com.solrano.sqlt.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用于存储一些相对少，将要加载的页面缓存
 * 
 */
public class CacheUtils {
	//首页缓存
	public static final String ForumTopFiftyCache = "ForumTopFiftyCache";//置顶论坛（论坛）缓存
	/** 加载页面推荐论坛缓存 */
	public static final String LoadingPageRecommendCache = "LoadingPageRecommendCache";//推荐论坛（论坛）缓存
	public static final String DefaultNewBaseBOTTOMCache = "DefaultNewBaseBOTTOMCache";//底部模块缓存
	public static final String DefaultNewBaseMIddleCache = "DefaultNewBaseMIddleCache";//中间模块缓存
	public static final String DefaultNewBaseTopCache = "DefaultNewBaseTopCache";//顶部模块缓存
	/** 论坛分类类型缓存 */
	public static final String ForumClassTypeCache = "ForumClassTypeCache";
	//论坛首页缓存 
	public static final String INDEXFORUMCHCHE = "indexforum";
	public static final String INDEXLZCHCHE = "indexlz";
	public static final String INDEXHTCHCHE = "indexht";
	public static final String INDEXZTCHCHE = "indexzt";
	public static final String INDEXJPCACHE = "indexjp";
	public static final String INDEXFORUMTOPCHCHE = "indexforumtop";//版块顶部轮播推荐
	public static final String INDEXFORUMMIDLLECHCHE = "indexmidlleforum";//论坛精彩
	public static final String INDEXJPTOPCACHE = "indexjptop";//晶品顶部轮播推荐
	public static final String INDEXLZTOPCHCHE = "indexlztop";//而彩顶部轮播推荐
	public static final String INDEXHTTOPCHCHE = "indexhttop";//活动顶部轮播推荐
	
	//js缓存
	public static final String IMPAMAKPAGECACHE = "IMPAMAKPAGECACHE";
	public static final String HadVistHuodongsCache = "HadVistHuodongsCache";


	/**
	 * Read once when the class is loaded.
	 */
	private static String sdRootPath = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Static: the last Context constructor to run decides it for all instances.
	 */
	private static String dataCachePath = null;
	private String dataPath;
	private String sdPath;
	public static final String CACHEPATH = "/cache";

	public CacheUtils(Context context) {
		dataCachePath = context.getFilesDir().getPath();
	}

	public CacheUtils(Context context, String dataPath) {
		this(context);
		this.dataPath = dataPath;
	}

	public CacheUtils() {
	}

	public CacheUtils(String sdPath) {
		this.sdPath = sdPath;
	}

	/**
	 * 获取存储目录
	 */
	private String getSaveDirectory() {
		String savePath;
		// The internal path is used only when dataCachePath is set and external storage is
		// mounted; otherwise sdRootPath plus sdPath is used. dataPath is appended directly, so it
		// needs a leading separator, e.g. files dir F with CACHEPATH gives F + "/cache".
		if (dataCachePath != null) {// 内存中
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在
				savePath = new StringBuilder(dataCachePath).append(dataPath).toString();
			} else {// 存到sd卡
				savePath = new StringBuilder(sdRootPath).append(sdPath).toString();
			}
		} else {// 存到sd卡
			savePath = new StringBuilder(sdRootPath).append(sdPath).toString();
		}
		// 如果目标文件夹不存在，则创建
		File file = new File(savePath);
		if (!file.exists()) {
			// If creating the folders fails, the later FileOutputStream throws
			// FileNotFoundException, which writeObjectToFile catches and logs.
			file.mkdirs();
		}
		return savePath;
	}

	/**
	 * 获取文件路径
	 * 
	 * @param clazz
	 * @param key
	 */
	private <T> String getObjecPath(Class<T> clazz, String key) {
		// E.g. an ArrayList saved under INDEXLZCHCHE becomes "ArrayListindexlz.dat".
		String fileName = new StringBuilder(String.valueOf(clazz.getSimpleName())).append(key).append(".dat").toString();
		return new StringBuilder(getSaveDirectory()).append(File.separator).append(fileName).toString();

	}

	/**
	 * 保存object到文件
	 * 
	 * @param obj
	 *            保存的对象
	 * @param key
	 *            文件名后缀
	 */
	public void writeObjectToFile(Object obj, String key) {
		// The name uses the object's runtime class, so reads must pass that same class: an
		// ArrayList saved here is read with ArrayList.class, not List.class.
		File file = new File(getObjecPath(obj.getClass(), key));
		System.out.println("存的路径" + file.getPath());
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			// obj and everything it references must be Serializable; otherwise
			// NotSerializableException, an IOException, is caught and logged and the caller gets
			// no signal. An existing file is overwritten.
			ObjectOutputStream objOut = new ObjectOutputStream(out);
			objOut.writeObject(obj);
			objOut.flush();
			objOut.close();
			System.out.println("write object success!");
		} catch (IOException e) {
			System.out.println("write object failed");
			e.printStackTrace();
		}
	}

	/***
	 * 从文件中读取对象
	 * 
	 * @param clazz
	 *            对象类型
	 * @param key
	 *            文件名后缀
	 * @return 读取的对象
	 */
	public <T> T readObjectFromFile(Class<T> clazz, String key) {
		T temp = null;
		File file = new File(getObjecPath(clazz, key));
		System.out.println("读的路径" + file.getPath());
		// null comes back both when the file is missing and when reading fails, so callers cannot
		// tell the two apart.
		if (file.exists()) {
			FileInputStream in;
			try {
				in = new FileInputStream(file);
				ObjectInputStream objIn = new ObjectInputStream(in);
				// The cast is unchecked, so a type mismatch surfaces as ClassCastException where
				// the caller uses the result.
				temp = (T) objIn.readObject();
				objIn.close();
				System.out.println("read object success!");
			} catch (IOException e) {
				System.out.println("read object failed");
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return temp;
	}

	public void deletCache(Object obj, String key) {
		// Uses the same naming rule as writeObjectToFile: pass an instance of the runtime class
		// that was saved.
		String filepath = getObjecPath(obj.getClass(), key);
		try {
			File f = new File(filepath);
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Class-based variant for deleting without an instance; the class must match the saved
	 * object's runtime class.
	 */
	public void deletCache(Class cls, String key) {
		try {
			String filepath = getObjecPath(cls, key);
			File f = new File(filepath);
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ===========setter and getter=========
	public String getSdPath() {
		return sdPath;
	}

	public void setSdPath(String sdPath) {
		this.sdPath = sdPath;
	}

	public String getDataPath() {
		return dataPath;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

}

/*
 * Static helpers shared by the app's screens: network checks, dp-to-pixel and screen queries,
 * keyboard and view tweaks, bitmap rounding, sizing and JPEG encoding, file-extension tests, cache
 * directories and image-cache pruning, size, money and time formatting, package metadata, and
 * starting activities by class name. The class keeps no state of its own beyond constants. The
 * remembered forum lives in SystemConfig keys that storeForumInfo writes and storeDefaultForumInfo
 * and getDefaultForumId read, and the login lives in the static UserBean fields that systemQuit
 * resets. Many helpers catch exceptions and fall back to false, 0, an empty string or null.
 */
package com.solrano.sqlt.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.XinqquCircleBean;
import com.solrano.login.task.LoginTask;
import com.solrano.login.task.OnTaskOverListener;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.bean.ZoomImageInfo;
import com.solrano.sqlt.brocardreceiver.WlanChangeReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 社区公用的工具方法
 */
public class SystemUtil {

	/** 存储用户头像的配置键前缀（后接 userid） */
	public static final String UserAvatarKey = "USER_AVATAR_KEY_";

	private static final String TAG = "SystemUtil";

	// ---------------- 日志 ----------------

	/** 自定义错误日志收集 */
	public static void customerLog(Throwable e) {
		// A null throwable is dropped, so callers can pass a caught value without checking it.
		if (e != null) {
			Log.e(TAG, "customerLog", e);
		}
	}

	// ---------------- 网络 ----------------

	public static boolean isNetworkAvilable(Context context) {
		// Any failure, such as a missing service or permission, is reported as no network.
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/** 当前是否是手机网络（2G/3G/wap） */
	public static boolean isMobileNetWork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Only a connected cellular link counts; Wi-Fi or no active network gives false.
			return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
		} catch (Exception e) {
			return false;
		}
	}

	/** 注册网络变化的广播接收器 */
	public static WlanChangeReceiver registWlanChangeBrodcarstReceiver(Context context) {
		// The receiver is returned so the caller can later unregister it with the same Context.
		WlanChangeReceiver receiver = new WlanChangeReceiver(context);
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		return receiver;
	}

	/**
	 * 是否显示图片：设置里打开了"手机网络不下载图片"且当前是手机网络时不显示；出错时返回 defValue
	 */
	public static boolean checkIsShowImgs(Context context, boolean defValue) {
		try {
			// Images are hidden only when the no-images-on-mobile setting is on and the link is
			// cellular; defValue is used only if reading either one throws.
			return !(SetUp.getIsStartHomeListNoImg(context) && isMobileNetWork(context));
		} catch (Exception e) {
			return defValue;
		}
	}

	// ---------------- 屏幕、尺寸 ----------------

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float getDimension(Context context, float dp) {
		// Unlike dip2px this keeps the fraction, so 3 dp at density 1.5 stays 4.5.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/** 屏幕宽高 {宽, 高} */
	public static int[] getDeviceInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int getScreemWidth(Context context) {
		return getDeviceInfo(context)[0];
	}

	/** 设置界面亮度，负数为跟随系统 */
	public static void setActScreemLight(Activity act, float light) {
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		// A value from 0 to 1 sets this window's brightness; a negative value hands control back
		// to the system setting.
		lp.screenBrightness = light;
		act.getWindow().setAttributes(lp);
	}

	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A missing PowerManager is treated as a screen that is off.
		return pm != null && pm.isInteractive();
	}

	// ---------------- 输入法、控件 ----------------

	public static void hideInputMethod(Activity act) {
		try {
			// With no focused view, the decor view's token is used; it belongs to the same window,
			// so the keyboard is still hidden.
			View v = act.getCurrentFocus();
			if (v == null) {
				v = act.getWindow().getDecorView();
			}
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} catch (Exception e) {
			customerLog(e);
		}
	}

	/** 隐藏 view 所在窗口的输入法 */
	public static void hideInputMethod(Activity act, View view) {
		try {
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			customerLog(e);
		}
	}

	public static void showInputMethod(Activity act, View view) {
		try {
			// Focus is requested first because the input method is shown for the view that holds
			// focus.
			view.requestFocus();
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
			customerLog(e);
		}
	}

	/** 光标移到最后 */
	public static void setGuangbiaoLast(EditText edit) {
		Editable text = edit.getText();
		if (text != null) {
			// Setting the selection to the text length puts the cursor after the last character,
			// e.g. 3 for "abc".
			edit.setSelection(text.length());
		}
	}

	/** 给文字设置图标，position：1 左 2 上 3 右 4 下 */
	public static void setCompoundDrawables(Context context, TextView tv, int resId, int position) {
		Drawable d = context.getResources().getDrawable(resId);
		// Bounds must be set because setCompoundDrawables draws with the drawable's own bounds;
		// here they are its minimum size.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		// Only the slot matching position gets the drawable and the other three are cleared; a
		// position outside 1 to 4 clears all four.
		tv.setCompoundDrawables(position == 1 ? d : null, position == 2 ? d : null, position == 3 ? d : null,
				position == 4 ? d : null);
	}

	public static void startRotateAnim(Context context, View view) {
		// The pivot at half the view's own width and height spins it around its centre, one turn
		// per 800 ms, repeating until clearRotateAnim.
		RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(800);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		view.startAnimation(anim);
	}

	public static void clearRotateAnim(View view) {
		if (view != null) {
			view.clearAnimation();
		}
	}

	// ---------------- 图片 ----------------

	/** 圆角图片，view 有尺寸时按 view 的比例裁剪 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap, View view, int roundPx) {
		// Null or recycled input is returned unchanged; otherwise a new bitmap is returned and the
		// source is left as it is.
		if (bitmap == null || bitmap.isRecycled()) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, w, h);
		canvas.drawARGB(0, 0, 0, 0);
		float r = roundPx;
		// The radius is given in view pixels and scaled to bitmap pixels once the view has a
		// width: roundPx 10 on a 200 px wide view showing a 400 px bitmap gives 20.
		if (view != null && view.getWidth() > 0) {
			r = roundPx * (float) w / view.getWidth();
		}
		// The rounded rectangle is drawn first as a mask; with SRC_IN, the bitmap drawn next keeps
		// only the pixels inside it, which leaves the corners transparent.
		canvas.drawRoundRect(new RectF(rect), r, r, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 按屏幕宽度（减去 pads）计算图片显示尺寸：过宽的缩到可用宽度，窄于 minWidth(dp) 的放大到 minWidth
	 */
	public static ZoomImageInfo getImageWidthHeight(Bitmap bitmap, int pads, int minWidth) {
		ZoomImageInfo info = new ZoomImageInfo();
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		// System display metrics are used, so no Context is needed.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		int maxWidth = dm.widthPixels - pads;
		// If pads take up the whole width, the bitmap's own width becomes the limit.
		if (maxWidth <= 0) {
			maxWidth = bw;
		}
		// minWidth is in dp and is capped at maxWidth, so the two limits never conflict.
		int min = (int) (minWidth * dm.density + 0.5f);
		if (min > maxWidth) {
			min = maxWidth;
		}
		// Example with a 1080 px screen, pads 40 and minWidth 100 at density 3: maxWidth is 1040
		// and min is 300, so a 2000×1000 bitmap becomes 1040×520 and a 150×300 one becomes
		// 300×600.
		int w = bw;
		if (bw > maxWidth) {
			w = maxWidth;
		} else if (bw < min) {
			w = min;
		}
		info.width = w;
		// The height keeps the aspect ratio; the long product avoids int overflow, and a zero
		// width leaves the height unscaled.
		info.height = bw == 0 ? bh : (int) ((long) bh * w / bw);
		info.scale = ImageView.ScaleType.FIT_XY;
		return info;
	}

	/** 把图片缩放到 maxWidth × maxHeight 的框内 */
	public static ZoomImageInfo scaleImageWidth(Bitmap bitmap, int maxWidth, int maxHeight) {
		ZoomImageInfo info = new ZoomImageInfo();
		float bw = bitmap.getWidth();
		float bh = bitmap.getHeight();
		// The smaller ratio makes both sides fit, and images smaller than the box are enlarged:
		// 1200×600 in a 600×400 box scales by 0.5 to 600×300.
		float scale = Math.min(maxWidth / bw, maxHeight / bh);
		info.width = (int) (bw * scale);
		info.height = (int) (bh * scale);
		info.scale = ImageView.ScaleType.FIT_XY;
		return info;
	}

	/** 按最大尺寸 maxSize {宽, 高} 的 percent% 设置控件大小 */
	public static void chageImageViewSize(ImageView iv, int[] maxSize, int percent) {
		ViewGroup.LayoutParams lp = iv.getLayoutParams();
		if (lp != null && maxSize != null && maxSize.length > 1) {
			// Multiplying before dividing keeps precision in integer maths: {1000, 800} at 50
			// gives 500×400. Missing layout params, or an array shorter than two, leave the view
			// untouched.
			lp.width = maxSize[0] * percent / 100;
			lp.height = maxSize[1] * percent / 100;
			iv.setLayoutParams(lp);
		}
	}

	/** 压缩为 JPEG 字节，quality 为压缩质量 */
	public static byte[] bmpToByteArray(Bitmap bmp, int quality) {
		if (bmp == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// quality is passed straight to Bitmap.compress, which takes 0 to 100.
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}

	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		try {
			// The stream is closed in finally; a missing asset or an image that can't be decoded
			// yields null.
			InputStream is = context.getAssets().open(fileName);
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static String getStringFromAssets(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Reads 4 KB chunks until the end of the stream, then decodes all the bytes as
				// UTF-8 at once, so a multi-byte character split across chunks stays whole; any
				// failure returns "".
				for (int n; (n = is.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	private static String ext(String path) {
		if (path == null) {
			return "";
		}
		// The query is cut off first, so "a/b.JPG?v=1.png" gives "jpg", not "png"; a path with no
		// dot, or null, gives "".
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		int dot = path.lastIndexOf('.');
		return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
	}

	private static boolean extIn(String ext, String... exts) {
		if (ext == null) {
			return false;
		}
		// Case and one leading dot are ignored, so ".PNG" matches "png"; the listed extensions
		// must be lower case without a dot.
		ext = ext.toLowerCase(Locale.US);
		if (ext.startsWith(".")) {
			ext = ext.substring(1);
		}
		for (String e : exts) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isImageExt(String fileext) {
		return extIn(fileext, "jpg", "jpeg", "png", "gif", "bmp", "webp");
	}

	public static boolean isGifExt(String fileext) {
		return extIn(fileext, "gif");
	}

	public static boolean isImagePath(String path) {
		return isImageExt(ext(path));
	}

	public static boolean isGif(String path) {
		return isGifExt(ext(path));
	}

	/** 是否是录音文件 */
	public static boolean isRecrodfile(String path) {
		return extIn(ext(path), "amr", "mp3", "aac", "wav", "m4a", "3gp");
	}

	public static boolean isApk(String path) {
		return extIn(ext(path), "apk");
	}

	// ---------------- 文件、路径 ----------------

	/** 外部存储可用时为其根目录，否则为应用目录 */
	public static String getSolranoBasePath(Context context) {
		// When external storage isn't mounted, the app's internal files directory is used instead.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return context.getFilesDir().getAbsolutePath();
	}

	public static File getImageCachePath(Context context) {
		// The directory is made when missing, under the base path chosen above.
		File dir = new File(getSolranoBasePath(context) + "/solrano/sqlt/.imgcache");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static String errorMessageSavePath(Context context) {
		File dir = new File(getSolranoBasePath(context) + "/solrano/sqlt/errorlog");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/** 网址转为可做文件名的字符串 */
	public static String httpUrlToFilename(String url) {
		// Each character other than ASCII letters, digits, dot, underscore or hyphen becomes an
		// underscore, so ":", "/" and "?" all turn into "_".
		return url == null ? "" : url.replaceAll("[^a-zA-Z0-9._-]", "_");
	}

	/**
	 * 清理图片缓存：缓存超过 maxCache 或存储剩余空间小于 maxSdFree 时，删除 limitTime 之前的缓存文件
	 */
	public static void flushCache(int maxSdFree, int maxCache, long limitTime) {
		// Does nothing until the image loader is initialised, or when its disk cache has no
		// readable directory.
		if (!ImageLoader.getInstance().isInited()) {
			return;
		}
		File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Only the lengths of the directory's top-level entries are summed.
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		// maxCache and maxSdFree are byte counts, compared with the total and with usable space.
		// When either limit is passed, only plain files last modified before limitTime (epoch
		// milliseconds) are deleted, and the total isn't checked again afterwards.
		if (size > maxCache || dir.getUsableSpace() < maxSdFree) {
			for (File f : files) {
				if (f.isFile() && f.lastModified() < limitTime) {
					f.delete();
				}
			}
		}
	}

	public static String FormatFilesize(long size) {
		// Below 1024 the raw byte count is shown; above it, two decimals in the unit below the
		// next threshold: 1536 gives "1.50K" and 5242880 gives "5.00M".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "M";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "G";
	}

	/** 金币数，过万以"万"为单位 */
	public static String formatMoney(long money) {
		if (money >= 10000) {
			// Shows one decimal in units of ten thousand: 12345 gives "1.2万" and 10000 gives "1万";
			// smaller amounts are shown as they are.
			return new DecimalFormat("#.#").format(money / 10000.0) + "万";
		}
		return String.valueOf(money);
	}

	// ---------------- 时间 ----------------

	/** 秒级时间戳转为 yyyy-MM-dd HH:mm:ss */
	public static String TimeStamp2Date(long timestamp) {
		// Seconds are turned into milliseconds for Date, and the result is formatted in the
		// device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timestamp * 1000));
	}

	/** 与现在的时间间隔，如"5分钟前" */
	public static String getInterval(String createtime) {
		try {
			// Parsed in the default time zone; a null or unparsable string falls into the catch
			// and is returned unchanged.
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createtime);
			long sec = (System.currentTimeMillis() - d.getTime()) / 1000;
			// Example: 90 seconds ago gives "1分钟前" and 7200 seconds gives "2小时前"; a time in the
			// future has negative seconds and also gives "刚刚".
			if (sec < 60) {
				return "刚刚";
			} else if (sec < 3600) {
				return sec / 60 + "分钟前";
			} else if (sec < 86400) {
				return sec / 3600 + "小时前";
			} else if (sec < 86400L * 30) {
				return sec / 86400 + "天前";
			}
			// After 30 days only the first ten characters, the yyyy-MM-dd part, are shown.
			return createtime.substring(0, 10);
		} catch (Exception e) {
			return createtime;
		}
	}

	/** 秒级时间戳距今的天数 */
	public static int howManyDay(long timestamp) {
		// Whole days, rounded down, so 36 hours ago gives 1.
		return (int) ((System.currentTimeMillis() / 1000 - timestamp) / 86400);
	}

	// ---------------- 应用信息 ----------------

	private static int metaInt(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Missing metadata, a missing key or any failure yields 0, so 0 means unknown.
			return info.metaData == null ? 0 : info.metaData.getInt(key);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 软件id（manifest 的 SOLRANO_SID） */
	public static int getSid(Context context) {
		return metaInt(context, "SOLRANO_SID");
	}

	/** 渠道号（manifest 的 SOLRANO_CHANNELID） */
	public static int getChannelid(Context context) {
		return metaInt(context, "SOLRANO_CHANNELID");
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 系统剩余内存（KB）：系统没有报告时读 /proc/meminfo 的 MemAvailable */
	public static long getmem_UNUSED(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes and is divided down to KB; only a zero or negative value falls back
		// to reading the file.
		if (mi.availMem > 0) {
			return mi.availMem / 1024;
		}
		try {
			java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader("/proc/meminfo"));
			try {
				for (String line; (line = r.readLine()) != null;) {
					if (line.startsWith("MemAvailable:")) {
						// Every non-digit is stripped, so "MemAvailable:  123456 kB" gives 123456,
						// already in kB; a missing line or a read error ends in 0.
						return Long.parseLong(line.replaceAll("[^0-9]", ""));
					}
				}
			} finally {
				r.close();
			}
		} catch (Exception e) {
			customerLog(e);
		}
		return 0;
	}

	/** 是否是手机社区主程序 */
	public static boolean judgeCurretAppIsSolranoForum(Context context) {
		return SqltConstants.SQLT_PACKAGE_NAME_MAIN_APP.equals(context.getPackageName());
	}

	/** 是否是专版客户端（主程序之外的包） */
	public static boolean isSpecalForum(Context context) {
		return !judgeCurretAppIsSolranoForum(context);
	}

	public static String getAppLogoUrl(int forumid) {
		return "http://fcdn.forum.example/img/forumlogo/" + forumid + ".png";
	}

	/**
	 * 已安装的应用：包名 → 版本名。type 为 2 时只取用户安装的应用
	 */
	public static Map<String, String> getInstallAppPackage(Context context, int type) {
		Map<String, String> map = new HashMap<String, String>();
		List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo p : list) {
			// A package without ApplicationInfo counts as a user app, and any type other than 2
			// keeps system apps too.
			boolean system = p.applicationInfo != null
					&& (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			if (type == 2 && system) {
				continue;
			}
			map.put(p.packageName, p.versionName);
		}
		return map;
	}

	public static void openApp(Context context, String pkgname) {
		// When the package has no launcher intent nothing happens; NEW_TASK lets a non-Activity
		// context start it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgname);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void callNumber(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// ---------------- 页面跳转（按类名启动，工具类不依赖各页面） ----------------

	private static Intent page(Context context, String className) {
		// Starting by class-name string means this class needs no compile-time link to the
		// screens; NEW_TASK, used by every launcher below, allows a non-Activity context.
		Intent intent = new Intent();
		intent.setClassName(context, className);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** 用浏览器打开网址 */
	public static void openWebSiteV2(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			// The URL is trimmed; if nothing can handle it, the exception is logged instead of
			// thrown.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			customerLog(e);
		}
	}

	/** 是否论坛自己的网址（forum.example 及其子域名）；lxt 只带给这些网址 */
	public static boolean isForumSite(String url) {
		// The host must equal the forum's domain or end with it after a dot, so a host that only
		// shares its last letters doesn't match; a URL with no host gives false.
		String host = Uri.parse(url).getHost();
		return host != null && (host.equals("forum.example") || host.endsWith(".forum.example"));
	}

	/** 打开网址，已登录时给论坛自己的网址带上用户的 lxt */
	public static void openWebSiteVPostUser(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The token is added only when logged in, the token isn't empty and the host is the
		// forum's own; otherwise the URL opens unchanged.
		if (new LoginHelper(context).isLogin() && !TextUtils.isEmpty(UserBean.lxt) && isForumSite(url.trim())) {
			// Uses "&" when the URL already has a query and "?" when it has none, and URL-encodes
			// the token.
			url = url + (url.contains("?") ? "&" : "?") + "lxt=" + HttpUtil.UrlEncode(UserBean.lxt);
		}
		openWebSiteV2(context, url);
	}

	/** 话题的帖子列表 */
	public static void toHuatiPage(Context context, String title, String description, String logo, int subjectid) {
		Intent intent = page(context, "com.solrano.sqlt.FilterResAct");
		intent.putExtra("type", SqltConstants.TYPE_TOPIC_HUATI);
		intent.putExtra("recommend_subjectid", subjectid);
		intent.putExtra("title", title);
		intent.putExtra("description", description);
		intent.putExtra("postimg", logo);
		context.startActivity(intent);
	}

	/** 专题页（专版页面，由论坛模块提供） */
	public static void toZhuantiPage(Context context, int pageid) {
		// Launched by class name like the others; the special page screen reads the page id from
		// the "pageid" extra.
		Intent intent = page(context, "com.solrano.forum.pecial.act.SpecialForumAct");
		intent.putExtra("pageid", pageid);
		context.startActivity(intent);
	}

	/** 活动页 */
	public static void toHuodongPage(Context context, int subjectid, int subtypeid) {
		Intent intent = page(context, "com.solrano.sqlt.LTHuoDongActivity");
		intent.putExtra("subjectid", subjectid);
		intent.putExtra("subtypeid", subtypeid);
		context.startActivity(intent);
	}

	public static void openVedioPlayAct(Context context, String vedioUrl, String preImgUrl) {
		Intent intent = page(context, "com.solrano.sqlt.PlayVedioAct");
		intent.putExtra("vedioUrl", vedioUrl);
		intent.putExtra("preImgUrl", preImgUrl);
		context.startActivity(intent);
	}

	/** 把网址的参数拆成 map，"head" 为 ? 之前的部分 */
	public static Map<String, String> getTopicValues(String url) {
		Map<String, String> map = new HashMap<String, String>();
		if (url == null) {
			return map;
		}
		int q = url.indexOf('?');
		// Example: "a.aspx?id=5&x&=7&k=a=b" gives head "a.aspx", id "5" and k "a=b"; "x" has no
		// "=" and "=7" has an empty name, so both are skipped. Values aren't URL-decoded, and a
		// repeated name keeps its last value.
		map.put("head", q < 0 ? url : url.substring(0, q));
		if (q >= 0) {
			for (String pair : url.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return map;
	}

	// ---------------- 论坛、登录 ----------------

	/** 网盘、应用商店、音乐、视频链接对应的站点名称 */
	public static String GetNetDiskName(String url) {
		String u = url == null ? "" : url.toLowerCase(Locale.US);
		String[][] names = { { "pan.baidu.com", "百度网盘" }, { "yun.baidu.com", "百度网盘" }, { "share.weiyun.com", "微云" },
				{ "kuaipan.cn", "金山快盘" }, { "kuai.xunlei.com", "迅雷快传" }, { "ishare.iask.sina.com.cn", "新浪爱问" },
				{ "vdisk.weibo.com", "新浪微盘" }, { "yunpan.cn", "360云盘" }, { "itunes.apple.com", "App Store" },
				{ "windowsphone.com", "WP应用商店" }, { "y.qq.com", "QQ音乐" }, { "data.music.qq.com", "QQ音乐" },
				{ "kugou.com", "酷狗音乐" }, { "v.youku.com", "优酷视频" } };
		// Matching is by substring anywhere in the lowercased URL, and the first table entry that
		// matches wins, so order matters; with no match the name is "网络资源".
		for (String[] n : names) {
			if (u.contains(n[0])) {
				return n[1];
			}
		}
		return "网络资源";
	}

	/** 记住当前论坛（其它页面按 SHARE_FORNUM_* 读取） */
	public static void storeForumInfo(Context context, ForumBean fb) {
		// These SHARE_FORNUM_* keys are the ones storeDefaultForumInfo copies from.
		SystemConfig.putInt(context, "SHARE_FORNUM_ID", fb.bid);
		SystemConfig.putString(context, "SHARE_FORNUM_NAME", fb.bname);
		SystemConfig.putInt(context, "SHARE_FORNUM_CID", fb.cid);
	}

	/** 记住选中的兴趣圈所在的论坛 */
	public static void storeForumInfo(Context context, XinqquCircleBean bean) {
		// Only bid and bname are copied; the class id is whatever a new ForumBean holds.
		ForumBean fb = new ForumBean();
		fb.bid = bean.bid;
		fb.bname = bean.bname;
		storeForumInfo(context, fb);
	}

	/** 记忆定位：把当前论坛记为下次启动时回到的论坛 */
	public static void storeDefaultForumInfo(Context context) {
		// Copies only the id and the name, so storeForumInfo must run first; otherwise 0 and ""
		// are saved.
		SystemConfig.putInt(context, "EXIT_SAVA_FROUM_ID", SystemConfig.getInt(context, "SHARE_FORNUM_ID", 0));
		SystemConfig.putString(context, "EXIT_SAVA_FROUM_NAME", SystemConfig.getString(context, "SHARE_FORNUM_NAME", ""));
	}

	public static int getDefaultForumId(Context context) {
		// Returns 0 when no forum has been saved.
		return SystemConfig.getInt(context, "EXIT_SAVA_FROUM_ID", 0);
	}

	/** 校验当前登录是否仍然有效，结果（LoginJsonBean）交给 listener */
	public static void checkIsLoginEffect(Activity act, OnTaskOverListener listener) {
		LoginHelper lh = new LoginHelper(act);
		// When not logged in it returns without running the task, so the listener is never called.
		if (!lh.isLogin()) {
			return;
		}
		LoginTask task = new LoginTask(act);
		// Sends the saved user id as text, an empty second value and the saved lxt.
		task.setParams(lh.getUserid() + "", "", lh.getUserLxt());
		task.setListener(listener);
		task.exec();
	}

	/** 登录失效：提示并清除当前登录 */
	public static void exitCurrentLogin(Activity act, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Msg.show(act, msg);
		}
		// Always clears the saved login as well.
		systemQuit(act, true);
	}

	/** 退出当前帐号：clearLogin 为 true 时清除保存的登录信息 */
	public static void systemQuit(Activity act, boolean clearLogin) {
		if (clearLogin) {
			// With false the saved login stays, and only the in-memory fields below are reset.
			new LoginHelper(act).loginout();
		}
		// The static user fields are reset in every case, so the rest of the app sees a signed-out
		// user.
		UserBean.userid = 0;
		UserBean.nick = "";
		UserBean.lxt = "";
		UserBean.userface = "";
		UserBean.userfacesmall = "";
	}
}

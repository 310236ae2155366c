/*
 * Holds process-wide values and screen helpers as static members. Screen size queries read either
 * the activity's default display or the resources' display metrics, and getFullUrl rewrites web
 * addresses before use. Plain setters and getters keep the files directory, device identifier,
 * download context and main activity for later reads, and each stays null until its setter is
 * called.
 */
package com.solrano.forum.special.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Random;

/**
 * 处理全局数据
 */
public class Global {
    //通过activity跳转页面时，跳转目标页的名字
    public static final String KEY_NEXT_ACT = "KEY_NEXT_ACT";

    //本地缓存表情删除标准，超过最大数量，则删去前面的多少个
    public static final int ICON_MAX_COUNT = 400;
    public static final int ICON_DEL_COUNT = 100;

    //获取当前屏幕的宽度
    public static int getDisplayWidth(Activity act) {
        return act.getWindowManager().getDefaultDisplay().getWidth();
    }

    //获取当前屏幕的高度
    public static int getDisplayHeight(Activity act) {
        return act.getWindowManager().getDefaultDisplay().getHeight();
    }

    //获取当前屏幕的短边
    public static int getMinWidth(Activity act) {
        // Returns the shorter side, so the result is the same in portrait and landscape.
        return Math.min(getDisplayWidth(act), getDisplayHeight(act));
    }

    /**
     * 获取屏幕宽度
     */
    public static int getWidthPixels(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // The freshly built DisplayMetrics is replaced by the one taken from the resources, which
        // supplies the pixel sizes.
        dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getHeightPixels(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 是否横屏
     */
    public static boolean isOrientationLandscape(Context context) {
        // Equal width and height count as portrait.
        return getWidthPixels(context) > getHeightPixels(context);
    }

    /**
     * 获取WEB客户端默认标识
     */
    public static String getFullUrl(String url) {
        if (url == null) {
            return null;
        }
        // Any "&vs=0" is stripped before "&vs=1&cd=854" is appended, so "bbs.do?id=5&vs=0" becomes
        // "bbs.do?id=5&vs=1&cd=854".
        url = url.replace("&vs=0", "");
        url = url + "&vs=1&cd=854";
        if (!url.startsWith("http://")) {
            // 随机调用服务器
            String[] urlHead = {"http://sjgs1.forum.example/",
                    "http://sjgs2.forum.example/", "http://sjgs3.forum.example/"};
            Random rand = new Random();
            url = urlHead[rand.nextInt(urlHead.length)] + url;
        }

        return url;

    }

    private static String gFilesDir;

    /*
     * 软件存放路径
     */
    public static void setFilesDir(String filesDir) {
        gFilesDir = filesDir;
    }

    public static String getFilesDir() {
        return gFilesDir;
    }

    /*
     * 手机唯一标识
     */
    private static String gImei;

    public static void setImei(String imei) {
        gImei = imei;
    }

    public static String getImei() {
        return gImei;
    }

    private static Context gDownloadContext;

    public static void setDownloadContext(Context context) {
        gDownloadContext = context;
    }

    public static Context getDownloadContext() {
        return gDownloadContext;
    }

    private static Activity gMainAct;

    public static void setMainAct(Activity context) {
        gMainAct = context;
    }

    public static Activity getMainAct() {
        return gMainAct;
    }
}

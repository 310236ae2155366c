/*
 * Holds one image request: the target view, source url, local file path, placeholder id, target
 * size and completion listener. Loader code fills it in and stores the decoded bitmap on it for
 * the view and the listener to read.
 */
package com.solrano.lexungallery.downdloadutil;

import android.graphics.Bitmap;

import com.solrano.lexungallery.customerview.GalleryBaseImageView;

/**
 * 
 * 目 的：图片加载信息类封装与加载 <br/>
 * 功 能: 1.重点属性标识绑定
 */
public class GalleryImageRef {
    /**
     * 是否来自于网络
     */
    public boolean isFromNet = true;
    /**
     * 加载网络资源（绑定资源url）
     */
    public String url = "";
    /**
     * 网络资源存储本地资源的相关路径
     */
    public String filePath;
    /**
     * 显示的imageview
     */
    public GalleryBaseImageView imageView;
    /**
     * 图片加载回调接口提供二次特殊外部处理机制
     */
    public GalleryLoadImgFinishListener listener;
    /**
     * 替换图片的id
     */
    public int resId;

    /**
     * 宽 高 默认值是128
     */
    public int width = 128;
    /**
     * loadthread replaces these only with values above 128.
     */
    public int height = 128;

    /**
     * The placeholder id is stored as given, and a negative one is kept too.
     */
    public GalleryImageRef(boolean isFromNet, GalleryBaseImageView imageView, String url,
            String filePath, int resId, GalleryLoadImgFinishListener listener) 
    {
        this.isFromNet = isFromNet;
        this.imageView = imageView;
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
        this.resId = resId;
    }

    /**
     * Leaves imageView null and resId 0. With no view, loaderImg skips display and only calls the
     * listener.
     */
    public GalleryImageRef(boolean isFromNet, String url, String filePath,
            GalleryLoadImgFinishListener listener) {
        this.isFromNet = isFromNet;
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    /**
     * bitmap(通过不同图片资源路径获取资源)
     */
    public Bitmap bitmap;

    /**
     * loaderImg writes the public field directly, so this may return a bitmap that was not set
     * through setBitmap.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}

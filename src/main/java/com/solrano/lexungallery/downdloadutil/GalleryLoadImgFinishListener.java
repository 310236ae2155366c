package com.solrano.lexungallery.downdloadutil;

/**
 * 加载网络图片完成监听器接口
 * 在调用GalleryImageManager2.displayImage时可以传入此监听器
 * <br/>
 * 实现此接口并将对象传入displayImage方法，图片加载完成后，此接口被调用
 */
public interface GalleryLoadImgFinishListener {
	/**
	 * 加载完成回调方法
	 * 
	 * @param imgRef
	 */
	void onLoadingComplete(GalleryImageRef imgRef);
}

/*
 * Loads images for gallery views on background executors and shows them. displayImage binds the
 * url to the view as its tag, shows a placeholder, wraps the request in a loadthread and submits
 * it to a pool. The thread's run blocks on lock while Lock() has stopped loading, resumes when
 * UnLock() calls notifyAll, checks its position against the range from SetLoadLimit, and calls
 * loaderImg, which gets the bitmap, posts it to the UI thread and calls the listener.
 * urlToFilePath maps a network url to a cache file named from its hash. preloadthread downloads
 * that file with DownLoadHttpImageAndSave, decodes it into memory, moves the url to the front of
 * picMemoList and messages the handler with its position. The singleton, the static pool and the
 * load flags are shared by every caller and worker thread.
 */
package com.solrano.lexungallery.downdloadutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.lexungallery.adapter.GalleryDetailGalleryAdapter;
import com.solrano.lexungallery.constants.GalleryConstants;
import com.solrano.lexungallery.customerview.GalleryBaseImageView;
import com.solrano.lexungallery.util.GalleryTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * http资源文件显示管理器 可以根据url或者相关资源显示到目标imageview <br/>
 * 1.生成唯一实例对象 GalleryImageManager2 context.getapplication <br/>
 * 2.方法： displayImage
 */
public class GalleryImageManager2 {
    /**
     * 唯一静态对象 用于初始化操作
     */
    private static GalleryImageManager2 imageManager;
    /**
     * 线程池类
     */
    private static ExecutorService pool;
    /**
     * 是否允许加载图片
     */
    private boolean IsAllowLoad = true;
    /**
     * 是否第一次加载
     */
    private boolean IsFirstLoad = true;
    /**
     * 加锁对象
     */
    private final Object lock = new Object();
    /**
     * 开始加载的索引
     */
    private int StartLoadLimit = 0;
    /**
     * 结束加载的索引
     */
    private int StopLoadLimit = 0;

    /**
     * 构造方法
     *
     * @param context
     */
    private GalleryImageManager2(Context context) {
        // Fixed pool of three workers with an unbounded queue, so a task is only rejected after
        // shutdown, and the discard-oldest policy then drops it silently. The context argument is
        // not kept.
        pool = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * 通过上下文环境从新获取对象
     *
     * @param context
     * @return
     */
    public static GalleryImageManager2 from(Context context) {
        try {
            // Lazy creation keeps a single instance. Only the first call's context is used.
            if (null == imageManager) {
                imageManager = new GalleryImageManager2(
                        context.getApplicationContext());
            }
            // The cache directory is checked on every call, not only when the instance is created,
            // so it is recreated if it was removed after startup.
            File f = new File(GalleryConstants.Path.GALLERY_IMG_CACHE_PATH);
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            // Any failure, such as a null context on the first call, is printed and swallowed.
            e.printStackTrace();
        }
        // May be null if creation failed on the first call.
        return imageManager;
    }

    /**
     * 设置判断加载值索引范围
     * <br/>
     * 开始索引大于结束索引时不做修改
     *
     * @param StartLoadLimit
     * @param StopLoadLimit
     */
    public void SetLoadLimit(int StartLoadLimit, int StopLoadLimit) {
        // A reversed range such as (10, 5) is ignored and the previous limits stay. Equal values
        // such as (3, 3) select a single position.
        if (StartLoadLimit <= StopLoadLimit) {
            this.StartLoadLimit = StartLoadLimit;
            this.StopLoadLimit = StopLoadLimit;
        }
    }

    /**
     * 从内存中获取bitmap
     *
     * @param url
     */
    public Bitmap getBitmapFromCache(String url) {
        // A null or empty url returns null without touching the memory cache.
        if (url != null && url.length() > 0) {
            return Galleryphotomemoryout_BitMapUtil.getBitmap(url);
        } else {
            return null;
        }
    }

    /**
     * 停止加载图片
     */
    public void Lock() {
        // Clearing IsFirstLoad as well means that, once threads resume, a positive position loads
        // only inside the SetLoadLimit range.
        this.IsAllowLoad = false;
        this.IsFirstLoad = false;
    }

    /**
     * 恢复加载
     */
    public void Restore() {
        // Restore sets both flags back but does not notify, so threads already waiting in run stay
        // blocked until UnLock.
        this.IsAllowLoad = true;
        this.IsFirstLoad = true;
    }

    /**
     * 解锁加载并唤醒等待中的加载线程
     */
    public void UnLock() {
        // With the flag set first, threads that start after this call skip the wait, and notifyAll
        // releases every thread already blocked in loadthread.run.
        this.IsAllowLoad = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 显示网络图片 <br/>
     *
     * @param activity 所在环境activity
     * @param imageView 需要显示图面的imageview(方法里面会自动绑定url和imageview)
     * @param httpurl 图片的网络地址
     * @param defaultImageID 默认图片对应的ID
     * @param loadfinishlistener 加载完成后的回调接口(如果自己有必要的话)
     */
    public void displayImage(Activity activity, GalleryBaseImageView imageView,
                             String httpurl, int defaultImageID,
                             GalleryLoadImgFinishListener loadfinishlistener, int width,// 需要加载的图片宽度
                             int height,// 需要加载的图片高度
                             ExecutorService apool,// 自定义图片加载线程池，为空时不加载
                             int postion// 图片位置，用以判断是否在加载范围内
    ) {
        try {
            loadthread athread;
            // A null view or an empty url does nothing, and the view keeps its previous tag.
            if (imageView != null && httpurl != null && !httpurl.equals("")) {
                imageView.getTag();
                // When the view is already bound to this url, its drawing cache is rendered to see
                // whether a live bitmap is showing. If one is, the request ends. Otherwise the
                // same url is loaded again into the view.
                if (imageView.getTag() != null
                        && imageView.getTag().equals(httpurl)) {
                    imageView.setDrawingCacheEnabled(true);
                    Bitmap _curBitmap = imageView.getDrawingCache();
                    imageView.setDrawingCacheEnabled(false);
                    if (_curBitmap != null && !_curBitmap.isRecycled()) {
                        return;
                    }
                } else {
                    // For a new url the old image is cleared before the tag is rebound, so the
                    // view does not keep showing the previous picture while the new one loads.
                    imageView.setImageResource(android.R.color.transparent);
                    imageView.setTag(httpurl);
                }
                // A negative id skips the placeholder. A non-negative id is set as background only
                // when the view has none, and the foreground is cleared so that background shows
                // through.
                if (defaultImageID >= 0) {
                    if (imageView.getBackground() == null) {
                        imageView.setBackgroundResource(defaultImageID);
                    }
                    imageView.setImageDrawable(null);
                }
                athread = new loadthread(activity, imageView, httpurl,
                        defaultImageID, loadfinishlistener, width, height,
                        postion);
                athread.setDaemon(true);
                // With a null or shut-down apool the task is built but never run, and the view
                // stays on its placeholder.
                if (apool != null && !apool.isShutdown()) {
                    apool.submit(athread);
                }
                Log.d("lx", "apool.submit(athread);");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图片显示
     *
     * @param activity
     * @param imageView
     * @param httpurl
     * @param defaultImageID
     * @param loadfinishlistener
     * @param width
     * @param height
     */
    public void displayImage(Activity activity, GalleryBaseImageView imageView,
                             String httpurl, int defaultImageID,
                             GalleryLoadImgFinishListener loadfinishlistener, int width,
                             int height) {
        try {
            loadthread athread;
            // Unlike the overload above, a matching tag returns at once without checking whether a
            // bitmap is actually showing.
            if (imageView != null && httpurl != null && !httpurl.equals("")) {
                Log.d("lx", "displayImage：" + httpurl);
                Object curimgurltag = imageView.getTag();
                if (curimgurltag != null && curimgurltag.equals(httpurl)) {
                    return;
                } else {
                    imageView.setImageResource(android.R.color.transparent);
                    imageView.setTag(httpurl);
                }
                if (defaultImageID >= 0) {
                    if (imageView.getBackground() == null) {
                        imageView.setBackgroundResource(defaultImageID);
                    }
                    imageView.setImageDrawable(null);
                }

                // Position 0 makes run load without checking the load limits, after any wait
                // caused by Lock.
                athread = new loadthread(activity, imageView, httpurl,
                        defaultImageID, loadfinishlistener, width, height, 0);
                athread.setDaemon(true);
                // If the shared static pool was shut down or terminated it is replaced with a
                // four-worker pool, and later calls use that one.
                if (pool != null && !pool.isShutdown() && !pool.isTerminated()) {
                } else {
                    pool = new ThreadPoolExecutor(4, 4, 0,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new ThreadPoolExecutor.DiscardOldestPolicy());
                }
                pool.submit(athread);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片(是否下载原图的标识)
     *
     * @param activity
     * @param imageRef
     * @param stopRuning
     */
    public void loaderImg(final Activity activity,
                          final GalleryImageRef imageRef, boolean stopRuning) {
        // 加载图片保存
        if (imageRef == null || stopRuning) {
            // A stop flag set before the call skips all cache access.
            return;
        }

        // The lookup or decode runs on the calling worker thread, not the UI thread.
        Bitmap bitmap = Galleryphotomemoryout_BitMapUtil.getBitmap(imageRef,
                stopRuning);
        if (stopRuning) {
            return;
        }
        // The bitmap is stored on the ref before posting, so the UI runnable and the listener read
        // the same object.
        imageRef.bitmap = bitmap;
        // With no activity or a null bitmap nothing is shown, but the listener below is still
        // called with bitmap left null.
        if (activity != null && imageRef != null && imageRef.imageView != null
                && imageRef.bitmap != null) {
            // Views may only be changed on the UI thread, so the update is posted. The listener
            // below runs on the worker right away, possibly before the image is set.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 加载完成显示图像
                    imageRef.imageView.setImageBitmap(imageRef.bitmap);
                }
            });
        }
        // 加载完成后立即通知监听器，让应用层做操作
        if (imageRef.listener != null)
            imageRef.listener.onLoadingComplete(imageRef);
    }

    /**
     * 根据网络图片URL地址，获取SDCARD上保存的位置和地址
     *
     * @param url
     * @return
     */
    public static String urlToFilePath(String url) {
        // Stays null when there is no SD card, no cache path, the directory cannot be created, or
        // the url has no '.' at all.
        String localpath = null;
        String cache_direct_path = GalleryConstants.Path.GALLERY_IMG_CACHE_PATH;
        if (GalleryTool.isExistSdcard() && cache_direct_path != null) {
            File file = new File(cache_direct_path);
            if (file.exists() || file.mkdirs()) {
                // Example: a url ending in /pic/b.jpg gives the cache directory, then the hash,
                // then ".jpg". A url whose last '.' comes before its last '/', such as a bare host
                // with a dotted name, gets the hash alone with no suffix.
                int suffixIndex = url.lastIndexOf('.');
                if (suffixIndex != -1) {
                    StringBuilder sb = new StringBuilder(cache_direct_path);
                    // Naming the file by the GalleryMD5.Md5 result of the whole url gives the same
                    // path for the same url on every call. preloadthread relies on this to find
                    // files that are already downloaded.
                    sb.append(File.separator).append(GalleryMD5.Md5(url));
                    if (suffixIndex > url.lastIndexOf('/')) {
                        sb.append(url.substring(suffixIndex));
                    }
                    localpath = sb.toString();
                }
            }
        }
        return localpath;
    }

    /**
     * 获取显示图片线程
     * <br/>
     * 便于停止显示图片线程
     */
    public class loadthread extends Thread {
        /**
         * 是否停止加载
         */
        public boolean stopRuning = false;
        /**
         * 产生此线程的activity
         */
        public Activity activity;
        /**
         * 图片
         */
        public GalleryImageRef imageRef;
        /**
         * 显示位置
         */
        private int mPosition;
        private int width;
        private int height;

        /**
         * 获取显示图片线程<br/>
         * 便于停止显示图片线程
         *
         * @param activity 产生此线程的activity,
         * @param imageView 显示图片的imageview
         * @param httpurl 图片路径
         * @param defaultImageID 替代图片id
         * @param listener 图片加载完成
         * @param width 界面显示宽度
         * @param height 界面显示高度
         * @param postion
         */
        public loadthread(Activity activity, GalleryBaseImageView imageView,
                          String httpurl, int defaultImageID,
                          GalleryLoadImgFinishListener listener, int width, int height,
                          int postion) {
            this.activity = activity;
            // Only "http:" and "https:" count as network; any other string is treated as a
            // local file path.
            if (httpurl.contains("http:") || httpurl.contains("https:")) {
                // localpath may be null, for example with no SD card, and is stored on the ref as
                // it is.
                String localpath = urlToFilePath(httpurl);
                imageRef = new GalleryImageRef(true, imageView, httpurl,
                        localpath, defaultImageID, listener);
            } else {
                imageRef = new GalleryImageRef(false, imageView, httpurl,
                        httpurl, defaultImageID, listener);
            }

            // Sizes of 128 or less keep the ref's default of 128, so a width of 100 becomes 128
            // while 300 is kept.
            if (width > 128) {
                imageRef.width = width;
            }
            if (height > 128) {
                imageRef.height = height;
            }
            mPosition = postion;
        }

        @Override
        public void run() {

            // A thread flagged before it starts does nothing.
            if (stopRuning == true) {
                return;
            }
            // While loading is locked, the worker blocks on lock until UnLock calls notifyAll. An
            // interrupt also ends the wait, and in both cases loading goes on without checking
            // IsAllowLoad again.
            if (IsAllowLoad == false) {
                Log.d("lx", "IsAllowLoad==false");
                synchronized (lock) {// 等待解锁后继续加载
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {

                    }
                }
            }
            // Position 0 or below always loads. A positive position loads only while IsFirstLoad
            // is true or it lies within [StartLoadLimit, StopLoadLimit]. For example, with limits
            // 4..9 after Lock, position 6 loads and 12 is skipped, leaving its placeholder.
            if (mPosition <= 0) {
                loaderImg(activity, imageRef, stopRuning);
            } else if (IsFirstLoad
                    || (mPosition <= StopLoadLimit && mPosition >= StartLoadLimit)) {
                loaderImg(activity, imageRef, stopRuning);
            }
        }
    }

    /**
     * 从内存缓存中获取图片
     *
     * @param url
     * @return bitmap
     */
    public Bitmap getBitmapByUrl(String url) {
        // Returns null before the cache index exists. After that it is a direct lookup, null for a
        // url not in the index.
        if (Galleryphotomemoryout_BitMapUtil.IMG_CACHE_INDEX == null) {
            return null;
        }
        return Galleryphotomemoryout_BitMapUtil.IMG_CACHE_INDEX.get(url);

    }

    /**
     * 加载网络图片
     *
     * @param url
     * @param apool
     */
    public void preloadImageFromWWW(String url, int screenW, int screenH,
                                    ExecutorService apool, GalleryDetailGalleryAdapter.LoadHandler myHandler,
                                    int index, int filesize) {
        try {
            preloadthread athread;
            // A null or empty url or a null pool does nothing. With a shut-down pool the thread is
            // built but dropped, and the handler never gets a message.
            if (url != null && !url.equals("") && null != apool) {
                athread = new preloadthread(url, screenW, screenH, myHandler,
                        index, filesize);
                athread.setDaemon(true);
                if (!apool.isShutdown()) {
                    apool.submit(athread);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载大图线程(ViewPager+GridView)
     */
    public class preloadthread extends Thread {
        private String url;
        private String localpath;
        private int width;
        private int height;
        private GalleryDetailGalleryAdapter.LoadHandler handler;
        /**
         * 图片位置
         */
        private int position;
        private int filesize;

        public preloadthread(String _url,// 加载图片链接
                             int _width, int _height, GalleryDetailGalleryAdapter.LoadHandler _handler,
                             int _position,// 图片位置
                             int _filesize
        ) {
            this.url = _url;
            width = _width;
            height = _height;
            // For a url that is neither "http:" nor "https:" localpath stays null, and new
            // File(null) in run throws; that is caught, and the handler is never notified.
            if (url.contains("http:") || url.contains("https:")) {
                localpath = urlToFilePath(url);
            }
            this.handler = _handler;
            this.position = _position;
            this.filesize = _filesize;
        }

        @Override
        public void run() {
            try {
                Log.d("preloadthread", "url:" + url + " isrun...............");
                // A file already on disk skips the download and is only decoded into memory.
                File f = new File(localpath);
                if (!f.exists()) {
                    // The result code is only logged. Decoding and the picMemoList update below
                    // run whatever it is.
                    int errortype = DownLoadHttpImageAndSave(url, localpath);
                    // GIFs are saved to disk here but not decoded into the memory cache.
                    if (GalleryTool.isGifImg(url)) {
                        // 动图
                    } else {
                        Galleryphotomemoryout_BitMapUtil.getBitmapNew(url,
                                localpath, filesize, width, height);
                    }
                    // 加入到内存中
                    Log.d("preloadthread",
                            "图片预加载ok:" + url + "已经加载到内存中............");
                    // 保存图片信息加载到内存中
                    if (!GalleryPhotoDetilActivity.picMemoList.contains(url)) {
                        // 如果当前元素不在集合中，则插入到集合的开头
                        GalleryPhotoDetilActivity.picMemoList.addFirst(url);
                    } else {
                        // 如果当前元素在集合中，则将当前元素从集合中移除，转而放到集合的首索引位置
                        GalleryPhotoDetilActivity.picMemoList.remove(url);
                        // picMemoList is kept most recent first with each url once: a repeat is
                        // removed and re-added at the head, so [b, a] becomes [a, b] after loading
                        // a. This runs only after a download, not for files already on disk.
                        GalleryPhotoDetilActivity.picMemoList.addFirst(url);
                    }

                    if (errortype == 1) {
                        Log.d("preloadthread", "图片预加载ok:" + url + " :loclapth:="
                                + localpath);
                    } else if (errortype == 2) {
                        Log.d("preloadthread", "图片预加载:" + url + " :loclapth:="
                                + localpath + ":errortype=" + errortype);
                    }
                } else {
                    if (GalleryTool.isGifImg(url)) {
                        // 动图
                    } else {
                        Galleryphotomemoryout_BitMapUtil.getBitmapNew(url,
                                localpath, filesize, width, height);
                        Log.d("preloadthread", "图片预加载文件已经存在" + url
                                + " :loclapth:=" + localpath);

                    }
                }
                if (this.handler != null) {

                    // Both branches end here: what=1 with the position in the data bundle tells
                    // the receiver which item is ready.
                    Message msg = this.handler.obtainMessage();
                    msg.what = 1;
                    msg.getData().putInt("position", this.position);
                    this.handler.sendMessage(msg);
                }
            } catch (Exception ex) {
                // Exceptions are printed to stdout only, and the handler gets no message in that
                // case.
                System.out.print(ex.toString());
            }
        }
    }

    /**
     * 下载图片操作 得到图片资源
     *
     * @param httpurl 加载图片资源网址
     * @param savePath 加载图片后保存本地位置
     * @return 0：表示正确 -1：保存路径为空或文件不存在(404) -2：响应码异常 -3：协议异常 -4：其他io异常 -5：捕获其他异常
     */
    public static int DownLoadHttpImageAndSave(String httpurl,
                                               String savePath) {
        // -1 stays as the result for a null savePath and for a 404 response.
        int errortype = -1;
        if (savePath != null) {
            File file = null;
            try {
                file = new File(savePath);
                // flushCache runs on its own thread at the same time as the download, and the
                // download does not wait for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Galleryphotomemoryout_BitMapUtil.flushCache();// 清除缓存
                    }
                }).start();
                // 以下是取得图片的流的方法
                URL url = new URL(httpurl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                // Only a connect timeout of 5 seconds is set. Reading the body has no timeout
                // here.
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // 如果请求成功,返回是一个200
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    int filelen = 0;

                    // Streams the body to the file in chunks of up to 1024 bytes.
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        filelen = filelen + len;
                    }
                    is.close();
                    fos.close();
                    Log.d("lx", "文件保存成功--" + savePath);
                    System.out.println("文件保存成功--" + savePath);
                    errortype = 0;
                } else if (conn.getResponseCode() == 404) {
                    System.out.println("文件没有找到---" + savePath);
                } else {
                    System.out.println("文件没有保存成功---" + savePath);
                    errortype = -2;
                }
            } catch (ProtocolException e) {
                // ProtocolException is a subclass of IOException, so it must be caught first to
                // get -3. Deleting the partial file keeps a truncated image from passing the
                // exists check in preloadthread later.
                if (file != null && file.exists()) {
                    file.delete();
                }
                e.printStackTrace();
                Log.d("lx", "文件没有保存成功---" + savePath);
                System.out.println("文件没有保存成功---" + savePath);
                errortype = -3;
            } catch (IOException e) {
                if (file != null && file.exists()) {
                    // A dropped connection or a bad url ends here with -4, after the partial file
                    // is deleted.
                    file.delete();
                }
                e.printStackTrace();
                Log.d("lx", "文件没有保存成功--" + savePath);
                System.out.println("文件没有保存成功---" + savePath);
                errortype = -4;
            } catch (Exception e) {
                // Catches the rest. For example, a file: url opens a connection that is not an
                // HttpURLConnection, so the cast throws ClassCastException and the result is -5.
                if (file != null && file.exists()) {
                    file.delete();
                }
                e.printStackTrace();
                Log.d("lx", "文件没有保存成功--" + savePath);
                System.out.println("文件没有保存成功---" + savePath);
                errortype = -5;
            }
        }
        return errortype;
    }

}

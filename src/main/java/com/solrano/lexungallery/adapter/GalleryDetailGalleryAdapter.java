/*
 * Supplies the views of a photo-detail Gallery. Each item's local cache file is checked, missing
 * files are downloaded on a three-thread pool, and the item is shown as a bitmap, an Ion-loaded
 * GIF, a loading animation or a status message. getView asks getBitmap for a status code, and
 * getBitmap may queue a nowloadthread. That task posts its result code to LoadHandler, which
 * stores it in the item's egg field, refreshes the list and, on success, preloads neighbours
 * through preloadImg. getBitmap and preloadImg both update the activity's static picMemoList (most
 * recent URL first) and BitmapMap (position to URL).
 */
package com.solrano.lexungallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.lexungallery.customerview.GalleryMyImageView;
import com.solrano.lexungallery.downdloadutil.GalleryImageManager2;
import com.solrano.lexungallery.downdloadutil.Galleryphotomemoryout_BitMapUtil;
import com.solrano.lexungallery.entity.GallerybEntity;
import com.solrano.lexungallery.entity.GalleryinfoBean;
import com.solrano.lexungallery.util.GalleryTool;
import com.solrano.sqlt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GalleryDetailGalleryAdapter extends BaseAdapter {
	private ExecutorService pool;
	private LayoutInflater layoutInflater;
	private GalleryPhotoDetilActivity activity;
	public List<GalleryinfoBean> galleryList;
	private LoadHandler handler;
	/**
	 * URLs already handed to a nowloadthread. Entries are only ever added in this class, so each
	 * URL is queued for download at most once per adapter.
	 */
	private HashMap<String, String> backRunThread = new HashMap<String, String>();
	public Context context;
	/**
	 * Target decode size; the constructor makes it a square with the activity's screenWidth on
	 * both sides.
	 */
	private int imgWidth, imgHeigth;
	// 预加载的图片的数量
	private final int preLoadNum = 2;

	/**
	 * Position of the most recent getView call; LoadHandler applies result code 1 only to this
	 * position.
	 */
	public int currentPos = 0;

	@SuppressWarnings("unchecked")
	public GalleryDetailGalleryAdapter(GalleryPhotoDetilActivity activity,
			Context mcontext) {
		this.activity = activity;
		this.galleryList = new ArrayList<GalleryinfoBean>();
		layoutInflater = LayoutInflater.from(activity);
		// Built with the no-argument Handler constructor, so it binds to the constructing thread's
		// Looper and handles its messages, including list refreshes, on that thread. The adapter
		// must therefore be created on a thread with a Looper, normally the UI thread.
		handler = new LoadHandler();
		imgWidth = GalleryPhotoDetilActivity.screenWidth;
		imgHeigth = imgWidth;
		// Three fixed workers with an unbounded queue, so tasks submitted while all workers are
		// busy wait in the queue instead of being rejected.
		pool = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		this.context = mcontext;
	}

	/**
	 * A null or empty list is ignored, so the previous items stay shown. Otherwise the contents
	 * are replaced in place, keeping the same list object.
	 */
	public void refreshAdapter(List<GalleryinfoBean> list) {
		if (galleryList != null && list != null && list.size() > 0) {
			galleryList.clear();
			galleryList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void notifydatachanges() {
		notifyDataSetChanged();
	}

	/**
	 * shutdown stops new submissions, and shutdownNow then interrupts running tasks and drops
	 * queued ones. getBitmap checks isShutdown afterwards and submits nothing more.
	 */
	public void clearPool() {
		try {
			Log.d("lx", "关闭所有线程detailgallery！");
			if (pool != null) {
				pool.shutdown(); 
				pool.shutdownNow(); // 强制清空
			}
		} catch (Exception ex) {
			Log.d("lx", ex.toString());
		}
	}

	/**
	 * Starts background loads for up to preLoadNum items before selecteImgPos and up to
	 * preLoadNextNum items after it. Positions outside the list and URLs already in picMemoList
	 * are skipped. For example, with 8 items, selecteImgPos 5 and preLoadNextNum 6, positions 4,
	 * 3, 6 and 7 are requested. Each requested URL is mapped in BitmapMap and moved to the front
	 * of picMemoList.
	 */
	public void preloadImg(int selecteImgPos, int preLoadNextNum) {

		// An out-of-range position, which includes any position when the list is empty, preloads
		// nothing.
		if (selecteImgPos < 0 || selecteImgPos >= galleryList.size()) {
			return;
		}
		String url;
		// 向前加载
		for (int i = 1; i <= preLoadNum; i++) {
			if (selecteImgPos - i >= 0) {
				int upperPos = selecteImgPos - i;
				if (upperPos >= 0) {
					url = galleryList.get(upperPos).actpath;
					if (!GalleryPhotoDetilActivity.picMemoList.contains(url)) {
						// 加载图片
						GalleryImageManager2.from(activity)
								.preloadImageFromWWW(url, imgWidth, imgHeigth,
										pool, handler, upperPos,
										galleryList.get(upperPos).filesize);
						// Recorded before the load finishes, so BitmapMap maps positions to
						// requested URLs, not only to loaded ones.
						GalleryPhotoDetilActivity.BitmapMap.put(upperPos, url);
						Log.d("lx1", "开始预加载-第-" + upperPos + "个" + url);
						// 内存池
						if (!GalleryPhotoDetilActivity.picMemoList
								.contains(url)) {
							GalleryPhotoDetilActivity.picMemoList
									.addFirst(url);
						} else {
							GalleryPhotoDetilActivity.picMemoList.remove(url);
							GalleryPhotoDetilActivity.picMemoList
									.addFirst(url);
						}
					}
				}
			}
		}

		// 向后加载
		for (int i = 1; i <= preLoadNextNum; i++) {
			if (selecteImgPos + i < galleryList.size()) {
				int nextPos = selecteImgPos + i;
				if (nextPos >= 0) {
					url = galleryList.get(nextPos).actpath;
					if (!GalleryPhotoDetilActivity.picMemoList.contains(url)) {
						// 加载图片
						GalleryImageManager2.from(activity)
								.preloadImageFromWWW(url, imgWidth, imgHeigth,
										pool, handler, nextPos,
										galleryList.get(nextPos).filesize);
						GalleryPhotoDetilActivity.BitmapMap.put(nextPos, url);
						// 内存池
						if (!GalleryPhotoDetilActivity.picMemoList
								.contains(url)) {
							GalleryPhotoDetilActivity.picMemoList
									.addFirst(url);
						} else {
							GalleryPhotoDetilActivity.picMemoList.remove(url);
							GalleryPhotoDetilActivity.picMemoList
									.addFirst(url);
						}
						Log.d("lx2", "开始预加载-第-" + nextPos + "个" + url);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		if (galleryList != null && galleryList.size() > 0) {
			return galleryList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty list; an out-of-range position on a non-empty list throws
		// from List.get.
		if (galleryList != null && galleryList.size() > 0) {
			return galleryList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores a load result code in the item's egg field, which getView passes to getBitmap as
	 * errortype. There, 0 lets decoding proceed, -1 becomes status 5 and -2 becomes status 6. An
	 * out-of-range position throws IndexOutOfBoundsException.
	 */
	public void updateError(int position, int errortype) {
		this.galleryList.get(position).egg = errortype;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null, and is returned as null, when the list is empty or the item is null.
		// convertView is never reused, so each call builds a new view.
		View convertViewview = null;
		currentPos = position;
		if (galleryList != null && galleryList.size() > 0
				&& galleryList.get(position) != null) {
			// 显示图片----------------start----------------------------------
			String url = galleryList.get(position).actpath;
			String description = galleryList.get(position).description;
			int filesize = galleryList.get(position).filesize;
			int errortype = galleryList.get(position).egg;
			// 得到图片
			GallerybEntity be = getBitmap(position, filesize, url, imgWidth,
					imgHeigth, errortype);
			// 布局
			LinearLayout convertViewview2 = new LinearLayout(activity);
			convertViewview2.setLayoutParams(new Gallery.LayoutParams(
					android.widget.Gallery.LayoutParams.MATCH_PARENT,
					android.widget.Gallery.LayoutParams.MATCH_PARENT));
			convertViewview2.setGravity(Gravity.CENTER);
			convertViewview = convertViewview2;

			Bitmap bitmap = be.bitmap;
			// A GIF is shown through Ion from the local cache file, not from be.bitmap, which
			// getBitmap leaves null for GIFs.
			if (be.type == 0 && be.imgType == 1) {
				// 这里是gif
				GalleryMyImageView img = new GalleryMyImageView(activity);
				convertViewview2.addView(img);
				try {
					String path = GalleryImageManager2.urlToFilePath(url);
					// 按原图尺寸缩放
					Galleryphotomemoryout_BitMapUtil.Size size = Galleryphotomemoryout_BitMapUtil
							.getBitMapSize(path);
					int w = imgWidth;
					int h = imgHeigth;
					if (size != null && size.getWidth() > 0
							&& size.getHeight() > 0) {
						// The file's real dimensions and the square bound imgWidth by imgWidth are
						// passed to GalleryTool.resizeBitmapSize, and its result replaces the
						// default square size.
						int wh[] = GalleryTool.resizeBitmapSize(size.getWidth(),size.getHeight(),imgWidth, imgWidth);
						w=wh[0]; 
						h=wh[1]; 
					}
					System.out.println("---gif:w=" + w + "---h=" + h);
					Ion.with(activity).load(new File(path)).withBitmap().resize(w, h).centerInside()
							.intoImageView(img);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			} else {
				if (bitmap != null && be.type == 0) {
					GalleryMyImageView img = new GalleryMyImageView(activity);
					try {
						img.setLayoutParams(new Gallery.LayoutParams(
								android.widget.Gallery.LayoutParams.MATCH_PARENT,
								android.widget.Gallery.LayoutParams.MATCH_PARENT));
						img.setImageHeight(820);
						img.setScaleType(ImageView.ScaleType.FIT_XY); // 满屏显示图片
						img.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The bare ImageView replaces the wrapping LinearLayout as the returned view.
					convertViewview = img;
				} else {
					// Dropping the URL from both shared structures lets later getBitmap or
					// preloadImg calls treat it as not loaded and request it again.
					GalleryPhotoDetilActivity.BitmapMap.remove(position);
					GalleryPhotoDetilActivity.picMemoList.remove(url);
					Log.d("lx", "null position:" + position + " url=" + url);
					try {
						// Status 1 shows the animated loading drawable; every other code falls to
						// the text branch.
						if (be.type == 1) {
							try {
								GalleryMyImageView imgView = new GalleryMyImageView(
										activity);
								imgView.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
								convertViewview2.addView(imgView);
								imgView.setBackgroundResource(R.drawable.gallery_loading_animation_bg);
								AnimationDrawable mAnimationDrawable = (AnimationDrawable) imgView
										.getBackground();
								mAnimationDrawable.start();
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							} catch (Error e) {
								e.printStackTrace();
							}
						} else {
							TextView textview = new TextView(activity);
							textview.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							String textcnt = "";

							// Any code not listed here leaves the text empty, so only the default
							// image is shown.
							if (be.type == 2) {
								textcnt = "图片已经被删除！";
							} else if (be.type == 3) {
								textcnt = "图片加载失败！";
							} else if (be.type == 4) {
								textcnt = "图片地址无效！";
							} else if (be.type == 5) {
								textcnt = "图片资源不存在";
							} else if (be.type == 6) {
								textcnt = "网络异常";
							}
							textview.setText(textcnt);
							textview.setTextColor(activity.getResources()
									.getColor(android.R.color.white));
							textview.setTextSize(12);
							try {
								textview.setCompoundDrawablesWithIntrinsicBounds(
										0, R.drawable.gallery_default_img_bg, 0, 0);
								textview.setCompoundDrawablePadding(10);
								convertViewview2.addView(textview);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
				}
			}

			// 显示图片----------------end----------------------------------
		}
		return convertViewview;
	}

	/**
	 * Turns an item into a status code. It returns early for a blank URL (4), for no cache path or
	 * an errortype below -2 (3), for errortype -1 (5) and for errortype -2 (6). Otherwise non-GIFs
	 * are decoded and GIFs are judged by the length of their cached file. The remaining cases
	 * depend on whether the cache file exists and a bitmap was obtained. A missing file that was
	 * never requested queues a nowloadthread and reports 1 until LoadHandler refreshes the list.
	 */
	public GallerybEntity getBitmap(int position, int filesize, String url,
			int width, int heigth, int errortype) {
		GallerybEntity be = new GallerybEntity();
		// Defaults to loading (1); several branches below return this value unchanged.
		be.type = 1;
		be.bitmap = null;
		if (url != null && url.length() > 0) {
			System.out.println("图片地址为" + url);
		} else {
			be.type = 4;
			return be;
		}
		String path = GalleryImageManager2.urlToFilePath(url);
		if (path != null && path.length() > 0 && errortype >= -2) {

		} else {
			be.type = 3;
			return be;
		}

		if (errortype == -1) {
			be.type = 5;
			return be;
		}

		if (errortype == -2) {
			be.type = 6;
			return be;
		}

		Bitmap b = null;
		// 判断本地是否存在
		if (!GalleryTool.isGifImg(path)) {
			b = Galleryphotomemoryout_BitMapUtil.getBitmapNew(url, path,
					filesize, width, heigth);
			be.bitmap = b;
			be.imgType = 0;
		} else {
			be.imgType = 1;
			// A GIF counts as complete when its file is at least filesize minus 10 KB. With
			// filesize 100000 the threshold is 89760, so a 95000-byte file is shown, while a
			// 50000-byte file reports 1.
			File f = new File(path);
			// 如果文件已经存在
			if (f.exists()
					&& (f.length() == filesize || f.length() >= filesize
							- (1024 * 10))) {
				Log.d("lx", "图片加载完成");
				be.type = 0;
				if (!GalleryPhotoDetilActivity.picMemoList.contains(url)) {
					GalleryPhotoDetilActivity.picMemoList.addFirst(url);
				} else {
					GalleryPhotoDetilActivity.picMemoList.remove(url);
					GalleryPhotoDetilActivity.picMemoList.addFirst(url);
				}
				GalleryPhotoDetilActivity.BitmapMap.put(position, url);
				return be;
			} else if (f.exists()) {
				be.type = 1;
				return be;
			}
		}

		Log.d("lx", "aaaaaaaaaaaaaa");
		// A file under 2048 bytes that yields no bitmap is treated as deleted (2). A larger file
		// that yields no bitmap is taken as still downloading (1).
		File f = new File(path);
		System.out.println("文件的名称为" + path);
		// 文件存在 但是没有图片 说明文件已经被删除了
		if (f.exists() && b == null && f.length() < 2048) {
			Log.d("lx", "图片已经被删除");
			be.type = 2;
		} else if (f.exists() && b == null) {
			Log.d("lx", "图片正在加载中");
			be.type = 1;
		} else if (f.exists() && b != null) {
			// 文件存在 且已经获取到图片
			if (filesize == 0 || f.length() != 0) {
				Log.d("lx", "图片加载完成");
				be.type = 0;
				if (!GalleryPhotoDetilActivity.picMemoList.contains(url)) {
					GalleryPhotoDetilActivity.picMemoList.addFirst(url);
				} else {
					GalleryPhotoDetilActivity.picMemoList.remove(url);
					GalleryPhotoDetilActivity.picMemoList.addFirst(url);
				}
				GalleryPhotoDetilActivity.BitmapMap.put(position, url);
			}
		} else if (!f.exists() && b == null && errortype >= 0) {
			// Only the first request for a URL queues a download; that call and every later one
			// report loading (1).
			if (backRunThread.containsKey(url)) {
				be.type = 1;
			} else {
				Log.d("lx", "文件没有被下载过url" + url
						+ "..................................................................");
				backRunThread.put(url, url);
				nowloadthread athread = new nowloadthread(
						url, filesize, position, width, heigth);
				// The task goes to the pool as a Runnable, so run executes on a pool worker; the
				// Thread object itself is never started here.
				athread.setDaemon(true);
				// After clearPool the URL is still recorded in backRunThread, so this adapter does
				// not queue it again.
				if (pool != null && !pool.isShutdown()) {
					pool.submit(athread);
				}
			}

		} else if (!f.exists() && b == null) {
			Log.d("lx", "图片正在加载中");
			be.type = 3;
		} else if (!f.exists() && b != null) {
			// A bitmap obtained without a cache file still counts as ready.
			be.type = 0;
		}

		return be;
	}

	/**
	 * 正在播放图片的线程 判断该图片是否在本地
	 */
	public class nowloadthread extends Thread {

		private String url;
		private int filesize;
		private int position;
		private int width;
		private int height;

		/**
		 * Cache file path. It is set only for URLs containing http: or https: and is otherwise
		 * left null.
		 */
		private String localpath;

		public nowloadthread(String _url, int _filesize, int _position,
				int _width, int _height) {
			this.url = _url;
			this.width = _width;
			this.height = _height;
			this.position = _position;
			this.filesize = _filesize;
			// 得到本地图片的地址
			if (url.contains("http:") || url.contains("https:")) {
				localpath = GalleryImageManager2.urlToFilePath(this.url);
			}
		}

		/**
		 * Sends one result code per run to LoadHandler, tagged with the item's position. For a
		 * missing file this is the download's own code. For an existing file it is 0 when the file
		 * decodes or is a GIF, and -1 when a non-GIF fails to decode. An exception thrown before a
		 * message is sent, such as from a null localpath, is only printed and sends nothing.
		 */
		@Override
		public void run() {
			try {
				// 本地文件
				File f = new File(localpath);
				if (!f.exists()) {
					// 本地没有文件，下载
					int errortype = GalleryImageManager2.DownLoadHttpImageAndSave(url, localpath);
					// Only successful non-GIF downloads are pre-decoded; GIFs are rendered later
					// by Ion from the file.
					if (errortype == 0 && localpath != null
							&& !GalleryTool.isGifImg(localpath)) {
						Galleryphotomemoryout_BitMapUtil.createBitmap(
								localpath, filesize, width, height);
					}
					Message msg = handler.obtainMessage();
					msg.what = errortype;
					msg.getData().putInt("position", position);
					handler.sendMessage(msg);
				} else {
					Bitmap b = null;
					if (!GalleryTool.isGifImg(localpath)) {
						b = Galleryphotomemoryout_BitMapUtil.getBitmapNew(url,
								localpath, filesize, width, height);
					}
					if (b == null && !GalleryTool.isGifImg(localpath)) {
						Log.d("lx", "444444444444444");
						Message msg = handler.obtainMessage();
						msg.what = -1;
						msg.getData().putInt("position", position);
						handler.sendMessage(msg);
					} else {
						Log.d("lx", "33333333333333");
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.getData().putInt("position", position);
						handler.sendMessage(msg);
					}
				}
			} catch (Exception ex) {
				System.out.print(ex.toString());
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 预加载的时候判断图片状态
	 */
	public class LoadHandler extends Handler {
		/**
		 * Runs on the handler's Looper thread. Code 0 marks the item ready, refreshes the list and
		 * preloads 2 items before it and 6 after it. Code 1 is applied only if the item is the
		 * last one built by getView. Every other code is stored as the item's errortype and shown
		 * on the next refresh. Exceptions, such as from a position that is no longer in the list,
		 * are caught and printed.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				int p = msg.getData().getInt("position");
				if (msg.what == 0) {
					updateError(p, 0);
					notifydatachanges();
					// 预加载前后图片
					preloadImg(p, 6);
				} else if (msg.what == 1) {
					System.out.println("(msg.what==1)");
					if (p == currentPos) {
						updateError(p, 1);
						notifydatachanges();
					}
				} else {
					updateError(p, msg.what);
					notifydatachanges();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}

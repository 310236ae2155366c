/*
 * Keeps a bounded in-memory cache of decoded bitmaps keyed by URL, backed by image files on
 * external storage and by HTTP downloads. Lookups go through useBitmap, which moves a hit to the
 * front of CACHE_ENTRIES. On a miss, the code decodes the file at a local path with a sample size
 * derived from the target width and height, or downloads the image to that path first. Each new
 * bitmap is recorded together in IMG_CACHE_INDEX, IMG_CACHE_INDEX_SIZE, CACHE_ENTRIES and
 * Memo_CACHE_SIZE under LOCKED. Eviction pops the tail of CACHE_ENTRIES and recycles its bitmap
 * unless the key is in CAN_NOT_CLEAR_IMG_URL, and on OutOfMemoryError the loaders evict and retry
 * at a forced sample size of 4.
 */
package com.solrano.lexungallery.downdloadutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.common.utils.ImageUtil;
import com.solrano.lexungallery.constants.GalleryConstants;
import com.solrano.lexungallery.util.GalleryTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class Galleryphotomemoryout_BitMapUtil {

	/**
	 * Maps each URL to its decoded bitmap; the recency order of the same keys lives in
	 * CACHE_ENTRIES, not here.
	 */
	public static final Map<String, Bitmap> IMG_CACHE_INDEX = new HashMap<String, Bitmap>();
	/**
	 * Byte size recorded per URL by getBitmapsize at insert time, subtracted from Memo_CACHE_SIZE
	 * when that URL is evicted so the running total stays balanced.
	 */
	public static final Map<String, Long> IMG_CACHE_INDEX_SIZE = new HashMap<String, Long>();
	/**
	 * Only the keys are checked: destoryLast still drops a listed key from CACHE_ENTRIES but
	 * leaves its bitmap in IMG_CACHE_INDEX and does not recycle it.
	 */
	public static final Map<String, String> CAN_NOT_CLEAR_IMG_URL = new HashMap<String, String>();
	/**
	 * Entry-count cap: getBitmap and getBitmapNew evict one tail entry when the list has reached
	 * it, and setCacheSize changes it.
	 */
	private static int CACHE_SIZE = 100;// 图片缓存数量最大数量
	private static int maxSdcardSize = 10 * 1024 * 1024;// SD卡中余留存储最小空间
	private static int maxCacheSize = 100 * 1024 * 1024;// SD卡中图片缓存最大存储空间
	private static long Memo_CACHE_SIZE = 0;// 图片缓存字节大小
	private static final long Memo_CACHE_SIZE_MAX = 30 * 1024 * 1024;// 最多缓存30M
	private static final Size ZERO_SIZE = new Size(0, 0);
	private static final BitmapFactory.Options OPTIONS_GET_SIZE = new BitmapFactory.Options();
	private static final BitmapFactory.Options OPTIONS_DECODE = new BitmapFactory.Options();
	static {
		// With inJustDecodeBounds set, a decode fills only outWidth and outHeight without
		// allocating pixels, which getBitMapSize reads back.
		OPTIONS_GET_SIZE.inJustDecodeBounds = true;
	}
	// 线程锁对象
	private static final byte[] LOCKED = new byte[0];
	/**
	 * Recency list of cached URLs: the most recently added or used key is first, and the next one
	 * to evict is last.
	 */
	private static final LinkedList<String> CACHE_ENTRIES = new LinkedList<String>();

	/**
	 * Orders files oldest first by modification time, so after sorting the prune loops delete from
	 * the oldest end.
	 */
	static Comparator<File> comparatorFile = new Comparator<File>() {

		@Override
		public int compare(File o1, File o2) {

			return o1.lastModified() > o2.lastModified() ? 1 : (o1
					.lastModified() == o2.lastModified() ? 0 : -1);
		}

	};

	// 是否停止下载
	public static boolean isStopDownLoading = false;

	// 修改下载标志
	public static void updateIsStopDownloading(boolean isstopdownloading) {
		// getImageandsave polls this flag after every chunk, so setting it to true stops a running
		// download and deletes its partial file.
		synchronized (LOCKED) {
			isStopDownLoading = isstopdownloading;
		}

	}

	/**
	 * Prunes the folder that holds imageRef's file. If the folder has reached maxCacheSize, it
	 * deletes all plain files except the last ten entries in age order. Then, while free space is
	 * below maxSdcardSize, it deletes from the oldest end again, rechecking free space after each
	 * entry.
	 */
	private static void flushCache(GalleryImageRef imageRef) {
		if (imageRef.filePath != null && imageRef.filePath.length() > 0) {
			long size = 0;

			File cashFile = new File(imageRef.filePath).getParentFile();

			try {
				size = GalleryTool.getFileSize(cashFile);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A size of 0, whether from a truly empty folder or a measurement that threw, skips
			// pruning entirely.
			if (size != 0) {
				try {
					if (size >= maxCacheSize) {
						File[] files = cashFile.listFiles();

						Arrays.sort(files, comparatorFile);
						// files.length - 10 spares the ten newest entries, e.g. with 25 entries
						// indexes 0 to 14 are candidates; with ten or fewer the loop does nothing,
						// and directories are counted but never deleted.
						for (int i = 0; i < files.length - 10; i++) {
							if (!files[i].isDirectory()) {
								files[i].delete();
								System.out.println("删除缓存sdcard中的图片---"
										+ files[i].getAbsolutePath());
							}
						}
					}

					float freeSpace = GalleryTool.getSdcardFreeSpace();
					if (freeSpace < maxSdcardSize) {

						File[] files = cashFile.listFiles();
						Arrays.sort(files, comparatorFile);
						for (int i = 0; i < files.length - 10; i++) {
							if (!files[i].isDirectory()) {
								files[i].delete();
								System.out.println("删除缓存sdcard中的图片---"
										+ files[i].getAbsolutePath());
							}

							// Free space is checked again after each candidate, so deletion stops
							// as soon as the floor is met instead of clearing every candidate.
							freeSpace = GalleryTool.getSdcardFreeSpace();
							if (freeSpace >= maxSdcardSize) {
								return;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Same two-stage pruning as the private overload, but applied to the fixed gallery cache
	 * folder rather than the parent of one image file.
	 */
	public static void flushCache() {
		long size = 0;

		File cashFile = new File(GalleryConstants.Path.GALLERY_IMG_CACHE_PATH);

		try {
			size = GalleryTool.getFileSize(cashFile);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		if (size != 0) {
			try {
				if (size >= maxCacheSize) {
					File[] files = cashFile.listFiles();

					Arrays.sort(files, comparatorFile);
					for (int i = 0; i < files.length - 10; i++) {
						if (!files[i].isDirectory()) {
							files[i].delete();
							System.out.println("删除缓存sdcard中的图片---"
									+ files[i].getAbsolutePath());
						}
					}
				}

				float freeSpace = GalleryTool.getSdcardFreeSpace();

				if (freeSpace < maxSdcardSize) {
					File[] files = cashFile.listFiles();
					Arrays.sort(files, comparatorFile);
					for (int i = 0; i < files.length - 10; i++) {
						if (!files[i].isDirectory()) {
							files[i].delete();
							System.out.println("删除缓存sdcard中的图片---"
									+ files[i].getAbsolutePath());
						}

						freeSpace = GalleryTool.getSdcardFreeSpace();

						if (freeSpace >= maxSdcardSize) {
							return;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empties all in-memory structures and resets the byte count, then deletes the files under the
	 * cache folder. It returns the freed memory bytes plus whatever deleteFolderFile reports, or 0
	 * when that deletion throws IOException.
	 */
	public static long clearAllCach() {
		long filesize = 0;
		try {

			filesize = Memo_CACHE_SIZE;
			CACHE_ENTRIES.clear();
			IMG_CACHE_INDEX.clear();
			IMG_CACHE_INDEX_SIZE.clear();
			CAN_NOT_CLEAR_IMG_URL.clear();
			Memo_CACHE_SIZE = 0;
			String path = GalleryConstants.Path.GALLERY_IMG_CACHE_PATH;
			if (path != null && path.length() > 0) {
				filesize += GalleryTool.deleteFolderFile(path, false);

			}

		} catch (IOException e) {
			e.printStackTrace();
			filesize = 0;
		}
		return filesize;
	}

	/**
	 * Drops every in-memory entry and resets the byte count; files on storage are left in place.
	 */
	public static void clearCach() {
		CACHE_ENTRIES.clear();
		IMG_CACHE_INDEX.clear();
		IMG_CACHE_INDEX_SIZE.clear();
		CAN_NOT_CLEAR_IMG_URL.clear();
		Memo_CACHE_SIZE = 0;
	}

	/**
	 * Memory-only lookup with no decode or download; a null or empty url returns null without
	 * touching the cache.
	 */
	public static Bitmap getBitmap(String url) {
		if (url == null || url.length() <= 0) {
			return null;
		}
		return useBitmap(url);
	}

	/**
	 * Tries memory, then the local file, then the network, in that order. One tail entry is
	 * evicted first when the count cap is reached, so the insert that may follow keeps the count
	 * near CACHE_SIZE. The eviction runs before the stop check, so it happens even when either
	 * stop flag makes the method return null.
	 */
	public static Bitmap getBitmap(GalleryImageRef imageRef, boolean stopRuning) {
		Bitmap bitMap = null;

		try {
			if (CACHE_ENTRIES.size() >= CACHE_SIZE) {
				destoryLast();
			}

			if (stopRuning || isStopDownLoading) {
				return null;
			}

			bitMap = useBitmap(imageRef.url);
			// A recycled bitmap still present in the map counts as a miss, so the image is decoded
			// again below.
			if (bitMap != null && !bitMap.isRecycled()) {
				System.out.println("从缓存获取图片---bitMap---" + bitMap + "--url--"
						+ imageRef.url);
				return bitMap;
			}

			// 检查sdcard中图片
			// 如果sdcard中图片存在
			if (imageRef.filePath != null
					&& new File(imageRef.filePath).exists()) {

				// 根据sdcard中图片路径生成图片
				bitMap = createBitmap(imageRef.filePath, imageRef.width,
						imageRef.height);

				if (bitMap != null) {

					// Size, bitmap and recency entry are recorded together under LOCKED, so a
					// later eviction subtracts exactly the bytes added here.
					synchronized (LOCKED) {

						Long bsize = getBitmapsize(bitMap);

						Memo_CACHE_SIZE += bsize;

						IMG_CACHE_INDEX_SIZE.put(imageRef.url, bsize);

						IMG_CACHE_INDEX.put(imageRef.url, bitMap);

						CACHE_ENTRIES.addFirst(imageRef.url);

						System.out
								.println("Memo_CACHE_SIZE:" + Memo_CACHE_SIZE);

					}
					System.out.println("从sdcard获取图片-------bitMap---" + bitMap + "--url--" +imageRef.url +"--filePath--"+ imageRef.filePath);
				}

				// Once a local file exists, the network is never tried, even when decoding it
				// returned null.
				return bitMap;
			}
			// 流量下载情况
			bitMap = getBitmapWlan(imageRef);
			if (bitMap != null) {
				return bitMap;
			}

		} catch (OutOfMemoryError e) {
			// 最后移除IMG_CACHE_INDEX的图片同时释放bitamp
			destoryLast();
			// Each retry evicts the tail, and getBitmapAgainOutMemory evicts once more. It also
			// sets isOutOfMemorey so the next createBitmap decodes at sample size 4. Attempts nest
			// up to three deep, and an OutOfMemoryError from the third propagates to the caller.
			try {
				isOutOfMemorey = true;
				System.out.println("第1次内存溢出----");
				bitMap = getBitmapAgainOutMemory(imageRef);
			} catch (OutOfMemoryError err) {
				// 最后移除IMG_CACHE_INDEX的图片同时释放bitamp
				try {
					destoryLast();
					isOutOfMemorey = true;
					System.out.println("第2次内存溢出----");
					bitMap = getBitmapAgainOutMemory(imageRef);
				} catch (OutOfMemoryError err1) {
					destoryLast();
					isOutOfMemorey = true;
					System.out.println("第3次内存溢出----");
					bitMap = getBitmapAgainOutMemory(imageRef);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitMap;
	}

	/**
	 * 新的bitmap的获取方法
	 * 
	 * @return
	 */
	public static Bitmap getBitmapNew(String url, String filePath,
			int filesize, int width, int height) {
		// Variant keyed by a plain url and path: it checks memory, then decodes the local file
		// with the four-argument createBitmap. It never downloads, and it returns null when the
		// path is null or the file is missing.
		Bitmap bitMap = null;
		try {
			if (CACHE_ENTRIES.size() >= CACHE_SIZE) {
				destoryLast();
			}
			Log.d("lx", "sssssssssssssssssssss");
			bitMap = useBitmap(url);
			if (bitMap != null && !bitMap.isRecycled()) {
				return bitMap;
			}
			Log.d("lx", "fffffffffffffffffff");
			// 如果sdcard中图片存在
			if (filePath != null && new File(filePath).exists()) {

				// 根据sdcard中图片路径生成图片
				bitMap = createBitmap(filePath, filesize, width, height);
				Log.d("lx", "bitMap = createBitmap(filePath,filesize, width, height);");
				if (bitMap == null) {
					return null;
				}

				synchronized (LOCKED) {

					Long bsize = getBitmapsize(bitMap);

					Memo_CACHE_SIZE += bsize;

					IMG_CACHE_INDEX_SIZE.put(url, bsize);

					IMG_CACHE_INDEX.put(url, bitMap);

					CACHE_ENTRIES.addFirst(url);
					Log.d("lx", "图片加入缓存中:" + url+ " getBitmapNew");
					System.out.println("Memo_CACHE_SIZE:" + Memo_CACHE_SIZE);

				}
				return bitMap;
			}
			return null;
		} catch (OutOfMemoryError e) {
			// 最后移除IMG_CACHE_INDEX的图片同时释放bitamp
			destoryLast();
			try {
				// After an OutOfMemoryError it evicts one entry and retries once at half the
				// target size, which roughly doubles the sample ratio: a 2000-pixel-wide image
				// gives 5 for width 400 and 10 for 200. A second OutOfMemoryError returns null.
				int newwidth = width / 2;
				int newheight = height / 2;
				// 如果sdcard中图片存在
				if (filePath != null && new File(filePath).exists()) {

					// 根据sdcard中图片路径生成图片
					bitMap = createBitmap(filePath, newwidth, newheight);
					if (bitMap == null) {
						return null;
					}

					synchronized (LOCKED) {
						Long bsize = getBitmapsize(bitMap);
						Memo_CACHE_SIZE += bsize;
						IMG_CACHE_INDEX_SIZE.put(url, bsize);
						IMG_CACHE_INDEX.put(url, bitMap);
						CACHE_ENTRIES.addFirst(url);
						System.out.println("Memo_CACHE_SIZE:" + Memo_CACHE_SIZE);

					}
					return bitMap;
				}
				return null;
			} catch (OutOfMemoryError err) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return bitMap;
		}
	}

	/**
	 * Set by getBitmap's error path and cleared by the next createBitmap decode, which then forces
	 * inSampleSize to 4 for that one decode only.
	 */
	private static boolean isOutOfMemorey = false;

	/**
	 * Evicts one more entry, then reloads from the network when isFromNet is set or from filePath
	 * otherwise, caching any non-null result.
	 */
	private static Bitmap getBitmapAgainOutMemory(GalleryImageRef imageRef) {
		Bitmap bitMap;
		destoryLast();
		// 流量下载情况
		if (imageRef.isFromNet) {
			bitMap = getBitmapWlan(imageRef);
		} else {
			// 根据sdcard中图片路径生成图片
			bitMap = createBitmap(imageRef.filePath, imageRef.width,
					imageRef.height);
		}
		System.out.println("OutOfMemoryError--重新获取----bitMap---" + bitMap
				+ "--url--" + imageRef.url);
		synchronized (LOCKED) {
			if (bitMap != null) {
				// 图片加入缓存中
				Long bsize = getBitmapsize(bitMap);

				Memo_CACHE_SIZE += bsize;

				IMG_CACHE_INDEX_SIZE.put(imageRef.url, bsize);

				IMG_CACHE_INDEX.put(imageRef.url, bitMap);

				CACHE_ENTRIES.addFirst(imageRef.url);
			}
		}
		return bitMap;

	}

	/**
	 * @return bitmap bitmap
	 */
	public static Bitmap getBitmapWlan(GalleryImageRef imageRef) {
		// Returns null for images not marked isFromNet. With storage present, it starts a
		// background prune, downloads to filePath, decodes that file, and caches it. Without
		// storage, it decodes the HTTP stream directly at sample size 4. The prune thread runs
		// concurrently with the download, not before it.
		Bitmap bitMap = null;
		// 非网络图片
		if (!imageRef.isFromNet) {
			return null;

		} else {
			if (GalleryTool.isExistSdcard()) {
				// 如果网络图片下载之前，需要计算sdcard中图片，动态移除图片
				new Thread(new Runnable() {

					@Override
					public void run() {

						flushCache(imageRef);

					}
				}).start();

				// 图片下载并存储的是至sdcard上
				getImageandsave(imageRef.url, imageRef.filePath);

				// 从sdcard获取图片
				File cacheFile = new File(imageRef.filePath);

				// The file can be missing here when the request failed or was stopped, because
				// getImageandsave deletes the partial file on a stop.
				if (cacheFile.exists()) {

					bitMap = createBitmap(imageRef.filePath, imageRef.width,
							imageRef.height);

				}

				if (bitMap == null) {
					return null;
				} else {
					synchronized (LOCKED) {
						// 图片加入缓存中
						if (bitMap != null) {
							Long bsize = getBitmapsize(bitMap);

							Memo_CACHE_SIZE += bsize;

							IMG_CACHE_INDEX_SIZE.put(imageRef.url, bsize);

							IMG_CACHE_INDEX.put(imageRef.url, bitMap);

							CACHE_ENTRIES.addFirst(imageRef.url);
						}
					}

					System.out.println("从网络获取图片--经过sdcard---bitMap---" + bitMap
							+ "--url--" + imageRef.url
							+ " imageRef.filePath:" + imageRef.filePath);
				}

			} else {
				// sdcard不存在--生成网络图片
				bitMap = createWlanBitmap(imageRef.url, imageRef.width,
						imageRef.height);

				if (bitMap == null) {
					return null;
				} else {

					synchronized (LOCKED) {
						Long bsize = getBitmapsize(bitMap);

						Memo_CACHE_SIZE += bsize;

						IMG_CACHE_INDEX_SIZE.put(imageRef.url, bsize);

						IMG_CACHE_INDEX.put(imageRef.url, bitMap);

						CACHE_ENTRIES.addFirst(imageRef.url);

					}

					System.out
							.println("从网络获取图片----不经过sdcard----bitMap---" + bitMap
									+ "--url--" + imageRef.url);

				}

			}

		}

		return bitMap;

	}

	/**
	 * Rejects sizes of zero or less. Shrinking evicts from the tail until the list fits, and
	 * protected keys also leave the list, so the loop always ends.
	 */
	public static void setCacheSize(int size) {
		if (size <= 0) {
			throw new RuntimeException("size :" + size);
		}

		while (size < CACHE_ENTRIES.size()) {
			destoryLast();
		}
		CACHE_SIZE = size;
	}

	/**
	 * Reads only the image header through OPTIONS_GET_SIZE. A missing or unopenable file yields
	 * the shared ZERO_SIZE instance, which callers detect by identity.
	 */
	public static Size getBitMapSize(String Path) {
		Size size;
		File file = new File(Path);
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				BitmapFactory.decodeStream(in, null, OPTIONS_GET_SIZE);
				return new Size(OPTIONS_GET_SIZE.outWidth,
						OPTIONS_GET_SIZE.outHeight);
			} catch (FileNotFoundException e) {
			} finally {
				closeInputStream(in);
			}
			size = ZERO_SIZE;
		} else {
			size = ZERO_SIZE;
		}
		return size;
	}

	public static long getBitmapsize(Bitmap bitmap) {

		if (bitmap != null) {
			// Bytes per row times height: an ARGB_8888 bitmap 100 wide and 50 high has 400-byte
			// rows, giving 20000.
			return (long) (bitmap.getRowBytes() * bitmap.getHeight());
		} else {
			return 0;
		}
	}

	static class QueueEntry {

		public String path;
		public int width, height;

	}

	/**
	 * Pair of pixel dimensions; equals is not overridden, so equality is identity, and that is how
	 * createBitmap recognizes ZERO_SIZE.
	 */
	public static class Size {

		private int	width;
		private int height;

		Size(int width, int height) {

			this.width = width;

			this.height = height;
		}

		public int getWidth() {

			return width;
		}

		public int getHeight() {

			return height;
		}
	}

	/**
	 * Looks the url up under LOCKED; a hit that is also listed is moved to the front so it is
	 * evicted last. A bitmap found in the map but absent from the list, such as a protected key
	 * already popped by destoryLast, is returned without being re-listed.
	 */
	public static Bitmap useBitmap(String url) {
		Bitmap bitMap;

		synchronized (LOCKED) {

			if (CACHE_ENTRIES.contains(url)) {
				Log.d("lx", "图片在缓存中:" + url);
			}

			bitMap = IMG_CACHE_INDEX.get(url);
			
			if (bitMap == null) {
				Log.d("lx", "图片不在缓存中:" + url);
			}

			if (bitMap != null && CACHE_ENTRIES.remove(url)) {
				CACHE_ENTRIES.addFirst(url);
			}
		}

		return bitMap;
	}

	/**
	 * Pops the least recently used key. A protected key only leaves the list. Any other key is
	 * removed from both maps, its recorded size is subtracted, and its bitmap is recycled, so a
	 * caller still holding that bitmap can no longer draw it.
	 */
	private static void destoryLast() {
		synchronized (LOCKED) {
			if (CACHE_ENTRIES.size() > 0) {
				String key = CACHE_ENTRIES.removeLast();
				if(!CAN_NOT_CLEAR_IMG_URL.containsKey(key)){
					Log.d("lx", "图片缓存中删除:" + key + " destoryLast");
					if (key.length() > 0) {
						Log.d("lx", "remove pic " + "key:" + key);

						Bitmap bitMap = IMG_CACHE_INDEX.remove(key);

						if (IMG_CACHE_INDEX_SIZE.containsKey(key)) {
							Memo_CACHE_SIZE -= IMG_CACHE_INDEX_SIZE.remove(key);
						}

						if (bitMap != null && !bitMap.isRecycled()) {
							bitMap.recycle();
							System.out.println("回收------" + bitMap.isRecycled()
									+ IMG_CACHE_INDEX.size() + " Memo_CACHE_SIZE:"
									+ Memo_CACHE_SIZE + " Memo_CACHE_SIZE_MAX:"
									+ Memo_CACHE_SIZE_MAX + "-key" + key);
						}
					}
				}
			}
		}
	}

	/**
	 * Same removal as destoryLast but takes the most recently used key and does not consult
	 * CAN_NOT_CLEAR_IMG_URL.
	 */
	private static void destoryFirst() {
		synchronized (LOCKED) {
			if (CACHE_ENTRIES.size() > 0) {
				String key = CACHE_ENTRIES.removeFirst();
				Log.d("lx", "图片缓存中删除:" + key + " destoryFirst");

				if (key.length() > 0) {

					Log.d("lx", "remove pic " + "key:" + key);

					Bitmap bitMap = IMG_CACHE_INDEX.remove(key);

					if (IMG_CACHE_INDEX_SIZE.containsKey(key)) {
						Memo_CACHE_SIZE -= IMG_CACHE_INDEX_SIZE.remove(key);

					}

					if (bitMap != null && !bitMap.isRecycled()) {
						bitMap.recycle();
						System.out.println("回收------" + bitMap.isRecycled()
								+ IMG_CACHE_INDEX.size() + " Memo_CACHE_SIZE:"
								+ Memo_CACHE_SIZE + " Memo_CACHE_SIZE_MAX:"
								+ Memo_CACHE_SIZE_MAX + "-key" + key);
					}

				}

			}
		}
	}

	/**
	 * Evicts the given key only when it is present in CACHE_ENTRIES; a key found only in the maps
	 * is left alone.
	 */
	public static void destoryOne(String Path) {
		try {
			synchronized (LOCKED) {
				if (CACHE_ENTRIES.remove(Path)) {
					Log.d("lx", "图片缓存中删除:" + Path + " destoryOne");
					Log.d("lx", "remove pic " + "key:" + Path);

					Bitmap bitMap = IMG_CACHE_INDEX.remove(Path);

					if (IMG_CACHE_INDEX_SIZE.containsKey(Path)) {
						Memo_CACHE_SIZE -= IMG_CACHE_INDEX_SIZE.remove(Path);
					}

					if (bitMap != null && !bitMap.isRecycled()) {
						bitMap.recycle();
						System.out.println("----------------回收------"
								+ bitMap.isRecycled() + IMG_CACHE_INDEX.size()
								+ " Memo_CACHE_SIZE:" + Memo_CACHE_SIZE
								+ " Memo_CACHE_SIZE_MAX:" + Memo_CACHE_SIZE_MAX
								+ "-Path" + Path);
					}
				}
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Opens the file twice: getBitMapSize reads the bounds, then the wrapped stream is decoded.
	 * The sample size is the larger integer ratio, e.g. 3000x2000 into 400x400 gives max(7, 5) =
	 * 7. A zero target width or height throws ArithmeticException, which the catch below turns
	 * into a null result.
	 */
	private static Bitmap createBitmap(String path, int width, int height) {

		InputStream in = null;
		GalleryFlushedInputStream ffis = null;
		Bitmap bitmap = null;
		File file = new File(path);
		if (file.exists()) {
			try {
				in = new FileInputStream(file);
				ffis = new GalleryFlushedInputStream(in);

				Size size = getBitMapSize(path);
				if (size.equals(ZERO_SIZE)) {
					return null;
				}

				int issW = size.getWidth() / width;
				int issH = size.getHeight() / height;
				int iss = Math.max(issW, issH);

				synchronized (OPTIONS_DECODE) {
					// 内存溢出后按4倍缩小采样
					if (isOutOfMemorey) {
						iss = 4;
						isOutOfMemorey = false;
					}
					Log.d("hwd", "inSampleSize:" + iss);
					OPTIONS_DECODE.inSampleSize = iss;
					bitmap = BitmapFactory.decodeStream(ffis, null,
							OPTIONS_DECODE);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Both the raw and the wrapped stream are closed here, including on the early
				// ZERO_SIZE return.
				closeInputStream(in);
				closeInputStream(ffis);
			}
		}
		return bitmap;
	}

	/**
	 * Public counterpart of the three-argument form, used by getBitmapNew, with the same sampling
	 * and the same out-of-memory override.
	 */
	public static Bitmap createBitmap(String path, int filesize, int width,
			int height) {

		InputStream in = null;
		GalleryFlushedInputStream ffis = null;
		Bitmap bitmap = null;
		File file = new File(path);
		if (file.exists()) {
			try {
				in = new FileInputStream(file);
				ffis = new GalleryFlushedInputStream(in);
				Size size = getBitMapSize(path);
				if (size.equals(ZERO_SIZE)) {
					return null;
				}
				int issW = size.getWidth() / width;
				int issH = size.getHeight() / height;
				int iss = Math.max(issW, issH);
				synchronized (OPTIONS_DECODE) {
					// 内存溢出后按4倍缩小采样
					if (isOutOfMemorey) {
						iss = 4;
						isOutOfMemorey = false;
					}
					Log.d("hwd", "inSampleSize:" + iss);
					OPTIONS_DECODE.inSampleSize = iss;
					bitmap = BitmapFactory.decodeStream(ffis, null,
							OPTIONS_DECODE);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeInputStream(in);
				closeInputStream(ffis);
			}
		}
		return bitmap;
	}

	private static Bitmap createBitmapbak(String absPath, int width, int height) {
		if (TextUtils.isEmpty(absPath)) {
			return null;
		}
		Bitmap bitmap = null;
		File file = new File(absPath);
		if (file.exists()) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(absPath, options);
				options.inJustDecodeBounds = false;

				int issW = 1;
				if (width > 0) {
					issW = options.outWidth / width;
				}

				int issH = 1;
				if (height > 0) {
					issH = options.outHeight / height;
				}
				int iss = Math.max(issW, issH);
				iss = Math.max(1, iss);
				Log.d("hwd", "inSampleSize:" + iss);
				options.inSampleSize = iss;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(absPath, options);
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * Requests the url with a 5000 ms connect timeout and decodes the response body at a fixed
	 * sample size of 4 without touching storage. A non-200 code or an exception returns null.
	 */
	private static Bitmap createWlanBitmap(String url, int width, int height) {
		InputStream in = null;
		try {
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			if (conn.getResponseCode() == 200) {

				in = conn.getInputStream();
				Log.d("lx", "daxiao:" + in.available() + " url:" + url);

				synchronized (OPTIONS_DECODE) {
					OPTIONS_DECODE.inSampleSize = 4;
					return BitmapFactory.decodeStream(in, null,
							OPTIONS_DECODE);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError err) {
			destoryLast();
			try {
				synchronized (OPTIONS_DECODE) {
					OPTIONS_DECODE.inSampleSize = 4;
					return BitmapFactory.decodeStream(in, null,
							OPTIONS_DECODE);
				}
			} catch (OutOfMemoryError e) {
				destoryLast();
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeInputStream(in);
		}
		return null;
	}

	/**
	 * Close failures are only logged, so cleanup in finally blocks cannot throw.
	 */
	private static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Streams the response to savePath in 1024-byte chunks, checking isStopDownLoading after each
	 * write. On completion it recompresses the file in place with ImageUtil and returns true. A
	 * null savePath, a non-200 code or an IOException returns false.
	 */
	public static boolean getImageandsave(String httpurl, String savePath) {

		boolean isSave = false;
		if (savePath != null) {
			try {
				File file = new File(savePath);
				URL url = new URL(httpurl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				if (conn.getResponseCode() == 200) {
					InputStream input = conn.getInputStream();
					FileOutputStream output = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = input.read(buffer)) != -1) {
						output.write(buffer, 0, len);

						if (isStopDownLoading) {
							break;
						}

					}
					input.close();
					output.close();
					// The flag is read again after the loop, so a stop set after the last chunk
					// still discards an otherwise complete file and returns false.
					if (isStopDownLoading) {

						if (file.exists()) {
							file.delete();

						}
					} else {
						ImageUtil.compressImageFromFile(savePath, savePath);
						isSave = true;
					}

				}

			} catch (ProtocolException e) {
				e.printStackTrace();
				Log.d("lx", "文件没有保存成功");
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("lx", "文件没有保存成功");
			}
		}
		return isSave;
	}

}

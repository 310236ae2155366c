/*
 * Each save first starts a background thread and then writes through the base cache, so pruning
 * runs at the same time as the write rather than before it. The thread measures either cacheDir,
 * if it exists or can be created, or otherwise the reserve directory. When the measured size is
 * above maxSize, it calls IoUtils.deleteEarliestFile once.
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

//用于限制磁盘缓存大小
public class LimitedSizeDiskCache extends BaseDiskCache{		
	/**
	 * Upper bound compared with IoUtils.getFileDirectorySize, so it is in whatever unit that
	 * method returns.
	 */
	private final long maxSize;
	public LimitedSizeDiskCache(File cacheDir, long maxSize) {
		this(cacheDir, null, DefaultConfigurationFactory.createFileNameGenerator(), maxSize);		
	}
	public LimitedSizeDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator, long maxSize) {
		super(cacheDir, reserveCacheDir, fileNameGenerator);
		this.maxSize = maxSize;
	}
	public LimitedSizeDiskCache(File cacheDir, File reserveCacheDir, long maxSize){
		this(cacheDir, reserveCacheDir, DefaultConfigurationFactory.createFileNameGenerator(), maxSize);
	}
	@Override
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		// The thread is not joined, so the size check may run before or after super.save writes
		// the new file.
		new Thread(new DeleteMoreThanLimitedSize()).start();
		return super.save(imageUri, imageStream, listener);
	}
	@Override
	public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		new Thread(new DeleteMoreThanLimitedSize()).start();
		return super.save(imageUri, bitmap);
	}
	
	//如果目录的size大于限制size，则删除最早的文件
	class DeleteMoreThanLimitedSize implements Runnable{
		@Override
		public void run() {
			// The reserve directory is pruned only when cacheDir is missing and mkdirs fails;
			// otherwise cacheDir is always the one checked.
			if(!cacheDir.exists() && !cacheDir.mkdirs()){
				if(reserveCacheDir != null && ((reserveCacheDir.exists()) || (reserveCacheDir.mkdirs()))){
					doDeleteMoreThanLimitedSize(reserveCacheDir);				
				}
			}else{
				doDeleteMoreThanLimitedSize(cacheDir);
			}
		}
		public void doDeleteMoreThanLimitedSize(File f){
			// At most one deletion per check, so a directory far over the limit shrinks by only
			// one file per save.
			if(IoUtils.getFileDirectorySize(f) > maxSize){
				if(IoUtils.deleteEarliestFile(f)){
					
				}
			}
		}
	}
}

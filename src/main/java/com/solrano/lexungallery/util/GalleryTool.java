/*
 * Storage, file, dialog and image-sizing helpers for the gallery. The storage methods prefer the
 * mounted external storage and otherwise scan /mnt and /storage for a non-empty folder whose path
 * contains "sdcard". getSdcardFreeSpace builds on getSdcardRootStr. The two resizeBitmapSize
 * overloads share the same width tiers: one only computes a target size, the other also produces a
 * scaled Bitmap.
 */
package com.solrano.lexungallery.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.solrano.lexungallery.customerview.GalleryMyBlackDialogNoBtn;

import java.io.File;
import java.io.IOException;

public class GalleryTool {
	

	/**
	 * 判断是否存在sd卡
	 * @return
	 */
	public static boolean isExistSdcard(){
		try {
			if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
				return true;
			}else{
				// Fallback when not mounted: /mnt is searched first, and if it has any entries but
				// none holds a non-empty "sdcard" folder, the result is false without /storage
				// being checked.
				File rootF1=null;
				File rootF2=null;
				File fl=new File(File.separator);
				File[] ff=fl.listFiles();
				for(File f: ff){
					if(f!=null){
						if(f.getAbsolutePath().toLowerCase().contains(File.separator+"mnt")){
							rootF1=new File(File.separator+"mnt");
						}
						if(f.getAbsolutePath().toLowerCase().contains(File.separator+"storage")){
							rootF2=new File(File.separator+"storage");
						}
					}
				}
				if(rootF1!=null && rootF1.exists()){
					File[] files=rootF1.listFiles();
					if(files!=null && files.length>0){
						for(File f:files){
							if(f!=null && f.getAbsolutePath().toLowerCase().contains("sdcard")){
								File[] fs=f.listFiles();
								if(fs!=null && fs.length>0){
									return true;
								}
							}
						}
						return false;
					}
				}
				if(rootF2!=null && rootF2.exists()){
					File[] files=rootF2.listFiles();
					if(files!=null && files.length>0){
						for(File f:files){
							if(f!=null && f.getAbsolutePath().toLowerCase().contains("sdcard")){
								File[] fs=f.listFiles();
								if(fs!=null && fs.length>0){
									return true;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return false;
			} catch (Exception e1) {
			}
		}
		return false;
	}
	
	/**
	 * Returns the external storage path when mounted, otherwise the app's internal files
	 * directory; with no context it returns an empty string.
	 */
	public static String getSdcardRootStrNew(Context cont){
		String SolranoPath="";
		if(Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())){
			SolranoPath=Environment.getExternalStorageDirectory().getAbsolutePath();
		}else{
			if(cont!=null){
				SolranoPath=cont.getFilesDir().getAbsolutePath();
			}
		}
		return SolranoPath;
	}
	
	
	
	/**
	 * 获取特定安装路径
	 * @return
	 */
	public static String getSdcardRootStr(){
		String root=null;
		try {
			// The directory scan below only runs when this path comes back empty; otherwise this
			// path is returned as is.
			root=Environment.getExternalStorageDirectory().getAbsolutePath();	
			String temptRoot="";
			if(root==null || root.length()<=0){
				File rootF1=null;
				File rootF2=null;
				File fl=new File(File.separator);
				File[] ff=fl.listFiles();
				
				for(File f: ff){
					if(f!=null){
						if(f.getAbsolutePath().toLowerCase().contains(File.separator+"mnt")){
							rootF1=f;
						}
						if(f.getAbsolutePath().toLowerCase().contains(File.separator+"storage")){
							rootF2=f;
						}
					}
				}
				if(rootF1!=null && rootF1.exists()){
					File[] files=rootF1.listFiles();
					if(files!=null && files.length>0){
						for(File f:files){
							if(f!=null && f.getAbsolutePath().toLowerCase().contains("sdcard") && f.isDirectory()){
								File[] fs=f.listFiles();
								if(fs.length>0 && f.getAbsolutePath().length()<temptRoot.length() && temptRoot.length()>0){
									temptRoot=f.getAbsolutePath();
								}
							}
						}
					}
				}
				if(!"".equals(temptRoot)){
					root=temptRoot;
					return root;
				}
				
				
				if(rootF2!=null && rootF2.exists()){
					File[] files=rootF2.listFiles();
					if(files!=null && files.length>0){
						for(File f:files){
							if(f!=null && f.getAbsolutePath().toLowerCase().contains("sdcard") && f.isDirectory()){
								File[] fs=f.listFiles();
								if(fs.length>0 && f.getAbsolutePath().length()<temptRoot.length() && temptRoot.length()>0){
									temptRoot=f.getAbsolutePath();
								}
							}
						}
					}
				}
				if(!"".equals(temptRoot)){
					root=temptRoot;
					return root;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return root;
	}
	
	/**
	 * Running total shared by every deleteFolderFile call, including the recursive ones, so it can
	 * carry over between separate top-level deletions.
	 */
	static long totalClearSize=0L;
	/**
	 * 递归删除文件及空文件夹，返回累计删除的文件大小
	 * @param strFile 要删除的路径
	 * @param delfolder 是否删除该路径本身
	 * @throws IOException
	 */
	public static long deleteFolderFile(String strFile, boolean delfolder) throws IOException {
		if (!TextUtils.isEmpty(strFile)) {
			File f = new File(strFile);
			if (f.isDirectory()) {
				File delFile[] = f.listFiles();
				if (delFile.length <= 0) {
					totalClearSize = 0L;
				}
				// Children are removed first, so a directory is usually empty by the time its own
				// delete check runs.
				for (int j = 0; j < delFile.length; j++) {
					deleteFolderFile(delFile[j].getAbsolutePath(), true);
				}
			}
			if (delfolder) {
				if (!f.isDirectory()) {
					// Only regular files add to the total, and their length is read before
					// deletion; directories are removed only if nothing remains inside.
					totalClearSize += f.length();
					f.delete();
				} else {
					if (f.listFiles().length == 0) {
						f.delete();
					}
				}
			}
		}
		return totalClearSize;
	}

	/**
	 * 取得目录文件大小
	 * @param f
	 * @return
	 */
	public static long getFileSize(File f) throws Exception {
		long size = 0;
		try{
		// Sums file lengths recursively; any Exception or OutOfMemoryError is swallowed, and the
		// partial sum gathered so far is returned.
		File flist[] = f.listFiles();
		if (flist!=null) {
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		}
		}catch(Exception e){
		}catch(OutOfMemoryError er){
		}
		return size;
	}

	

	
	/**
	 * 获取剩余空间的大小
	 * @return
	 */
	public static float getSdcardFreeSpace(){
		String sdRoot=getSdcardRootStr();
		float freespace=0;
		if(sdRoot!=null && !"".equals(sdRoot.trim())){
			StatFs sf= new StatFs(sdRoot);
			long blockSize = sf.getBlockSize(); 
	        long freeBlocks = sf.getAvailableBlocks(); 
	        // The long product of blocks and block size is stored as a float; the result is 0 when
	        // no root path was found.
	        freespace=freeBlocks*blockSize; 
		}
		return freespace;
	}
	/**
	 * 显示黑色提示框
	 * @param sta 显示文字
	 */
	public static void showBlackDialog(final Activity act, String sta) {
		try {
			// Skipped for a null or finishing activity, since the dialog needs a live window;
			// failures while showing are ignored.
			if (null == act || act.isFinishing()) {
				return;
			}
			new GalleryMyBlackDialogNoBtn(act, sta).show();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 判断动态图
	 * @param path
	 * @return
	 */
	public static boolean isGifImg(String path){
		if (!TextUtils.isEmpty(path)) {
			// Case-sensitive suffix check, so ".GIF" returns false.
			if(path.endsWith(".gif")){
				return true;
			}
		}
		return false;
	}
	
	public static int dip2px(Context context, float dpValue,int defaultPx) {
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 rounds to the nearest pixel: 10dp at density 1.5 gives 15.5, cast to 15.
			return (int) (dpValue * scale + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultPx;
	}
	
	public static int[] resizeBitmapSize(int imgwidth,int imgheight,int maxwidth,int maxheight){
		int lw=-1;
		int lh=-2;
		if(imgheight!=0 && imgwidth!=0){
			int padding=0;
			// Width tiers: an image at least half of maxwidth widens to the full maxwidth, one
			// from a third to a half to 70%, one from a quarter to a third to 60%. The height is
			// scaled only when the target is wider than the image. Example: 400x300 with maxwidth
			// 720 gives lw 720 and lh 540.
			if(imgwidth>=maxwidth/2){
				lw=maxwidth-padding;
				if(lw>imgwidth){
					double scale=(double)lw/(double)imgwidth;
					lh=(int) ((double)imgheight*scale);
				}
			}else if(imgwidth>=maxwidth/3 && imgwidth<=maxwidth/2){
				lw=(int) (maxwidth*0.7)-padding;
				if(lw>imgwidth){
					double scale=(double)lw/(double)imgwidth;
					lh=(int) ((double)imgheight*scale);
				}
			}else if(imgwidth>=maxwidth/4 && imgwidth<=maxwidth/3){
				lw=(int) (maxwidth*0.6)-padding;
				if(lw>imgwidth){
					double scale=(double)lw/(double)imgwidth;
					lh=(int) ((double)imgheight*scale);
				}
			}
			/*--图片过高时，高设为最大高度减45，宽按比例放大--*/
			if(imgheight/2>(maxheight/2-148)){
				System.out.println("拉伸啊");
				lh=maxheight-45;
				double scale=(double)lh/(double)imgheight;
				lw = (int) ((double)(imgwidth)*scale);
			}
			// When no tier produced both values, for example an image already wider than its
			// target, the original size is returned unchanged.
			if(!(lw!=-1 && lh!=-2)){
				return new int[]{imgwidth,imgheight};
			}
		}else{
			return new int[]{-1,-1};
		}
		return new int[]{lw,lh};
	}
	

	
	public static Bitmap resizeBitmapSize(Bitmap bitmap,int maxwidth,int maxheight){
		Bitmap bitmap_new=bitmap;
		try {
			if(bitmap==null){
				return null;
			}else{
				int imgwidth=bitmap.getWidth();
				int imgheight=bitmap.getHeight();
				int lw=-1;
				int lh=-2;
				/*--如果图片的宽高没有分析出来--*/
				if(imgheight==0 || imgwidth==0){
					return bitmap;
				}
				/*--设置宽度--*/
				int padding=0;
				// Same width tiers as the int version but without the tall-image override.
				if(imgwidth>=maxwidth/2){
					lw=maxwidth-padding;
					if(lw>imgwidth){
						double scale=(double)lw/(double)imgwidth;
						lh=(int) ((double)imgheight*scale);
					}
				}else if(imgwidth>=maxwidth/3 && imgwidth<=maxwidth/2){
					lw=(int) (maxwidth*0.7)-padding;
					if(lw>imgwidth){
						double scale=(double)lw/(double)imgwidth;
						lh=(int) ((double)imgheight*scale);
					}
				}else if(imgwidth>=maxwidth/4 && imgwidth<=maxwidth/3){
					lw=(int) (maxwidth*0.6)-padding;
					if(lw>imgwidth){
						double scale=(double)lw/(double)imgwidth;
						lh=(int) ((double)imgheight*scale);
					}
				}
				
				if(lw==-1 || lh==-2){
					//按原始高图显示
					lw=imgwidth;
					lh=imgheight;
				}
				
				// 计算缩放比例
				float scaleWidth = ((float) lw) / imgwidth;
				float scaleHeight = ((float) lh) / imgheight;
				// 取得想要缩放的matrix参数
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				// 得到新的图片
				bitmap_new= Bitmap.createBitmap(bitmap, 0,0, imgwidth,imgheight, matrix, true);
				if(bitmap_new==null){
					bitmap_new=bitmap;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return bitmap_new;
	}
	
	
}

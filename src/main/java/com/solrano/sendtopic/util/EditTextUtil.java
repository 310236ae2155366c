/*
 * Converts between three inline markers in post text and Android spannable text that shows each
 * marker as an image. The markers are local image tags like "</sdcard/a.jpg>", bracketed
 * "(img/)...(/img)" tags and emoji codes like "BQ1005". The parse methods run a regex over the
 * text and attach an ImageSpan over each match, so the marker characters stay in the string while
 * the picture is drawn in their place. replace2Tag, replace2Null and searchImgList rewrite, strip
 * or locate local tags without touching bitmaps. The remaining methods decode files into bitmaps,
 * either downsampled while decoding or scaled with a Matrix, and return null when decoding fails.
 */
package com.solrano.sendtopic.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Display;

import com.solrano.sendtopic.bean.PicBean;
import com.solrano.sendtopic.load.OOM_BitMapUtil;
import com.solrano.sendtopic.util.pic.PictureUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextUtil {


	/**
	 * Matches "<", then "/", then as few characters as possible up to a dot, three word characters
	 * and ">". So "</sdcard/a.jpg>" is one tag, and dropping its first and last character gives
	 * the path "/sdcard/a.jpg".
	 */
	public static String localpattern = "</.+?\\.\\w{3}>";
	/**
	 * Matches "(img/)", then as few characters as possible up to "(/img)", brackets included, so
	 * each tag ends at its first "(/img)".
	 */
	public static String pattern = "\\(img/\\).*?\\(/img\\)";
	/**
	 * "BQ10" followed by exactly two digits, e.g. "BQ1005".
	 */
	public static String face_pattern = "BQ10[0-9]{2}";

	/**
	 * Returns the text with an emoji image span over each face code, choosing the image by
	 * wrapping the index from Expressions.searchFaceStr modulo the number of images. Any exception
	 * stops the scan, and spans already set are kept in the returned string.
	 */
	public static SpannableString parseFaceImage(Activity ctx, String formatString) {
		
        SpannableString sf1 = new SpannableString(formatString);
        Pattern pattern = Pattern.compile(face_pattern);
        Matcher matcher = pattern.matcher(formatString);
        Bitmap bitmap = null;
        ImageSpan imageSpan = null;

        SystemUtil.dip2px(ctx, 100);
        try {
            while (matcher.find()) {
                String tempText = matcher.group();
    			int id = Expressions.searchFaceStr(tempText);
                bitmap = BitmapFactory.decodeResource(ctx.getResources(), Expressions.expressionImgs[id % Expressions.expressionImgs.length]);  
                imageSpan = new ImageSpan(ctx, bitmap);
                
                int start = matcher.start();
                int end = matcher.end();
                if (start < 0) {
                	start = 0;
                }
                if (end < 0 || end < start) {
                	end = start+1;
                }
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted right before or after the code out
                // of the span, so the image covers only the matched characters.
                sf1.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                 

            }
        } catch (Exception e) { 
        	e.printStackTrace();  
        }
        
        return sf1;

	}
	
	/**
	 * Builds a span-covered string for entry where, whose text is the service name at that index,
	 * so the string serializes to that code. The icon is picked with where modulo the icon count.
	 */
	public static SpannableString replaceFaceImg(Context context, int where) {
		
		
        int resId = Expressions.expressionImgs[where % Expressions.expressionImgs.length];
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);  
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        Drawable d = imageSpan.getDrawable(); 
        if (d != null) {
        	d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
        }

        SpannableString spannableString = new SpannableString(Expressions.expressionServiceNames[where]);  
        spannableString.setSpan(imageSpan, 0, Expressions.expressionServiceNames[where].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        

        return spannableString;
    }
	
	/**
	 * Rewrites each local tag into the bracketed form, e.g. "a</x/p.png>b" becomes
	 * "a(img/)/x/p.png(/img)b". Text outside tags is copied unchanged by appendReplacement and
	 * appendTail.
	 */
	public static String replace2Tag(String formatString) {
		
		
	    StringBuffer sb = new StringBuffer(); 
	    
        Pattern p = Pattern.compile(localpattern);  
        Matcher m = p.matcher(formatString);  
        while (m.find()) {              
            String tmp = m.group();  
            System.out.println(" formatString  " +tmp);
            
            //去掉尖括号
            m.appendReplacement(sb, "(img/)" + tmp.substring(1, tmp.length()-1) + "(/img)");  
        }  
        // appendTail copies whatever follows the last match; without it the text after the final
        // tag would be lost.
        m.appendTail(sb);
        System.out.println(""+sb.toString());
        return sb.toString();
		
	}
	
	/**
	 * Strips both tag kinds and keeps only the surrounding text, e.g.
	 * "hi</a/b.png>x(img/)/c.jpg(/img)" becomes "hix".
	 */
	public static String replace2Null(String formatString) {
		
		
	    StringBuffer sb = new StringBuffer(); 
	    
        Pattern p = Pattern.compile(localpattern);  
        Matcher m = p.matcher(formatString);  
        while (m.find()) {              
            m.appendReplacement(sb, "");  
        }  
        m.appendTail(sb);
        
        //再过滤一趟
        p = Pattern.compile(pattern);  
        m = p.matcher(sb.toString());  
        // The second pass reads the first pass's output, so the buffer is emptied before it is
        // reused; otherwise the text would appear twice.
        sb.setLength(0);
        while (m.find()) {              
            m.appendReplacement(sb, "");  
        }  
        m.appendTail(sb);

        return sb.toString();
	}

	/**
	 * Lists each local tag as a PicBean holding the path without brackets and its offsets into
	 * formatString. end is exclusive and both offsets include the brackets, so for "ab</x/p.png>"
	 * start is 2 and end is 12.
	 */
	public static List<PicBean> searchImgList(String formatString) {

		List<PicBean> list = new ArrayList<PicBean>();

		Pattern p = Pattern.compile(localpattern);
		Matcher m = p.matcher(formatString);
		while (m.find()) {
			String tmp = m.group();
			tmp = tmp.substring(1, tmp.length() - 1);
			PicBean bean = new PicBean();
			bean.path = tmp;
			bean.start = m.start();
			bean.end = m.end();
			list.add(bean);
		}

		return list;

	}


	/**
	 * Same span logic as parseFaceImage but for local tags. Each image is loaded by
	 * OOM_BitMapUtil.compressZoomBitmap with both bounds set to 100 dp converted to pixels.
	 */
	public static SpannableString parseLocalUrlImage(Activity ctx, String formatString) {
		
        SpannableString sf1 = new SpannableString(formatString);
        Pattern pattern = Pattern.compile(localpattern);
        Matcher matcher = pattern.matcher(formatString);
        Bitmap bmpSrc = null;
        ImageSpan imageSpan = null;

        int w = SystemUtil.dip2px(ctx, 100);
        try {
            while (matcher.find()) {
                String path = matcher.group().toString();
                //尖括号
                path = path.substring(1, path.length()-1);
                
                bmpSrc = OOM_BitMapUtil.compressZoomBitmap("ArticleActivity)", path, w, w);
                imageSpan = new ImageSpan(ctx, bmpSrc);
                
                int start = matcher.start();
                int end = matcher.end();
                if (start < 0) {
                	start = 0;
                }
                if (end < 0 || end < start) {
                	end = start+1;
                }
                sf1.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                 

            }
        } catch (Exception e) { 
        	e.printStackTrace();  
        }
        
        return sf1;

	}

	/**
	 * Each span covers the whole match, brackets included.
	 */
	public static SpannableString parseImage(Activity ctx, String formatString) {
		
        // Uses the bracketed-tag regex, so local "<...>" tags in the same text are left as plain
        // characters.
        SpannableString spannableString = new SpannableString(formatString);
        Pattern pattern = Pattern.compile(EditTextUtil.pattern); 
        Matcher matcher = pattern.matcher(formatString); 
        Bitmap mBmp = null;
        ImageSpan mImageSpan = null;

        try {
	        while (matcher.find()) {  
	            System.out.println(" parseImage m.group: " + matcher.group());
	            String path = matcher.group();
	            // The path lies between the first "/)" and the last "(/img". For
	            // "(img/)/sdcard/a.jpg(/img)" that is substring(6, 19), which gives
	            // "/sdcard/a.jpg".
	            path = path.substring(path.indexOf("/)")+2, path.lastIndexOf("(/img"));
	            System.out.println(" parseImage  path:" + path);
	            mBmp = getBitmap(ctx, path);
	            mImageSpan = new ImageSpan(ctx, mBmp);
	            int start = matcher.start();
	            int end = matcher.end();
	            if (start < 0) {
	            	start = 0;
	            }
	            if (end < 0 || end < start) {
	            	end = start+1;
	            }
	            spannableString.setSpan(mImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
            
	        }  
        } catch (IndexOutOfBoundsException e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
       	
        }
        
        return spannableString;  
	}
	
	/**
	 * 将已有的bitmap 和 地址进行封装，
	 * 返回SpannableString
	 * @param ctx
	 * @param bmp
	 * @param path
	 * @return
	 */
	public static SpannableString getBitmapMime(Activity ctx, Bitmap bmp, String path) {
		// The span covers only "<path>", and the trailing space stays outside it, so text typed
		// after the image is not part of the tag. localpattern later finds the tag only if path
		// starts with "/" and ends with a dot and three word characters.
		String msg = "<" + path + ">";
        SpannableString spannableString = new SpannableString(msg + " ");
        
        try {
            ImageSpan imageSpan = new ImageSpan(ctx, bmp);  
            spannableString.setSpan(imageSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        } catch (Exception e) {
        	e.printStackTrace();
        	LogUtil.writeExceptionLog(e);
        }
        
        return spannableString; 
		
	}
	
	public static Bitmap getBitmap(Activity ctx, Uri uri) {
		System.out.println("EditTextUtil:"+uri.getPath());
		
		// Only the uri's path component is used, decoded as a file path.
		return getBitmap(ctx, uri.getPath());
	}

	/**
	 * 根据图片路径展示图片
	 * 
	 * @param ctx
	 * @param path
	 * @return
	 */
	public static Bitmap getBitmap(Activity ctx, String path) {

		Bitmap mBmp = null;
		BitmapFactory.Options op = new BitmapFactory.Options();
		// The first decode reads only the size into op.outWidth and op.outHeight, without
		// allocating pixels.
		op.inJustDecodeBounds = true;

		try {
			Bitmap pic = BitmapFactory.decodeFile(path, op);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The sample size is the larger ceil ratio against 200 px. A 1000×600 image gives 5 and 3,
		// so inSampleSize is 5 and the output is roughly 200×120; the decoder may round the value
		// down to a power of two.
		int wRatio = (int) Math.ceil(op.outWidth / 200f);
		int hRatio = (int) Math.ceil(op.outHeight / 200f);

		// If the image is larger than our desired height/width, use the
		// calculated ratio to scale it to under out max values
		if (wRatio > 1 || hRatio > 1) {
			if (wRatio > hRatio)
				op.inSampleSize = wRatio;
			else
				op.inSampleSize = hRatio;
		} else {
			// Images within 200×200 decode at full size.
			op.inSampleSize = 1;
		}
		System.out.println("op.inSampleSize  " + op.inSampleSize);
		// set inJustDecodeBounds to false again so we can read the
		// bitmap information.
		op.inJustDecodeBounds = false;
		try {
			mBmp = BitmapFactory.decodeFile(path, op);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBmp;
	}

	/**
	 * 根据路径设置图片，指定长宽
	 * 
	 * @param ctx
	 * @param path
	 * @param newWidth
	 *            期望的宽度
	 * @param newHeight
	 *            期望的高度
	 * @return
	 */
	public static Bitmap zoomBitmap(Activity ctx, String path, int newWidth, int newHeight) {

		// Decodes the whole file, then stretches it to exactly newWidth×newHeight, ignoring the
		// aspect ratio. Returns null if the file can't be decoded or any step throws.
		Bitmap bitmap = null;

		try {
			Bitmap bm = BitmapFactory.decodeFile(path);
			if (bm == null) {
				return bitmap;
			}
			int width = bm.getWidth();
			int height = bm.getHeight();
			// A zero in either target size makes both fall back to 200, which also keeps the scale
			// factors from being zero.
			if (newWidth == 0 || newHeight == 0) {
				newWidth = 200;
				newHeight = 200;
			}
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Works like zoomBitmap, except the source is first reduced by PictureUtil.getSmallBitmap
	 * using the target size.
	 */
	public static Bitmap compressZoomBitmap(Activity ctx, String path, int newWidth, int newHeight) {

		Bitmap bitmap = null;

		Bitmap bm = null;
		try {
			// 根据路径获得经过压缩的bitmap对象
			bm = PictureUtil.getSmallBitmap(path, newWidth, newHeight);
			if (bm == null) {
				return bitmap;
			}
			int width = bm.getWidth();
			int height = bm.getHeight();
			if (newWidth == 0 || newHeight == 0) {
				newWidth = 200;
				newHeight = 200;
			}
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 主动释放内存（createBitmap 可能直接返回原图，此时不能回收）
			if(bm!=null && bm!=bitmap && !bm.isRecycled()) {
	           	bm.recycle();
	           }
		}

		return bitmap;
	}

	/**
	 * 按屏幕分辨率缩放加载图片
	 * @param ctx
	 * @param path
	 * @return
	 */
	public static Bitmap zoomBitmapByScreen(Activity ctx, String path) {
		// Downsamples so the image fits the display. A 3000×2000 file on a 1080×1920 display gives
		// ratios ceil(2.78)=3 and ceil(1.04)=2, so inSampleSize is 3.
		Bitmap pic = null;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;

		    //获取手机分辨率
		    Display localDisplay = ctx.getWindowManager().getDefaultDisplay();
		    
		    //分辨率
		    int displayW = localDisplay.getWidth();
		    int displayH = localDisplay.getHeight();
		    
		    int wRatio,hRatio;
			try {
				// With inJustDecodeBounds set, this call only fills op's size fields; pic gets its
				// bitmap from the second decode below.
				pic = BitmapFactory.decodeFile(path, op);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		    wRatio = (int) Math.ceil(op.outWidth / (float) displayW);
		    hRatio = (int) Math.ceil(op.outHeight / (float) displayH);
	
			// If the image is larger than our desired height/width, use the
			// calculated ratio to scale it to under out max values
			if (wRatio > 1 || hRatio > 1) {
				if (wRatio > hRatio)
					op.inSampleSize = wRatio;
				else
					op.inSampleSize = hRatio;
			}
			System.out.println("op.inSampleSize  " + op.inSampleSize);
			// set inJustDecodeBounds to false again so we can read the
			// bitmap information.
			op.inJustDecodeBounds = false;
			pic = BitmapFactory.decodeFile(path, op);
		} catch (Exception e) {
			// Failures are printed and also appended to the log file, and the method then returns
			// null.
			e.printStackTrace();
			LogUtil.writeLog(e.toString());
		}
		return pic;
	}

}

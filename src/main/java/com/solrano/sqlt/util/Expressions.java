/*
 * Converts between "BQ10xx" expression codes and the face images loaded from the face folder
 * through SystemUtil.getImageFromAssetsFile. Two parallel arrays pair each code with its image by
 * position. The lookups scan those arrays, and replaceFaceImg builds an image span for
 * insertFaceToEditText to place at the cursor. getBqTextList and getBqSpannableSb walk a message,
 * split it at each "BQ10", and return its plain-text pieces and known codes as TopicContentBean
 * parts or as one SpannableStringBuilder.
 */
package com.solrano.sqlt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.solrano.lexunbbs.bean.TopicContentBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Expressions {
	/**
	 * Entry i here belongs to entry i of expressionServiceNames, so both arrays must keep the same
	 * length and order when an expression is added or removed.
	 */
	public static String[] expressionAssetsImgs=new String[] {
		"bq1001.png","bq1002.png","bq1003.png","bq1004.png","bq1005.png","bq1006.png","bq1007.png",
		"bq1008.png","bq1009.png",
		"bq1010.png","bq1011.png","bq1012.png","bq1013.png","bq1014.png",
		"bq1015.png","bq1016.png","bq1017.png","bq1018.png","bq1019.png","bq1020.png",
		"bq1021.png","bq1022.png","bq1023.png","bq1024.png","bq1025.png","bq1026.png",
		"bq1027.png","bq1028.png",
		"bq1029.png","bq1030.png",
		"bq1031.png","bq1035.png"};
	public static String[] expressionServiceNames=new String[] {
		"BQ1001","BQ1002","BQ1003","BQ1004","BQ1005","BQ1006","BQ1007",
		"BQ1008","BQ1009",
		"BQ1010","BQ1011","BQ1012","BQ1013","BQ1014",
		"BQ1015","BQ1016","BQ1017","BQ1018","BQ1019","BQ1020",
		"BQ1021","BQ1022","BQ1023","BQ1024","BQ1025","BQ1026",
		"BQ1027","BQ1028",
		"BQ1029","BQ1030",
		"BQ1031","BQ1035"
	};
	/**
	 * Static initialisers run in text order, so this must stay below both arrays or
	 * getexpressionNamesMap would read a null array.
	 */
	private static Map<String, String> expressionNamesMap=getexpressionNamesMap();
	
	/**
	 * 根据BQ服务端名字获得assets中Img名字
	 * @param serviceName 以"BQ"开头
	 * @return
	 */
	public static String getFaceAssetsName(String serviceName){
		// A linear scan returns the image at the matching index, or null for empty input or an
		// unknown code such as "BQ1032".
		try{
			if (!TextUtils.isEmpty(serviceName)) {
				for(int i=0;i<expressionServiceNames.length;i++){
					if (serviceName.equals(expressionServiceNames[i]))
						return expressionAssetsImgs[i];
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 根据assets中Img名字获得服务端BQ名字
	 * @param assets名字
	 * @return 以"BQ"开头的名字
	 */
	public static String getFaceBRQName(String AssetsName){
		// Reverse lookup, e.g. "bq1035.png" gives "BQ1035"; no match or empty input gives null.
		try{
			if (!TextUtils.isEmpty(AssetsName)) {
				for(int i=0;i<expressionAssetsImgs.length;i++){
					if (AssetsName.equals(expressionAssetsImgs[i]))
						return expressionServiceNames[i];
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The image index is reduced modulo the array length but the code index is not, so a non-null
	 * result needs keyIndex from 0 to 31. Other values, a missing bitmap or any exception return
	 * null.
	 */
	public static SpannableString replaceFaceImg(Context context, int keyIndex) {
		SpannableString spanString = null;
		try{
			String img = expressionAssetsImgs[keyIndex % expressionAssetsImgs.length];
			String imgSource = "face" + File.separator + img;
			Bitmap bitmap =SystemUtil.getImageFromAssetsFile(context, imgSource); 
			if(bitmap == null){
				return null;
			}
			ImageSpan imageSpan = new ImageSpan(context,bitmap);
			Drawable d = imageSpan.getDrawable();
			if(d != null){
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			}
			
			// The span covers the code text, so the field's text still holds "BQ10xx" while the
			// image is drawn.
			spanString = new SpannableString(expressionServiceNames[keyIndex]);
			spanString.setSpan(imageSpan, 0, expressionServiceNames[keyIndex].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}catch (Exception e){
			e.printStackTrace();
			spanString = null;
		}
		return spanString;
	}
	
    /*插入图片到输入框*/
	public static void insertFaceToEditText(EditText editText,SpannableString spanString) {
		try{
			Editable editable = editText.getText();
			// getSelectionStart gives -1 when there is no cursor, and the span then goes at the
			// end of the text.
			int startIx = editText.getSelectionStart();
			if(startIx < 0){
				startIx =editText.getText().length();
				if(startIx < 0){
					startIx = 0;
				}
			}
			editable.insert(startIx, spanString);
			editText.setText(editable);
			// The cursor lands just past the insert, e.g. inserting "BQ1001" at 3 puts it at 9.
			startIx = startIx + spanString.length();
			if(startIx <0){
				startIx = 0;
			}
			editText.setSelection(startIx);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 表情从String转到列表
	 * @param bqStr 表情string
	 * @return
	 */
	public static List<TopicContentBean> getBqTextList(String bqStr){
		 // partType 1 carries plain text in msg, and partType 6 carries a known code in img.
		 List<TopicContentBean> msgList = new ArrayList<TopicContentBean>();
		 try {
			 // Null, empty or code-free input returns one text part whose msg is the input itself,
			 // null included.
			 if((bqStr == null)||(bqStr.length() == 0)||(!bqStr.contains("BQ10"))){
				 	TopicContentBean t=new TopicContentBean();
	                t.partType = 1;
	                t.msg = bqStr;
	                t.height = 0;
	                t.width = 0;
	                t.size = 0;
	                t.img = "";
	                msgList.add(t);
				 return msgList;
			 }
			 Map<String, String> spanMap = Expressions.getexpressionNamesMap();
			 Pattern pattern = null;
			 pattern = Pattern.compile("^BQ10[0-9][0-9]");
			 // Each pass consumes a prefix of bqStr. For "hiBQ1003x", "hi" becomes a text part,
			 // "BQ1003" an expression part and "x" the last text part. When a code ends the
			 // string, the leftover "" adds an empty text part.
			 while (true) {
				 int index = bqStr.indexOf("BQ10");
				 if (index > 0) {
					 String text = bqStr.substring(0, index);
					 bqStr = bqStr.substring(index);
					 TopicContentBean t=new TopicContentBean();
	                 t.partType = 1;
	                 t.msg = text;
	                 t.height = 0;
	                 t.width = 0;
	                 t.size = 0;
	                 t.img = "";
	                 msgList.add(t);
				 }else if (index == 0) {
					    Matcher m = pattern.matcher(bqStr);
					    if(m.find()){
					    	String key = m.group(0);
					    	// A code not in the list, such as "BQ1099", yields only "BQ10" as
					    	// text, and its digits start the next text part.
					    	if(spanMap.containsKey(key)){
					    		bqStr = bqStr.substring(key.length());
					    		TopicContentBean t=new TopicContentBean();
				                t.partType = 6;
				                t.msg = "";
				                t.height = 0;
				                t.width =0;
				                t.size = 0;
				                t.img =key;
				                msgList.add(t);
				                continue;
				            }
					    }
					    
						if (bqStr.length() >= 4) {
							String text = bqStr.substring(0, 4);
							bqStr = bqStr.substring(4);
							TopicContentBean t=new TopicContentBean();
			                t.partType = 1;
			                t.msg = text;
			                t.height = 0;
			                t.width =0;
			                t.size = 0;
			                t.img = "";
			                msgList.add(t);
			                continue;
						} else {
							TopicContentBean t=new TopicContentBean();
			                t.partType = 1;
			                t.msg = bqStr;
			                t.height = 0;
			                t.width = 0;
			                t.size = 0;
			                t.img = "";
			                msgList.add(t);
			                break;
						}
				 }else {
					 TopicContentBean t=new TopicContentBean();
	                t.partType = 1;
	                t.msg = bqStr;
	                t.height = 0;
	                t.width =0;
	                t.size = 0;
	                t.img = "";
	                msgList.add(t);
					break;
				}
			 }
		 }catch (Exception e) {
				e.printStackTrace();
		}
		// If an exception is thrown mid-scan, the parts already added are kept and the rest is
		// dropped.
		return msgList;
	}
	
	/**
	 * Runs the same scan, but appends text to the builder and passes each known code, with the
	 * builder, to DetailHelper.getSpannalByStr.
	 */
	public static SpannableStringBuilder getBqSpannableSb(Context context,String bqStr){
		String initStr=bqStr==null?"":bqStr;
		SpannableStringBuilder sb=new SpannableStringBuilder();
		try {
			 if((context == null)||(bqStr == null)||(bqStr.length() == 0)||(!bqStr.contains("BQ10"))){
				 	sb.append(initStr);
					 return sb;
			 }
			 Map<String, String> spanMap = Expressions.getexpressionNamesMap();
			 Pattern pattern = null;
			 pattern = Pattern.compile("^BQ10[0-9][0-9]");
			 while (true) {
				 int index = bqStr.indexOf("BQ10");
				 if (index > 0) {
					 String text = bqStr.substring(0, index);
					 bqStr = bqStr.substring(index);
					 sb.append(text);
				 }else if (index == 0) {
					    Matcher m = pattern.matcher(bqStr);
					    if(m.find()){
					    	String key = m.group(0);
					    	if(spanMap.containsKey(key)){
					    		bqStr = bqStr.substring(key.length());
					    		DetailHelper.getSpannalByStr(context, sb, key);
				                continue;
				            }
					    }
					    
						if (bqStr.length() >= 4) {
							String text = bqStr.substring(0, 4);
							bqStr = bqStr.substring(4);
							sb.append(text);
			                continue;
						} else {
							sb.append(bqStr);
			                break;
						}
				 }else {
					 sb.append(bqStr);
					break;
				}
			 }
		 }catch (Exception e) {
			 // On failure the caller gets the unmodified input as plain text.
			 sb=new SpannableStringBuilder(initStr);
				e.printStackTrace();
		}
		 return sb;
	}
	
	/**
	 * Each call returns a fresh map in which every code maps to itself; it is only used for
	 * containsKey.
	 */
	public static Map<String, String> getexpressionNamesMap(){
		Map<String, String> nameMap = new HashMap<String, String>();
		for(int i=0;i<expressionServiceNames.length;i++){
		    nameMap.put(expressionServiceNames[i], expressionServiceNames[i]);
		}
		return nameMap;
	}
}

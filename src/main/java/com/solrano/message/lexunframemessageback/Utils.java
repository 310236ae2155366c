/*
 * Converts message text between the inline (img/)name(/img) face markup, display parts and HTML.
 * analysis splits content into text parts (type 1) and image parts (type 2). The two deal methods
 * turn rlyface image markup into HTML img tags and back. getGroupid reads a numeric group id from
 * share text.
 */
package com.solrano.message.lexunframemessageback;

import com.solrano.message.lexunframemessageback.bean.MessagePartBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * 分析消息内容
	 * 将字符串转换成List<MessagePartBean>以便于UI显示
	 */
	public static List<MessagePartBean> analysis(String content) {
		String tag_begin = "(img/)";
		//1,将content中所有的<br/>标签转换成\n
		content = content.replace("<br/>", "\n");
		List<MessagePartBean> list = new ArrayList<MessagePartBean>();
		Pattern pattern = Pattern.compile("^\\(img/\\)([^\\(]+)\\(/img\\)",Pattern.CASE_INSENSITIVE);
		// Each pass removes a leading part from content, so the loop ends when content is empty.
		// For example, "hi(img/)a.gif(/img)yo" yields the text "hi", the image "a.gif" and the
		// text "yo".
		while (content.length() > 0) {
			MessagePartBean temp = new MessagePartBean();
			int index = content.indexOf(tag_begin);
			// An index of -1 (no tag left) makes the rest one text part. An index above 0 takes
			// the text before the tag.
			if (index != 0) {
				String strbegin = content.substring(0, index > 0 ? index : content.length());
				content = index > 0 ? content.substring(index) : "";
				temp.type = 1;//文字
				temp.content = strbegin;
				list.add(temp);
				continue;
			}
			// 如果是舌头，那后边就一定有个表情名
			// 如果后边是<br/>等，则跟常规字一样处理
			Matcher matcher = pattern.matcher(content) ;
			// The pattern is anchored with ^, so it only matches a tag at the start, and the name
			// may not contain "(".
			if (matcher.find()) {
				content = content.substring(matcher.end());
				temp.type = 2;//图片
				temp.content = matcher.group(1);
				list.add(temp);
				continue;
			}
			// 如果有异常，则跟常规字一样处理
			index = content.indexOf(tag_begin, tag_begin.length()) ;
			temp.type = 1;//文字
			temp.content = content.substring(0, index > 0 ? index : content.length());
			list.add(temp);
			content = index > 0 ? content.substring(index) : "";
			
		}
		return list;
	}
	
	/**
	 * 处理特定字符为HTML格式
	 * 将(img/)rlyface/2.gif(/img)将其转为html格式 <img src="rlyface/2.gif" alt="." />
	 * 以便于网页显示时格式统一 
	 * @param str
	 * @return
	 */
	public static String dealFaceToHtml(String str) {
		String regularExpression = "\\(img/\\)(rlyface/[^\\)]+)\\(/img\\)";
		// Only paths starting with rlyface/ are converted, so other (img/) tags stay unchanged.
		return str.replaceAll(regularExpression, "<img src=\"$1\" alt=\".\" />");
	}
	
	/**
	 * 将字符串中所有的图片HTML转为UBB
	 * @param str
	 * @return
	 */
	public static String dealFaceToUbb(String str) {
		String regularExpression = "<img src=\"(rlyface/[^\"]+)\"[^>]*>";
		// Keeps only the src path and drops any other attributes, reversing dealFaceToHtml.
		return str.replaceAll(regularExpression, "(img/)$1(/img)");
	}
	
	/**
	 * 判断是否是群分享
	 * @param content
	 * @return
	 */
	public static  int getGroupid(String content){
		Pattern pattern = Pattern.compile("\\(群ID:(\\d+)\\)");
		Matcher matcher = pattern.matcher(content);
		String id = "";
		// The last match wins, so "(群ID:12)(群ID:34)" gives 34. With no match, or digits too large
		// for an int, parsing fails and 0 is returned.
		while(matcher.find()){
			id = matcher.group(1);
		}
		int r = 0;
		try {
			r = Integer.parseInt(id);
		} catch (Exception e) {
		}
		return r;
	}
}

/*
 * Builds styled and clickable rich text in a SpannableStringBuilder for Android text views.
 * appendLinked splits a title at its <img src=...> tags. Plain stretches get a URLSpan that
 * carries the link and its parttype. Each image source goes through the clickable appendIcon
 * overload, whose click handler repeats URLSpan's dispatch on parttype. The URL-based appendIcon
 * overloads append a one-character placeholder at once and attach the image span later, when
 * ImageLoader delivers the bitmap, then notify OnTextStyleChangeListener. stTextFont appends text
 * with one style picked by a numeric code.
 */
package com.solrano.sqlt.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.HomeAct;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextStyleUtil {

	/**
	 * Callback fired each time an appendIcon call attaches an image span; for the URL overloads
	 * this happens later, from the image loader callback, after the append call has returned.
	 */
	public interface OnTextStyleChangeListener {
		public void onStyleChange();
	}

	/**
	 * @param parttype
	 *			6  普通网址  7手机号码  10 乐村精华贴<br>
	 */
	public static void appendLinked(final Activity act, SpannableStringBuilder sb, String title, final String url,final int parttype, OnTextStyleChangeListener l) {
		// Any exception while splitting the title is printed and swallowed, so the builder keeps
		// only the segments appended before it.
		try {
			if (title != null) {
				int img_index = title.indexOf("<img");
				// No image tag: the whole title becomes one link span over the newly appended
				// range.
				if (img_index < 0) {
					int start = sb.length();
					sb.append(title);
					int end = sb.length();
					URLSpan us = new URLSpan(url,parttype);
					sb.setSpan(us, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					String src = "";
					String s = "";
					// Text before the first tag is linked on its own; when the tag is at index 0,
					// nothing is appended here.
					if (img_index > 0) {
						int lead_start = sb.length();
						sb.append(title.substring(0, img_index));
						sb.setSpan(new URLSpan(url,parttype), lead_start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					// Group 1 captures the src value up to the next quote or space; the rest of
					// the tag, except '>', is also consumed, so end() lands on the closing '>'.
					String reg_imgsrc = "<img\\s*src=[\"' ]([^\"' ]{0,})[^>]{0,}";
					Pattern pattern_imgsrc = Pattern.compile(reg_imgsrc);
					Matcher matcher_imgsrc = pattern_imgsrc.matcher(title);
					// Example: "Go <img src='a.png'>here" appends "Go " as a link, queues a.png as
					// a clickable icon, cuts the title after '>' to "here", and appends that as a
					// link; the rebuilt matcher on "here" finds nothing, which ends the loop.
					while (matcher_imgsrc.find()) {
						src = matcher_imgsrc.group(1);
						// The icon's click handler mirrors URLSpan.onClick for the same url and
						// parttype, but it uses the Activity rather than the clicked view's
						// context.
						appendIcon(act,sb, src, l,new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if(parttype == 6){
										//普通网址
									}else if(parttype == 7){
										//手机号码
										SystemUtil.callNumber(act, url);
									}else if(parttype == 10){
										//乐村精华贴
										try {
											// For type 10, url must be a decimal topic id; a parse
											// failure is silently ignored and nothing opens.
											int id = Integer.parseInt(url);
											Intent intent = new Intent(act, DetailAct.class);
											intent.putExtra("topicid", id);
											intent.putExtra("title", "");
											intent.putExtra("topictype", 0);
											intent.putExtra("forumName", "");
											act.startActivity(intent);
										} catch (Exception e) {

										} catch (Error e) {

										}
									}else if(parttype == 11){
										//切换论坛
										try {
											// For type 11, url is a forum id; it is stored as the
											// current forum and isChangeForum is raised before
											// HomeAct starts in a new task.
											int id = Integer.parseInt(url);
											ForumBean fb = new ForumBean();
											fb.bid = id;
											fb.bname = "";
											fb.cid = 0;
											SystemUtil.storeForumInfo(act, fb);
											BaseApplication.isChangeForum = true;
											Intent intent = new Intent(act, HomeAct.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											act.startActivity(intent);
										} catch (Exception e) {

										} catch (Error e) {

										}
									}else{
										//其他网址
										String url_new = url;
										if(url_new.indexOf("http://") == -1 && url_new.indexOf("https://") == -1){
											url_new = "http://" + url_new;
										}
										// cdlxt= is rewritten to lxt= for every site, but the {0}
										// placeholder is filled with UserBean.lxt only for forum
										// sites, with an empty value when it is null.
										url_new = url_new.replace("cdlxt=", "lxt=");
										// 只给论坛自己的网址带上 lxt
										if (SystemUtil.isForumSite(url_new)) {
											url_new = url_new.replace("lxt={0}", "lxt=" + (UserBean.lxt == null ? "" : UserBean.lxt));
										}
										SystemUtil.openWebSiteV2(act, url_new);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						// The +1 skips the '>' that end() points at, so the title keeps only what
						// follows this tag; the matcher is then rebuilt on this shorter string,
						// because the old one indexes the previous string.
						title = title.substring(matcher_imgsrc.end()+1);
						int start = sb.length();
						// Only the text up to the next tag is linked now; that tag is handled in
						// the next iteration.
						img_index = title.indexOf("<img");
						if(img_index >= 0){
							s = title.substring(0, img_index);
							sb.append(s);
						}else{
							sb.append(title);
						}
						int end = sb.length();
						URLSpan us = new URLSpan(url,parttype);
						sb.setSpan(us, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// rescan the remaining text
						matcher_imgsrc = pattern_imgsrc.matcher(title);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 0或者其他:普通文本<br>
	 * 1:加粗<br>
	 * 2:倾斜<br>
	 * 3:加粗倾斜<br>
	 * 4:下划线<br>
	 * 5:蓝色字体<br>
	 * 
	 */
	public static void stTextFont(SpannableStringBuilder sb,int textType, String text) {
		// A null builder or empty text appends nothing; a textType of 0 or any value outside 1-5
		// also appends nothing, because the switch has no default branch.
		if (!TextUtils.isEmpty(text) && sb != null) {
			// Each style spans the whole copy of the text before it is appended, so content
			// already in sb is never restyled.
			SpannableString spanString = new SpannableString(text);
			switch (textType) {
			case 1: {
				StyleSpan span = new StyleSpan(Typeface.BOLD);
				spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(spanString);
				break;
			}
			case 2: {
				StyleSpan span = new StyleSpan(Typeface.ITALIC);
				spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(spanString);
				break;
			}
			case 3: {
				StyleSpan span = new StyleSpan(Typeface.BOLD_ITALIC);
				spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(spanString);
				break;
			}
			case 4: {
				UnderlineSpan span = new UnderlineSpan();
				spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(spanString);
				break;
			}
			case 5: {
				ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
				spanString.setSpan(span, 0, text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(spanString);
				break;
			}
			}
		}
	}

	/**
	 * Appends a space placeholder and returns at once; the image span is set on that one-character
	 * range when the load completes, and a failed or cancelled load leaves the plain space.
	 */
	public static void appendIcon(final Activity act,final SpannableStringBuilder sb,final String url,
			final OnTextStyleChangeListener l) {
		if (!TextUtils.isEmpty(url)) {
			// start and end are fixed now. Text appended later lies after end, but edits before
			// end that happen before the callback runs would shift the placeholder away from these
			// offsets.
			final int start = sb.length();
			sb.append(" ");
			final int end = sb.length();
			ImageLoader.getInstance().loadImage(url, 
					new ImageLoadingListener() {  
						@Override  
						public void onLoadingStarted(String imageUri, View view) {                  
						}  
			
						@Override  
						public void onLoadingFailed(String imageUri, View view,  FailReason failReason) {  
							 
						}  
			
						@Override  
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {  
							if(bitmap != null){ 
								// Tagging the bitmap with density 160 sets how BitmapDrawable
								// derives the intrinsic size used for the bounds below.
								bitmap.setDensity(160); 
								Drawable d = new BitmapDrawable(bitmap); 
								if(d != null){ 
									// ImageSpan draws within these bounds, so the image shows at
									// its intrinsic size, aligned to the text baseline.
									d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight()); 
									ImageSpan span = new ImageSpan(d,url,ImageSpan.ALIGN_BASELINE); 
									sb.setSpan(span ,start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
									if(l != null){ 
										l.onStyleChange(); 
									} 
								} 
							} 
						}  
			
						@Override  
						public void onLoadingCancelled(String imageUri, View view) {                  
						}  
					});   
		}
	}

	/**
	 * Same as the overload above, but it also lays a ClickableSpan over the placeholder that
	 * forwards taps to onclickListener; a tap before the image arrives does nothing, since both
	 * spans are added only on load.
	 */
	public static void appendIcon(final Activity act,final SpannableStringBuilder sb,final String url,
			final OnTextStyleChangeListener l,final OnClickListener onclickListener) {
		if (!TextUtils.isEmpty(url)) {
			final int start = sb.length();
			sb.append(" ");
			final int end = sb.length();
			ImageLoader.getInstance().loadImage(url, 
					new ImageLoadingListener() {  
						@Override  
						public void onLoadingStarted(String imageUri, View view) {                  
						}  
			
						@Override  
						public void onLoadingFailed(String imageUri, View view,  FailReason failReason) {  
							 
						}  
			
						@Override  
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {  
							if(bitmap != null){ 
								bitmap.setDensity(160); 
								Drawable d = new BitmapDrawable(bitmap); 
								if(d != null){ 
									d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
									ClickableSpan click_span = new ClickableSpan() {
										
										@Override
										public void onClick(View widget) {
											// Exceptions from the caller's listener are printed
											// and not thrown out of the span's click.
											try {
												if(onclickListener != null){
													onclickListener.onClick(widget);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									};
									ImageSpan span = new ImageSpan(d,url,ImageSpan.ALIGN_BASELINE); 
									sb.setSpan(span ,start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
									// Both spans cover the same range, so the tap area matches the
									// drawn image.
									sb.setSpan(click_span ,start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
									if(l != null){ 
										l.onStyleChange(); 
									} 
								} 
							} 
						}  
			
						@Override  
						public void onLoadingCancelled(String imageUri, View view) {                  
						}  
					});   
		}
	}
	/**
	 * add icon
	 * @param sb
	 * @param icon
	 */
	public static void appendIcon(final SpannableStringBuilder sb,final Bitmap icon,final OnTextStyleChangeListener l){
		// Synchronous variant: the bitmap is already at hand, so the span and the listener call
		// both happen before the method returns; a null icon appends nothing.
		if(icon != null){
			//add img
			final int start = sb.length(); 
			// U+FFFC, the object replacement character, is the placeholder that the ImageSpan
			// draws over.
			sb.append("\uFFFC"); 
			final int end = sb.length(); 
			icon.setDensity(160); 
			Drawable d = new BitmapDrawable(icon); 
			if(d != null){ 
				d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight()); 
			} 
			// Unlike the URL overloads, this span carries no source string.
			ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE); 
			sb.setSpan(span ,start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			if(l != null){ 
				l.onStyleChange(); 
			} 
		}
	}
}

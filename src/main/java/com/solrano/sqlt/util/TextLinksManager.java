/*
 * Swaps the URL spans in a TextView's text for spans that pass the clicked URL to a caller's
 * listener. It copies the text, puts a MyURLSpan over each original link range, and sets the copy
 * back on the view.
 */
package com.solrano.sqlt.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * TextView内超链接点击处理
 */
public class TextLinksManager {
	private Context context;

	public TextLinksManager(Context context) {
		this.context = context;
	}

	public boolean setTextViewOnLinksAction(TextView textView,LinkTextClickListener listner) {
		boolean isSetsuccess = false; //链接点击处理是否设置成功
		textView.setClickable(true);  //要使超链接有效，此项必须设置
		CharSequence text = textView.getText();
		// The method returns false if the text is not a Spannable or has no URL spans, but the
		// view is made clickable in every case.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) text;
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			if (urls.length > 0) {
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// clearSpans strips every span from the copy, not only links, so only the new link
				// spans remain.
				style.clearSpans(); // 清除原有超链接(后面设置的超链接才能生效，因为URLSpan类custom过)
				for (URLSpan url : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL(),listner);
					style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				textView.setText(style);
				isSetsuccess = true;
			}
		}
		return isSetsuccess;
	}
	
	public interface LinkTextClickListener {
		 public void onclick(String url);
	} 
	
	class MyURLSpan extends URLSpan {
		LinkTextClickListener listner;
		public MyURLSpan(String url, LinkTextClickListener listner) {
			super(url);
			this.listner=listner;
		}
		@Override
		public void onClick(View widget) {
			// Without a listener a click does nothing, since super.onClick is never called.
			if(listner!=null){
				listner.onclick(this.getURL());
			}
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
		}

	}
}

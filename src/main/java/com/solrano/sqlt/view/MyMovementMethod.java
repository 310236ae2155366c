/*
 * Movement method for selectable text whose links also respond to taps. On DOWN or UP it maps the
 * touch point to a character offset and looks for a ClickableSpan at that offset. A hit consumes
 * both events and runs the link on UP. Any other event, or a touch that misses a link, goes to
 * ArrowKeyMovementMethod for selection.
 */
package com.solrano.sqlt.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可选择文字里的链接也能点击：抬起时落在链接上就执行链接，其余交给选择文字的处理
 */
public class MyMovementMethod extends ArrowKeyMovementMethod {

	private static MyMovementMethod sInstance;

	/**
	 * Lazily builds one instance that is shared by every text view using it.
	 */
	public static MovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new MyMovementMethod();
		}
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			// Converts view coordinates into layout coordinates by removing the padding and adding
			// the scroll offset, since Layout measures from the first pixel of text.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			if (layout != null) {
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					}
					// DOWN on a link is consumed as well, so text selection never starts from a
					// link.
					return true;
				}
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}

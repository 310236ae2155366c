/*
 * Lays children out as wrapped rows. Both onMeasure and onLayout walk the visible children in
 * order and add each child's measured width plus its horizontal margins to a running x. A new row
 * starts when the next child would pass the inner width. Both passes must break rows at the same
 * points, because onLayout places children using the sizes that onMeasure stored. The static
 * maxRowNum is shared by every instance: once the row count passes it, measuring stops and layout
 * gives each remaining child a zero-size frame.
 */
package com.solrano.sqlt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标签流式布局：子控件从左到右排，一行放不下就换行；最多 maxRowNum 行（-1 不限），多出的不显示
 */
public class MyLinearLayout extends LinearLayout {

	/**
	 * Shared by all instances. Zero or any negative value means no row limit, since both passes
	 * only test maxRowNum > 0.
	 */
	public static int maxRowNum = -1;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width the spec size is no real limit, so measuring never wraps and
		// keeps every child on one row.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0, rowHeight = 0, height = 0, rows = 1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x > 0 test lets a child wider than the row sit alone on its row instead of
			// leaving an empty row before it. Example: with maxWidth 300 and children 120, 120 and
			// 100 wide, 120+120=240 fits, but 240+100=340 > 300, so the third child starts row 2.
			if (!unbounded && x > 0 && x + w > maxWidth) {
				rows++;
				height += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			// Checked after wrapping, so the first child of a row past the limit ends the loop and
			// its height is never added.
			if (maxRowNum > 0 && rows > maxRowNum) {
				break;
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
		// The last row is never closed inside the loop, so its height is added here together with
		// the vertical padding.
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		// Width always takes the full spec size; only the height is fitted to the spec by
		// resolveSize.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = getPaddingTop(), rowHeight = 0, rows = 1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Uses the same wrap rule as onMeasure, so the rows placed here match the measured
			// height.
			if (x > 0 && x + w > maxWidth) {
				rows++;
				y += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			if (maxRowNum > 0 && rows > maxRowNum) {
				// A child beyond the limit gets an empty frame at the origin so it draws nothing.
				// The loop uses continue rather than break so that every later child is hidden
				// too.
				child.layout(0, 0, 0, 0);
				continue;
			}
			// Offsets start at the left padding. The right margin is already inside w, so the next
			// child starts after this child's right margin.
			int left = getPaddingLeft() + x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}

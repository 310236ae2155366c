/*
 * A horizontal bar of buttons built from a string array, where every visible child is measured and
 * laid out in one row and a click on any child is reported to an AdapterView.OnItemClickListener
 * with the child's position among visible children. Children that fill, or that wrap under an
 * exact width, share the width equally and are centred in their slot. Other children are packed at
 * their measured width, a choice that measureOneChild records in LayoutParams.measureMode for
 * onLayout to read. The selected item is marked by disabling it, and setClickedView re-enables the
 * item selected before.
 */
package com.solrano.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.solrano.common.utils.ViewHelper;

/**
 * 菜单条
 */
public class MenuBar extends ViewGroup {

    public MenuBar(Context context) {
        this(context, null);
    }

    public MenuBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private View mPreView;
    /**
     * Index of the item to select after each setAdapter rebuild; -1 means no default.
     */
    private int mDefaultIndex = -1;

    /**
     * 默认的view
     *
     * @param mDefaultIndex view的位置
     */
    public void setDefaultView(int mDefaultIndex) {
        // The index is kept even when there are no children yet, so a later setAdapter call can
        // apply it once the buttons exist.
        this.mDefaultIndex = mDefaultIndex;
        if (getVisibleChildCount() > 0)
            setClickedView(mDefaultIndex);
    }

    /**
     * Only buttons created after a setColor call take the new color; buttons already added keep
     * the color they were built with.
     */
    private ColorStateList mColor = ColorStateList.valueOf(Color.WHITE);

    public void setColor(int color) {
        mColor = ColorStateList.valueOf(color);
    }

    public void setColor(ColorStateList color) {
        mColor = color;
    }

    public void setClickedView(View view) {
        // A view belonging to another parent is ignored, which leaves the current selection as it
        // is.
        if (view != null && view.getParent() == this) {
            if (mPreView != null)
                mPreView.setEnabled(true);
            view.setEnabled(false);
            mPreView = view;
        }
    }

    public void setClickedView(int index) {
        // The index counts only children that are not GONE, so with children A, B (GONE) and C,
        // index 1 selects C; an index out of range does nothing.
        if (index >= 0 && index < getVisibleChildCount()) {
            View view = getVisibleChildAt(index);
            if (view != null) {
                if (mPreView != null)
                    mPreView.setEnabled(true);
                view.setEnabled(false);
                mPreView = view;
            }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mListener = l;
    }

    public void setAdapter(String[] names) {
        setAdapter(names, -1, false, true);
    }

    public void setAdapter(String[] names, int bgRes) {
        setAdapter(names, bgRes, false, true);
    }

    public void setAdapter(String[] names, int bgRes, boolean isAppend) {
        setAdapter(names, bgRes, isAppend, true);
    }

    /**
     * 加载button
     *
     * @param names 菜单的题目
     * @param bgRes 背景
     * @param isAppend 是否附加
     * @param isFill 是否水平填充
     */
    public void setAdapter(String[] names, int bgRes, boolean isAppend, boolean isFill) {
        if (!isAppend)
            removeAllViews();
        if (names == null || names.length == 0)
            return;
        for (String str : names)
            addView(str, bgRes, isFill);
        if (mDefaultIndex != -1)
            setClickedView(mDefaultIndex);
    }

    void addView(String text, int bgRes, boolean isFill) {
        Button bt = new Button(getContext());
        bt.setTextColor(mColor);
        // isFill picks a width of -1 (the framework's FILL_PARENT value) over -2 (WRAP_CONTENT),
        // which decides in measureOneChild whether the button gets an exact equal share or an
        // at-most share.
        bt.setLayoutParams(ViewHelper.getMLParam(isFill ? -1 : -2, -2));
        bt.setText(text);
        if (bgRes != -1)
            bt.setBackgroundResource(bgRes);
        addView(bt);
    }

    public void addView(int iconRes, int orderNum, String text) {
        Button bt = new Button(getContext());
        bt.setText(text);
        bt.setTextColor(mColor);
        bt.setBackgroundResource(iconRes);
        addView(bt, -1, ViewHelper.getVGParam(-1, -2));
    }

    private AdapterView.OnItemClickListener mListener;

    @Override
    public void addView(final View child, int index, ViewGroup.LayoutParams params) {
        // super.addView converts params that are not MenuBar.LayoutParams through
        // generateLayoutParams, so every child carries a measureMode field.
        super.addView(child, index, params);
        if (!child.isClickable())
            child.setClickable(true);
        // The listener's parent argument is null, its position is the visible index and its id
        // argument carries the visible child count; a click does not change the selection, so
        // callers call setClickedView themselves.
        child.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(null, v, getVisibleChildPosition(v), getVisibleChildCount());
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int useCount = getVisibleChildCount();
        // Returning on zero visible children also keeps the width division below from dividing by
        // zero.
        if (useCount == 0)
            return;
        int count = getChildCount();
        int _h = getBottom() - getTop();
        int _eh = _h - getPaddingTop() - getPaddingBottom();
        int prevLeft = getPaddingLeft();
        int prevRight;
        int prevTop = getPaddingTop();
        int prevBottom = _h - getPaddingBottom();
        // 每个可见子view的平均宽度
        int space = (getRight() - getLeft() - getPaddingLeft() - getPaddingRight()) / useCount;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view != null && view.getVisibility() != View.GONE) {
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                LayoutParams p = (LayoutParams) view.getLayoutParams();
                // 设置垂直居中
                prevTop = getPaddingTop() + ((_eh - height) / 2);
                // Math.min clips a child taller than the inner height to that height; because the
                // top is computed first, a child 10 px taller than the inner height starts 5 px
                // above the top padding edge.
                prevBottom = prevTop + Math.min(height, _eh);
                // Example: with 300 px of inner width and three visible children, space is 100; a
                // centred child 60 px wide moves prevLeft from 0 to 20, spans 20 to 80, and the
                // step after layout then advances prevLeft by 80 to 100, the start of the next
                // slot.
                if (p.measureMode == 0) {
                    // 设置居中
                    prevLeft += (space - width) / 2;
                    // 计算右边缘
                    prevRight = prevLeft + Math.min(space, width);
                } else {
                    prevRight = prevLeft + width;
                }
                view.layout(prevLeft, prevTop, prevRight, prevBottom);
                if (p.measureMode == 0) {
                    prevLeft += (space - ((space - width) / 2));
                } else {
                    prevLeft += width;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int _w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int _h = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int _w2 = 0;
        int _h2 = 0;
        // 可见的孩子
        int count = getChildCount(), vCount = getVisibleChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view != null && view.getVisibility() != View.GONE) {
                LayoutParams p = (LayoutParams) view.getLayoutParams();
                // measureOneChild both measures the child and returns the width it claims; the sum
                // becomes the desired width, which resolveSize fits to the parent's spec.
                _w2 += measureOneChild(widthMode, _w, vCount, _h, view, p);
                _h2 = Math.max(_h2, view.getMeasuredHeight());
            }
        }
        // Height is the tallest visible child plus vertical padding.
        _h2 += (getPaddingTop() + getPaddingBottom());
        _w2 = resolveSize(_w2, widthMeasureSpec);
        _h2 = resolveSize(_h2, heightMeasureSpec);
        setMeasuredDimension(_w2, _h2);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    int measureOneChild(int widthMode, int _w, int useCount, int _h, View view, LayoutParams p) {
        // WRAP_CONTENT children get at most the inner height; every other height, fixed values
        // included, gets exactly the inner height.
        int vMode = MeasureSpec.EXACTLY;
        if (p.height == LayoutParams.WRAP_CONTENT)
            vMode = MeasureSpec.AT_MOST;
        int space;
        // FILL_PARENT children get an exact equal share and keep measureMode 0; for example, 300
        // px of inner width over 3 visible children gives each child 100 px.
        if (p.width == LayoutParams.FILL_PARENT) {
            space = _w / useCount;
            view.measure(MeasureSpec.makeMeasureSpec(space, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(_h, vMode));
        } else if (p.width == LayoutParams.WRAP_CONTENT) {
            // Under an exact parent width, a WRAP_CONTENT child is capped at its share and the
            // whole share is returned, so it is centred in its slot; otherwise it may use the
            // whole inner width and switches to packed mode.
            if (widthMode == MeasureSpec.EXACTLY) {
                space = _w / useCount;
                view.measure(MeasureSpec.makeMeasureSpec(space, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(_h, vMode));
                return space;
            } else {
                view.measure(MeasureSpec.makeMeasureSpec(_w, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(_h, vMode));
                p.measureMode = 1;
            }
            space = view.getMeasuredWidth();
        } else {
            // A fixed width is measured exactly, and the child is packed with measureMode 1.
            view.measure(MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(_h, vMode));
            p.measureMode = 1;
            space = view.getMeasuredWidth();
        }
        return space;
    }

    /**
     * Visible here means not GONE; INVISIBLE children still count and keep their slot.
     */
    int getVisibleChildCount() {
        int count = getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE)
                index++;
        }
        return index;
    }

    View getVisibleChildAt(int position) {
        int count = getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                if (index == position)
                    return child;
                index++;
            }
        }
        return null;
    }

    int getVisibleChildPosition(View view) {
        // Returns -1 for null, for a view of another parent and for a GONE child.
        if (view == null || view.getParent() != this)
            return -1;
        int count = getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                if (view == child)
                    return index;
                index++;
            }
        }
        return -1;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * With 0 the child is centred in an equal slot; with 1 it is placed at its measured width
         * right after the previous child. measureOneChild only ever sets it to 1.
         */
        int measureMode = 0;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Only width and height are copied, so any margins of the source are dropped.
            super(source.width, source.height);
        }
    }

}

package com.solrano.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrano.common.view.MenuBar;

/**
 * View辅助类
 */

public final class ViewHelper {

	/**
	 * 多状态StateList，获取状态Drawable
	 * 
	 * @param context
	 * @param fouces
	 *            焦点状态
	 * @param defualt
	 *            默认Drawable
	 * @return
	 */
	public static StateListDrawable getDrawable(Context context, int fouces,
			int defualt) {
		// Here the disabled state uses the default drawable.
		return getDrawable(context, fouces, defualt, defualt);
	}

	/**
	 * 多状态StateList，获取状态Drawable
	 * 
	 * @param context
	 * @param fouces
	 *            焦点状态
	 * @param defualt
	 *            默认Drawable
	 * @param disable
	 *            禁用状态Drawable
	 * @return
	 */
	public static StateListDrawable getDrawable(Context context, int fouces,
			int defualt, int disable) {
		// Focused, selected and pressed all share the fouces drawable.
		return getDrawable(context, fouces, fouces, fouces, defualt, disable);
	}

	/**
	 * 多状态StateList，获取状态Drawable
	 * 
	 * @param context
	 * @param fouces
	 *            焦点状态
	 * @param selected
	 *            选择状态
	 * @param press
	 *            点击状态
	 * @param defualt
	 *            默认Drawable
	 * @param disable
	 *            禁用状态Drawable
	 * @return
	 */
	public static StateListDrawable getDrawable(Context context, int fouces,
			int selected, int press, int defualt, int disable) {
		Resources res = context.getResources();
		// All five ids are looked up, so each must be a valid drawable id or getDrawable throws.
		return getDrawable(res.getDrawable(fouces), res.getDrawable(selected),
				res.getDrawable(press), res.getDrawable(defualt),
				res.getDrawable(disable));
	}

	/**
	 * 多状态StateList，获取状态Drawable
	 * 
	 * @param fouces
	 *            焦点状态
	 * @param defualt
	 *            默认Drawable
	 * @return
	 */
	public static StateListDrawable getDrawable(Drawable fouces,
			Drawable defualt) {
		return getDrawable(fouces, defualt, defualt);
	}

	/**
	 * 多状态StateList，获取状态Drawable
	 * 
	 * @param fouces
	 *            焦点状态
	 * @param defualt
	 *            默认Drawable
	 * @param disable
	 *            禁用状态Drawable
	 * @return
	 */
	public static StateListDrawable getDrawable(Drawable fouces,
			Drawable defualt, Drawable disable) {
		return getDrawable(fouces, fouces, fouces, defualt, disable);
	}

	/**
	 * 多状态StateList，获取状态Drawable
	 * 
	 * @param fouces
	 *            焦点状态
	 * @param selected
	 *            选择状态
	 * @param press
	 *            点击状态
	 * @param defualt
	 *            默认Drawable
	 * @param disable
	 *            禁用状态Drawable
	 * @return
	 */
	public static StateListDrawable getDrawable(Drawable fouces,
			Drawable selected, Drawable press, Drawable defualt,
			Drawable disable) {
		// A StateListDrawable picks the first state set that matches, so the add order below sets
		// the priority.
		StateListDrawable listDrawable = new StateListDrawable();
		// Focus beats selected and pressed when both hold, since it is added first.
		if (fouces != null) {
			listDrawable.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, fouces);
		}
		if (selected != null) {
			listDrawable.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_selected }, selected);
		}
		if (press != null) {
			listDrawable.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_pressed }, press);
		}
		// The plain enabled entry must stay after the specific ones, or it would shadow them.
		if (defualt != null) {
			listDrawable.addState(
					new int[] { android.R.attr.state_enabled }, defualt);
		}
		// This entry matches any view that is not checkable, disabled ones included; for enabled
		// views the earlier entries win.
		if (disable != null) {
			listDrawable.addState(
					new int[] { -android.R.attr.state_checkable }, disable);
		} else {
			// If defualt is also null here, a null drawable is added for this state.
			listDrawable.addState(
					new int[] { -android.R.attr.state_checkable }, defualt);
		}
		return listDrawable;
	}

	/**
	 * 多状态StateList，获取状态颜色
	 * 
	 * @param fouces
	 *            焦点状态
	 * @param def
	 *            默认颜色
	 * @return
	 */
	public static ColorStateList getColor(int fouces, int def) {
		return getColor(fouces, def, def);
	}

	/**
	 * 多状态StateList，获取状态颜色
	 * 
	 * @param fouces
	 *            焦点状态
	 * @param def
	 *            默认颜色
	 * @param disable
	 *            禁用状态
	 * @return
	 */
	public static ColorStateList getColor(int fouces, int def, int disable) {
		return getColor(fouces, fouces, fouces, def, disable);
	}

	/**
	 * 多状态StateList，获取状态颜色
	 * 
	 * @param fouces
	 *            焦点状态
	 * @param selected
	 *            选择状态
	 * @param press
	 *            点击状态
	 * @param def
	 *            默认颜色
	 * @param disable
	 *            禁用状态
	 * @return
	 */
	public static ColorStateList getColor(int fouces, int selected, int press,
			int def, int disable) {
		// Colors pair up with states by index, and the first match wins, so this order is the
		// priority.
		int colors[] = new int[] { fouces, selected, press, def, disable };
		int[][] states = new int[5][1];
		states[0] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		states[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_selected };
		states[2] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_pressed };
		states[3] = new int[] { android.R.attr.state_enabled };
		// A disabled, non-checkable view falls through to this color, index 4.
		states[4] = new int[] { -android.R.attr.state_checkable };
		return new ColorStateList(states, colors);
	}

	/**
	 * View布局参数
	 * 
	 * @param width
	 *            宽度(dp)
	 * @param height
	 *            高度(dp)
	 * @return
	 */
	public static ViewGroup.LayoutParams getVGParam(int width, int height) {
		int w = width, h = height;
		// Zero and negative values are passed through unconverted, so MATCH_PARENT (-1) and
		// WRAP_CONTENT (-2) keep their meaning.
		if (w > 0) {
			w = numToDIP(width);
		}
		if (h > 0) {
			h = numToDIP(height);
		}
		return new ViewGroup.LayoutParams(w, h);
	}

	/**
	 * Margin布局参数
	 * 
	 * @param width
	 *            宽度(dp)
	 * @param height
	 *            高度(dp)
	 * @return
	 */
	public static ViewGroup.MarginLayoutParams getMGParam(int width, int height) {
		int w = width, h = height;
		if (w > 0) {
			w = numToDIP(width);
		}
		if (h > 0) {
			h = numToDIP(height);
		}
		return new ViewGroup.MarginLayoutParams(w, h);
	}

	/**
	 * Margin布局参数
	 * 
	 * @param width
	 *            宽度(dp)
	 * @param height
	 *            高度(dp)
	 * @param margin
	 *            边框(dp)
	 * @return
	 */
	public static ViewGroup.MarginLayoutParams getMGParam(int width,
			int height, int margin) {
		ViewGroup.MarginLayoutParams mp = getMGParam(width, height);
		// Margins are converted as well, including negative ones, unlike width and height.
		margin = numToDIP(margin);
		mp.setMargins(margin, margin, margin, margin);
		return mp;
	}

	/**
	 * ListView布局参数
	 * 
	 * @param width
	 *            宽度(dp)
	 * @param height
	 *            高度(dp)
	 * @return
	 */
	public static AbsListView.LayoutParams getALParam(int width, int height) {
		int w = width, h = height;
		if (w > 0) {
			w = numToDIP(width);
		}
		if (h > 0) {
			h = numToDIP(height);
		}
		return new AbsListView.LayoutParams(w, h);
	}

	/**
	 * LinearLayout布局参数
	 * 
	 * @param width
	 *            宽度(dp)
	 * @param height
	 *            高度(dp)
	 * @return
	 */
	public static LinearLayout.LayoutParams getLLParam(int width, int height) {
		// Weight 0 means no extra space is shared out.
		return getLLParam(width, height, 0);
	}

	/**
	 * LinearLayout布局参数
	 * 
	 * @param width
	 *            宽度(dp)
	 * @param height
	 *            高度(dp)
	 * @param weight
	 *            权重
	 * @return
	 */
	public static LinearLayout.LayoutParams getLLParam(int width, int height,
			float weight) {
		int w = width, h = height;
		if (w > 0) {
			w = numToDIP(width);
		}
		if (h > 0) {
			h = numToDIP(height);
		}
		return new LinearLayout.LayoutParams(w, h, weight);
	}

	/**
	 * RelativeLayout布局参数
	 * 
	 * @param width
	 *            宽度(dp)
	 * @param height
	 *            高度(dp)
	 * @return
	 */
	public static RelativeLayout.LayoutParams getRLParam(int width, int height) {
		int w = width, h = height;
		if (w > 0) {
			w = numToDIP(width);
		}
		if (h > 0) {
			h = numToDIP(height);
		}
		return new RelativeLayout.LayoutParams(w, h);
	}

	/**
	 * FrameLayout布局参数
	 * 
	 * @param width
	 *            宽度(dp)
	 * @param height
	 *            高度(dp)
	 * @return
	 */
	public static FrameLayout.LayoutParams getFLParam(int width, int height) {
		int w = width, h = height;
		if (w > 0) {
			w = numToDIP(width);
		}
		if (h > 0) {
			h = numToDIP(height);
		}
		return new FrameLayout.LayoutParams(w, h);
	}

	/**
	 * FrameLayout布局参数
	 * 
	 * @param width
	 * @param height
	 * @param gravity
	 * @return
	 */
	public static FrameLayout.LayoutParams getFLParam(int width, int height,
			int gravity) {
		FrameLayout.LayoutParams lp = getFLParam(width, height);
		lp.gravity = gravity;
		return lp;
	}

	/**
	 * MenuBar布局参数
	 * 
	 * @param width
	 *            宽度(dp)
	 * @param height
	 *            高度(dp)
	 * @return
	 */
	public static MenuBar.LayoutParams getMLParam(int width, int height) {
		int w = width, h = height;
		if (w > 0) {
			w = numToDIP(width);
		}
		if (h > 0) {
			h = numToDIP(height);
		}
		return new MenuBar.LayoutParams(w, h);
	}

	/**
	 * Gallery布局参数
	 * 
	 * @param width
	 *            宽度(dp)
	 * @param height
	 *            高度(dp)
	 * @return
	 */
	public static Gallery.LayoutParams getGLParam(int width, int height) {
		int w = width, h = height;
		if (w > 0) {
			w = numToDIP(width);
		}
		if (h > 0) {
			h = numToDIP(height);
		}
		return new Gallery.LayoutParams(w, h);
	}

	/**
	 * 获取资源ID drawable
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getResourceId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	/**
	 * 获取资源ID
	 * 
	 * @param context
	 * @param name
	 * @param defType
	 * @return
	 */
	public static int getResourceId(Context context, String name, String defType) {
		// A null context gives 0; an unknown name also gives 0 from getIdentifier.
		return context == null ? 0 : context.getResources().getIdentifier(name,
				defType, context.getPackageName());
	}

	/**
	 * 转换Android长度
	 * 
	 * @param num
	 *            默认线性长度
	 * @return
	 */
	private static int numToDIP(int num) {
		// Uses system display metrics, not the app's, so no Context is needed; the result is
		// truncated: 1.5 density times 3dp gives 4.
		Resources res = Resources.getSystem();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				num, res.getDisplayMetrics());
	}

	/**
	 * 转换Android长度
	 * 
	 * @param context
	 *            Context
	 * @param size
	 * @return 转换后的DIP
	 */
	public static float getDimension(Context context, float size) {

		// Returns a float pixel value, with no truncation.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * 转换Android长度
	 * 
	 * @param unit
	 *            像素单位，如TypedValue.COMPLEX_UNIT_SP
	 * @param size
	 * @return 转换后的长度
	 */
	public static float getDimension(Context context, int unit, float size) {
		Resources res = context.getResources();

		return TypedValue.applyDimension(unit, size, res.getDisplayMetrics());
	}

	/**
	 * 转换本地资源
	 * 
	 * @param context
	 * @param resourceId
	 * @return
	 */
	public static SpannableString decodeDrawable(Context context, int resourceId) {
		SpannableString sp = null;
		// A negative id gives null, zero gives an empty span, and a positive id gives one space
		// carrying the image.
		if (resourceId < 0) {
		} else if (resourceId == 0) {
			sp = new SpannableString("");
		} else {
			sp = new SpannableString(" ");
			sp.setSpan(new ImageSpan(context, resourceId), 0, 1,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return sp;
	}
}

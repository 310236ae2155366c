/*
 * Builds rounded-rectangle ShapeDrawables whose canvas is first flooded with a background colour,
 * so the area outside the rounded corners shows that colour instead of what lies behind. Every
 * creatSolidShapeDrawable overload ends in the six-argument array version. The others fill in a
 * white background, no stroke or one radius for all corners. That version normalises the corner
 * array, wraps a RoundRectShape in MyShapeDrawable, sets fill colour and padding, and turns on an
 * outline only when both stroke width and stroke colour are given.
 */
package com.solrano.common.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

public class CShape {

	
	
	/**
	 * 带有Canvas背景色的Drawable,绘制形状前先用背景色填充画布<br>
	 * 
	 */
	public static class MyShapeDrawable extends ShapeDrawable{
		/**
		 * Outline paint, drawn over the fill with the same shape; it starts 1 px wide and
		 * anti-aliased.
		 */
		private Paint mStrokePaint = null;
		/**
		 * Set to true the first time getStrokePaint is called and never reset, so merely fetching
		 * the paint turns the outline on.
		 */
		private boolean mIsDarwStroke=false;
		private int mCanvasColor=Color.WHITE;
		public MyShapeDrawable(Shape s,int canvasColor) {
			super(s);
			mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
			mStrokePaint.setStyle(Paint.Style.STROKE);
			mStrokePaint.setStrokeWidth(1.0f);
			mCanvasColor=canvasColor;
		}
		public static Shader makeLinear(){
			// Vertical gradient over the first 50 px, red to green to blue, mirrored so it runs
			// back and forth beyond that range.
			return new LinearGradient(0, 0, 0, 50, new int[]{ 
					Color.RED,Color.GREEN, Color.BLUE }, null, Shader.TileMode.MIRROR);
		}
		public Paint getStrokePaint() {
			mIsDarwStroke=true;
			return mStrokePaint;
		}
		/**
		 * Clears no flags and adds anti-aliasing and bitmap filtering to every paint drawn on the
		 * canvas it is installed on.
		 */
		private PaintFlagsDrawFilter mPfd=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		protected void onDraw(Shape s,Canvas c,Paint p){
			c.setDrawFilter(mPfd);
			// Floods the whole clip before the shape is drawn, so the corners cut away by the
			// rounded shape show this colour.
			c.drawColor(mCanvasColor);
			s.draw(c, p);
			if(mIsDarwStroke){
				// Second pass over the same outline with the stroke paint, so the border sits on
				// top of the fill.
				s.draw(c, mStrokePaint);
			}
		}
	}

	// 常用圆角参数,依次为上左、上右、下右、下左<br>
	public static float[] OuterRoundsTop =new float[]{20,20,0,0};
	public static float[] OuterRoundsBottom =new float[]{0,0,20,20};
	public static float[] RoundsAll =new float[]{20,20,20,20};
	
	/**
	 * 根据圆角参数创建圆角矩形
	 * 
	 * @param backColor
	 *            绘制形状前的画布底色
	 * @param outerRounds
	 *            外框各角圆角大小,4个值时每个角x/y相同; 为null 则没有圆角<br>
	 * @param color
	 *            圆角矩形内填充色
	 * @param padding
	 *            在它内显示图片时的外边距
	 * @param strokeWidth
	 *            可为null,当strokeWidth和strokeColor均不为null时才有用
	 * @param strokeColor
	 *            可为null,当strokeWidth和strokeColor均不为null时才有用
	 * @return ShapeDrawable
	 */
	public static ShapeDrawable creatSolidShapeDrawable(int backColor,
			float[] outerRounds, int color, Rect padding,
			Integer strokeWidth, Integer strokeColor) {
		
		// Null means no rounding: eight zero radii.
		if(outerRounds==null){
			outerRounds = new float[8];
		}else if(4==outerRounds.length){
			float[] tmpOuterRounds = new float[8];
			for(int i=0,j=0;i<4;i++){
				tmpOuterRounds[j++]=outerRounds[i];
				tmpOuterRounds[j++]=outerRounds[i];
			}
			outerRounds=tmpOuterRounds;
		}

		// 实例化 ShapeDrawable
		MyShapeDrawable shapeDrawable = new MyShapeDrawable(new RoundRectShape(
				outerRounds, null, null),backColor);
		// 设置 shape 内填充色
		shapeDrawable.getPaint().setColor(color);

		// 在它内显示图片时的外边距
		shapeDrawable.setPadding(padding);
		// 设置边框
		if (strokeColor != null && strokeWidth != null) {
			// getStrokePaint both returns the paint and enables outline drawing, which is why it
			// is only reached inside this check.
			shapeDrawable.getStrokePaint().setColor(strokeColor);
			shapeDrawable.getStrokePaint().setStrokeWidth(strokeWidth);
		}
		return shapeDrawable;
	}
	// 指定各角圆角
	public static ShapeDrawable creatSolidShapeDrawable(
			float[] outerRounds, int color, Rect padding,
			Integer strokeWidth, Integer strokeColor) {
		return creatSolidShapeDrawable(Color.WHITE, outerRounds,
				color, padding, strokeWidth, strokeColor);
	}
	// 指定各角圆角
	public static ShapeDrawable creatSolidShapeDrawable(int backColor,
			float[] outerRounds, int color, Rect padding) {
		return creatSolidShapeDrawable(backColor, outerRounds, color,
				padding, null, null);
	}
	// 指定各角圆角
	public static ShapeDrawable creatSolidShapeDrawable(
			float[] outerRounds, int color, Rect padding) {
		return creatSolidShapeDrawable(outerRounds, color, padding,
				null, null);
	}

	// 全部圆角
	public static ShapeDrawable creatSolidShapeDrawable(int backColor,
			float outerR, int color, Rect padding, Integer strokeWidth,
			Integer strokeColor) {
		
		// One radius for all eight x/y entries, so an outerR of 12 gives 12 px corners everywhere.
		float[] outerRounds = new float[8];
		for (int i = 0; i < outerRounds.length; i++) {
			outerRounds[i] = outerR;
		}
		
		return creatSolidShapeDrawable(backColor, outerRounds, color,
				padding, strokeWidth, strokeColor);
	}
	// 全部圆角
	public static ShapeDrawable creatSolidShapeDrawable(
			float outerR, int color, Rect padding, Integer strokeWidth,
			Integer strokeColor) {
		return creatSolidShapeDrawable(Color.WHITE, outerR,
				color, padding, strokeWidth, strokeColor);
	}

	// 全部圆角
	public static ShapeDrawable creatSolidShapeDrawable(int backColor,
			float outerR, int color, Rect padding) {
		return creatSolidShapeDrawable(backColor, outerR, color,
				padding, null, null);
	}

	// 全部圆角
	public static ShapeDrawable creatSolidShapeDrawable(
			float outerR, int color, Rect padding) {
		return creatSolidShapeDrawable(outerR, color, padding, null,
				null);
	}
}

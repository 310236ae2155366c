/*
 * Lets the user draw by hand on a white board in one of eight colors and returns the drawing as a
 * JPEG file path. onCreate adds a DoodleView to the layout, fills the color grid and wires the
 * buttons, and a grid click moves the adapter's current position and sets the pen color. On send,
 * the board must hold at least one stroke. save then renders the view into a bitmap and writes it
 * to the app's files directory, and the path goes back under "imgurl" with RESULT_OK. Back
 * finishes without setting a result.
 */
package com.solrano.message.ex.doodle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.solrano.sjgsparts.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 涂鸦：在画板上用选中的颜色手绘，发送时把画板存成图片，路径以"imgurl"带回发消息的界面
 */
public class PaintActivity extends Activity implements View.OnClickListener {

	/** 可选的颜色 */
	private static final String[] COLORS = { "000000", "E53935", "FB8C00", "FDD835", "43A047", "1E88E5", "8E24AA",
			"FFFFFF" };

	private DoodleView mDoodleView;
	private ColorAdapter mColorAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_doodle_main);
		mDoodleView = new DoodleView(this);
		((FrameLayout) findViewById(R.id.doodle_canvas_layout)).addView(mDoodleView);

		mColorAdapter = new ColorAdapter(this);
		// Each grid item carries its hex string under "color" and its index under "position"; the
		// hex strings get a "#" prefix before Color.parseColor.
		for (int i = 0; i < COLORS.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("color", COLORS[i]);
			item.put("position", i);
			mColorAdapter.contentList.add(item);
		}
		// Sets the starting pen from the adapter's current position, so the pen and the grid agree
		// before any click.
		mDoodleView.setColor(Color.parseColor("#" + COLORS[mColorAdapter.getCurPosition()]));
		GridView grid = (GridView) findViewById(R.id.doodle_color_grid);
		// One column per color puts every swatch on a single row.
		grid.setNumColumns(COLORS.length);
		grid.setAdapter(mColorAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mColorAdapter.setCurPosition(position);
				mColorAdapter.notifyDataSetChanged();
				mDoodleView.setColor(Color.parseColor("#" + COLORS[position]));
			}
		});
		findViewById(R.id.doodle_back_btn).setOnClickListener(this);
		findViewById(R.id.doodle_clear_btn).setOnClickListener(this);
		findViewById(R.id.doodle_send_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.doodle_back_btn) {
			finish();
		} else if (id == R.id.doodle_clear_btn) {
			mDoodleView.clear();
		} else if (id == R.id.doodle_send_btn) {
			// A single tap already counts as a stroke, so only an untouched or cleared board is
			// refused here.
			if (mDoodleView.isEmpty()) {
				Toast.makeText(this, R.string.doodle_empty_tips, Toast.LENGTH_SHORT).show();
				return;
			}
			String path = save();
			if (path == null) {
				Toast.makeText(this, R.string.doodle_save_failure_tips, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra("imgurl", path);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * 把画板存为jpg文件，失败时返回null
	 */
	private String save() {
		// Bitmap.createBitmap rejects a zero width or height, which the view has before layout, so
		// each side is kept at least 1.
		int w = Math.max(1, mDoodleView.getWidth());
		int h = Math.max(1, mDoodleView.getHeight());
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// draw runs onDraw, which paints the white background first; JPEG keeps no alpha, so that
		// background fills every undrawn area.
		mDoodleView.draw(new Canvas(bm));
		FileOutputStream out = null;
		try {
			// The millisecond timestamp gives each save its own file name in the app's files
			// directory.
			File file = new File(getFilesDir(), "doodle_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 画板：每一笔为一条路径，各带其颜色
	 */
	static class DoodleView extends View {
		/**
		 * mPaths and mColors are parallel: entry i of mColors is the color of stroke i, and both
		 * are added and cleared together.
		 */
		private final List<Path> mPaths = new ArrayList<Path>();
		private final List<Integer> mColors = new ArrayList<Integer>();
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int mColor = Color.BLACK;

		DoodleView(Context context) {
			super(context);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(6);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
		}

		void setColor(int color) {
			mColor = color;
		}

		void clear() {
			mPaths.clear();
			mColors.clear();
			invalidate();
		}

		boolean isEmpty() {
			return mPaths.isEmpty();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Path path = new Path();
				path.moveTo(event.getX(), event.getY());
				mPaths.add(path);
				// The color is captured at pen-down, so picking a new color affects only later
				// strokes.
				mColors.add(mColor);
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				if (!mPaths.isEmpty()) {
					mPaths.get(mPaths.size() - 1).lineTo(event.getX(), event.getY());
				}
				break;
			}
			invalidate();
			// Returning true consumes ACTION_DOWN, which the view needs in order to receive the
			// following MOVE and UP events of the same gesture.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.WHITE);
			for (int i = 0; i < mPaths.size(); i++) {
				mPaint.setColor(mColors.get(i));
				canvas.drawPath(mPaths.get(i), mPaint);
			}
		}
	}
}

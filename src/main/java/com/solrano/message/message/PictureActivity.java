/*
 * Full-screen black viewer that decodes one local image, chosen by the intent's filePath list and
 * index extras, fits it to the screen and closes on tap.
 */
package com.solrano.message.message;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 查看图片：显示filePath列表中第index张，点击关闭
 */
public class PictureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(0xFF000000);
		setContentView(imageView);
		ArrayList<String> paths = getIntent().getStringArrayListExtra("filePath");
		int index = getIntent().getIntExtra("index", 0);
		// Closes at once when the list is missing or the index is out of range, for example index
		// 3 with a two-item list.
		if (paths == null || index < 0 || index >= paths.size()) {
			finish();
			return;
		}
		imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(index)));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

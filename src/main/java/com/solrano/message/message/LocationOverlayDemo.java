/*
 * onCreate reads type, coordinates and area name from the launching intent, centres the map view,
 * and shows the send button only for type 0. A send click snapshots the map view to a JPEG in
 * app-internal storage and returns its path with the coordinates and area name through setResult.
 * A failed snapshot shows a toast and keeps the screen open.
 */
package com.solrano.message.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.solrano.sjgsparts.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 地图上显示一个位置。type为0时是发送位置：点发送把地图截成图片，连同经纬度（微度）和地名带回聊天界面；
 * 其它type只查看位置。
 */
public class LocationOverlayDemo extends Activity implements View.OnClickListener {

	private MapView mMapView;
	private int mType;
	private int mLatitude;
	private int mLongitude;
	private String mAreaName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_location_overlay);
		Intent intent = getIntent();
		// A missing type defaults to 1, so the screen opens view-only unless the caller asks for
		// sending. Missing coordinates become 0.
		mType = intent.getIntExtra("type", 1);
		mLatitude = intent.getIntExtra("latitude", 0);
		mLongitude = intent.getIntExtra("longitude", 0);
		mAreaName = intent.getStringExtra("areaname");

		mMapView = (MapView) findViewById(R.id.location_map_view);
		mMapView.setCenter(mLatitude, mLongitude);
		((TextView) findViewById(R.id.location_area_name)).setText(mAreaName == null ? "" : mAreaName);
		View send = findViewById(R.id.location_send_btn);
		send.setVisibility(mType == 0 ? View.VISIBLE : View.GONE);
		send.setOnClickListener(this);
		findViewById(R.id.location_back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.location_back_btn) {
			finish();
		} else if (v.getId() == R.id.location_send_btn) {
			String path = snapshot();
			if (path == null) {
				Toast.makeText(this, R.string.location_snapshot_failure_tips, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra("map_path", path);
			data.putExtra("Latitude", mLatitude);
			data.putExtra("Longitude", mLongitude);
			// The result keys differ in case from the incoming extras (Latitude versus latitude),
			// and a null area name comes back as an empty string.
			data.putExtra("area", mAreaName == null ? "" : mAreaName);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * 地图截图存为jpg，失败返回null
	 */
	private String snapshot() {
		// Width and height are clamped to at least 1 because Bitmap.createBitmap rejects zero
		// sizes, which a view has before it is laid out.
		Bitmap bm = Bitmap.createBitmap(Math.max(1, mMapView.getWidth()), Math.max(1, mMapView.getHeight()),
				Bitmap.Config.ARGB_8888);
		mMapView.draw(new Canvas(bm));
		// The timestamp in the name gives each snapshot its own file under the app's files
		// directory.
		File file = new File(getFilesDir(), "map_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Uses JPEG quality 80. The path is returned once the stream opens and compression
			// runs; only an exception yields null.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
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
}

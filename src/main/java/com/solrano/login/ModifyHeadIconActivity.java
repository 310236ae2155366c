/*
 * Runs the profile-picture pick-and-crop flow and hands the cropped result back to whoever started
 * this activity. A tap on camera or gallery starts an external activity, and onActivityResult
 * routes each reply by its request code. A camera shot is read from the file at tmpFilePath, while
 * a gallery pick arrives as a URI in the reply intent. Either one goes to startPhotoZoom for a
 * square crop, and the crop reply is passed to returnResult, which sets RESULT_OK and finishes.
 * initData must set tmpFilePath before any click, because the camera branch writes to that path
 * and later checks it.
 */
package com.solrano.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solrano.login.utils.StringUtil;

import java.io.File;

/**
 * 修改头像
 */
public class ModifyHeadIconActivity extends BaseActivity implements View.OnClickListener {

	Button btn;
	ImageView head_icon;

	/**
	 * These request codes are final with constant initializers, which makes them constant
	 * variables, so the switch in onActivityResult can use them as case labels.
	 */
	public final int OPERATE_WAY_CAMERA = 1;
	public final int OPERATE_WAY_PHOTO = 2;
	public final int OPERATE_WAY_CROR = 3;

	/**
	 * Stays empty until initData runs in onCreate.
	 */
	String tmpFilePath = "";

	 protected void onCreate(Bundle savedInstanceState) { 
	 super.onCreate(savedInstanceState); 
	 setContentView(R.layout.login_changed_head_img); 
	 initView();
	 // initData runs before the click listeners can fire, so tmpFilePath is always set by the time
	 // the camera branch reads it.
	 initData();
	 initEvent();
	}
	
	private void initEvent() {
		findViewById(R.id.solrano_pic_from_camera_id).setOnClickListener(this);
		findViewById(R.id.solrano_pic_from_gallery_id).setOnClickListener(this);
		findViewById(R.id.solrano_ben_jumped_cancel_id).setOnClickListener(this);
	}

	private void initView() {
		btn = (Button) findViewById(R.id.edit_data_btn);
		head_icon = (ImageView) findViewById(R.id.user_headpic_iv);
	}

	private void initData() 
	{ 
		// The file name is fixed, so each new capture reuses the same file.
		tmpFilePath = StringUtil.getSolranoBasePath(ModifyHeadIconActivity.this)+"/tmpface.jpg";
		System.out.println("tmpFilePath : --"+tmpFilePath);
	 }

	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		System.out.println("Intent data:        "+data);
		// Cancelled or failed replies skip every branch but still reach super.
		if (resultCode == RESULT_OK){
			System.out.println("Intent data: 2        "+data);
			switch (requestCode) {
			case OPERATE_WAY_CAMERA:
				System.out.println(" 拍照返回。。。。。");
				// The camera was given EXTRA_OUTPUT, so the image is read from the file rather
				// than from data, and the crop starts only if the file is present.
				File f = new File(tmpFilePath);
				if (f.exists()) {
					startPhotoZoom(Uri.fromFile(f));
				}
				break;
			case OPERATE_WAY_PHOTO:
				if (data != null) {
					Uri uri = null;
					uri = data.getData();
					System.out.println("uri:" + uri);
					if (uri != null) {
						// A gallery pick returns the chosen image as a URI in the reply's data.
						startPhotoZoom(data.getData());
					}
				}

				break;
			case OPERATE_WAY_CROR:
				if (data != null) {
					// The crop reply is forwarded whole; with return-data set, the bitmap travels
					// in its extras.
					returnResult(data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data); 
	}
@Override
protected void onDestroy() {
	System.out.println("onDestroy...");
	System.out.println("delete  tmp file............"+tmpFilePath);
	super.onDestroy();
}
	public void startPhotoZoom(Uri uri) {
		System.out.println("裁剪 pic   start .......");
		try {
			// Any exception from starting the crop activity, such as when no app handles this
			// action, is caught, so the flow just stops there.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// crop为true是设置在开启的intent中设置显示的view可以剪裁
			intent.putExtra("crop", "true");

			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);

			// Asks the crop app to return the bitmap itself under the "data" extra, which is the
			// key setPicToView reads.
			intent.putExtra("return-data", true);
			startActivityForResult(intent, OPERATE_WAY_CROR);
			} catch (Exception e) { 
	        	e.printStackTrace();
	        	System.out.println("uri.getPath();"+uri.getPath());
	            }
	}

	/**
	 * The caller receives the crop app's intent unchanged, together with RESULT_OK.
	 */
	public void returnResult(Intent picdata) {
		System.out.println("returnResult: ...................... ");
		setResult(RESULT_OK,picdata);

		finish();
	}

	/**
	 * If the intent has no extras, the image view keeps what it showed before.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			head_icon.setImageDrawable(drawable);
		}
		System.out.println("-------------------------------");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.solrano_pic_from_camera_id) {
			System.out.println(" select   camera  ");
			try {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
	            // Deleting any earlier capture means the existence check after the camera returns
	            // can only see a file written by this capture.
	            File file = new File(tmpFilePath);//通过传入文件地  址创建文件对象  
				if(file.exists()){
					System.out.println("清除之前的拍照图片...");
					file.delete();
				}
	            intent.putExtra(MediaStore.EXTRA_OUTPUT,   
						Uri.fromFile(file));  
				startActivityForResult(intent, OPERATE_WAY_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		} else if (id == R.id.solrano_pic_from_gallery_id) {
			System.out.println(" select   photo  ");
			try {
				// ACTION_PICK on the external images collection lists gallery images for the user
				// to choose from.
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				intent1.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent1, OPERATE_WAY_PHOTO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.solrano_ben_jumped_cancel_id) {
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
		} else if (id == R.id.back) {
			finish();
		}
	}
	@Override
    public void onConfigurationChanged(Configuration newConfig){
		System.out.println("onConfigurationChanged ..............");
		// 始终锁定为竖屏
        if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
        	Log.i("info", "onConfigurationChanged  landscape");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
        	Log.i("info", "onConfigurationChanged  portrait");
        	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
             super.onConfigurationChanged(newConfig);
        }
	
}

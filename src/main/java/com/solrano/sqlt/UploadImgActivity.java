/*
 * Lets the user pick an image from the camera or from PhotoListAct and hands its path back to the
 * caller through setResult, under the extras "type" and "filepath". onCreate wires the three
 * buttons to onClick, which starts the camera or the picker with startActivityForResult.
 * onActivityResult checks what came back and calls returnResult, which sets the result and
 * finishes. The static tmpFilePath is shared by the camera launch and the camera result check, so
 * initData must set it before any button is pressed.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solrano.login.utils.StringUtil;
import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.view.ToastUtil;

import java.io.File;

public class UploadImgActivity extends Activity implements View.OnClickListener{
	Button btn ; 
	ImageView head_icon;
	
	/**
	 * Request codes, 1 for camera and 2 for gallery; the same values are returned to the caller as
	 * the "type" extra so it can tell where the image came from.
	 */
	public static final int OPERATE_WAY_CAMERA = 0x0001 ;
	public static final int OPERATE_WAY_PHOTO = OPERATE_WAY_CAMERA + 1 ;
	final String TAG = "UploadImgActivity" ;
	/**
	 * Static, so the value outlives this instance and each onCreate overwrites it; onClick and
	 * onActivityResult must both see the same path.
	 */
	public static String tmpFilePath ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_changed_head_img) ;
		 
		 // initData runs before initEvent, so tmpFilePath is set before any click can use it.
		 initView() ;
		 initData();
		 initEvent();
	}
	
	private void initEvent() {
		
		Button cameraBtn = (Button)findViewById(R.id.solrano_pic_from_camera_id) ;
		cameraBtn.setOnClickListener(this);
		
		Button galleryBtn = (Button)findViewById(R.id.solrano_pic_from_gallery_id) ;
		galleryBtn.setOnClickListener(this);
		
		Button cancelBtn = (Button)findViewById(R.id.solrano_ben_jumped_cancel_id) ;
		cancelBtn.setOnClickListener(this);

	}



	private void initView() {
		btn = (Button) findViewById(R.id.edit_data_btn);
		head_icon = (ImageView) findViewById(R.id.user_headpic_iv);
	}
	
	private void initData() {
		tmpFilePath = StringUtil.getSolranoBasePath(this)+"/tmpface.jpg";
		System.out.println("tmpFilePath : --"+ tmpFilePath);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		System.out.println("Intent data:        "+data);
		
		// On cancel or failure nothing is returned and the activity stays open, so the user can
		// try again or press cancel.
		if(resultCode == RESULT_OK){
			System.out.println("Intent data: 2        "+data);
			
			switch (requestCode) {
			case OPERATE_WAY_CAMERA:
				Log.v(TAG, " 拍照返回。。。。。");
				// The camera writes into the EXTRA_OUTPUT file and not into the Intent, so success
				// is judged by whether that file now exists.
				File temp = new File(tmpFilePath);
				if(temp.exists()){ 
					Log.v(TAG, " 拍照返回。。。tmpFilePath。is exist。");
					returnResult(OPERATE_WAY_CAMERA, tmpFilePath);
				}else{
					 ToastUtil.showToast(this, "拍照失败,请重试！") ;
				}
				break;
			 case OPERATE_WAY_PHOTO :
				 // The picker reports the path under "filePath", while returnResult sends it back
				 // under "filepath".
				 String filePath = data.getStringExtra("filePath") ;
				 if(!TextUtils.isEmpty(filePath)){
					 returnResult(OPERATE_WAY_PHOTO, filePath);
			     }else{
					 ToastUtil.showToast(this, "请重新选择");
			     }
				break;
			 
			}
		}
		super.onActivityResult(requestCode, resultCode, data) ;
	}
	
	@Override
	protected void onDestroy() {
		
		System.out.println("onDestroy...");
		System.out.println("delete  tmp file............"+tmpFilePath);
		
		super.onDestroy();
		
	}
	
	/**
	 * The caller receives RESULT_OK with the source type and the path; finish() closes this screen
	 * right after the result is set.
	 */
	public void returnResult(int type , String path){
		Log.v(TAG, "returnResult: ..............path........ "+path);
		Intent intent = new Intent() ;
		intent.putExtra("type", type) ;
		intent.putExtra("filepath", path) ;
		UploadImgActivity.this.setResult(RESULT_OK, intent) ;
		UploadImgActivity.this.finish();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.solrano_pic_from_camera_id) {
			System.out.println(" select   camera  ");
			try {
				Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(tmpFilePath);
				// Removing the previous capture first means the exists() check in onActivityResult
				// reflects only this capture.
				if(file.exists()){
					System.out.println("清除之前的拍照图片...");
					file.delete();
				}
				capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(capture, OPERATE_WAY_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.solrano_pic_from_gallery_id) {
			System.out.println(" select   photo  ");
			Intent intent = new Intent(UploadImgActivity.this, PhotoListAct.class) ;
			intent.putExtra("sel_goal", 10) ;
			startActivityForResult(intent, OPERATE_WAY_PHOTO) ;
		} else if (id == R.id.solrano_ben_jumped_cancel_id) {
			UploadImgActivity.this.finish() ;
		} else if (id == R.id.back) {
			UploadImgActivity.this.finish() ;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		System.out.println("onConfigurationChanged ..............");
		 // Both branches request portrait, so any configuration change this activity handles
		 // leaves it locked in portrait.
		 if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {  
	            Log.i("info", "onConfigurationChanged  landscape");  
	            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	            } else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {  
	            Log.i("info", "onConfigurationChanged  portrait");  
	             this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	            }  
		super.onConfigurationChanged(newConfig);
	}
}

/*
 * Demo screen that starts an upload of a fixed archive from external storage when the button is
 * tapped, then shows progress text. dCallback does not touch views; it posts each UploadResult to
 * mHandler as message what=1. handleMessage formats the result's fields and sets them on the
 * result view.
 */
package com.solrano.socketuploadfile.test;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.R;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.socketuploadfile.cache.CUploadDB;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends Activity {
	private EditText filenameText;
	private TextView resulView;
	private ProgressBar uploadbar;
	private CUploadDB logService;
	public Context context; 
	public Application app; 
	public ExecutorService pool;
	private UploadCallback dCallback=new UploadCallback(){
		@Override
		public void callback(UploadResult result) {
			mHandler.obtainMessage(1, result).sendToTarget();
		}		
    };
 	
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main); 
		// Three worker threads, handed to CSolranoUpLoad.getInstance on each click.
		pool=Executors.newFixedThreadPool(3);
		logService = new CUploadDB(this.getApplication());
		filenameText=(EditText) findViewById(R.id.filename);
		uploadbar=(ProgressBar) findViewById(R.id.uploadbar);
		resulView=(TextView) findViewById(R.id.result);
		Button button = (Button) findViewById(R.id.button);
		context=this;
		app=this.getApplication();
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				filenameText.getText().toString();
				// The upload starts only when external storage is mounted; otherwise a toast shows
				// the sdcarderror string.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					File path = Environment.getExternalStorageDirectory(); 
					File uploadFile = new File(path, "hxy.zip");
					// The context, callback and pool are passed to getInstance on every click.
					// AddUploadFile then gets the file, a title and two fixed integers.
					CSolranoUpLoad.getInstance(context,dCallback,pool)
					.AddUploadFile(uploadFile,"上传文本文件a", 1, 33316);
				}else{
					Toast.makeText(MainActivity.this, R.string.sdcarderror, Toast.LENGTH_LONG).show(); 
				}
				
				return;
			}
        });
	}
 	
 	/**
 	 * The no-argument Handler binds to the looper of the thread building the activity, which is
 	 * the main thread, so handleMessage may update views.
 	 */
 	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The cast relies on dCallback being the only sender of what=1 messages.
				UploadResult result=(UploadResult)msg.obj;
				String textString="localpath:"+result.localpath+"\r\n"+
				"key:"+result.key+"\r\n"+
				" speed:"+result.speed+"b/s\r\n"+
				" uploadsize:"+result.uploadsize+"\r\n"+
				" totalspeed:"+result.totalspeed+"b/s\r\n"+
				" totaluplaodsize:"+result.totaluplaodsize+"\r\n"+
				" msg:"+result.msg+"\r\n"+
				" prevpath:"+result.prevpath+"\r\n"+
				" actpath:"+result.actpath;
				
				resulView.setText(textString);
				break;
		      } 
         } 
	};
}

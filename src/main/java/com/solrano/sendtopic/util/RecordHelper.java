/*
 * Records microphone audio to AMR files and plays recordings back, driving Android views that show
 * elapsed time, progress and play/stop state. A single shared instance is obtained through
 * creatRecordHeper, and setTvTime must be called before start because start writes to that
 * TextView. While recording, a Timer ticks every 100 ms into recLen, and every tenth tick posts a
 * message to the main-thread handler, which formats the seconds into tvtime. The playback
 * overloads share one MediaPlayer, one Timer and the views from the previous call, so they stop or
 * release what an earlier call left running before creating a new player.
 */
package com.solrano.sendtopic.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.view.CircleProgressBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

//录音帮助类
@SuppressLint("SimpleDateFormat")
public class RecordHelper {
	
/**
 * Message code that the handler formats; arg1 carries the whole seconds recorded so far.
 */
public static final int WHAT_RECORD=1;
public static final  int WHAT_RECORD_NO_USE=2;
/**
 * Relative folder appended to the external storage root; its trailing slash lets start append a
 * file name directly in the external-storage case.
 */
public static final String tmpfile="solrano/sqlt/.cache/";
//播放和录音的控件
private MediaPlayer mPlayer = null;
private MediaRecorder mRecorder = null;
Timer timer;
TimerTask task;
Context context;
//录音以及播放会用到的控件。
private ImageView oldview;
private View oldplayButton,oldstopButton;
private CircleProgressBar oldprocesseView;
private String oldfilenme="";
/**
 * Recording length in 100 ms ticks; getRecordTime divides it by 10 to get seconds, and start sets
 * it to -10 when no recorder can be created.
 */
private  int recLen=0;
/**
 * Playback ticks fed to the progress bar, one per 100 ms.
 */
private int  playprogress=0;
/**
 * Shared instance; it keeps the Context passed on the first creation only.
 */
private static RecordHelper recordHelper;
Handler handler;
//录音文件保存上级目录
public String Filepath;
//时间显示控件
public TextView tvtime;
public String FileName;


  private RecordHelper(Context context){
	  Filepath=getTmpFilePath(context);
	  this.context=context;
	  inithandler();
  }
  /**
   * Returns the shared instance, building it on first use, and clears the tick count and file name
   * on every call so an earlier recording's length and path are not reported again.
   */
  public static RecordHelper creatRecordHeper(Context context){
	  if(recordHelper==null){
		   recordHelper=new RecordHelper(context);
	  }
	  recordHelper.recLen=0;
	  recordHelper.FileName=null;
	  return recordHelper;
  }
 private void inithandler(){
	handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Formats whole seconds: 45 shows 45'' and 75 shows 1'15''; exactly 60 still takes the
			// first branch and shows 60''.
			if(msg.what==WHAT_RECORD){
				if(msg.arg1<=60){
					tvtime.setText(msg.arg1+ "''");
				}else {
					tvtime.setText(msg.arg1/60+"'"+msg.arg1%60+"''");
				}
			}
		}	
	};
}
  /*
   * 初始化麦克风
   */
  public void initMediaRecorder(){
	  if(mRecorder==null){
	 	 try{
	 		 mRecorder=new MediaRecorder();	
	 	 }catch(Exception e){
	 		e.printStackTrace();
	 	 }
	  }
  }
  
  /*
   * 获取录音文件的存储路径
   * 如果有sd卡就返回sd表卡目录，如果没有返回手机自身的存储
   */
  public  String getTmpFilePath(Context ctx) {
	  String newpath;
	  // Both branches yield a directory; start calls mkdirs on it before setting the output file.
	  if(isExistSdCard()){
		 newpath= Environment.getExternalStorageDirectory()
	    	    .getAbsolutePath()
	    	    + "/"
	    	    + tmpfile;
	    	    
	  }else{
		  newpath= ctx.getFilesDir().getAbsolutePath();
	  }
	    return newpath;
	}
  /*
   * 获取一个随机数字字符串
   */
  public  String getRandNumStr() {
	  // Builds a name from the current time down to milliseconds; start uses it for each new
	  // recording file.
	  SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");//设置日期格式
	  Date date=new Date();
	  String randstr = df.format(date);
	  return randstr+(int)(Math.random());
  }
  
  /*
   * 检测是否有内存卡
   */
  public  boolean isExistSdCard() {
	if (Environment.getExternalStorageState().equals(
         Environment.MEDIA_MOUNTED)) {
       return true;
     } else
       return false;
}
  
/*
 * 设置录音时间控件。这个要先设置上这个控件才行
 */
public void setTvTime(TextView tvtime){
	this.tvtime=tvtime;
}
  
  /*
   * 录音对象不存在时只新建录音对象；已存在时新建录音对象并开始录音
   */
  public void start(){
	  System.out.println(mRecorder==null);
	  // If no recorder exists yet, this call only creates one and shows a placeholder message, and
	  // recording begins on the next call. stop releases the recorder but keeps the reference, so
	  // later calls take the recording branch, which always builds a fresh MediaRecorder.
	  if(mRecorder==null){
		  try {
			mRecorder=new MediaRecorder();
			System.out.println("新建成功");
			tvtime.setVisibility(View.VISIBLE);
			tvtime.setText("录音时间过短");
		} catch (Exception e) {
			tvtime.setVisibility(View.VISIBLE);
			// -10 ticks makes getRecordTime return -1.
			recLen=-10;
			tvtime.setText("当前录音控件不可用");
		}
	  }else{
	   try {
		//开始一个计时器，每100毫秒计数一次，每秒更新一次录音显示控件
		timer=new Timer();
		task=new TimerTask() {
			@Override
			public void run() {
				// Each tick is 100 ms. On every tenth tick the whole-second count goes to the
				// handler, because this code runs on the Timer thread and cannot touch tvtime
				// directly.
				recLen=recLen+1;
				  if(recLen%10==0){
					   Message msg=Message.obtain();
	 				   msg.what=WHAT_RECORD;
	 				   msg.arg1=recLen/10;
	 				   handler.sendMessage(msg);
				  } 
			}
		};
		// Ticks restart at zero for each recording.
		recLen=0;
		FileName=Filepath+getRandNumStr()+".amr";
		mRecorder = new MediaRecorder();
		// MediaRecorder needs source, then output format, then output file and encoder, then
		// prepare, before start; calling these out of order throws IllegalStateException.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//输出为3gp格式
		new File(Filepath).mkdirs();
		mRecorder.setOutputFile(FileName);//录音存储路径
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//压缩格式为NB
		mRecorder.prepare();
		tvtime.setVisibility(View.VISIBLE);
		tvtime.setText("0'");
		// The first tick fires 100 ms after scheduling. Any failure in this block calls stop,
		// which cancels the timer and releases the recorder.
		timer.schedule(task, 100,100);
		mRecorder.start();
	} catch (Exception e) {
		stop();
		e.printStackTrace();
	} 
	  }
  }
  /**
   * Returns whole seconds, truncated: 37 ticks gives 3.
   */
  public int getRecordTime(){
	  System.out.println("调用返回时间为"+recLen/10);
	  
	  return recLen/10;
  }
  
  /*
   * 停止并返回录音文件存储路径。完了控件被销毁或者终止程序后需要释放资源
   */
public String stop(){ 
	try {
	   if(timer!=null){
		  timer.cancel();
		}
		System.out.println("录音时间为"+recLen/10);
		if(mRecorder!=null){
				try {
					mRecorder.stop();
				} finally {
					mRecorder.release();
				}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	  return FileName;
}
/**
 * 判断当前对象 是否正在播放
 * @return
 */
public boolean isPlay(){
	if(mPlayer!=null&&mPlayer.isPlaying()){
		return true;
	}else{
		return false;
	}
}

public void startPlay(String fliename){
	
}


/**
 * Toggles playback for a view whose background is an AnimationDrawable. Tapping the same file on
 * the same view while it plays stops it and resets the animation to its first frame. Otherwise any
 * earlier playback and its view's animation are stopped before the new file starts.
 */
public void startPlay(String fliename,final ImageView view){
	System.out.println(fliename.equals(oldfilenme));
	System.out.println(mPlayer!=null);
	if(fliename.equals(oldfilenme)&&oldview==view&&mPlayer!=null&&mPlayer.isPlaying()){
		   stopPlay();
		   try {
			   ((AnimationDrawable)view.getBackground()).stop();
			   ((AnimationDrawable)view.getBackground()).selectDrawable(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		   System.out.println("收到停止的消息了啊");
	}else{
	  if(mPlayer!=null){
		  try {
			  ((AnimationDrawable)oldview.getBackground()).stop();
			  ((AnimationDrawable)oldview.getBackground()).selectDrawable(0);
		  } catch (Exception e) {
			  e.printStackTrace();
		  } 
		   stopPlay();
	   }
	  mPlayer=new MediaPlayer();
	  // Completion only resets the animation; the player stays allocated until the next stopPlay
	  // or startPlay.
	  mPlayer.setOnCompletionListener(new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			try {
			 ((AnimationDrawable)view.getBackground()).stop();
			 ((AnimationDrawable)view.getBackground()).selectDrawable(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
	  try {
		  // The file and view are remembered before preparing, so the next call can recognise a
		  // repeat tap.
		  oldview=view;
		  oldfilenme=fliename;
		   mPlayer.setDataSource(fliename);
		   mPlayer.prepare();
		   mPlayer.start();
		   try {
			   ((AnimationDrawable)view.getBackground()).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
	 } catch (IOException e) {
		e.printStackTrace();
	 }
	}  
}

/*
 * 播放指定的录音文件
 */
public void startPlay(String fliename,final View play,final View stop,final CircleProgressBar progressbar,int recordlength){
  if(!TextUtils.isEmpty(fliename)){
	  stopPlay(oldplayButton,oldstopButton,oldprocesseView);
  if(stop!=null){
  stop.setVisibility(View.VISIBLE);  	
  }
  if(play!=null){
  play.setVisibility(View.GONE);	
  }
	   if(progressbar!=null){
		   progressbar.setVisibility(View.VISIBLE);
		   progressbar.setMaxProgress(recordlength*10-1);
		   progressbar.setProgress(0);
		   playprogress=0;
		   timer=new Timer();
			task=new TimerTask() {
			@Override
				public void run() {
					playprogress=playprogress+1;
					progressbar.setProgressNotInUiThread(playprogress);
				}
		 };
	   }
		 mPlayer=new MediaPlayer();
		 // Completion restores the buttons, hides the bar and cancels the timer.
		 mPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(progressbar!=null){
					progressbar.setProgress(0);
					progressbar.setVisibility(View.GONE);	
				}
				if(stop!=null){
					stop.setVisibility(View.GONE);  	
				}
				if(play!=null){
					play.setVisibility(View.VISIBLE);	
				}
				if(timer!=null){
					timer.cancel();
				}
			}
		}); 
	  try{
		  // Stored so the next call can restore these views through stopPlay.
		  oldplayButton=play;
		  oldstopButton=stop;
		  oldprocesseView=progressbar;
		  mPlayer.setDataSource(fliename);
		  mPlayer.prepare();
		  mPlayer.start();
		  if(progressbar!=null){
			  timer.schedule(task, 100,100);
		  }
		  
	   } catch (IOException e) {
		 e.printStackTrace();
	   }
  }
  }
/*
 * 播放指定的录音文件，且按钮样式发生改变
 */
public void startPlay(String fliename,final ImageButton view,final TextView tishi,final CircleProgressBar progressbar){
	if(mPlayer!=null&&mPlayer.isPlaying()){
		   stopPlay();
		   view.setImageResource(R.drawable.public_sqlt_vioce_icon_play);
		   tishi.setText("点击播放");
		   timer.cancel();
		   progressbar.setProgress(0);
	}else{
		   progressbar.setVisibility(View.VISIBLE);
		   progressbar.setMaxProgress(recLen-3);
		   progressbar.setProgress(0);
		   playprogress=0;
			timer=new Timer();
			task=new TimerTask() {
			@Override
				public void run() {
					playprogress=playprogress+1;
					progressbar.setProgressNotInUiThread(playprogress);
				}
		 };
		 view.setImageResource(R.drawable.public_sqlt_vioce_icon_stop);
		 tishi.setText("点击停止");
	  if(mPlayer!=null){
		  mPlayer.release();
	  }
	  mPlayer=new MediaPlayer();
	  mPlayer.setOnCompletionListener(new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			view.setImageResource(R.drawable.public_sqlt_vioce_icon_play);
			tishi.setText("点击播放");
			progressbar.setProgress(0);
			timer.cancel();
		}
	});
	  try {
		   mPlayer.setDataSource(fliename);
		   mPlayer.prepare();
		   mPlayer.start();
		   timer.schedule(task, 100,100);
	 } catch (IOException e) {
		e.printStackTrace();
	 }
	}
}
/**
 * 删除指定的文件。
 * @param fliename 要删除的文件名称
 */
public boolean deletRecrod(String fliename){
	try {
		File flie=new File(fliename);
		flie.delete();
		return true;
	}catch (Exception e) {
		e.printStackTrace();
		return false;
	}
}
/**
 * Restores the given play and stop views and hides the bar, then cancels the shared timer and
 * releases the player. The player is set to null so that isPlay returns false.
 */
public void stopPlay(View play,View stop,CircleProgressBar progressbar){
	    if(play!=null){
	    	play.setVisibility(View.VISIBLE);
	    }
	    if(stop!=null){
	    	stop.setVisibility(View.GONE);
	    }
	    if(progressbar!=null){
	    	progressbar.setProgress(0);
	    	progressbar.setVisibility(View.GONE);	
	    }
	    if(timer!=null){
	    	timer.cancel();
	    }
	    if(mPlayer!=null){
		   mPlayer.release();
		   mPlayer=null;
	    }
}

/**
 * 点击停止按钮后
 */
public void stopPlay(){
	try {
		if(oldview!=null){
			try {
				((AnimationDrawable)oldview.getBackground()).stop();
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
		if(timer!=null){
		   	timer.cancel();	
		}
		if(mPlayer!=null){
		   mPlayer.release();
		   mPlayer=null;
    }
	} catch (Exception e) {}
 
}
}

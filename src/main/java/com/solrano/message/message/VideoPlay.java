/*
 * Plays one local video file, named by the "videopath" extra, on a SurfaceView with tap-to-pause
 * and a play button. Playback waits for the surface: on creation, surfaceChanged calls
 * initMediaPlayer, whose setup pauses other music, loads a fresh MediaPlayer from the file and
 * prepares it asynchronously. The prepared callback starts playback and the time display.
 * updateVideoTime reposts itself through MainHandler about once a second while the player is
 * playing. onPause and onResume stop and restart a playing clip, and release frees the player on
 * back, on the back view and on destroy.
 */
package com.solrano.message.message;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.io.File;
import java.io.FileInputStream;

public class VideoPlay extends Activity  implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener{
	
	private SurfaceView surfaceView;//显示视频的控件
	
	private MediaPlayer mediaPlayer;//播放视频的工具
	
	private SurfaceHolder mSurfaceHolder;
	
	/**
	 * Local copy of the STREAM_MUSIC level, read from AudioManager when the clip is prepared and
	 * then stepped by the volume keys.
	 */
	private int currentMusicPosition;
	
    /**
     * True between onPause and onResume; surfaceChanged builds no player while it is set.
     */
    boolean mPausing = false;
    
    private static final int UPDATE_VIDEO_TIME = 5;
    
    private AudioManager mAudioManager = null;
	
    private String mVideoPath = "";
	/**
	 * Uptime when playback last started; updateVideoTime uses it to land its ticks on whole
	 * seconds.
	 */
	private long mRecordingStartTime;
	
	private TextView mVideoSize = null;
	private TextView mVideoTotalTime = null;
	private TextView mVideoCurrentTime = null;
	private View mPlayView = null;
	private View mBackView = null;
	/**
	 * Set only when the user pauses by tapping the surface, so the play button resumes instead of
	 * restarting.
	 */
	private boolean isPause = false;
	/**
	 * Remembers whether onPause stopped a clip that was playing, so onResume restarts only in that
	 * case.
	 */
	private boolean mPausedOnPause = false;
	
	private Handler mHandler = new MainHandler();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.solrano_pmsg_video_play_main);
		Intent data  = getIntent();
		if(data!=null){
			mVideoPath =data.getStringExtra("videopath");
		}
		// Finishes when the extra is missing or empty; the return keeps init_ui from running
		// without a path.
		if(mVideoPath==null||TextUtils.isEmpty(mVideoPath)){
			finish();
			return;
		}
		
		init_ui();//初始化界面
	}
	
	public void release(){
		try {
			if(mediaPlayer!=null){
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer= null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化界面
	 */
	public void init_ui(){
		surfaceView =(SurfaceView)this.findViewById(R.id.post_shoot_vidoe_shown);
		
		SurfaceHolder holder = surfaceView.getHolder();//SurfaceHolder是SurfaceView的控制接口
		holder.addCallback(this);// 因为这个类实了surfaceHolder.Callback接口,所以在这里调用回调函数
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//Surface类型
		mVideoSize =(TextView) findViewById(R.id.message_video_size);
		mVideoTotalTime = (TextView)findViewById(R.id.message_video_time);
		mBackView = findViewById(R.id.video_back);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				release();
				finish();
			}
		});
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping only pauses the clip. Resuming goes through mPlayView, which is shown
				// here with the pause drawable.
				if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
					isPause = true;
					mediaPlayer.pause();
					mPlayView.setVisibility(View.VISIBLE);
					mPlayView.setBackgroundDrawable(getResources().getDrawable(R.drawable.leuxun_pmsg_message_video_pause_drawable));
				}
			}
		});
		
		mVideoCurrentTime = (TextView)findViewById(R.id.message_video_current_pos);
		mPlayView = findViewById(R.id.post_video_bt_play);
		mPlayView.setVisibility(View.GONE);
		mPlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(mediaPlayer!=null&&mSurfaceHolder!=null){
						// When isPause is set, playback resumes where the user stopped. Otherwise,
						// for example after onCompletion shows the button, start() plays from the
						// beginning and the tick base is reset.
						if(mediaPlayer!=null && isPause){
							isPause = false;
							mediaPlayer.start();
							mPlayView.setVisibility(View.GONE);
							mPlayView.setBackgroundDrawable(getResources().getDrawable(R.drawable.leuxun_pmsg_click_bt_video_play));
							updateVideoTime();
						}else{
							mRecordingStartTime = SystemClock.uptimeMillis();
							mediaPlayer.start();
							mPlayView.setVisibility(View.GONE);
							updateVideoTime();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// A missing file shows a size of 0 instead of failing.
		File f = new File(mVideoPath);
		long size = 0;
		if(f!=null&&f.exists()){
			size = f.length();
		}
		mVideoSize.setText(SystemUtil.formatFileSize(size));
		mVideoCurrentTime.setText("00:00");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Drops the surface and handler references, then releases the player.
			if(surfaceView!=null){
				surfaceView = null;
			}
			if(mHandler!=null){
				mHandler = null;
			}
			release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//surfaceHolder启用后立即回调
    public void initMediaPlayer() {
        // setup replaces mediaPlayer, so the display is attached afterwards, to the new instance.
        setup();
        if(mediaPlayer!=null){
        	mediaPlayer.setDisplay(mSurfaceHolder);
        }
    }
	
    /**
     * 取消掉播放状态
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPausing = true;
        // Only a clip that was really playing is marked for onResume, so a user pause stays
        // paused.
        mPausedOnPause = mediaPlayer!=null&&mediaPlayer.isPlaying();
        if(mPausedOnPause){
        	mediaPlayer.pause();
        }
    }
	
	 private void loadClip() {
		 // Any earlier player is reset and released first, so only one instance exists at a time.
		 if(mediaPlayer!=null){
			 mediaPlayer.reset();
			 mediaPlayer.release();
			 mediaPlayer = null;
		 }
         mediaPlayer = new MediaPlayer();
         mediaPlayer.setOnCompletionListener(this);
         mediaPlayer.setOnErrorListener(this);
         mediaPlayer.setOnPreparedListener(this);
         try {
        	File file = new File(mVideoPath);
         	// A missing file leaves the player with no data source, and the prepareAsync call in
         	// setup then fails into its catch.
         	if(file!=null&&file.exists()){
         		FileInputStream fis =new FileInputStream(file);
         		mediaPlayer.setDataSource(fis.getFD());
         	}
         } catch (Exception e) {
        	 e.printStackTrace();
         }
     }
	 
	 
	 private void updateVideoTime() {
	        long now = SystemClock.uptimeMillis();
	        long delta = now - mRecordingStartTime;
	        // Delay until the next whole second after mRecordingStartTime; for example, a delta of
	        // 2350 ms gives 1000 - 350 = 650 ms.
	        long next_update_delay = 1000 - (delta % 1000);
	        // The loop ends as soon as the player is not playing, which happens on pause,
	        // completion or onPause. Each resume path calls updateVideoTime again to restart it.
	        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
		        mVideoTotalTime.setText(toTime(mediaPlayer.getDuration()));
		        mVideoCurrentTime.setText(toTime(mediaPlayer.getCurrentPosition()));
		        
		        mHandler.sendEmptyMessageDelayed(UPDATE_VIDEO_TIME, next_update_delay);
	        }
	 }
	 
	 private class MainHandler extends Handler {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            	case UPDATE_VIDEO_TIME:
	            		updateVideoTime();
	                    break;
	            }
	        }
	    }

	 
	 //准备好直接播放
	 private void setup() {
		 pauseAudioPlayback();
		    loadClip();
        
    	try {
			mediaPlayer.prepareAsync();
			// This listener replaces the one set in loadClip, so the activity's own onPrepared
			// never runs for this player.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
					mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// start volume key adjustments from the current music volume
					currentMusicPosition = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					mRecordingStartTime = SystemClock.uptimeMillis();
					play();
			        updateVideoTime();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 /**
		 * 控制调整声音
		 * 
		 */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (mAudioManager == null) {
					return super.onKeyDown(keyCode, event);
				}
				// Volume keys step the local level by one and apply it with no flags, so no system
				// volume panel appears. Before the clip is prepared, the keys fall back to default
				// handling.
				currentMusicPosition++;
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentMusicPosition, 0);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (mAudioManager == null) {
					return super.onKeyDown(keyCode, event);
				}
				currentMusicPosition--;
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentMusicPosition, 0);
				break;
			default:
				// Other keys go to the default handler, but true is returned for them regardless
				// of its result.
				super.onKeyDown(keyCode, event);
				break;
			}
			return true;
		}
	
	  /**
     * 统一时间格式方法
     * @param time
     * @return
     */
    public String toTime(int time) {

        // Converts milliseconds to mm:ss; for example, 125000 gives minute 2 and second 5, shown
        // as "02:05". Minutes are not wrapped into hours.
        int minute = time / 1000 / 60;
        int second = time / 1000 % 60;
        return String.format("%02d:%02d", minute, second);
    }
	
	 @Override
	public void onCompletion(MediaPlayer arg0) {
		 // Shows the play button for a restart. The current time is set to the full duration
		 // because the tick loop stops once playing ends.
		 mPlayView.setVisibility(View.VISIBLE);
		 mPlayView.setBackgroundDrawable(getResources().getDrawable(R.drawable.leuxun_pmsg_click_bt_video_play));
		mVideoCurrentTime.setText(toTime(mediaPlayer.getDuration()));
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		return false;
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        mPausing = false;
        // A clip paused by onPause plays on; a new surface restarts it through setup() instead.
        if(mPausedOnPause&&mediaPlayer!=null&&mSurfaceHolder!=null){
        	mediaPlayer.start();
        	updateVideoTime();
        }
        mPausedOnPause = false;
    }

	@Override
	public void onPrepared(MediaPlayer arg0) {
		
	}

    private void pauseAudioPlayback() {
        // ask the system music player to pause
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        sendBroadcast(i);
    }

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Ignores changes that have no surface behind them.
		if (holder.getSurface() == null) {
			return;
		}
		// We now have a surface, set it to the mediaPlayer and start playing!
		mSurfaceHolder = holder;
		// Builds the player only on the change that follows surface creation, and only when not
		// paused; later size changes keep the current player.
		if (!mPausing) {
			if (holder.isCreating()) {
				// Set the display and start the item only on surface creation
				initMediaPlayer();
			}
		}
	
	}
	
	private void play() {
		if(mediaPlayer!=null){
			mediaPlayer.start();
		}
	}
	

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    // Cleared so the play button and onResume stop using a surface that no longer exists.
	    mSurfaceHolder = null;
	}
	
	@Override
	public void onBackPressed() {
		// Frees the player before the default back handling finishes the activity.
		release();
		super.onBackPressed();
	}

}

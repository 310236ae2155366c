/*
 * Base FragmentActivity whose onCreate calls Config(), applies the title and status-bar choices,
 * sets the view returned by Show() as content and then calls Exec() directly. Static fields shared
 * by every instance count the live activities, record the one last resumed and hold a stop flag.
 * While that flag is set each instance finishes on resume, and it clears once the count returns to
 * zero. A handler turns codes from executeMethodDelay() into handleMsg() calls, and with
 * IsDoubleExit set the back key goes to LXActivityHelper for press-twice-to-exit handling.
 */
package com.solrano.common.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solrano.common.utils.ULog;

import java.io.Serializable;
import java.util.HashMap;

public abstract class LXActivity extends FragmentActivity
{

	/**
	 * A delayed message with code -1 calls Exec() again rather than reaching handleMsg().
	 */
	final static int MSG_FIRST_SHOW = -1; // 系统界面第一次显示
	public static android.app.Activity RunActivity;// 记录当前运行中的LxActivity
	public volatile static boolean IsStopProsses = false; // 控制程序退出
	public static int ActCount = 0; // activity打开的个数
	public static boolean IsDoubleExit = false; // 是否双击退出，连续两按一次退出系统
	public LXActivity CurActivity = null; // 记录当前Activity
	protected Bundle bundle = null;
	protected Bundle bundleReceive = null;

	public boolean IsShowTitle = false; // 是否显示窗体title,默认不显示
	public boolean IsShowStatus = true; // 是否显示窗体Status,默认显示
	public boolean IsFullScreen = false; // 设置全屏
	public int ShowScreen = 0; // 设置横竖屏，0或者其它，不处理。1：竖屏、2：横屏
	/**
	 * 显示View
	 */
	protected abstract View Show();

	protected Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (MSG_FIRST_SHOW == msg.what)
			{
				Exec();
			} else
			{
				handleMsg(msg.what, msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		bundle = savedInstanceState;
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null)
			bundleReceive = getIntent().getExtras();
		else
			bundleReceive = new Bundle();
		CurActivity = this;
		LXActivity.ActCount += 1;
		// Config() runs before the flags are read, so subclasses set IsShowTitle, IsShowStatus,
		// IsFullScreen and ShowScreen there; requestWindowFeature must also come before
		// setContentView.
		Config();

		if (!IsShowTitle)
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!IsShowStatus)
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏程序的状态标
		// A hidden status bar and IsFullScreen both set the same FLAG_FULLSCREEN.
		if (IsFullScreen)
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Show() is called once here, and Exec() then runs synchronously, before onStart.
		this.setContentView(this.Show());
		this.Exec();
	}

	protected void Config()
	{
	}

	public void Exec()
	{
	}

	@Override
	protected void onResume()
	{
		// 设置横竖屏
		if (ShowScreen > 0)
		{
			// Orientation is requested only when it differs from the current request. For example,
			// ShowScreen 2 with a portrait request switches to landscape, while any value other
			// than 1 or 2 leaves orientation alone.
			switch (ShowScreen)
			{
			case 1:
				if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case 2:
				if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			}
		}
		super.onResume();
		// IsStopProsses is set by LXActivityHelper.ExitSystem, after which every instance that
		// resumes finishes, unwinding the back stack.
		if (IsStopProsses)
		{
			finish();
		} else
		{
			RunActivity = this;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ActCount -= 1;
		RunActivity = null;
		// Resetting the flag when the last instance goes lets a later launch in the same process
		// run normally.
		if (ActCount == 0)
		{
			IsStopProsses = false;
		}
	}

	public void goToHome()
	{
		if (CurActivity.isChild())
			CurActivity.getParent().moveTaskToBack(true);
		else
			CurActivity.moveTaskToBack(true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		ULog.db("ActivityBase onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			int ori = this.getResources().getConfiguration().orientation; // 获取屏幕方向
		}
	}

	public void setObject(String key, Serializable obj)
	{
		// bundle starts null unless the activity was recreated from saved state.
		if (bundle == null)
			bundle = new Bundle();
		bundle.putSerializable(key, obj);
	}

	public Object getObject(String key)
	{
		// Reads a Parcelable extra from the launching intent, not from the bundle that setObject()
		// writes to.
		return (getIntent() != null ? getIntent().getParcelableExtra(key) : null);
	}

	public Object getExtras(String key)
	{
		return bundleReceive.get(key);
	}

	/**
	 * 待重载处理消息
	 */
	protected void handleMsg(int codeNum, Message msg)
	{
	}

	/**
	 * 延时执行逻辑方法
	 */
	public final void executeMethodDelay(int codeNum, long delayTime)
	{
		executeMethodDelay(codeNum, delayTime, null);
	}

	/**
	 * 延时执行逻辑方法
	 */
	public final void executeMethodDelay(int codeNum, long delayTime, Bundle bundle)
	{
		Message msg = mHandler.obtainMessage(codeNum);
		if (bundle != null)
		{
			msg.setData(bundle);
		}
		mHandler.sendMessageDelayed(msg, delayTime);
	}

	/**
	 * 设置全屏显示
	 */
	public void FullScreen()
	{
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 设置全屏不显示
	 */
	public void FullScreenNot()
	{
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	public HashMap<String, Object> onRetainNonConfigurationChildInstances()
	{
		return null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// With IsDoubleExit on, the back key's up event goes to LXActivityHelper.ExitSystem, and
		// true is returned so super.onKeyUp is skipped for it; other keys take the normal path.
		if (IsDoubleExit)
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				if (event.getAction() == KeyEvent.ACTION_UP)
				{
					LXActivityHelper.ExitSystem(event.getKeyCode(), event, this);
				}
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

}

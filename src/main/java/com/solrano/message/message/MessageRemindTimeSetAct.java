/*
 * Edits message reminder settings kept through SolranoPmsgSystemSetting: an all-day flag stored as
 * an int and begin and end times stored as "HH:mm" strings. The checkbox is checked when the flag
 * is 0. In that state the tips view shows and the two time rows and the divider are hidden;
 * otherwise the reverse holds. Tapping a time row calls showDialog, and onCreateDialog builds a
 * TimePickerDialog from the stored value. A picked time is saved, read back, parsed by getSaveTime
 * and shown as 12-hour text by formatString.
 */
package com.solrano.message.message;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solrano.message.system.SolranoPmsgSystemSetting;
import com.solrano.sjgsparts.R;

/**
  *description : 收到私信免打扰的时间设置
 */
public class MessageRemindTimeSetAct extends MessageBaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate before initialData and passed with every settings read and write.
	 */
	private String apppackagename="";//包名
	private final int DATE_DIALOG = 1;
	private final int TIME_DIALOG = 2;
	/**
	 * onClick passes the literals 3 and 4, which equal TIME_DIALOG_START and TIME_DIALOG_END.
	 */
	private final int TIME_DIALOG_START = 3;
	private final int TIME_DIALOG_END = 4;
	private View mBackView = null;
	private CheckBox mMessageCheck = null;
	private View mColseAllDayTipsView = null;
	private View mMessageVoiceMain = null;
	private View mMessageShakeMain = null;
	private View mMessageLine1 = null;
	private TextView mBeginTime = null;
	private TextView mEndTime = null;
	/**
	 * Mirrors the stored flag: 0 means checked, tips shown and time rows hidden; any other value
	 * means the reverse.
	 */
	private int isCloseAllDay = 0;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_message_remind_timeset_main);
		apppackagename=getPackageName();
		initialData();
	}
	/**
	 * 初始化布局数据
	 */
	public void initialData(){
		mBackView = findViewById(R.id.bt_back);
		mBackView.setOnClickListener(this);
		mMessageCheck = (CheckBox)findViewById(R.id.cb_switch);
		isCloseAllDay = SolranoPmsgSystemSetting.isColseAllDayRemindMessage(getApplicationContext(), apppackagename);
		mMessageCheck.setChecked(isCloseAllDay == 0 ? true : false);
		// Each click flips the flag between 0 and 1, saves it, and sets the checked state
		// explicitly from the flag, so the box always matches what was stored.
		mMessageCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isCloseAllDay != 0){
					isCloseAllDay = 0;
					mMessageCheck.setChecked(true);
					SolranoPmsgSystemSetting.setAllDayRemindMessage(isCloseAllDay, mContext, apppackagename);
					// These views are assigned only further down, but the listener reads the
					// fields at click time, after initialData has returned.
					mColseAllDayTipsView.setVisibility(View.VISIBLE);
					mMessageVoiceMain.setVisibility(View.GONE);
					mMessageShakeMain.setVisibility(View.GONE);
					mMessageLine1.setVisibility(View.GONE);
				}else{
					isCloseAllDay = 1;
					mMessageCheck.setChecked(false);
					SolranoPmsgSystemSetting.setAllDayRemindMessage(isCloseAllDay, mContext, apppackagename);
					mColseAllDayTipsView.setVisibility(View.GONE);
					mMessageVoiceMain.setVisibility(View.VISIBLE);
					mMessageShakeMain.setVisibility(View.VISIBLE);
					mMessageLine1.setVisibility(View.VISIBLE);
				}
			}
		});
		mMessageVoiceMain = findViewById(R.id.message_voice_main);
		mMessageVoiceMain.setOnClickListener(this);
		mMessageShakeMain = findViewById(R.id.message_shake_main);
		mMessageShakeMain.setOnClickListener(this);
		mMessageLine1 = findViewById(R.id.message_line_1);
		mColseAllDayTipsView = findViewById(R.id.message_close_all_day_id);
		if(isCloseAllDay != 0){
			mColseAllDayTipsView.setVisibility(View.GONE);
			mMessageVoiceMain.setVisibility(View.VISIBLE);
			mMessageShakeMain.setVisibility(View.VISIBLE);
			mMessageLine1.setVisibility(View.VISIBLE);
		}else{
			mColseAllDayTipsView.setVisibility(View.VISIBLE);
			mMessageVoiceMain.setVisibility(View.GONE);
			mMessageShakeMain.setVisibility(View.GONE);
			mMessageLine1.setVisibility(View.GONE);
		}
		mBeginTime = (TextView)findViewById(R.id.message_voice_id);
		mEndTime = (TextView)findViewById(R.id.message_shake_id);
		// If a stored time can't be parsed, getSaveTime returns null and formatString shows "00:00
		// AM".
		try {
			mBeginTime.setText(formatString(getSaveTime(SolranoPmsgSystemSetting.getMessageRemindBeginTime(mContext, apppackagename))));
			mEndTime.setText(formatString(getSaveTime(SolranoPmsgSystemSetting.getMessageRemindEndTime(mContext, apppackagename))));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits on ":" and needs exactly two integer parts; for example, "07:30" gives hour 7 and min
	 * 30. Null, empty, "7" or non-numeric parts return null.
	 */
	public SaveTime getSaveTime(String value) {
		if (value == null || value.length() < 1) {
			return null;
		}
		String[] arr = value.split(":");
		if (arr == null || arr.length != 2) {
			return null;
		}
		SaveTime time = new SaveTime();
		try {
			time.hour = Integer.parseInt(arr[0]);
			time.min = Integer.parseInt(arr[1]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return time;
		
	}
   public class SaveTime {
	   int hour = 0;
	   int min = 0;
   }
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_back) {
			finish();
		} else if (id == R.id.message_voice_main) {
			showDialog(3);
		} else if (id == R.id.message_shake_main) {
			showDialog(4);
		}
	}
	
	/**
	 * showDialog calls this only the first time it shows a given id, so the picker starts from the
	 * time stored at that moment.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
          case DATE_DIALOG:
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				/**
				 *参数是DatePicker,当前选择器，年月(0-11月，显示的话要加1)日 *
				 */
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				}
			};
			break;
          case TIME_DIALOG_START:
		  {
        	TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
			  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		    	// Stored zero-padded; for example, 9 and 5 become "09:05", which getSaveTime
		    	// parses back.
		    	SolranoPmsgSystemSetting.setMessageRemindBeginTime(mContext, String.format("%02d:%02d", hourOfDay, minute), apppackagename);
				try {
					// The label is rebuilt from the stored value rather than from hourOfDay and
					// minute directly.
					mBeginTime.setText(formatString(getSaveTime(SolranoPmsgSystemSetting.getMessageRemindBeginTime(mContext, apppackagename))));
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	  }
		  };
        	SaveTime time = getSaveTime(SolranoPmsgSystemSetting.getMessageRemindBeginTime(mContext, apppackagename));
            // When the stored begin time doesn't parse, dialog stays null.
            if (time != null) {
        		// The false argument asks for a 12-hour picker, matching the AM/PM labels.
        		dialog = new TimePickerDialog(this, timeListener, time.hour, time.min, false);
            }
		  }
			break;
          case TIME_DIALOG_END:
        	  {
            	TimePickerDialog.OnTimeSetListener timeListenerEnd = new TimePickerDialog.OnTimeSetListener() {
    			  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    		    	SolranoPmsgSystemSetting.setMessageRemindEndTime(mContext, String.format("%02d:%02d", hourOfDay, minute), apppackagename);
    				try {
    					mEndTime.setText(formatString(getSaveTime(SolranoPmsgSystemSetting.getMessageRemindEndTime(mContext, apppackagename))));
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    	    	  }
    		  };
            	SaveTime timeEnd = getSaveTime(SolranoPmsgSystemSetting.getMessageRemindEndTime(mContext, apppackagename));
                if (timeEnd != null) {
            		dialog = new TimePickerDialog(this, timeListenerEnd, timeEnd.hour, timeEnd.min, false);
                }
        	  }
			break;
		default:
			break;	
		}
		return dialog;
	}
	
	/**
	 * Hours 13 to 23 lose 12 and get PM (14:05 becomes "02:05 PM"), and 12 stays PM ("12:30 PM").
	 * Hours 0 to 11 get AM (0:15 becomes "00:15 AM"), and null gives "00:00 AM".
	 */
	public String formatString(SaveTime value) {
		String time_str="";
		if (value == null) {
			time_str="00:00 AM";
		}else {
			if (value.hour > 12) {
				time_str = String.format("%02d:%02d PM", value.hour-12, value.min);
			}else if (value.hour == 12) {
				time_str=String.format("%02d:%02d PM", value.hour, value.min);
			}
			else {
				time_str=String.format("%02d:%02d AM", value.hour, value.min);
			}
		}
		return time_str;
	}
}

/*
 * Runs the second step of a verification flow. It shows a tip naming the phone, lets the user
 * submit the code they received, and lets them ask for the code again. Submitting runs
 * CheckcodeTask, which either binds the phone or checks the code for password recovery, depending
 * on operate_type, and passes the result to the host activity through FragmentListiner. Resending
 * runs on a plain worker thread and reports back as a toast through handler.
 */
package com.solrano.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.common.task.Task;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.StringUtil;
import com.solrano.login.view.MyToast;
import com.solrano.loginlib.bean.json.BaseJsonBean;
import com.solrano.loginlib.bean.json.FindPwdJsonBean;
import com.solrano.loginlib.data.BindMobileOperate;
import com.solrano.loginlib.data.FindPasswordOperate;

public class FindPwdCheckCodeFragment extends Fragment implements View.OnClickListener{
	
    Activity activity;
    /**
     * Set in onAttach from the host activity. It receives both kinds of success result from
     * CheckcodeTask.
     */
    FragmentListiner fragmentListiner;
	View view;
	private EditText code_edit;
	private Button next_btn;

	private TextView tv_tips;
	private TextView getcode_again;
	/**
	 * phone, show_phone and operate_type are read when the view is built and when buttons are
	 * pressed, so they must be filled before onActivityCreated.
	 */
	public String phone = "";
	public String show_phone = "";
	public int operate_type;

    @Override
    public void onAttach(Activity activity) {
        try{
        	// If the host activity does not implement FragmentListiner, the cast failure is only
        	// printed and fragmentListiner stays null.
        	fragmentListiner =(FragmentListiner)activity;
        }catch(Exception e){
        	e.printStackTrace();
        }

        super.onAttach(activity);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.findpwd_get_code, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The activity must be cached before initView, which needs it for string resources.
		this.activity = this.getActivity();
		initView();
		initEvent();
		super.onActivityCreated(savedInstanceState);
	}

	public void initView() {
		this.code_edit = (EditText)view.findViewById(R.id.tv_enter_code);
		this.next_btn = (Button)view.findViewById(R.id.next_one);
		this.tv_tips = (TextView)view.findViewById(R.id.tv_tips_code);
		getcode_again = (TextView)view.findViewById(R.id.get_a_code_again);
		System.out.println("code  initview  phone : " + phone );
		// An 11-character phone is shown through StringUtil.parsePhone. Anything else, including
		// an empty phone, falls back to show_phone. Both wrap the number in an underlined orange
		// span between the two tip strings.
		if (!TextUtils.isEmpty(phone)&& phone.length()==11) {
			tv_tips.setText(Html.fromHtml(activity.getString(R.string.tips_code)
					+ "<font color='#fb7d32'><U>"
					+ StringUtil.parsePhone(phone) + "</U></font>"+activity.getString(R.string.tips_code2)));

		}else {
			tv_tips.setText(Html.fromHtml(activity.getString(R.string.tips_code)
					+ "<font color='#fb7d32'><U>"
					+ show_phone + "</U></font>"+activity.getString(R.string.tips_code2)));
		}

		
	}
	
	public void initData() {
	
	}
	
	public void initEvent() {
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = code_edit.getText().toString();
				// An empty entry only shows a toast, and nothing is sent.
				if (code==null || "".equals(code)) {
					MyToast.showToast(activity, R.string.tips_code_right);
				}else{
				// The code goes into the task's field for onPostExecute, and also in as the
				// execute argument, which doInBackground reads as params[0].
				new CheckcodeTask(activity,code).execute(code);
				}
		
			}
		});

		getcode_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The resend call runs on a new thread, off the UI thread, and hands its text back
				// through handler so the toast is shown from handler's thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						Log.e("getcode_again", "开始重新发送验证码：phone:"+phone);
						// With no phone, the thread ends without sending any message.
						if (phone==null || "".equals(phone)) {
							
						}else{
							FindPasswordOperate fpAdo = new FindPasswordOperate(activity);
							BaseJsonBean bean = null;
							// operate_type 2: resend for changing the password of the logged-in user
							if (operate_type == FindBackPwd1Act.OPERATE_TYPE_Modify_pwd) {
								LoginHelper help = new LoginHelper(activity);
								help.initLogin();
								bean = fpAdo.SendValidateCode(help.getUserid()+"");
								System.out.println("修改密码重发..............."+help.getUserid());
							}else {
								bean = fpAdo.SendValidateCode(phone);
								System.out.println("忘记密码重发........."+"phone......"+phone);
							}
							Message msg = new Message();
							// errortype 0 shows the fixed resend tip. Otherwise the toast shows
							// the server's msg, or null when no bean came back.
							if (bean != null && bean.errortype == 0) {
								msg.obj = activity.getString(R.string.tips_getcode_again);
							} else {
								msg.obj = bean != null ? bean.msg : null;
							}
							handler.sendMessage(msg);
						}
					
					}
				}).start();
			}
		});
		
	
	}
	
	/**
	 * Created when the fragment is constructed, so it binds to that thread's Looper. handleMessage
	 * casts msg.obj to String for the toast.
	 */
	private Handler handler = new MyHandler();
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			MyToast.showToast(activity, (String)msg.obj);
		}
	}
	
	/**
	 * Only updates the field. The tip text is built once in initView, so a later call does not
	 * change the number shown.
	 */
	public void setPhoneText(String phone){
		this.phone = phone;
	}
	
	
	@Override
	public void onClick(View v) {
		System.out.println("click....................");
		v.getId();
	}
	
	/**
	 * Checks or binds with the entered code in the background, then routes the outcome by
	 * operate_type. The one-argument constructor leaves code null, and null is then what done
	 * receives.
	 */
	public class CheckcodeTask extends Task {
		private String code;
		public CheckcodeTask(Activity act) {
			super(act);
		}

		public CheckcodeTask(Activity act,String code) {
			super(act);
			this.code = code;
		}
		/**
		 * Only one of these two results is filled per run, chosen by operate_type in
		 * doInBackground.
		 */
		private FindPwdJsonBean bean = null;
		BaseJsonBean bean2bindphone= null;
	
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// operate_type 3: bind phone
			if (operate_type == FindBackPwd1Act.OPERATE_TYPE_BIND_PHONE) {
				System.out.println("bind phone  success..................");
				// On success, the whole bind result goes to the listener. On failure, activity
				// dialog 5 is shown if the activity is still alive, and the bean is logged when
				// present.
				if (bean2bindphone != null && bean2bindphone.errortype == 0) {
					fragmentListiner.done(bean2bindphone);
				} else {
					if (activity != null
							&& !activity.isFinishing()) {
						activity.showDialog(5);
					}
					if (bean2bindphone != null) {
						Log.e("task CheckValidateCode ", "   msg:"
								+ bean2bindphone.msg + "    errortype:"
								+ bean2bindphone.errortype);
					}
				}
			}
			else {
				if (bean != null && bean.errortype == 0) {
					// A verified code with at least one user moves on with that list and the code.
					// An empty or missing list ends with a toast saying the phone has no bound
					// user.
					if (bean.ulist!=null && bean.ulist.size()>0) {
						fragmentListiner.done(bean.ulist,code);
					}
					else {
						System.out.println("  list: "+bean.ulist+bean.msg);
						MyToast.showToast(activity, "你的手机号没有绑定的用户");
					}
				} else {
					if (activity != null
							&& !activity.isFinishing()) {
						activity.showDialog(5);
					}
					Log.e("task CheckValidateCode ", "   msg:"+(bean != null ? bean.msg : null));
				}
				Log.e("task CheckValidateCode ", "onPostExecute   " + "result:"
						+ result);
			}

		}

		@Override
		protected String doInBackground(String... params) {
			Log.e(" task CheckValidateCode", params[0]);
			if (operate_type == FindBackPwd1Act.OPERATE_TYPE_BIND_PHONE) {
				BindMobileOperate bindOpt = new BindMobileOperate(activity);
				bean2bindphone = bindOpt.BindPhone(params[0]);	
			}
			else {
				FindPasswordOperate fpAdo = new FindPasswordOperate(activity);
				bean = fpAdo.CheckValidateCode(params[0]);

			}
			// Returns the code itself, so onPostExecute's result is the code, which is used only
			// for logging.
			return params[0];
		}

	}
	

	
}

/*
 * Lets the user award points from a topic to one reply. It reads the topic id, reply id and
 * remaining score from the launching intent, shows the remaining amount, and when the reward
 * button is pressed sends the entered amount with SetBaseTask. initView must run before initData,
 * because initData displays the score that initView read. Whatever the server answers, its message
 * is shown and the activity finishes. Only a result of 1 with a positive stone count returns
 * RESULT_OK carrying that stone value.
 */
package com.solrano.sqlt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.common.utils.UConvert;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;
import com.solrano.sqlt.task.SetBaseTask;
import com.solrano.sqlt.util.Msg;

public class SetBestAct extends BaseActivity
{
	private Button phone_ace_btn_reward_id; //奖励
	private EditText set_best_score; //奖励分数
	private TextView set_best_hasscore; //拥有的分数
	private int topicid;
	private long rlyid;
	private long score;
	private String fromactkey;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_post_score_c7_1);
		this.backkeyExit=false;
		
		initView();
		initEvent();
		initData();

	}
	@Override
	protected void initView()
	{
		super.initView();
		Intent intent=getIntent();
		// Missing extras leave topicid, rlyid and score at 0.
		if(intent!=null){
			topicid=intent.getIntExtra("topicid", 0);
			rlyid=intent.getLongExtra("rlyid", 0);
			score=intent.getLongExtra("score", 0);
			fromactkey=intent.getStringExtra("actkey");
		}
		phone_ace_btn_reward_id=(Button)findViewById(R.id.phone_ace_btn_reward_id);
		set_best_score=(EditText)findViewById(R.id.phone_ace_edit_fraction_id);
		set_best_hasscore=(TextView)findViewById(R.id.phone_ace_post_score_text_id);
	}
	@Override
	protected void initEvent()
	{
		super.initEvent();
		phone_ace_btn_reward_id.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				giveScore();
			}
		});
	}
	private void giveScore(){

		long num = UConvert.ToLong(set_best_score.getText().toString());
		// Zero or negative amounts, for example an entry of 0, only show the prompt and send
		// nothing.
		if(num<=0)
		{
			Msg.show(context, "请输入奖励分数");
		}else
		{
			SetBaseTask task=new SetBaseTask(act);
			task.setContext(context).setParams(topicid, rlyid, num);
			task.setListener(new SetBaseTask.SetBaseListener() {
				@Override
				public void onOver(TopicRlyResultJsonBean result) {
					// Success needs both result 1 and a positive stone; the stone value goes back
					// to the caller in the result intent.
					if(result.result==1&&result.stone>0){
						Msg.show(context, result.msg);
						Intent intent=new Intent();
						intent.putExtra("stone", result.stone);
						// The keyboard is hidden before finishing, so it does not stay open over
						// the calling screen.
						hideKeyboard();
			            setResult(RESULT_OK, intent);
					}else {
						Msg.show(context, result.msg);					
					}
                    // The activity finishes on both outcomes; without setResult the caller
                    // receives RESULT_CANCELED.
                    finish();
					
				}
			}).exec();
		}
		
	}
	@Override
	protected void initData()
	{
		
		super.initData();
		set_best_hasscore.setText("此贴还剩余乐币:"+score);
		headtitle.setText(context.getString(R.string.ace_text_price_money));
	}

	public void hideKeyboard(){
		InputMethodManager imm= (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the score field's window token, the field that holds
		// focus while the amount is typed.
		imm.hideSoftInputFromWindow(this.set_best_score.getWindowToken(), 0);
	}
}

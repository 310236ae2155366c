/*
 * Screen for writing a reply. It returns the typed text to the caller under "sendmessage" with
 * RESULT_OK, and it lets the user switch between the keyboard and a grid of expression images. The
 * field faceOrKeyboad holds that mode and is shared by three listeners: the face button toggles
 * it, a tap on the text field resets it, and the grid appends the chosen image span to the text.
 * onCreate runs initView, which hides the grid to match mode 1, then initEvent, then initData,
 * which fills the grid through createFaces.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.solrano.sqlt.adapter.ExpressionAdapter;
import com.solrano.sqlt.util.Expressions;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class WriteTopicAct extends BaseActivity{

	private View phone_act_head_imbtn_cancel_id;
	private View phone_act_head_imbtn_finish_id;
	private EditText ace_endit_comment_content_id;
	private ImageButton phone_ace_imgbt_face_id;
	private GridView phone_ace_gv_endit_pic_id;
	
	/**
	 * The face button is the only thing that sets this to 2. A tap on the text field or a second
	 * press of the face button sets it back to 1, and the button icon is swapped each time to
	 * match.
	 */
	private int faceOrKeyboad = 1;//1 表示当前为输入状态.2表示当前为表情图片状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_post_comment_c6) ;
		backkeyExit=false;
		initView();
		initEvent();
		initData();
	}
	
	@Override
	protected void initView(){
		super.initView();
		phone_act_head_imbtn_cancel_id = findViewById(R.id.phone_act_head_imbtn_cancel_id);
		phone_act_head_imbtn_finish_id = findViewById(R.id.phone_act_head_imbtn_finish_id);
		ace_endit_comment_content_id= (EditText) findViewById(R.id.ace_endit_comment_content_id);
		phone_ace_imgbt_face_id = (ImageButton) findViewById(R.id.phone_ace_imgbt_face_id);
		phone_ace_gv_endit_pic_id = (GridView) findViewById(R.id.phone_ace_gv_endit_pic_id);
		// The grid starts hidden, which matches the starting keyboard mode.
		phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
	}
	
	
	@Override
	protected void initEvent() {
		super.initEvent();
		
		ace_endit_comment_content_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				    // A tap while the grid is shown only restores the face icon and hides the
				    // grid; unlike the face button, this path does not call showInputMethod.
				    if(faceOrKeyboad == 2){
						faceOrKeyboad = 1 ;
						phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face) ;
						phone_ace_gv_endit_pic_id.setVisibility(View.GONE) ;
					}
			}
		});
		
		phone_act_head_imbtn_cancel_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // The keyboard is hidden before leaving, so it does not stay open over the
				 // previous screen.
				 SystemUtil.hideInputMethod(act) ;
				                goback(); 
			}
		});
		
		phone_act_head_imbtn_finish_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String sendMsg = ace_endit_comment_content_id.getText().toString();
				// TextUtils.isEmpty is true only for null or zero length, so text made only of
				// spaces is still sent.
				if(TextUtils.isEmpty(sendMsg)){
					Msg.show(act, "请输入回复内容");
				}else{
				Intent intent = new Intent();
				intent.putExtra("sendmessage", sendMsg);
				 // The result is set before finish() so the caller receives the text in its
				 // onActivityResult.
				 setResult(RESULT_OK, intent);
				 SystemUtil.hideInputMethod(act) ;
				 finish();
				}
			}
		});
		
		phone_ace_imgbt_face_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The toggle swaps the icon, grid visibility and keyboard together, so the
					// three always agree with faceOrKeyboad.
					if(faceOrKeyboad == 1){// 当前为输入状态则正常显示表情
						phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_keyboard) ;
						phone_ace_gv_endit_pic_id.setVisibility(View.VISIBLE) ;
						SystemUtil.hideInputMethod(act) ; // 隐藏输入法
						faceOrKeyboad = 2 ;
					}else{
						phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face) ;
						phone_ace_gv_endit_pic_id.setVisibility(View.GONE) ;
						SystemUtil.showInputMethod(act, ace_endit_comment_content_id) ; //显示输入法
						faceOrKeyboad = 1 ;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }
		});
		
		phone_ace_gv_endit_pic_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
					try {
						// position is the grid index, and it matches the index in
						// expressionAssetsImgs because createFaces fills the adapter in that
						// order. A null span appends nothing.
						SpannableString spannableString = Expressions.replaceFaceImg(act, position) ;
						if(spannableString != null){
							ace_endit_comment_content_id.append(spannableString);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
			}
		});
	}
	
	
	@Override
	protected void initData() {
		super.initData();
		// headtitle comes from BaseActivity and may be absent in this layout, hence the null
		// check.
		if(headtitle!=null){
			headtitle.setText("回复");
		}
		createFaces() ;
	}
	
	
	
	
	public void createFaces() {
		
		List<String> list = new ArrayList<String>() ;
		// The list is copied in array order, which keeps each grid position equal to its index for
		// replaceFaceImg.
		for(int i=0;i<Expressions.expressionAssetsImgs.length;i++){
			list.add(Expressions.expressionAssetsImgs[i]) ;
		}
		ExpressionAdapter adp = new ExpressionAdapter(act,list);
		phone_ace_gv_endit_pic_id.setAdapter(adp);
		// A transparent selector hides the default highlight shown when a grid cell is tapped.
		phone_ace_gv_endit_pic_id.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	

}

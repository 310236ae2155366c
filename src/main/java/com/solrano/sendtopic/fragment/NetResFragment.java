/*
 * Builds the attachment editing screen for a post, with title and content fields, a list of
 * attachment rows, an add button and a help link that opens a web view. initView must run before
 * initData. initData fills the fields from the shared article, moves its attachments into the
 * local list and binds a NetResAdapter that shares that list, the handler and a five-thread pool.
 * The add button and REFESH_LIST messages grow or redraw the list by setting the adapter again.
 * saveCheck writes the fields back and rebuilds the article's attachments from the rows that have
 * a local path, and save hands the article to the listener.
 */
package com.solrano.sendtopic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.adapter.NetResAdapter;
import com.solrano.sendtopic.bean.Constant;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.view.ResListView;
import com.solrano.webview.WebViewAct;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetResFragment  extends BaseFragment{ 

	public static final String TAG=NetResFragment.class.getSimpleName();

	ResListView resListView;
	EditText et_title,et_content;
	NetResAdapter resAdapter;
	public final int SEL_ARTICLE_TYPE=5;//来选择类型
	LinearLayout btn_addRes;
	public ExecutorService pool;
	/**
	 * Rows shown in the list view; this same list object is given to the adapter, so changes made
	 * here appear once the adapter is set again.
	 */
	List<TopicAttachmentBean> list = new ArrayList<TopicAttachmentBean>();
	View send_net_topic_shouming;
	/**
	 * Passed to the adapter so it can post REFESH_LIST back to this fragment.
	 */
	private Handler handler = new MyHandler();
	public static final int REFESH_LIST=7;

    public NetResFragment(){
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

	public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container; the inherited view field is what initView
		// searches for its widgets.
		view=inflater.inflate(R.layout.ace_post_accessory_h3_g13_2, container,false);
		return view;
		}

	public void initView() {
		et_title=(EditText) view.findViewById(R.id.post_edit_title_content_id);
		et_content=(EditText) view.findViewById(R.id.ace_post_edit_content_id);
		btn_addRes=(LinearLayout) view.findViewById(R.id.ace_post_btn_continue_add_id);
		btn_addRes.setOnClickListener(this);
		btn_addRes.setVisibility(View.VISIBLE);
		send_net_topic_shouming = view.findViewById(
				R.id.send_net_topic_shouming);
		send_net_topic_shouming.setVisibility(View.VISIBLE);
		send_net_topic_shouming.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both Exception and Error are caught, so a failed launch of the help page only
				// prints a stack trace.
				try {
					Intent intent = new Intent(activity, WebViewAct.class);
				    intent.putExtra("url", "http://help.example/topicvideohelp.aspx?&ForumId=18423");
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		});
		resListView=(ResListView) view.findViewById(R.id.ace_post_list_add_att_id);
	}

	public void initData() {
		
		//如果是编辑页载入图片
		if(opt_intent==6){
			Constant.getById(article.topicBean.classid, Constant.gameList);
		    // The attachments are moved out of the article into the local list and cleared there;
		    // saveCheck later refills the article from this list.
		    if(article.adjunctList!=null && article.adjunctList.size()>0){
			   list.addAll(article.adjunctList);
			   article.clearAdjunct();
		     }
		}
		et_title.setText(article.topicBean.title);
		SpannableString ss=EditTextUtil.parseFaceImage(activity,article.topicBean.content);
		et_content.setText(ss);
		// Created once and reused if initData runs again.
		if(pool==null)
	        pool = Executors.newFixedThreadPool(5);
		// Guarantees at least one row, so a new post with no attachments shows one empty row.
		if(list.size()<=0)
			list.add(new TopicAttachmentBean());
        resAdapter = new NetResAdapter(activity, list, handler,pool,this,article.topicBean.classid);
		resListView.setAdapter(resAdapter);
	}

	public void initEvent() {
	}
	
	/**
	 * With this body the result is true whatever isCheck is.
	 */
	public boolean saveCheck(boolean isCheck){
		et_title.requestFocus();
		article.topicBean.title=et_title.getText().toString().trim();
		article.topicBean.content=et_content.getText().toString().trim();
		//让affix的位置和list的一样
		article.clearAdjunct();
		// Rows with an empty localurl, such as the blank row, are dropped, and list order is kept;
		// for example [A with a path, blank] leaves the article with [A].
		for(TopicAttachmentBean He:list){
			System.out.println("save: "+He.title);
			       if(!TextUtils.isEmpty(He.localurl)){
			    	    article.add(He);
			      }
		}
		return true;
	}

	public void onClick(View v) {
		System.out.println("click....................");
		switch(v.getId()){
		case R.id.ace_post_btn_continue_add_id:
		    et_title.requestFocus();//让标题保持焦点
			System.out.println("click........添加附件..........."+list.size());
			// A blank row is appended and the adapter is set again so the list view rebuilds its
			// rows from the larger list.
			list.add(new TopicAttachmentBean());
			resListView.setAdapter(resAdapter);
			System.out.println("list size:"+list.size());
			break;
		}
	}
	/**
	 * Only REFESH_LIST is acted on. It restores the blank row if the list was emptied, then
	 * rebinds the adapter.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFESH_LIST:
				if(list.size()<=0)
					list.add(new TopicAttachmentBean());
				resListView.setAdapter(resAdapter);
				break;
			}
		}
	}
	
	/**
	 * Because this class's saveCheck returns true, save passes the article to doSave and returns
	 * true.
	 */
	public boolean save() {
		boolean result = false;
		if(saveCheck(false)){
			fragmentListiner.doSave(article);
			result=true;
		}
		return result;
	}
}

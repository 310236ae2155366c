/*
 * Builds the attachment editing screen for a post: title and content fields, a list of attachment
 * rows bound to a ResAdapter, and an add button. initView must run before initData. initData loads
 * the article's title, content and attachments and creates the adapter with the shared list, the
 * handler and a five-thread pool. onActivityResult keeps the rows in step with the app-wide
 * CAPP.uploadfileList and uploadfileMap. It does this either by rebuilding every row from a new
 * file selection or by swapping the file behind one row. saveCheck copies the fields back and
 * refills the article's attachments from the rows that have a local path, and save hands the
 * article to the listener.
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
import com.solrano.sendtopic.adapter.ResAdapter;
import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.bean.Constant;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.util.Util;
import com.solrano.sendtopic.view.ResListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResFragment  extends BaseFragment{ 

	public static final String TAG=ResFragment.class.getSimpleName();

	ResListView resListView;
	EditText et_title,et_content;
	ResAdapter resAdapter;
	public final int SEL_ARTICLE_TYPE=5;//来选择类型
	LinearLayout btn_addRes;
	public ExecutorService pool;
	/**
	 * Rows shown in the list view, shared with the adapter; after initData or a selection result
	 * it holds at least one row.
	 */
	List<TopicAttachmentBean> list = new ArrayList<TopicAttachmentBean>();
	/**
	 * Given to the adapter so it can post REFESH_LIST back to this fragment.
	 */
	private Handler handler = new MyHandler();
	public static final int REFESH_LIST=7;
	/**
	 * Request codes matched in onActivityResult: SEL_RES rebuilds all rows from a selection, and
	 * EDITE_RES replaces the file of one row.
	 */
	public static final int SEL_RES=6;
	public static final int EDITE_RES=8;

	
	
    public ResFragment(){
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
		view=inflater.inflate(R.layout.ace_post_accessory_h3_g13_2, container,false);
		return view;
		}

	public void initView() {
		et_title=(EditText) view.findViewById(R.id.post_edit_title_content_id);
		et_content=(EditText) view.findViewById(R.id.ace_post_edit_content_id);
		btn_addRes=(LinearLayout) view.findViewById(R.id.ace_post_btn_continue_add_id);
		btn_addRes.setOnClickListener(this);
		resListView=(ResListView) view.findViewById(R.id.ace_post_list_add_att_id);
		
	}

	public void initData() {
		//如果是编辑页载入图片
		if(opt_intent==6){
			Constant.getById(article.topicBean.classid, Constant.gameList);
		    // The attachments are moved out of the article into the local list and cleared there,
		    // because saveCheck rebuilds the article's list from these rows.
		    if(article.adjunctList!=null && article.adjunctList.size()>0){
			   list.addAll(article.adjunctList);
			   article.clearAdjunct();
		     }
		}
		et_title.setText(article.topicBean.title);
		SpannableString ss=EditTextUtil.parseFaceImage(activity,article.topicBean.content);
		et_content.setText(ss);
		
		// Created once and kept if initData runs again.
		if(pool==null)
	        pool = Executors.newFixedThreadPool(5);
		// A post with no attachments still gets one empty row.
		if(list.size()<=0)
			list.add(new TopicAttachmentBean());
        resAdapter = new ResAdapter(activity, list, handler,pool,this,article.topicBean.classid);
		resListView.setAdapter(resAdapter);

	}

	public void initEvent() {
	}
	
	public boolean saveCheck(boolean isCheck){
		et_title.requestFocus();
		article.topicBean.title=et_title.getText().toString().trim();
		article.topicBean.content=et_content.getText().toString().trim();
		//让affix的位置和list的一样
		article.clearAdjunct();
		// Rows with an empty localurl, such as the blank row, are skipped, so only real files
		// reach the article, in list order.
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
			// A blank row is appended and the adapter is set again so the list view redraws with
			// the new row.
			list.add(new TopicAttachmentBean());
			resListView.setAdapter(resAdapter);
			System.out.println("list size:"+list.size());
			break;	
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing is changed when the result is not RESULT_OK, but super is still called at the
		// end.
		if(resultCode==activity.RESULT_OK){
			if(requestCode==SEL_RES){//本地资源
				// num is only logged; the rows come from CAPP.uploadfileList.
				int num=data.getIntExtra("num", 0);
				System.out.println("onActivityResult............"+num);
				// Each file is inserted before the last element, so the blank row stays at the
				// end; for paths p1 and p2 the list goes [blank], then [p1, blank], then [p1, p2,
				// blank].
				list.clear();
				list.add(new TopicAttachmentBean());
				
				for(String filename:CAPP.uploadfileList){
					CFileM file=CAPP.uploadfileMap.get(filename);
					// Names with no map entry or an empty path are skipped and only logged.
					if(file!=null && !TextUtils.isEmpty(file.filepathandName)){//保存上传文件的完全文件名
							TopicAttachmentBean bean=new TopicAttachmentBean();
							bean.title="";
							bean.localurl=file.filepathandName;
							bean.filesize=file.size;
							bean.exfiletype=Util.getFiletypeByUrl(bean.localurl);
							bean.addtime = new Date().getTime();//当前时间，毫秒
							list.add(list.size()-1,bean);
							// The bean is also recorded in the article's adjunctMap under its
							// local path.
							article.adjunctMap.put(bean.localurl,bean);
							System.out.println(" selct  path:"+bean.localurl);
					}else
						System.out.println(" selct  path: is null");
				}
				resListView.setAdapter(resAdapter);
			}else if(requestCode==EDITE_RES){//编辑资源
				System.out.println("res选择返回..........");
				// id is the row index; a missing extra gives -1, and any index outside the list is
				// ignored.
				int id=data.getIntExtra("id", -1);
				String url=data.getStringExtra("url");
				long size=data.getLongExtra("size", 0);
				System.out.println("res选择返回..........id:"+id+"----"+url);
				if(id>=0&&id<list.size()){
				    TopicAttachmentBean bean=list.get(id);

		    	    // The old path is replaced at the same position so the selection order is
		    	    // kept, and only the first match changes. If no entry matches, the list stays
		    	    // as it was, but the map below is still updated.
		    	    for(int i=0;i<CAPP.uploadfileList.size();i++){
		    		    String path=CAPP.uploadfileList.get(i);
		    		    if(path.equals(bean.localurl)){//如果存在
		    			    CAPP.uploadfileList.remove(i);
		    			    CAPP.uploadfileList.add(i,url);
		    			    break;
		    		    }
		    	    }
		    	    //更新个内容
		    	    CFileM file=new CFileM();
		    	    file.filepathandName=url;
		    	    file.size=size;
		    	    // The map entry moves from the old path to the new one, with a fresh CFileM
		    	    // holding the new path and size.
		    	    CAPP.uploadfileMap.remove(bean.localurl);
		    	    CAPP.uploadfileMap.put(url,file);
		    	    System.out.println("保存路径..............");
					// The row's bean is updated in place, so the list needs only a rebind.
					bean.localurl=url;
					bean.filesize=size;
					bean.exfiletype=Util.getFiletypeByUrl(bean.localurl);
					bean.addtime = new Date().getTime();//当前时间，毫秒
					resListView.setAdapter(resAdapter);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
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
	 * With this class's saveCheck always true, the article always goes to doSave.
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

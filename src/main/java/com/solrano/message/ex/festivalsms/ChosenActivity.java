/*
 * Shows festival greetings in two levels inside one ListView: categories first, then the notes of
 * a tapped category. mCid records the level, with 0 meaning the category list, and the back button
 * reads it either to swap the category adapter back in or to close the screen. Category and note
 * data come from the local DBCategory and DBNote caches. When the category cache is empty,
 * ChosenAdo downloads everything on a worker thread before the list is built.
 */
package com.solrano.message.ex.festivalsms;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.frame.service.ChosenAdo;
import com.solrano.message.lexunframemessageback.bean.CategoryBean;
import com.solrano.message.lexunframemessageback.bean.NoteBean;
import com.solrano.message.lexunframemessageback.cache.DBCategory;
import com.solrano.message.lexunframemessageback.cache.DBNote;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.sjgsparts.R;

import java.util.List;

public class ChosenActivity extends MessageBaseActivity 
{
	private int mCid = 0;
	private String mCname = "";
	private ListView mList;
	private CategoryAdapter mCategoryAdapter = null;
	private NoteAdapter mNoteAdapter = null;
	private BaseAdapter mAdapter;
	private View mImgView;
	private TextView mTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_acticity_recommend);
		
		mList = (ListView)findViewById(R.id.recommend_list_id);
		mTitle = (TextView)findViewById(R.id.recommend_head_title_text);
		mImgView = findViewById(R.id.recommend_head_btn_back);
		mImgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swapping back relies on mCategoryAdapter having been built by showCategory, and
				// the title is reset because showNote replaced it with the category name.
				if(mCid>0){
				mCid = 0;
				mTitle.setText(R.string.recommend_title_text);
				mList.setAdapter(mCategoryAdapter);
				}else{
					finish();
				}
			}
		});
		if(mCid==0)
			showCategory();
		
	}

	/**
	 * Called by CategoryAdapter when a row is tapped, this stores the category first so that
	 * showNote can read mCid and mCname.
	 */
	public void showNote(int cid , String cname)
	{
		mCid = cid;
		mCname = cname;
		showNote();
	}
	
	private void showCategory()
	{
		DBCategory db = new DBCategory(this);
		List<CategoryBean> bs = db.getList();
		if (bs == null || bs.isEmpty())
		{
			// 本地还没有节日短信时先从服务器取回，再显示分类
			new Thread(new Runnable() {
				@Override
				public void run() {
					// This does blocking network and database work, so it stays off the UI thread
					// and only the list update is posted back.
					ChosenAdo.initChosenData(ChosenActivity.this);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							List<CategoryBean> fetched = new DBCategory(ChosenActivity.this).getList();
							// showCategory is re-entered only when rows now exist, which keeps a
							// failed download from looping; with nothing fetched, the list stays
							// empty.
							if (fetched != null && !fetched.isEmpty()) {
								showCategory();
							}
						}
					});
				}
			}).start();
			return;
		}
			
		if (bs == null)
		{
			return;
		}
			
		mCategoryAdapter = new CategoryAdapter(this,bs);
		mNoteAdapter = new NoteAdapter(this);
		mAdapter = mCategoryAdapter;
		mList.setAdapter(mAdapter);
	}
	
	private void showNote()
	{
		TextView tv = (TextView)findViewById(R.id.recommend_head_title_text);
		tv.setText(mCname);
		
		DBNote db = new DBNote(this);
		// Notes are read from the local cache only, so a category with no stored notes leaves the
		// previous adapter in place.
		List<NoteBean> list = db.getList(mCid);
		if (list == null)
		{
			return;
		}
			
		if (list == null)
		{
			return;
		}
		
		mNoteAdapter = new NoteAdapter(this);
		mNoteAdapter.add(list);
		
		mAdapter = mNoteAdapter;
		mList.setAdapter(mNoteAdapter);
	}
}

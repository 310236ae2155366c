/*
 * Lets the user pick a target and returns it to the caller as an activity result. The int extra
 * "type" chooses the mode: 1 shows the serialized "ztlist" entries and returns "ztid" and
 * "ztname"; any other value shows "qtlist" entries and returns "qtid". Either tap sets RESULT_OK
 * and finishes.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.QtClassBean;
import com.solrano.lexunbbs.bean.ZtBean;
import com.solrano.lexunbbs.jsonbean.QtClassJsonBean;
import com.solrano.lexunbbs.jsonbean.ZtJsonBean;
import com.solrano.sqlt.adapter.TuiruZongtanListAdapter;

import java.util.List;

/**
 * 帖子入专和推入总坛
 */
public class RuZuanAndZongTanAct extends BaseActivity {

	private TuiruZongtanListAdapter adapter;
	private ListView listview;
	private List<ZtBean> ztlist;
	private List<QtClassBean> qtlist;
	private TuiruZongtanListAdapter.TuiruZongtanListener listener;
	private TuiruZongtanListAdapter.TopicRuZhuanListener ruzlistener;
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backkeyExit = false;
		this.setContentView(R.layout.luntan_set_bwgl_trzt_dialog_page);
		// initView reads the intent through initparam, initEvent builds both listeners, and
		// initData then picks the adapter and listener by type, so this order is required.
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		listener = new TuiruZongtanListAdapter.TuiruZongtanListener() {
			
			@Override
			public void onclick(QtClassBean result) {
				Intent intent = new Intent();
				intent.putExtra("qtid", result.qtcid);
				// The caller receives the chosen class id under "qtid" in the result intent.
				RuZuanAndZongTanAct.this.setResult(RESULT_OK, intent);
				RuZuanAndZongTanAct.this.finish();
				System.out.println("总坛");
			}
		};
		ruzlistener = new TuiruZongtanListAdapter.TopicRuZhuanListener(){
			@Override
			public void onclick(ZtBean result) {
				Intent intent = new Intent();
				intent.putExtra("ztid", result.ztid);
				intent.putExtra("ztname", result.ztname);
				RuZuanAndZongTanAct.this.setResult(RESULT_OK, intent);
				RuZuanAndZongTanAct.this.finish();
				System.out.println("入专");
			}
		};
	}

	@Override
	protected void initData() {
		super.initData();
		// Only 1 selects the topic list; 0, the default when the extra is missing, and every other
		// value take the class-list branch.
		if (type == 1) {
			headtitle.setText("帖子入专");
			adapter = new TuiruZongtanListAdapter(act, ztlist,1);
			adapter.setRZlistener(ruzlistener);
		} else {
			headtitle.setText("推入总坛");
			adapter = new TuiruZongtanListAdapter(act, qtlist);
			adapter.setlistener(listener);
		}
		listview.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		super.initView();
		initparam();
		listview = (ListView) findViewById(R.id.luntan_set_bwgl_trzt_tcjy_list_id);
		listview.setDivider(null);
	}

	private void initparam() {
		Intent intent = this.getIntent();
		// type must be read before initData runs, because it decides which list is loaded here and
		// which adapter is built later.
		type = intent.getIntExtra("type", 0);
		if(type == 1){
			ZtJsonBean json = (ZtJsonBean) intent.getSerializableExtra("ztlist");
			System.out.println(json!=null?false:true);
			ztlist = json.list;
		}else{
			QtClassJsonBean json = (QtClassJsonBean) intent.getSerializableExtra("qtlist");
			System.out.println(json!=null?false:true);
			qtlist = json.list;
		}
	}
}

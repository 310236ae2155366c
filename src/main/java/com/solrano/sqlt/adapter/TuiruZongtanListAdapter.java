/*
 * Binds one of two lists to single-text rows and forwards row clicks to a callback supplied by the
 * caller. The constructor used fixes the mode: the two-argument form backs the adapter with
 * QtClassBean items, while the three-argument form stores ZtBean items plus a type, and type 1
 * selects them. getCount, getItem and getView all branch on that same type, so the list for the
 * active mode must be non-null. Listeners are set through setlistener or setRZlistener and are
 * read only when a row is clicked.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.QtClassBean;
import com.solrano.lexunbbs.bean.ZtBean;
import com.solrano.sqlt.R;

import java.util.List;

public class TuiruZongtanListAdapter extends BaseAdapter{
	public interface TuiruZongtanListener{
		void onclick(QtClassBean qtclass);
	}
	public interface TopicRuZhuanListener{
		void onclick(ZtBean qtclass);
	}
	private LayoutInflater inflater;
	private Activity act;
	private List<QtClassBean> list;
	private List<ZtBean> ztlist;
	private TuiruZongtanListener listener;
	
	private TopicRuZhuanListener ruzlistener;
	/**
	 * Mode switch: 1 reads ztlist and reports clicks to ruzlistener, and any other value reads
	 * list and reports to listener. The two-argument constructor leaves it at 0.
	 */
	private int type=0;
	public TuiruZongtanListAdapter(Activity _act,List<QtClassBean> list){
		act=_act;
		this.list=list;
		inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public TuiruZongtanListAdapter(Activity _act,List<ZtBean> zt,int type){
		act=_act;
		this.ztlist=zt;
		this.type=type;
		inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setlistener(TuiruZongtanListener _listener){
		listener=_listener;
	}
	public void setRZlistener(TopicRuZhuanListener _listener){
		ruzlistener=_listener;
	}

	@Override
	public int getCount() {
		return (type==1? ztlist.size() : list.size());
	}
	@Override
	public Object getItem(int position) {
		return (type==1? ztlist.get(position) : list.get(position));
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text=null;
		// A new row caches its TextView as the view tag, so a recycled convertView is rebound
		// without another findViewById.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.luntan_set_bwgl_trzt_dialog_item, null);
			text=(TextView)convertView.findViewById(R.id.luntan_set_bwgl_trzt_tcjy_text_id);
			convertView.setTag(text);
		}else{
			text=(TextView) convertView.getTag();
		}
		if(type==1){
			final ZtBean bean=ztlist.get(position);
			text.setText(bean.ztname);
			// The click handler is replaced on every bind, so a recycled row reports the bean it
			// now shows rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ruzlistener!=null){
						System.out.println("点击事件");
						ruzlistener.onclick(bean);
					}
				}
			});
		}else{
			final QtClassBean bean=list.get(position);
			text.setText(bean.qtcname);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						System.out.println("点击事件");
						listener.onclick(bean);
					}
				}
			});	
		}
		return convertView;
	}

}

/*
 * Backs a list view with SignItemBean rows, each shown as a title and a message rendered from HTML
 * whose links respond to taps. Callers set the backing list with setList, may append with add,
 * then call update to redraw. Both add methods do nothing until a list has been set. Row views are
 * recycled through a Holder kept in each view's tag, so the two TextViews are looked up only once
 * per inflated row.
 */
package com.solrano.sqlt.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.sqlt.R;
import com.solrano.sqlt.bean.SignItemBean;

import java.util.List;

/**
 * 功能:签到页面的adapter
 *
 */
public class SignDetailAdapter extends BaseAdapter{
    private Context context;
    
	/**
	 * Held by reference, so add writes into the caller's own list object.
	 */
	private List<SignItemBean> list;
    private LayoutInflater mInflater;
    
    public SignDetailAdapter(Context _context){
    	this.context = _context;
    	this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * @msg 自定义列表项要显示的内容
     **/
    public void setList(List<SignItemBean> _list){
    	this.list = _list;
    }
    /**
     * 刷新列表
     **/
    public void update(){
    	super.notifyDataSetChanged();
    }
    /**
     * @msg 添加一条消息到对应列表项显示的数据中
     **/
    public void add(SignItemBean info){
    	// Without a prior setList the item is dropped silently rather than creating a list.
    	if(list!=null){
    		list.add(info);
    	}
    }
    /**
     * @msg 添加许多消息到对应列表项显示的数据中
     **/
	public void add(List<SignItemBean> _list) {
		// Null or empty input, or no backing list, returns with no change; otherwise each element
		// goes through add(SignItemBean) in order.
		if (_list == null || _list.size() <= 0 || list == null)
			return;
		for (SignItemBean info : _list) {
			add(info);
		}
	}
    
    @Override
	public int getCount() {
		// A null list reports zero rows, so the list view draws nothing before setList is called.
		return list==null?0:list.size();
	}

	@Override
	public SignItemBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
        // Inflate and look up the views only when no recycled row is offered; a recycled row gets
        // its Holder back from the tag.
        if (convertView == null) {
        	holder = new Holder();  
        	convertView = mInflater.inflate(R.layout.phone_ace_res_detail_item, null);
        	holder.itemtitle= (TextView) convertView.findViewById(R.id.ace_text_id_res_deatil_title);
        	holder.itemsg= (TextView) convertView.findViewById(R.id.ace_text_id_res_deatil_content);
            convertView.setTag(holder);
        } else {
            holder =(Holder)convertView.getTag();
        }
        
        SignItemBean info= getItem(position);
        // A null entry skips binding, so a recycled row keeps the text it last showed.
        if(info != null){
        	holder.itemtitle.setText(info.title);
        	holder.itemsg.setText(Html.fromHtml(info.outmsg));
        	// Without LinkMovementMethod the anchors produced by Html.fromHtml are drawn but do
        	// not react to taps.
        	holder.itemsg.setMovementMethod(LinkMovementMethod.getInstance()); 
        }
        return convertView;
	}	
	
	public class Holder{
		TextView itemtitle;
		TextView itemsg;
	}
}

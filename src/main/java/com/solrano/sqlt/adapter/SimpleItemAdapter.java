/*
 * Shows fixed lists in one of three modes chosen by the flag given to the constructor: FilterItem
 * rows hold FilterItemInfo with an icon and an optional count badge, CategoryItem rows hold
 * TopicClassBean numbered by position, and ZtItem rows hold ZtBean. getView inflates one of two
 * layouts by flag, then hands binding to filter_item, class_item or zit_item. Each of these stores
 * the bean in the row layout's tag and attaches a click listener that reads the bean back to start
 * an activity or open a web page. The forum id set through setForumid is read when a row is
 * tapped, while the message count is read when a row is bound.
 */
package com.solrano.sqlt.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicClassBean;
import com.solrano.lexunbbs.bean.ZtBean;
import com.solrano.sqlt.BanWuManageAct;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.FilterResAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.SearchAct;
import com.solrano.sqlt.TopicClassAct;
import com.solrano.sqlt.TopicZitAct;
import com.solrano.sqlt.bean.FilterItemInfo;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

/**
 * 简单的页面适配器，主要应用固定数据展示上面，非动态更新数据
 *
 */

public class SimpleItemAdapter extends BaseAdapter{
    private Context context;
    
	/**
	 * Untyped on purpose: elements must be the bean type matching flag (FilterItemInfo,
	 * TopicClassBean or ZtBean), or the cast in the binding method throws ClassCastException.
	 */
	private List<Object> list;
    private LayoutInflater mInflater;
    
    private String packageName;
    
    /**
     * Any value other than the three constants inflates the filter layout but binds nothing,
     * leaving rows blank.
     */
    private int flag;//判断是加载哪个item
    /**
     * Base addresses to which a numeric id is appended when a row opens a web page.
     */
    private final String webUrl = "http://f.forum.example/list.php?bid=";
    private final String circleUrl = "http://club.forum.example/new/circle.aspx?ci=";
    private final String ownerUrl = "http://f3.forum.example/bz.php?bid=";
    
    private int forumid;
    /**
     * Shown as a badge only on filter rows whose category equals 8, and only when greater than
     * zero.
     */
    private int msgcount;//加精他人发表数
    private Resources resources = null;
    
    public final static int FilterItem = 1;//帖子筛选
    public final static int ZtItem = 2;//专题分类
    public final static int CategoryItem = 3;//栏目列表
    
    public SimpleItemAdapter(Context _context,int _flag){
    	this.context = _context;
    	this.flag = _flag;
    	this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.packageName = context.getPackageName();
    	this.resources = context.getResources();
    }
    
    /**
     * @msg 自定义列表项要显示的内容
     **/
    public void setList(List _list){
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
    public void add(Object info){
    	if(list!=null){
    		list.add(info);
    	}
    }
    /**
     * @msg 添加许多消息到对应列表项显示的数据中
     **/
	public void add(List _list) {
		if (_list == null || _list.size() <= 0 || list == null)
			return;
		for (Object info : _list) {
			add(info);
		}
	}
	/**
	 * 为列表项目设置论坛id
	 **/
    public void setForumid(int _forumid){
    	this.forumid = _forumid;
    }
    
    public void setMsgCount(int msgcount){
    	this.msgcount = msgcount;
    }
    @Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
        if (convertView == null) {
        	holder = new Holder();  
        	// Topic and category rows share a layout that has a number label but no icon or badge.
        	// In that mode image and resBot stay null, and in filter mode positionTag stays null.
        	// Recycled rows come from the same adapter with the same flag, so the holder always
        	// matches the layout.
        	if(flag == ZtItem || flag == CategoryItem){
        		convertView = mInflater.inflate(R.layout.phone_ace_special_topic_item_b3, null);
        		holder.positionTag = (TextView)convertView.findViewById(R.id.community_text_classification_number_id);
        		holder.title = (TextView)convertView.findViewById(R.id.phone_ace_special_topic_text_id);
        		holder.layout = convertView.findViewById(R.id.phone_ace_layout_switch_id);
        	}else{
        		convertView = mInflater.inflate(R.layout.phone_ace_list_b2_item, null);
        		holder.title = (TextView) convertView.findViewById(R.id.phone_ace_switch_item_text_id);
        		holder.image = (ImageView) convertView.findViewById(R.id.phone_ace_switch_item_logo_id);
        		holder.layout = convertView.findViewById(R.id.phone_ace_layout_switch_id);
        		holder.resBot = (TextView)convertView.findViewById(R.id.phone_ace_my_send_topic_note_id);
        	}
            convertView.setTag(holder);
        } else {
            holder =(Holder)convertView.getTag();
        }
        
        if(flag == FilterItem){
        	filter_item(position,holder);
        }else if(flag == CategoryItem){
        	class_item(position,holder);
        }else if(flag == ZtItem){
        	zit_item(position,holder);
        }
        return convertView;
	}
	/**
	 * 帖子筛选
	 **/
	private void filter_item(int position,Holder holder) {
	    FilterItemInfo info= (FilterItemInfo)getItem(position);
        if(info != null){
        	int resid = info.resid;
            // Any Error or Exception from setting the icon is swallowed, so the row still gets its
            // title and listener.
            try{
	           holder.image.setImageResource(resid);
            }catch(Error | Exception ex){}
            holder.title.setText(info.title);
            // The bean travels in the tag and the listener reads it from the clicked view instead
            // of capturing position, so a recycled row acts on the bean it currently shows.
            holder.layout.setTag(info);
            
            // For example, with msgcount 5 and category 8 the badge reads " 5 "; for every other
            // row, or a count of 0, it is hidden, which also resets a recycled row that showed it.
            if(msgcount > 0 && holder.resBot != null && info.category == 8){
            	holder.resBot.setText(" "+msgcount+" ");
            	holder.resBot.setVisibility(View.VISIBLE);
            }else if(holder.resBot != null){
            	holder.resBot.setVisibility(View.GONE);
            }
            
            holder.layout.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					FilterItemInfo info = null;
					try{
						info = (FilterItemInfo)v.getTag();
					}catch(Exception ex){}
					if(info!=null){
						int category = info.category;
						Intent intent = new Intent();   
						// Cases 1 to 4 start activities with these extras; cases 5 and 6 open web
						// pages and case 7 builds a new Intent, so the extras go unused there.
						intent.putExtra("forumid", forumid);
						intent.putExtra("title", info.title);
						switch (category) {
						case 1:
							try {
								// Only this branch passes orders, together with isClassify 2, to
								// FilterResAct.
								intent.putExtra("orders", info.orders);//orders 主题类型值
								intent.setClass(context, FilterResAct.class);
								intent.putExtra("isClassify", 2);
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 2:
							try{
								intent.setClass(context, TopicClassAct.class);
								context.startActivity(intent);
							}catch(Exception e){
								e.printStackTrace();
							}
							break;
						case 3:
							try{
								intent.setClass(context, TopicZitAct.class);
								context.startActivity(intent);
							}catch(Exception e){
								e.printStackTrace();
							}
							break;
						case 4:
							try{
								intent.putExtra("type", 2);
								intent.setClass(context, SearchAct.class);
								context.startActivity(intent);
							}catch(Exception e){
								e.printStackTrace();
							}
							break;
						case 5:
							try{
								// Reads the global BaseApplication.currentForumId, not this
								// adapter's forumid. A value of 0 or less shows a message and
								// returns before any page opens.
								int forumid = BaseApplication.currentForumId;
								if(forumid <= 0){
									Msg.show(context, "很抱歉，暂时无法访问");
									return;
								}
								// For example, a current forum id of 35 opens webUrl with "35"
								// appended.
								String url = webUrl + forumid;
								SystemUtil.openWebSiteV2(context, url);
							}catch(Exception e){
								e.printStackTrace();
							}
							break;
						case 6:
							try{
								// Uses the global circle id with the same rule: 0 or less shows a
								// message and stops.
								int currentCircleid = BaseApplication.currentCircleid;
								if(currentCircleid <= 0){	
									Msg.show(context, "很抱歉，暂时无法访问");									
									return;
								}
								String url = circleUrl + currentCircleid;
								SystemUtil.openWebSiteV2(context, url);
							}catch(Exception e){
								e.printStackTrace();
							}
							break;
						case 7:
							try{
								int forumid = BaseApplication.currentForumId;
								if(forumid <= 0){	
									Msg.show(context, "很抱歉，暂时无法访问");									
									return;
								}
								// The forum id is only checked here; BanWuManageAct is started
								// with no extras.
								Intent intent2 = new Intent(context, BanWuManageAct.class);
								context.startActivity(intent2);
							}catch(Exception e){
								e.printStackTrace();
							}
							break;
						// Categories outside 1 to 7, including 8, do nothing on tap.
						default:
							break;
						}
					}
				}
			});
        }
	}

	/**
	 * 专题分类
	 **/
	private void class_item(final int position,Holder holder) {
		TopicClassBean info= (TopicClassBean)getItem(position);
        if(info != null){
        	holder.title.setText(info.classname);
        	// The label is position plus one, so the first row shows "1".
        	holder.positionTag.setText((position+1)+"");
        	holder.positionTag.setVisibility(View.VISIBLE);
        	holder.layout.setTag(info);
        	holder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TopicClassBean info = null;
					try{
						info = (TopicClassBean) v.getTag();
					}catch(Exception ex){}
					if(info!=null){
						try{
							Intent intent = new Intent(context, FilterResAct.class); 
							intent.putExtra("forumid", forumid);
							// The bean's classid is passed under the key parentid; isClassify 2
							// matches the other paths into FilterResAct.
							intent.putExtra("parentid", info.classid);//classid 表示二级title
							intent.putExtra("title", info.classname);
							intent.putExtra("isClassify", 2);//由专题列表进入详情
							context.startActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			});
        }
	}
	
	/**
	 * 专题
	 **/
	private void zit_item(int position,Holder holder) {
		ZtBean info= (ZtBean)getItem(position);
        if(info != null){
        	holder.title.setText(info.ztname);
        	holder.layout.setTag(info);
        	// The shared layout's number label is hidden here, since topic rows carry no ordinal.
        	holder.positionTag.setVisibility(View.GONE);
        	holder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ZtBean info = null;
					try{
						info = (ZtBean) v.getTag();
					}catch(Exception ex){}
					if(info!=null){
						try{
							Intent intent = new Intent(context, FilterResAct.class); 
							intent.putExtra("forumid", forumid);
							// Topic rows pass ztid where category rows pass parentid; forumid,
							// title and isClassify match.
							intent.putExtra("ztid", info.ztid);
							intent.putExtra("title", info.ztname);
							intent.putExtra("isClassify", 2);
							context.startActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			});
        }
	}
		
	private class Holder{
		TextView title;
		TextView positionTag;//分类序号
		ImageView image;
		View layout;
		TextView resBot;
	}
}

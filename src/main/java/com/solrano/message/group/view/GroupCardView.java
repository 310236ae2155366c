/*
 * Fills a group card screen from a GroupBean. init_view looks up the card's views in the
 * activity's current layout and attaches the given click listener to the group icon. updateGroup
 * then loads the icon, writes the name, id, notice and member count, and skips any view that was
 * not found. init_view must run after the activity's content view is set and before updateGroup,
 * or every view field stays null and nothing is shown.
 */
package com.solrano.message.group.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class GroupCardView {

	public ImageView     mGroupIcon        = null;
    public TextView      mGroupName        = null;
    public TextView      mGroupId          = null;
    public Button        mGroupNotice      = null;
    public TextView      mGroupNoticeLabel = null;
    public TextView      mUserCount        = null;
    public GridView      mUserGroup        = null;
    
    private Activity        mAct        = null;
    private View.OnClickListener mClickListen= null;
    private DisplayImageOptions options;
    
    /**
     * 构造函数
     * @param act 上下文环境
     */
    public GroupCardView(Activity act,View.OnClickListener ClickListn){
    	mAct = act;
    	mClickListen = ClickListn;
    	// The icon gets corners rounded by 4 pixels, shows the mass-text icon while loading or
    	// when the URI is empty, and is cached in memory and on disk.
    	options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.messager_icon90_masstext)
		.displayer(new RoundedBitmapDisplayer(4))
		.showStubImage(R.drawable.messager_icon90_masstext)
		.cacheInMemory().cacheOnDisc().build();
    }
    
    public void init_view(){
    	 // With no activity, no lookups happen and the view fields stay null.
    	 if(mAct != null){
    		 mGroupIcon = (ImageView) mAct.findViewById(R.id.groups_img_groups_head_id);
    		 if(mGroupIcon != null){
    			 mGroupIcon.setOnClickListener(mClickListen);
    		 }
    		 
    		 mGroupName = (TextView) mAct.findViewById(R.id.groups_item_groups_user_name_id);
    		 mGroupId = (TextView) mAct.findViewById(R.id.groups_item_groups_id_id);
    		 mGroupNotice = (Button) mAct.findViewById(R.id.groups_btn_groups_proclamation_content_id);
    		 mGroupNoticeLabel = (TextView) mAct.findViewById(R.id.groups_text_groups_proclamation_content_id);
    		 mUserCount= (TextView) mAct.findViewById(R.id.groups_user_label_count_id);
    		 mUserGroup = (GridView) mAct.findViewById(R.id.groups_groups_people_shown_id);
    	 }
    }
    
    public void updateGroup(GroupBean bean){
    	if(bean != null){
    		if(mGroupIcon != null){
    			ImageLoader.getInstance().displayImage(bean.groupicon,mGroupIcon,options);
    		}
    		if(mGroupName != null){
    			// Appending an empty string turns the value into a String; a null name would be
    			// shown as the text null.
    			mGroupName.setText(bean.groupname+"");
    		}
    		if(mGroupId != null){
    			mGroupId.setText(bean.groupid + "");
    		}
    		String notice;
    		// A null or empty notice is replaced by the empty-notice string resource, and the same
    		// text goes to both the button and the label.
    		if(bean.notice != null && !TextUtils.isEmpty(bean.notice)){
    			notice =  bean.notice;
    		}else{
    			notice = mAct.getString(R.string.groups_text_empty_notice_label);
    		}
    		if(mGroupNotice != null){
    			mGroupNotice.setText(notice+"");
    		}
    		if(mGroupNoticeLabel != null){
    			mGroupNoticeLabel.setText(notice+"");
    		}
    		if(mUserCount != null){
    			// The member count is put into the count label's format string resource.
    			mUserCount.setText(String.format(mAct.getString(R.string.groups_text_group_user_count_label), bean.usercount));
    		}
    	}
    }
}

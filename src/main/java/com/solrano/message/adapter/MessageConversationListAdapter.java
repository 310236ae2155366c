package com.solrano.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.message.entity.MessaageConversationBean;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.message.lexunframemessageback.cache.DBGroup;
import com.solrano.message.message.MessageConversationList;
import com.solrano.message.system.SystemControl;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.List;

//会话列表适配器
public class MessageConversationListAdapter extends MessageBaseAdapter
{
	private String SearchKey = null;
	private List<MessaageConversationBean> mSessionList = null;
	private int Max_Length = 15;
	private DisplayImageOptions options;/** 会话头像配置文件 */
	private DisplayImageOptions GroupOptions;/** 群会话头像配置文件 */
	private Mode mMode;
	public  MessageConversationList mMessageConversationList = null ;
	
	public enum Mode
	{
		Normal , //正常模式
		EditMode  //编辑模式
	}
	
	/**
	 * The list is held by reference. Rows start in Normal mode with round-cornered avatars, and
	 * the group placeholder differs from the personal one.
	 */
	public MessageConversationListAdapter(Context context,List<MessaageConversationBean> SessionList) 
	{
		super(context);
		mSessionList = SessionList;
		mMode = Mode.Normal;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.displayer(new RoundedBitmapDisplayer(4))
				.showStubImage(R.drawable.default_admin_1)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		
		GroupOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.messager_icon90_masstext)
		.displayer(new RoundedBitmapDisplayer(4))
		.showStubImage(R.drawable.messager_icon90_masstext)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		
	}
	
	public String getSearchKey()
	{
		return SearchKey;
	}
	
	public void setSearchKey(String mSearchKey)
	{
		SearchKey = mSearchKey ;
	}
	
	public Mode getmMode() 
	{
		return mMode;
	}

	public void setmMode(Mode mMode)
	{
		this.mMode = mMode;
	}
	
	@Override
	public int getCount()
	{
		if(mSessionList != null)
		{
			return mSessionList.size() ;
		}else
		{
			return super.getCount();
		}
	}

	@Override
	public Object getItem(int position)
	{
		if(mSessionList != null&&position<mSessionList.size ()&&position>=0)
		{
			return mSessionList.get(position) ;
		}else
		{
			return super.getItem(position);
		}
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the row position, so it changes when the list is reordered.
		return position ;
	}
	
	/**
	 * Each name, id and subject line is split over three TextViews: text before the match, the
	 * match, and text after. All three are rewritten on every bind so recycled rows lose earlier
	 * highlights.
	 */
	public void bindView (final ViewHold holder,final int position)
	{
		final MessaageConversationBean item = (MessaageConversationBean) getItem(position) ;
		if(item != null)
		{
			// The checkbox shows only in EditMode and mirrors the item's isCheck flag.
			if(mMode == Mode.EditMode)
			{
				holder.mCheckBox.setVisibility(View.VISIBLE);
				holder.mCheckBox.setChecked(item.isCheck);
				holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This flips the item's flag, refreshes the box, then tells the owning
						// list so it can update its selection state.
						if(item.isCheck)
						{
							item.isCheck = false;
						}else
						{
							item.isCheck = true;
						}
						
							holder.mCheckBox.setChecked(item.isCheck);
							if(mMessageConversationList != null)
							{
								mMessageConversationList.changeSessionState();
							}
					
					}
				});
			}else
			{
				holder.mCheckBox.setVisibility(View.GONE);
			}
			
			//设置会话对象的头像
			String groupName ="";
			// Group sessions take icon and name from the local group table. Without a row, the
			// group icon is shown and groupName stays empty.
			if (item.mSessionBean.isgroup ==1)
			{
				DBGroup dgu = new DBGroup(mContext);
				GroupBean groupItem = dgu.getOne(item.mSessionBean.objuserid);
				if (groupItem != null)
				{
					ImageLoader.getInstance().displayImage(groupItem.groupicon, holder.mPhoto,GroupOptions);
					groupName = groupItem.groupname; 
				}else
				{
					holder.mPhoto.setImageResource(R.drawable.messager_icon90_masstext);
				}
				
				holder.mPhoto.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mMode != Mode.EditMode)
						{
							if (mSessionList != null)
							{
								// The item is read again at click time by the captured position,
								// and only ids of 10000 or more open a card.
								MessaageConversationBean newItem = (MessaageConversationBean) getItem(position) ;
								if(newItem != null&&newItem.mSessionBean.objuserid>=10000)
								{
									SystemControl.gotoGroupCard (mContext,newItem.mSessionBean.objuserid);
								}
							}
						}
					}
				});
				
			}else
			{
				// Non-group avatars by id: a negative id, 9100, and other ids below 10000 get
				// fixed icons. Only ids of 10000 or more load userface and get a click listener.
				if(item.mSessionBean.objuserid<0)
				{
					holder.mPhoto.setImageResource(R.drawable.messager_icon90_masssend);
					
				}else if(item.mSessionBean.objuserid == 9100)
				{
					holder.mPhoto.setImageResource(R.drawable.messager_icon90_xitongtongzhi);
				}
				else if (item.mSessionBean.objuserid< 10000)
				{
					holder.mPhoto.setImageResource(R.drawable.messager_icon90_lexunkefu);
					
				}else
				{
					ImageLoader.getInstance().displayImage(item.mSessionBean.userface, holder.mPhoto,options);
					
					holder.mPhoto.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(mMode != Mode.EditMode)
							{
								if (mSessionList != null)
								{
									MessaageConversationBean newItem = (MessaageConversationBean) getItem(position) ;
									if(newItem != null&&newItem.mSessionBean.objuserid >=10000)
									{
										SystemControl.goToPersonPageMainApp(mContext, newItem.mSessionBean.objuserid, newItem.mSessionBean.objusernick,
												newItem.mSessionBean.userface);
									}
								}
							}
						}
					});
				}
			
			}

			//设置会话对象的昵称
			String NameContent = item.mSessionBean.objusernick;
			// A group name replaces the nickname only when it is non-empty.
			if(item.mSessionBean.isgroup == 1	&& !TextUtils.isEmpty(groupName))
			{
				NameContent = groupName;
			}
			if (SearchKey == null||SearchKey.length () ==0)
			{
				String content ;
				// Content longer than Max_Length (15) is cut. A 20-char message shows its first 15
				// chars.
				if(item.mSessionBean.content.length()>Max_Length)
				{
					content = item.mSessionBean.content.substring(0, Max_Length);
					
				}else 
				{
					content = item.mSessionBean.content;
				}
	
				// A missing or empty name falls back to the numeric id.
				if (NameContent != null&&NameContent.length() != 0) 
				{
					holder.mUserName.setText(NameContent);

				} else
				{
					holder.mUserName.setText(""+item.mSessionBean.objuserid);
				}
				holder.mUserName.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
				holder.mUserName_1.setText("");
				holder.mUserName_2.setText("");

				// The id 1234567890 is shown as blank.
				if(item.mSessionBean.objuserid != 1234567890)
				{
					holder.mUserId.setText(""+item.mSessionBean.objuserid);
				}else
				{
					holder.mUserId.setText("");
				}
				
				holder.mUserId.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
				holder.mUserId_1.setText("");
				holder.mUserId_2.setText("");
				
				holder.mSubject.setText(content);
				holder.mSubject.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_middle_chilk_white));
				holder.mSubject_1.setText("");
				holder.mSubject_2.setText("");
			}else
			{
				int len ;
				// The name match is split by position. With name "abcde": key "ab" gives
				// "ab","cde",""; key "de" gives "","abc","de"; key "cd" gives "ab","cd","e".
				if (NameContent != null&&NameContent.contains(SearchKey))
				{
					len = NameContent.length() ;
					if (NameContent.startsWith(SearchKey)) 
					{
						holder.mUserName.setText(SearchKey);
						holder.mUserName.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
						int deLen = SearchKey.length () ;
						if(deLen<NameContent.length())
						{
							//不是最后一个字符
							holder.mUserName_1.setText(NameContent.substring(deLen));
							holder.mUserName_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
						}else
						{
							holder.mUserName_1.setText("");
						}
						holder.mUserName_2.setText("");
						
					}else if(NameContent.endsWith(SearchKey))
					{
						holder.mUserName_2.setText(SearchKey);
						holder.mUserName_2.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
						
						holder.mUserName_1.setText(NameContent.substring(0,len-SearchKey.length ()));
						holder.mUserName_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
						holder.mUserName.setText("");
					}else 
					{
						// Not at the start, so pos is above 0 here and the first view gets the
						// prefix.
						int pos = NameContent.indexOf(SearchKey);
						if(pos != -1)
						{
							if(pos>0)
							{
								holder.mUserName.setText(NameContent.substring(0, pos));
								holder.mUserName.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
							}
						}
						
						holder.mUserName_1.setText(SearchKey);
						
						holder.mUserName_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
						
					    int destLen = pos+SearchKey.length ();
					    if(destLen<NameContent.length()){
					    	
					    	holder.mUserName_2.setText(NameContent.substring(destLen));
					    	holder.mUserName_2.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
					    }
					}
					
					
				}else
				{
					if (NameContent != null&&NameContent.length() != 0) 
					{
						holder.mUserName.setText(NameContent);

					} else
					{
						holder.mUserName.setText(""+item.mSessionBean.objuserid);
					}
					holder.mUserName.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
					holder.mUserName_1.setText("");
					holder.mUserName_2.setText("");
				}
				
				// The id is matched as decimal text. With id 12345 and key "23", the parts are
				// "1","23","45".
				String objcetUserId = ""+item.mSessionBean.objuserid;
				int len_user = objcetUserId.length();
				if(objcetUserId != null&& objcetUserId.length() > 0&&objcetUserId.contains(SearchKey))
				{
					if(objcetUserId.startsWith(SearchKey))
					{
						holder.mUserId.setText(SearchKey);
						holder.mUserId.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
						int deLen = SearchKey.length () ;
						if(deLen<len_user)
						{
							//不是最后一个字符
							holder.mUserId_1.setText(objcetUserId.substring(deLen));
							holder.mUserId_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
						}else
						{
							holder.mUserId_1.setText("");
						}
						holder.mUserId_2.setText("");
						
					}else if(objcetUserId.endsWith(SearchKey))
					{
						holder.mUserId_2.setText(SearchKey);
						holder.mUserId_2.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
						
						holder.mUserId_1.setText(objcetUserId.substring(0,len_user-SearchKey.length ()));
						holder.mUserId_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
						holder.mUserId.setText("");
					}else 
					{
						int pos = objcetUserId.indexOf(SearchKey);
						if(pos != -1)
						{
							if(pos>0)
							{
								holder.mUserId.setText(objcetUserId.substring(0, pos));
								holder.mUserId.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
							}
						}
						
						
						
						holder.mUserId_1.setText(SearchKey);
						
						holder.mUserId_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
						
					    int destLen = pos+SearchKey.length ();
					    if(destLen<objcetUserId.length()){
					    	
					    	holder.mUserId_2.setText(objcetUserId.substring(destLen));
					    	holder.mUserId_2.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
					    }
					}
					
				}else
				{
					
					if(item.mSessionBean.objuserid != 1234567890)
					{
						holder.mUserId.setText(""+item.mSessionBean.objuserid);
					}else
					{
						holder.mUserId.setText("");
					}
					
					
					holder.mUserId.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
					
					
					holder.mUserId_1.setText("");
					holder.mUserId_2.setText("");
					
				}

				// Search runs on the truncated content, so a match past char 15 is not
				// highlighted.
				String content ;
				if(item.mSessionBean.content.length()>Max_Length)
				{
					content = item.mSessionBean.content.substring(0, Max_Length);
					
				}else 
				{
					content = item.mSessionBean.content;
				}
				len = content.length() ;
				if(content != null&&content.contains(SearchKey))
				{
					if (content.startsWith(SearchKey)) 
					{
						
						holder.mSubject.setText(SearchKey);
						holder.mSubject.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
						int deLen = SearchKey.length () ;
						if(deLen<len)
						{
							//不是最后一个字符
							holder.mSubject_1.setText(content.substring(deLen));
							holder.mSubject_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_middle_chilk_white));
						}else
						{
							holder.mSubject_1.setText("");
						}
						holder.mSubject_2.setText("");
						
					}else if(content.endsWith(SearchKey))
					{
						holder.mSubject_2.setText(SearchKey);
						holder.mSubject_2.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
						
						holder.mSubject_1.setText(content.substring(0,len-SearchKey.length ()));
						holder.mSubject_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_middle_chilk_white));
						holder.mSubject.setText("");
					}else 
					{
						int pos = content.indexOf(SearchKey);
						if(pos != -1)
						{
							if(pos>0)
							{
								holder.mSubject.setText(content.substring(0, pos));
								holder.mSubject.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_middle_chilk_white));
							}
						}
						
						holder.mSubject_1.setText(SearchKey);
						
						holder.mSubject_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
						
					    int destLen = pos+SearchKey.length ();
					    if(destLen<content.length()){
					    	
					    	holder.mSubject_2.setText(content.substring(destLen));
					    	holder.mSubject_2.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_middle_chilk_white));
					    }
					}
				}else
				{
					holder.mSubject.setText(content);
					holder.mSubject.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_middle_chilk_white));
					holder.mSubject_1.setText("");
					holder.mSubject_2.setText("");
				}
			
			}
		
			
			
			
			//设置未读消息数量
			if(item.mSessionBean.msgcount>0)
			{
				holder.mUnreadNum.setVisibility(View.VISIBLE);
				holder.mUnreadNum.setText(""+item.mSessionBean.msgcount);
				
			}else
			{
				holder.mUnreadNum.setVisibility(View.GONE);
				
			}
			
			// Negative ids clear the id line after all search highlighting, so it never shows for
			// them.
			if(item.mSessionBean.objuserid<0)
			{
				holder.mUserId.setText("");
				holder.mUserId_1.setText("");
				holder.mUserId_2.setText("");
			}
			
			try
			{
				//设置会话更新日期
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd kk:mm");
				String dateString = formatter.format(item.mSessionBean.updatetime);
				holder.mDate.setText(dateString.toString());
			}catch (Exception e)
			{
			}
			//如果是系统会话,会话头部不显示内容
			if(item.mSessionBean.objuserid==9100)
			{
				holder.mSubject.setText("");
				holder.mSubject_1.setText("");
				holder.mSubject_2.setText("");
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new holder is filled on every call, and the view's tag is not used. Both branches do
		// the same lookups.
		ViewHold holder = new ViewHold () ;
		try
		{
			if(convertView == null)
			{
				convertView = mLayoutInflater.inflate(R.layout.solrano_pmsg_message_coversation_list_item, null);
			
				holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.message_check_view_id) ;//多选框的编号
				holder.mPhoto = (ImageView )convertView.findViewById(R.id.message_photo_id) ;//头像
				holder.mUnreadNum= (TextView)convertView.findViewById(R.id.message_unread_num_id) ;//未读消息
				holder.mUserName = (TextView)convertView.findViewById(R.id.message_user_name_id) ;
				holder.mUserName_1 = (TextView)convertView.findViewById(R.id.message_user_name_id_1) ;
				holder.mUserName_2 = (TextView)convertView.findViewById(R.id.message_user_name_id_2) ;
				
				holder.mUserId = (TextView)convertView.findViewById(R.id.message_user_id) ;
				holder.mUserId_1 = (TextView)convertView.findViewById(R.id.message_user_id_1) ;
				holder.mUserId_2 = (TextView)convertView.findViewById(R.id.message_user_id_2) ;
				
				
				holder.mSubject = (TextView)convertView.findViewById(R.id.message_subject_id) ;//主体
				holder.mSubject_1 = (TextView)convertView.findViewById(R.id.message_subject_id_1) ;//主体
				holder.mSubject_2 = (TextView)convertView.findViewById(R.id.message_subject_id_2) ;//主体
				
				holder.mDate= (TextView)convertView.findViewById(R.id.message_date_id) ;//日期
				
				holder.mPic = (ImageView)convertView.findViewById(R.id.message_coversation_pic_id) ;//图片
			}else
			{
				holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.message_check_view_id) ;//多选框的编号
				holder.mPhoto = (ImageView )convertView.findViewById(R.id.message_photo_id) ;//头像
				holder.mUnreadNum= (TextView)convertView.findViewById(R.id.message_unread_num_id) ;//未读消息
				holder.mUserName = (TextView)convertView.findViewById(R.id.message_user_name_id) ;
				holder.mUserName_1 = (TextView)convertView.findViewById(R.id.message_user_name_id_1) ;
				holder.mUserName_2 = (TextView)convertView.findViewById(R.id.message_user_name_id_2) ;
				
				holder.mUserId = (TextView)convertView.findViewById(R.id.message_user_id) ;
				holder.mUserId_1 = (TextView)convertView.findViewById(R.id.message_user_id_1) ;
				holder.mUserId_2 = (TextView)convertView.findViewById(R.id.message_user_id_2) ;
				
				holder.mSubject = (TextView)convertView.findViewById(R.id.message_subject_id) ;//主体
				holder.mSubject_1 = (TextView)convertView.findViewById(R.id.message_subject_id_1) ;//主体
				holder.mSubject_2 = (TextView)convertView.findViewById(R.id.message_subject_id_2) ;//主体
				
				holder.mDate= (TextView)convertView.findViewById(R.id.message_date_id) ;//日期
				
				holder.mPic = (ImageView)convertView.findViewById(R.id.message_coversation_pic_id) ;//图片

			}
			// Any exception while binding is printed and the row is returned as far as it got
			// bound.
			bindView(holder, position);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return  convertView;
	}
	
	public class ViewHold
	{
		private CheckBox mCheckBox ;
		private ImageView mPhoto ;//头像
		private TextView mUnreadNum ;//未读消息
		private TextView mUserName ;
		private TextView mUserName_1 ;
		private TextView mUserName_2 ;
		
		private TextView mUserId ;
		private TextView mUserId_1 ;
		private TextView mUserId_2 ;
		
		
		private TextView mSubject ;//主体
		private TextView mSubject_1 ;//主体
		private TextView mSubject_2 ;//主体
		
		private TextView mDate ;//日期
		
		private ImageView mPic ;//图片
	}
}

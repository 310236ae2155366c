/*
 * Static navigation helpers for the messaging module. Each method builds an explicit or
 * action-based Intent for a chat, group, chat-room, location or profile screen, fills extras under
 * the string keys the target screen reads, and starts it. Most methods silently do nothing when
 * given a null context. systemQuit either wipes the static login state held in UserBean,
 * LoginHelper and stored preferences, or stops the message service and ends the process.
 * gotoGroupCard reads the local group tables to choose a card screen, and goToPersonPageMainApp
 * first refreshes UserBean through initLogin before checking the login.
 */
package com.solrano.message.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solrano.common.user.UserBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.message.chatroom.ChatRoomCardAct;
import com.solrano.message.chatroom.ChatRoomChatDetailAct;
import com.solrano.message.chatroom.ChatRoomMemListAct;
import com.solrano.message.friend.activity.FriendSendMsgActivity;
import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.group.CreateGroupChatAct;
import com.solrano.message.group.GroupCardHostAct;
import com.solrano.message.group.GroupCardNormalAct;
import com.solrano.message.group.GroupDetailListAct;
import com.solrano.message.group.GroupMemberDetailAct;
import com.solrano.message.group.GroupMessageSetAct;
import com.solrano.message.group.GroupNoticeCenter;
import com.solrano.message.group.GroupPermissionSetAct;
import com.solrano.message.group.GroupSearchAct;
import com.solrano.message.group.InviteGroupAct;
import com.solrano.message.group.ManageGroupAct;
import com.solrano.message.group.ModifyGroupMessageAct;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.message.lexunframemessageback.bean.GroupUserBean;
import com.solrano.message.lexunframemessageback.cache.DBGroup;
import com.solrano.message.lexunframemessageback.cache.DBGroupUser;
import com.solrano.message.lexunframeservice.control.MsgConstants;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.message.LocationOverlayDemo;
import com.solrano.message.message.MessageConversationList;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.message.message.MessageGroupChatAct;
import com.solrano.message.message.MessageGroupChatStatusAct;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

public class SystemControl {
	/**
	 * Request code used by gotoLocation when type is 0, so the location screen's result reaches
	 * the caller's onActivityResult under this value.
	 */
	public static final int UPLOAD_LOCATION=0x07;
	/**
	 * Request code under which the friend picker started by pickFriends returns its result.
	 */
	public static final int PickFriend = 88;
	/**
	 * Note the key mapping: receiveId goes under "send_id", and the caller's own id goes under
	 * "user_id". NEW_TASK lets a non-Activity context start the screen, and CLEAR_TOP removes
	 * anything stacked above an existing instance in that task.
	 */
	public static void gotoMessageDetail(Context context, int userId, String sendNick, String sendImg, int receiveId, String receiveNick, String receiveImg,int isGroupChat){

		Intent newInt = new Intent(context, MessageDetailActivity.class);
		newInt.putExtra("new_message", false);
		newInt.putExtra("user_id", userId);
		newInt.putExtra("SendName", sendNick);
		newInt.putExtra("userFace", sendImg);
		newInt.putExtra("send_id", receiveId);
		newInt.putExtra("receiveName", receiveNick);
		newInt.putExtra("receiveFace", receiveImg);
		newInt.putExtra("isGroupChat", isGroupChat);
		LoginHelper loginHelper = new LoginHelper(context);
		// The session token is added only for a logged-in user, so the detail screen must cope
		// with a missing "SendLxt" extra.
		if(loginHelper!=null && loginHelper.isLogin()){
			newInt.putExtra("SendLxt", loginHelper.getUserLxt());
		}
		newInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(newInt);
	}

	
	/**
	 * With goLoginInterface true, nothing changes until the user confirms the dialog. With it
	 * false, the app stops the message service and exits at once. The null check on act covers
	 * only the exit branch.
	 */
	public static void systemQuit(final Activity act,boolean goLoginInterface){
		if(goLoginInterface){
			 View.OnClickListener posListen = new View.OnClickListener(){


				@Override
				public void onClick(View v) {
					// The Activity is finished first, then the session is reset. The login
					// screen is opened only while the conversation list instance exists.
					act.finish();
			        {
			        	// The in-memory static copy is cleared here so that code reading UserBean
			        	// in this process sees a logged-out user immediately.
			        	UserBean.userid = 0;
			        	UserBean.nick = "";
			        	UserBean.lxt = "";
			        	UserBean.userface = "";
			        	
			        	// The persisted values are overwritten as well, so the next launch also
			        	// starts logged out. The user id is stored as the string "0", not removed.
			        	UPreference.putString(act, "lxt", "");
			        	UPreference.putString(act, "userid", "0");
			        	UPreference.putString(act, "nick", "");
			        	UPreference.putString(act, "userface", "");
			        	UPreference.putInt(act, "isKeepAccount", 0);			        	
			        	// Unbinding the service callback stops message events from reaching this
			        	// ended session.
			        	MsgServiceControl.getInstance(act.getApplicationContext()).unBindCallBack();
						LoginHelper.mCurrentLoginId = 0;
						LoginHelper.mCurrentLoginLxt = "";
						LoginHelper.mCurrentLoginNick = "";
						LoginHelper.mCurrentLoginUserFace = "";
						if(MessageConversationList.mMessageConversationList != null){
							MessageConversationList.mMessageConversationList.gotoLoginAct();
						}
			        }
			        
				}
			};
			
			// posListen runs only on the positive button. The negative listener is null, and the
			// last argument is passed as null.
			SystemUtil.ShowSystemDialog(act,posListen, null,
					act.getString(R.string.message_delete_yes_label),
					act.getString(R.string.message_delete_no_label),
		  			act.getString(R.string.message_quit_system_tips),
		  			null);
		}else{
			if(act!=null){
				SystemUtil.stopMessageService(act);
				act.finish();
				// Calling System.exit right after finish ends the whole process, so other open
				// Activities and any pending work are dropped without their normal callbacks.
				System.exit(0);
			}	        	
		}

	}
	
	/**
	 * The chosen friends come back to this Activity's onActivityResult with request code
	 * PickFriend (88).
	 */
	public static void pickFriends(Activity act){
		Intent newInt = new Intent(act, FriendSendMsgActivity.class);
		act.startActivityForResult(newInt,
				SystemControl.PickFriend);
	}

	/**
	 * The context is cast to Activity, so it must be one, or the cast throws ClassCastException.
	 * Coordinates and area name are passed as given.
	 */
	public static void gotoLocation(Context context,final int type,int mLatitude,int mLongitude,String areaName){
		  Intent intent = new Intent(context, LocationOverlayDemo.class);
		  intent.putExtra("type", type);
		  intent.putExtra("latitude", mLatitude);
		  intent.putExtra("longitude", mLongitude);
		  intent.putExtra("areaname", areaName);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          Activity act=(Activity)context;
          // Type 0 waits for a result under UPLOAD_LOCATION, while any other type opens the map
          // without expecting one.
          if(type == 0){
              act.startActivityForResult(intent, UPLOAD_LOCATION);
          }else{
        	  act.startActivity(intent);
          }

	}

	public static void lookGroupChatMemAct(Context act,int userID,int groupID){
		if(act!=null){
			Intent newInt = new Intent(act,MessageGroupChatAct.class);
			newInt.putExtra("CurrentUserIDKey", userID);
			newInt.putExtra("GroupChatID", groupID);
			act.startActivity(newInt);
		}
	}
	
	public static void lookGroupChatStatus(Context act,int msgRid){
		if(act!=null){
			Intent newInt = new Intent(act,MessageGroupChatStatusAct.class);
			newInt.putExtra("MESSAGERID", msgRid);
			act.startActivity(newInt);
		}
	}
	
	/**
	 * EditType selects the action string that ModifyGroupMessageAct receives: 0 is announcement, 1
	 * is apply to join, 2 is invite to join, 3 is group name. For example, EditType 3 with GroupId
	 * 12 starts the screen with the modifyGroupName action. Any other value returns without
	 * starting anything.
	 */
	public static void GroupEdit(Context act,int GroupId,int userId,int EditType){
		if(act!=null){
			Intent newInt = new Intent(act,ModifyGroupMessageAct.class);
			newInt.putExtra("GROUPID",GroupId);
			newInt.putExtra("USERID",userId);
			switch(EditType){
				case 0:
					newInt.setAction("com.solrano.group.modify.announcement.action");
					break;
				case 1:
					newInt.setAction("com.solrano.group.applyjoingroup.action");
					break;
				case 2:
					newInt.setAction("com.solrano.group.invitejoingroup.action");
					break;
				case 3:
					newInt.setAction("com.solrano.group.modifyGroupName.action");
					break;
				default:
					return;
			}
			act.startActivity(newInt);
		}
	}
	
	public static void modifyGroupPermission(Context act, int GroupId){
		if(act!=null){
			Intent newInt = new Intent(act,GroupPermissionSetAct.class);
			newInt.putExtra("GROUPID",GroupId);
			act.startActivity(newInt);
		}
	}
	
	public static void modifyGroupMessageTipSet(Context act,int GroupId){
		if(act!=null){
			Intent newInt = new Intent(act,GroupMessageSetAct.class);
			newInt.putExtra("GROUPID",GroupId);
			act.startActivity(newInt);
		}
	}
	
	public static void lookGroupMemDetail(Context act,int GroupId){
		if(act != null){
			Intent newInt = new Intent(act,GroupMemberDetailAct.class);
			newInt.putExtra("GROUPID",GroupId);
			act.startActivity(newInt);
		}
	}
	
	public static void gotoGroupNoticeCenter(Context act,int GroupId){
		if(act != null){
			Intent newInt = new Intent(act,GroupNoticeCenter.class);
			newInt.putExtra("GROUPID",GroupId);
			act.startActivity(newInt);
		}
	}
	
	public static void gotoGroupSearch(Context act){
		if(act != null){
			Intent newInt = new Intent(act,GroupSearchAct.class);
			act.startActivity(newInt);
		}
	}
	
	/**
	 * This opens the same screen as gotoGroupCreateAct, told apart only by activityType 2 here
	 * versus 1 there.
	 */
	public static void gotoGroupChatAct(Context context){	
		if(context!=null){
			Intent newMessageInt = new Intent(context,CreateGroupChatAct.class);
			newMessageInt.putExtra("activityType", 2);
			context.startActivity(newMessageInt);
		}
	}
		
	public static void gotoGroupCreateAct(Context context){	
		if(context!=null){
			Intent newMessageInt = new Intent(context,CreateGroupChatAct.class);
			newMessageInt.putExtra("activityType", 1);
			context.startActivity(newMessageInt);
		}
	}
	
	public static void gotoGroupManageAct(Context context,int groupid){
		// Group ids of 0 or below are ignored, so the manage screen is never opened without a real
		// group.
		if(context != null && groupid>0){
			Intent newMessageInt = new Intent(context,ManageGroupAct.class);
			newMessageInt.putExtra("GROUPID",groupid);
			context.startActivity(newMessageInt);
		}
	}
	
	public static void gotoGroupListAct(Context context){
		if(context != null){
			Intent newMessageInt = new Intent(context,GroupDetailListAct.class);
			context.startActivity(newMessageInt);
		}
	}
	
	/**
	 * The card is chosen from local data. If the user has a member row and the group's owner id
	 * equals UserBean.userid, the host card opens. If they are a member but not the owner, the
	 * normal card opens with ActionType 1. Otherwise the normal card opens with ActionType 2. For
	 * example, with userid 500 and owner 500 the host card opens. Both lookups run on the calling
	 * thread.
	 */
	public static void gotoGroupCard(Context context,int groupId){
		if(context != null){
			DBGroupUser DBGUser = new DBGroupUser(context);
			DBGroup DBG = new DBGroup(context);
			GroupBean gBean = DBG.getOne(groupId);
			// This relies on the static UserBean.userid being set already; while it is still 0,
			// the member lookup uses id 0.
			GroupUserBean gUserbean = DBGUser.getMyGroupUserBean(groupId, UserBean.userid);
			
			if(gUserbean != null){
				if(gBean !=null && gBean.userid == UserBean.userid){
					Intent newMessageInt = new Intent(context,GroupCardHostAct.class);
					newMessageInt.putExtra("GROUPID",groupId);
					context.startActivity(newMessageInt);
				}else{
					Intent newMessageInt = new Intent(context,GroupCardNormalAct.class);
					newMessageInt.putExtra("ActionType", 1);
					newMessageInt.putExtra("GROUPID",groupId);
					context.startActivity(newMessageInt);
				}	
			}else{
				Intent newMessageInt = new Intent(context,GroupCardNormalAct.class);
				newMessageInt.putExtra("ActionType", 2);
				newMessageInt.putExtra("GROUPID",groupId);
				context.startActivity(newMessageInt);	
			}
			
		}
	}
	
	public static void gotoInviteGroupMemAct(Context context,int groupid){
		if(context != null){
			Intent newMessageInt = new Intent(context,InviteGroupAct.class);
			// Unlike the other group screens, this one receives the id under the lower-case key
			// "groupid".
			newMessageInt.putExtra("groupid",groupid);
			context.startActivity(newMessageInt);
		}
	}
	public static void gotoChatRoom(Context context,int roomId,int userId){
		if(context != null){
			Intent newMessageInt = new Intent(context,ChatRoomChatDetailAct.class);
			newMessageInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The extra keys come from constants on the target class, so the sender and receiver
			// stay in step.
			newMessageInt.putExtra(ChatRoomChatDetailAct.RoomKey,roomId);
			newMessageInt.putExtra(ChatRoomChatDetailAct.ChatUser,userId);
			context.startActivity(newMessageInt);
		}
	}
	
	public static void gotoChatRoomCard(Context context,int roomId,int userId,String userNick,String userFace){
		if(context != null){
			Intent newMessageInt = new Intent(context,ChatRoomCardAct.class);
			newMessageInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newMessageInt.putExtra("RoomID",roomId);
			newMessageInt.putExtra("RoomUserID",userId);
			newMessageInt.putExtra("UserFace",userFace);
			newMessageInt.putExtra("UserNick",userNick);
			context.startActivity(newMessageInt);
		}
	}

	public static void gotoChatRoomOnLineList(Context context,int roomId){
		if(context != null){
			Intent newMessageInt = new Intent(context,ChatRoomMemListAct.class);
			newMessageInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newMessageInt.putExtra(ChatRoomMemListAct.RoomKey,roomId);
			context.startActivity(newMessageInt);
		}
	}
	
	
	public final String Businesscard = "com.android.solrano.gotobusinesscard";
	
	/**
	 * This packs the three fields into the friendlib UserBean, a different class from the common
	 * UserBean imported above, and delegates to the overload.
	 */
	public static void goToPersonPageMainApp(Context context,int friuserid, String frinick,String img){
		com.solrano.message.friendlib.bean.UserBean ub=new com.solrano.message.friendlib.bean.UserBean();
		ub.frinick=frinick;
		ub.img=img;
		ub.friuserid=friuserid;
		goToPersonPageMainApp(context, ub);
	}
	
	/**
	 * The caller must be logged in according to isLogin(1), checked after initLogin has refreshed
	 * UserBean. For a FriendBean, the memo nick replaces frinick. The action string is the shared
	 * prefix plus this app's package name. Any exception, including no matching Activity, is
	 * printed and swallowed, so the call then opens nothing.
	 */
	public static void goToPersonPageMainApp(Context context,com.solrano.message.friendlib.bean.UserBean currentUserBean) {
	
		try{
			if(context != null
					&& currentUserBean != null && initLogin(context).isLogin(1)) {
				String nick = currentUserBean.frinick;
				if( currentUserBean instanceof FriendBean){
					FriendBean fb = (FriendBean)currentUserBean;
					nick = fb.memonick;
				}
				Intent intent = new Intent(MsgConstants.Act_Actions_Head.PERSON_ACT_PAGE + context.getPackageName());
				intent.putExtra("userid", currentUserBean.friuserid);
				intent.putExtra("nick", nick);
				intent.putExtra("avatar", currentUserBean.img);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
    
    /**
     * This returns null only for a null context. Otherwise it returns a new LoginHelper, after
     * copying its login fields into the static UserBean when a user is logged in. A getter failure
     * is printed, and the helper is still returned with UserBean possibly only partly updated.
     */
    private static LoginHelper initLogin(Context context){
        LoginHelper lh = null;
        if(context != null){
            lh = new LoginHelper(context);
            try{
                if(lh.isLogin()){
                    UserBean.userid = lh.getUserid();
                    UserBean.lxt = lh.getUserLxt();
                    UserBean.nick = lh.getNick();
                    UserBean.userface = lh.getUserFace();
                	// The small avatar is given the same face value as the full one.
                	UserBean.userfacesmall = lh.getUserFace();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return lh;
    }


	//位置等常用
	public double mLatitude=0;//纬度
	public double mLongitude=0;//经度
	
}

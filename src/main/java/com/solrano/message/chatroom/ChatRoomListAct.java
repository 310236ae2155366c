/*
 * Shows the list of chat rooms and opens a room when a row is tapped. init_data fills mListData
 * from the local DBChatroom cache and binds it to the adapter, so rooms appear at once. Each
 * onResume then runs MainTask, which asks the server through ChatroomAdo when a network is
 * available and falls back to the cache otherwise. MainTask replaces the contents of that same
 * list before notifying the adapter. A connectivity receiver, registered in init_data and
 * unregistered in onDestroy, shows or hides the network-error banner.
 */
package com.solrano.message.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.common.user.UserBean;
import com.solrano.message.chatroom.adapter.ChatRoomListAdapter;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.lexunframemessageback.ChatroomAdo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomJsonBean;
import com.solrano.message.lexunframemessageback.cache.DBChatroom;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.message.view.MessageInitControl;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListAct extends MessageBaseActivity {

    private Context mContext = null;
    private MessageInitControl mMessageAccountControl = null;
    private TextView mTitle = null;
    private View mCreateNewMessage = null;
    private View mNetWorkError = null;
    private View mEmptyView = null;
    private ListView mList = null;
    /**
     * The adapter is built over this exact instance, and MainTask clears and refills it in place,
     * so it must not be reassigned after init_data or the adapter would keep showing the old list.
     */
    private List<ChatroomBean> mListData = null;
    private ChatRoomListAdapter mChatRoomListAdapter = null;
    /**
     * Registered in init_data and unregistered in onDestroy; the two calls must stay paired.
     */
    private NetWorkChangeReceiver mNetWorkChangeReceiver = new NetWorkChangeReceiver();

    /**
     * While true, enterChatRoom does nothing; EnterTask resets it to false when it finishes or is
     * cancelled.
     */
    public boolean isEnterChatRoom = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.setContentView(R.layout.solrano_pmsg_chat_room_list_main);
        this.init_ui();
        // init_ui must run first because init_data calls mList.setAdapter, and mList is only
        // looked up in init_ui.
        this.init_data();
    }

    public void init_ui() {
        mMessageAccountControl = new MessageInitControl();
        mMessageAccountControl.onCreate(this);

        mTitle = (TextView) findViewById(R.id.message_title_id);
        mCreateNewMessage = findViewById(R.id.message_create_message_id);

        // The shared layout has a create-message button, which this screen hides.
        if (mCreateNewMessage != null) {
            mCreateNewMessage.setVisibility(View.GONE);
        }
        
        mNetWorkError = findViewById(R.id.friend_no_wlan_layout);
        
        if ( mNetWorkError != null ) {
            mNetWorkError.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        ChatRoomListAct.this.startActivity(wifiSettingsIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        
        // Sets the banner from the connectivity at startup; after that, only NetWorkChangeReceiver
        // changes it.
        if ( SystemUtil.isNetworkAvilable(mContext) ) {
            mNetWorkError.setVisibility( View.GONE) ;
        } else {
            mNetWorkError.setVisibility( View.VISIBLE) ;
        }
        
        mEmptyView = findViewById(R.id.message_empty_view_id);

        mList = (ListView) findViewById(R.id.message_listView_id);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The adapter is created in init_data, so a tap before that point is ignored.
                if ( mChatRoomListAdapter != null ) {
                    ChatroomBean item = (ChatroomBean) mChatRoomListAdapter.getItem(position);
                    enterChatRoom( item);
                }
            }
        });

        findViewById(R.id.message_back_id).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exit();
            }
        });
    }

    public void init_data() {
        
        // Listens for connectivity broadcasts so the error banner follows network changes while
        // the screen is alive.
        IntentFilter mNewFilter = new IntentFilter() ;
        mNewFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkChangeReceiver, mNewFilter) ;
        
        mListData = new ArrayList<ChatroomBean>();
        
        // Cached rooms are shown right away; the fresh server list arrives later through getData
        // in onResume.
        DBChatroom dbc = new DBChatroom( mContext );
        List<ChatroomBean> list = dbc.getList() ;
        if ( list != null && list.size() > 0 ) {
            mListData.addAll( list);
        }
        mChatRoomListAdapter = new ChatRoomListAdapter(mContext, mListData);
        mList.setAdapter(mChatRoomListAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MessageInitControl created in init_ui is torn down together with the receiver.
        mMessageAccountControl.onDestory();
        if ( mNetWorkChangeReceiver != null ) {
            unregisterReceiver( mNetWorkChangeReceiver ) ;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the title follows the current UserBean.nick and
        // the room list is fetched again each time.
        mMessageAccountControl.onResum();
        this.updateTitle(UserBean.nick);
        this.getData();
    }

    private void exit() {
        try {
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        this.exit();
    }

    public void updateTitle( String title ) {
        if ( mTitle != null && title != null ) { 
            mTitle.setText( title );
        }
    }

    public void getData() {
        // The Integer argument is not read by doInBackground.
        new MainTask().execute(0);
    }
    
    /**
     * 进入聊天室
     */
    public void enterChatRoom( ChatroomBean item ) {
        if ( item != null ) {
            // A full room is refused before any network check, e.g. usercount 50 with maxusercount
            // 50 shows the join-error text formatted with 50, and nothing is opened.
            if ( item.usercount >= item.maxusercount ) {
                String msg = String.format(getString(R.string.chat_room_jion_error_label), item.maxusercount );
                Toast.makeText( mContext , msg , Toast.LENGTH_SHORT).show();
                return;
            } 
            
            // Opens the room directly through SystemControl only when not already entering and a
            // network is available; otherwise it shows a toast.
            if ( isEnterChatRoom != true ) {
                if (SystemUtil.isNetworkAvilable(mContext)) {
                    SystemControl.gotoChatRoom( mContext, item.roomid , UserBean.userid) ;
                } else {
                    Toast.makeText( mContext , R.string.network_unvaliable_label , Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    class NetWorkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // With no active network, the banner is shown. If mobile or Wi-Fi reports available,
            // it is hidden. If there is an active network but neither is available, the banner is
            // left as it was.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if ( activeNetInfo == null ) {
                        if ( mNetWorkError != null ) {
                            mNetWorkError.setVisibility( View.VISIBLE) ;
                        }
                    } else {
                        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (mobNetInfo != null && mobNetInfo.isAvailable()) {
                            if ( mNetWorkError != null ) {
                                mNetWorkError.setVisibility( View.GONE) ;
                            }
                        } else {
                            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            if (wifiNetInfo != null && wifiNetInfo.isAvailable() ) {
                                if ( mNetWorkError != null ) {
                                    mNetWorkError.setVisibility( View.GONE) ;
                                }
                            }
                        }
               }
             }
         }
       }

    }
    
    /**
     * Shows a blocking dialog, asks the server to enter the room in the background, then either
     * opens the room or shows a failure dialog.
     */
    public class EnterTask extends AsyncTask<Integer, Integer, BaseJsonBean> {

        private ChatroomBean mChatroomBean = null ;
        
        public EnterTask( ChatroomBean item ) {
            mChatroomBean = item ;
        }
        
        @Override
        protected BaseJsonBean doInBackground(Integer... params) {
            ChatroomAdo ado = ChatroomAdo.getInstance( mContext );
            return ado.Enter(mChatroomBean.roomid);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            isEnterChatRoom = false;
        }

        @Override
        protected void onPostExecute(BaseJsonBean result) {
            super.onPostExecute(result);
            SystemUtil.hideDialog() ;
            isEnterChatRoom = false;
            // A result code of 1 counts as success; a null result or any other code takes the
            // failure branch.
            if (result != null && result.result == 1 ) {
                SystemControl.gotoChatRoom( mContext, mChatroomBean.roomid, UserBean.userid ) ;
            } else {
                String msg = null ;
                // The server's message is preferred; an empty or missing one falls back to the
                // generic join-failure string.
                if ( result != null && result.msg != null && !TextUtils.isEmpty( result.msg ) ) {
                    msg = result.msg ;
                } else {
                    msg = mContext.getString(R.string.chat_room_text_join_chat_room_failure_label);
                }
                FriendUtils.showBlackDialog(mContext, 0.7f, 2000L, R.drawable.messager_ico120_happy, msg);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SystemUtil.showdialog( mContext , R.string.chat_room_text_join_chat_room_label , true ) ;
        }
    }
    
    /**
     * Loads the room list off the UI thread and then swaps it into the shared list on the UI
     * thread.
     */
    public class MainTask extends AsyncTask<Integer, Integer, List<ChatroomBean>> {

        @Override
        protected List<ChatroomBean> doInBackground(Integer... params) {
            List<ChatroomBean> result = null;
            
            ChatroomJsonBean bean = null ;
            DBChatroom dbc = null ;
            // When offline, no request is made and bean stays null, so the branch below reads the
            // cache.
            if ( SystemUtil.isNetworkAvilable(mContext) ) {
                ChatroomAdo ado = ChatroomAdo.getInstance( mContext );
                bean = ado.getChatroom() ;
            }

            // A null bean or a result other than 1 both fall back to the local DBChatroom list.
            if ( bean != null && bean.result == 1) {
                result = bean.list ;
            } else {
                dbc = new DBChatroom( mContext );
                result = dbc.getList() ;
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(List<ChatroomBean> result) {
            super.onPostExecute(result);
            // An empty or null result never clears the list. For example, if the cache gave 3
            // rooms at startup and both the server and the DB now return nothing, those 3 rooms
            // stay visible.
            if (result != null && result.size() > 0) {
                mListData.clear();
                mListData.addAll(result);
                mList.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mChatRoomListAdapter.notifyDataSetChanged();
            } else {
                // The visibility follows whatever the list already holds: the empty view shows
                // only when no rooms were ever loaded.
                int count = mListData.size();
                if (count == 0) {
                    mList.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mList.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }   
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}

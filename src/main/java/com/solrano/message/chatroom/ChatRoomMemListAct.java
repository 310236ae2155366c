/*
 * Shows the members who are online in one chat room, with the room id taken from the launching
 * intent. onCreate builds the views, binds the adapter to mListData, registers a connectivity
 * receiver and, while the list is empty, shows a loading animation. The onResume that follows
 * starts MainTask, which fetches the online users through ChatroomAdo. It then replaces the list,
 * stops the animation, and refreshes the empty view and the member count in the title. Tapping a
 * member opens that member's card for this room.
 */
package com.solrano.message.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.chatroom.adapter.ChatRoomMemAdapter;
import com.solrano.message.lexunframemessageback.ChatroomAdo;
import com.solrano.message.lexunframemessageback.bean.ChatroomUserBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomUserJsonBean;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMemListAct extends MessageBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers must put the room id as an int.
     */
    public static String RoomKey = "ChatRoomId";
    private View mEmptyView = null;
    private TextView mTitle = null;
    private View mCanncelView = null;
    private View mClearView = null;
    private View mNetWorkError = null;
    private ListView mList = null;
    private EditText mEdit = null;
    private View mSearchMain = null;
    private View mBackView = null;
    private View mLoddingView = null;

    /**
     * Set by init_data from the intent; it becomes -1 when the extra is absent.
     */
    private int mRoomId = 0;

    /**
     * The adapter wraps this instance, so MainTask refills it in place rather than replacing it.
     */
    public List<ChatroomUserBean> mListData = null;
    public ChatRoomMemAdapter mChatRoomMemAdapter = null;

    /**
     * Kept so stopLodding can stop the running animation; it is null whenever no animation is
     * running.
     */
    private AnimationDrawable loadingImgAnim = null;
    private NetWorkChangeReceiver mNetWorkChangeReceiver = new NetWorkChangeReceiver();

    public void init_ui() {
        mEmptyView = findViewById(R.id.message_empty_view_id);
        mTitle = (TextView) findViewById(R.id.message_title_id);
        mCanncelView = findViewById(R.id.message_btn_canncle_id);
        mClearView = findViewById(R.id.message_clear_input_id);
        mEdit = ((EditText) findViewById(R.id.message_search_edit_id));
        mSearchMain = findViewById(R.id.message_coversation_edit_middle_id);
        mBackView = findViewById(R.id.message_back_id);

        mList = (ListView) findViewById(R.id.message_listView_id);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if(mChatRoomMemAdapter != null ){
                    ChatroomUserBean item = (ChatroomUserBean) mChatRoomMemAdapter.getItem(position);
                    if (item != null) {
                        // Passes the room id and the tapped member's id, nick and face to the card
                        // screen.
                        SystemControl.gotoChatRoomCard( mContext , mRoomId, item.userid, item.nick, item.userface);
                    }
                }
            }
        });

        mNetWorkError = findViewById(R.id.friend_no_wlan_layout);

        if (mNetWorkError != null) {
            mNetWorkError.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        ChatRoomMemListAct.this.startActivity(wifiSettingsIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        
        mLoddingView = findViewById(R.id.friend_list_get_friend_progressBar_layout);
    }

    /**
     * 显示加载loading
     */
    public void showLoddingView() {

        // The empty view is hidden so it does not appear beside the spinner.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }

        if (mLoddingView != null) {
            mLoddingView.setVisibility(View.VISIBLE);
            ImageView view = (ImageView) mLoddingView.findViewById(R.id.friend_paper_gallery_loading_img);
            if (view != null) {
                // The background is set first so that getBackground returns the AnimationDrawable;
                // selectDrawable(0) restarts it from the first frame.
                view.setBackgroundResource(R.drawable.leuxun_pmsg_friend_loading_animation_bg);
                loadingImgAnim = (AnimationDrawable) view.getBackground();
                if (loadingImgAnim != null) {
                    loadingImgAnim.selectDrawable(0);
                    loadingImgAnim.start();
                }
            }
        }
    }

    /**
     * 停止加载loading
     */
    public void stopLodding() {
        // Each step is null-checked, so this may be called when no animation is running, as it is
        // after every fetch.
        if (loadingImgAnim != null) {
            loadingImgAnim.stop();
            loadingImgAnim = null;
        }

        if (mLoddingView != null) {
            mLoddingView.setVisibility(View.GONE);
        }
    }

    public void init_data() {
        Intent data = getIntent();
        if (data != null) {
            // The default of -1 marks a missing room id.
            mRoomId = data.getIntExtra(RoomKey, -1);
        }
        if (mRoomId == -1) {
            finish();
        }

        mListData = new ArrayList<ChatroomUserBean>();

        // The clicks of these three views go to onClick.
        init_click_listen(mCanncelView);
        init_click_listen(mClearView);
        init_click_listen(mBackView);

        mChatRoomMemAdapter = new ChatRoomMemAdapter(mContext, mListData);
        mList.setAdapter(mChatRoomMemAdapter);
        
        // Sets the banner from the current connectivity; after this, only the receiver changes it.
        if ( SystemUtil.isNetworkAvilable(mContext) ) {
            mNetWorkError.setVisibility( View.GONE) ;
        } else {
            mNetWorkError.setVisibility( View.VISIBLE) ;
        }
        IntentFilter mNewFilter = new IntentFilter();
        mNewFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkChangeReceiver, mNewFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.solrano_pmsg_chat_room_mem_list_main);
        this.init_ui();
        this.init_data();
        this.updateTitle();
        // updateTitle needs mListData from init_data, so the title first shows a count of 0.
        // getData(true) with an empty list only starts the loading animation.
        this.getData(true);
    }

    public void init_click_listen(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetWorkChangeReceiver != null) {
            unregisterReceiver(mNetWorkChangeReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so this call starts the first fetch while the
        // animation set up in onCreate is still running.
        this.getData(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.message_back_id) {
                hideInputMethod();
                finish();
            }
            
        }
    }

    private void hideInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding the keyboard needs the window token of the focused view, so nothing is done when
        // there is no focus.
        if (getWindow() == null || getWindow().getCurrentFocus() == null)
            return;
        inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
    }
    
    public void updateTitle() {
        int count = mListData.size() ;
        if (mTitle != null) {
            // The member count is formatted into the online-label string, e.g. 12 members gives
            // that label with 12.
            mTitle.setText(String.format(getString(R.string.chat_room_text_on_line_label), count));
        }
    }

    public void updateView() {
        int count = 0;
        if (mListData != null) {
            count = mListData.size();
        }

        // The list and the empty view are shown exclusively, based only on how many members are
        // held.
        if (count == 0) {
            mList.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void getData(boolean isShowLoding) {
        // Only the very first call with an empty list and isShowLoding true shows the spinner
        // without fetching; every other call starts a MainTask.
        if (mListData != null && mListData.size() == 0 && isShowLoding) {
            showLoddingView();
        } else {
            new MainTask().execute(0);
        }
    }

    public class MainTask extends AsyncTask<Integer, Integer, List<ChatroomUserBean>> {

        @Override
        protected List<ChatroomUserBean> doInBackground(Integer... params) {

            List<ChatroomUserBean> result = null;

            // This runs without a connectivity check, and a null bean gives a null result.
            ChatroomUserJsonBean bean = ChatroomAdo.getInstance(mContext).getOnlineUser(mRoomId);

            if (bean != null) {
                result = bean.list;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<ChatroomUserBean> result) {
            super.onPostExecute(result);
            // The loading animation stops whether or not the fetch returned data.
            ChatRoomMemListAct.this.stopLodding();
            // An empty or null result keeps the previous members, but the view and title are still
            // refreshed to match them.
            if (result != null && result.size() > 0) {
                mListData.clear();
                mListData.addAll(result);
                updateView();
                updateTitle();
                mChatRoomMemAdapter.notifyDataSetChanged();
            } else {
                updateView();
                updateTitle();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    class NetWorkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same banner logic as the room list: hidden when mobile or Wi-Fi is available, shown
            // when there is no active network.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo == null) {
                        if (mNetWorkError != null) {
                            mNetWorkError.setVisibility(View.VISIBLE);
                        }
                    } else {
                        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (mobNetInfo != null && mobNetInfo.isAvailable()) {
                            if (mNetWorkError != null) {
                                mNetWorkError.setVisibility(View.GONE);
                            }
                        } else {
                            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            if (wifiNetInfo != null && wifiNetInfo.isAvailable()) {
                                if (mNetWorkError != null) {
                                    mNetWorkError.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

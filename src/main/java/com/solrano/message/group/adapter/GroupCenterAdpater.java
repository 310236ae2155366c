/*
 * Lists group notices (join requests and quit notices) and lets the user accept or refuse a join
 * request. bindView fills each row from a GroupNotice and, for join requests, wires the two
 * buttons to start a RunTask with process type 1 or 2. RunTask sends that decision through
 * GroupAdo.dealGroupNotice off the main thread and shows a progress dialog around the call.
 * Afterwards it shows the returned message and, when the result code is 1, calls the Refresh
 * callback set through setmRefresh so the owner can reload.
 */
package com.solrano.message.group.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.message.adapter.MessageBaseAdapter;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.GroupNotice;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.List;

public class GroupCenterAdpater extends MessageBaseAdapter {
	/**
	 * The notices shown; the list passed to the constructor is kept as the same reference.
	 */
	private List<GroupNotice> mListData = null;

	/**
	 * Neither the list nor the image options are set here, so count and items come from the base
	 * adapter.
	 */
	public GroupCenterAdpater(Context context) {
		super(context);
	}

	public GroupCenterAdpater(Context context, List<GroupNotice> list) {
		super(context);
		mListData = list;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.showStubImage(R.drawable.default_admin_1).cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(4)).cacheOnDisc().build();
	}

	/**
	 * Told through onRefresh after an accepted or refused request returns result code 1; when
	 * null, nothing reloads.
	 */
	private Refresh mRefresh = null;
	/**
	 * Field initializers run before the constructor body, so this null does not overwrite the
	 * options built in the two-argument constructor.
	 */
	private DisplayImageOptions options = null;

	public void setmRefresh(Refresh mRefresh) {
		this.mRefresh = mRefresh;
	}

	public int getCount() {
		int result = 0;
		if (mListData != null) {
			result = mListData.size();
		} else {
			result = super.getCount();
		}
		return result;
	}

	public Object getItem(int index) {
		Object result = null;
		if (mListData != null && index > -1 && index < mListData.size()) {
			result = mListData.get(index);
		} else {
			result = super.getItem(index);
		}
		return result;
	}

	public long getItemId(int position) {
		long result = 0;
		result = super.getItemId(position);
		return result;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View resultview;
		ViewHolder holder;
		if (convertView == null) {
			resultview = mLayoutInflater.inflate(
					R.layout.solrano_pmsg_groups_message_tips_center_item, null);
			holder = new ViewHolder();
			holder.mPhotoIcon = (ImageView) resultview
					.findViewById(R.id.groups_img_use_head_id);
			holder.mNickView = (TextView) resultview
					.findViewById(R.id.group_center_nick_name);
			holder.mRequestLabelView = (TextView) resultview
					.findViewById(R.id.group_center_content);
			holder.mRequestContextView = (TextView) resultview
					.findViewById(R.id.groups_txv_join_ask_id);
			holder.mDateView = (TextView) resultview
					.findViewById(R.id.groups_tip_messages_time_id);
			holder.mprocessMainView = resultview
					.findViewById(R.id.group_center_deal_view);
			holder.mAcceptBtn = (Button) resultview
					.findViewById(R.id.group_center_deal_accept);
			holder.mRefuseBtn = (Button) resultview
					.findViewById(R.id.group_center_deal_refuse);
			resultview.setTag(holder);
		} else {
			resultview = convertView;
			holder = (ViewHolder) resultview.getTag();
			// Reused rows look up every view again, so the holder always points into the returned
			// row.
			holder.mPhotoIcon = (ImageView) resultview
					.findViewById(R.id.groups_img_use_head_id);
			holder.mNickView = (TextView) resultview
					.findViewById(R.id.group_center_nick_name);
			holder.mRequestLabelView = (TextView) resultview
					.findViewById(R.id.group_center_content);
			holder.mRequestContextView = (TextView) resultview
					.findViewById(R.id.groups_txv_join_ask_id);
			holder.mDateView = (TextView) resultview
					.findViewById(R.id.groups_tip_messages_time_id);
			holder.mprocessMainView = resultview
					.findViewById(R.id.group_center_deal_view);
			holder.mAcceptBtn = (Button) resultview
					.findViewById(R.id.group_center_deal_accept);
			holder.mRefuseBtn = (Button) resultview
					.findViewById(R.id.group_center_deal_refuse);
		}
		bindView(holder, position);
		return resultview;
	}

	public void bindView(ViewHolder holder, int pos) {
		if (holder != null) {
			final GroupNotice item = (GroupNotice) getItem(pos);
			// A final copy is needed so the click listeners below can capture the holder.
			final ViewHolder holder1 = holder;
			if (item != null) {
				ImageLoader.getInstance().displayImage(item.userface,
						holder1.mPhotoIcon, options);
				holder1.mNickView.setText(item.nick + "");
				SimpleDateFormat formatter;
				// SimpleDateFormat.format(Object) accepts a Number as epoch milliseconds and
				// renders it as month/day hour:minute. Any failure is swallowed, so the date view
				// keeps its previous text.
				try {
					formatter = new SimpleDateFormat("MM/dd HH:mm");
					String dateString = formatter.format(item.writetimelong);
					holder1.mDateView.setText(dateString.toString());
				} catch (Exception e) {
				}
				// 入群申请
				if (item.noticetype == 1) {
					// Type 1 shows the action area and the request message. New listeners are
					// bound on each call because a reused row may now hold a different notice.
					holder1.mprocessMainView.setVisibility(View.VISIBLE);
					holder1.mRequestContextView.setVisibility(View.VISIBLE);
					holder1.mRequestLabelView
							.setText(R.string.groups_text_request_join_group_label);
					holder1.mRequestContextView.setText("" + item.msg);
					holder1.mAcceptBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Accept sends process type 1, captured with this row's holder and
							// notice.
							new RunTask(holder1, item, 1)
									.execute(new Integer[] { Integer.valueOf(0) });
						}
					});
					holder1.mRefuseBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Refuse sends process type 2 for the same notice.
							new RunTask(holder1, item, 2)
									.execute(new Integer[] { Integer.valueOf(0) });
						}
					});
				} else if (item.noticetype == 2) {
					// 退群提示
					holder1.mprocessMainView.setVisibility(View.GONE);
					// Type 2 hides the action area and the message. Other notice types change
					// neither visibility nor the label.
					holder1.mRequestContextView.setVisibility(View.GONE);
					holder1.mRequestLabelView
							.setText(R.string.groups_text_quit_group_label);

				}
			}
		}
	}

	/**
	 * A non-static inner class so it can reach the adapter's context and refresh callback. It
	 * keeps the holder and notice captured when the button was tapped.
	 */
	public class RunTask extends AsyncTask<Integer, Integer, BaseJsonBean> {
		private ViewHolder mViewHolder = null;
		private GroupNotice mGroupNotice = null;
		/**
		 * 1 from the accept button or 2 from the refuse button, passed to dealGroupNotice
		 * unchanged along with the notice's group id and rid.
		 */
		private int mProcessType = 1;

		public RunTask(ViewHolder hold, GroupNotice item, int type) {
			mViewHolder = hold;
			mGroupNotice = item;
			mProcessType = type;
		}

		@Override
		protected BaseJsonBean doInBackground(Integer... params) {
			// Runs on a background thread. Its result, which may be null, is handed to
			// onPostExecute.
			return GroupAdo.dealGroupNotice(mGroupNotice.groupid,
					mGroupNotice.rid, mProcessType);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(BaseJsonBean result) {
			super.onPostExecute(result);
			// Runs on the main thread. The button is re-enabled and the dialog closed before the
			// result is checked, so a null result still restores the row.
			mViewHolder.mAcceptBtn.setEnabled(true);
			SystemUtil.hideDialog();
			// A null or empty msg skips both the message popup and the reload.
			if (result != null && result.msg != null
					&& !TextUtils.isEmpty(result.msg)) {
				// 表示获取到了数据，则提示结果，看看是否更新列表
				FriendUtils.showBlackDialog(mContext, 0.7f, 2000L,
						R.drawable.messager_ico120_tip, result.msg + "");
				// Only result code 1 starts a reload; any other code just shows the message.
				if (result.result == 1) {
					// 发起刷新
					if (mRefresh != null) {
						mRefresh.onRefresh();
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The accept button stays disabled until onPostExecute, which blocks repeated taps on
			// it while the request runs.
			mViewHolder.mAcceptBtn.setEnabled(false);
			SystemUtil.showdialog(mContext,
					R.string.message_send_request, true);
		}

	}

	/**
	 * Implemented by the owner of the list to reload notices after a successful decision.
	 */
	public static interface Refresh {
		public void onRefresh();
	}

	public static class ViewHolder {
		private ImageView mPhotoIcon = null;
		private TextView mNickView = null;
		private TextView mRequestLabelView = null;
		private TextView mRequestContextView = null;
		private TextView mDateView = null;
		private View mprocessMainView = null;
		private Button mAcceptBtn = null;
		private Button mRefuseBtn = null;

	}
}

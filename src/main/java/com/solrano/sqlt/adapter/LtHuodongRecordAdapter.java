/*
 * Shows voice topics two per row, each cell giving the poster's avatar, nick, title and formatted
 * duration along with play and stop controls. getView maps row p to items 2p and 2p+1 and hands
 * them to buidleft and buidright. These set the text and attach clicks: play downloads and plays
 * the file through DownRecord, stop calls RecordHelper, and tapping the cell opens DetailAct. The
 * shared isRestPlayState flag ties these together. stopPlayAndRefreshViews stops playback, sets
 * the flag and redraws; each bound cell then resets its controls to idle, and binding the last row
 * clears the flag. Avatars load asynchronously via loadImgs and are drawn with rounded corners.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.IndexLeziBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sendtopic.view.CircleProgressBar;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.DownRecord;
import com.solrano.sqlt.util.ImageLoaderOptions;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class LtHuodongRecordAdapter extends BaseAdapter {

	private List<TopicBean> list;
	private LayoutInflater inflater;
	private Activity act;
	/**
	 * Whether avatars are loaded at all, fixed in the constructor by SystemUtil.checkIsShowImgs.
	 * When false, cells get a default background instead.
	 */
	private boolean isShowImg = true;
	public int playpostion = -1;
	/**
	 * When true, binding a cell forces its play button visible and hides stop and progress,
	 * undoing the playback state left on recycled views.
	 */
	private boolean isRestPlayState = false;
	LtHuodongRecordListener listener;
	private int ismanage;

	public LtHuodongRecordAdapter(Activity act, List<TopicBean> list) {
		this.list = list;
		this.act = act;
		inflater = LayoutInflater.from(act);
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
	}

	public void setRestPlayState(boolean isRestPlayState) {
		this.isRestPlayState = isRestPlayState;
	}

	public void setIsmanage(int ismanage) {
		this.ismanage = ismanage;
	}

	/** 添加单个对象 */
	public void add(TopicBean info) {
		// Appends without notifying the view; only the list overload below refreshes it.
		if (list != null && info != null) {
			list.add(info);
		}
	}

	/** 添加一组对象 */
	public void add(List<TopicBean> _list) {
		if (_list == null || _list.size() <= 0)
			return;
		if (list != null) {
			for (TopicBean info : _list) {
				add(info);
			}
			notifyDataSetChanged();
		}
	}

	public void setlistener(LtHuodongRecordListener listener) {
		this.listener = listener;
	}

	public interface LtHuodongRecordListener {

		public void Onclick(IndexLeziBean b, int position, TextView record_down_num);
	}

	@Override
	public int getCount() {
		// Rows are ceil(size / 2): 5 items give 5 / 2 + 1 = 3 rows, and the last row holds only
		// index 4.
		return (list.size() % 2) == 0 ? list.size() / 2 : list.size() / 2 + 1;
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
			convertView = inflater.inflate(R.layout.sqlt_huodong_yuyin_item, null);
			holder.layout1 = convertView.findViewById(R.id.sqlt_huodong_reacord_layout1);
			holder.userface1 = (ImageView) convertView.findViewById(R.id.lx_activity_photo_id1);
			holder.recordplay1 = convertView.findViewById(R.id.lx_activity_play_id1);
			holder.recordstop1 = convertView.findViewById(R.id.lx_activity_stop_id1);
			holder.procces1 = (CircleProgressBar) convertView.findViewById(R.id.voice_play_progressbar1);
			holder.username1 = (TextView) convertView.findViewById(R.id.lx_activity_name_id1);
			holder.topicname1 = (TextView) convertView.findViewById(R.id.lx_activity_tv_id1);
			holder.record_down_process1 = convertView.findViewById(R.id.record_down_process1);
			holder.recordnum1 = (TextView) convertView.findViewById(R.id.lx_activity_num_id1);

			holder.layout2 = convertView.findViewById(R.id.sqlt_huodong_reacord_layout2);
			holder.userface2 = (ImageView) convertView.findViewById(R.id.lx_activity_photo_id2);
			holder.recordplay2 = convertView.findViewById(R.id.lx_activity_play_id2);
			holder.recordstop2 = convertView.findViewById(R.id.lx_activity_stop_id2);
			holder.procces2 = (CircleProgressBar) convertView.findViewById(R.id.voice_play_progressbar2);
			holder.username2 = (TextView) convertView.findViewById(R.id.lx_activity_name_id2);
			holder.topicname2 = (TextView) convertView.findViewById(R.id.lx_activity_tv_id2);
			holder.record_down_process2 = convertView.findViewById(R.id.record_down_process2);
			holder.recordnum2 = (TextView) convertView.findViewById(R.id.lx_activity_num_id2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final TopicBean bean1 = list.get(position * 2);
		buidleft(bean1, holder);
		// With 5 items, row 2 gives 2 * 2 + 1 = 5, which is not below 5, so the right cell becomes
		// INVISIBLE and keeps its space.
		if (position * 2 + 1 >= list.size())
			holder.layout2.setVisibility(View.INVISIBLE);
		else {
			holder.layout2.setVisibility(View.VISIBLE);
			final TopicBean bean2 = list.get(position * 2 + 1);
			buidright(bean2, holder);
		}
		// The reset flag is cleared once the last row has been bound.
		if (list != null && position == getCount() - 1)
			isRestPlayState = false;
		return convertView;
	}

	public void buidleft(final TopicBean bean, final Holder holder) {
		if (isShowImg)
			loadImgs(act, holder.userface1, bean.headimg);
		else
			holder.userface1.setBackgroundResource(R.drawable.picture_default_large_img);

		holder.username1.setText(bean.nick);
		holder.topicname1.setText(bean.title);
		// Durations are seconds shown as minutes and seconds. For example, 75 gives m = 1 and s =
		// 15, so the text is 1'15''; 45 stays 45''.
		if (bean.duration >= 60) {
			int m = bean.duration / 60;
			int s = bean.duration % 60;
			holder.recordnum1.setText(m + "'" + s + "''");
		} else
			holder.recordnum1.setText(bean.duration + "''");
		// Without the flag, play, stop and progress are left as the recycled view had them.
		if (isRestPlayState) {
			holder.recordplay1.setVisibility(View.VISIBLE);
			holder.recordstop1.setVisibility(View.GONE);
			holder.procces1.setProgress(0);
			holder.procces1.setVisibility(View.GONE);
		}
		holder.recordplay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty path or a non-positive duration shows a message through Msg instead of
				// playing. Otherwise DownRecord gets this cell's download-progress view, its play,
				// stop and progress views, and the path and duration.
				if (TextUtils.isEmpty(bean.filepath) || bean.duration <= 0)
					Msg.show(act, "该帖子没有语音文件");
				else
					DownRecord.creatDownRecord(act).setProcessView(holder.record_down_process1)
							.down(bean.filepath, 1, holder.recordplay1, holder.recordstop1, holder.procces1, bean.duration);
			}
		});
		holder.recordstop1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					RecordHelper.creatRecordHeper(act).stopPlay(holder.recordplay1, holder.recordstop1, holder.procces1);
				} catch (Exception ex) {
				}
			}
		});
		// Opens DetailAct for this topic, ignoring any launch failure, and then stops playback and
		// resets the cells.
		holder.layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(act, DetailAct.class);
					intent.putExtra("topicid", bean.id);
					intent.putExtra("isFromAct", true);
					act.startActivity(intent);
				} catch (Exception ex) {
				}
				stopPlayAndRefreshViews();
			}
		});
	}

	public void buidright(final TopicBean bean, final Holder holder) {
		if (isShowImg)
			loadImgs(act, holder.userface2, bean.headimg);
		else
			holder.userface2.setBackgroundResource(R.drawable.picture_default_large_img);
		holder.username2.setText(bean.nick);
		holder.topicname2.setText(bean.title);
		if (bean.duration >= 60) {
			int m = bean.duration / 60;
			int s = bean.duration % 60;
			holder.recordnum2.setText(m + "'" + s + "''");
		} else
			holder.recordnum2.setText(bean.duration + "''");
		if (isRestPlayState) {
			holder.recordplay2.setVisibility(View.VISIBLE);
			holder.recordstop2.setVisibility(View.GONE);
			holder.procces2.setProgress(0);
			holder.procces2.setVisibility(View.GONE);
		}
		holder.recordplay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(bean.filepath) || bean.duration <= 0)
					Msg.show(act, "该帖子没有语音文件");
				else
					DownRecord.creatDownRecord(act).setProcessView(holder.record_down_process2)
							.down(bean.filepath, 1, holder.recordplay2, holder.recordstop2, holder.procces2, bean.duration);
			}
		});
		holder.recordstop2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecordHelper.creatRecordHeper(act).stopPlay(holder.recordplay2, holder.recordstop2, holder.procces2);
			}
		});
		// Stops playback and resets the cells first, then opens DetailAct, ignoring any launch
		// failure.
		holder.layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopPlayAndRefreshViews();
				try {
					Intent intent = new Intent(act, DetailAct.class);
					intent.putExtra("topicid", bean.id);
					intent.putExtra("isFromAct", true);
					act.startActivity(intent);
				} catch (Exception ex) {
				}
			}
		});
	}

	private void stopPlayAndRefreshViews() {
		try {
			// Stops whatever RecordHelper is playing, then sets the reset flag and rebinds so the
			// cells show idle controls. Any exception silently skips the remaining steps.
			RecordHelper.creatRecordHeper(act).stopPlay();
			this.setRestPlayState(true);
			notifyDataSetChanged();
		} catch (Exception ex) {
		}
	}

	/**
	 * The image is loaded without a target view and set in the completion callback. The view is
	 * tagged with the url, so a late load for a recycled row is dropped.
	 */
	private static void loadImgs(final Activity act, final ImageView iv, final String url) {
		iv.setTag(url);
		// Clearing first keeps a recycled view from showing the previous user's avatar while the
		// new one loads.
		iv.setImageDrawable(null);
		ImageLoader.getInstance().loadImage(url, ImageLoaderOptions.getOptions(2), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				try {
					// The identity comparison matches only the same String object tagged at the
					// start of this call, so a newer loadImgs call on the same view drops this
					// result.
					if (iv.getTag() != url)
						return;
					// Rounds the bitmap through SystemUtil with 100 as the last argument. Error is
					// caught as well as Exception, so a failure here only prints a trace.
					Bitmap bt = SystemUtil.GetRoundedCornerBitmap(bitmap, iv, 100);
					iv.setImageBitmap(bt);
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error err) {
					err.printStackTrace();
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * Holds the views of both cells in one row. record_down_process1 and record_down_process2 are
	 * the views handed to DownRecord through setProcessView.
	 */
	class Holder {
		public View layout1;
		public View recordplay1;
		public View recordstop1;
		public TextView username1;
		public TextView topicname1;
		public ImageView userface1;
		public TextView recordnum1;
		public CircleProgressBar procces1;
		public View layout2;
		public View recordplay2;
		public View recordstop2;
		public TextView username2;
		public TextView topicname2;
		public ImageView userface2;
		public TextView recordnum2;
		public CircleProgressBar procces2;
		public View record_down_process1;
		public View record_down_process2;
	}

}

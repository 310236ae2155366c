/*
 * Builds the list rows for a topic's attachments and gives each item one of three looks: an inline
 * picture for image extensions, a download row with a type icon for other files, or no visible
 * content when the item has a positive duration. Pictures go through showImg, which sizes the
 * ImageView from the loaded bitmap. When the flag from SystemUtil.checkIsShowImgs was false at
 * construction, a placeholder is shown instead; the first tap loads the real picture, and later
 * taps pass the attachment path to the DetailImageListener. The list is held by reference, so
 * setList, add and the caller's own edits show up only after update is called.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.R;
import com.solrano.sqlt.bean.ZoomImageInfo;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class DetailAttachAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<TopicFileBean> list;
	private Activity act;

	public RecordHelper recordHelper;

	private DetailImageListener listener;
	/**
	 * Read once in the constructor and copied into every holder on each bind. A row whose picture
	 * was loaded by a tap is therefore reset to this value when it is reused.
	 */
	private boolean isShowImg = true;

	public DetailAttachAdapter(Activity _act) {
		act = _act;
		mInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		recordHelper = RecordHelper.creatRecordHeper(act);
		isShowImg = SystemUtil.checkIsShowImgs(_act, false);
	}

	public void setListener(DetailImageListener _listener) {
		listener = _listener;
	}

	/**
	 * Keeps the caller's list object itself, so later outside changes show up in getCount and
	 * getItem. A null list gives zero rows and makes both add methods do nothing.
	 */
	public void setList(List<TopicFileBean> _list) {
		list = _list;
	}

	/**
	 * Neither add method redraws the list, so call this after changing the list.
	 */
	public void update() {
		super.notifyDataSetChanged();
	}

	public void add(TopicFileBean info) {
		if (list != null) {
			list.add(info);
		}
	}

	/**
	 * Returns early when the input is null or empty or no list is set. Otherwise each entry is
	 * appended in order through add(info), and duplicates are kept.
	 */
	public void add(List<TopicFileBean> _list) {
		if (_list == null || _list.size() <= 0 || list == null) {
			return;
		}
		for (TopicFileBean info : _list) {
			add(info);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TopicFileBean getItem(int position) {
		// Assumes a non-null list. A ListView only asks for positions below getCount, and getCount
		// is 0 while the list is null.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are reused, so each branch below sets the visibility of all three areas (record,
		// softitem, exImage). Without that, a reused row would still show the previous item's
		// area.
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.phone_ace_post_resources_item, null);
			holder.exImage = (ImageView) convertView
					.findViewById(R.id.ace_post_annex_img_id);
			holder.softitem = convertView
					.findViewById(R.id.ace_post_annex_exitem_id);
			holder.softimage = (ImageView) convertView
					.findViewById(R.id.ace_post_annex_softimg_id);

			holder.softname = (TextView) convertView
					.findViewById(R.id.ace_post_text_annex_name_id);
			holder.description = (TextView) convertView
					.findViewById(R.id.ace_post_text_detailed_description_id);
			holder.softdowninfo = (TextView) convertView
					.findViewById(R.id.ace_post_annex_size_id);
			holder.softdownbtn = (Button) convertView
					.findViewById(R.id.ace_post_annex_download_id);
			holder.record = convertView.findViewById(R.id.phone_ace_record_item);
			holder.recordamin = (ImageView) convertView.findViewById(R.id.record_amin_imgview);
			holder.tvrecordtime = (TextView) convertView.findViewById(R.id.record_time_textview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final TopicFileBean info = getItem(position);
		if (info != null) {
			if (SystemUtil.isImageExt(info.fileext)) {
				holder.record.setVisibility(View.GONE);
				holder.softitem.setVisibility(View.GONE);
				holder.exImage.setVisibility(View.VISIBLE);
				// Resets the per-row flag on each bind, so a reused row starts from the
				// adapter-wide setting and not from the earlier item's tap state.
				holder.isShowImg = isShowImg;
				if (holder.isShowImg) {
					showImg(info, holder.exImage);
				} else {
					holder.exImage
							.setImageResource(R.drawable.default_click_loading_pic);
				}

				// A click handler is attached only when a listener has been set.
				if (listener != null && holder.exImage != null) {
					final Holder holder1 = holder;
					holder.exImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// With pictures off, the first tap loads the preview into the
								// tapped view and sets the row flag. A second tap then takes the
								// else branch and passes actpath to the listener.
								if (!holder1.isShowImg && v != null && v instanceof ImageView) {
									showImg(info, (ImageView) v);
									holder1.isShowImg = true;
								} else {
									System.out.println("actpath = "
											+ info.actpath);
									listener.onClick(info.actpath);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			} else {
				// Items with a positive duration get no visible content area; only the row margins
				// set below remain.
				if (info.duration > 0) {
					String path = info.fid + "";
					holder.record.setVisibility(View.GONE);
					holder.exImage.setVisibility(View.GONE);
					holder.softitem.setVisibility(View.GONE);
				} else {
					holder.exImage.setVisibility(View.GONE);
					holder.softitem.setVisibility(View.VISIBLE);
					holder.record.setVisibility(View.GONE);

					// The name comes from GetNetDiskName applied to actpath, and the memo text
					// fills the size and download line.
					holder.softname.setText(SystemUtil
							.GetNetDiskName(info.actpath));
					holder.softdowninfo.setText(info.filememo);
					holder.softdownbtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The download button hands the attachment's actpath to
							// SystemUtil.openWebSiteV2 with this activity.
							SystemUtil
									.openWebSiteV2(act, info.actpath);
						}
					});
					// getAttachIcon calls toLowerCase on the extension, so this branch needs a
					// non-null fileext.
					int softimageRes = getAttachIcon(info.fileext);
					holder.softimage.setImageResource(softimageRes);
				}
			}
			String desc = "";
			if (TextUtils.isEmpty(desc)) {
				holder.description.setVisibility(View.GONE);
			} else {
				holder.description.setText(desc);
				holder.description.setVisibility(View.VISIBLE);
			}
		}
		// A fresh LayoutParams is set on every bind, giving each row equal top and bottom margins
		// from SystemUtil.getDimension(act, 2). This also happens when the item is null.
		int margin = (int) SystemUtil.getDimension(act, 2);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(0, margin, 0, margin);
		convertView.setLayoutParams(params1);
		return convertView;
	}

	/**
	 * loadImage is not tied to a view, so the finished bitmap is applied to iv by hand in
	 * onLoadingComplete. Failed and cancelled loads do nothing, and iv keeps whatever image it
	 * had.
	 */
	private void showImg(final TopicFileBean info, final ImageView iv) {
		ImageLoader.getInstance().loadImage(info.prevpath, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				try {
					// A null or recycled bitmap hides the image view instead of showing an empty
					// box.
					if (bitmap != null && !bitmap.isRecycled()) {
						int pads = (int) act
								.getResources().getDimension(
										R.dimen.chat_item_lly_padding_left)
								* 2;
						int i = pads - 4;
						// The returned ZoomImageInfo supplies the width, height and scale type
						// that are applied to the view below.
						ZoomImageInfo zoom = SystemUtil
								.getImageWidthHeight(bitmap, 0, 400);
						LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
								zoom.width,zoom.height);
						layout.gravity = Gravity.CENTER_HORIZONTAL;
						iv.setLayoutParams(layout);
						iv.setScaleType(zoom.scale);
						// This changes the params object that was just set on iv, so the zero
						// margins take effect at the next layout.
						layout.setMargins(0, 0, 0, 0);
						iv.setPadding(0, 0, 0, 0);

						// Corners are rounded only when the app-wide corner size is positive;
						// otherwise the bitmap is shown as loaded.
						if (BaseApplication.imgCornnerPix > 0) {
							bitmap = SystemUtil.GetRoundedCornerBitmap(
									bitmap, iv,
									BaseApplication.imgCornnerPix);
						}

						iv.setImageBitmap(bitmap);

					} else {
						iv.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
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
	 * Per-row view cache stored as the row's tag. isShowImg records whether this row's picture has
	 * been loaded.
	 */
	public class Holder {
		View softitem; // 非图片的类型附件显示
		ImageView exImage; // 图片类型的附件显示
		ImageView softimage; // app的图标
		TextView softname, description;
		TextView softdowninfo; // 软件的下载信息，如：大小，下载量
		TextView tvrecordtime;
		Button softdownbtn; // 下载按钮，只对非图片的附件显示链接地址
		View record; // 语音按钮
		ImageView recordamin; // 录音动画
		boolean isShowImg = true;
	}

	/**
	 * Receives the actpath of an image attachment when its loaded picture is tapped.
	 */
	public interface DetailImageListener {
		public void onClick(String actPath);
	}

	/**
	 * Matches the exact extension without a dot, ignoring case, and falls back to the generic
	 * icon. For example, "MP3" becomes "mp3" and gets the music icon, while ".mp3" or "pdf" gets
	 * the generic one.
	 */
	private int getAttachIcon(String ext) {
		String e = ext.toLowerCase();
		int id = R.drawable.format_ico128_other_img;
		if (e.equals("apk")) {
			id = R.drawable.format_ico128_apk_img;
		} else if (e.equals("mp3") || e.equals("wav") || e.equals("wma")
				|| e.equals("ape") || e.equals("acc") || e.equals("midi")) {
			id = R.drawable.format_ico128_music_img;
		} else if (e.equals("mp4") || e.equals("3gp") || e.equals("rmvb")
				|| e.equals("flv") || e.equals("mkv") || e.equals("avi")
				|| e.equals("mpeg") || e.equals("wmv") || e.equals("rm")) {
			id = R.drawable.format_ico128_video_img;
		} else if (e.equals("txt") || e.equals("doc") || e.equals("docx")) {
			id = R.drawable.format_ico128_doc_img;
		} else if (e.equals("zip") || e.equals("rar")) {
			id = R.drawable.format_ico128_rar_img;
		}
		return id;
	}

}

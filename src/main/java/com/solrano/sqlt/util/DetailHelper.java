/*
 * Turns a topic or reply's content parts into Android views appended to a caller-supplied group:
 * runs of text, links and emoticons are gathered into one spannable per TextView, and each image
 * part flushes the pending text and adds its own image view. An optional voice-clip button is
 * added first when the reply floor has one. Images load through the shared ImageLoader, which
 * resizes the view when the bitmap arrives and then notifies the caller. Emoticon bitmaps are
 * shared through the static FaceCache by both the rendering loop and getSpannalByStr.
 */
package com.solrano.sqlt.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.utils.ViewHelper;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.lexungallery.entity.GalleryinfoBean;
import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.ReplyFloorAdapter;
import com.solrano.sqlt.bean.HideLayoutContentBean;
import com.solrano.sqlt.bean.ScrollImageViewItemBean;
import com.solrano.sqlt.bean.ZoomImageInfo;
import com.solrano.sqlt.view.MyImageView;
import com.solrano.sqlt.view.MyMovementMethod;
import com.solrano.sqlt.view.TView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class DetailHelper {
	/**
	 * Callback fired by loadImgs and loadImgsIMgload after an image load completes, whether or not
	 * a usable bitmap arrived; it is not fired on failure or cancellation.
	 */
	public static interface CreateContentViewOver {
		void onOver();
	}

	/**
	 * Receives, at the end of createContentView, the image items gathered while images were shown
	 * and an add-listener was supplied.
	 */
	public static interface AddImageContentListListtener {
		void addFinsh(List<ScrollImageViewItemBean> listen);
	}

	/**
	 * Builds one body-text TextView. With pos == -1 the text becomes selectable, and its selection
	 * menu offers no paste or cut. Any other pos makes a long press forward the reply bean, view
	 * and pos to the reply listener. Returning false from that handler leaves the long press
	 * unconsumed.
	 */
	@SuppressLint("NewApi")
	private static TextView createTv(final Context context,
			final Spanned sb, final boolean linked, int typeid,
			final ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener,
			final int pos, final TopicRlyBean bean) {

		TextView tv = new TView(context);

		tv.setTextSize(SetUp.getFontSize(context));
		// The reply bean is kept as the view tag so later handlers can read it from the view.
		if (bean != null) {
			tv.setTag(bean);
		}
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		if (pos == -1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				tv.setTextIsSelectable(true);
				Log.v("tv", Build.VERSION.SDK_INT + "");
				tv.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
					@Override
					public boolean onPrepareActionMode(ActionMode mode,
							Menu menu) {
						menu.removeItem(android.R.id.paste);// 移除粘贴
						menu.removeItem(android.R.id.cut);// 移除剪切
						return true;
					}

					@Override
					public void onDestroyActionMode(ActionMode mode) {
					}

					@Override
					public boolean onCreateActionMode(ActionMode mode,
							Menu menu) {
						return true;
					}

					@Override
					public boolean onActionItemClicked(ActionMode mode,
							MenuItem item) {
						return false;
					}
				});
				// On these API levels this replaces the LinkMovementMethod set above; older levels
				// keep it.
				tv.setMovementMethod(MyMovementMethod.getInstance());
			}
		} else {
			tv.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					System.out.println("回复弹框的监听"
							+ String.valueOf(onReplyContetClickListener) == null);
					if (onReplyContetClickListener != null) {
						onReplyContetClickListener.Onclick(bean, v, pos);
					}
					return false;
				}
			});

		}
		// Opaque grey (alpha ff, rgb 575757) for body text.
		tv.setTextColor(0xff575757);
		ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(childParams);
		tv.setGravity(Gravity.CENTER_VERTICAL);

		// Only layout type 2 gets horizontal padding, sized by what SystemUtil.getDimension
		// returns for 5; other types get none.
		if (typeid == 2) {
			int padding = (int) SystemUtil.getDimension(context, 5);
			tv.setPadding(padding, 0, padding, 0);
		}
		// Adds no extra pixels; multiplies line height by 1.25.
		tv.setLineSpacing(0, 1.25f);
		return tv;
	}

	/**
	 * Same as the full overload with layout type 0 and no completion listener.
	 */
	public static View createContentView(final Activity act, String title,
			List<TopicContentBean> list, ViewGroup rootView,
			final HideLayoutContentBean hideContentLayoutList,
			ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener,
			int pos, TopicRlyBean bean, AddImageContentListListtener addlistener) {

		return createContentView(act, title, list, rootView, 0, null, hideContentLayoutList, onReplyContetClickListener, pos, bean, addlistener);

	}

	/**
	 * Same as the full overload with layout type 0, no completion listener and no add-listener.
	 */
	public static View createContentView(final Activity act, String title,
			List<TopicContentBean> list, ViewGroup rootView,
			final HideLayoutContentBean hideContentLayoutList,
			ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener,
			int pos, TopicRlyBean bean) {

		return createContentView(act, title, list, rootView, 0, null, hideContentLayoutList, onReplyContetClickListener, pos, bean, null);

	}

	/**
	 * Same as the full overload without an add-listener.
	 */
	public static View createContentView(final Activity act, String title,
			List<TopicContentBean> list, ViewGroup rootView, int typeid,
			final CreateContentViewOver listener,
			final HideLayoutContentBean hideContentLayoutList,
			ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener, int pos, TopicRlyBean Rlybean) {

		return createContentView(act, title, list, rootView, typeid, listener, hideContentLayoutList, onReplyContetClickListener, pos, Rlybean, null);

	}

	/**
	 * Walks the parts in order and adds views to rootView, which is also returned. A null or empty
	 * list returns a fresh blank View and leaves rootView untouched. Text-like parts accumulate in
	 * ssb until an image part or the end of the list flushes them, so the on-screen order matches
	 * the list order.
	 */
	public static View createContentView(final Activity act, String title,
			List<TopicContentBean> list, ViewGroup rootView, int typeid,
			final CreateContentViewOver listener,
			final HideLayoutContentBean hideContentLayoutList,
			final ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener,
			int pos, final TopicRlyBean Rlybean, AddImageContentListListtener addlistener) {
		if (list == null || list.isEmpty()) {
			return new View(act);
		}
		final ViewGroup group = rootView;
		// Collects every displayable image URL in list order. Each image part's imgPosInList
		// indexes into it, and the gallery is built from the whole list.
		final ArrayList<String> imgList = new ArrayList<String>(10);
		final ArrayList<ScrollImageViewItemBean> imgcontentlist = new ArrayList<ScrollImageViewItemBean>();

		// Shared by all image views. A tag bean whose image is already shown opens the gallery at
		// that image. So does a non-ImageView tagged with a bean. An ImageView whose image is
		// hidden loads on the first tap and opens the gallery on the next tap.
		final View.OnClickListener imgClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					System.out.println("点击图片");
					if (v == null) {
						return;
					} else {
						final Object tag = v.getTag();
						if (tag != null && tag instanceof TopicContentBean) {
							final TopicContentBean bean = (TopicContentBean) tag;
							if (bean.isShowImg || !(v instanceof ImageView)) {// 图片是否显示
								// 显示查看图片
								final int index = bean.imgPosInList;
								List<GalleryinfoBean> piclist = new ArrayList<GalleryinfoBean>();
								// imgList is read at tap time, after the loop has finished, so the
								// gallery holds every image of this content.
								for (String ex : imgList) {
									GalleryinfoBean mo = new GalleryinfoBean(0,
											ex, "");
									piclist.add(mo);
								}
								Intent intent = new Intent(act,
										GalleryPhotoDetilActivity.class);
								Bundle bd = new Bundle();

								bd.putSerializable("RESULT_LIST",
										(Serializable) piclist);
								bd.putInt("POSITION", index);
								intent.putExtras(bd);
								Log.v("HXY", "浏览图集,图片数量:" + imgList.size());
								act.startActivity(intent);
								return;
							} else {
								loadImgs(act, (ImageView) v, bean.img, listener);
								bean.isShowImg = true;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}

			}
		};
		// The floor is looked up by pos. A pos outside the floor list, such as -1, throws inside
		// the try, so no voice button is added.
		if (Rlybean != null) {
			try {
				final FloorBean cufloor = Rlybean.floor.get(pos);
				if (cufloor.bflag > 0) {
					RecordHelper.creatRecordHeper(act);
					final View recordView = LayoutInflater.from(act).inflate(R.layout.sqlt_btn_voice, null);

					final ImageView img = (ImageView) recordView.findViewById(R.id.record_amin_imgview);
					final TextView time = (TextView) recordView.findViewById(R.id.record_time_textview);
					final View process = recordView.findViewById(R.id.record_down_process);

					// Durations up to 60 print as seconds, e.g. 45 gives 45''. Above 60 they print
					// as minutes and seconds, e.g. 125 gives 2'5''.
					if (cufloor.bflag <= 60) {
						time.setText(cufloor.bflag + "''");
					} else {
						time.setText(cufloor.bflag / 60 + "'" + cufloor.bflag % 60 + "''");
					}

					recordView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DownRecord.creatDownRecord(act).setImagView(img).setProcessView(process).down(cufloor.filepath);
						}
					});
					if (pos >= 0) {
						// A view has only one long-click listener, so any image part below
						// replaces this one; the last one set decides which view is reported.
						group.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								System.out.println("回复弹框的监听" + String.valueOf(onReplyContetClickListener) == null);
								if (onReplyContetClickListener != null) {
									onReplyContetClickListener.Onclick(Rlybean, recordView, pos);
								}
								return false;
							}
						});
					}
					group.addView(recordView, ViewHelper.getLLParam(82, 27));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final int size = list.size();
		SpannableStringBuilder ssb = null;
		TextView tv = null;
		TextStyleUtil.OnTextStyleChangeListener textListener = null;
		// A non-empty title marks the text as content; the flag only reaches createTv's linked
		// parameter.
		boolean isContent = !TextUtils.isEmpty(title) ? true : false;
		boolean isShowImgs = SystemUtil.checkIsShowImgs(act, false);

		for (int i = 0; i < size; i++) {
			TopicContentBean item = list.get(i);
			switch (item.partType) {
			case 1:
				try {
					// Only the first part is dropped when it is empty or whitespace-only; later
					// text parts are appended as they are.
					if (i == 0) {
						if (!TextUtils.isEmpty(item.msg)
								&& !TextUtils.isEmpty(item.msg.trim())) {
							if (ssb == null) {
								ssb = new SpannableStringBuilder();
								tv = createTv(act, ssb, isContent, typeid,
										onReplyContetClickListener, pos, Rlybean);
								// The listener re-sets the same builder on the view, so styles
								// that arrive later are redrawn.
								textListener = createTextListener(tv, ssb);
							}
							ssb.append(item.msg);

						}
					} else {
						if (ssb == null) {
							ssb = new SpannableStringBuilder();
							tv = createTv(act, ssb, isContent, typeid,
									onReplyContetClickListener, pos, Rlybean);
							textListener = createTextListener(tv, ssb);

						}
						ssb.append(item.msg);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 2:
			case 7:
			case 10:
			case 11:
				if (ssb == null) {
					ssb = new SpannableStringBuilder();
					tv = createTv(act, ssb, isContent, typeid,
							onReplyContetClickListener, pos, Rlybean);
					textListener = createTextListener(tv, ssb);
				}
				// Link-like types 2, 7, 10 and 11 share one path; TextStyleUtil receives the type
				// to tell them apart.
				TextStyleUtil.appendLinked(act, ssb, item.msg, item.url,
						item.partType, textListener);
				break;
			case 3:

				try {
					// Flushes the pending text before the image so text stays above it. Clearing
					// ssb makes the next text part start a new TextView.
					if (ssb != null) {
						tv.setText(ssb);
						group.addView(tv, ViewHelper.getLLParam(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						ssb = null;
					}
					// Non-image paths are skipped before being added to imgList, so gallery
					// indices count only real images.
					if (!SystemUtil.isImagePath(item.img)) {
						break;
					}

					boolean isgif = SystemUtil.isGif(item.img);

					// 加入到可查看的图片列表中
					imgList.add(item.img);
					item.isShowImg = isShowImgs;
					item.imgPosInList = imgList.size() - 1;
					SystemUtil.dip2px(act, 80);

					LayoutInflater mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = mInflater.inflate(R.layout.mytest_2, null);

					MyImageView iv = (MyImageView) layout.findViewById(R.id.id_mygif);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
					int maxwidth = BaseApplication.width;
					int maxheight = BaseApplication.height;
					// Landscape images take half the screen width, e.g. 400x200 on a 1080-wide
					// screen gives 540x270. Others take a third of the screen height, e.g. 300x600
					// with height 1920 gives 320x640. If both sizes are zero, scale is NaN and the
					// int cast makes the width 0.
					if (item.height < item.width) {
						double scale = (double) item.height / (double) item.width;
						params.width = maxwidth / 2;
						params.height = (int) (params.width * scale);

					} else {
						double scale = (double) item.width / (double) item.height;
						params.height = maxheight / 3;
						params.width = (int) (params.height * scale);
					}

					iv.setLayoutParams(params);
					iv.setTag(item);
					// Replaces any earlier long-click listener on the group, so the last image
					// added is the one reported.
					if (pos >= 0) {
						group.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								System.out.println("回复弹框的监听" + String.valueOf(onReplyContetClickListener) == null);
								if (onReplyContetClickListener != null) {
									onReplyContetClickListener.Onclick(Rlybean, iv, pos);
								}
								return false;
							}
						});
					}
					group.addView(layout);

					View gifImg = layout.findViewById(R.id.community_gif_img);

					// The GIF marker is shown only for GIF paths, and only if the layout has the
					// marker view.
					if (isgif && gifImg != null) {
						gifImg.setVisibility(View.VISIBLE);
					} else if (gifImg != null) {
						gifImg.setVisibility(View.GONE);
					}

					iv.setOnClickListener(imgClick);
					// The show-images setting decides between loading now and showing a
					// tap-to-load placeholder that imgClick later replaces.
					if (item.isShowImg) {

						if (addlistener != null) {
							ScrollImageViewItemBean ite = new ScrollImageViewItemBean();
							ite.imgview = iv;
							ite.img = item.img;
							ite.imgview.setTag(item);
							imgcontentlist.add(ite);
							// beyond the first few images, loading is left to the listener
							if (i > 5) {
								// This break leaves the switch, not the for loop, so loadImgs is
								// skipped for this part only. The test uses the part index i, not
								// a count of images.
								break;
							}

						}
						loadImgs(act, iv, item.img, listener);
					} else {
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						iv.setImageResource(R.drawable.default_click_loading_pic);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}

				break;
			case 4:
			case 5:
				try {
					if (ssb == null) {
						ssb = new SpannableStringBuilder();
						tv = createTv(act, ssb, isContent, typeid,
								onReplyContetClickListener, pos, Rlybean);
						final TextView tmp = tv;

						final SpannableStringBuilder tmps = ssb;
						// Unlike createTextListener, this refresh swallows any exception or error
						// thrown while re-setting the text.
						textListener = new TextStyleUtil.OnTextStyleChangeListener() {
							@Override
							public void onStyleChange() {
								try{
									
									tmp.setText(tmps);
									
								}catch(Exception e){
									e.printStackTrace();
								}catch(Error e){
									e.printStackTrace();
								}
							}
						};
					}
					TextStyleUtil.appendIcon(act, ssb, item.img, textListener);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}

				break;
			case 6:
				String img = item.img;

				// Face codes are matched case-sensitively here, while getSpannalByStr upper-cases
				// first.
				if (TextUtils.isEmpty(img) || !img.startsWith("BQ10"))
					break;
				Bitmap bitmap = null;
				if (FaceCache.containsKey(img))
					bitmap = FaceCache.get(img);
				// Missing or recycled cache entries are reloaded from the assets face folder. A
				// code with no asset image is dropped without text.
				if (bitmap == null || bitmap.isRecycled()) {
					String assetsName = Expressions.getFaceAssetsName(img);
					bitmap = SystemUtil.getImageFromAssetsFile(act, "face"
							+ File.separator + assetsName);
					if (bitmap == null)
						break;
					FaceCache.put(img, bitmap);
				}
				if (ssb == null) {
					ssb = new SpannableStringBuilder();
					tv = createTv(act, ssb, isContent, typeid,
							onReplyContetClickListener, pos, Rlybean);
					final TextView tmp = tv;
					final SpannableStringBuilder tmps = ssb;
					textListener = new TextStyleUtil.OnTextStyleChangeListener() {
						@Override
						public void onStyleChange() {
							tmp.setText(tmps);
						}
					};
				}
				TextStyleUtil.appendIcon(ssb, bitmap, textListener);
				break;
			default:
				break;
			}
		}
		// Flushes any text left after the last part, so trailing text is not lost.
		if (ssb != null) {
			try {
				tv.setText(ssb);
				group.addView(tv, ViewHelper.getLLParam(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Called even when no image was collected, with an empty list.
		if (addlistener != null) {
			addlistener.addFinsh(imgcontentlist);
		}

		return group;
	}

	/**
	 * Emoticon bitmaps keyed by face code, shared by the rendering loop and getSpannalByStr.
	 * Entries are only added or overwritten, never removed here.
	 */
	public static Map<String, Bitmap> FaceCache = new HashMap<String, Bitmap>();

	/**
	 * Displays url with option set 1. On completion it resizes the view to what
	 * getImageWidthHeight returns, rounds the corners when imgCornnerPix is positive, then fires
	 * onOver. The view's layout params must be FrameLayout params, or the cast throws and the
	 * handler swallows it.
	 */
	public static void loadImgs(final Activity act, final ImageView iv,
			String url, final CreateContentViewOver listener) {
		ImageLoader.getInstance().displayImage(url, iv,
		ImageLoaderOptions.getOptions(1), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						try {
							if ((iv != null) && (bitmap != null)
									&& !bitmap.isRecycled()) {
								ZoomImageInfo zoom = SystemUtil
										.getImageWidthHeight(bitmap, 0, 100);
								ViewGroup.LayoutParams params = iv
										.getLayoutParams();
								FrameLayout.LayoutParams f_params = (FrameLayout.LayoutParams) params;
								f_params.width = zoom.width;
								f_params.height = zoom.height;

								iv.setLayoutParams(f_params);
								f_params.setMargins(0, 0, 0, 0);
								iv.setPadding(0, 0, 0, 0);
								iv.setScaleType(zoom.scale);
								Bitmap bitmap1 = null;
								if (BaseApplication.imgCornnerPix > 0) {
									bitmap1 = SystemUtil
											.GetRoundedCornerBitmap(
													bitmap,
													iv,
													BaseApplication.imgCornnerPix);
								} else {
									bitmap1 = bitmap;
								}
								iv.setImageBitmap(bitmap1);
							} else {
								iv.setScaleType(ImageView.ScaleType.FIT_XY);
								if (iv != null && bitmap == null
										) {
									iv.setImageResource(R.drawable.default_broken_pic);
								}else if(iv != null){
									iv.setImageResource(R.drawable.default_show_pic);
								}
							}
							// Fires after both the sized image and the fallback drawables, so
							// callers can re-measure either way.
							if (listener != null) {
								listener.onOver();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	/**
	 * Same sizing as loadImgs but with no display options and no fallback drawable. onOver still
	 * fires even when no usable bitmap arrived.
	 */
	public static void loadImgsIMgload(final Activity act, final ImageView iv,
			ExecutorService pool, String url, final CreateContentViewOver listener) {
		ImageLoader.getInstance().displayImage(url, iv, null,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						try {
							if ((iv != null) && (bitmap != null)
									&& !bitmap.isRecycled()) {
								ZoomImageInfo zoom = SystemUtil
										.getImageWidthHeight(bitmap, 0, 100);
								ViewGroup.LayoutParams params = iv
										.getLayoutParams();
								FrameLayout.LayoutParams f_params = (FrameLayout.LayoutParams) params;
								f_params.width = zoom.width;
								f_params.height = zoom.height;

								iv.setLayoutParams(f_params);
								f_params.setMargins(0, 0, 0, 0);
								iv.setPadding(0, 0, 0, 0);
								iv.setScaleType(zoom.scale);
								Bitmap bitmap1 = null;
								if (BaseApplication.imgCornnerPix > 0) {
									bitmap1 = SystemUtil
											.GetRoundedCornerBitmap(
													bitmap,
													iv,
													BaseApplication.imgCornnerPix);
								} else {
									bitmap1 = bitmap;
								}
								iv.setImageBitmap(bitmap1);
							}
							if (listener != null) {
								listener.onOver();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	/**
	 * Turns newlines into br tags so line breaks survive HTML parsing, then returns plain text
	 * with tags removed; null or empty input gives "".
	 */
	public static String showHtml(String content) {
		if (TextUtils.isEmpty(content)) {
			return "";
		} else {
			return Html.fromHtml(content.replace("\n", "<br/>")).toString();
		}
	}

	/**
	 * Makes a refresh callback that re-sets the same Spanned, so spans added after the text was
	 * first shown get drawn.
	 */
	public static TextStyleUtil.OnTextStyleChangeListener createTextListener(
			final TextView tv, final Spanned s) {
		return new TextStyleUtil.OnTextStyleChangeListener() {

			@Override
			public void onStyleChange() {
				tv.setText(s);
			}
		};
	}

	/**
	 * Appends one emoticon to sb, with no refresh listener. Null context, null builder, empty code
	 * or a code not starting with BQ10 after upper-casing leave sb unchanged. Failures are logged
	 * rather than thrown.
	 */
	public static void getSpannalByStr(final Context context,
			SpannableStringBuilder sb, final String bq) {
		if (context == null || sb == null || TextUtils.isEmpty(bq)) {
			return;
		}
		try {

			String s = bq.toUpperCase();

			if (!s.startsWith("BQ10"))
				return;
			Bitmap bitmap = null;
			// Lookups use the upper-cased code, so differently cased inputs share one cache entry.
			if (FaceCache.containsKey(s))
				bitmap = FaceCache.get(s);
			if (bitmap == null || bitmap.isRecycled()) {
				String assetsName = Expressions.getFaceAssetsName(s);
				bitmap = SystemUtil.getImageFromAssetsFile(context, "face"
						+ File.separator + assetsName);
				if (bitmap == null)
					return;
				FaceCache.put(s, bitmap);
			}
			TextStyleUtil.appendIcon(sb, bitmap, null);
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}


}

/*
 * Builds a scrollable page from a list of widget entries downloaded for a fixed page id. Each
 * entry becomes a layout bean, and the bean's views are stacked in one vertical LinearLayout.
 * onCreateView binds the views, then initData starts the download. Its callback clears the layout,
 * maps each entry through initViewBean by widgettype, and appends the resulting views. All beans
 * are given the same imageList, which showVisibleView walks after layout to load each entry's
 * image. When the data came from the local cache, a second network fetch is started with a
 * callback that ignores its result.
 */
package com.solrano.forum.pecial.act;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetListPageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.layout.bean.AllCommentBean_42;
import com.solrano.forum.pecial.layout.bean.ArcTitleBean_17;
import com.solrano.forum.pecial.layout.bean.AssistantTitleBean_19;
import com.solrano.forum.pecial.layout.bean.BaseLayoutBean;
import com.solrano.forum.pecial.layout.bean.BiasTitleBean_7;
import com.solrano.forum.pecial.layout.bean.BigRedTitleBean_18;
import com.solrano.forum.pecial.layout.bean.ClosedAngleTitleBean_4;
import com.solrano.forum.pecial.layout.bean.CommentBean_41;
import com.solrano.forum.pecial.layout.bean.CommunityGiftedBean_12;
import com.solrano.forum.pecial.layout.bean.ContentListBean_25;
import com.solrano.forum.pecial.layout.bean.DoubleChooseVoteBean_47;
import com.solrano.forum.pecial.layout.bean.ExModeratorsBean_28;
import com.solrano.forum.pecial.layout.bean.ExcForumModerBean_13;
import com.solrano.forum.pecial.layout.bean.GiftedScholarListBean_34;
import com.solrano.forum.pecial.layout.bean.ImageWallLeftBean_37;
import com.solrano.forum.pecial.layout.bean.ImageWallRightBean_38;
import com.solrano.forum.pecial.layout.bean.ImageWallTitleBean_22;
import com.solrano.forum.pecial.layout.bean.LeadBean_2;
import com.solrano.forum.pecial.layout.bean.LeftLeadBean_3;
import com.solrano.forum.pecial.layout.bean.LeftThreePointBean_10;
import com.solrano.forum.pecial.layout.bean.MiddleShowTitleBean_9;
import com.solrano.forum.pecial.layout.bean.MoreCommentBean_43;
import com.solrano.forum.pecial.layout.bean.MultipleChoiceVoteBean_46;
import com.solrano.forum.pecial.layout.bean.NavigationMenuBean_24;
import com.solrano.forum.pecial.layout.bean.NewsFocusHandBean_32;
import com.solrano.forum.pecial.layout.bean.NewsFocusPicTextBean_33;
import com.solrano.forum.pecial.layout.bean.NewsListTextBean_27;
import com.solrano.forum.pecial.layout.bean.OneBenedictionVoteBean_45;
import com.solrano.forum.pecial.layout.bean.OneBigImageBean_36;
import com.solrano.forum.pecial.layout.bean.ProfessionListBean_26;
import com.solrano.forum.pecial.layout.bean.ProfessionTitleBean_11;
import com.solrano.forum.pecial.layout.bean.RadioVoteBean_48;
import com.solrano.forum.pecial.layout.bean.ReviewAssistantTitleBean_21;
import com.solrano.forum.pecial.layout.bean.ReviewListBean_31;
import com.solrano.forum.pecial.layout.bean.ReviewTitleBean_20;
import com.solrano.forum.pecial.layout.bean.ShowMoreButtonBean_23;
import com.solrano.forum.pecial.layout.bean.SimpleFourTitileBean_5;
import com.solrano.forum.pecial.layout.bean.SquareTitleBean_8;
import com.solrano.forum.pecial.layout.bean.StereoscopicTitleBean_6;
import com.solrano.forum.pecial.layout.bean.SummaryBean_30;
import com.solrano.forum.pecial.layout.bean.TimePlaceEventBean_29;
import com.solrano.forum.pecial.layout.bean.TopLogoBean_39;
import com.solrano.forum.pecial.layout.bean.TwoBenedictionVoteBean_44;
import com.solrano.forum.pecial.layout.bean.TwoCornerTitleBean_16;
import com.solrano.forum.pecial.layout.bean.TwoImageMoreConten_40;
import com.solrano.forum.pecial.layout.bean.TwoImagesBean_35;
import com.solrano.forum.pecial.widget.OnScrollScrollView;
import com.solrano.forum.special.config.ConfigProperties;
import com.solrano.forum.special.controller.BaseController;
import com.solrano.forum.special.controller.MainController;
import com.solrano.forum.special.exception.IException;
import com.solrano.forum.special.utils.FileUtils;
import com.solrano.forum.special.utils.Global;
import com.solrano.forum.special.utils.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SpecialForumFragment extends BaseFragment {

	/**
	 * Container for every widget view; it is emptied and refilled on each successful callback.
	 */
	private LinearLayout mainLayout;
	private MainController mainController;
	/**
	 * One params object shared by all added views: full width, height wrapping content, and a 15
	 * px gap below each item.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;
	/**
	 * Created in initData before the download starts, passed to every bean, and read by
	 * showVisibleView once the page is built.
	 */
	private List<ImageBean> imageList;

	/**
	 * Sent with both the first download and the later network refresh.
	 */
	private int pageId = 495;

	private OnScrollScrollView scrollView;
	private View topBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.special_main_layout_view,
				null);

		mainLayout = (LinearLayout) mainView
				.findViewById(R.id.special_forum_main_layout_id);
		scrollView = (OnScrollScrollView) mainView
				.findViewById(R.id.special_forum_main_scrollview_id);
		topBar = mainView.findViewById(R.id.special_forum_top_bar_id);

		// Hidden from the start; nothing in this class makes it visible again.
		topBar.setVisibility(View.GONE);

		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemLayoutParams.bottomMargin = 15;

		// initView runs before the controller exists, so it must not depend on mainController.
		initView();

		// Must be created before initData, which calls the controller immediately.
		mainController = new MainController(context);

		// imageList is set up inside initData ahead of the request, so the callback's beans always
		// get a non-null list.
		initData();
		initEvent();
		return mainView;
	}

	@Override
	protected void initView() {
		super.initView();
		// Static flag, so it is visible app-wide and stays true after this fragment is gone.
		ConfigProperties.ifFromActivity = true;
	}

	private void initData() {
		imageList = new ArrayList<ImageBean>();
		mainController.downMainJson(new SpecialForumCallback(), pageId);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		scrollView.setOnscrollStop(
				new com.solrano.forum.pecial.widget.OnScrollScrollView.OnscrollStop() {
					@Override
					public void onScrollStop() {
					}
				}, act);
	}

	/**
	 * Loads the image of every ImageBean collected while the beans were built, choosing the
	 * loading mode from each bean's type.
	 */
	public void showVisibleView() {
		for (ImageBean o : imageList) {
			// Type 0 goes straight into its ImageView. Positive types are fetched as bitmaps with
			// no target, so ImageListener decides where they go. Negative types are skipped.
			if (o.type == 0) {
				ImageLoader.getInstance().displayImage(o.url, o.imageView);
			} else if (o.type > 0) {
				ImageLoader.getInstance().loadImage(o.url, new ImageListener(o));
			}
		}
	}

	/**
	 * Holds the ImageBean whose bitmap it waits for, so that on completion it knows the target
	 * view and how to apply the image.
	 */
	class ImageListener extends SimpleImageLoadingListener {
		private ImageBean imageBean;

		public ImageListener(ImageBean imageBean) {
			this.imageBean = imageBean;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Type 1 resizes an ImageView. Types 2 and 3 become TextView icons. Types above 3
			// reach dealBitmap but match neither branch there, so nothing changes.
			if (imageBean.type == 1) {
				resetImageSize(imageBean.imageView, loadedImage, imageBean.num);
			} else if (imageBean.type > 1) {
				dealBitmap(loadedImage, imageBean.textView, imageBean.type);
			}

		}

	}

	/**
	 * 将图片设置为文本视图的左侧（type 2）或右侧（type 3）图标
	 * 
	 * @param bitmap
	 *            图片
	 * @param view
	 *            视图，需要是TextView及其子类
	 * @param type
	 *            图标位置
	 */
	public synchronized void dealBitmap(Bitmap bitmap, View view, int type) {
		// A null bitmap or view, or a view that is not a TextView, leaves the view unchanged.
		if (bitmap == null || view == null) {
			return;
		}
		if (view instanceof TextView) {
			Drawable drawable = new BitmapDrawable(bitmap);
			// setCompoundDrawables uses the drawable's existing bounds, so they are set to the
			// bitmap's intrinsic size first; without bounds the icon would not appear.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			TextView tv = (TextView) view;
			if (type == 2) {
				tv.setCompoundDrawables(drawable, null, null, null);
			} else if (type == 3) {
				tv.setCompoundDrawables(null, null, drawable, null);
			}
		}
		return;
	}

	/**
	 * Sizes the ImageView to the bitmap's aspect ratio for imageNum images sharing a row, capped
	 * at 4/5 of screen height. Example on a 1080x1920 screen with imageNum 1 and a 500x2000
	 * bitmap: w = 1080 and h = 2000*1080/500 = 4320. That exceeds 1536, so h becomes 1536 and w =
	 * 500*1536/2000 = 384.
	 */
	public synchronized void resetImageSize(ImageView image, Bitmap bmp,
			int imageNum) {
		int width;

		// An imageNum of 0, a zero-width bitmap, or a context that is not an Activity throws here.
		// The catch logs it and leaves the view as it was.
		try {

			// Rows of fewer than 3 images share the full display width; rows of 3 or more share
			// 4/5 of it.
			if (imageNum < 3) {
				width = Global.getDisplayWidth((Activity) context);
			} else {
				width = Global.getDisplayWidth((Activity) context) * 4 / 5;
			}

			// 最大高度
			int height = Global.getDisplayHeight((Activity) context) * 4 / 5;

			int bmpW = bmp.getWidth();
			int bmpH = bmp.getHeight();

			int w = width / imageNum;// 最小宽度
			// Integer arithmetic, so the height is rounded down. With 2 images of 800x1200 on a
			// 1080-wide screen: w = 540, h = 810.
			int h = bmpH * w / bmpW;// 最小宽度对应的最小高度

			if (h > height) {// 如果该高度大于最大高度
				h = height;
				w = bmpW * h / bmpH;// 由最大高度折算出宽度w
			}

			// The existing layout params are changed in place, so the view must already have
			// params.
			image.getLayoutParams().height = h;
			image.getLayoutParams().width = w;
			// The box already matches the bitmap's aspect ratio, so CENTER_CROP fills it and trims
			// at most rounding leftovers.
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageBitmap(bmp);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Receives the page data, whether from the cache or the network, and rebuilds the whole layout
	 * from it.
	 */
	class SpecialForumCallback extends
			BaseController.CommonUpdateViewAsyncCallback<WidgetListPageBean> {
		@Override
		public void onPostExecute(final WidgetListPageBean result) {
			// A null result or null list skips rendering, but a non-null result still reaches the
			// refresh check below.
			if (result != null && result.list != null) {
				// A server error shows its message and returns before the refresh check, so no
				// network update follows an error.
				if (result.errortype > 0) {
					ToastHelper.showShortMsg(context, result.msg);
					return;
				}
				// Clearing first makes a repeated delivery replace the page instead of appending
				// to it.
				mainLayout.removeAllViews();
				for (int i = 0; i < result.list.size(); i++) {
					// Each entry is isolated: a widget that throws while being built is logged and
					// skipped, and the rest still render.
					try {
						BaseLayoutBean bean = initViewBean(result.list.get(i));
						if (bean != null) {
							// A bean's view list takes precedence over its single view; a bean
							// with neither adds nothing.
							if (bean.layoutViews != null) {
								for (int j = 0; j < bean.layoutViews.size(); j++) {
									mainLayout
											.addView(bean.layoutViews.get(j),
													itemLayoutParams);
								}
							} else if (bean.layoutView != null) {
								mainLayout.addView(bean.layoutView, itemLayoutParams);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mainLayout.invalidate();
				// Called only after every bean is built, so imageList already holds the entries
				// those beans added.
				showVisibleView();
			}
			// 数据来自本地缓存时，再从网络更新
			if (!FileUtils.ifFromNet && result != null) {
				mainController.downMainJsonFromNet(new NothingDo(), pageId,
						result.versionnum);
			}
		}

		@Override
		public void onException(IException ie) {
			ToastHelper.showShortMsg(context, "网络异常！");
			// Only the exception path here calls hideLoading.
			hideLoading();
		}
	}

	/**
	 * Both methods are empty, so the background refresh's result and any failure go unreported.
	 */
	class NothingDo extends
			BaseController.CommonUpdateViewAsyncCallback<WidgetListPageBean> {
		@Override
		public void onPostExecute(final WidgetListPageBean result) {
		}

		@Override
		public void onException(IException ie) {
		}
	}

	/**
	 * Maps a widgettype code to the bean class with the same numeric suffix. Codes 14, 15,
	 * anything below 2 and anything above 48 return null, which the callback skips. A null entry
	 * throws here and is caught by the callback's per-entry try.
	 */
	public BaseLayoutBean initViewBean(WidgetsEntity widgetsEntity) {
		BaseLayoutBean bean = null;
		switch (widgetsEntity.widgettype) {
		case 2:
			bean = new LeadBean_2(context, widgetsEntity, imageList);
			break;
		case 3:
			bean = new LeftLeadBean_3(context, widgetsEntity, imageList);
			break;
		case 4:
			bean = new ClosedAngleTitleBean_4(context, widgetsEntity, imageList);
			break;
		case 5:
			bean = new SimpleFourTitileBean_5(context, widgetsEntity, imageList);
			break;
		case 6:
			bean = new StereoscopicTitleBean_6(context, widgetsEntity, imageList);
			break;
		case 7:
			bean = new BiasTitleBean_7(context, widgetsEntity, imageList);
			break;
		case 8:
			bean = new SquareTitleBean_8(context, widgetsEntity, imageList);
			break;
		case 9:
			bean = new MiddleShowTitleBean_9(context, widgetsEntity, imageList);
			break;
		case 10:
			bean = new LeftThreePointBean_10(context, widgetsEntity, imageList);
			break;
		case 11:
			bean = new ProfessionTitleBean_11(context, widgetsEntity, imageList);
			break;
		case 12:
			bean = new CommunityGiftedBean_12(context, widgetsEntity, imageList);
			break;
		case 13:
			bean = new ExcForumModerBean_13(context, widgetsEntity, imageList);
			break;
		case 16:
			bean = new TwoCornerTitleBean_16(context, widgetsEntity, imageList);
			break;
		case 17:
			bean = new ArcTitleBean_17(context, widgetsEntity, imageList);
			break;
		case 18:
			bean = new BigRedTitleBean_18(context, widgetsEntity, imageList);
			break;
		case 19:
			bean = new AssistantTitleBean_19(context, widgetsEntity, imageList);
			break;
		case 20:
			bean = new ReviewTitleBean_20(context, widgetsEntity, imageList);
			break;
		case 21:
			bean = new ReviewAssistantTitleBean_21(context, widgetsEntity,
					imageList);
			break;
		case 22:
			bean = new ImageWallTitleBean_22(context, widgetsEntity, imageList);
			break;
		case 23:
			bean = new ShowMoreButtonBean_23(context, widgetsEntity, imageList);
			break;
		case 24:
			bean = new NavigationMenuBean_24(context, widgetsEntity, imageList);
			break;
		case 25:
			bean = new ContentListBean_25(context, widgetsEntity, imageList);
			break;
		case 26:
			bean = new ProfessionListBean_26(context, widgetsEntity, imageList);
			break;
		case 27:
			bean = new NewsListTextBean_27(context, widgetsEntity, imageList);
			break;
		case 28:
			bean = new ExModeratorsBean_28(context, widgetsEntity, imageList);
			break;
		case 29:
			bean = new TimePlaceEventBean_29(context, widgetsEntity, imageList);
			break;
		case 30:
			bean = new SummaryBean_30(context, widgetsEntity, imageList);
			break;
		case 31:
			bean = new ReviewListBean_31(context, widgetsEntity, imageList);
			break;
		case 32:
			bean = new NewsFocusHandBean_32(context, widgetsEntity, imageList);
			break;
		case 33:
			bean = new NewsFocusPicTextBean_33(context, widgetsEntity,
					imageList);
			break;
		case 34:
			bean = new GiftedScholarListBean_34(context, widgetsEntity,
					imageList);
			break;
		case 35:
			bean = new TwoImagesBean_35(context, widgetsEntity, imageList);
			break;
		case 36:
			bean = new OneBigImageBean_36(context, widgetsEntity, imageList);
			break;
		case 37:
			bean = new ImageWallLeftBean_37(context, widgetsEntity, imageList);
			break;
		case 38:
			bean = new ImageWallRightBean_38(context, widgetsEntity, imageList);
			break;
		case 39:
			bean = new TopLogoBean_39(context, widgetsEntity, imageList);
			break;
		case 40:
			bean = new TwoImageMoreConten_40(context, widgetsEntity, imageList);
			break;
		case 41:
			bean = new CommentBean_41(context, widgetsEntity, imageList);
			break;
		case 42:
			bean = new AllCommentBean_42(context, widgetsEntity, imageList);
			break;
		case 43:
			bean = new MoreCommentBean_43(context, widgetsEntity, imageList);
			break;
		case 44:
			bean = new TwoBenedictionVoteBean_44(context, widgetsEntity,
					imageList);
			break;
		case 45:
			bean = new OneBenedictionVoteBean_45(context, widgetsEntity,
					imageList);
			break;
		case 46:
			bean = new MultipleChoiceVoteBean_46(context, widgetsEntity,
					imageList);
			break;
		case 47:
			bean = new DoubleChooseVoteBean_47(context, widgetsEntity,
					imageList);
			break;
		case 48:
			bean = new RadioVoteBean_48(context, widgetsEntity, imageList);
			break;
		default:
			break;
		}
		return bean;
	}
}

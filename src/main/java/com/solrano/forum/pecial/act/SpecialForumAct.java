/*
 * Shows a page of widgets fetched by page id: MainController downloads the page,
 * SpecialForumCallback turns each WidgetsEntity into a layout bean through initViewBean, and the
 * bean's views are stacked in a vertical LinearLayout inside a scroll view. Every layout bean
 * receives the shared imageList, and the image-loading steps read ImageBean entries from that
 * list. Images load lazily: up to the first five entries after binding, then the visible entries
 * each time scrolling stops. An entry's type picks how its image is used: type 0 fills an
 * ImageView directly, type 1 resizes an ImageView to fit the bitmap, and types 2 and 3 put the
 * bitmap beside a TextView's text. After a page is bound, a second network download may start, and
 * its result is ignored.
 */
package com.solrano.forum.pecial.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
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

/**
 * 专题论坛主界面
 */
public class SpecialForumAct extends BaseActivity {

	/**
	 * Created in onCreate before initView, because initData and the reload menu item both call
	 * downMainJson on it.
	 */
	private MainController mainController;
	private ImageButton backButton;
	private TextView title;
	private LinearLayout mainLayout;
	private ImageView specialHome;
	/**
	 * A single params object shared by every widget view added to mainLayout: full width, content
	 * height and a 10 px bottom margin.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;
	/**
	 * Reports when scrolling stops, and each stop triggers showVisibleView.
	 */
	private OnScrollScrollView scrollView;

	/**
	 * Shared with every layout bean. It is created in initData and cleared by the callback before
	 * a new page is bound, so entries from an earlier page never stay behind.
	 */
	private List<ImageBean> imageList;
	/**
	 * Comes from the "pageid" intent extra and falls back to 775 when the extra is absent.
	 */
	private int pageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the init calls matters. initView finds the views that initEvent attaches
		// listeners to, and initIntent sets pageId before initData requests that page. An
		// exception in any step is printed, and the steps after it are skipped.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_main_layout_view);
		mainController = new MainController(context);
		try {
			initView();
			initIntent();
			initData();
			initEvent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		ConfigProperties.ifFromActivity = false;
		// FILL_PARENT is the older name for MATCH_PARENT.
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemLayoutParams.bottomMargin = 10;
		mainLayout = (LinearLayout) findViewById(R.id.special_forum_main_layout_id);
		backButton = (ImageButton) findViewById(R.id.special_forum_header_imgbtn_id);
		title = (TextView) findViewById(R.id.special_forum_header_tv_lxzt_id);
		specialHome = (ImageView) findViewById(R.id.special_forum_header_tv_ztzh_id);
		scrollView = (OnScrollScrollView) findViewById(R.id.special_forum_main_scrollview_id);
	}

	private void initIntent() {
		pageId = getIntent().getIntExtra("pageid", 775);
	}

	@Override
	public void initData() {
		imageList = new ArrayList<ImageBean>();
		// Every path through SpecialForumCallback ends in hideLoading, including server errors and
		// exceptions.
		showLoading();
		mainController.downMainJson(new SpecialForumCallback(), pageId);
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpecialForumAct.this.finish();
			}
		});
		// Builds an implicit intent whose action is a fixed prefix followed by this app's own
		// package name, with extra "type" set to 2. NameNotFoundException must be caught because
		// of the getPackageInfo signature.
		specialHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					String action = "com.solrano.pmsg.zhuanti." + info.packageName;
					Intent intent = new Intent(action);
					intent.putExtra("type", 2);
					startActivity(intent);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		scrollView.setOnscrollStop(new OnScrollScrollView.OnscrollStop() {
			@Override
			public void onScrollStop() {
				showVisibleView();
			}
		}, this);
	}

	/**
	 * 展示出来的View，准备加载图片
	 */
	public void showVisibleView() {
		// Checks every entry on each scroll stop. Nothing records which entries already loaded, so
		// any entry that still passes the test is requested again.
		for (ImageBean ib : imageList) {
			Rect r = new Rect();
			int height = 0;
			// Types 0 and 1 are measured on their ImageView and higher types on their TextView. A
			// negative type leaves height at 0, so that entry is never loaded.
			if (ib.type == 0 || ib.type == 1) {
				// getLocalVisibleRect fills r with the visible part of the view in the view's own
				// coordinates. For example, a fully shown view 300 px tall gives r.bottom of 300,
				// which passes the test below.
				ib.imageView.getLocalVisibleRect(r);
				height = ib.imageView.getHeight();
			} else if (ib.type > 1) {
				ib.textView.getLocalVisibleRect(r);
				height = ib.textView.getHeight();
			}
			// 控件已布局且可见区域底部不超出控件高度
			if (height > 0 && r.bottom <= height) {
				// Type 0 is displayed straight into its ImageView. Every other positive type is
				// fetched as a bitmap, and ImageListener sends it on by type.
				if (ib.type == 0) {
					ImageLoader.getInstance().displayImage(ib.url, ib.imageView);
				} else if (ib.type > 0) {
					ImageLoader.getInstance().loadImage(ib.url, new ImageListener(ib));
				}
			}
		}
	}

	/**
	 * 加载图片成功后，动态设值
	 * 
	 * @param bitmap
	 * @param view
	 * @param flag
	 */
	public synchronized void dealBitmap(Bitmap bitmap, View view, int flag) {
		// Acts only on a non-null TextView with a non-null bitmap. flag 2 places the image left of
		// the text and flag 3 places it right. Any other flag changes nothing. This method is
		// synchronized on the activity, as is resetImageSize.
		if (bitmap != null && view != null && view instanceof TextView) {
			Drawable bitmapDrawable = new BitmapDrawable(bitmap);
			bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
			TextView tv = ((TextView) view);
			if (flag == 2) {
				// The setCompoundDrawables method uses the drawable's bounds, and the bounds are
				// set above to the drawable's intrinsic size.
				tv.setCompoundDrawables(bitmapDrawable, null, null, null);
			} else if (flag == 3) {
				tv.setCompoundDrawables(null, null, bitmapDrawable, null);
			}
		}
	}
	
	/**
	 * 影响加载后的图片大小
	 * @param image
	 * @param bmp
	 * @param imageNum
	 */
	public synchronized void resetImageSize(ImageView image, Bitmap bmp, int imageNum) {
		// Fits the view to the bitmap's aspect ratio. Any exception, such as a zero imageNum or
		// bitmap width (ArithmeticException) or a view with no layout params, is printed and
		// leaves the view unchanged.
		try {
			int maxWidth =Global.getDisplayWidth((Activity) context);
			// Fewer than three images share the full screen width. Three or more share 4/5 of it.
			// For example, on a 1080 px screen with imageNum 3: 1080*4/5 = 864, and 864/3 = 288 px
			// each.
			if(imageNum < 3)
				maxWidth = maxWidth;
			else
				maxWidth = maxWidth * 4 / 5;
			// Caps the height at 4/5 of the screen. For example, on a 1920 px tall screen the cap
			// is 1536.
			int maxHeight = Global.getDisplayHeight((Activity) context) * 4 / 5;
			int bmpW = bmp.getWidth();
			int bmpH = bmp.getHeight();
			int currentWidth = maxWidth / imageNum;
			// The multiply comes before the divide so that integer division loses little. Example:
			// a width of 540 with an 800x600 bitmap gives 540*600/800 = 405.
			int currentHeight = currentWidth * bmpH / bmpW;
			// A tall bitmap is capped by height instead. Example: a 400x2000 bitmap at width 1080
			// would be 5400 tall, so the height becomes 1536 and the width becomes 1536*400/2000 =
			// 307.
			if (currentHeight > maxHeight) {
				currentHeight = maxHeight;
				currentWidth = currentHeight * bmpW / bmpH;
			}
			// Changes the existing layout params in place rather than setting a new object.
			image.getLayoutParams().height = currentHeight;
			image.getLayoutParams().width = currentWidth;
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs initLogin every time the screen comes to the foreground, not only on first
		// creation.
		initLogin();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		// The reload item clears the screen at once and requests the page again. It does not call
		// showLoading. imageList is cleared later by the callback, and a server error leaves the
		// screen empty because the views are already gone.
		if (id == R.id.reload) {
			System.out.println("开始刷新....");
			mainLayout.removeAllViews();
			mainController.downMainJson(new SpecialForumCallback(), pageId);
		}
		// Every item, reload included, is still passed on to the superclass.
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 回调方法，把下载后的数据绑定到主界面
	 */
	class SpecialForumCallback extends BaseController.CommonUpdateViewAsyncCallback<WidgetListPageBean> {

		@Override
		public void onPostExecute(WidgetListPageBean result) {
			// A null result or a null list skips binding but still hides the loading indicator. A
			// non-null result with a null list still reaches the network update at the end.
			if (result != null && result.list != null) {
				// A positive errortype shows the server's message and returns early, which also
				// skips the background network update.
				if (result.errortype > 0) {
					ToastHelper.showShortMsg(context, result.msg);
					hideLoading();
					return;
				}
				// Views are cleared only after errortype is checked, so a server error leaves the
				// previous page on screen. The imageList is cleared with the views, so only beans
				// for the new views remain.
				mainLayout.removeAllViews();
				imageList.clear();
				BaseLayoutBean blb = null;
				// Each entry is converted separately, and an exception is printed and skipped so
				// that one bad widget does not stop the rest. A bean's layoutViews list takes
				// precedence over its single layoutView, and a null bean adds nothing.
				for (int i = 0; i < result.list.size(); i++) {
					try {
						blb = initViewBean(result.list.get(i));
						if (blb != null) {
							if (blb.layoutViews != null) {
								for (int j = 0; j < blb.layoutViews.size(); j++) {
									mainLayout.addView(blb.layoutViews.get(j), itemLayoutParams);
								}
							} else if (blb.layoutView != null) {
								mainLayout.addView(blb.layoutView, itemLayoutParams);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mainLayout.invalidate();
				
				//没有拉动的情况下，先加载最多前五个View
				for (int i = 0; i < imageList.size(); i++) {
					ImageBean imageBean = imageList.get(i);
					if(i>=5)
						break;
					// Uses the same type routing as showVisibleView, but for the first entries by
					// list position, visible or not.
					if (imageBean.type == 0) {
						ImageLoader.getInstance().displayImage(imageBean.url, imageBean.imageView);
					} else if (imageBean.type > 0) {
						ImageLoader.getInstance().loadImage(imageBean.url, new ImageListener(imageBean));
					}
				}
			}
			hideLoading();

			/********************* 从网络更新数据 *********************/
			if (!FileUtils.ifFromNet && result != null) {
				mainController.downMainJsonFromNet(new NothingDo(), pageId, result.versionnum);
			}
		}

		@Override
		public void onException(IException ie) {
			// On a failed download the screen keeps whatever it showed before, and no background
			// update starts.
			ToastHelper.showShortMsg(context, "网络异常！");
			hideLoading();
		}
	}

	/**
	 * 什么都不做的回调方法
	 */
	class NothingDo extends BaseController.CommonUpdateViewAsyncCallback<WidgetListPageBean> {
		@Override
		public void onPostExecute(WidgetListPageBean result) {
		}

		@Override
		public void onException(IException ie) {
		}
	}

	/**
	 * 计算出包装类 新建添加到该界面
	 * 
	 * @param widgetsEntity
	 * @return
	 */
	public BaseLayoutBean initViewBean(WidgetsEntity widgetsEntity) {
		// Maps the entity's widgettype to a layout bean, and each bean gets the context, the
		// entity and the shared imageList. Type 1 fills the header instead and returns null, so
		// the callback adds nothing for it. Types 14 and 15, and any other value without a case,
		// reach default and return null, so that widget is dropped without notice.
		int i = widgetsEntity.widgettype;
		BaseLayoutBean baseLayoutBean = null;
		switch (i) {
			case 1:// 顶部大标题
				title.setText(widgetsEntity.textcontent);
				// Loads the header image into the specialHome view only when textpicpath is
				// non-empty. The title text is set in every case.
				if (!isEmpty(widgetsEntity.textpicpath)) {
					ImageLoader.getInstance().displayImage(widgetsEntity.textpicpath, specialHome);
				}
				break;
			case 2:// 零层次前导标题
				baseLayoutBean = new LeadBean_2(context, widgetsEntity, imageList);
				break;
			case 3:// 零层次左对齐标题
				baseLayoutBean = new LeftLeadBean_3(context, widgetsEntity, imageList);
				break;
			case 4:// 闭合方角埋藏白线标题
				baseLayoutBean = new ClosedAngleTitleBean_4(context, widgetsEntity, imageList);
				break;
			case 5:// 四周连续无间隙标题
				baseLayoutBean = new SimpleFourTitileBean_5(context, widgetsEntity, imageList);
				break;
			case 6:// 立体层次灰红标题
				baseLayoutBean = new StereoscopicTitleBean_6(context, widgetsEntity, imageList);
				break;
			case 7:// 偏分间隔白线标题
				baseLayoutBean = new BiasTitleBean_7(context, widgetsEntity, imageList);
				break;
			case 8:// 淡粉填充色灰边标题
				baseLayoutBean = new SquareTitleBean_8(context, widgetsEntity, imageList);
				break;
			case 9:// 拟物层次中居显示标题
				baseLayoutBean = new MiddleShowTitleBean_9(context, widgetsEntity, imageList);
				break;
			case 10:// 三角层次三点标题
				baseLayoutBean = new LeftThreePointBean_10(context, widgetsEntity, imageList);
				break;
			case 11:// 出类社区层次职务标题
				baseLayoutBean = new ProfessionTitleBean_11(context, widgetsEntity, imageList);
				break;
			case 12:// 竖线白线间隔背景标题
				baseLayoutBean = new CommunityGiftedBean_12(context, widgetsEntity, imageList);
				break;
			case 13:// 公约层次角版须知标题
				baseLayoutBean = new ExcForumModerBean_13(context, widgetsEntity, imageList);
				break;
			case 16:// 两边白线四周渐褪标题
				baseLayoutBean = new TwoCornerTitleBean_16(context, widgetsEntity, imageList);
				break;
			case 17:// 烫金拟物层次圆弧标题
				baseLayoutBean = new ArcTitleBean_17(context, widgetsEntity, imageList);
				break;
			case 18:// 精华毛笔排行列表标题（增加大红章模式）
				baseLayoutBean = new BigRedTitleBean_18(context, widgetsEntity, imageList);
				break;
			case 19:// 精华毛笔列表标题
				baseLayoutBean = new AssistantTitleBean_19(context, widgetsEntity, imageList);
				break;
			case 20:// 评策进展服务评选进展标题
				baseLayoutBean = new ReviewTitleBean_20(context, widgetsEntity, imageList);
				break;
			case 21:// 评策进展列表标题
				baseLayoutBean = new ReviewAssistantTitleBean_21(context, widgetsEntity, imageList);
				break;
			case 22:// 写真大赛、实验室类型排行列表标题
				baseLayoutBean = new ImageWallTitleBean_22(context, widgetsEntity, imageList);
				break;
			case 23:// 查看全部列表最后展示更多
				baseLayoutBean = new ShowMoreButtonBean_23(context, widgetsEntity, imageList);
				break;
			case 24: // 公约导航栏
				baseLayoutBean = new NavigationMenuBean_24(context, widgetsEntity, imageList);
				break;
			case 25: // 主题公约列表
				baseLayoutBean = new ContentListBean_25(context, widgetsEntity, imageList);
				break;
			case 26: // 版块职务列表
				baseLayoutBean = new ProfessionListBean_26(context, widgetsEntity, imageList);
				break;
			case 27: // 品牌公约列表
				baseLayoutBean = new NewsListTextBean_27(context, widgetsEntity, imageList);
				break;
			case 28: // 品牌人员列表
				baseLayoutBean = new ExModeratorsBean_28(context, widgetsEntity, imageList);
				break;
			case 29: // 时间地点活动
				baseLayoutBean = new TimePlaceEventBean_29(context, widgetsEntity, imageList);
				break;
			case 30: // 活动综述
				baseLayoutBean = new SummaryBean_30(context, widgetsEntity, imageList);
				break;
			case 31:// 服务评选列表
				baseLayoutBean = new ReviewListBean_31(context, widgetsEntity, imageList);
				break;
			case 32:// 新闻首页焦点图
				baseLayoutBean = new NewsFocusHandBean_32(context, widgetsEntity, imageList);
				break;
			case 33:// 新闻列表文字图片
				baseLayoutBean = new NewsFocusPicTextBean_33(context, widgetsEntity, imageList);
				break;
			case 34:// 最新获奖学员列表
				baseLayoutBean = new GiftedScholarListBean_34(context, widgetsEntity, imageList);
				break;
			case 35:// 两幅图片
				baseLayoutBean = new TwoImagesBean_35(context, widgetsEntity, imageList);
				break;
			case 36:// 单幅图片
				baseLayoutBean = new OneBigImageBean_36(context, widgetsEntity, imageList);
				break;
			case 37:// 两行图片墙
				baseLayoutBean = new ImageWallLeftBean_37(context, widgetsEntity, imageList);
				break;
			case 38:// 单行图片墙
				baseLayoutBean = new ImageWallRightBean_38(context, widgetsEntity, imageList);
				break;
			case 39:// 落款类
				baseLayoutBean = new TopLogoBean_39(context, widgetsEntity, imageList);
				break;
			case 40:// 双图文并茂类和微信
				baseLayoutBean = new TwoImageMoreConten_40(context, widgetsEntity, imageList);
				break;
			case 41:// 带评论评价模板
				baseLayoutBean = new CommentBean_41(context, widgetsEntity, imageList);
				break;
			case 42:// 全部评论查看跟多
				baseLayoutBean = new AllCommentBean_42(context, widgetsEntity, imageList);
				break;
			case 43:// 进行评价评论
				baseLayoutBean = new MoreCommentBean_43(context, widgetsEntity, imageList);
				break;
			case 44: // 双按顺序排列祝福投票
				baseLayoutBean = new TwoBenedictionVoteBean_44(context, widgetsEntity, imageList);
				break;
			case 45: // 祝福投票单选
				baseLayoutBean = new OneBenedictionVoteBean_45(context, widgetsEntity, imageList);
				break;
			case 46: // 多选投票模版
				baseLayoutBean = new MultipleChoiceVoteBean_46(context, widgetsEntity, imageList);
				break;
			case 47: // 双选投票模版
				baseLayoutBean = new DoubleChooseVoteBean_47(context, widgetsEntity, imageList);
				break;
			case 48: // 单选投票模版
				baseLayoutBean = new RadioVoteBean_48(context, widgetsEntity, imageList);
				break;
			default:
				break;
		}
		return baseLayoutBean;
	}
	
	/**
	 * Holds the entry a bitmap was requested for. It is only created for types above 0, because
	 * type 0 uses displayImage instead.
	 */
	class  ImageListener extends SimpleImageLoadingListener {
		
		private ImageBean imageBean ;

		public ImageListener(ImageBean imageBean) {
			this.imageBean = imageBean;
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Type 1 resizes the entry's ImageView using its num as the image count. Higher types
			// pass the type as dealBitmap's flag, so only types 2 and 3 change the TextView.
			if(imageBean.type == 1)
				resetImageSize(imageBean.imageView, loadedImage, imageBean.num);
			else if(imageBean.type > 1)
				dealBitmap(loadedImage, imageBean.textView, imageBean.type);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Hides any loading indicator still showing, for example when the screen is left before a
		// download callback has run.
		super.onDestroy();
		hideLoading();
	}
}

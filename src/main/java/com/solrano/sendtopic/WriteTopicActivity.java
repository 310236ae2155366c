/*
 * Runs the topic-writing screen. It reads forum and mode extras from the launching Intent, picks
 * one BaseFragment subclass to edit an Article, and routes the header back and send buttons to
 * that fragment. The Article is held by reference in both the activity and the current fragment,
 * so saving or queueing here works on the object the fragment edits. Fragments call back through
 * the FragmentListiner methods: doSend validates the Article, stores it through ArticleAdo and
 * offers it to SendService's queue. Leaving goes through goback, which offers a save-draft dialog
 * when the Article holds content. initView must run before initData, because the edit paths write
 * to tv_select.
 */
package com.solrano.sendtopic;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.sendtopic.adapter.ListAdpter;
import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.ArticleType;
import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.bean.Constant;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.PhoneTopicAdo;
import com.solrano.sendtopic.db.ado.ArticleAdo;
import com.solrano.sendtopic.fragment.AskFragment;
import com.solrano.sendtopic.fragment.BaseFragment;
import com.solrano.sendtopic.fragment.BlessingFragment;
import com.solrano.sendtopic.fragment.CompositeFragment;
import com.solrano.sendtopic.fragment.HideFragment;
import com.solrano.sendtopic.fragment.NetResFragment;
import com.solrano.sendtopic.fragment.ResFragment;
import com.solrano.sendtopic.fragment.VoteFragment;
import com.solrano.sendtopic.fragment.dialog.CustomDialogFragment;
import com.solrano.sendtopic.listerner.FragmentListiner;
import com.solrano.sendtopic.manager.AppManager;
import com.solrano.sendtopic.send.SendHelper;
import com.solrano.sendtopic.send.SendService;
import com.solrano.sendtopic.util.LogUtil;
import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sendtopic.util.SystemUtil;
import com.solrano.sendtopic.view.ToastUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WriteTopicActivity extends BaseFragmentActivity implements View.OnClickListener, FragmentListiner {

	/**
	 * Key under which onCreate registers this activity with AppManager and onDestroy removes it.
	 */
	public static final String TAG = "WriteTopicActivity";

	/* 添加资源 */
	public static final int REQUEST_CODE_ADD_RES = 3;
	/* 启动图库【从地库中获取图片】 */
	public static final int REQUEST_CODE_IMAGE = 1;
	/* 启动系统拍照并返回 */
	public static final int REQUEST_CODE_CARMER = 2;
	/* 删除图片 */
	public static final int REQUEST_CODE_DEL_PIC = 8;

	/* 切换帖子类型 */
	public static final int REQUEST_CODE_SWITCH_TYPE = 7;
	/** EditText输入法相关 */
	/* 输入法隐藏显示 */
	public static final int INPUT_HINDE = 1;
	/* 输入法显示 */
	public static final int INPUT_SHOW = 2;
	/* 输入法不动作 */
	public static final int INPUT_IGNORE = 3;

	private ImageButton btn_back;
	ImageButton btn_send;// 发送按钮
	TextView tv_select;// 下拉列表选项

	int operate_type; // 操作类型

	/**
	 * Fixed pool of six threads created in onCreate and handed to ResFragment and NetResFragment
	 * by switchTopic.
	 */
	public ExecutorService pool;

	/**
	 * Fragment currently in the container; it receives send and saveCheck calls. It stays null
	 * when initData finishes early because forumid is missing.
	 */
	BaseFragment baseFragment;
	final String Tips_Dialog = "dialog";
	CustomDialogFragment dialogFragment;
	/**
	 * The same object is assigned to the current fragment, so edits made there are what
	 * saveArticle and start persist.
	 */
	public Article article;// 操作对象

	boolean isBack = true;

	String phone = "";

	final int POOL_NUM = 6;

	public static final int INTENT_ARTICLE_ADD_AND_TYPE = 15;// 从版务版块进入
	public static final int INTENT_ARTICLE_ADD = 5;// 添加
	public static final int INTENT_ARTICLE_EDIT = 6;// 编辑
	public static final int INTENT_ARTICLE_SEDING_EDIT = 10;// 覆盖发送失败帖子编辑
	/**
	 * initData overwrites this with the "intent" extra, which defaults to 0. Zero matches none of
	 * the constants, so it takes the add branch.
	 */
	int intent = INTENT_ARTICLE_ADD;// 操作类型

	/** 帖子选择列表 */
	final int TitleList_Dialog = 1;
	/**
	 * Built on the first showPopupWindow call and reused by later calls, together with
	 * popupWinAdapter.
	 */
	PopupWindow popupWindow;

	ListAdpter popupWinAdapter;

	/**
	 * Chooses which type list the popup shows, and is passed to CompositeFragment when switchTopic
	 * builds types 1 or 15.
	 */
	private boolean isBanwuTopic = false;// 是否是版务版块进入

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.write_topic);
		// select_id is static and so outlives earlier instances; it is reset here so initView
		// labels the title with the first type.
		select_id = 0;
		System.out.println("WriteTopicActivity onCreate   ");
		AppManager.getInstance().add(TAG, this);

		pool = Executors.newFixedThreadPool(6);
		initView();
		initData();
		initEvent();
	}

	public void initView() {
		// 左上角返回按钮
		btn_back = (ImageButton) findViewById(R.id.phone_act_head_imbtn_wrong_id);
		btn_back.setOnClickListener(this);
		btn_send = (ImageButton) findViewById(R.id.phone_act_head_imbtn_right_id);
		btn_send.setOnClickListener(this);
		tv_select = (TextView) findViewById(R.id.phone_act_head_title_text_id);
		tv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow();

			}
		});
		tv_select.setText("发" + Constant.articleTypeList.get(select_id).name);
	}

	/**
	 * Rebuilds the global CAPP upload list and map from the attachment rows stored for this topic.
	 * Map entries are keyed by localurl, so two rows with the same path give two list entries but
	 * one map entry. An exception leaves whatever was added before it.
	 */
	private void addInitAttach(int topicid) {
		try {
			PhoneTopicAdo db = new PhoneTopicAdo(this);
			List<TopicAttachmentBean> attaList = db.getAttachmentList(topicid);
			CAPP.uploadfileList.clear();
			CAPP.uploadfileMap.clear();
			if (attaList != null) {
				for (TopicAttachmentBean t : attaList) {
					if (t != null) {
						CAPP.uploadfileList.add(t.localurl);
						CFileM tempfile = new CFileM();
						tempfile.prevpath = "";
						tempfile.filepathandName = t.localurl;
						tempfile.size = t.filesize;
						CAPP.uploadfileMap.put(t.localurl, tempfile);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selects one of three modes. EDIT loads a draft by id. SEDING_EDIT loads the draft for a sent
	 * topic, or rebuilds it from extras. Any other value starts a new composite topic.
	 */
	public void initData() {
		try {
			select_id = 0;
			System.out.println("FindBackPwd2Act-->" + phone);
			Intent intent = this.getIntent();
			int forumid = intent.getIntExtra("forumid", 0);
			int topictype = intent.getIntExtra("topictype", 0);
			int subjectid = intent.getIntExtra("subjectid", 0);
			int classid = intent.getIntExtra("classid", 0);
			int subjecttype = intent.getIntExtra("subjecttype", 0);
			boolean isvoice = intent.getBooleanExtra("isvoice", false);
			isBanwuTopic = intent.getBooleanExtra("isBanwuTopic", false);// 版务版块进入
			String forumname = intent.getStringExtra("forumname");
			this.intent = intent.getIntExtra("intent", 0);
			// Without a forum the activity finishes, and baseFragment and article stay unset.
			if (forumid <= 0) {
				ToastUtil.showToast(this, "请先选择论坛！");
				finish();
			} else {
				if (this.intent == INTENT_ARTICLE_EDIT) {
					this.initEditTopicId = intent.getIntExtra("id", -1);
					// 编辑草稿箱帖子
					if (this.initEditTopicId > 0) {
						article = ArticleAdo.getById(this,
								this.initEditTopicId);
						System.out.println("cid:" + article.topicBean.cid
								+ "  formid:" + article.topicBean.forumid);

						// A draft with iseditsended set goes to setTopicType, which locks the
						// type. Otherwise switchTopic builds the fragment for the draft's own cid
						// and classid; its same-type early return is bypassed only because this is
						// the first call in EDIT mode.
						if (article.topicBean.iseditsended > 0) {
							setTopicType(article);
						} else {
							switchTopic(article.topicBean.cid,
									article.topicBean.classid);
						}
						// This runs after the fragment is chosen because switchTopic calls
						// CAPP.clearUploadList, which would otherwise wipe the attachments loaded
						// here.
						addInitAttach(this.initEditTopicId);
					} else {
						ToastUtil.showToast(this, "请重试");
						finish();
					}
				} else if (this.intent == INTENT_ARTICLE_SEDING_EDIT) {
					// 处理覆盖编辑逻辑
					int topicid = intent.getIntExtra("topicid", 0);
					article = ArticleAdo.getByTopicId(this, topicid);
					if (article == null) {
						System.out.println("草稿箱中没有");
						initSendTopic(intent, topicid);
					} else {
						System.out.println("草稿箱中有");
						// This is set before setTopicType reads it. It makes saves call
						// updateDraft on the existing draft instead of saveDraft.
						edittopicexists = true;
						setTopicType(article);
					}

				} else {
					// 传入的帖子信息和默认的属性
					System.out.println("add  ............");
					CompositeFragment composite = new CompositeFragment();
					addFragment(composite);
					baseFragment = composite;
					select_id = 0;

					// The first type's type_id (select_id 0) becomes the cid, matching the title
					// set in initView.
					article = new Article(UserBean.userid, forumid, forumname,
							Constant.articleTypeList.get(select_id).type_id,
							classid);
					article.topicBean.cid = Constant.articleTypeList
							.get(select_id).type_id;
					article.topicBean.topictype = topictype;
					article.topicBean.subjectid = subjectid;
					article.topicBean.subjecttype = subjecttype;
					composite.article = article;
					composite.isshowvoice = isvoice;
				}

				// Directory setup runs on its own thread, and nothing in this class waits for it.
				new Thread(new Runnable() {

					@Override
					public void run() {
						SystemUtil.initFileDir();

					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initEvent() {

	}

	/**
	 * Builds an Article from extras for a sent topic that has no local draft, with iseditsended
	 * set to 1. A topicid of 0 or less shows a toast and finishes.
	 */
	public void initSendTopic(Intent intent, int topicid) {
		int forumid = intent.getIntExtra("forumid", 0);
		int classid = intent.getIntExtra("classid", 0);
		isBanwuTopic = intent.getBooleanExtra("isBanwuTopic", false);// 版务版块进入
		String forumname = intent.getStringExtra("forumname");
		this.intent = intent.getIntExtra("intent", 0);
		// 编辑被拒绝的帖子传帖子类型、id
		int topiccid = intent.getIntExtra("topiccid", 0);
		String topiccontent = intent.getStringExtra("topiccontent");
		String topictitle = intent.getStringExtra("topictitle");
		System.out.println("帖子id为" + topicid);
		if (topicid > 0) {
			article = new Article(UserBean.userid, forumid, forumname, topiccid,
					classid);
			// For cid 8 the "rlytips" extra is copied into voteContent and "flag" into votenums.
			if (topiccid == 8) {
				// 如果是派币贴
				String rlytips = intent.getStringExtra("rlytips");
				int flag = intent.getIntExtra("flag", 0);
				article.topicBean.voteContent = rlytips;
				article.topicBean.votenums = flag;
			}
			article.topicBean.cid = topiccid;
			article.topicBean.topicid = topicid;
			article.topicBean.title = topictitle;
			article.topicBean.content = topiccontent;
			article.topicBean.iseditsended = 1;
			setTopicType(article);

		} else {
			ToastUtil.showToast(this, "请重试");
			finish();
		}
	}

	/**
	 * Adds, rather than replaces, a fragment chosen by cid. It then clears the title drawables and
	 * makes the title unclickable, so the type popup cannot be opened. For example, cid 9 falls to
	 * the last branch and gets a CompositeFragment with isnores set. Only the first branch passes
	 * edittopicexists to its fragment.
	 */
	public void setTopicType(Article article) {

		if (article.topicBean.cid == 1 || article.topicBean.cid == 2
				|| article.topicBean.cid == 5 || article.topicBean.cid == 6
				|| article.topicBean.cid == 34 || article.topicBean.cid == 31
				|| article.topicBean.cid == 33 || article.topicBean.cid == 32) {
			CompositeFragment composite = new CompositeFragment();
			addFragment(composite);
			baseFragment = composite;
			composite.article = article;
			composite.edittopicexists = this.edittopicexists;
			tv_select.setText("编辑普通帖(可续发附件)");

		} else if (article.topicBean.cid == 8) {
			BlessingFragment blessing = new BlessingFragment();
			addFragment(blessing);
			blessing.isedit = true;
			baseFragment = blessing;
			blessing.article = article;
			baseFragment = blessing;
			tv_select.setText("编辑派币贴");

		} else if (article.topicBean.cid == 7) {
			AskFragment ask = new AskFragment();
			addFragment(ask);
			ask.isedit = true;
			baseFragment = ask;
			ask.article = article;
			baseFragment = ask;
			tv_select.setText("编辑提问贴");
		} else {
			CompositeFragment composite = new CompositeFragment();
			addFragment(composite);
			baseFragment = composite;
			composite.isnores = true;
			composite.article = article;
			tv_select.setText("编辑帖子(不可发附件)");
		}
		tv_select.setCompoundDrawables(null, null, null, null);
		tv_select.setClickable(false);

	}

	private boolean edittopicexists = false;

	/**
	 * If cid and classid match the Article, the method returns and keeps the fragment. The
	 * exception is the first call in EDIT mode, which clears isFirstTimeSwitch so only that one
	 * call passes. Otherwise the outgoing fragment gets saveCheck(false), the upload list is
	 * cleared, and a fragment for the new cid replaces it. Every branch except 34 and 32 resets
	 * classid to 0.
	 */
	private void switchTopic(int cid, int classId) {
		try {
			// 切换前，格式的内容不做改变
			if (cid == article.topicBean.cid
					&& article.topicBean.classid == classId) {
				if (intent != INTENT_ARTICLE_EDIT || isFirstTimeSwitch == false) {
					System.out.println("  不变  ...................");
					return;
				} else {
					isFirstTimeSwitch = false;
				}
			}
			if (baseFragment != null) {
				baseFragment.saveCheck(false);
			}

			CAPP.clearUploadList();
			if (cid == 7) {
				AskFragment ask = new AskFragment();
				// commit only schedules the transaction, so the fields set after it are in place
				// before the fragment runs its lifecycle.
				replaceFragment(ask);
				ask.article = article;
				ask.opt_intent = intent;
				article.topicBean.cid = cid;
				article.topicBean.classid = 0;
				baseFragment = ask;
			} else if (cid == 34) {
				ResFragment res = new ResFragment();
				replaceFragment(res);
				res.article = article;
				res.opt_intent = intent;
				article.topicBean.cid = cid;
				article.topicBean.classid = classId;
				res.pool = pool;
				baseFragment = res;
				tv_select.setText("发多图帖");
			} else if (cid == 32) {
				NetResFragment res = new NetResFragment();
				replaceFragment(res);
				res.article = article;
				res.opt_intent = intent;
				article.topicBean.cid = cid;
				article.topicBean.classid = classId;
				res.pool = pool;
				baseFragment = res;
				tv_select.setText("发网盘贴");
			} else if (cid == 8) {
				BlessingFragment blessing = new BlessingFragment();
				replaceFragment(blessing);
				blessing.article = article;
				blessing.opt_intent = intent;
				article.topicBean.cid = cid;
				article.topicBean.classid = 0;
				baseFragment = blessing;
				tv_select.setText("发派币贴");
			} else if (cid == 9) {
				System.out.println(" 隐藏帖   ");
				HideFragment hide = new HideFragment();
				replaceFragment(hide);
				hide.article = article;
				hide.opt_intent = intent;
				article.topicBean.cid = cid;
				article.topicBean.classid = 0;
				baseFragment = hide;
				tv_select.setText("发隐藏帖");
			} else if (cid == 11) {
				VoteFragment vote = new VoteFragment();
				replaceFragment(vote);
				vote.article = article;
				vote.opt_intent = intent;
				article.topicBean.cid = cid;
				article.topicBean.classid = 0;
				baseFragment = vote;
				tv_select.setText("发投票帖");
			} else if (cid == 1 || cid == 15) {
				System.out.println(" 综合帖、版务贴   ");
				CompositeFragment composite = new CompositeFragment();
				replaceFragment(composite);
				composite.isBanwuTopic = isBanwuTopic;
				composite.article = article;
				composite.opt_intent = intent;
				article.topicBean.cid = cid;
				article.topicBean.classid = 0;
				baseFragment = composite;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.phone_act_head_imbtn_wrong_id) {
			System.out.println("back");
			SystemUtil.hideInputMethod(this);
			goback();
		} else if (viewId == R.id.phone_act_head_imbtn_right_id) {
			if (baseFragment != null) {
				baseFragment.send();
			}
		}
	}

	/**
	 * add keeps any existing fragment in the container, whereas replaceFragment removes it first.
	 * Exceptions are printed and the transaction is dropped.
	 */
	private void addFragment(Fragment fragment) {
		if (fragment != null) {
			try {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction tx = fm.beginTransaction();
				tx.add(R.id.id_containerBody, fragment);
				tx.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void replaceFragment(Fragment fragment) {
		if (fragment != null) {
			try {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction tx = fm.beginTransaction();
				tx.replace(R.id.id_containerBody, fragment);
				tx.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private boolean isFirstTimeSwitch = true;

	/**
	 * 初次进入时的编辑帖的主题ID
	 */
	private int initEditTopicId;

	void removeDialog() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				Tips_Dialog);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
	}

	/** 关闭软键盘 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here without calling super.onKeyDown, so goback alone decides
		// whether to leave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("onKeyDown...KeyEvent.KEYCODE_BACK");
			SystemUtil.hideInputMethod(this);
			goback();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Flushes the fragment first, then checks for content. A non-empty title, content or
	 * attachment map always prompts. When all three are empty, only type-specific fields decide:
	 * cid 7 with score 5 prompts, and an empty cid 1 finishes at once. An exception finishes
	 * without prompting.
	 */
	public void goback() {
		try {
			if (baseFragment != null) {
				baseFragment.saveCheck(false);
			}

			if (TextUtils.isEmpty(article.topicBean.title)
					&& TextUtils.isEmpty(article.topicBean.content)
					&& article.adjunctMap.size() == 0) {
				boolean showTip = false;
				int cid = article.topicBean.cid;
				if (cid == 7 && article.topicBean.score > 0) {
					showTip = true;
				} else if (cid == 8) {
					if (article.topicBean.score > 0
							|| article.topicBean.rlyscore > 0
							|| !TextUtils.isEmpty(article.topicBean.voteContent)) {
						showTip = true;
					}
				} else if (cid == 9) {
					if (!TextUtils.isEmpty(article.topicBean.hideContent)) {
						showTip = true;
					}
				} else if (cid == 11) {
					if (!TextUtils.isEmpty(article.topicBean.voteContent)) {
						showTip = true;
					}
				} else if (cid == 1 || cid == 15) {
					showTip = false;
				} else if (cid == 32 || cid == 34) {
					showTip = false;
				}
				if (showTip) {
					showCustomDialog();
				} else {
					finish();
				}
			} else {
				showCustomDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * The first listener, paired with tip_quit_yes, marks the Article with status 31 and saves it
	 * as a draft, updating in EDIT mode or when edittopicexists is set. It then dismisses and
	 * finishes. The second listener finishes without saving. The message text depends on the mode.
	 */
	void showCustomDialog() {
		View.OnClickListener l2 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		View.OnClickListener l1 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					baseFragment.saveCheck(true);
					if (article != null && article.topicBean != null) {
						article.topicBean.status = 31;
					}
					if (intent == INTENT_ARTICLE_EDIT || edittopicexists) {
						new ArticleAdo(getApplicationContext())
								.updateDraft(article);
					} else {
						new ArticleAdo(getApplicationContext())
								.saveDraft(article);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This is a separate try, so a failed save still dismisses the dialog and
				// finishes.
				try {
					close(dialogFragment);
					dialogFragment = null;
					finish();
					System.out.println("   yes .............");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		String content = getString(R.string.tips_ask_back);
		if (intent == INTENT_ARTICLE_EDIT) {
			content = getString(R.string.tips_ask_back_edit);
		} else if (intent == INTENT_ARTICLE_SEDING_EDIT) {
			content = getString(R.string.tips_ask_back_edit_ed);
		}
		FragmentManager fm = getSupportFragmentManager();
		dialogFragment = new CustomDialogFragment().setOpt(l1, l2,
				getString(R.string.tip_quit_yes),
				getString(R.string.tip_quit_no), content);
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		dialogFragment.show(ft, Tips_Dialog);
	}

	public void close(DialogFragment dialogFragment) {
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	@Override
	public void done(Object obj) {
		System.out.println("done(Object obj)  ......");
	}

	@Override
	public void doSave(Article obj) {

		if (saveArticle(obj)) {
			SystemUtil.hideInputMethod(this);
			SendingActivity.addArticle2List(article);
			SendHelper.sendBroadcast(this,
					31, article.topicBean.id,
					"", article.topicBean.id);
			finish();
		}
	}

	@Override
	public void doSend(Article obj) {

		// Checks run in order: length, then activity type, then save, then send. The first failure
		// leaves the activity open, with a toast from that step.
		if (validateLength(article.topicBean.title, article.topicBean.content,
				article.adjunctList) && validatetype(article)) {
			if (saveArticle(article)) {
				start(article);
			}
		}
	}

	/**
	 * Rejects an Article with no title, content or attachments. Otherwise it sets state 31, stamps
	 * addtime in epoch milliseconds, and either updates or inserts the draft.
	 */
	public boolean saveArticle(Article article) {
		if (TextUtils.isEmpty(article.topicBean.title)
				&& TextUtils.isEmpty(article.topicBean.content)
				&& article.adjunctMap.size() == 0) {
			ToastUtil.showToast(this, R.string.len_content_no);
			return false;
		} else {
			article.setArticleState(31);
			article.topicBean.addtime = new Date().getTime();
			LogUtil.writeLog("WriteTopicActivity  开始保存帖子"
					+ article.topicBean.title);
			System.out.println("WriteTopicActivity开始保存帖子"
					+ article.topicBean.content);
			// EDIT mode, or SEDING_EDIT with an existing draft, updates that row. Add mode inserts
			// a new draft.
			if (intent == INTENT_ARTICLE_EDIT || edittopicexists) {
				new ArticleAdo(getApplicationContext())
						.updateDraft(article);
			} else {
				new ArticleAdo(getApplicationContext()).saveDraft(article);
			}

			return true;
		}
	}

	/**
	 * 验证长度是否合法
	 */
	public boolean validateLength(String title, String content,
			List<TopicAttachmentBean> adjunctList) {

		boolean ret = false;
		// Bounds are inclusive: title 3 to 30 characters and content 9 to 3996. Only the first
		// broken rule shows a toast; for example, title "ab" shows len_title_3 whatever the
		// content.
		if (title.length() < 3) {
			ToastUtil.showToast(this, R.string.len_title_3);
		} else if (title.length() > 30) {
			ToastUtil.showToast(this, R.string.len_title_30);
		} else if (content.length() < 9) {
			ToastUtil.showToast(this, R.string.len_content_9);
		} else if (content.length() > 3996) {
			ToastUtil.showToast(this, R.string.len_content_4k);
		} else {
			ret = true;
		}

		return ret;

	}

	public boolean validatetype(Article article) {
		if (article == null || article.topicBean == null) {
			return false;
		}
		// Only topictype 2 is constrained. Subject type 1 needs every attachment to pass
		// isImageExt, and type 2 needs every one to pass isReccordext.
		if (article.topicBean.topictype == 2) {

			if (article.adjunctList != null && article.adjunctList.size() > 0) {
				if (article.topicBean.subjecttype == 1) {// 图片附件
					for (TopicAttachmentBean t : article.adjunctList) {
						if (!SystemUtil.isImageExt(t.localurl)) {
							ToastUtil.showToast(this, "图片活动只能发送图片附件");
							return false;
						}
					}
				} else if (article.topicBean.subjecttype == 2) {// 语音附件

					for (TopicAttachmentBean t : article.adjunctList) {
						if (!SystemUtil.isReccordext(t.localurl)) {
							ToastUtil.showToast(this, "语音活动只能发送语音附件");
							return false;
						}
					}
				} else if (article.topicBean.subjecttype == 3) {// 视频附件
					// Type 3 passes if any one attachment passes isVedioext, so non-video
					// attachments may accompany it.
					boolean isHadVedio = false;
					for (TopicAttachmentBean t : article.adjunctList) {
						if (SystemUtil.isVedioext(t.localurl)) {
							isHadVedio = true;
						}
					}
					if (!isHadVedio) {
						ToastUtil.showToast(this, "视频活动只能发送视频附件");
						return false;
					}
				}
			} else {
				// A null or empty attachment list always fails here, with a message chosen by
				// subjecttype.
				String msg = "参与活动并未发送任何附件";
				if (article.topicBean.subjecttype == 2) {
					msg = "请添加语音附件";
				} else if (article.topicBean.subjecttype == 1) {
					msg = "请添加图片附件";
				} else if (article.topicBean.subjecttype == 3) {
					msg = "请添加视频附件";
				}
				ToastUtil.showToast(this, msg);
				return false;

			}
		}
		return true;
	}

	/** 发表主题 */
	public void start(Article article) {

		try {
			System.out.println("WriteTopicActivitystart send......");
			// State 32 is written to the stored topic before queueing. The article is removed and
			// re-added in SendingActivity's list so it appears once with its new state.
			article.setArticleState(32);
			ArticleAdo db = new ArticleAdo(
					getApplicationContext());
			db.updateDraft2TopicBean(article);
			SendingActivity.deleArticle2List(article.topicBean.id);
			SendingActivity.addArticle2List(article);
			// 启动发送队列
			SendService.queue.offer(article);
			SendHelper.sendBroadcast(this,
					32, article.topicBean.id,
					"", article.topicBean.id);
			Intent i = new Intent(this, SendService.class);
			startService(i);

			// 其他操作
			SystemUtil.hideInputMethod(this);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e(TAG, "  onConfigurationChanged  ");
		// Both orientations request portrait, so any rotation is pushed back to portrait. The
		// check reads the current resources rather than newConfig.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("info", "onConfigurationChanged  landscape");
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("info", "onConfigurationChanged  portrait");
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onDestroy() {
		System.out.println("WriteTopicActivity" + "onDestroy  .........."
				+ "    ");
		// The upload list lives in CAPP rather than in this activity, so it is cleared here.
		CAPP.clearUploadList();
		AppManager.getInstance().delete(TAG);
		RecordHelper.creatRecordHeper(this).stopPlay();
		super.onDestroy();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("WriteTopicActivity" + "onSaveInstanceState  .........."
				+ "    ");

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println("WriteTopicActivity" + "onRestoreInstanceState  .........."
				+ "    ");

	}

	/**
	 * The menu is offset by half of the screen width minus 120dp. For example, if dip2px returns
	 * 360 on a 1080-pixel screen, tap is (1080 - 360) / 2 = 360. The type list is fixed when the
	 * adapter is first built, so later changes to isBanwuTopic are not shown.
	 */
	public void showPopupWindow() {
		try {
			SystemUtil.hideInputMethod(this);
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);

			int w = dm.widthPixels;
			if (popupWindow != null && popupWinAdapter != null) {

				int tap = (w - SystemUtil.dip2px(this, 120)) / 2;
				popupWindow.showAsDropDown(findViewById(R.id.id_head_layout),
						tap, 0);
				popupWinAdapter.notifyDataSetChanged();
			} else {
				LayoutInflater inflater = LayoutInflater.from(this);

				View view = inflater.inflate(
						R.layout.community_send_phone_ace_submenu_yy, null);
				popupWindow = new PopupWindow(view,

						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.setAnimationStyle(R.style.popwin_anim_style);
				int tap = (w - SystemUtil.dip2px(this, 120)) / 2;
				popupWindow.showAsDropDown(findViewById(R.id.id_head_layout),
						tap, 0);
				ListView listView = (ListView) view
						.findViewById(R.id.community_send_phone_ace_list_submenu_id);
				if (isBanwuTopic) {

					popupWinAdapter = new ListAdpter(this,
							Constant.articleTypeListWithBanwu, handler);
				} else {

					popupWinAdapter = new ListAdpter(this,
							Constant.articleTypeList, handler);
				}

				listView.setAdapter(popupWinAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static, so it is shared by every instance. The handler sets it to the chosen list index, and
	 * initView reads it.
	 */
	public static int select_id = 0;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message with what 100 carries an ArticleType in obj and its index in arg1. The
			// popup is dismissed unless the activity is finishing. switchTopic may then return
			// without change if the same type is picked again.
			if (msg.what == 100) {
				if (popupWindow != null && !isFinishing()) {
					popupWindow.dismiss();
				}
				ArticleType at = (ArticleType) msg.obj;
				System.out.println(at.name);
				tv_select.setText("发" + at.name);
				select_id = msg.arg1;
				switchTopic(at.type_id, at.class_id);
			}
			super.handleMessage(msg);
		}
	};
}

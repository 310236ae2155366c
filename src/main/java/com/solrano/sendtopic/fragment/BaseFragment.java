/*
 * Holds the lifecycle and send path shared by the post-editing fragments. It wires the host
 * activity in as the listener, keeps the article across recreation, and calls the subclass hooks
 * in a fixed order once the activity exists. Subclasses supply the view, the form binding and
 * saveCheck. send() runs a network check and saveCheck(true) before it hands the article to the
 * listener.
 */
package com.solrano.sendtopic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.listerner.FragmentListiner;
import com.solrano.sendtopic.util.LogUtil;
import com.solrano.sendtopic.util.SystemUtil;
import com.solrano.sendtopic.view.ToastUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	public String TAG = "BaseFragment";
	View view;
	FragmentActivity activity;
	FragmentListiner fragmentListiner;
	public Article article;
	public int opt_intent = -1;// 发布方式
	public boolean isBanwuTopic = false;

	@Override
	public void onAttach(Activity activity) {
		try {
			// A host that does not implement FragmentListiner leaves fragmentListiner null; the
			// cast failure is only printed.
			fragmentListiner = (FragmentListiner) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		System.out.println(TAG + "   onDestroy.......");
		super.onDestroy();
	}

	@Override
	public void onPause() { 
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 恢复保存的数据
		if (savedInstanceState != null) {
			// A restored article replaces any article set before recreation. It is read under the
			// key that onSaveInstanceState writes.
			try {
				Article a = (Article) savedInstanceState.getSerializable("article");
				System.out.println("onActivityCreated     a  " + a);
				this.article = a;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			activity = getActivity();
			initView();
			// initView runs even without an article, but initData reads article.topicBean, so it
			// is skipped when article is null.
			if (article != null) {
				initData();
			}
			initEvent();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeExceptionLog(e);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		System.out.println(TAG + "    onSaveInstanceState........................ ");
		// 保存数据
		outState.putSerializable("article", article);
		super.onSaveInstanceState(outState);
	}
	

	public abstract void initView();

	public abstract void initData();

	public abstract void initEvent();

	@Override
	public void onClick(View v) {
		System.out.println("click....................");
	}
	
	public abstract boolean saveCheck(boolean ischeck);// 保存/发送前 的数据校验

	public abstract boolean save();

	public boolean send() {
		boolean result = false;
		try {
			// Returns true when the article went to doSend, and also after the no-network toast.
			// It returns false only when saveCheck(true) fails or an exception is thrown.
			if (!SystemUtil.isHaveNetwork(activity)) {
				ToastUtil.showToast(activity, R.string.tips_no_result_no_network);
				result = true;
			} else {
				if (!saveCheck(true)) {
					return result;
				}
				fragmentListiner.doSend(article);
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}

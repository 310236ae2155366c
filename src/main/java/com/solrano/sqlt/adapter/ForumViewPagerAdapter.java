/*
 * Splits a list of FavforumBean into pages of six and builds one page view per group, each with
 * six MyXingquTextView slots. The constructor works out the page count and how many items fall on
 * the last page, and instantiateItem uses these to hide the unused slots on that last page. Each
 * filled slot shows the bean's bname and keeps the bean as its tag. Every slot also gets the
 * shared click listener and ViewPager, so setListner and setViewpager must be called before pages
 * are built. The measured height of the first page built is reported once through
 * OnchagepageHeightLisener.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrano.lexunbbs.bean.FavforumBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.view.MyXingquTextView;

import java.util.List;

public class ForumViewPagerAdapter extends PagerAdapter {
	private LayoutInflater inflayter;
	private List<FavforumBean> list;
	private OnchagepageHeightLisener onchagepageHeightLisener;
	ViewPager pager;
	public void setViewpager(ViewPager _pager){
		pager=_pager;
	}
	private View.OnClickListener myXingquOnclickListener;
	public void setListner(View.OnClickListener _myXingquOnclickListener){
		myXingquOnclickListener=_myXingquOnclickListener;
	}
	public ForumViewPagerAdapter(Activity act,List<FavforumBean> list) {
		this.inflayter = LayoutInflater.from(act);
		this.list = list;
		// endpagecount is the number of items on a partly filled last page, or 0 when the last
		// page is full; for example, 14 items give endpagecount 2 and pagesize 3.
		endpagecount=list.size()%6;
		if(endpagecount==0){
			pagesize=list.size()/6;
		}else {
			pagesize=list.size()/6+1;
		}
		// isfrist stays 0 until a height has been reported successfully.
		isfrist=0;
	}
	private int pagesize;
	private int endpagecount;
	@Override
	public int getCount() {
		return  pagesize;
	}
	
	/**
	 * The object returned by instantiateItem is the page view itself, so it can be removed from
	 * the container directly.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}

	public void setOnchagepageHeightLisener(OnchagepageHeightLisener onchagepageHeightLisener) {
		this.onchagepageHeightLisener = onchagepageHeightLisener;
	}

	/**
	 * Gates the one-time height report in instantiateItem.
	 */
	int isfrist;
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		System.out.println("插入项");
		View v=inflayter.inflate(R.layout.lxsq_xqq_jrg_item, null);
		MyXingquTextView t1=(MyXingquTextView) v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn1);
		MyXingquTextView t2=(MyXingquTextView) v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn2);
		MyXingquTextView t3=(MyXingquTextView) v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn3);
		MyXingquTextView t4=(MyXingquTextView) v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn4);
		MyXingquTextView t5=(MyXingquTextView) v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn5);
		MyXingquTextView t6=(MyXingquTextView) v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn6);
		// The last page hides slots from endpagecount+1 onward; with 14 items, page 2 keeps t1 and
		// t2 and hides t3 to t6, and with endpagecount 0 nothing is hidden.
		if(position==pagesize-1){
			if(endpagecount==5){
				t6.setVisibility(View.GONE);
			}else if(endpagecount==4){
				t5.setVisibility(View.GONE);
				t6.setVisibility(View.GONE);
			}else if(endpagecount==3){
				t4.setVisibility(View.GONE);
				t5.setVisibility(View.GONE);
				t6.setVisibility(View.GONE);
			}else if(endpagecount==2){
				t3.setVisibility(View.GONE);
				t4.setVisibility(View.GONE);
				t5.setVisibility(View.GONE);
				t6.setVisibility(View.GONE);
			}else if(endpagecount==1){
				t2.setVisibility(View.GONE);
				t3.setVisibility(View.GONE);
				t4.setVisibility(View.GONE);
				t5.setVisibility(View.GONE);
				t6.setVisibility(View.GONE);
			}
		} 
		// idex is the list index of the page's first slot; for example, page 2 starts at item 12.
		int idex=position*6;
		// t1 is filled without a bounds check because every page up to pagesize-1 has at least one
		// item.
		t1.setText(list.get(idex+0).bname);
		t1.setTag(list.get(idex+0));
		if(idex+1<list.size()){
			t2.setText(list.get(idex+1).bname);
			t2.setTag(list.get(idex+1));
		}
		if(idex+2<list.size()){
			t3.setText(list.get(idex+2).bname);
			t3.setTag(list.get(idex+2));
		}
		if(idex+3<list.size()){
			t4.setText(list.get(idex+3).bname);
			t4.setTag(list.get(idex+3));
		}
		if(idex+4<list.size()){
			t5.setText(list.get(idex+4).bname);
			t5.setTag(list.get(idex+4));
		}
		if(idex+5<list.size()){
			t6.setText(list.get(idex+5).bname);
			t6.setTag(list.get(idex+5));
		}
		t1.setOnClickListener(myXingquOnclickListener);
		t2.setOnClickListener(myXingquOnclickListener);
		t3.setOnClickListener(myXingquOnclickListener);
		t4.setOnClickListener(myXingquOnclickListener);
		t5.setOnClickListener(myXingquOnclickListener);
		t6.setOnClickListener(myXingquOnclickListener);
		t1.setViewpager(pager);
		t2.setViewpager(pager);
		t3.setViewpager(pager);
		t4.setViewpager(pager);
		t5.setViewpager(pager);
		t6.setViewpager(pager);
		// If no listener is set, the call throws and the exception is printed, isfrist stays 0,
		// and the next page built tries again.
		if(isfrist==0){
			try {
				onchagepageHeightLisener.OnChage(getViewHeight(v));
				isfrist++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		container.addView(v);
		return v;
	}

	/**
	 * The page key is the page view itself, as returned by instantiateItem.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	public int getViewHeight(View view) {
		  // The view is measured before it is attached, and its measured height becomes the value
		  // passed to OnChage.
		  view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
		    ViewGroup.LayoutParams.WRAP_CONTENT);
		  return view.getMeasuredHeight();
	}
	/**
	 * Receives the measured height of the first page that is instantiated.
	 */
	public interface OnchagepageHeightLisener{
		public void OnChage(int hight);
	}
}

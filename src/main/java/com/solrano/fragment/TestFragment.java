/*
 * Builds a tab page that holds a nested ViewPager over five views inflated from the same layout,
 * and shows the "TITLES" argument in its tip text. The views are kept in data, and the inner
 * MyAdapter reads that list to add, remove and count pages.
 */
package com.solrano.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrano.sqlt.R;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends BaseFragment{

	
	private int mNewsType = 0;
	List<View>	data;
	LayoutInflater	minflater;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.tab_item_fragment_main, null);
		TextView	tip=(TextView)v.findViewById(R.id.id_tip);
		minflater=inflater;
		ViewPager	childviewpager	=(ViewPager)v.findViewById(R.id.childviewpager);
		data=new ArrayList<View>();
		View fragmentFirst = minflater.inflate(R.layout.test_post_page,	null);
		View fragmentSecond = minflater.inflate(R.layout.test_post_page,	null);
		View fragmentThird = minflater.inflate(R.layout.test_post_page,	null);
		View fragmentFour = minflater.inflate(R.layout.test_post_page,	null);
		View fragmentFive = minflater.inflate(R.layout.test_post_page,	null);
		
		data.add(fragmentFirst);
		data.add(fragmentSecond);
		data.add(fragmentThird);
		data.add(fragmentFour);
		data.add(fragmentFive);
		
		
		try {
			childviewpager.setAdapter(new MyAdapter());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// getArguments must be non-null here, so the fragment has to be created with an arguments
		// bundle.
		String	title	=getArguments().getString("TITLES");
		tip.setText(title);
		System.out.println("返回View");
		
		return	v;
	}
	
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	
	//PagerAdapter可以理解成一个粘合剂，使视图和数据粘合
	public	class	MyAdapter	extends	PagerAdapter {

		/**
		 * Each page is one of the stored views itself, so removing it on destroy lets
		 * instantiateItem add the same View again later, since a View can have only one parent.
		 */
		@Override
		public	void	destroyItem(ViewGroup container,	int	position,	Object object)   {
			container.removeView(data.get(position));
		}
		@Override
		public	Object	instantiateItem(ViewGroup container,	int	position)   {
			container.addView(data.get(position));
			return	data.get(position);
		}
		@Override
		public	int	getCount()   {
			return	data.size();
		}
		@Override
		public	boolean	isViewFromObject(View view,	Object object)   {
			// instantiateItem returns the page View as its key, so a page matches only by identity
			// with that same View.
			return	view	==	object;
		}
	}

}

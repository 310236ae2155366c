/*
 * Hosts four feed fragments in a ViewPager under four tab labels and a sliding underline cursor.
 * Tab clicks and page swipes both end in chageselect, which marks one tab selected and animates
 * the cursor to that tab's slot. onCreate must call initView before initEvent and initLine, since
 * both use the views it looks up. initLine's call to chageselect(0) also places the cursor at its
 * start. Repeated drags that leave the first page unmoved close the activity.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrano.fragment.BaseFragment;
import com.solrano.fragment.MyFocusFriendDynamicFragment;
import com.solrano.fragment.MyFriendDynamicFragment;
import com.solrano.fragment.MyVisitToFragment;
import com.solrano.fragment.MyVisitorFragmet;

public class MyDynamicStateAct extends BaseFramentActivity {


	private RelativeLayout cursor;
	private TextView luntan_mydynamic_tab_hydt_id, //我好友的动态
	luntan_mydynamic_tab_gzdt_id, //我关注的人
	luntan_mydynamic_tab_bfdt_id,//我访问过谁
	luntan_mydynamic_tab_fkdt_id;//谁访问过我
	
	Activity act;
    String classname;
    /**
     * Width of one tab slot in pixels, a quarter of the display width.
     */
    int lineWidth;
	/**
	 * Current x offset of the cursor, used as the start point of the next animation.
	 */
	int linePosition;
	private ViewPager my_dynamic_viewpager;
	

	private MyFriendDynamicFragment page1;
	private MyFocusFriendDynamicFragment page2;
	private MyVisitToFragment page3;
	private MyVisitorFragmet page4;
	private ImageButton phone_act_head_imbtn_back_id;

	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luntan_mydynamic_page);
		act = this;
        classname = getClass().getSimpleName();
        
		initView();
		initEvent();
		initLine();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void initEvent() {
		luntan_mydynamic_tab_hydt_id.setOnClickListener(new MyOnClickListener(0));
		luntan_mydynamic_tab_gzdt_id.setOnClickListener(new MyOnClickListener(1));
		luntan_mydynamic_tab_bfdt_id.setOnClickListener(new MyOnClickListener(2));
		luntan_mydynamic_tab_fkdt_id.setOnClickListener(new MyOnClickListener(3));
		
		my_dynamic_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// 在第一页继续右滑的次数，超过后关闭页面
			int edgeScrollCount = 0; 
			// Whether the pages moved during the current drag
			boolean movedDuringDrag = true;
			
			// Selecting any page resets the counter, so only consecutive still drags on page 0
			// count.
			@Override
			public void onPageSelected(int position) {

				chageselect(position);
				edgeScrollCount = 0;
			}
			
			@Override
			public void onPageScrolled(int position, float arg1, int positionOffsetPixels) {
				// Position 0 with a zero pixel offset is the rest state of the first page; any
				// other report means the pages really moved.
				if (position != 0 || positionOffsetPixels != 0) {
					movedDuringDrag = true;
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// Each new drag starts as unmoved; onPageScrolled flips it if the pages shift.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					movedDuringDrag = false;
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					// On settling, a drag that left page 0 unmoved counts toward closing; any
					// other outcome resets the count.
					if (my_dynamic_viewpager.getCurrentItem() == 0 && !movedDuringDrag) {
						edgeScrollCount++;
						// The fourth such swipe in a row calls finish().
						if (edgeScrollCount > 3) {
							finish();
						}
					} else {
						edgeScrollCount = 0;
					}
					// Reset so that a later settle without a fresh drag is not counted.
					movedDuringDrag = true;
				}
			}
		});
		
		phone_act_head_imbtn_back_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
	}



	protected void initLine() {
		Display dis = getWindowManager().getDefaultDisplay();
		// For example, a 1080-pixel-wide display gives 270-pixel slots.
		lineWidth = dis.getWidth() / 4;
		cursor = (RelativeLayout) findViewById(R.id.luntan_mydynamic_tab_line_id);

		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width = lineWidth;
		// The first animation starts from this value; chageselect(0) then moves the cursor to x =
		// 0.
		linePosition = cursor.getBaseline();
		this.chageselect(0);
	}

	protected void moveLine(int position) {
		// The target x is the slot index times the slot width; with 270-pixel slots, position 3
		// gives 810.
		int curposition = position * lineWidth;
		TranslateAnimation animation = new TranslateAnimation(linePosition,
				curposition, 0, 0);
		linePosition = curposition;
		// Keeps the cursor drawn at the end point after the animation, because the animation does
		// not move the view itself.
		animation.setFillAfter(true);
		animation.setDuration(150);
		cursor.startAnimation(animation);
	}

	protected void chageselect(int pos) {
		luntan_mydynamic_tab_hydt_id.setSelected(false);
		luntan_mydynamic_tab_gzdt_id.setSelected(false);
		luntan_mydynamic_tab_bfdt_id.setSelected(false);
		luntan_mydynamic_tab_fkdt_id.setSelected(false);
		
		// Positions outside 0 to 3 leave all tabs unselected but still move the cursor.
		if (pos == 0) {
			luntan_mydynamic_tab_hydt_id.setSelected(true);
		} else if (pos == 1) {
			luntan_mydynamic_tab_gzdt_id.setSelected(true);
		}else if (pos == 2) {
			luntan_mydynamic_tab_bfdt_id.setSelected(true);
		}else if (pos == 3) {
			luntan_mydynamic_tab_fkdt_id.setSelected(true);
		}
		moveLine(pos);
	}

	@Override
	protected void initView() {
		
		my_dynamic_viewpager  = (ViewPager) this.findViewById(R.id.my_dynamic_viewpager);
		myvirepageradapter adapterpage = new myvirepageradapter(getSupportFragmentManager());
		my_dynamic_viewpager.setAdapter(adapterpage);
		

		luntan_mydynamic_tab_hydt_id = (TextView) this.findViewById(R.id.luntan_mydynamic_tab_hydt_id);
		luntan_mydynamic_tab_gzdt_id = (TextView) this.findViewById(R.id.luntan_mydynamic_tab_gzdt_id);
		luntan_mydynamic_tab_bfdt_id = (TextView) this.findViewById(R.id.luntan_mydynamic_tab_bfdt_id);
		luntan_mydynamic_tab_fkdt_id = (TextView) this.findViewById(R.id.luntan_mydynamic_tab_fkdt_id);
		
		phone_act_head_imbtn_back_id = (ImageButton) this.findViewById(R.id.phone_act_head_imbtn_back_id);
	}
	

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// If the page actually changes, onPageSelected also calls chageselect for the same
			// index.
			my_dynamic_viewpager.setCurrentItem(index);
			chageselect(index);
		}
	};
	
	
	/**
	 * Supplies the four pages; getCount limits the requested indices to 0 through 3.
	 */
	public class myvirepageradapter extends FragmentStatePagerAdapter
	{

		public myvirepageradapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public  Fragment getItem(int index) {
			BaseFragment fragment = null;
			if (index == 0) {
				// Each page is created once and kept in a field, so getItem returns the same
				// instance when asked again.
				if (page1 == null) {
					page1 = new MyFriendDynamicFragment();
				}
				fragment = page1;
			} else if (index == 1) {
				if (page2 == null) {
					page2 = new MyFocusFriendDynamicFragment();
				}
				fragment = page2;
			} else if (index == 2) {
				if (page3 == null) {
					page3 = new MyVisitToFragment();
				}
				fragment = page3;
			} else if (index == 3) {
				if (page4 == null) {
					page4 = new MyVisitorFragmet();
				}
				fragment = page4;
			}
			return fragment;
		}

		@Override
		public  int getCount() {
			return 4;
		}

	}

}

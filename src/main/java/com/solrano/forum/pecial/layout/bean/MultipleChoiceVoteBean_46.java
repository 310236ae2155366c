/*
 * Renders a multiple-choice poll: a question, one row per option with a colored progress bar and
 * vote count, and a submit button. initView creates the MainController, inflates the layout and
 * calls initData. initData builds the rows and the voteid-keyed maps, then calls initEvent.
 * Tapping a row or its check button toggles that option in voteidList. Submit sends the chosen ids
 * through the controller, and taskAsyncCallback redraws the bars and counts from the totals
 * returned.
 */
package com.solrano.forum.pecial.layout.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ClientVoteEntity;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.VotePageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.data.bean.WidgetsSubEntity;
import com.solrano.forum.special.controller.BaseController;
import com.solrano.forum.special.controller.MainController;
import com.solrano.forum.special.exception.IException;
import com.solrano.forum.special.utils.ToastHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *<br/> 功能简述:多项选择投票 布局
 */
public class MultipleChoiceVoteBean_46 extends BaseLayoutBean {
	/**
	 * Container that receives one inflated row per sub-entity, in list order.
	 */
	private LinearLayout layout_items;

	private TextView title_content;
	private Button submit;

	/** 多项选择 文本 */
	private TextView multi_select_content;
	/** 多项选择 人数 */
	private TextView multi_select_num;
	/** 横向 颜色 */
	private ProgressBar progressBar;
	/** 所有的主题 **/
	private StringBuffer allThemeId;
	/** 接口需要所有的投票id **/
	private StringBuffer allVoteId;
	/**投票所需要的controller **/
	private MainController controller;
	/**VoteId是key的所有子项实体**/
	private Map<Integer,WidgetsSubEntity> entutyMap;
	/**VoteId是key的所有View**/
	private Map<Integer,View> viewMap;
    
	/**
	 *	记录被选中的选项
	 */
	private Map<String,int[]> voteidList;


	public MultipleChoiceVoteBean_46(final Context context,
			final WidgetsEntity widgetsEntity, final List<ImageBean> imageList) {
		super(context, widgetsEntity, imageList);
	}

	@Override
	public void initView() {
		super.initView();
		controller = new MainController(act);
		layoutView = mInflater.inflate(R.layout.special_forum_item_part_46,
				null);
		// 问题
		title_content = (TextView) layoutView
				.findViewById(R.id.special_forum_item_mian_8_text_id);
		// 提交 按钮
		submit = (Button) layoutView
				.findViewById(R.id.special_forum_item_btn_refer_id);
		// 选择层次
		layout_items = (LinearLayout) layoutView
				.findViewById(R.id.special_forum_item_btn_refer_layout_id);

		initData();
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void initData() {
		super.initData();
		if (!isEmpty(widgetsEntity.texttitle)) {
			title_content.setText(widgetsEntity.texttitle);
		}
		
		if (!isEmpty(widgetsEntity.textpicpath)) {
			initImageBean(title_content, widgetsEntity.textpicpath,
					2);
		}
		
		if (!isEmpty(widgetsEntity.textcontent)) {
			submit.setText(widgetsEntity.textcontent);
		}
		/**选择内容的添加**/
		if (widgetsEntity.widgetssublist != null) {
			if (widgetsEntity.widgetssublist.size() > 0) {
				/**所有的主题**/
				allThemeId = new StringBuffer();
				// The ids of every option, selected or not, are joined with a trailing comma. For
				// example, voteids 5 and 7 give "5,7,", and allThemeId is built the same way from
				// themeid. Both full lists are sent with the selected lists on submit.
				allVoteId = new StringBuffer();
				// viewMap and entutyMap let taskAsyncCallback and initBtn find a row and its
				// entity by voteid. A duplicate voteid keeps only the last row.
				entutyMap = new HashMap<Integer,WidgetsSubEntity>();
				voteidList = new HashMap<String,int[]>();
				viewMap = new HashMap<Integer, View>();
				/**填入单个的主题**/
				for (int i = 0; i < widgetsEntity.widgetssublist.size(); i++) {
					allThemeId.append(widgetsEntity.widgetssublist.get(i).themeid).append(",");
					allVoteId.append(widgetsEntity.widgetssublist.get(i).voteid).append(",");

					final WidgetsSubEntity entity = widgetsEntity.widgetssublist
							.get(i);
					// 添加子项内容
					View view = mInflater.inflate(
							R.layout.special_forum_item_part_46_item, null);
					// The button is a final local, so each MyOnClick holds its own row's button.
					// multi_select_content, multi_select_num and progressBar are fields
					// overwritten on every pass, so after the loop they refer only to the last
					// row.
					final ImageButton multi_select_btn = (ImageButton) view
							.findViewById(R.id.special_forum_item_mian_8_imgbtn_id);
					multi_select_content = (TextView) view
							.findViewById(R.id.special_forum_item_mian_8_texthree_id);
					multi_select_num = (TextView) view
							.findViewById(R.id.special_forum_item_mian_8_texfive_id);
					progressBar = (ProgressBar) view.findViewById(R.id.special_forum_item_mian_8_pbr_yellow_id);
					/**滚动条颜色**/
					if(!isEmpty(entity.color)&&entity.color.startsWith("#")){
						// Only a color beginning with "#" reaches Color.parseColor; otherwise the
						// bar keeps the drawable from its layout. The background layer is a fixed
						// full-width fill, and the second layer uses the option's own color.
						Resources r = act.getResources();
						ClipDrawable[] listDrawables = new ClipDrawable[2];
						listDrawables[0] = getBackDrawable(r.getColor(R.color.special_forum_item_mian_6_llyt_bg), true);
						listDrawables[1] = getBackDrawable(Color.parseColor(entity.color), false);
						LayerDrawable layerDrawable = new LayerDrawable(listDrawables);
						// ProgressBar finds its layers by these two ids and clips only the
						// progress layer to the current progress.
						layerDrawable.setId(0, android.R.id.background);
						layerDrawable.setId(1, android.R.id.progress);
						
						progressBar.setProgressDrawable(layerDrawable);
					}
					/**确定滚动条对应数字**/
					if(entity.votetotal==0){
						progressBar.setProgress(1);
					}else{
						progressBar.setProgress(0);
					}
					progressBar.setProgress(0);
					// The max is the poll-wide votetotal and the filled part is the option's own
					// count, e.g. 30 of 120 fills a quarter. Setting the max first stops a count
					// above the previous max from being clamped.
					progressBar.setMax(widgetsEntity.votetotal);
					progressBar.setProgress(entity.votetotal);
					progressBar.invalidate();
					/**右边数字的字体颜色**/
					if(!isEmpty(entity.color)&&entity.color.startsWith("#")){
						// The count text takes the same color as its bar.
						multi_select_num.setTextColor(Color.parseColor(entity.color));
					}
					multi_select_content.setText(entity.pictitle);
					multi_select_num.setText(entity.votetotal+"");
					/**选中事件**/
					view.setOnClickListener(new MyOnClick(entity,multi_select_btn));
					// The row and its button each get their own MyOnClick but share the same
					// button, so tapping either one toggles the same selection.
					multi_select_btn.setOnClickListener(new MyOnClick(entity,multi_select_btn));
					viewMap.put(entity.voteid, view);
					entutyMap.put(entity.voteid, entity);
					layout_items.addView(view);
				}
			}
		}
		initEvent();

	}
    /**
     * 设置滚动条颜色
     */
	public ClipDrawable getBackDrawable(int strokeColor, boolean setlevel){
        // Wraps a solid GradientDrawable in a ClipDrawable that clips horizontally from the left.
        // A ClipDrawable shows nothing at level 0, so the background layer is pinned to the full
        // level 10000. The progress layer's level is left for ProgressBar to drive.
        GradientDrawable gd = new GradientDrawable();  
        gd.setColor(strokeColor);  
        ClipDrawable bgclip = new ClipDrawable(gd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        if (setlevel){
            //必须设置level，否则不会显示  
        	/**滚动条最大范围**/
            bgclip.setLevel(10000);  
        }
        return bgclip;
	    }
	@Override
	public void initEvent() {
		super.initEvent();
		// Row taps are handled by MyOnClick; only the question text and the submit button come
		// through onClick here.
		title_content.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Submitting with nothing selected only shows a toast. Otherwise it goes ahead only when
		// isLogin() returns true.
		if (v.getId() == R.id.special_forum_item_btn_refer_id) {
			if(voteidList==null||voteidList.size()<=0){
				ToastHelper.showShortMsg(act, "请选择投票选项");
				}else if(isLogin()){
					// Each selected entry adds its voteid and themeid at the same position in the
					// two strings. For example, selections {5,1} and {7,1} give voteids "5,7," and
					// themeids "1,1,". HashMap iteration order, not tap order, decides the
					// sequence.
					StringBuffer voteids= new StringBuffer();
					StringBuffer themeids = new StringBuffer();
					Iterator<Map.Entry<String, int[]>> iterator = voteidList.entrySet().iterator();
					while(iterator.hasNext()){
						Map.Entry<String, int[]> entry = iterator.next();
						int[] ids = entry.getValue();
						voteids.append(ids[0]).append(",");
						themeids.append(ids[1]).append(",");
					}
					// Buttons are reset and the selection cleared before the request is sent, so
					// the next submit starts empty whatever the server replies.
					initBtn();
					voteidList.clear();
					controller.commitVoteInf(new taskAsyncCallback(), allThemeId.toString(), allVoteId.toString(), themeids.toString(), voteids.toString());
				}
		}else if (v.getId() == R.id.special_forum_item_mian_8_text_id) {
			if (!isEmpty(widgetsEntity.textlink)) {
				myURLClick.onClick(widgetsEntity.textlink);
			}
			
		} 
	}
	
	@Override
	public synchronized void dealBitmap(Bitmap bitmap, String url, View view) {
		Drawable drawable = new BitmapDrawable(bitmap);
		title_content.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	private class taskAsyncCallback implements
	BaseController.UpdateViewAsyncCallback<VotePageBean> {

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(VotePageBean result) {
			// Success needs a non-empty list and errortype 0. Each returned option's row is then
			// found by voteid, and its bar max, progress and count text are replaced with the new
			// totals. Any other non-null result only shows its message, and a null result does
			// nothing.
			if ((result != null && result.list != null && result.list.size() > 0)
					&& result.errortype == 0) {
				ToastHelper.showShortMsg(act, result.msg);
				for(int i = 0;i<result.list.size();i++){
					ClientVoteEntity entity = result.list.get(i);
					View view = viewMap.get(entity.voteid);
		            ProgressBar bar = (ProgressBar)view.findViewById(R.id.special_forum_item_mian_8_pbr_yellow_id);
		            TextView textView = (TextView)view.findViewById(R.id.special_forum_item_mian_8_texfive_id);
		            // Max is set before progress for the same clamping reason as in initData.
		            bar.setMax(result.votetotal);
		            bar.setProgress(entity.votetotal);
		            textView.setText(entity.votetotal+"");
				}
			}else if (result != null){
				ToastHelper.showShortMsg(act, result.msg);
				}
		}

		

		@Override
		public void onException(IException ie) {
			
		}

		@Override
		public void onCancelled() {
			
		}

	}
	/**
	 * 选中的事件
	 */
	private class MyOnClick implements View.OnClickListener{
    /**
     * Toggles on the button's selected state. A selected option is stored in voteidList under its
     * voteid as a string, with the value {voteid, themeid}; submit reads index 0 as the vote id
     * and index 1 as the theme id.
     */
    private ImageButton button;/**选择的View**/
		private WidgetsSubEntity entity;
		public MyOnClick(WidgetsSubEntity entity,ImageButton button){
			this.entity = entity;
			this.button = button;
		}
		@Override
		public void onClick(View v) {
			if(!button.isSelected()){
				button.setSelected(true);
				int[] voteid ={entity.voteid,entity.themeid};
				voteidList.put(String.valueOf(entity.voteid), voteid);
				button.setBackgroundResource(R.drawable.special_forum_item_mian_8_img_foc);
			}else{
				button.setSelected(false);
				voteidList.remove(String.valueOf(entity.voteid));
				button.setBackgroundResource(R.drawable.special_forum_item_mian_8_img_nor);
			}
		}
		
	}
	/**
	 * Returns early when initData built no rows, because the maps are then null. Otherwise every
	 * row's button gets the unselected background and a fresh MyOnClick.
	 */
	private void initBtn(){
		if(viewMap==null||entutyMap==null){
			return;
		}
		 Iterator<Map.Entry<Integer, View>> iterator = viewMap.entrySet().iterator();
		 while(iterator.hasNext()){
			 Map.Entry<Integer, View> entry = iterator.next();
			 View view = entry.getValue();
			 WidgetsSubEntity entity = entutyMap.get(entry.getKey()); 
			  ImageButton multi_select_btn = (ImageButton) view
						.findViewById(R.id.special_forum_item_mian_8_imgbtn_id);
			  multi_select_btn.setBackgroundResource(R.drawable.special_forum_item_mian_8_img_nor);
			  multi_select_btn.setOnClickListener(new MyOnClick(entity,multi_select_btn));
		 }
	}
}

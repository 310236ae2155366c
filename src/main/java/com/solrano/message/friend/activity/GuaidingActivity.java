/*
 * Shows a full-screen guide of four images in a GuidingGallery, with four radio buttons beneath
 * it. Tapping a radio button scrolls the gallery to the matching image. setBtnChange checks the
 * radio button for the gallery's selected position and shows the main button only on the last
 * image. The adapter calls setBtnChange from getItemId, so the buttons are synced whenever the
 * gallery asks for an item id. Clicks on the main button return from onClick without doing
 * anything.
 */
package com.solrano.message.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrano.message.friend.customer_view.GuidingGallery;
import com.solrano.sjgsparts.R;

/**
 * 
 *界面名称：引导页界面
 * 
 */
public class GuaidingActivity extends Activity implements View.OnClickListener {

	private Context context;
	private GuidingGallery gallery;// 导航图片
	private Button toMainBtn;// 到主页的按钮
	private RadioGroup radioGroup;
	private RadioButton btn_1, btn_2, btn_3, btn_4;
	
	/* 图片导航ID */
	private Integer[] mImageIds = {
			R.drawable.guaiding_page_bg_1,
			R.drawable.guaiding_page_bg_2,
			R.drawable.guaiding_page_bg_3,
			R.drawable.guaiding_page_bg_4,
			};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏时间
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.solrano_pmsg_guaiding_page_main);
		initial();
		setListeners();
	}
	
	@Override
	public void onClick(View v) {
		// Ignores clicks until initial has assigned the gallery.
		if (v == null || gallery == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.guaiding_gallery_to_main_btn) {
			return;
		}
		if (id == R.id.guiding_gallery_img_tag_1) {
			// The second argument animates the move to the chosen image.
			gallery.setSelection(0, true);
		} else if (id == R.id.guiding_gallery_img_tag_2) {
			gallery.setSelection(1, true);
		} else if (id == R.id.guiding_gallery_img_tag_3) {
			gallery.setSelection(2, true);
		} else if (id == R.id.guiding_gallery_img_tag_4) {
			gallery.setSelection(3, true);
		}
	}

	/**
	 * Relies on initial having run first; every view set here would otherwise be null.
	 */
	private void setListeners() {
		toMainBtn.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
	}

	private void initial() {
		context = this;
		gallery = (GuidingGallery) findViewById(R.id.guaiding_gallery);
		toMainBtn = (Button) findViewById(R.id.guaiding_gallery_to_main_btn);
		radioGroup = (RadioGroup) findViewById(R.id.guiding_gallery_radio_group);
		btn_1 = (RadioButton) findViewById(R.id.guiding_gallery_img_tag_1);
		btn_2 = (RadioButton) findViewById(R.id.guiding_gallery_img_tag_2);
		btn_3 = (RadioButton) findViewById(R.id.guiding_gallery_img_tag_3);
		btn_4 = (RadioButton) findViewById(R.id.guiding_gallery_img_tag_4);
		
		GalleryAdapter adp =new GalleryAdapter(this);  
	      gallery.setAdapter(adp);  
	}

	//-------------同时改变相应的底下RadioButton状态----------------
	public void setBtnChange(){
		// Does nothing before the gallery is looked up.
		if(gallery!=null){
			int pos = gallery.getSelectedItemPosition();
			// A position outside 0 to 3, such as the invalid position -1, leaves every radio
			// button unchanged.
			switch (pos) {
			case 0:
				btn_1.setChecked(true);
				break;
			case 1:
				btn_2.setChecked(true);
				break;
			case 2:
				btn_3.setChecked(true);
				break;
			case 3:
				btn_4.setChecked(true);
				break;	
			default:
				break;	
			}
			// With four images, only position 3 shows the button; every other position hides it.
			if(pos == mImageIds.length-1){
				toMainBtn.setVisibility(View.VISIBLE);
			}else{
				toMainBtn.setVisibility(View.GONE);
			}
		}
	}
	
	public class GalleryAdapter extends BaseAdapter
    {
       private Context context;  
       public GalleryAdapter( Context context)  
       {  
           this.context = context; 
       }  
       @Override  
       public int getCount()  
       {  
           return mImageIds.length;  
       }  
       @Override  
       public Object getItem(int position)  
       {  
           // Returns the position itself, boxed as an Integer.
           return position;  
       }  
       @Override  
       public long getItemId(int position)  
       {  
           // 借此时机同步底部按钮状态
           setBtnChange();
           return position;  
       }  
       @Override  
       public View getView(int position, View convertView, ViewGroup parent)  
       {  
            // A new ImageView is built on every call, and convertView is not reused.
            ImageView imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);  
            imageView.setLayoutParams(new Gallery.LayoutParams(
            		ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));  
           // Positions outside the array return an empty ImageView instead of throwing.
           if( position >= 0 && position < mImageIds.length)  
           {  
              imageView.setImageResource(mImageIds[position]);  
           }  
           return imageView;  
       }
    }  
	
	
}

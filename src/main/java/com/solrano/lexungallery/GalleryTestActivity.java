/*
 * Opens a photo detail screen from a single button. The click handler builds a fixed list of nine
 * gallery entries, puts it and a start index into a Bundle, and starts GalleryPhotoDetilActivity
 * with that Bundle as intent extras. The list is rebuilt on every click, so each launch gets its
 * own copy.
 */
package com.solrano.lexungallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.lexungallery.entity.GalleryinfoBean;
import com.solrano.sqlt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GalleryTestActivity extends Activity{
	private Button btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);	
		// The layout must contain a Button with id button; otherwise findViewById returns null and
		// setting the listener below throws.
		btn = (Button) findViewById(R.id.button);
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(GalleryTestActivity.this, GalleryPhotoDetilActivity.class);
				Bundle bd = new Bundle();
				// The cast holds because ArrayList implements Serializable; the receiving screen
				// must read both extras with these same key strings.
				bd.putSerializable("RESULT_LIST", (Serializable) initialDatas());
				// Zero selects the first entry, g1.
				bd.putInt("POSITION", 0);
				it.putExtras(bd);
				
				GalleryTestActivity.this.startActivity(it);
			}
		});
	}

	/**
	 * Each entry takes a number, an image URL and a title, in that order; the last two titles are
	 * identical, so titles do not tell entries apart.
	 */
	private List<GalleryinfoBean> initialDatas() {
		List<GalleryinfoBean> list = new ArrayList<GalleryinfoBean>();
		GalleryinfoBean g1 = new GalleryinfoBean(217677, "http://img.gallery.example/d22/act/20131213/15/79833305.jpg","白白的美腿气质女丰满来袭11");
		list.add(g1);
		GalleryinfoBean g2 = new GalleryinfoBean(195760, "http://img.gallery.example/d22/act/20131213/15/79833301.jpg","白白的美腿气质女丰满来袭33");
		list.add(g2);
		GalleryinfoBean g3 = new GalleryinfoBean(230714, "http://img.gallery.example/d22/act/20131213/15/79833299.jpg","白白的美腿气质女丰满来袭44");
		list.add(g3);
		GalleryinfoBean g4 = new GalleryinfoBean(192973, "http://img.gallery.example/d22/act/20131213/15/79833293.jpg","白白的美腿气质女丰满来袭55");
		list.add(g4);
		GalleryinfoBean g5 = new GalleryinfoBean(162191, "http://img.gallery.example/d22/act/20131213/15/79833289.jpg","白白的美腿气质女丰满来袭66");
		list.add(g5);
		GalleryinfoBean g6 = new GalleryinfoBean(205107, "http://img.gallery.example/d22/act/20131213/15/79833288.jpg","白白的美腿气质女丰满来袭77");
		list.add(g6);
		GalleryinfoBean g7 = new GalleryinfoBean(192329, "http://img.gallery.example/d22/act/20131213/15/79833287.jpg","白白的美腿气质女丰满来袭88");
		list.add(g7);
		GalleryinfoBean g8 = new GalleryinfoBean(211737, "http://img.gallery.example/d22/act/20131213/15/79833285.jpg","白白的美腿气质女丰满来袭99");
		list.add(g8);
		GalleryinfoBean g9 = new GalleryinfoBean(243803, "http://img.gallery.example/d22/act/20131213/15/79833279.jpg","白白的美腿气质女丰满来袭99");
		list.add(g9);
		return list;
	}
	
}

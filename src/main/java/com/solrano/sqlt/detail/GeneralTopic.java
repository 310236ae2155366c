/*
 * Fills in the detail view for an ordinary topic. The gallery block is always hidden, and the
 * attachment list exlist inherited from BaseDetail is shown through a DetailAttachAdapter; with no
 * attachments the composite list is hidden instead. Tapping an image in the list builds a gallery
 * of only the image attachments and opens GalleryPhotoDetilActivity at the tapped picture.
 */
package com.solrano.sqlt.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexungallery.activity.GalleryPhotoDetilActivity;
import com.solrano.lexungallery.entity.GalleryinfoBean;
import com.solrano.sqlt.adapter.DetailAttachAdapter;
import com.solrano.sqlt.util.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GeneralTopic extends BaseDetail {

	public GeneralTopic(Context _context) {
		super(_context);
	}

	@Override
	public void run() {
		// BaseDetail's run and contentBottom complete before this class changes the shared views.
		super.run();
		super.contentBottom();

		// //////////////////图集显示start/////////////////////
		if (ace_layout_gallery_id != null) {
			ace_layout_gallery_id.setVisibility(View.GONE);
		}
		// //////////////////图集显示end/////////////////////
		if (exlist != null && exlist.size() > 0) {
			if (ace_post_list_composite_id != null) {
				ace_post_list_composite_id.setVisibility(View.VISIBLE);
			}

			DetailAttachAdapter adapter = new DetailAttachAdapter(act);
			adapter.setListener(new DetailAttachAdapter.DetailImageListener() {

				@Override
				public void onClick(String actpath) {
					try {
						List<GalleryinfoBean> piclist = new ArrayList<GalleryinfoBean>();

						// index counts only image attachments, so it is the tapped picture's
						// position in piclist, not in exlist. For example, with exlist [doc, img
						// A, img B] and a tap on B, index becomes 1. If no actpath matches, index
						// stays 0; if several match, the last one wins.
						int index = 0;
						int i = 0;
						//生成图集list
						for(TopicFileBean ex : exlist){
							if(SystemUtil.isImageExt(ex.fileext)){
								GalleryinfoBean mo = new GalleryinfoBean(ex.filesize, ex.actpath, ex.filememo);
								piclist.add(mo);
								if(mo.actpath.equals(actpath)){
									index = i;
								}
								i++;
							}
						}
						//开始调转到图集查看的activity中
						Intent intent = new Intent(context, GalleryPhotoDetilActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("RESULT_LIST", (Serializable) piclist); // (列表)
						bd.putInt("POSITION", index); // (位置)
						System.out.println(topic == null);
						bd.putSerializable("topicbean", topic); //帖子的消息
						bd.putInt("intent", 3);
						intent.putExtras(bd);
						Log.v("HXY", "浏览图集,图片数量:" + exlist.size());
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}catch (Error err){
						err.printStackTrace();
					}
				}
			});
			adapter.setList(exlist);

			ace_post_list_composite_id.setOrientation(LinearLayout.VERTICAL);
			ace_post_list_composite_id.setAdapterTypeId(1);
			ace_post_list_composite_id.setVisibility(View.VISIBLE);
			ace_post_list_composite_id.setAdapter(adapter);
		} else {
			if (ace_post_list_composite_id != null) {
				ace_post_list_composite_id.setVisibility(View.GONE);
			}
		}
	}

}

/*
 * Binds FileInfo rows with name, formatted size and a mark on the single row sel_pos; a click only
 * sends SEL_ONE with the position to the handler. Most of the code is static icon helpers that
 * other adapters also call. setIcon3 sets a placeholder by category and starts an asynchronous
 * AsynFileIconLoader load for APK, music, video and picture files. setIcon2 resolves icons
 * synchronously, and setIconTag shows or hides a file type label. file_type lets a caller force
 * music or video icons whatever the path says.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.bean.ApkInfo;
import com.solrano.sendtopic.file.FileCategoryHelper;
import com.solrano.sendtopic.file.FileCategoryHelper.FileCategory;
import com.solrano.sendtopic.file.FileInfo;
import com.solrano.sendtopic.load.AsynFileIconLoader;
import com.solrano.sendtopic.load.OOM_BitMapUtil;
import com.solrano.sendtopic.util.IconUtil;
import com.solrano.sendtopic.util.SystemUtil;
import com.solrano.sendtopic.util.Util;

import java.io.File;
import java.util.List;

public class MusicAdpter extends BaseAdapter {
	public List<FileInfo> list; 
	public Activity context;
	LayoutInflater inflater;
	Handler handler;
	/**
	 * Message what value for a row click; obj is the clicked position boxed as an Integer.
	 */
	public static final int SEL_ONE =20;
	/**
	 * Null means the category comes from each path; only Music or Video change anything in
	 * setIcon3.
	 */
	FileCategory file_type = null;

	public void setFile_type(FileCategory file_type) {
		this.file_type = file_type;
	}
	/**
	 * Row that shows the select mark, -1 for none; callers set it, since this class never assigns
	 * it.
	 */
	public int sel_pos=-1;
	public MusicAdpter(Activity context) {
		this.context = context;
	}
	public MusicAdpter(Activity context,List<FileInfo> list,Handler handler) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		System.out.println(list.size() +"  =getCount.......");
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		System.out.println(position +"  getview.......");
		ViewHandler vh;
		if (convertView != null) {
			vh = (ViewHandler) convertView.getTag();
		} else {
			vh = new ViewHandler();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView =inflater.inflate(R.layout.post_chose_card_file_item, null);
			vh.icon = (ImageView)convertView.findViewById(R.id.ace_post_file_img_id);
			vh.icon_select = (ImageView)convertView.findViewById(R.id.phone_ace_item_chosed_ico_id);
			vh.title = (TextView)convertView.findViewById(R.id.ace_post_file_item_name_id);
			vh.content = (TextView)convertView.findViewById(R.id.ace_post_file_item_size_id);
			vh.layout = (LinearLayout)convertView.findViewById(R.id.post_chose_list_item_lly);
			convertView.setTag(vh);
		}
		final FileInfo file = list.get(position);
		// A null entry returns the view without binding it.
		if(file!=null){
			vh.title.setText(file.fileName);
			String size = Util.formatSize(file.fileSize);
			vh.content.setText("大小:"+size);
			
			// With sel_pos 3, only row 3 shows the mark and every other row hides it.
			if(sel_pos==position){
				vh.icon_select.setVisibility(View.VISIBLE);
			} else {
				vh.icon_select.setVisibility(View.GONE);
			}
			
			// Null title and tag views mean only the icon is updated.
			setIcon3(context,file_type,null,vh.icon,null,file.filePath,file.fileName);
			vh.layout.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					//选取音频当前点击的是position位置的文件
					handler.obtainMessage(SEL_ONE,position).sendToTarget();

				}
			});
			}
		return convertView;
	}
	
	
	public class ViewHandler {
		public TextView title;
		public ImageView icon;
		public TextView content;
		public ImageView icon_select;
		public LinearLayout layout;
	}
	
	public void setList(List<FileInfo> list) {
		this.list = list;
	}
	
	public View.OnClickListener listener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	};
	

	
	
	/**
	 * Every Throwable is caught and dropped, so a failed decode leaves whatever icon was already
	 * set. The tag is Integer 0 for zip and doc, 1 for categories loaded asynchronously, and left
	 * alone for other files.
	 */
	public static void setIcon3(final Activity ctx,FileCategory original_file_type,TextView title,final  ImageView icon,TextView icon_tag,final String filePath,final String filename){
		try {
			FileCategory type = FileCategoryHelper.getCategoryFromPath(filePath);
			// An override applies only for Music or Video; e.g. a path categorised as Video with
			// override Music is handled as Music, and its album art is tried.
			if(original_file_type!=null&&(original_file_type == FileCategory.Music||original_file_type == FileCategory.Video)){
				type = original_file_type;
			}
			if(title!= null){
				if(type!=FileCategory.Apk){
					title.setText(filename);
				}else{
					title.setText("");
				}
			}
			if(type==FileCategory.Zip){//压缩文件
				icon.setTag(new Integer(0));
				icon.setImageResource(R.drawable.format_ico128_rar_img);
				setIconTag(true,icon_tag,Util.getFiletypeByUrl(filePath));
			}else if(type==FileCategory.Doc){//文档文件
				icon.setTag(new Integer(0));
				icon.setImageResource(R.drawable.format_ico128_doc_img);
				setIconTag(false, icon_tag,null);
			}else if(type==FileCategory.Apk||type==FileCategory.Music||type==FileCategory.Video||type==FileCategory.Picture){//安卓程序、 音乐、 视频、 图片
				icon.setTag(new Integer(1));
				if(type==FileCategory.Music)
					icon.setImageResource(R.drawable.format_ico128_music_img);
				else if(type==FileCategory.Video){
					icon.setImageResource(R.drawable.format_ico128_video_img);
					
				}else if(type==FileCategory.Picture){
					icon.setImageResource(R.drawable.format_ico128_picture_img);
					
				}else if(type==FileCategory.Apk){
					icon.setImageResource(R.drawable.format_ico128_apk_img);
				}
				// The placeholder set just above shows until the asynchronous load delivers a real
				// icon.
				loadDrawableFromLocal(ctx,title,icon,icon_tag, filePath,type,filename);
			}else{
				icon.setImageResource(R.drawable.format_ico128_other_img);
			}
		}catch(OutOfMemoryError e){
		}catch(Exception e){}
		catch(Error e){}
		
	}
	
	
	
	/**
	 * Does all decoding on the calling thread. The type label is shown for zip files, and for
	 * music or video only when no thumbnail could be made; a missing picture gets the broken image
	 * and leaves the label as it was.
	 */
	public static void setIcon2(final Activity ctx,final ImageView icon,TextView icon_tag,final String filePath){
		final FileCategory type = FileCategoryHelper.getCategoryFromPath(filePath);
		if(type==FileCategory.Zip){
			icon.setImageResource(R.drawable.format_ico128_rar_img);
			setIconTag(true,icon_tag,Util.getFiletypeByUrl(filePath));
		}else if(type==FileCategory.Apk){
			ApkInfo info = SystemUtil.getUninstallAPKIcon(ctx,filePath);
			if(info!=null){
				if(info.icon!=null)
					icon.setImageDrawable(info.icon);
			} else {
				icon.setImageResource(R.drawable.format_ico128_apk_img);
			}
			setIconTag(false, icon_tag,null);
		}else if(type==FileCategory.Music){
			Bitmap bm = IconUtil.getMusicAlbumIcon(ctx, filePath);
			if(bm != null){
				icon.setImageBitmap(bm);
				setIconTag(false, icon_tag,null);
			}else{
				icon.setImageResource(R.drawable.format_ico128_music_img);
				setIconTag(true,icon_tag,Util.getFiletypeByUrl(filePath));
			}
		
		}else if(type==FileCategory.Video){
			Bitmap bm = IconUtil.getViedoThumbnail(filePath);
			if(bm != null){
				icon.setImageBitmap(bm);
				setIconTag(false, icon_tag,null);
			}else{
				icon.setImageResource(R.drawable.format_ico128_video_img);
				setIconTag(true,icon_tag,Util.getFiletypeByUrl(filePath));
			}
		}else if(type==FileCategory.Picture){
			File f = new File(filePath);
			if(!f.exists()){
				icon.setImageResource(R.drawable.send_default_broken_pic);
			} else {
				// The picture is decoded scaled to a 200x200 bound instead of at full size.
				Bitmap bm = OOM_BitMapUtil.compressZoomBitmap("WriteTopicActivity", filePath,200, 200);
				icon.setImageBitmap(bm);
				setIconTag(false, icon_tag,null);
			}
			
		}else if(type==FileCategory.Doc){
			icon.setImageResource(R.drawable.format_ico128_doc_img);
			setIconTag(false, icon_tag,null);
		}else{
			icon.setImageResource(R.drawable.format_ico128_other_img);
			setIconTag(false, icon_tag,null);
		}
	}
	
	
	/**
	 * A null label view makes this a no-op; hiding uses GONE, so the label takes no space.
	 */
	public static void setIconTag(boolean show,TextView tag,String file_type){
		if(tag != null){
			if(show){
				tag.setVisibility(View.VISIBLE);
				tag.setText(file_type);
			}else{
				tag.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 异步加载本地文件的图标
	 * 
	 * @param imageUrl
	 *            本地文件路径
	 * @param icon
	 *            用于显示图标的控件
	 * @return
	 */
	public static Bitmap loadDrawableFromLocal(final  Activity ctx,final TextView title,ImageView icon,TextView icon_tag,final String imageUrl, final FileCategory type,final String filename) {
		 AsynFileIconLoader loader = new AsynFileIconLoader();
		 return loader.loadDrawable(title,icon,icon_tag, imageUrl, new AsynFileIconLoader.LoadCallBack() {
			 @Override
			 public Object load(String uri) {
				 if(type == FileCategory.Apk){
					 return SystemUtil.getUninstallAPKIcon(ctx, imageUrl);
				 }else if(type == FileCategory.Music){
					 Log.e("loadDrawableFromLocal  ", "Music :"+imageUrl);
					 return IconUtil.getMusicAlbumIcon(ctx, imageUrl);
				 }else if(type == FileCategory.Video){
					 return IconUtil.getViedoThumbnail(imageUrl);
				 }else if(type == FileCategory.Picture){
			         return OOM_BitMapUtil.compressZoomBitmap("WriteTopicActivity", imageUrl,200,200);
				 }else{
			        return null;
				 }
			 }
		 },type,filename);
	}

}

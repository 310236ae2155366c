/*
 * Backs AddResActivity's file picker list: each FileInfo is bound to a recycled row, and clicks
 * are turned into navigation or selection. A click on a folder pushes it onto the activity's
 * dirList and asks the handler to refresh. A click on a file first checks that its extension can
 * be uploaded. It then either returns the file to the activity at once (single selection mode) or
 * toggles its mark, adding a CFileM to CAPP's upload list and telling the handler. Selection lives
 * in each FileInfo's selected flag, which is also set again at bind time from CAPP.uploadfileMap.
 * Rows get their icons from MusicAdpter.setIcon3; setIcon and loadDrawableFromLocal are an
 * alternative icon path that caches a 100x100 thumbnail in FileInfo.bitmap.
 */
package com.solrano.sendtopic.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.sendtopic.AddResActivity;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.bean.ApkInfo;
import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.bean.Constant;
import com.solrano.sendtopic.file.FileCategoryHelper;
import com.solrano.sendtopic.file.FileCategoryHelper.FileCategory;
import com.solrano.sendtopic.file.FileInfo;
import com.solrano.sendtopic.load.AsynImageLoader;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.util.IconUtil;
import com.solrano.sendtopic.util.SystemUtil;
import com.solrano.sendtopic.util.Util;
import com.solrano.sendtopic.view.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileListAdpter extends BaseAdapter {
	/**
	 * Rows shown by the adapter; setList swaps it without calling notifyDataSetChanged itself.
	 */
	public List<FileInfo> list; 
	public AddResActivity context;
	/**
	 * Position of the row last returned in single selection mode; -1 until such a click happens.
	 */
	public int sel_pos=-1;
	boolean isClick = false;
	LayoutInflater inflater;
	Handler handler;
	/**
	 * Selection mode passed in as cur; only the value AddResActivity.SINGLE_SELECTION changes
	 * click behaviour.
	 */
	int goal = 0;
	
	/**
	 * Sets only the activity; list, inflater and handler stay unset.
	 */
	public FileListAdpter(AddResActivity context) {
		this.context = context;
	}
	public FileListAdpter(AddResActivity context,List<FileInfo> list,Handler handler,int cur) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.goal = cur;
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
		// Returns null instead of throwing when position is at or past the end, e.g. position 5 on
		// a 5-item list.
		if(list.size()<=position) return null; 
		System.out.println(position +"  getview.......");
		ViewHandler vh;
		if (convertView != null) {
			// The holder was stored as the tag when this view was first inflated below, so lookups
			// happen once per view, not once per bind.
			vh = (ViewHandler) convertView.getTag();
		} else {
			vh = new ViewHandler();
			convertView =inflater.inflate(R.layout.post_chose_card_file_item, null);
			vh.img =(ImageView)convertView.findViewById(R.id.ace_post_file_img_id);
			vh.name =(TextView)convertView.findViewById(R.id.ace_post_file_item_name_id);
			vh.content =(TextView)convertView.findViewById(R.id.ace_post_file_item_size_id);
			vh.icon_select = (ImageView)convertView.findViewById(R.id.phone_ace_item_chosed_ico_id);
			vh.layout = (LinearLayout)convertView.findViewById(R.id.post_chose_list_item_lly);
			convertView.setTag(vh);
		}
		final FileInfo file = list.get(position);
		if(file==null) return convertView; 
		// A path already in the upload map forces selected to true, even on a FileInfo whose flag
		// was false.
		if(CAPP.uploadfileMap.containsKey(file.filePath))
			file.selected = true;
		if(file.selected){
			vh.icon_select.setVisibility(View.VISIBLE);
		}else{
			vh.icon_select.setVisibility(View.GONE);
		}
		
		// Folders show their entry count and last modified time, and their select mark is hidden
		// even when selected is true.
		if(file.IsDir){
			Log.e("", "isdir-----"+position);
			vh.img.setTag(0);
			vh.img.setImageResource(R.drawable.format_ico128_folder_img);	
			vh.name.setText(file.fileName+" "+"("+file.Count+")");
			// ModifiedDate is read as epoch milliseconds by the Date constructor.
			Date d=new Date(file.ModifiedDate);
			SimpleDateFormat sdf =new SimpleDateFormat("yyyy  MM/dd   HH:mm:ss");
			vh.content.setText(sdf.format(d).toString());
			vh.icon_select.setVisibility(View.GONE);
		} else {
			Log.e("", "not isdir-----"+position);
			vh.name.setText(file.fileName);
			// No type override and no title or tag view are passed, so the category comes from the
			// path and only the image changes.
			MusicAdpter.setIcon3(this.context, null, null, vh.img, null, file.filePath, file.fileName);
			vh.content.setText(Util.formatSize(file.fileSize));
			vh.name.setText(file.fileName);
		}
		// A final copy lets the click listener reach this row's holder.
		final ViewHandler vh_tmp = vh;
		// The listener is set again on every bind, so a recycled row always acts on the file and
		// position it currently shows.
		vh.layout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				System.out.println("click...........................");
				// currentPath is updated for both folders and files, before the branch.
				context.currentPath = file.filePath;
				if(file.IsDir) {
					System.out.println("setOnClickListener......"+context.currentPath);
					context.dirList.add(file);
					// MSG_REFESH_DIR goes to the owning handler after the folder is pushed on
					// dirList; the handler must read dirList only after this add.
					handler.sendEmptyMessage(AddResActivity.MyHandler.MSG_REFESH_DIR);
				} else {					
						String ext = Util.getEXTByUrl(file.filePath);
						System.out.println("click...........................");
						// The extension is lowercased first, so a file named PHOTO.JPG is checked
						// as jpg.
						if(!Constant.canUpload(ext.toLowerCase())){
							ToastUtil.showToast(context,R.string.tips_cannot_upload);
						} else {		
							// With goal SINGLE_SELECTION a click returns the file at once and
							// records sel_pos, skipping the upload map and the size limit; other
							// rows' marks are not cleared here.
							if(goal==AddResActivity.SINGLE_SELECTION){
								vh_tmp.icon_select.setVisibility(View.VISIBLE);
								context.returnResult(file);
								sel_pos=position;
								return;
							}
							if(!file.selected)
							{
								// A new selection is refused once the map holds more than nine
								// entries: at 9 the add goes through, at 10 the toast is shown.
								if(CAPP.uploadfileMap.size()>9){
									ToastUtil.showToast(context, R.string.tip_select_pic_num);
									return;
								}
								vh_tmp.icon_select.setVisibility(View.VISIBLE);
								file.selected = true;
								// All three path fields get the full file path; check is always 1
								// here because selected was just set to true.
								CFileM  newFilem = new CFileM();
								newFilem.prevpath =  file.filePath;
								newFilem.check = file.selected ? 1:0;
								newFilem.filepathandName = file.filePath;
								newFilem.dirPath = file.filePath;
								newFilem.size = file.fileSize;
								newFilem.bitmap =  file.bitmap;
								CAPP.addUploadList(newFilem);
								// multi_add_one carries the path of a file just added;
								// multi_del_one carries the path of one just deselected, and the
								// map itself is not changed here on deselect.
								handler.obtainMessage(AddResActivity.multi_add_one,file.filePath).sendToTarget();
							} else {
								// Deselecting only clears the flag and hides the mark.
								vh_tmp.icon_select.setVisibility(View.GONE);
								file.selected = false;
								handler.obtainMessage(AddResActivity.multi_del_one,file.filePath).sendToTarget();
							}
						}
				}
			}
		});
		return convertView;
	}
	
	
	public class ViewHandler {
		public ImageView img;
		public TextView name;
		public TextView count;
		public TextView content;
		public ImageView icon_select;
		public LinearLayout layout;
	}
	
	public void setList(List<FileInfo> list) {
		this.list = list;
	}
	
	/**
	 * Sets the image background by file category. Pictures get tag 1, the other known categories
	 * tag 0, and unknown files keep their old tag. For an APK whose label can be read, the name
	 * view shows the app name instead of the file name.
	 */
	public void setIcon(TextView name,ImageView img,FileInfo file){
		FileCategory type = FileCategoryHelper.getCategoryFromPath(file.filePath);
		Log.e("music adapter", file.filePath+"----"+type+"   "+(type==FileCategory.Music));
		if(type==FileCategory.Zip){
			img.setTag(0);
			img.setBackgroundResource(R.drawable.post_ico_sel_rar_img);
		}else if(type==FileCategory.Apk){
			img.setTag(0);
			ApkInfo info = SystemUtil.getUninstallAPKIcon(context, file.filePath);
			if(info!=null){
				if(info.icon!=null)
					img.setBackgroundDrawable(info.icon);
				if(info.appName!=null)
					name.setText(info.appName);
			} else {
				img.setBackgroundResource(R.drawable.post_ico_sel_apk_img);
			}

		}else if(type==FileCategory.Music){
			img.setTag(0);
			Bitmap bm = IconUtil.getMusicAlbumIcon(context, file.filePath);
			if(bm != null){
				BitmapDrawable bd = new BitmapDrawable(bm);
				img.setBackgroundDrawable(bd);
			}else{
				img.setBackgroundResource(R.drawable.post_ico_sel_music_img);
			}
		
		}else if(type==FileCategory.Video){
			img.setTag(0);
			Bitmap bm = IconUtil.getViedoThumbnail(file.filePath);
			if(bm != null){
				BitmapDrawable bd = new BitmapDrawable(bm);
				img.setBackgroundDrawable(bd);
			}else{
				img.setBackgroundResource(R.drawable.post_ico_sel_video_img);
			}
		}else if(type==FileCategory.Picture){
			img.setTag(1);
			// With no cached bitmap, the placeholder stays until the asynchronous load below
			// replaces it.
			if(file.bitmap == null){
				img.setBackgroundResource(R.drawable.post_ico_sel_picture_img);
                loadDrawableFromLocal( img, file);
			}else{
				BitmapDrawable bd = new BitmapDrawable(file.bitmap);
				img.setBackgroundDrawable(bd);
                
			}
			
		}else{
			img.setBackgroundResource(R.drawable.post_ico_sel_unknown_img);
		}
		
	}
	
	
	/**
	 * 异步加载本地图片的缩略图
	 * 
	 * @param imageView
	 *            用于显示图片的控件
	 * @param tinfo
	 *            图片文件，加载后的缩略图保存到其 bitmap 中
	 * @return
	 */
	public Bitmap loadDrawableFromLocal(final ImageView imageView,final  FileInfo  tinfo) {
		 Log.i("loadDrawableFromLocal","开始加载图片..." + tinfo.filePath);
		 // A new loader is made for every call.
		 AsynImageLoader loader = new AsynImageLoader();
		 return loader.loadDrawable(imageView, tinfo.filePath,
		 new AsynImageLoader.LoadCallBack() {
		 @Override
		 public Bitmap load(String uri) {
			 tinfo.bitmap = EditTextUtil.zoomBitmap(context,tinfo.filePath, 100, 100);
		       return  tinfo.bitmap;
		 }
		 });
		   
	}


}

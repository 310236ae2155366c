/*
 * Fills a grid of face images read from the app's assets under a "face" folder. The last cell
 * shows a delete icon instead, unless it is also the first. Each decoded bitmap goes into the
 * shared static DetailHelper.FaceCache, keyed by Expressions.getFaceBRQName of the asset name, so
 * later binds and other users of that cache skip decoding.
 */
package com.solrano.sqlt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrano.sqlt.R;
import com.solrano.sqlt.util.DetailHelper;
import com.solrano.sqlt.util.Expressions;
import com.solrano.sqlt.util.SystemUtil;

import java.io.File;
import java.util.List;

public class ExpressionAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held by reference. The last entry is taken over by the delete icon, so it is never drawn as
	 * a face.
	 */
	private List<String> list;

	public ExpressionAdapter(Context _context, List<String> _list) {
		context = _context;
		mInflater = LayoutInflater.from(context);
		list = _list;
	}

	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.face_expression, null);
			holder.img = (ImageView) convertView.findViewById(R.id.id_face);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// With 21 entries, position 20 shows the delete icon and positions 0 to 19 show faces. A
		// one-entry list shows its only cell as a face because of the position != 0 check.
		if ((position != 0) && (position == list.size() - 1)) {
			holder.img.setImageResource(R.drawable.community_ico_delete_expression);
        } else {
        	String assetsName = list.get(position);
        	String brqName = Expressions.getFaceBRQName(assetsName);
        	 String assetPath = "face" + File.separator + assetsName;
        	Bitmap bitmap = null;
            try {
            	// A cache hit reuses the bitmap; a miss decodes from assets and stores it only
            	// when decoding succeeded. Both paths set density 240, so Android scales the
            	// bitmap as a 240 dpi image when drawing it.
            	if(DetailHelper.FaceCache.containsKey(brqName)){
            		bitmap = DetailHelper.FaceCache.get(brqName);
            		if(bitmap != null){
            			bitmap.setDensity(240);
            		}
            	}else{
            		bitmap = SystemUtil.getImageFromAssetsFile(context, assetPath);
            		if(bitmap != null){
            			bitmap.setDensity(240);
            			DetailHelper.FaceCache.put(brqName, bitmap);
            		}
            	}
            	
	        } catch (Exception localException) {
	            localException.printStackTrace();
	        }
            // A decoding failure is printed, and the ImageView is then left unchanged.
            if(bitmap!=null){
        		holder.img.setImageBitmap(bitmap);
        	}
        }
		return convertView;
	}
	
	public class Holder{
		ImageView img;
	}
}

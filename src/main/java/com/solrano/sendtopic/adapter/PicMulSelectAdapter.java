/*
 * Fills the multi-photo picker grid with square thumbnails of CFileM files and toggles each photo
 * in and out of the upload selection kept in CAPP.uploadfileMap. A tap either adds a copy of the
 * entry to CAPP's upload list and inserts the entry into the host activity's mGallayAdapter strip,
 * or removes both, then rewrites mButton with the selection count out of 10. Each CFileM's check
 * flag mirrors the selection and is raised on bind when its path is already in uploadfileMap, so
 * earlier picks stay ticked. Thumbnails load asynchronously through PImageLoad and are cached on
 * the CFileM.
 */
package com.solrano.sendtopic.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrano.sendtopic.PhotoMulSelectAct;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.db.CFileDB;
import com.solrano.sendtopic.db.CPicdirDB;
import com.solrano.sendtopic.load.PImageLoad;
import com.solrano.sendtopic.view.GridItem;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class PicMulSelectAdapter extends BaseAdapter {

	private final PhotoMulSelectAct mContext;
	public List<CFileM> list;
	private final int ScreenWidth;
	public LayoutInflater linflater;
	CFileDB ado;
	CPicdirDB picdirado;
	int width;
	public PImageLoad imageLoad = null;
	public ExecutorService pool;
	Handler handler;

	public PicMulSelectAdapter(PhotoMulSelectAct c,List<CFileM> ainfoList, int screenwidth,
			Handler handler,ExecutorService pool) {
		mContext = c;
		list = ainfoList;
		linflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
		ado = new CFileDB(mContext.getApplication());
		picdirado = new CPicdirDB(mContext.getApplication());

		Display display = mContext.getWindowManager().getDefaultDisplay();
		ScreenWidth = display.getWidth();
		// The cell side is a third of the screen width minus 20 px, so a 1080 px wide screen gives
		// 340 px square cells.
		width = ScreenWidth / 3 - 20;
		imageLoad = new PImageLoad("");
		this.pool = pool;
	}

	@Override
	public int getCount() {
		Log.i("PicMulSelectAdapter", "size" + list.size());
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("getView......................"+position);
		GridItem imageView = null;
		// Cells are GridItem views built in code rather than inflated, so a recycled cell is
		// reused as is and only its image, checked state and click listener are rebound.
		if (convertView == null) {

			imageView = new GridItem(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(1, 1, 1, 1);


		} else {
			imageView = (GridItem) convertView;
		}

		final CFileM tinfo = list.get(position);
		
		if (tinfo != null) {
			// Any Throwable from starting the load or drawing the cached bitmap is ignored, so one
			// bad image cannot stop the grid from binding the rest.
			try {			
				if (tinfo.bitmap == null || tinfo.bitmap.isRecycled()) {
					imageLoad.LoadImage(imageView.mImgView, position, 
							mContext.getLocalClassName(), tinfo.filepathandName,
							imageLoadListener, width, width, pool,false);
					imageView.setImgResId(R.drawable.post_bg_default_img);
				}else {
					imageView.setImageBitmap(tinfo.bitmap);
				}

			} catch (OutOfMemoryError e) {
			} catch (Error e) {
			} catch (Exception e) {
			}
			
	

			// The flag is only raised here, never cleared, so a file dropped from uploadfileMap
			// elsewhere stays ticked until uncheck or a tap resets it.
			if (CAPP.uploadfileMap.containsKey(tinfo.filepathandName)) {
				tinfo.check = 1;
			}

			if (tinfo.check == 1) {
				imageView.setChecked(true);
			} else {
				imageView.setChecked(false);
			}
			
			
			
			final GridItem mGridItem=imageView;

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new pick is refused once the map already holds 10 or more entries, and the
					// handler gets a message whose data has key 2; unticking a checked cell is
					// always allowed.
					if (CAPP.uploadfileMap.size() > 9
							&& !mGridItem.isChecked()) {
						if (handler != null) {
							Message msg = new Message();
							msg.getData().putInt("key", 2);
							handler.sendMessage(msg);
						}
					} else {
						// CAPP receives a fresh copy carrying a title tag, while the insert branch
						// hands mGallayAdapter the list's own entry and the remove branch passes
						// the copy.
						CFileM newFilem = new CFileM();
						CFileM tmf = list.get(position);
						newFilem.title = "[图]:";
						newFilem.prevpath = tmf.prevpath;
						newFilem.fileid = tmf.fileid;
						newFilem.check = tmf.check;
						newFilem.filepathandName = tmf.filepathandName;
						newFilem.dirPath = tmf.dirPath;
						newFilem.credate = tmf.credate;
						newFilem.size = tmf.size;
						newFilem.position = tmf.position;

						if (mGridItem.isChecked()) {
							mGridItem.setChecked(false);
							mContext.mGallayAdapter.remove(newFilem);
							CAPP.removeUploadList(newFilem);
							list.get(position).check = 0;
						} else {
							mGridItem.setChecked(true);
							CAPP.addUploadList(newFilem);
							mContext.mGallayAdapter.insert(list.get(position));
							// With more than two picks the strip is scrolled to the middle one, so
							// 5 picks select index 2.
							if (CAPP.uploadfileMap.size() > 2) {
								mContext.mGallery.setSelection(CAPP.uploadfileMap
										.size() / 2);
							}
							list.get(position).check = 1;
						}
						// The count is the map size after this tap, so a third pick shows (3/10)
						// under the label.
						String thetext = "确定\n" + "(" + CAPP.uploadfileMap.size()
						+ "/10)";
						mContext.mButton.setText(thetext);
					}
				}
			});

		}

		return imageView;
	}
	
	PImageLoad.OnImageLoadListener imageLoadListener = new PImageLoad.OnImageLoadListener() {

		@Override
		public void onImageLoad(ImageView imageview, Integer index, Bitmap b) {
			Log.d("imageLoadListener", "onImageLoad-->imageview != null:"
					+ index);
			try {
				// The bitmap is cached on the entry at the position given to LoadImage; an
				// out-of-range index or a failed draw is ignored.
				list.get(index).bitmap=b;
				imageview.setImageBitmap(b);
			} catch (OutOfMemoryError e) {
			} catch (Error e) {
			}catch (Exception e) {

			}
		}

		@Override
		public void onImageLoad(Integer index, Bitmap bitmap, boolean onClick) {
			Log.d("imageLoadListener", "onImageLoad-->imageview != null:"
					+ index+onClick);
		}

		@Override
		public void onImageLoad(Integer index, Bitmap bitmap) {
			Log.d("imageLoadListener", "onImageLoad-->imageview != null:"
					+ index);

		}

		@Override
		public void onError(Integer index) {
		}
	};

	/**
	 * Matches on prevpath, ignoring case, and clears only the first match; an entry with a null
	 * prevpath throws NullPointerException before later entries are checked.
	 */
	public void uncheck(String filename) {
		for (int i = 0; i < list.size(); i++) {
			CFileM cfile = list.get(i);
			if (cfile.prevpath.equalsIgnoreCase(filename)) {
				list.get(i).check = 0;
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void addList(List<CFileM> alist) {
		list.addAll(alist);
		notifyDataSetChanged();
	}

	public void add(CFileM o) {
		list.add(o);
		Log.d("lx", o.filepathandName);
		notifyDataSetChanged();
	}

	/**
	 * Appends without notifying, so the grid shows the new entry only after a later
	 * notifyDataSetChanged.
	 */
	public void add2(CFileM o) {
		list.add(o);
	}
}

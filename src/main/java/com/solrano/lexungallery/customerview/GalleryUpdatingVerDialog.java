/*
 * A cancelable dialog that shows a single text message. Only the title constructor builds its
 * content: it sets the text, gives the background an alpha of 170 out of 255, and sizes it with -2
 * (WRAP_CONTENT) in both directions. The other two constructors only pass their arguments to
 * Dialog, leaving it without content.
 */
package com.solrano.lexungallery.customerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrano.sqlt.R;

public class GalleryUpdatingVerDialog extends Dialog {
	
	protected static final String TAG = "IphoneDialog";
	private View mView;
	
	public GalleryUpdatingVerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public GalleryUpdatingVerDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public GalleryUpdatingVerDialog(Context context, String title){
		super(context, R.style.updating_version_dialog_style);
		mView = LayoutInflater.from(context).inflate(R.layout.updat_version_dialog,null);
		TextView tv = (TextView) mView.findViewById(R.id.update_dialog_text);
		tv.setText(title);
		mView.getBackground().setAlpha(170);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, -2);
		setContentView(mView, params);
		setCancelable(true);
	};
}

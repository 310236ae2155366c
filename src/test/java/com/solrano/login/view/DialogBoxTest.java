/*
 * Checks DialogBox in its two modes, reading each dialog through Robolectric's record of the
 * latest one shown. Constructed with a tip text, it shows at once in its layout with a confirm
 * button. In upload mode it hides the buttons and reports progress in KiB and percent.
 */
package com.solrano.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class DialogBoxTest {

	@Test
	public void showsTheGivenTipsInTheLayoutOfTheGivenR() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// The instance is not kept, because constructing it is enough to show the dialog.
		new DialogBox(act, "是否重录？");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView tips = dialog.findViewById(R.id.ace_list_customer_dialog_content);
		assertEquals("是否重录？", tips.getText().toString());
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.ace_white_dialog_positive_btn)).getText().toString());
	}

	@Test
	public void uploadProgressCountsKibibytesAndPercent() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		DialogBox box = new DialogBox(act);
		box.SetUplaodMode(2048000);
		// Sizes are shown in KiB: 2048000 / 1024 = 2000 becomes the bar's max, 512000 / 1024 = 500
		// becomes its progress, and 500 / 2000 shows as 25%.
		box.setprocess(2048000, 512000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.button_layout).getVisibility());
		ProgressBar bar = dialog.findViewById(R.id.progressBar);
		assertEquals(2000, bar.getMax());
		assertEquals(500, bar.getProgress());
		assertEquals("25%", ((TextView) dialog.findViewById(R.id.progress_tv)).getText().toString());
	}
}

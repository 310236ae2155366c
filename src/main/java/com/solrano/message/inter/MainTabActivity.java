/*
 * An activity group that meets TabCallback; both showTab and hideTab do nothing.
 */
package com.solrano.message.inter;

import android.app.ActivityGroup;

public class MainTabActivity extends ActivityGroup implements TabCallback {
	@Override
	public void showTab() {
	}

	@Override
	public void hideTab() {
	}
}

/*
 * Package-private contract for showing and hiding tabs, implemented by MainTabActivity.
 */
package com.solrano.message.inter;

interface TabCallback {
	void showTab();
	void hideTab();}

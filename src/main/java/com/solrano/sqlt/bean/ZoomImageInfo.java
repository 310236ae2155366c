/*
 * Defaults -1 and -2 equal Android's MATCH_PARENT and WRAP_CONTENT.
 */
package com.solrano.sqlt.bean;

import android.widget.ImageView;

public class ZoomImageInfo {
    public int width=-1;
    public int height=-2;
    public ImageView.ScaleType scale=ImageView.ScaleType.FIT_CENTER;
}

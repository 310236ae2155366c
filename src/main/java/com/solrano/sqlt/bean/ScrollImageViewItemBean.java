/*
 * Pairs an ImageView with its image string, which defaults to empty.
 */
package com.solrano.sqlt.bean;

import android.widget.ImageView;

public class ScrollImageViewItemBean {

    public ImageView imgview;
    public String img="";
}

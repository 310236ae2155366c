/*
 * Callback that receives the ItemImgBean whose image view was clicked.
 */
package com.solrano.sqlt.bean;

public interface ItemImgBeanOnclickListener {

    public void onclick(ItemImgBean itemImgBean);
}

/*
 * Holds one content part's type, size, text, image, link and dimensions.
 */
package com.solrano.sqlt.bean;

public class PartContentBean {

    public int parttype;
    public int size;
    public String msg;
    public String img;
    public String url;
    public int width;
    public int height;

}

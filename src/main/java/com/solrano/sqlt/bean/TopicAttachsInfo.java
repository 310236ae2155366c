/*
 * Static helpers that rewrite image urls between size variants by swapping path segments.
 */
package com.solrano.sqlt.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TopicAttachsInfo implements Serializable {

    /**
     * Null or empty input comes back unchanged. "/act/X.PNG" becomes "/prev/X.PNG", and because
     * "/prev/" is then present the url is lowercased and its ending changed, giving "/prev/x.jpg".
     */
    public static String changeToSmallImage(String url) {
        if(!TextUtils.isEmpty(url)){
            String nipic = url.replace("/ori/", "/566/");
            nipic = nipic.replace("/566/", "/566/");
            nipic = nipic.replace("/act/", "/prev/");
            if (nipic.contains("/prev/")) {
                nipic = nipic.toLowerCase();
                nipic = nipic.replaceAll("(?u).png", ".jpg");
                nipic = nipic.replaceAll("(?u).bmp", ".jpg");
                nipic = nipic.replaceAll("(?u).jpeg", ".jpg");
            }
            url = nipic;
        }
        return url;
    }


    public static String changeToBigImage(String url) {
        // "/300/a.jpg" becomes "/ori/a.jpg"; a null url throws.
        return url.replaceAll("(/566/|/300/|/180/|/80/)", "/ori/").replace("/prev/", "/act/");
    }
}

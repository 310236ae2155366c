/*
 * Fetches one page of album pictures over HTTP GET and parses the JSON reply into a
 * PhotoImgPageBean. Every path returns a non-null bean: a transport failure carries HttpUtil's
 * error type and message, and a reply Gson cannot turn into a bean becomes error 101. The
 * two-argument overload is a shortcut for the first, four-item page.
 */
package com.solrano.message.friendlib.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.message.friendlib.pagebean.PhotoImgPageBean;

/**
 * 相册图片相关
 *
 */
public class PhotoImgOperate {
    private Context context;
    
    public PhotoImgOperate(Context _context)
    {
        context = _context;
    }
    
    /**
     * 获取辣图
     * @param lxid 用户id
     * @return
     */
    public PhotoImgPageBean getPhotoList(int p,int pagesize,int blogid,int lxid,int w)
    {
    	PhotoImgPageBean pageBean = null;
    	StringBuilder sb = new StringBuilder();
        // All values are plain integers, so they are appended without URL-encoding.
        sb.append("p=").append(p)
        .append("&pagesize=").append(pagesize)
        .append("&lxid=").append(lxid)
        .append("&blogid=").append(blogid)
        .append("&w=").append(w);
        HttpUtil http = HttpUtil.get(context, "http://www.album.example/interface/album?inner=1", sb.toString());
        if (http.mErrorType > 0)
        {
        	pageBean = new PhotoImgPageBean();
            pageBean.errortype = http.mErrorType;
            pageBean.msg = http.mErrorMsg;
        } else
        {
            String strJson = StreamUtil.getStreamString(http.mInStream);
            try {
            	pageBean = new Gson().fromJson(strJson, PhotoImgPageBean.class);
            } catch (Exception e) {
            }
            // A swallowed parse exception leaves pageBean null and lands here, so callers only
            // need to check errortype.
            if (pageBean == null)
            {
            	pageBean = new PhotoImgPageBean();
                pageBean.errortype = 101;
                pageBean.msg = "获取数据失败！";
            }
        }
        return pageBean;
    }
    
    /**
     * 获取辣图
     * @param lxid 用户id
     * @return
     */
    public PhotoImgPageBean getPhotoList(int lxid,int w)
    {
        // Fills in page 1, page size 4, blogid 0 and w 0, passing only lxid through.
        return getPhotoList(1, 4, 0, lxid, 0);
    }

}

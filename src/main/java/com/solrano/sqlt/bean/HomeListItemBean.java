/*
 * Binds one home-feed row made of an avatar ItemImgBean, three post-picture ItemImgBeans, a video
 * icon and the picture container. Callers construct it and call initViews once with the row view
 * and a map of view ids. On each bind they call setDataList with a TopicBean, then
 * startLoadOneItem to begin downloads for rows in the visible range. The click listener must be
 * set before setDataList, because setDataList attaches it to each picture that receives a url.
 * Each public method returns this so calls chain, and each catches and prints its own exceptions.
 */
package com.solrano.sqlt.bean;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.login.utils.LoginHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeListItemBean {

    /**最大的图片规格*/
    private int []  maxItemSize=null;
    public String vedioUrl;
    public String preImgUrl;
    private Activity act;
    /**
     * Row index in the list; setDataList overwrites it on each bind, and startLoadOneItem compares
     * it with the visible range.
     */
    public int position;
    /**
     * Container of the post pictures, found in initViews and hidden as a whole when pictures are
     * turned off.
     */
    private View imglayout =null;

    private View vedioImg;// 视频icon

    private ItemImgBean headImgBean;
    private List<ItemImgBean> itemImgList;

    private ItemImgBeanOnclickListener itemImgBeanOnclickListener;

    /**
     * The avatar bean is type 1 at position 1. The list holds three type-2 beans at positions 1 to
     * 3, in the same order as the first three urls of a topic's comma-separated image list.
     */
    public HomeListItemBean(Activity _act, int _position, int[] _maxSize) {
        this.act=_act;
        this.position=_position;
        maxItemSize=_maxSize;
        headImgBean=new ItemImgBean(_act,1,1,null);
        itemImgList=new ArrayList<ItemImgBean>();
        itemImgList.add(new ItemImgBean(_act,2,1,maxItemSize));
        itemImgList.add(new ItemImgBean(_act,2,2,maxItemSize));
        itemImgList.add(new ItemImgBean(_act,2,3,maxItemSize));
    }




    /**
     * Called only from setDataList, for video topics.
     */
    private HomeListItemBean setVedioUrls(String vedioUrl,String preImgUrl){
        this.vedioUrl=vedioUrl;
        this.preImgUrl=preImgUrl;
        return this;
    }



    public HomeListItemBean setItemImgBeanOnclickListener(ItemImgBeanOnclickListener _itemImgBeanOnclickListener) {
        this.itemImgBeanOnclickListener=_itemImgBeanOnclickListener;
        return this;
    }

    /**
     * All six keys must be in the map. A missing key makes the Integer unboxing to int throw,
     * which is caught and printed, and no view in this block is bound after that.
     */
    public HomeListItemBean initViews(View _itemViewHolder,Map<String, Integer> itemResIdList){
        if(_itemViewHolder !=null && this.itemImgList!=null && itemImgList.size()>0){
            try{
                int phone_ace_only_home_img_id =itemResIdList.get("phone_ace_only_home_item_img_id");
                int ace_post_shown_pic =itemResIdList.get("ace_post_shown_pic");
                int ace_post_shown_pic_two=itemResIdList.get("ace_post_shown_pic_two");
                int ace_post_shown_pic_three=itemResIdList.get("ace_post_shown_pic_three");
                int ace_post_layou_pic_id=itemResIdList.get("ace_post_layou_pic_id");
                int forum_vedio_list_img_bg=itemResIdList.get("forum_vedio_list_img_bg");

                imglayout = _itemViewHolder.findViewById(ace_post_layou_pic_id);

                // The video icon starts hidden; setDataList shows it again only for a video topic
                // that has a preview image.
                vedioImg=_itemViewHolder.findViewById(forum_vedio_list_img_bg);
                if(vedioImg !=null){
                    vedioImg.setVisibility(View.GONE);
                }
                headImgBean.initViews(_itemViewHolder, phone_ace_only_home_img_id);
                this.itemImgList.get(0).initViews(_itemViewHolder, ace_post_shown_pic);//图1
                this.itemImgList.get(1).initViews(_itemViewHolder, ace_post_shown_pic_two);//图2
                this.itemImgList.get(2).initViews(_itemViewHolder, ace_post_shown_pic_three);//图3

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }



    /**
     * Only TopicBean objects are handled; a null or any other type leaves the row's views as they
     * were.
     */
    public HomeListItemBean setDataList(Object obj,int _position,boolean isShowImg){
        this.position=_position;
        if(obj !=null){
            try{
                if(obj instanceof TopicBean){
                    TopicBean info=(TopicBean)obj;
                    // 35 = 视频帖
                    if(info.typeflag==35 && !TextUtils.isEmpty(info.filepath)){
                        String preUrl="";
                        String urls=info.imgurl;
                        if(!TextUtils.isEmpty(urls)){
                            // The preview is the first comma-separated entry, so imgurl
                            // "a.jpg,b.jpg" gives the preview "a.jpg".
                            String [] strs=urls.split(",");
                            if(strs !=null && strs.length>0){
                                preUrl=strs[0];
                            }
                        }
                        setVedioUrls(info.filepath, preUrl);
                        if(vedioImg !=null && !TextUtils.isEmpty(this.preImgUrl)){
                            vedioImg.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(vedioImg!=null){
                            vedioImg.setVisibility(View.GONE);
                        }
                    }
                    String headUrl=info.headimg;
                    LoginHelper lhp=new LoginHelper(act);
                    // When the topic's author is the logged-in user, the avatar url comes from
                    // LoginHelper's stored face instead of from the topic.
                    if(info.userid==lhp.getUserid()){
                        headUrl=lhp.getUserFace();
                    }
                    // The avatar bean always receives 1 as its item position, not the row
                    // position.
                    this.headImgBean.setDatas(headUrl, 1, isShowImg);
                    String [] urlArray =null;
                    if(!TextUtils.isEmpty(info.imgurl) && info.imgurl.length()>0){
                        urlArray =info.imgurl.split(",");
                    }
                    // Bean i takes url i, and beans with no matching url are hidden. With imgurl
                    // "a,b", beans 0 and 1 show a and b and bean 2 is hidden; urls after the third
                    // are ignored.
                    for(int i=0;i<this.itemImgList.size();i++){
                        // Each picture has its own try, so a failure on one still lets the others
                        // be set.
                        try {
                            ItemImgBean bean1 =this.itemImgList.get(i);
                            if(urlArray !=null && urlArray.length>0 ){
                                if(i<urlArray.length){
                                    bean1.setDatas(urlArray[i], this.position, isShowImg);
                                    bean1.setOnclickListener(this.itemImgBeanOnclickListener);
                                }
                                else{
                                    bean1.setVisiblity(View.GONE);
                                }

                            }else{
                                bean1.setVisiblity(View.GONE);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }



    /**
     * firstVisibleItem and firstNum bound an inclusive range of row positions. With 3 and 8, row 5
     * loads its post pictures and row 9 does not. Turning pictures off hides the avatar and the
     * whole container without loading anything.
     */
    public HomeListItemBean startLoadOneItem(int firstVisibleItem, int firstNum,boolean isShowImg) {
        try{
            if(isShowImg){
                this.setHeadImgVisibility(View.VISIBLE);
                this.startLoadOneItemHeadImg(firstVisibleItem, firstNum);
            }else{
                this.setHeadImgVisibility(View.GONE);
            }
            if(isShowImg){
                imglayout.setVisibility(View.VISIBLE);
                for (ItemImgBean bean : this.itemImgList) {
                    if (bean != null && (this.position>=firstVisibleItem && this.position<=firstNum)){
                        bean.startLoadOneImg();
                    }
                }
            }else{
                if(imglayout!=null){
                    imglayout.setVisibility(View.GONE);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private HomeListItemBean startLoadOneItemHeadImg(int firstVisibleItem,int firstNum){
        try{
            // Loads when the avatar bean exists and the row position is at or after
            // firstVisibleItem, or at or before firstNum.
            if ((headImgBean== null || this.position >= firstVisibleItem || this.position <= firstNum) && headImgBean != null) {
                headImgBean.startLoadOneImg();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Passes the visibility to the avatar bean only when that bean exists.
     */
    private void setHeadImgVisibility(int visiblility){
        try{
            if(headImgBean!=null){
                headImgBean.setVisiblity(visiblility);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Manages one image slot of a list row, which is either a poster's avatar or a post picture.
 * initViews binds the slot to an ImageView, setDatas records the url and clears a stale picture,
 * and startLoadOneImg asks Universal Image Loader to fetch the url through the shared listener.
 * realBackLoadingUrl holds the url in flight and is empty when nothing is loading. The view's tag
 * and imgBitmap record what is already shown. The listener callbacks clear the in-flight url and,
 * on success, size, round and display the bitmap.
 */
package com.solrano.sqlt.bean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.ImageLoaderOptions;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ItemImgBean {
    /**
     * Used for resources and dimension conversion when a load completes.
     */
    public Activity act = null;
    /** 列表项容器视图 */
    public View itemViewHolder = null;
    /** 列表项图片 */
    public ImageView img = null;
    /**图片类型1=为头像；2=为帖子图*/
    public int imgType=1;
    /**图片位置，针对帖子图哟的为第几张图*/
    public int imgPos=0;
    /**对应下标的图*/
    public int itemPos=0;
    /**要加载的图片url*/
    public String imgUrl="";
    /**正在后台加载的图片url*/
    public String realBackLoadingUrl="";
    /**保存已下载好的图片文件*/
    public Bitmap imgBitmap = null;
    /** 最大的图片规格*/
    private int[] maxItemSize;
    /**
     * 创建时的参数
     * @param _act
     * @param _imgType 图片类型1=为帖子发表者的头像；2=为帖子图
     * @param _imgPos 图片位置，如为帖子图的为第几张图
     * @param _maxSize 长度为2，{w,h} 最大的图片规格
     */
    public ItemImgBean(Activity _act,int _imgType,int _imgPos,int[] _maxSize){
        this.act=_act;
        this.imgPos=_imgPos;
        this.imgType=_imgType;
        // Post-picture beans need a two-element {w,h} size, because setDatas and onLoadingComplete
        // read maxItemSize[0] and [1] for type 2; any other input leaves maxItemSize null.
        if(_imgType==2 && _maxSize !=null && _maxSize.length==2){
            this.maxItemSize =_maxSize;
        }
    }
    /**
     *
     * @param _itemViewHolder
     * @param img_id
     * @return
     */
    public ItemImgBean initViews( View _itemViewHolder,int img_id){
        if(_itemViewHolder !=null){
            try{
                this.itemViewHolder=_itemViewHolder;
                if(this.itemViewHolder !=null){
                    // The id is looked up inside the row view. A wrong id leaves img null, and
                    // after that the other methods only store data or do nothing.
                    this.img = (ImageView)this.itemViewHolder.findViewById(img_id);
                    if(this.img !=null && this.imgType==2){
                        // Post pictures are first sized from the maximum size; the completed load
                        // sets their exact size later.
                        SystemUtil.chageImageViewSize(this.img, this.maxItemSize, 100);
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * True only when a view is bound and a cached bitmap exists that has not been recycled.
     */
    private boolean isHavingBtimap(){
        boolean flag=false;
        try{
            if(this.img !=null &&this.imgBitmap !=null && !this.imgBitmap.isRecycled()){
                flag=true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * @param _imgUrl
     * @param _itemPos
     * @param isShowImg
     * @return
     */
    public ItemImgBean setDatas(String _imgUrl,int _itemPos,boolean isShowImg){
        this.imgUrl=_imgUrl;
        this.itemPos=_itemPos;
        // An empty url hides only a post picture; an avatar with an empty url goes on to the else
        // branch.
        if(TextUtils.isEmpty(_imgUrl) && this.img !=null && this.imgType==2){
            this.img.setVisibility(View.GONE);
        }else{
            if(this.img !=null){
                // The tag holds the url of the picture last shown. If it differs from the new url,
                // or the cached bitmap is missing or recycled, the old picture is cleared so a
                // reused row does not show the previous item's image, and a post picture's width
                // goes back to the maximum.
                if(this.img.getTag()==null ||!this.img.getTag().toString().equals(this.imgUrl)
                        ||this.imgBitmap==null||this.imgBitmap.isRecycled()){
                    this.img.setImageBitmap(null);//先清空一次
                    if(this.imgType==2){
                        this.img.getLayoutParams().width =this.maxItemSize[0];
                    }
                }
                if(isShowImg){
                    this.img.setVisibility(View.VISIBLE);
                }else{
                    this.img.setVisibility(View.GONE);
                }
            }
        }
        return this;
    }

    /**
     * Replaces any earlier click handler, while a null listener leaves the old handler in place.
     * The handler passes this bean, so the receiver can read its url and positions.
     */
    public ItemImgBean setOnclickListener(final ItemImgBeanOnclickListener  listener){
        if(this.img !=null && listener !=null){
            this.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener !=null){
                        listener.onclick(ItemImgBean.this);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Exceptions are swallowed without printing.
     */
    public ItemImgBean setVisiblity(int visible) {
        try {
            if(this.img !=null){
                this.img.setVisibility(visible);
            }
        } catch (Exception e) {
        }
        return this;
    }
    /***
     * 初始化下载一个图片
     */
    public void startLoadOneImg() {
        try{
            // Loads only when a view is bound, the url is non-empty, the view is not already
            // showing this url with a live bitmap, and this url is not already in flight. A second
            // call while the same url is downloading is skipped because realBackLoadingUrl equals
            // imgUrl.
            if (this.img != null && !TextUtils.isEmpty(this.imgUrl)
                    && (this.img.getTag() == null
                    || !(this.img.getTag().toString().equals(this.imgUrl))||this.imgBitmap==null||this.imgBitmap.isRecycled())
                    && (TextUtils.isEmpty(this.realBackLoadingUrl) ||( !TextUtils.isEmpty(this.realBackLoadingUrl)&&!this.imgUrl.equals(this.realBackLoadingUrl)))){
                // Marks the url as in flight before the request starts; the listener callbacks
                // clear it.
                this.realBackLoadingUrl=this.imgUrl;
                ImageLoader.getInstance().displayImage(this.imgUrl, this.img,ImageLoaderOptions.getOptions(1),this.listener);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }catch (Error e) {
            e.printStackTrace();
        }
    }

    /***
     * 图片下载监听事件
     */
    public ImageLoadingListener listener =new ImageLoadingListener(){

        @Override
        public void onLoadingStarted(String imageUri, View view) {


        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Clearing the in-flight url lets the next startLoadOneImg retry the same url.
            if(TextUtils.isEmpty(imageUri)||imageUri.equals(ItemImgBean.this.realBackLoadingUrl)){
                ItemImgBean.this.realBackLoadingUrl="";
            }

        }

        @Override
        public void onLoadingComplete(String url, View view, Bitmap bitmap) {

            try{
                // Goes on when the url matches the in-flight one or when either of them is empty,
                // and clears the marker first.
                if(TextUtils.isEmpty(url)||TextUtils.isEmpty(ItemImgBean.this.realBackLoadingUrl)||(url.equals(ItemImgBean.this.realBackLoadingUrl))){
                    ItemImgBean.this.realBackLoadingUrl="";
                    if(ItemImgBean.this.img!=null){
                        // A null or recycled bitmap clears the tag and the cache, so setDatas
                        // clears the view and the next load retries.
                        if(bitmap==null){
                            ItemImgBean.this.img.setTag(null);
                            ItemImgBean.this.imgBitmap =null;
                        }else if(!bitmap.isRecycled()  ){
                            // Only a result for the bean's current url is shown, because the row
                            // may have been rebound to another url during loading.
                            if(TextUtils.isEmpty(url) ||url.equals(ItemImgBean.this.imgUrl)){
                                // The unrounded bitmap is the one cached; the view displays the
                                // rounded copy made below.
                                ItemImgBean.this.imgBitmap =bitmap;
                                ItemImgBean.this.img.setTag(ItemImgBean.this.imgUrl);

                                if(ItemImgBean.this.imgType==2){
                                    // Post pictures are scaled to fit within maxItemSize, and the
                                    // returned size and scale type are applied to the view.
                                    ZoomImageInfo zoom= SystemUtil.scaleImageWidth(bitmap,ItemImgBean.this.maxItemSize[0],ItemImgBean.this.maxItemSize[1]);
                                    ViewGroup.LayoutParams layout=ItemImgBean.this.img.getLayoutParams();
                                    layout.width=zoom.width;
                                    layout.height=zoom.height;
                                    ItemImgBean.this.img.setLayoutParams(layout);
                                    ItemImgBean.this.img.setScaleType(zoom.scale);
                                    ItemImgBean.this.img.setTag(url);
                                    int marginDip=(int)ItemImgBean.this.act.getResources().getDimension(R.dimen.ace_item_img_margin);
                                    int marginPx=SystemUtil.dip2px(ItemImgBean.this.act, marginDip);
                                    // Pictures after the first get a left margin, and the first
                                    // sits flush. Layout params of any type other than FrameLayout
                                    // or LinearLayout make the cast throw, which is caught below
                                    // and leaves the bitmap unset.
                                    if(ItemImgBean.this.imgPos>1){
                                        if(layout instanceof FrameLayout.LayoutParams){
                                            ((FrameLayout.LayoutParams)layout).setMargins(marginPx, 0, 0, 0);
                                        }else{
                                            ((LinearLayout.LayoutParams)layout).setMargins(marginPx, 0, 0, 0);
                                        }
                                    }else{
                                        if(layout instanceof FrameLayout.LayoutParams){
                                            ((FrameLayout.LayoutParams)layout).setMargins(0, 0, 0, 0);
                                        }else{
                                            ((LinearLayout.LayoutParams)layout).setMargins(0, 0, 0, 0);
                                        }

                                    }
                                    ItemImgBean.this.img.setPadding(0, 0, 0, 0);
                                }
                                // Avatars are always rounded with the head-corner dimension; post
                                // pictures are rounded only when BaseApplication.imgCornnerPix is
                                // positive.
                                if(ItemImgBean.this.imgType==1){
                                    bitmap=SystemUtil.GetRoundedCornerBitmap(bitmap, ItemImgBean.this.img, ItemImgBean.this.act.getResources().getDimensionPixelSize(R.dimen.community_head_img_head_cornner));
                                }else if(BaseApplication.imgCornnerPix>0){
                                    bitmap=SystemUtil.GetRoundedCornerBitmap(bitmap, ItemImgBean.this.img, BaseApplication.imgCornnerPix);
                                }
                                ItemImgBean.this.img.setImageBitmap(bitmap);
                            }
                        }else{
                            ItemImgBean.this.img.setTag(null);
                            ItemImgBean.this.imgBitmap =null;
                        }
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }catch (Error e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancel works like a failure: it clears the in-flight url so a later call can
            // request it again.
            if(TextUtils.isEmpty(imageUri)||imageUri.equals(ItemImgBean.this.realBackLoadingUrl)){
                ItemImgBean.this.realBackLoadingUrl="";
            }
        }



    };

}

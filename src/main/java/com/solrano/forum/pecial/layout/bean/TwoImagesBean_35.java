/*
 * Shows two images side by side, each with a caption, taken from the first two sub-entries: entry
 * 0 fills the left pair and entry 1 the right, and the switch ignores any further entries. Each
 * image that has a link gets the link in its tag and this object as listener, and onClick opens
 * that tag through myURLClick. dealBitmap resizes the given image view to the bitmap through
 * resetImageSize.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.data.bean.WidgetsSubEntity;

import java.util.List;

public class TwoImagesBean_35 extends BaseLayoutBean {

    private ImageView leftImage;
    private TextView textContentView1;
    private ImageView rightImage;

    public TwoImagesBean_35(Context context, WidgetsEntity widgetsEntity, List<ImageBean> imageList) {
        super(context, widgetsEntity, imageList);
    }

    @Override
    public void initView() {
        super.initView();

        layoutView =  (LinearLayout)mInflater.inflate(R.layout.special_forum_item_part_35, null);
        leftImage = (ImageView)layoutView.findViewById(R.id.special_forum_item_mian_5_imglfte_id);
        rightImage = (ImageView)layoutView.findViewById(R.id.special_forum_item_mian_5_imgright_id);
        textContentView = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_5_imglfte_text_id);
        textContentView1 = (TextView)layoutView.findViewById(R.id.special_forum_item_mian_5_imgright_text_id);

        if(null != this.widgetsEntity.widgetssublist){
            // A null list leaves both captions and images as inflated; a one-entry list fills only
            // the left side.
            for(int i = 0; i<this.widgetsEntity.widgetssublist.size();i++){
                WidgetsSubEntity we = this.widgetsEntity.widgetssublist.get(i);
                switch (i){
                    case 0:
                        // The caption is set even when pictitle is empty.
                        textContentView.setText(we.pictitle);
                        if(!isEmpty(we.picpath)){
                            initImageBean(leftImage, we.picpath, 1,2);
                        }
                        // Without a link the image stays unclickable, since no listener is
                        // attached.
                        if(!isEmpty(we.piclink)){
                            leftImage.setTag(we.piclink);
                            leftImage.setOnClickListener(this);
                        }
                        break;
                    case 1:
                        textContentView1.setText(we.pictitle);
                        if(!isEmpty(we.picpath)){
                            initImageBean(rightImage, we.picpath, 1,2);
                        }
                        if(!isEmpty(we.piclink)){
                            rightImage.setTag(we.piclink);
                            rightImage.setOnClickListener(this);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public synchronized void dealBitmap(Bitmap bitmap, String url, View view) {
        // A null view is skipped; otherwise the view is cast to ImageView before resizing.
        if(null!=view)resetImageSize((ImageView) view, bitmap, 2);
    }

    /**
     * initView does not call initData or initEvent itself, so these run only if called from
     * outside.
     */
    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initEvent() {
        super.initEvent();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String uriString = (String) v.getTag();
        if (!isEmpty(uriString)) {
            myURLClick.onClick(uriString);
        }
    }
}

/*
 * Builds a menu from widgetscontentlist, one item per entry, each item carrying its link as the
 * view tag. All item building happens in initView. onClick reads the tapped item's tag and text
 * and hands both to myURLClick.
 */
package com.solrano.forum.pecial.layout.bean;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.forum.pecial.act.R;
import com.solrano.forum.pecial.data.bean.ImageBean;
import com.solrano.forum.pecial.data.bean.WidgetsEntity;
import com.solrano.forum.pecial.data.bean.WidgetsTextEntity;

import java.util.List;

/**
 * 导航菜单 布局
 */
public class NavigationMenuBean_24 extends BaseLayoutBean {

    /**
     * 每个条目
     */
    private View item;

    /**
     * 每个条目的布局参数
     */
    private LinearLayout.LayoutParams lp;

    public NavigationMenuBean_24(final Context context,
            final WidgetsEntity widgetsEntity, final List<ImageBean> imageList) {
        super(context, widgetsEntity, imageList);
    }

    @Override
    public void initView() {
        super.initView();

        // One params instance with weight 1.0 is reused for every addView, so all items share the
        // container's spare space equally.
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        layoutView = mInflater.inflate(R.layout.special_forum_item_part_24,
                null);
        // The layout's root must be a LinearLayout; items are added directly to it.
        LinearLayout ll = (LinearLayout) layoutView;

        // 文本
        WidgetsTextEntity textBean;
        // A null list gives an empty menu. A null entry still adds a blank item with its divider
        // hidden and no listener, so it keeps its slot in the row.
        if (widgetsEntity.widgetscontentlist != null) {

            int size = widgetsEntity.widgetscontentlist.size();
            // 布局
            for (int i = 0; i < size; i++) {

                textBean = widgetsEntity.widgetscontentlist.get(i);
                item = mInflater.inflate(
                        R.layout.special_forum_item_part_24_item, null);

                if (textBean != null) {
                    textContentView = (TextView) item
                            .findViewById(R.id.special_forum_item_part_24_text_id);

                    textContentView.setText(textBean.textcontent);
                    textContentView.setOnClickListener(this);
                    // The link is stored in the tag so one listener can serve every item.
                    // textContentView ends up pointing at the last non-null item.
                    textContentView.setTag(textBean.textlink);

                } else {
                    ((TextView) item.findViewById(R.id.special_forum_item_part_24_text_id))
                            .setText("");
                    View line = item.findViewById(R.id.special_forum_item_part_24_line_id);

                    line.setVisibility(View.GONE);
                }

                ll.addView(item, lp);

                // 移除最后一个条目的竖线
                if (i == size - 1) {
                    View line = item
                            .findViewById(R.id.special_forum_item_part_24_line_id);

                    line.setVisibility(View.GONE);
                }

            }
        }

    }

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
        // Only text views carrying a tag get this listener, so the casts hold. The item's text
        // becomes the title on myURLClick before the link opens, and an item with an empty link
        // does nothing.
        String url = (String) v.getTag();
        TextView tv = (TextView) v;
        if (!isEmpty(url)) {
            myURLClick.setTitle(tv.getText().toString());
            myURLClick.onClick(url);
        }

    }

}

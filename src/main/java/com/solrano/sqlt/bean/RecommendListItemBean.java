/*
 * List entry that is either a menu item or a topic. A menu item has item_type 2 and is copied
 * field by field from a RecommendMenuBean. A topic has item_type 1 and wraps a TopicBean, while
 * its title and description stay empty. The no-argument constructor leaves item_type 0.
 */
package com.solrano.sqlt.bean;

import com.solrano.lexunbbs.bean.RecommendMenuBean;
import com.solrano.lexunbbs.bean.TopicBean;

import java.io.Serializable;

public class RecommendListItemBean implements  Serializable{
    public int item_type;//1=其它，2=菜单
    public String title="";
    public String description="";
    public int type;
    public int typeid;
    public String ico;
    public TopicBean topicBean;
    public RecommendListItemBean(){
    }
    public RecommendListItemBean(RecommendMenuBean bean){
        this.item_type=2;
        this.type=bean.type;
        this.typeid=bean.typeid;
        this.topicBean=null;
        this.ico=bean.ico;
        this.title=bean.title;
        this.description=bean.description;
    }
    public RecommendListItemBean(TopicBean topicBean){
        this.item_type=1;
        this.topicBean=topicBean;
    }

}

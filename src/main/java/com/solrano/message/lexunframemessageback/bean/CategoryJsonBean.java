/*
 * Response wrapper that adds a list of categories to the shared status fields; the list starts
 * empty, not null.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息服务返回json
 *
 */
public class CategoryJsonBean extends BaseJsonBean {
    private static final long serialVersionUID = 1L;
    public List<CategoryBean> list = new ArrayList<CategoryBean>();
}

/*
 * Response wrapper that adds a list of group notices to the shared status fields; the list starts
 * empty, not null.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组通知信息
 */
public class GroupNoticeJsonBean extends BaseJsonBean {

    private static final long serialVersionUID = 1L;
    public List<GroupNotice> list = new ArrayList<GroupNotice>();
}

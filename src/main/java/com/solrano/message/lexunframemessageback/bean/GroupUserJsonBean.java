/*
 * Response holding one group's details plus its member list; both fields start as empty objects
 * rather than null.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群用户json
 */
public class GroupUserJsonBean extends BaseJsonBean {
    private static final long serialVersionUID = 1L;
    public GroupBean group = new GroupBean();
    public List<GroupUserBean> userlist = new ArrayList<GroupUserBean>();
}

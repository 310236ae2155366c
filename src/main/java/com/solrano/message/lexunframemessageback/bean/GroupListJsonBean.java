/*
 * Response wrapper holding a list of groups under the name grouplist; the list starts empty, not
 * null.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupListJsonBean extends BaseJsonBean {
    private static final long serialVersionUID = 1L;
    public List<GroupBean> grouplist = new ArrayList<GroupBean>();
}

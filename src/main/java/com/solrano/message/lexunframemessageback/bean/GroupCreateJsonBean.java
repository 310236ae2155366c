/*
 * Response carrying a group's id, name and icon along with the shared status fields.
 */
package com.solrano.message.lexunframemessageback.bean;

public class GroupCreateJsonBean extends BaseJsonBean {
    private static final long serialVersionUID = 1L;
    public int groupid = 0;
    public String groupname = "";
    public String groupicon = "";
}

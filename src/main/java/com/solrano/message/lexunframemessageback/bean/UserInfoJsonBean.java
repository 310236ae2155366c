/*
 * Response carrying user profiles as MessageUserInfo objects from the service bean package; the
 * list starts empty rather than null.
 */
package com.solrano.message.lexunframemessageback.bean;

import com.solrano.message.frame.service.bean.MessageUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户信息接口返回接口
 */
public class UserInfoJsonBean extends BaseJsonBean {
    private static final long serialVersionUID = 1L;
    public List<MessageUserInfo> userlist = new ArrayList<MessageUserInfo>();
}

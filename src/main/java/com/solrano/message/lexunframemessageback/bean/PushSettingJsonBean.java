/*
 * Response wrapper that adds a list of push settings to the shared status fields; the list starts
 * empty, not null.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送设置信息
 *
 */
public class PushSettingJsonBean extends BaseJsonBean {

    private static final long serialVersionUID = 1L;
    public List<PushSettingBean> list = new ArrayList<PushSettingBean>();
}

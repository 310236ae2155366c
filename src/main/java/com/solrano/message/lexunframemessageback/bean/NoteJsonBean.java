/*
 * Response wrapper that adds a list of notes to the shared status fields; the list starts empty.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 记事服务返回json
 *
 */
public class NoteJsonBean extends BaseJsonBean {
    private static final long serialVersionUID = 1L;
    public List<NoteBean> list = new ArrayList<NoteBean>();
}

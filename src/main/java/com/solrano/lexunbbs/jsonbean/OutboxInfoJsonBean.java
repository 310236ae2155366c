/*
 * Holds outgoing OutboxInfoBean records waiting to be sent, in a list that starts empty, plus the
 * base fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.OutboxInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 待发送数据
 * 
 *
 */
public class OutboxInfoJsonBean extends BaseJsonBean{

	private static final long serialVersionUID = 1L;
	public List<OutboxInfoBean> list= new ArrayList<OutboxInfoBean>();
}

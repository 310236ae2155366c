/*
 * Wraps a ClientListBean list under the field name clientlist, which starts as an empty list.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ClientListBean;

import java.util.ArrayList;
import java.util.List;

public class ClientListJsonBean extends BaseJsonBean{
	private static final long serialVersionUID=1l;
	public List<ClientListBean> clientlist=new ArrayList<ClientListBean>();
}

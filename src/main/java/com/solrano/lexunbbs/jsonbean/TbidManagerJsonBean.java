package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidManagerBean;
import com.solrano.lexunbbs.bean.TbidPermBean;

import java.util.List;

/**
* @Description:  版务列表
*/

public class TbidManagerJsonBean extends BaseJsonBean {
	//版务列表
	public List<TbidManagerBean> list;

	//权限
	public TbidPermBean info;
}

/*
 * Carries an attachment list of TopicFileBean items in filelist, which starts as an empty list.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件列表
 * 
 *
 */
public class FileListAllJsonBean extends BaseJsonBean{

	private static final long serialVersionUID=1l;
	public List<TopicFileBean> filelist=new ArrayList<TopicFileBean>();
}

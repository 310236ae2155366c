/*
 * Response carrying related users; the list field starts null, not empty.
 */
package com.solrano.message.lexunframemessageback.bean;

import java.util.List;

public class RelateUserJsonBean extends BaseJsonBean {

    private static final long serialVersionUID = 1L;

    public List<RelateUserBean> list;
}
